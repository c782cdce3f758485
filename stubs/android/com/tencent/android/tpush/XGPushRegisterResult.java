// Stand-in for the Tencent push SDK (TPNS, not served on any registry): the registration result handed to XGPushBaseReceiver.onRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
