/*
 * Unwraps a GeneralEntity into its data when code equals "0". Any other code throws
 * ServerException with the code and msg, so the stream ends in GeneralSubscriber.onError instead
 * of onNext.
 */
package com.obvazo.baselib.base.BasePresenter;

import io.reactivex.functions.Function;

/**
 * 做数据转化
 * 抛出服务器errorcode和displaymessage, 交由Subscriber而不是onNext
 * 主要是沟通presenter 和 GeneralSubscriber的处理
 * 将服务器基础实体数据进行转化  抛出异常
 *
 */

public class GeneralResponseFunc<T> implements Function<GeneralEntity<T>, T> {
    @Override
    public T apply(GeneralEntity<T> t) throws Exception {
        if (!t.code.equals("0")) {
            /**
             * 请在这里处理服务器错误代码，获取服务器错误的message对象
             */
            throw new ServerException(t.code, t.msg);
        }
        // A null data with code "0" is rejected by RxJava 2's map, which reports a
        // NullPointerException to onError.
        return t.data;
    }
}
