package com.example.common.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.example.common.MyApplication

import java.io.File

object UIUtils {

    /**
     * Shows a short toast from any thread; off the main thread it is posted to the main looper.
     */
    @JvmStatic
    fun showToastSafe(msg: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Width of the screen in pixels.
     */
    @JvmStatic
    fun getWindowWidth(): Int {
        return MyApplication.getContext().resources.displayMetrics.widthPixels
    }

    /**
     * Decodes an image file, halving it while either side is larger than maxSize pixels: a
     * 4000x3000 photo with maxSize 1600 is decoded at 1000x750.
     */
    @JvmStatic
    fun decodeFile(file: File, maxSize: Int): Bitmap {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sampleSize = 1
        while (bounds.outWidth / sampleSize > maxSize || bounds.outHeight / sampleSize > maxSize) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }
}
