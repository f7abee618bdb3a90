package ru.yandex.speechkit.gui.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Press feedback for the recognizer screen's buttons.
 */
public class RippleDrawable {

    /**
     * Gives the view a background of color, and of pressedColor while it is pressed.
     */
    public static void createRipple(View view, int color, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(color));
        view.setBackground(background);
    }
}
