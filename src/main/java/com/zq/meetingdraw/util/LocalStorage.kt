package com.zq.meetingdraw.util

import com.tencent.mmkv.MMKV

object LocalStorage {
    /**
     * Created on first use; MMKV must already be initialised before kv is read.
     */
    val kv: MMKV by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKV.defaultMMKV()
    }
}
