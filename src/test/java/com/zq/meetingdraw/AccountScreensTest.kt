/*
 * Drives the app's account screens end to end under Robolectric against TestBackend.server, which
 * setUp touches so it runs before each test. Screens open through open, which records each
 * controller so closeScreens can destroy it afterwards. Input goes through type and click, and
 * click and open idle the main looper so posted work runs. Answers from other threads are awaited
 * with waitFor. Outcomes are read from the next started intent, the latest toast, LocalStorage.kv
 * and AppDroid.instance.user. Tests that need an account first call signUpAndIn, each with a phone
 * number of its own.
 */
package com.zq.meetingdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zq.meetingdraw.base.framework.UserError
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.LocationHelper
import com.zq.meetingdraw.ui.boot.BootActivity
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.setting.WebViewActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.SignUpActivity
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateActivity
import com.zq.meetingdraw.util.Constants
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account screens (consent, sign-in, sign-up, password reset, WeChat, user tab, upgrade) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    private val kv get() = LocalStorage.kv

    @Before
    fun setUp() {
        TestBackend.server
        // Consent counts as given before each test, so screens don't stop at the privacy dialog;
        // the consent tests clear it themselves.
        kv.putBoolean("key_agree_privacy", true)
    }

    /**
     * Runs everything already posted to the main looper, but does not wait for work on other
     * threads.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    private fun waitFor(done: () -> Boolean) = runUntil(0, done)

    /** The next screen [from] starts, waiting for it. */
    private fun started(from: Activity): Intent {
        var next: Intent? = null
        // next is set inside the condition, so the wait ends on the first started intent.
        // Robolectric removes that intent from the shadow's queue, so a second call waits for a
        // later one.
        waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /** Screens left open would keep observing the app-wide events (the WeChat code) in later tests. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * The intent's component is set to cls in the app package before building, and setup runs the
     * activity through create, start and resume.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClassName("com.zq.meetingdraw", cls.name)).also { opened += it }
            .setup().get().also { idle() }

    /**
     * Setting the text fires the EditText's text watchers, as typing would.
     */
    private fun Activity.type(id: Int, text: String) = (findViewById(id) as EditText).setText(text)
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    private fun Activity.str(id: Int) = getString(id)

    private fun <T : DialogFragment> FragmentActivity.dialog(tag: String): T {
        @Suppress("UNCHECKED_CAST")
        return supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun firstLaunchAsksForConsentAndAgreeingGoesToSignIn() {
        kv.putBoolean("key_agree_privacy", false)
        // Without consent or a stored token, boot shows the privacy dialog and, once the user
        // agrees, moves on to sign-in.
        kv.remove("key_token")
        val boot = open(BootActivity::class.java)
        // Cleared here so that the later non-null check shows agreeing is what created the client.
        LocationHelper.client = null
        val privacy = boot.dialog<DialogFragment>("PrivacyDialog")
        privacy.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        idle()
        assertTrue(kv.getBoolean("key_agree_privacy", false))
        assertTrue(LocationHelper.client != null)
        assertEquals(AccountSignInActivity::class.java.name, started(boot).component!!.className)
        assertTrue(boot.isFinishing)
    }

    @Test
    fun decliningConsentClosesTheApp() {
        kv.putBoolean("key_agree_privacy", false)
        val boot = open(BootActivity::class.java)
        boot.dialog<DialogFragment>("PrivacyDialog").requireView().findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertTrue(boot.isFinishing)
        assertFalse(kv.getBoolean("key_agree_privacy", false))
        // Declining finishes boot without starting any screen and leaves consent unstored.
        assertNull(shadowOf(boot).nextStartedActivity)
    }

    @Test
    fun aStoredTokenSignsInWithoutTheSignInScreen() {
        signUpAndIn("13100000001")
        // With this number's account signed in, boot goes straight to the main screen and loads
        // that user.
        val boot = open(BootActivity::class.java)
        assertEquals(MainTabActivity::class.java.name, started(boot).component!!.className)
        assertEquals("13100000001", AppDroid.instance.user?.mobile)
    }

    @Test
    fun aStaleTokenFallsBackToSignIn() {
        // A token the backend does not know, so boot has to fall back to sign-in.
        kv.putString("key_token", "no-such-token")
        val boot = open(BootActivity::class.java)
        assertEquals(AccountSignInActivity::class.java.name, started(boot).component!!.className)
    }

    @Test
    fun signInWithMobileAndPasswordOpensTheMainScreen() {
        signUpAndIn("13100000002", "secret2")
        // With the token removed, the sign-in screen has to send the credentials itself; tvAgree
        // ticks the agreement that sign-in requires.
        kv.remove("key_token")
        val signIn = open(AccountSignInActivity::class.java)
        signIn.type(R.id.etPhone, "13100000002")
        signIn.type(R.id.etPassword, "secret2")
        signIn.click(R.id.tvAgree)
        signIn.click(R.id.btnSignIn)
        assertEquals(MainTabActivity::class.java.name, started(signIn).component!!.className)
        assertTrue(signIn.isFinishing)
        assertTrue(kv.getString("key_token", null) != null)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        signUpAndIn("13100000003", "secret3")
        val signIn = open(AccountSignInActivity::class.java)
        signIn.type(R.id.etPhone, "13100000003")
        signIn.type(R.id.etPassword, "wrong99")
        signIn.click(R.id.tvAgree)
        signIn.click(R.id.btnSignIn)
        // The toast carries the server's error text and is awaited, because the answer arrives on
        // another thread.
        waitFor { toast() == UserError.IncorrectPhoneOrPassword.message }
        assertFalse(signIn.isFinishing)
        assertNull(shadowOf(signIn).nextStartedActivity)
    }

    @Test
    fun signInChecksPasswordLengthThenAgreementBeforeSending() {
        val signIn = open(AccountSignInActivity::class.java)
        signIn.type(R.id.etPhone, "13100000004")
        // Five characters are refused as too short before the agreement is looked at. The second
        // screen's six characters pass that check and then fail on the unticked agreement.
        signIn.type(R.id.etPassword, "12345")
        signIn.click(R.id.btnSignIn)
        assertEquals(signIn.str(R.string.user_sign_in_account_password_empty_tip), toast())

        val again = open(AccountSignInActivity::class.java)
        again.type(R.id.etPhone, "13100000004")
        again.type(R.id.etPassword, "123456")
        again.click(R.id.btnSignIn)
        assertEquals(again.str(R.string.user_agreement_not_checked_tip), toast())
    }

    @Test
    fun oneKeyLoginUnavailableIsSilentUntilTappedThenSaysSo() {
        val signIn = open(AccountSignInActivity::class.java)
        // Opening the screen alone shows no toast; only the tap reports that one-key login is
        // unavailable.
        assertNull(toast())
        signIn.click(R.id.btnMobileSignIn)
        // the SDK's reason is shown, and the other ways to sign in stay
        waitFor { toast() != null }
        assertFalse(signIn.isFinishing)
    }

    @Test
    fun weChatReplyForAnUnboundAccountOpensBindPhone() {
        val signIn = open(AccountSignInActivity::class.java)
        signIn.click(R.id.tvAgree)
        signIn.click(R.id.btnWxSignIn)
        // Without WeChat installed the button only toasts, so the reply below is delivered by
        // hand.
        assertEquals(signIn.str(R.string.app_wx_not_installed), toast())

        // WeChat answers the auth request through the app's WXEntryActivity
        val resp = SendAuth.Resp().apply { errCode = 0; code = "c131-5" }
        // resp.toBundle writes the response fields into the extras sent with the message.
        val extras = Bundle().also { resp.toBundle(it) }
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        MMessageActV2.send(signIn, MMessageActV2.Args().apply {
            targetPkgName = signIn.packageName
            content = "weixin://sendresp"
            bundle = extras
        })
        // The send starts the target from the application, so the intent is read from the
        // application's shadow and then opened as WXEntryActivity.
        val reply = shadowOf(signIn.application).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, reply.component!!.className)
        val entry = open(WXEntryActivity::class.java, reply)
        // The entry screen finishes itself once it has passed the reply on.
        assertTrue(entry.isFinishing)

        // The sign-in screen, not the entry, starts BindPhone, and its union id extra is the code
        // prefixed with wx-.
        val bind = started(signIn)
        assertEquals(BindPhoneActivity::class.java.name, bind.component!!.className)
        assertEquals("wx-c131-5", bind.getStringExtra("wxUnionId"))
    }

    @Test
    fun bindingAPhoneWithTheSentCodeSignsIn() {
        val bind = open(BindPhoneActivity::class.java, Intent().putExtra("wxUnionId", "wx-c131-6"))
        bind.type(R.id.etPhone, "13100000006")
        bind.click(R.id.tvSendCode)
        // Waits until pendingRequests holds an entry for the phone, then types that entry as the
        // code.
        waitFor { bind.pendingRequests["13100000006"] != null }
        bind.type(R.id.etCode, bind.pendingRequests["13100000006"] as String)
        bind.click(R.id.btnBindPhone)
        assertEquals(MainTabActivity::class.java.name, started(bind).component!!.className)
        assertTrue(bind.isFinishing)
        // A later WeChat sign-in with the same code returns the bound mobile, which shows the
        // binding was stored.
        val wx = AccountVM().let { vm -> vm.loginResultData.next { vm.signInByWx("c131-6") } }
        assertEquals("13100000006", wx.data.mobile)
    }

    @Test
    fun aCodeThatWasNotSentIsRefusedBeforeAnyRequest() {
        val bind = open(BindPhoneActivity::class.java, Intent().putExtra("wxUnionId", "wx-c131-7"))
        bind.type(R.id.etPhone, "13100000007")
        // No code was sent for this number, so the screen refuses it and the toast is there
        // without waiting.
        bind.type(R.id.etCode, "000000")
        bind.click(R.id.btnBindPhone)
        assertEquals(bind.str(R.string.user_phone_code_error), toast())
        assertFalse(bind.isFinishing)
    }

    @Test
    fun signUpWithTheSmsCodeReturnsToSignIn() {
        val signUp = open(SignUpActivity::class.java)
        signUp.type(R.id.etPhone, "13100000008")
        signUp.click(R.id.tvSendCode)
        waitFor { signUp.pendingRequests["13100000008"] != null }
        signUp.type(R.id.etCode, signUp.pendingRequests["13100000008"] as String)
        signUp.type(R.id.etPassword, "secret8")
        signUp.click(R.id.tvAgree)
        signUp.click(R.id.btnSignUp)
        // Finishing follows the server's answer, so the test waits for it before reading the
        // toast.
        waitFor { signUp.isFinishing }
        assertEquals(signUp.str(R.string.user_sign_up_success), toast())
        val vm = AccountVM()
        // A new AccountVM signing in with the chosen password shows the account exists.
        assertTrue(vm.loginResultData.next { vm.signInByAccount("13100000008", "secret8") }.isSuccess)
    }

    @Test
    fun resetPasswordInTwoStepsThenTheNewOneSignsIn() {
        signUpAndIn("13100000009", "secret9")
        val find = open(FindPasswordActivity::class.java)
        find.type(R.id.etPhone, "13100000009")
        find.click(R.id.tvSendCode)
        waitFor { find.pendingRequests["13100000009"] != null }
        find.type(R.id.etCode, find.pendingRequests["13100000009"] as String)
        find.click(R.id.btnNext)
        // Next stays on the same screen and reveals step two's reset button.
        assertEquals(View.VISIBLE, (find.findViewById(R.id.btnResetPassword) as View).visibility)
        find.type(R.id.etNewPassword, "fresh99")
        find.type(R.id.etConfirmPassword, "fresh99")
        find.click(R.id.btnResetPassword)
        waitFor { find.isFinishing }
        assertEquals(find.str(R.string.user_find_password_success), toast())
        val vm = AccountVM()
        assertTrue(vm.loginResultData.next { vm.signInByAccount("13100000009", "fresh99") }.isSuccess)
    }

    @Test
    fun stepTwoRefusesUnequalPasswordsAndBackReturnsToStepOne() {
        signUpAndIn("13100000016")
        val find = open(FindPasswordActivity::class.java)
        find.type(R.id.etPhone, "13100000016")
        find.click(R.id.tvSendCode)
        waitFor { find.pendingRequests["13100000016"] != null }
        find.type(R.id.etCode, find.pendingRequests["13100000016"] as String)
        find.click(R.id.btnNext)
        find.type(R.id.etNewPassword, "fresh16")
        find.type(R.id.etConfirmPassword, "fresh61")
        find.click(R.id.btnResetPassword)
        // Unequal passwords are refused on the screen, and step two stays open.
        assertEquals(find.str(R.string.user_password_not_the_same), toast())

        // Back on step two returns to step one, with step2 hidden and Next visible again, instead
        // of finishing.
        find.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(find.isFinishing)
        assertEquals(View.VISIBLE, (find.findViewById(R.id.btnNext) as View).visibility)
        assertEquals(View.GONE, (find.findViewById(R.id.step2) as View).visibility)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val signIn = open(AccountSignInActivity::class.java)
        signIn.click(R.id.tvSignUpAgreement)
        val page = shadowOf(signIn).nextStartedActivity
        // The link passes the register URL as webUrl, and WebViewActivity loads exactly that URL.
        assertEquals(Constants.registerUrl, page.getStringExtra("webUrl"))
        val web = open(WebViewActivity::class.java, page)
        val webView = web.findViewById(R.id.webView) as android.webkit.WebView
        assertEquals(Constants.registerUrl, shadowOf(webView).lastLoadedUrl)
    }

    /** The main screen of a newly signed-in user, on its User tab. */
    private fun mainOnUserTab(phone: String): MainTabActivity {
        signUpAndIn(phone)
        val main = open(MainTabActivity::class.java)
        (main.findViewById(R.id.tabLayout) as com.google.android.material.tabs.TabLayout).getTabAt(3)!!.select()
        idle()
        return main
    }

    /** Taps the row at [position] of a list, as a finger would. */
    private fun androidx.recyclerview.widget.RecyclerView.tapRow(position: Int) {
        // Scrolls first so the row has a laid-out view to aim at.
        scrollToPosition(position)
        idle()
        val row = layoutManager!!.findViewByPosition(position)!!
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val now = android.os.SystemClock.uptimeMillis()
        // A down and an up at the row's centre, 50 ms apart, sent through the RecyclerView as real
        // touches.
        dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun editingTheDisplayNameShowsTheNewName() {
        val main = mainOnUserTab("13100000010")
        main.click(R.id.llEditName)
        val edit = main.dialog<DialogFragment>("EditNameDialog")
        edit.requireView().findViewById<EditText>(R.id.etContent).setText("Grace")
        edit.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // The new name reaches the screen after the server answers, so the test waits for the
        // text.
        waitFor { (main.findViewById(R.id.tvName) as TextView).text.toString() == "Grace" }
        assertEquals("Grace", AppDroid.instance.user?.name)
    }

    @Test
    fun loggingOutForgetsTheTokenAndReturnsToSignIn() {
        val main = mainOnUserTab("13100000011")
        main.click(R.id.btnLogout)
        assertEquals(AccountSignInActivity::class.java.name, started(main).component!!.className)
        assertTrue(main.isFinishing)
        // Logging out clears both the stored token and the in-memory user.
        assertNull(kv.getString("key_token", null))
        assertNull(AppDroid.instance.user)
    }

    @Test
    fun deactivatingFromTheUserMenuEndsTheAccount() {
        val main = mainOnUserTab("13100000012")
        (main.findViewById(R.id.rvMenu) as androidx.recyclerview.widget.RecyclerView).tapRow(4)
        val page = shadowOf(main).nextStartedActivity
        assertEquals(AccountDeactivateActivity::class.java.name, page.component!!.className)

        val deactivate = open(AccountDeactivateActivity::class.java, page)
        val terms = deactivate.findViewById(R.id.webView) as android.webkit.WebView
        // The deactivation screen shows the terms page at Constants.cancelUrl.
        assertEquals(Constants.cancelUrl, shadowOf(terms).lastLoadedUrl)
        deactivate.click(R.id.btnDeactivate)
        val confirm = deactivate.dialog<DialogFragment>("DeactivateConfirmDialog")
        confirm.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        val signIn = started(deactivate)
        assertEquals(AccountSignInActivity::class.java.name, signIn.component!!.className)
        // Sign-in is started with CLEAR_TASK, so no screen of the ended account stays in the task.
        assertTrue(signIn.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(deactivate.str(R.string.user_account_deactivate_success), toast())
        assertNull(kv.getString("key_token", null))
        val vm = AccountVM()
        // The deactivated account can no longer sign in.
        assertFalse(vm.loginResultData.next { vm.signInByAccount("13100000012", "secret1") }.isSuccess)
    }

    @Test
    fun cancellingTheDeactivationDialogKeepsTheAccount() {
        signUpAndIn("13100000015")
        val deactivate = open(AccountDeactivateActivity::class.java)
        deactivate.click(R.id.btnDeactivate)
        deactivate.dialog<DialogFragment>("DeactivateConfirmDialog").requireView().findViewById<View>(R.id.btnCancel).performClick()
        idle()
        // Cancel dismisses the dialog and leaves the screen and the stored token alone.
        assertNull(deactivate.supportFragmentManager.findFragmentByTag("DeactivateConfirmDialog"))
        assertFalse(deactivate.isFinishing)
        assertTrue(kv.getString("key_token", null) != null)
    }

    @Test
    fun aNewerVersionOffersTheUpgradeWhichOpensTheDownload() {
        val url = "http://127.0.0.1/meetingdraw-9.apk"
        // Cleared so the check after opening the main screen shows that opening it created
        // DeviceService.
        DeviceService.sInstance = null
        // Version 9.0, code 900, not forced; the finally block restores 1.0, code 1, for the tests
        // that follow.
        TestBackend.server.setLatestVersion("9.0", 900, url, false)
        try {
            signUpAndIn("13100000013")
            val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
            // Registers an activity for viewing the URL so that confirming can open it; the forced
            // test registers none and the link is copied instead.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(view,
                android.content.pm.ResolveInfo().apply {
                    activityInfo = android.content.pm.ActivityInfo().apply { packageName = "standin.browser"; name = "Browser" }
                })
            val main = open(MainTabActivity::class.java)
            assertTrue(DeviceService.sInstance != null)
            waitFor { main.supportFragmentManager.findFragmentByTag("AppUpgradeDialog") != null }
            val upgrade = main.dialog<DialogFragment>("AppUpgradeDialog")
            // Cancel is shown because this upgrade is optional.
            assertEquals(View.VISIBLE, upgrade.requireView().findViewById<View>(R.id.btnCancel).visibility)
            upgrade.requireView().findViewById<View>(R.id.btnConfirm).performClick()
            idle()
            val download = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, download.action)
            assertEquals(url, download.dataString)
        } finally {
            TestBackend.server.setLatestVersion("1.0", 1, "", false)
        }
    }

    @Test
    fun aForcedUpgradeCannotBeDismissedAndWithoutABrowserItsLinkIsCopied() {
        val url = "http://127.0.0.1/meetingdraw-9.1.apk"
        TestBackend.server.setLatestVersion("9.1", 910, url, true)
        try {
            signUpAndIn("13100000014")
            val main = open(MainTabActivity::class.java)
            waitFor { main.supportFragmentManager.findFragmentByTag("AppUpgradeDialog") != null }
            val upgrade = main.dialog<DialogFragment>("AppUpgradeDialog")
            assertEquals(View.GONE, upgrade.requireView().findViewById<View>(R.id.btnCancel).visibility)
            assertEquals(View.GONE, upgrade.requireView().findViewById<View>(R.id.btnClose).visibility)
            // A forced upgrade hides both buttons and cannot be cancelled with back or an outside
            // touch.
            assertFalse(shadowOf(upgrade.requireDialog()).isCancelable)
            upgrade.requireView().findViewById<View>(R.id.btnConfirm).performClick()
            idle()
            val clipboard = main.getSystemService(android.content.ClipboardManager::class.java)
            // With no activity for the URL, confirming copies it to the clipboard and toasts that
            // it did.
            assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals(main.str(R.string.setting_app_upgrade_url_copied), toast())
        } finally {
            TestBackend.server.setLatestVersion("1.0", 1, "", false)
        }
    }
}
