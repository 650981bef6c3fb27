package androidx.core.view;

import com.king.zxing.util.LogUtils;

/**
 * The QR scanner's log calls (zxing-lite LogUtils), as the camera configs use them: r logs a
 * debug line, u gives the tag for android.util.Log calls.
 */
public final class u0_2 {

    public static void r(String msg) {
        LogUtils.d(msg);
    }

    public static String u() {
        return LogUtils.TAG;
    }
}
