// Stand-in for the Tencent push SDK (TPNS, not served on any registry): the result callback of
// XGPushManager operations, called on the main thread.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
