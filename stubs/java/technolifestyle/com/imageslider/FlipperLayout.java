// Stand-in for the image slider library: only the members this app calls.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider of {@link FlipperView} pages with a row of circles marking the current page; it turns
 * to the next page on its own every few seconds once a scroll time is set.
 */
public class FlipperLayout extends FrameLayout {
    private final List<FlipperView> flipperViews = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout circles;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!flipperViews.isEmpty()) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % flipperViews.size(), true);
            }
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private int scrollTimeInSec;

    public FlipperLayout(Context context) {
        this(context, null);
    }

    public FlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return flipperViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FlipperView view = flipperViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCircle(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        circles = new LinearLayout(context);
        circles.setGravity(Gravity.CENTER);
        addView(circles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void addFlipperView(FlipperView flipperView) {
        flipperViews.add(flipperView);
        viewPager.getAdapter().notifyDataSetChanged();
        View circle = new View(getContext());
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size, size / 2, size);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.WHITE);
        circle.setBackground(dot);
        circles.addView(circle, params);
        markCircle(viewPager.getCurrentItem());
    }

    private void markCircle(int position) {
        for (int i = 0; i < circles.getChildCount(); i++) {
            circles.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public void removeCircleIndicator() {
        circles.setVisibility(GONE);
    }

    public int getCurrentPagePosition() {
        return viewPager.getCurrentItem();
    }

    public void setScrollTimeInSec(int scrollTimeInSec) {
        this.scrollTimeInSec = scrollTimeInSec;
        handler.removeCallbacks(turnPage);
        if (scrollTimeInSec > 0 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setScrollTimeInSec(scrollTimeInSec);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
