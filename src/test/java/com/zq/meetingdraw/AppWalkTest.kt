/*
 * Walks the app as a user would. After signUpAndIn, the stored token and privacy consent are
 * cleared so that BootActivity shows its privacy dialog, which is then accepted. Next, the sign-in
 * screen is filled in and submitted, and each of the four main tabs is selected in turn.
 * Robolectric records started activities without launching them, so each screen is built from the
 * intent the previous one started.
 */
package com.zq.meetingdraw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zq.meetingdraw.ui.boot.BootActivity
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.main.MainTabDelegate
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.util.LocalStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the launcher's BootActivity through consent and sign-in to each main tab, as a phone would. */
@RunWith(RobolectricTestRunner::class)
class AppWalkTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s of wall-clock time, draining the main looper and sleeping 5 ms each
     * round, because the next screen may start only after work off the main thread ends.
     * nextStartedActivity removes the intent it returns, and check throws IllegalStateException on
     * timeout.
     */
    private fun next(from: Activity): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(from).nextStartedActivity?.let { return it }
            check(System.currentTimeMillis() < end) { "no screen opened from ${from.javaClass.simpleName}" }
            idle()
            Thread.sleep(5)
        }
    }

    private fun <T : Activity> open(intent: Intent, cls: Class<T>): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    @Test
    fun bootConsentSignInAndEveryTab() {
        signUpAndIn("13000000001", "secret1")
        LocalStorage.kv.remove("key_token")
        LocalStorage.kv.putBoolean("key_agree_privacy", false)

        val boot = Robolectric.buildActivity(BootActivity::class.java).setup().get().also { idle() }
        // The cast throws if no fragment has that tag, so the test fails at the dialog instead of
        // at a later step.
        val privacy = boot.supportFragmentManager.findFragmentByTag("PrivacyDialog") as DialogFragment
        privacy.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        idle()

        val signIn = open(next(boot), AccountSignInActivity::class.java)
        (signIn.findViewById(R.id.etPhone) as EditText).setText("13000000001")
        (signIn.findViewById(R.id.etPassword) as EditText).setText("secret1")
        signIn.findViewById(R.id.tvAgree).performClick()
        signIn.findViewById(R.id.btnSignIn).performClick()
        idle()

        val main: FragmentActivity = open(next(signIn), MainTabActivity::class.java)
        val tabs = ((main as MainTabActivity).delegate as MainTabDelegate).getBinding()
        for (i in 0 until 4) {
            tabs.tabLayout.getTabAt(i)!!.select()
            idle()
            assertEquals(i, tabs.pager.currentItem)
            // Pages are picked by index among the non-dialog fragments, so this relies on the
            // fragment list holding the four pages in tab order.
            val page = main.supportFragmentManager.fragments.filterNot { it is DialogFragment }[i]
            assertTrue("tab $i shows its page", page.requireView().isShown)
        }
    }
}
