/*
 * Callback for success with data, or failure with module, code and message.
 */
package com.obvazo.baselib.chat.base;

public interface IUIKitCallBack {

    //成功
    void onSuccess(Object data);

    //失败
    void onError(String module, int errCode, String errMsg);
}
