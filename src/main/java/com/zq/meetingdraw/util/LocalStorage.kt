package com.zq.meetingdraw.util

import com.tencent.mmkv.MMKV

object LocalStorage {
    /**
     * Created on first use; MMKV must already be initialised before kv is read.
     */
    val kv: MMKV by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.defaultMMKV()
    }

    /** The same storage under the name the log-out handler reads it by. */
    fun storage(): MMKV = kv
}
