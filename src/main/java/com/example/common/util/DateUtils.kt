package com.example.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats and parses dates with SimpleDateFormat patterns, in the device's time zone.
 */
object DateUtils {

    @JvmStatic
    fun dateFormat(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    @JvmStatic
    fun dateParse(text: String, pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!
}
