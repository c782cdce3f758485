// Stand-in for the Tencent push SDK (TPNS, not served on any registry): a notification click for XGPushBaseReceiver.onNotificationClickedResult (this device shows none).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
