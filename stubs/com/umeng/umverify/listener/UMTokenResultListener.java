// Stand-in for UMeng UMVerify's UMTokenResultListener: receives the token request result as JSON (a UMTokenRet).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
