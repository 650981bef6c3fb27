/*
 * Turns one callback from the location SDK client into a suspended result. requestLocation
 * registers a one-shot listener, then starts the client, or restarts it if it is already running,
 * and resumes with the first fix. The client itself is assigned from outside through
 * locationClient or its alias client.
 */
package com.zq.meetingdraw.service

import android.annotation.SuppressLint
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import app.ui.util.AppLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LocationHelper {

    @SuppressLint("StaticFieldLeak")
    var locationClient: LocationClient? = null
    // 仅返回经度，纬度，其他信息不需要
    suspend fun requestLocation(): Pair<Double, Double> =
        suspendCoroutine { continuation ->

            locationClient?.registerLocationListener(object :
                BDAbstractLocationListener() {

                override fun onReceiveLocation(location: BDLocation) {
                    // Unregistering first stops a later fix from resuming the same continuation
                    // again. The pair holds longitude first, then latitude.
                    locationClient?.unRegisterLocationListener(this)

                    AppLog.debug("定位成功：${location.longitude}，${location.latitude}")
                    continuation.resume(
                        Pair(
                            location.longitude,
                            location.latitude
                        )
                    )

                }
            })

            if (locationClient != null && locationClient!!.isStarted) {
                AppLog.debug("定位已启动，重新定位")
                locationClient?.restart()
            } else {
                AppLog.debug("开始定位")
                locationClient?.start()
            }


        }

    /** The client under the name the consent callback sets it by. */
    var client: LocationClient?
        get() = locationClient
        set(value) {
            locationClient = value
        }
}
