/*
 * Converts dp to pixels with the system display metrics rather than an activity's; 8 dp at density
 * 2 gives 16 px.
 */
package com.example.common.view.video

import android.content.res.Resources
import android.util.TypedValue

object Utils {
    @JvmStatic
    fun dp2px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
