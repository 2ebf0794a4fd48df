package com.example.common.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import com.example.common.MyApplication

import java.io.File

/**
 * The app's own folders, under its external files directory (its internal one when there is no
 * external storage). Directory paths end with a separator, so file names can be appended.
 */
object FileUtils {

    private fun dir(context: Context, name: String): File {
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, name)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Folder for saved screenshots and compressed pictures.
     */
    @JvmStatic
    fun getImageDir(): String {
        return dir(MyApplication.getContext(), Environment.DIRECTORY_PICTURES).absolutePath + File.separator
    }

    /**
     * Folder for voice recordings.
     */
    @JvmStatic
    fun getRecordDir(): String {
        return dir(MyApplication.getContext(), "record").absolutePath + File.separator
    }

    /**
     * Folder that downloads go into.
     */
    @JvmStatic
    fun getParentFile(context: Context): File {
        return dir(context, Environment.DIRECTORY_DOWNLOADS)
    }

    /**
     * A new, not yet existing file in the image folder.
     */
    @JvmStatic
    fun getImageFile(): File {
        return File(getImageDir(), "IMG_" + System.currentTimeMillis() + ".png")
    }

    /**
     * Bytes the bitmap's pixels take in memory.
     */
    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int {
        return bitmap.allocationByteCount
    }

    @JvmStatic
    fun checkFile(path: String): Boolean {
        return File(path).isFile
    }
}
