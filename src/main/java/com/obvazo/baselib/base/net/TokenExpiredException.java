package com.obvazo.baselib.base.net;

import java.io.IOException;

/**
 * Thrown by BusinessApiHeaderInterceptor when the server no longer knows the user's token (HTTP
 * 401); GeneralSubscriber turns it into the log-in broadcast.
 */
public class TokenExpiredException extends IOException {

    public TokenExpiredException(String message) {
        super(message);
    }
}
