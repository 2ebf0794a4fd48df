/*
 * Wraps another request body, keeping its length and type, and reports the bytes written so far to
 * the callback's onLoading while the body is sent.
 */
package com.example.common.core.http

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class UploadRequestBody<T> : RequestBody {
    
    private val requestBody: RequestBody
    private val callback: UploadCallback<T>
    private var bufferedSink: BufferedSink? = null
    
    constructor(requestBody: RequestBody, callback: UploadCallback<T>) {
        this.requestBody = requestBody
        this.callback = callback
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sinkOut: BufferedSink) {
        // Each writeTo builds a new counting sink, so a repeated write starts progress from zero
        // again; the flush pushes the buffered bytes through before returning.
        bufferedSink = sink(sinkOut).buffer()
        requestBody.writeTo(bufferedSink!!)
        bufferedSink!!.flush()
    }

    // Wraps the sink so each write reports upload progress to the callback
    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var bytesWritten: Long = 0

            var contentLength: Long = 0
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // The length is read at the first write, and an unknown length of -1 is kept. For
                // a 3000-byte body written as 2048 and then 952 bytes, onLoading receives (3000,
                // 2048) and then (3000, 3000).
                if (contentLength == 0L) {
                    contentLength = this@UploadRequestBody.contentLength()
                }
                bytesWritten += byteCount
                callback.onLoading(contentLength, bytesWritten)
            }
        }
    }
}
