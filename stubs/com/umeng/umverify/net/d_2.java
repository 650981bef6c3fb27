// Stand-in for the UMVerify SDK's internal network thread pool (R8 name net.d).
package com.umeng.umverify.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class d_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private d_2() {
    }

    public static void a(Runnable task) {
        POOL.execute(task);
    }
}
