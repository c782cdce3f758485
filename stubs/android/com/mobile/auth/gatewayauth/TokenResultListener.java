// Stand-in for the Aliyun one-tap mobile-number log-in SDK (a local AAR, not served on any registry): the
// listener that receives the token result JSON (model.TokenRet.fromJson parses it).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
