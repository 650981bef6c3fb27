// Stand-in for the UMVerify SDK's internal HTTP callback (R8 name c.c): a(result) on a reply, a() on failure.
package com.umeng.umverify.c;

public interface c {
    void a(String result);

    void a();
}
