package com.zq.meetingdraw

import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.util.LocalStorage
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.CommonVM
import com.zq.meetingdraw.vm.bean.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountVMTest {
    private lateinit var account: AccountVM
    private lateinit var common: CommonVM

    @Before
    fun setUp() {
        TestBackend.server
        account = AccountVM()
        common = CommonVM()
    }

    private fun code(type: Int, phone: String) =
        common.sendCodeResultLive.next { common.sendCode(type, phone) }.data

    private fun signUp(phone: String): InfoResult<User> =
        account.loginResultData.next { account.signUp(phone, code(2, phone), "secret1") }

    @Test
    fun signUpStoresTheTokenAndLaterRequestsCarryIt() {
        val signedUp = signUp("13700000001")
        assertTrue(signedUp.isSuccess)
        assertEquals(signedUp.data.accessToken, LocalStorage.kv.getString("key_token", null))
        assertEquals(signedUp.data.userId, AppDroid.instance.user?.userId)

        val info = account.loginResultData.next { account.getUserInfo() }
        assertTrue(info.isSuccess)
        assertEquals(signedUp.data.userId, info.data.userId)

        val renamed = account.loginResultData.next { account.modify("Ada") }
        assertEquals("Ada", renamed.data.name)
        assertEquals("Ada", AppDroid.instance.user?.name)
    }

    @Test
    fun aFailedSignInKeepsTheSessionAndSignInReplacesIt() {
        val first = signUp("13700000002")
        val wrong = account.loginResultData.next { account.signInByAccount("13700000002", "nope") }
        assertFalse(wrong.isSuccess)
        assertEquals("4001", wrong.code)
        assertEquals(first.data.accessToken, LocalStorage.kv.getString("key_token", null))

        val again = account.loginResultData.next { account.signInByAccount("13700000002", "secret1") }
        assertTrue(again.isSuccess)
        assertEquals(first.data.userId, again.data.userId)
    }

    @Test
    fun unboundWeChatAnswers4005ThenBindingSignsIn() {
        val wx = account.loginResultData.next { account.signInByWx("wx-code-1") }
        assertEquals("4005", wx.code)
        val unionId = wx.data.wxUnionId!!

        val bound = account.loginResultData.next {
            account.bindMobile(unionId, "13700000003", code(1, "13700000003"))
        }
        assertTrue(bound.isSuccess)
        assertTrue(account.loginResultData.next { account.signInByWx("wx-code-1") }.isSuccess)
    }

    @Test
    fun resetPasswordAndDeactivateEndTheLocalSession() {
        signUp("13700000004")
        val reset = account.loginResultData.next {
            account.setPassword("13700000004", code(3, "13700000004"), "secret2")
        }
        assertTrue(reset.isSuccess)
        assertNull(LocalStorage.kv.getString("key_token", null))
        assertTrue(account.loginResultData.next { account.signInByAccount("13700000004", "secret2") }.isSuccess)

        assertTrue(account.deactivateResultData.next { account.deactivate() }.isSuccess)
        assertNull(LocalStorage.kv.getString("key_token", null))
        assertNull(AppDroid.instance.user)
    }

    @Test
    fun latestVersionComesFromTheServer() {
        assertEquals(1, common.latestVersionResultLive.next { common.getLatestVersion() }.data.versionCode)
    }
}
