// Stand-in for the Tencent push SDK (TPNS, not served on any registry): a pass-through message for XGPushBaseReceiver.onTextMessage (this device receives none).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
