/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed, slow physical pace. Each
 * smoothScrollToPosition call builds a new LinearSmoothScroller, gives it the target position and
 * starts it on this manager. The scroller's time per pixel comes from a constant divided by the
 * screen density.
 */
package kz.belviria.material.base.third;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSpeedLinearLayoutManager extends LinearLayoutManager {
	public CustomSpeedLinearLayoutManager(Context context) {
		super(context);
	}

	public CustomSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public CustomSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	/**
	 * Milliseconds a scroll spends per inch of travel. At 480 dpi that is 5000 / 480 ≈ 10.4 ms per
	 * pixel, so a 1080 px scroll takes about 11 s.
	 */
	private static final float MILLISECONDS_PER_INCH = 5000f;

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
									   int position) {
		LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return super.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// Dividing by densityDpi keeps the speed in inches per second the same on every
				// screen density.
				return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
			}
		};

		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}
}
