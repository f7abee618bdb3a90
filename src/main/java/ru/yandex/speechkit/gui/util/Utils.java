/*
 * Color and animation helpers for views: one sets a new alpha on a color while keeping its RGB,
 * and one builds a short fade.
 */
package ru.yandex.speechkit.gui.util;

import android.graphics.Color;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Utils {

    public static int getColorWithOpacity(float opacity, String colorString){
        return getColorWithOpacity(opacity, Color.parseColor(colorString));
    }

    public static int getColorWithOpacity(float opacity, int color){
        if(opacity < 0.0f || opacity > 1.0f)
            throw new IllegalArgumentException("opacity should be from 0.0 to 1.0: current: " + opacity);

        // Truncates rather than rounds: opacity 0.5 gives 127, and 1.0 gives 255.
        int alpha = (int) (opacity * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static ObjectAnimator getAlphaAnimator(View target, float valueTo) {
        // Only an end value is given, so the fade starts from the view's current alpha.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(target, "alpha", valueTo);
        // Duration in milliseconds.
        alphaAnimation.setDuration(150L);

        return alphaAnimation;
    }

}
