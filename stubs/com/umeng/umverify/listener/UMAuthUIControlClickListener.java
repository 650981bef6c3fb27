// Stand-in for UMeng UMVerify's auth-page click listener; the app only clears it, so it has no members here.
package com.umeng.umverify.listener;

public interface UMAuthUIControlClickListener {
}
