// Stand-in for UMeng UMVerify's UMVerifyHelper (one-key carrier login): answers every token request "unavailable".
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.utils.f_2;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * One-key login needs the carrier SDK and network, which this build does not have: every token
 * request fails through the listener, so the app falls back to its other sign-ins.
 */
public final class UMVerifyHelper {
    /** Any code but "600000" (success) tells the app there is no token. */
    private static final String UNAVAILABLE =
            "{\"code\":\"600011\",\"msg\":\"一键登录不可用，请使用其他方式登录\"}";

    private static UMVerifyHelper instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener tokenListener;

    private UMVerifyHelper(Context context) {
        this.context = context;
    }

    /**
     * One helper per process; each call replaces the listener.
     */
    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper(context.getApplicationContext());
        }
        instance.tokenListener = listener;
        return instance;
    }

    public void setLoggerEnable(boolean enable) {
        f_2.enabled = enable;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenListener = listener;
    }

    /**
     * "CMCC", "CUCC" or "CTCC" from the SIM's operator code (MCC+MNC); "" for any other or no SIM.
     */
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? "" : tm.getSimOperator();
        switch (op == null ? "" : op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    /**
     * Answers asynchronously on the main thread, as the SDK does, with a failure result.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        mainHandler.post(() -> {
            if (tokenListener != null) {
                tokenListener.onTokenFailed(UNAVAILABLE);
            }
        });
    }

    // No auth page is ever shown, so its settings, views and controls have nothing to act on.

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void releasePreLoginResultListener() {
    }
}
