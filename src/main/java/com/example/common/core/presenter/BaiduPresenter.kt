/*
 * Calls a network service and hands its result to a DataCall on the main thread. A subclass names
 * the service type T as its first type argument, and the instance for it is built while the object
 * is constructed. The subclass's getModel turns the request arguments into an Observable of
 * BDResult. reqeust subscribes on the IO scheduler. It sends code 0 to success, and any other code
 * or a stream error to fail. isRunning drops repeat calls until the current one ends or
 * cancelRequest clears it.
 */
package com.example.common.core.presenter

import com.example.common.bean.BDResult
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.core.exception.CustomException
import com.example.common.core.http.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.ParameterizedType

abstract class BaiduPresenter<T : Any, out E : Any>(private val dataCall: DataCall<E>) {
    protected var iRequest: T =
        NetworkManager.instance()
            .create(NetworkManager.REQUEST_TYPE_DEFAULT, getTClass())

    /**
     * Reads T from the runtime class's direct generic superclass, so the subclass must extend
     * BaiduPresenter itself with a concrete T; otherwise a cast fails while iRequest is set.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getTClass(): Class<T> {
        return (javaClass
            .genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }

    protected abstract fun getModel(args: List<Any>): Observable<BDResult<@UnsafeVariance E>>

    var isRunning: Boolean = false

    private var disposable: Disposable? = null

    fun reqeust(vararg args: Any) {
        if (isRunning) return
        isRunning = true
        disposable = getModel(args.asList()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                isRunning = false
                when (it.code) {
                    // Code 0 with null data calls neither success nor fail.
                    0 -> it.data?.run { dataCall.success(this, args.asList()) }
                    else -> dataCall.fail(
                        ApiException(it.code.toString(), it.msg),
                        args.asList()
                    )
                }
            }, {
                isRunning = false
                dataCall.fail(CustomException.handleException(it), args.asList())
            })
    }

    /**
     * Clears the flag before disposing, so a new reqeust is accepted at once.
     */
    fun cancelRequest() {
        isRunning = false
        disposable?.run {
            dispose()
        }
    }

}
