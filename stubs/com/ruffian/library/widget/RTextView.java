/*
 * Stand-in for RWidgetHelper's RTextView (the library is not served here): the app uses it only as a
 * TextView (text, clicks, visibility) and sets none of its styling attributes, so it is a plain
 * TextView subclass.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
