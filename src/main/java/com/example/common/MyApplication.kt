/*
 * Holds process-wide state in the companion: the application instance, a token cached in memory
 * over SPUtils, and a video cache proxy built on first use. onCreate must run before context,
 * getContext or share are read, because instance and share are lateinit. onCreate opens ObjectBox,
 * carrying on if the native library cannot be loaded. It then registers ARouter's generated route
 * tables by reflection and only after that calls ARouter.init.
 */
package com.example.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.danikula.videocache.HttpProxyCacheServer
import com.example.common.util.ObjectBox

/**
 * 应用入口：初始化 ObjectBox、ARouter，并保存登录 token
 */
class MyApplication : Application() {

    companion object {
        private lateinit var instance: MyApplication
        private var token: String? = null

        lateinit var share: SharedPreferences

        val context: Context
            @JvmName("context") get() = instance

        fun getContext(): Context = instance

        /**
         * 内存中的 token，没有时读 SPUtils 的 "token"
         */
        fun getoken(): String {
            // An empty cached value also triggers a read, so while nothing is stored every call
            // reads SPUtils again.
            if (token.isNullOrEmpty()) {
                token = SPUtils.getInstance().getString("token", "")
            }
            // The read's default is "", so token is not null here and the call returns "" when no
            // token is stored.
            return token!!
        }

        /**
         * Only the memory copy is dropped; the next getoken reads SPUtils again and gets back
         * whatever is still stored there.
         */
        fun clearToken() {
            token = null
        }

        val studentId: String
            get() = SPUtils.getInstance().getString("student_id", "")

        private var proxy: HttpProxyCacheServer? = null

        /**
         * 视频缓存代理，一个应用一个
         */
        fun getProxy(context: Context): HttpProxyCacheServer? {
            // The proxy is built from the application context on the first call, and later calls
            // return it whatever context they pass.
            if (proxy == null) {
                proxy = HttpProxyCacheServer.Builder(context.applicationContext).build()
            }
            return proxy
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        share = getSharedPreferences("share", Context.MODE_PRIVATE)
        try {
            ObjectBox.init(this)
        } catch (e: LinkageError) {
            // 本机没有 ObjectBox 的 native 库（如 Arm 上的 JVM）：用到 ObjectBox 的页面不可用
            Log.e("MyApplication", "ObjectBox unavailable", e)
        }
        registerRoutes()
        ARouter.init(this)
    }

    /**
     * ARouter 的 register 插件在打包时注入的注册：路由表类按模块名生成
     */
    private fun registerRoutes() {
        // register is private in LogisticsCenter, so it is reached through reflection.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (module in arrayOf("app", "arouterapi")) {
            for (kind in arrayOf("Root", "Providers", "Interceptors")) {
                // For kind Root and module app this gives
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                val name = "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$$module"
                try {
                    Class.forName(name)
                } catch (e: ClassNotFoundException) {
                    // A module that generated no class of this kind is skipped.
                    continue
                }
                // register is static, so it is invoked with a null receiver.
                register.invoke(null, name)
            }
        }
    }
}
