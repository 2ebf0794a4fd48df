package com.example.common.core.exception

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

/**
 * Turns a transport or parse error into the ApiException that the callbacks receive.
 */
object CustomException {
    private const val UNKNOWN = "1000"
    private const val PARSE_ERROR = "1001"
    private const val NETWORK_ERROR = "1002"
    private const val TIMEOUT_ERROR = "1003"

    @JvmStatic
    fun handleException(e: Throwable): ApiException {
        return when (e) {
            // An HTTP error status keeps its status code, e.g. "404".
            is HttpException -> ApiException(e.code().toString(), "网络错误（${e.code()}）")
            is JsonParseException, is JSONException, is ParseException ->
                ApiException(PARSE_ERROR, "解析错误")
            is SocketTimeoutException -> ApiException(TIMEOUT_ERROR, "网络连接超时")
            is ConnectException, is UnknownHostException -> ApiException(NETWORK_ERROR, "网络连接失败")
            else -> ApiException(UNKNOWN, "未知错误")
        }
    }
}
