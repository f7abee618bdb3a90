/*
 * Swiping is on by default; setSwipeable(false) makes both touch handlers report nothing handled,
 * so the pager neither steals touches from its pages nor scrolls, and only code can change the
 * page.
 */
package kz.belviria.features.print2card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be made to change only from code, not by swiping.
 */
public class MaterialViewPager extends ViewPager {

    private boolean swipeable = true;

    public MaterialViewPager(Context context) {
        super(context);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off this returns false before calling super, so the touch goes on to the
        // child views.
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }
}
