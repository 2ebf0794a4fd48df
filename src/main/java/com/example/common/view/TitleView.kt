/*
 * Builds its children in code instead of inflating a layout: a back image at the left edge and a
 * TextView centred in the parent. The title is first read from the android:text attribute, and
 * setTitleContent replaces it later.
 */
package com.example.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.R

/**
 * A title bar: a back arrow that closes the screen and a centred title, first taken from the
 * layout's android:text.
 */
class TitleView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val titleText = TextView(context)

    init {
        val back = ImageView(context)
        back.setImageResource(R.drawable.ic_back)
        back.scaleType = ImageView.ScaleType.CENTER
        // This finishes the screen only when the view's context is an Activity. Otherwise the tap
        // does nothing.
        back.setOnClickListener { (context as? Activity)?.finish() }
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            // 12 is in raw pixels, not dp.
            leftMargin = 12
        })
        titleText.textSize = 18f
        titleText.gravity = Gravity.CENTER
        // Without an android:text attribute, or without attrs at all, the title starts empty.
        titleText.text = attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "text") ?: ""
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
        })
    }

    fun setTitleContent(title: String) {
        titleText.text = title
    }
}
