// Stand-in for the zhangke WebSocket library (not served on any registry): one WebSocket connection run by
// the served org.java-websocket client. It reconnects reconnectFrequency seconds after the connection is
// lost or fails, and delivers every callback to its listeners on the main thread. When the server answers
// the handshake with HTTP 401 (java-websocket closes with "Invalid status code received: 401 ..."), the
// listeners get onTokenExpired() and the manager stops reconnecting until start() is called again. Once
// destroyed, it delivers nothing more, not even callbacks already queued.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.response.ErrorResponse;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSocketManager {

    /** Start of the close reason java-websocket gives when the handshake answer has status 401. */
    private static final String UNAUTHORIZED_REASON = "Invalid status code received: 401";

    private final WebSocketSetting setting;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable reconnectTask = this::connect;

    /** The client of the current attempt or connection; null while idle. */
    private Client client;
    private volatile boolean destroyed;
    /** Set when the token was rejected: no reconnecting until start(). */
    private boolean tokenExpired;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    /** Connects, unless a connection or an attempt is already running. */
    public synchronized void start() {
        tokenExpired = false;
        connect();
    }

    public void send(byte[] data) {
        Client c = current();
        if (c == null || !c.isOpen()) {
            sendError("not connected", null);
            return;
        }
        try {
            c.send(data);
        } catch (WebsocketNotConnectedException e) {
            sendError("not connected", e);
        }
    }

    public void sendPing() {
        Client c = current();
        if (c == null || !c.isOpen()) {
            sendError("ping while not connected", null);
            return;
        }
        try {
            c.sendPing();
        } catch (WebsocketNotConnectedException e) {
            sendError("ping while not connected", e);
        }
    }

    public void addListener(SocketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /** Closes the connection and stops reconnecting; WebSocketHandler.getDefault() then returns null. */
    public void destroy() {
        Client c;
        synchronized (this) {
            destroyed = true;
            mainHandler.removeCallbacks(reconnectTask);
            c = client;
            client = null;
        }
        if (c != null) {
            c.close();
        }
        WebSocketHandler.clearDefault(this);
    }

    /** The network came back: reconnect now if the setting asks for it and nothing is running. */
    synchronized void onNetworkAvailable() {
        if (setting.reconnectWithNetworkChanged && client == null && !tokenExpired) {
            mainHandler.removeCallbacks(reconnectTask);
            connect();
        }
    }

    private synchronized Client current() {
        return client;
    }

    private synchronized void connect() {
        if (destroyed || client != null) {
            return;
        }
        final URI uri;
        try {
            uri = new URI(setting.connectUrl);
        } catch (URISyntaxException e) {
            dispatch(l -> l.onConnectFailed(e));
            return;
        }
        client = new Client(uri);
        client.setConnectionLostTimeout(setting.connectionLostTimeout);
        client.connect();
    }

    private void sendError(String description, Throwable cause) {
        ErrorResponse response = new ErrorResponse(description, cause);
        dispatch(l -> l.onSendDataError(response));
    }

    /** Callbacks still queued when the manager is destroyed are dropped. */
    private void dispatch(final Callback callback) {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            for (SocketListener listener : listeners) {
                callback.call(listener);
            }
        });
    }

    private interface Callback {
        void call(SocketListener listener);
    }

    private class Client extends WebSocketClient {

        private volatile boolean opened;
        private volatile Exception error;

        Client(URI uri) {
            super(uri, new Draft_6455(), Collections.<String, String>emptyMap(), setting.connectTimeout);
        }

        private boolean isCurrent() {
            synchronized (WebSocketManager.this) {
                return client == this;
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (!isCurrent()) {
                return;
            }
            opened = true;
            dispatch(SocketListener::onConnected);
        }

        @Override
        public void onMessage(String message) {
            // The server speaks binary (protobuf); text frames have no listener callback here.
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (!isCurrent()) {
                return;
            }
            dispatch(l -> l.onMessage(bytes.duplicate(), null));
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            super.onWebsocketPing(conn, f);
            if (isCurrent()) {
                dispatch(l -> l.onPing(f));
            }
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            super.onWebsocketPong(conn, f);
            if (isCurrent()) {
                dispatch(l -> l.onPong(f));
            }
        }

        @Override
        public void onError(Exception ex) {
            error = ex;
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            boolean unauthorized = reason != null && reason.startsWith(UNAUTHORIZED_REASON);
            synchronized (WebSocketManager.this) {
                if (client != this) {
                    return;
                }
                client = null;
                if (unauthorized) {
                    tokenExpired = true;
                } else if (setting.reconnectFrequency > 0) {
                    mainHandler.postDelayed(reconnectTask, setting.reconnectFrequency * 1000L);
                }
            }
            if (unauthorized) {
                dispatch(SocketListener::onTokenExpired);
            } else if (opened) {
                dispatch(SocketListener::onDisconnect);
            } else {
                Throwable cause = error != null ? error : new IOException("closed (" + code + "): " + reason);
                dispatch(l -> l.onConnectFailed(cause));
            }
        }
    }
}
