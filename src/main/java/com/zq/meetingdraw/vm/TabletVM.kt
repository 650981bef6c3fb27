/*
 * Holds the tablet screen's state and turns tablet actions into observable results. Listing,
 * deleting, pinning and renaming each pass their own private mutable holder and a TabletApi call
 * to the inherited request helper, and observers read the matching read-only LiveData. Saving goes
 * through several steps in one coroutine: scan for the given address, read the location, post the
 * payload, then publish a single ConnectResult.
 */
package com.zq.meetingdraw.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.ui.util.AppLog

import com.zq.meetingdraw.base.api.AppModel
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.service.LocationHelper
import com.zq.meetingdraw.vm.bean.Tablet
import com.zq.meetingdraw.vm.bean.TabletPayload

import kotlinx.coroutines.launch

import app.api.TabletApi

import app.device.ConnectResult
import app.device.ScanResult

class TabletVM : AppModel() {
    // 手写板列表
    private val tabletListMutable = MutableLiveData<InfoResult<PageResponse<Tablet>>>()
    val tabletList: LiveData<InfoResult<PageResponse<Tablet>>> = tabletListMutable

    // 删除手写板
    private val deleteResultMutable = MutableLiveData<InfoResult<*>>()
    val deleteResult: LiveData<InfoResult<*>> = deleteResultMutable

    // 保存手写板结果
    private val saveResultMutable = MutableLiveData<ConnectResult>()
    val saveResult: LiveData<ConnectResult> = saveResultMutable

    // 置顶
    private val topResultMutable = MutableLiveData<InfoResult<*>>()
    val topResult: LiveData<InfoResult<*>> = topResultMutable

    // 修改名称
    private val nameResultMutable = MutableLiveData<InfoResult<*>>()
    val nameResult: LiveData<InfoResult<*>> = nameResultMutable

    /**
     * Created on first use through the inherited create call, then shared by every method below.
     */
    private val tabletApi by lazy { create(TabletApi::class.java) }

    // 获取手写板列表
    fun getTabletList(pageIndex: Int, pageSize: Int) {
        request(tabletListMutable) {
            tabletApi.list(pageIndex, pageSize)
        }
    }

    // 删除手写板
    fun deleteTablet(tabletId: String) {
        request(deleteResultMutable) {
            tabletApi.delete(tabletId)
        }
    }

    // 置顶
    fun modifyTop(isTop: Int, tabletId: String) {
        request(topResultMutable) {
            // The API takes the id first, so the arguments are swapped from this method's order;
            // for example modifyTop(1, "t1") calls modifyTop("t1", 1).
            tabletApi.modifyTop(tabletId, isTop)
        }
    }

    // 修改名称
    fun modifyName(tabletId: String, name: String) {
        request(nameResultMutable) {
            tabletApi.modifyName(tabletId, name)
        }
    }

    // 保存手写板
    fun saveTablet(address: String) {
        viewModelScope.launch {
            // Every branch, including the catch, yields a ConnectResult, so each save attempt sets
            // exactly one value, on the main thread that viewModelScope runs on.
            saveResultMutable.value = try {
                val scanResult = DeviceService.getInstance().startScan(address)
                // Only a successful scan goes on to locating and saving; any other scan result is
                // wrapped whole in ScanError.
                if (scanResult is ScanResult.ScanSuccess) {
                    AppLog.debug("搜索到手写板：name=${scanResult.name}, address=${scanResult.address}")
                    val locationData = LocationHelper.requestLocation()
                    AppLog.debug("获取到地理位置：$locationData")
                    // The first value of the location pair becomes lng and the second becomes lat,
                    // both sent as strings.
                    val tablet = TabletPayload(
                        name = scanResult.name,
                        macAddress = scanResult.address,
                        lng = locationData.first.toString(),
                        lat = locationData.second.toString()
                    )
                    val result = tabletApi.save(tablet)
                    AppLog.debug("保存手写板结果：$result")
                    // The server result decides the outcome, and a failure carries the server's
                    // message.
                    if (result.isSuccess) {
                        ConnectResult.ConnectSuccess(scanResult.name, scanResult.address)
                    } else {
                        ConnectResult.SaveError(result.msg)
                    }
                } else {
                    AppLog.debug("搜索手写板失败：$scanResult")
                    ConnectResult.ScanError(scanResult)
                }
            } catch (e: Exception) {
                // Any exception from scanning, locating or saving is reported as a SaveError, even
                // if it came from the scan; one without a message is reported by its name.
                ConnectResult.SaveError(e.message ?: e.toString())
            }

        }
    }

    companion object {
        /**
         * A compile-time constant, readable as TabletVM.defaultOffset without an instance.
         */
        const val defaultOffset = 0
    }
}
