// Stand-in for the zhangke WebSocket library (not served on any registry): the callbacks WebSocketManager
// delivers on the main thread. onTokenExpired() is called when the server answers the handshake with
// HTTP 401; the manager then stops reconnecting.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

import org.java_websocket.framing.Framedata;

import java.nio.ByteBuffer;

public interface SocketListener {

    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    void onTokenExpired();

    void onSendDataError(ErrorResponse errorResponse);

    /** A binary message; data is always null here (no response dispatcher). */
    <T> void onMessage(ByteBuffer bytes, T data);

    void onPing(Framedata framedata);

    void onPong(Framedata framedata);
}
