package com.example.common.core

import com.example.common.core.exception.ApiException

/**
 * Receives the reply of one request on the main thread: success with the parsed body, whatever
 * its code, or fail when the request or the parsing failed. Contravariant, so a MyCallBack<X?>
 * can be passed where a MyCallBack<X> is asked for.
 */
abstract class MyCallBack<in T> {
    abstract fun success(data: T?)

    abstract fun fail(e: ApiException)

    fun onSuccess(t: T) {
        success(t)
    }
}
