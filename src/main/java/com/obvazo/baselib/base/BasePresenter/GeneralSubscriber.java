/*
 * Base subscriber for requests. onNext hands each item to handleServerSuccess. onError picks one
 * exception from the cause chain, classifies it, and routes it with a message to
 * handleServerFailure or handleDefaultFailure. Token expiry and connection failures also send
 * app-wide broadcasts, and connection failures post an EventBus string as well. Unless overridden,
 * handleServerFailure falls through to handleDefaultFailure, which does nothing.
 */
package com.obvazo.baselib.base.BasePresenter;

import android.content.Intent;

import com.google.gson.JsonParseException;
import com.obvazo.baselib.app.XiaoWuApp;
import com.obvazo.baselib.base.net.TokenExpiredException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 抽象公共REST 调用入口 ResponseFunc + GeneralSubscriber
 * 1. 扩展可以处理Net的start 和 onNext 
 *
 *
 */

public abstract class GeneralSubscriber<T> extends ResourceSubscriber<T> {

    /**
     * Message passed with token expiry and unclassified errors.
     */
    public static final String UNKNOW_EXCEPTION = "";


    /**
     * 业务成功在这里返回
     *
     * @param t
     */
    public abstract void handleServerSuccess(T t);

    /**
     * 服务器异常处理
     *
     * @param errorCode      服务器错误码
     * @param displayMessage 显示消息
     */
    public void handleServerFailure(Throwable e, String errorCode, String displayMessage) {
        // By default the error code is dropped and only the message reaches the generic handler;
        // override this method to act on the code.
        handleDefaultFailure(e, displayMessage);
    }

    /**
     * 默认错误处理,包括网络相关问题
     *
     * @param e
     * @param errorMessage
     */
    public void handleDefaultFailure(Throwable e, String errorMessage) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed for the exception as received, before e is reassigned by the
        // loop below.
        e.printStackTrace();
        Throwable tempException = e;
        // tempException trails e by one link, so it ends as the last exception that has a cause.
        // For example, A with no cause gives A, A caused by B gives A, and A→B→C gives B.
        while (e.getCause() != null) {
            Throwable cause = e.getCause();
            tempException = e;
            e = cause;
        }
        // A ServerException thrown in GeneralResponseFunc has no cause, so it reaches this test as
        // thrown.
        if (tempException instanceof ServerException) {
            ServerException serverException = (ServerException) tempException;
            handleServerFailure(tempException, serverException.getErrorCode(), serverException.getDisplayMessage());
        } else if (tempException instanceof TokenExpiredException) {
            // Broadcasts the login action with a reason and the exception message, then runs the
            // generic handler with the empty message.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.customer.pass.login");
            intent.putExtra("reason", "接口触发token过期");
            intent.putExtra("message", tempException.getMessage());
            XiaoWuApp.getApplication().sendBroadcast(intent);
            handleDefaultFailure(tempException, UNKNOW_EXCEPTION);
        } else if (tempException instanceof JsonParseException
                || tempException instanceof JSONException
                || tempException instanceof ParseException) {

            // Gson, org.json and java.text parse failures are all reported with the same
            // server-error message.
            handleDefaultFailure(tempException, "服务器异常");

        } else if (tempException instanceof ConnectException
                || tempException instanceof UnknownHostException) {
            // A connection failure is announced three ways: an EventBus string event, a broadcast
            // with the no-network action, and the generic handler.
            EventBus.getDefault().post("网络不给力");
            Intent intent = new Intent();
            intent.setAction("counselor.nonet");
            XiaoWuApp.getApplication().sendBroadcast(intent);
            handleDefaultFailure(tempException, "网络不给力");

        } else {
            //请在这里添加未知错误
            handleDefaultFailure(tempException, UNKNOW_EXCEPTION);
        }
    }

    @Override
    public void onNext(T t) {
        // Called once per emitted item; a request that completes without an item never reaches
        // handleServerSuccess.
        handleServerSuccess(t);
    }

    @Override
    public void onComplete() {

    }
}
