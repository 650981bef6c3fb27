// Stand-in for the UMVerify SDK's internal upload callback (R8 name net.c), the type the app's log uploader implements.
package com.umeng.umverify.net;

/**
 * A c.c, so the uploader's callback can be handed to the app's c.b_2 request, which takes that type.
 */
public interface c extends com.umeng.umverify.c.c {
}
