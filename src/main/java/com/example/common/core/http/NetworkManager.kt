/*
 * Builds one shared OkHttp client and Retrofit instance and hands out service proxies from it
 * through create(). Each request passes the logging interceptor first and then HeaderInterceptor,
 * which attaches the stored token. The logging callback also reads every logged line: it shows a
 * toast for any reply whose code is not 200, and on 403 it clears the token and opens a login
 * screen chosen by package name. showLog splits long lines for logcat.
 */
package com.example.common.core.http

import android.content.Intent
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.common.ITokenInvalid
import com.example.common.MyApplication
import com.example.common.bean.ResultBean
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

import io.objectbox.relation.ToOne

import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkManager private constructor() {

    private var app_retrofit: Retrofit? = null
    private var baidu_retrofit: Retrofit? = null
    private lateinit var interceptor: HttpLoggingInterceptor

    companion object {
        val REQUEST_TYPE_DEFAULT = 0
        var REQUEST_TYPE_SDK_BD = 2
            private set

        private var instance: NetworkManager? = null
        /**
         * Creates the manager on the first call and returns that same one afterwards; construction
         * runs init(), so the client is built at that moment.
         */
        fun instance(): NetworkManager {
            if (instance == null) {
                instance = NetworkManager()
            }
            return instance as NetworkManager
        }
    }


    init {
        init()
    }

    private fun init() {
        // The reply checks run inside this logger, so they only see reply bodies while the level
        // is BODY; a lower level set through setLevel also turns off the toasts and the 403
        // logout.
        interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                try {
                    // Only lines holding a "code" key are parsed as ResultBean; all other lines go
                    // straight to showLog.
                    if (message.contains("\"code\":")) {
                        val resultVO = Gson().fromJson(message, ResultBean::class.java)
                        if (resultVO != null && resultVO.code != 200) {
                            ToastUtils.showShort(resultVO.msg)
                            if (checkIsStudent()) {
                                if (resultVO.code == 403) {
                                    // When the top screen already implements ITokenInvalid, the
                                    // logout is skipped, and this line is not logged either,
                                    // because the return leaves before showLog.
                                    if (ActivityUtils.getTopActivity() is ITokenInvalid) {
                                        return
                                    }
                                    //去登录
                                    val context = MyApplication.getContext()
                                    // The token is cleared in memory and in SharedPreferences, the
                                    // top screen is closed, and the login route opens in a new
                                    // task with the top cleared; then every other activity is
                                    // finished.
                                    MyApplication.clearToken()
                                    SPUtils.getInstance().put("token", "")
                                    ActivityUtils.getTopActivity()?.finish()
                                    ARouter.getInstance().build("/login/LoginActivity")
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation(context)
                                    ActivityUtils.finishAllActivitiesExceptNewest()
                                }
                            } else if (resultVO.code == 403) {
                                if (ActivityUtils.getTopActivity() is ITokenInvalid) {
                                    return
                                }
                                //去登录
                                val context = MyApplication.getContext()
                                MyApplication.clearToken()
                                SPUtils.getInstance().put("token", "")
                                ActivityUtils.getTopActivity()?.finish()
                                ARouter.getInstance()
                                    .build("/open_teach/login/activity/LoginMainActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .navigation(context)
                                ActivityUtils.finishAllActivitiesExceptNewest()
                            }
                        }
                    }
                    showLog(message)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    showLog(message)
                } catch (e: JsonParseException) {
                    // a logged line that carries "code" but is no reply object
                    showLog(message)
                }
            }
        })
        interceptor.level = HttpLoggingInterceptor.Level.BODY

        val headerInterceptor: Interceptor = HeaderInterceptor()
        val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)

        // Interceptors run in the order they are added, so the logger sees each request before
        // HeaderInterceptor adds the token header.
        val client: OkHttpClient = clientBuilder.addInterceptor(interceptor)
            .addInterceptor(headerInterceptor)
            .build()

        // Used by the Retrofit converter: the JsonBox adapter also covers its subclasses, while
        // the ToOne adapter matches only that exact type.
        val gson = GsonBuilder()
            .registerTypeHierarchyAdapter(JsonBox::class.java, JsonBoxDeserializer())
            .registerTypeAdapter(ToOne::class.java, ToOneSerializer())
            .create()

        // The app.base.url system property overrides the built-in base URL when it is set.
        app_retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(System.getProperty("app.base.url", "http://203.0.113.10:18888/"))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun showLog(value: String) {
        // Splits lines longer than 4000 characters so each piece fits a logcat entry; for a
        // 9000-character line chunkCount is 2, giving the pieces 0–4000, 4000–8000 and 8000–9000.
        if (value.length > 4000) {
            Log.e("======", "value.length = ${value.length}")
            val chunkCount = value.length / 4000
            for (i in 0..chunkCount) {
                val max = 4000 * (i + 1)
                if (max >= value.length) {
                    val subString = value.substring(4000 * i)
                    Log.e("OKHttp-----", "chunk $i of $chunkCount:$subString")
                } else {
                    val substring = value.substring(4000 * i, max)
                    Log.e("OKHttp-----", "chunk $i of $chunkCount:$substring")
                }
            }
        } else {
            Log.e("OKHttp-----", value)
        }
    }


    /**
     * 判断是否为学生版
     */
    private fun checkIsStudent(): Boolean {
        return MyApplication.getContext().getPackageName() ==
                "com.example.zhichengeducation"
    }

    private class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()
            // header() replaces any token header already on the request, and the method and body
            // are copied unchanged.
            val requestBuilder: Request.Builder = original.newBuilder()
                .header("token", MyApplication.getoken())
                .method(original.method, original.body)
            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }

    fun getRequestBody(body: Any): RequestBody {
        // A fresh default Gson is used here, so the JsonBox and ToOne adapters do not apply to
        // these bodies.
        val json = Gson().toJson(body)
        return RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
    }

    fun <T> create(
        requestType: Int,
        service: Class<T>
    ): T {
        // Every request type other than REQUEST_TYPE_SDK_BD, including REQUEST_TYPE_DEFAULT, gets
        // its proxy from app_retrofit.
        return if (requestType == REQUEST_TYPE_SDK_BD) baidu_retrofit!!.create(service) else app_retrofit!!.create(service)
    }


    fun setLevel(level: HttpLoggingInterceptor.Level) {
        // This changes the one shared interceptor, so it affects every request made from then on.
        interceptor.level = level
    }
}
