/*
 * Uploads a file to Qiniu storage under the given key with an upload token. Upload progress is
 * posted to EventBus as UpLoadProGress. The final result is only logged, so callers learn nothing
 * past progress. The UploadManager is built on the first call with that call's configuration, then
 * reused. A configuration built on a later call is discarded. keyname and uploadFileLength are
 * shared object state, and each call overwrites them.
 */
package com.example.common.util

import android.util.Log

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions

import java.io.File
import java.net.URI

import org.json.JSONException

import org.greenrobot.eventbus.EventBus

object QiNiuUpLoadUtil {

    /**
     * Null until the first upload.
     */
    private var uploadManager: UploadManager? = null
    private var keyname = ""
    /**
     * Read by the completion logger, so a later upload starting first changes the size it logs.
     */
    private var uploadFileLength = 0L

    fun upload(uploadToken: String, file: File, fileName : String) {
        //上传文件的时间
        val startTime: Long = System.currentTimeMillis()
        // Timeouts are in seconds.
        val configuration = Configuration.Builder()
            .connectTimeout(10)// 链接超时。默认 10 秒
            .responseTimeout(60) // 服务器响应超时。默认 60 秒
            // app.base.url, where set, points the upload host at the app's server (its stand-in)
            .apply { System.getProperty("app.base.url")?.let { zone(FixedZone(arrayOf(URI(it).authority))).useHttps(false) } }
            .build()

        // Only runs when no manager exists yet.
        uploadManager ?: run {
            UploadManager()
            uploadManager = UploadManager(configuration)
        }

        val options = UploadOptions(
            null, null, true,
            { key, percent ->
                EventBus.getDefault().post(Event.UpLoadProGress(percent, key))
                Log.i("qiniutest", "key:$key percent:$percent")
            }, null
        )
        // Taken before the upload, so the success log shows the local file size.
        uploadFileLength = file.length()

        keyname = fileName
        Log.d("sss", "上传文件...")
        uploadManager!!.put(file, keyname, uploadToken,
            { key, info, response ->
                val endTime: Long = System.currentTimeMillis()
                // On failure the response may be null, hence the null checks in both failure
                // paths.
                if (info.isOK) {
                    try {
                        Log.e("zw", response.toString() + info.toString())
                        Log.d("sss", "--------------------------------UPTime/ms: " + (endTime - startTime))

                        // getString throws JSONException when the key or hash field is missing,
                        // which the catch below logs as a failure.
                        val fileKey = response.getString("key")
                        val fileHash = response.getString("hash")
                        Log.d("sss", "File Size: " + Tools.formatSize(uploadFileLength))
                        Log.d("sss", "File Key: $fileKey")
                        Log.d("sss", "File Hash: $fileHash")
                        Log.d("sss", "X-Reqid: " + info.reqId)
                        Log.d("sss", "X-Via: " + info.xvia)

                        Log.d("sss", "--------------------------------\n上传成功")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Log.d("sss", "出错了$Unit")
                        if (response != null) {
                            Log.d("sss", response.toString())
                        }
                        Log.d("sss", "--------------------------------\n上传失败")
                    }
                } else {
                    Log.d("sss", info.toString())
                    if (response != null) {
                        Log.d("sss", response.toString())
                    }
                    Log.d("sss", "--------------------------------\n上传失败")
                }
            }, options
        )
    }


}
