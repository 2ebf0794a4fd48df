/*
 * Floors to at most two decimals, e.g. 3.456 gives "3.45".
 */
package com.example.common.ktx

import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.noMoreThanTwoDigits(): String =
    DecimalFormat("0.##").apply { roundingMode = RoundingMode.FLOOR }.format(this)
