// Stand-in for the Aliyun one-tap mobile-number log-in SDK (a local AAR, not served on any registry): the
// SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
