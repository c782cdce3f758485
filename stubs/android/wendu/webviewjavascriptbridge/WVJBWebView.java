// Stand-in for WebViewJavascriptBridge (wendux, not served on any registry): a WebView that passes calls
// between the page and the app. After each page load it injects a small window.WebViewJavascriptBridge
// (registerHandler, callHandler; it also runs the page's waiting window.WVJBCallbacks). A page call reaches
// the app through a JavaScript interface as {handlerName, data, callbackId} JSON and goes to the registered
// handler on the main thread; the handler's answer and the app's callHandler go back with evaluateJavascript.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    private static final String INTERFACE_NAME = "WVJBNative";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){if(typeof data==='function'){callback=data;data=null;}"
            + "var id=null;if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + INTERFACE_NAME + ".send(JSON.stringify({handlerName:name,data:data===undefined?null:data,callbackId:id}));},"
            + "_handleResponse:function(id,data){var f=callbacks[id];if(f){delete callbacks[id];f(data);}},"
            + "_handleMessage:function(name,data){var h=handlers[name];if(h)h(data,function(){});}};"
            + "var waiting=window.WVJBCallbacks;window.WVJBCallbacks=undefined;"
            + "if(waiting)for(var i=0;i<waiting.length;i++)waiting[i](window.WebViewJavascriptBridge);"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BridgeInterface(), INTERFACE_NAME);
        super.setWebViewClient(new BridgeClient(new WebViewClient()));
    }

    /** The app's client keeps receiving its callbacks; the bridge is injected when a page has loaded. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler registered under handlerName with data (a JSON-able value). */
    public void callHandler(String handlerName, Object data) {
        final String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleMessage("
                + JSONObject.quote(handlerName) + "," + toJs(data) + ");";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private static String toJs(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null || wrapped == JSONObject.NULL) {
            return "null";
        }
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : wrapped.toString();
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    /** Public, since the WebView's JavaScript bridge calls send() by reflection from another package. */
    public class BridgeInterface {

        /** message: {"handlerName": ..., "data": ..., "callbackId": ... or null} */
        @JavascriptInterface
        public void send(String message) {
            final JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (JSONException e) {
                return;
            }
            mainHandler.post(() -> {
                WVJBHandler handler = handlers.get(json.optString("handlerName"));
                if (handler == null) {
                    return;
                }
                Object data = json.opt("data");
                final String callbackId = json.isNull("callbackId") ? null : json.optString("callbackId");
                handler.handler(data == JSONObject.NULL ? null : data, result -> {
                    if (callbackId != null) {
                        final String script = "window.WebViewJavascriptBridge._handleResponse("
                                + JSONObject.quote(callbackId) + "," + toJs(result) + ");";
                        mainHandler.post(() -> evaluateJavascript(script, null));
                    }
                });
            });
        }
    }

    /** Hands every page-loading callback to the app's client, and injects the bridge when a page finishes. */
    private static class BridgeClient extends WebViewClient {

        private final WebViewClient client;

        BridgeClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.evaluateJavascript(BRIDGE_JS, null);
            client.onPageFinished(view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            client.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }
    }
}
