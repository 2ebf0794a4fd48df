/*
 * Stand-in for MPAndroidChart's Easing (the library is not served here): easing functions for chart
 * animations; Linear moves at a constant rate.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    };
}
