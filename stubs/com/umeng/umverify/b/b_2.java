// Stand-in for the UMVerify SDK's internal task executor (R8 name b.b): runs tasks one at a time in order.
package com.umeng.umverify.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
