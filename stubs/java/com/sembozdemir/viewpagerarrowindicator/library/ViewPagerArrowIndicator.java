// Stand-in for the ViewPagerArrowIndicator library: only the members this app calls.
package com.sembozdemir.viewpagerarrowindicator.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Lays a left and a right arrow over the pager it is bound to; tapping one turns the page, and
 * each arrow shows only while there is a page on its side.
 */
public class ViewPagerArrowIndicator extends FrameLayout {
    private TextView left;
    private TextView right;

    public ViewPagerArrowIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final ViewPager viewPager) {
        if (left == null) {
            left = arrow("‹", Gravity.START | Gravity.CENTER_VERTICAL);
            right = arrow("›", Gravity.END | Gravity.CENTER_VERTICAL);
        }
        left.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        right.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update(viewPager);
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> update(viewPager));
        update(viewPager);
    }

    private TextView arrow(String text, int gravity) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(36);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad, pad, pad);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return arrow;
    }

    private void update(ViewPager viewPager) {
        int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        int current = viewPager.getCurrentItem();
        left.setVisibility(current > 0 ? VISIBLE : INVISIBLE);
        right.setVisibility(current < count - 1 ? VISIBLE : INVISIBLE);
    }
}
