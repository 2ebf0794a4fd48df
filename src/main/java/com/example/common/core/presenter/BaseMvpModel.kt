package com.example.common.core.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.CustomException
import com.example.common.core.http.NetworkManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.ParameterizedType

/**
 * Model base over the Retrofit service T. T must be given as a concrete interface directly by the
 * subclass, since getTClass reads it from the immediate generic superclass.
 */
abstract class BaseMvpModel<T : Any> {

    protected val iRequest: T =
        NetworkManager.instance()
            .create(NetworkManager.REQUEST_TYPE_DEFAULT, getTClass())

    @Suppress("UNCHECKED_CAST")
    private fun getTClass(): Class<T> {
        return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }

    /**
     * Sends the request that function builds on the service, which it gets both as receiver and as
     * its argument. The request runs on the io scheduler; every parsed body reaches
     * callBack.success on the main thread whatever its code, and a transport or parse error
     * reaches callBack.fail.
     */
    fun <R> getDateByFunction(callBack: MyCallBack<R>, function: T.(T) -> Observable<R>) {
        iRequest.function(iRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callBack.onSuccess(it) }, { callBack.fail(CustomException.handleException(it)) })
    }
}
