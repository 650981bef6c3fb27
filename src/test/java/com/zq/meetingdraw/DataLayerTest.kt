package com.zq.meetingdraw

import app.api.CommonApi
import app.api.UserApi
import com.zq.meetingdraw.base.api.AppModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Before
    fun backend() {
        TestBackend.server
    }

    @Test
    fun signUpThenSignInThroughTheAppsRetrofitInterfaces() = runBlocking {
        val model = AppModel()
        val users = model.create<UserApi>()
        val code = model.create<CommonApi>().sendCode("13900000001", 2).data as String

        val signUp = users.signUp("13900000001", code, "secret1")
        assertTrue(signUp.msg, signUp.isSuccess)
        val signIn = users.accountSignIn("13900000001", "secret1")
        assertTrue(signIn.isSuccess)
        assertEquals(signUp.data.userId, signIn.data.userId)
        assertNotNull(signIn.data.accessToken)

        val wrong = users.accountSignIn("13900000001", "secret2")
        assertFalse(wrong.isSuccess)
        assertEquals("4001", wrong.code)
        assertEquals("手机号或密码不正确", wrong.msg)
    }
}
