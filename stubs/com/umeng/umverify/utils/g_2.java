// Stand-in for the UMVerify SDK's internal endpoint table (R8 name utils.g): b() is the log upload URL.
package com.umeng.umverify.utils;

public final class g_2 {
    private g_2() {
    }

    /**
     * Set with the system property umverify.log.url; by default this machine.
     */
    public static String b() {
        return System.getProperty("umverify.log.url", "https://localhost/umverify/log");
    }
}
