/*
 * Adapts a lambda to a LiveData Observer; every type value, 0 or other, passes the new value
 * straight through.
 */
package com.zq.meetingdraw.ui.home

import androidx.lifecycle.Observer

class FunctionObserver(val onChange: (Any?) -> Unit, val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                onChange.invoke(t)
            }

            else -> {
                onChange.invoke(t)
            }
        }

    }
}
