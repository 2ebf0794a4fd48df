package com.example.common.util

import android.content.Context
import java.io.File
import java.text.DecimalFormat

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
object CacheUtil {

    private fun cacheDirs(context: Context): List<File> =
        listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * Total size of the cache folders, e.g. "0K", "12.5K", "3.2M", "1.01G".
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        val bytes = cacheDirs(context).sumOf { dir ->
            dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        }
        val format = DecimalFormat("0.##")
        val kilobytes = bytes / 1024.0
        return when {
            kilobytes < 1024 -> format.format(kilobytes.toLong()) + "K"
            kilobytes < 1024 * 1024 -> format.format(kilobytes / 1024) + "M"
            else -> format.format(kilobytes / 1024 / 1024) + "G"
        }
    }

    /**
     * Deletes everything inside the cache folders; the folders stay.
     */
    @JvmStatic
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
