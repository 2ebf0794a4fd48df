/*
 * Stand-in for rclayout's RCImageView (the library is not served here): the app uses it only as an
 * ImageView (a Glide target and a click target) and sets none of its corner attributes, so it is a
 * plain ImageView subclass.
 */
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
