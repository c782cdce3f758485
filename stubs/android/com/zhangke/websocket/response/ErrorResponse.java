// Stand-in for the zhangke WebSocket library (not served on any registry): why a send failed, passed to
// SocketListener.onSendDataError.
package com.zhangke.websocket.response;

public class ErrorResponse {

    private final String description;
    private final Throwable cause;

    public ErrorResponse(String description, Throwable cause) {
        this.description = description;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "ErrorResponse{description='" + description + "', cause=" + cause + '}';
    }
}
