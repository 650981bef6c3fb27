// Stand-in for the UMVerify SDK's internal logger (R8 name utils.f): a() debug, b() error, under tag "UMVerify".
package com.umeng.umverify.utils;

import android.util.Log;

public final class f_2 {
    /** Set by UMVerifyHelper.setLoggerEnable; debug lines are written only when true. */
    public static boolean enabled;

    private f_2() {
    }

    public static void a(String msg) {
        if (enabled) {
            Log.d("UMVerify", msg);
        }
    }

    public static void b(String msg) {
        Log.e("UMVerify", msg);
    }
}
