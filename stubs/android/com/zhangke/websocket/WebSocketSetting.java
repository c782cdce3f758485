// Stand-in for the zhangke WebSocket library (not served on any registry): the connection settings that
// WebSocketManager hands to the served org.java-websocket client.
package com.zhangke.websocket;

public class WebSocketSetting {

    String connectUrl;
    /** Milliseconds; 0 leaves the client's default. */
    int connectTimeout;
    /** Seconds between the client's pings; the connection counts as lost when no pong comes back. */
    int connectionLostTimeout = 60;
    /** Seconds to wait before reconnecting after the connection is lost or fails; 0 never reconnects. */
    int reconnectFrequency;
    boolean reconnectWithNetworkChanged;

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
