/*
 * Unchecked exception that carries a server error code and a display message. GeneralResponseFunc
 * throws it and GeneralSubscriber.onError reads it back. The message doubles as the exception
 * message and the display message, and getDisplayMessage turns null or empty into an empty string.
 */
package com.obvazo.baselib.base.BasePresenter;

import android.text.TextUtils;

/**
 * 服务器在正确响应之后，可以抛出本异常
 *
 */
public class ServerException extends RuntimeException {
    private String errorCode;
    private String displayMessage;

    public ServerException(String errorCode, String message) {
        super(message);
        setErrorCode(errorCode);
        setDisplayMessage(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDisplayMessage() {
        if (TextUtils.isEmpty(displayMessage)) {
            return "";
        }
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
