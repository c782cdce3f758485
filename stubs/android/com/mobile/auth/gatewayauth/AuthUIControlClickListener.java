// Stand-in for the Aliyun one-tap mobile-number log-in SDK (a local AAR, not served on any registry): clicks
// on the log-in page; never called here, since the page is never shown on this device.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
