// Stand-in for the Tencent push SDK (TPNS, not served on any registry): a shown notification for XGPushBaseReceiver.onNotificationShowedResult (this device shows none).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
