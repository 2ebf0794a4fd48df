/*
 * Stores the end compound drawable in clearDrawable, then shows or hides it by rewriting only the
 * end slot. Both focus changes and text changes recompute visibility. A finger released over the
 * padding band on the icon's side empties the text, and the text watcher then hides the icon
 * again.
 */
package com.example.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An EditText with a clear button at its end, shown while it has focus and holds text. Tapping the
 * button empties the field. The button is the layout's drawableEnd, or the system's delete icon.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * This is read during construction, before init hides the icon, so the layout's drawableEnd is
     * captured. Bounds are set because setCompoundDrawablesRelative uses them as given, unlike the
     * WithIntrinsicBounds variant.
     */
    private val clearDrawable: Drawable? =
        (compoundDrawablesRelative[2] ?: ContextCompat.getDrawable(context, android.R.drawable.ic_delete))
            ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }

    init {
        // The icon starts hidden, even when the layout supplies text, until focus or an edit shows
        // it.
        setClearIconVisible(false)
        setOnFocusChangeListener { _, hasFocus -> setClearIconVisible(hasFocus && length() > 0) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setClearIconVisible(visible: Boolean) {
        val drawables = compoundDrawablesRelative
        // The start, top and bottom drawables are passed back unchanged.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (visible) clearDrawable else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The live slot is read, so while the icon is hidden (null) a tap never clears the text.
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            val onIcon = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                event.x < totalPaddingStart
            } else {
                event.x > width - totalPaddingEnd
            }
            if (onIcon) {
                // Returning true consumes the release, so the base class never sees it.
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
