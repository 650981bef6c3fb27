/*
 * Forwards each observed value to the supplied function; every kind calls it the same way.
 */
package com.zq.meetingdraw.ui.draw

import androidx.lifecycle.Observer

class FunctionObserver(private val params : (Any?) -> Unit, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(kind){
            0 ->{
                params(value)
            }else -> {
                params(value)
            }
        }
    }
}
