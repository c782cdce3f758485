/*
 * Generic callback: onSuccess gets a typed result, and onError gets a code and description.
 */
package com.obvazo.baselib.chat.base;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T data);

}
