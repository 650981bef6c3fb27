package com.zq.meetingdraw.base.api

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.BaseInterceptor
import app.net.NetworkManager
import com.zq.meetingdraw.base.framework.InfoResult
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the view models: builds the API services and runs their calls, posting each result
 * (or a client-side error result) to a LiveData.
 */
open class AppModel : ViewModel() {

    companion object {
        /** Server root without a trailing slash; set by the system property "meetingdraw.base.url". */
        @JvmField
        val BASE_URL: String = System.getProperty("meetingdraw.base.url", "http://localhost:8080")

        /**
         * lazy builds this once, thread-safely, on first use, so all view models share one client
         * and its interceptors.
         */
        private val retrofit: Retrofit by lazy {
            val network = NetworkManager.getInstance()
            network.appInterceptors = listOf(BaseInterceptor())
            network.client = network.buildClient()
            // Retrofit requires a base URL ending in "/", and BASE_URL has none, so one is added.
            Retrofit.Builder()
                .baseUrl("$BASE_URL/")
                .client(network.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    inline fun <reified T> create(): T = create(T::class.java)

    fun <T> get(service: Class<T>): T = create(service)

    inline fun <reified T> get(): T = create(T::class.java)

    /**
     * Runs [block] in the view model's scope and posts its result to [data]; a thrown error
     * becomes an InfoResult with code -1.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : InfoResult<*>?> launch(data: MutableLiveData<T>, block: suspend () -> InfoResult<*>?) =
        viewModelScope.launch {
            // viewModelScope dispatches on the main thread, where setting value directly is
            // allowed.
            data.value = try {
                block()
            } catch (e: Exception) {
                // e.message can be null, which gives an error result with no text.
                InfoResult<Any>(InfoResult.ERROR_CODE_CLIENT_INNER, e.message)
            } as T
        }

    fun <T : InfoResult<*>?> request(data: MutableLiveData<T>, block: suspend () -> InfoResult<*>?) =
        launch(data, block)

    @JvmName("launchInto")
    fun <T : InfoResult<*>?> MutableLiveData<T>.launch(io: suspend () -> InfoResult<*>?) = launch(this, io)
}
