/*
 * Draws expanding, fading circles centred in the view, one per accepted power reading. A caller
 * asks canBeAdded before addCircle, which records start time and power; onDraw grows each circle
 * from minRadius toward the smaller half-dimension over one second, scaled by its power, and drops
 * it when done. Frames keep being requested only while playing and circles remain.
 */
package ru.yandex.speechkit.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles around the microphone icon that grow and fade out; each one is started by the voice
 * power (0..1), a louder voice giving a bigger circle.
 */
public class CirclesAnimationView extends View {

    private static final long CIRCLE_DURATION = 1000;
    private static final long MIN_INTERVAL = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> circles = new ArrayList<>();
    private float minRadius;
    private boolean playing;
    private boolean noSound;
    private long lastAdded;

    public CirclesAnimationView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public CirclesAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    /**
     * Without sound the circles are grey.
     */
    public void hasNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    /**
     * A new circle is drawn for an audible power, and not more often than every 150 ms.
     */
    public boolean canBeAdded(float power) {
        // With the last circle added at 1000 ms, a call at 1100 ms is refused and one at 1150 ms
        // is accepted, provided power is above 0 and playing is on.
        return playing && power > 0f && SystemClock.uptimeMillis() - lastAdded >= MIN_INTERVAL;
    }

    public void addCircle(float power) {
        lastAdded = SystemClock.uptimeMillis();
        // start time, power
        circles.add(new float[]{lastAdded, power});
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (!playing)
            circles.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        long now = SystemClock.uptimeMillis();
        int baseColor = noSound ? Color.LTGRAY : Color.parseColor("#FF3333");

        Iterator<float[]> iterator = circles.iterator();
        while (iterator.hasNext()) {
            float[] circle = iterator.next();
            // Elapsed time over the 1000 ms lifetime: a circle added 250 ms ago has progress 0.25.
            float progress = (now - (long) circle[0]) / (float) CIRCLE_DURATION;
            if (progress >= 1f) {
                iterator.remove();
                continue;
            }
            // Power scales how far the circle reaches: with minRadius 20, maxRadius 100, power 0.5
            // and progress 0.5, radius is 20 + 80 x 0.5 x 0.5 = 40.
            float radius = minRadius + (maxRadius - minRadius) * circle[1] * progress;
            paint.setColor(baseColor);
            // Alpha falls linearly from 80 to 0 over the lifetime, 40 half way.
            paint.setAlpha((int) (80 * (1f - progress)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // Without this the animation would stop after one frame; once every circle has expired it
        // stays still until addCircle or setPlaying invalidates again.
        if (playing && !circles.isEmpty())
            postInvalidateOnAnimation();
    }
}
