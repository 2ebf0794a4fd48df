package com.example.common.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtil {

    /**
     * Draws the view, as laid out now, into a new bitmap of its size.
     */
    @JvmStatic
    fun myShot(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Saves the bitmap as a PNG named fileName in dir and returns the file's path, or "" when it
     * could not be written.
     */
    @JvmStatic
    fun saveToSD(bitmap: Bitmap, dir: String, fileName: String): String {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: IOException) {
            LogUtils.e("saveToSD: " + e.message)
            ""
        }
    }
}
