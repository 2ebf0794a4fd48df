/*
 * Formats byte counts for display. Values under 1024 stay in bytes; larger ones are divided by
 * 1024 until they fall under 1024 or reach TB.
 */
package com.example.common.util

import java.util.Locale

object Tools {

    /**
     * Human-readable size with one decimal: 1536 gives "1.5 KB", 500 gives "500 B".
     */
    @JvmStatic
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var size = bytes / 1024.0
        var unit = 0
        // Example: 3145728 bytes is 3072 KB, which is still 1024 or more, so it becomes 3.0 MB.
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit])
    }
}
