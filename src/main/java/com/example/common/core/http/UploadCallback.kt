/*
 * Retrofit callback base that sends 2xx replies to onSuccess and all others to onFailure with the
 * HTTP status message; onLoading receives upload progress.
 */
package com.example.common.core.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class UploadCallback<T>: Callback<T> {

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(call, response)
        } else {
            onFailure(call, Throwable(response.message()))
        }
    }

    abstract fun onLoading(total: Long, progress: Long)
    abstract fun onSuccess(call: Call<T>?, response: Response<T>)

}
