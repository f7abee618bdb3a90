// Stand-in for the Alerter library (com.tapadoo.alerter), which no registry here serves. It holds
// only the members the app calls: create(Activity), setText, setBackgroundColor(colour res),
// setIcon(drawable res) and show(). show() really adds a banner (icon + text) at the top of the
// activity's content FrameLayout; it goes away after DURATION_MS or when tapped.
package com.tapadoo.alerter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {

    /** How long a shown alert stays before it is removed. */
    public static final long DURATION_MS = 3000L;

    private static final String TAG = "Alerter";
    /** Tag set on the banner view, so a new alert replaces one still showing. */
    private static final String VIEW_TAG = "com.tapadoo.alerter.Alerter";

    private final Activity activity;
    private CharSequence text;
    private int backgroundColorRes;
    private int iconRes;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /** @param colorRes a colour resource id, resolved when shown. */
    public Alerter setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    /** @param iconRes a drawable resource id, resolved when shown. */
    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /** Shows the alert on the activity's UI thread; does nothing if the activity is null or finishing. */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "not shown, no live activity: " + text);
            return;
        }
        activity.runOnUiThread(this::addBanner);
    }

    private void addBanner() {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        View old = parent.findViewWithTag(VIEW_TAG);
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }

        Resources res = activity.getResources();
        int pad = Math.round(16 * res.getDisplayMetrics().density);
        LinearLayout banner = new LinearLayout(activity);
        banner.setTag(VIEW_TAG);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(pad, pad, pad, pad);
        banner.setClickable(true);
        if (backgroundColorRes != 0) {
            try {
                banner.setBackgroundColor(res.getColor(backgroundColorRes, activity.getTheme()));
            } catch (Resources.NotFoundException ignored) {
                // placeholder id missing at run time: keep the default background
            }
        }
        if (iconRes != 0) {
            try {
                Drawable icon = res.getDrawable(iconRes, activity.getTheme());
                ImageView iconView = new ImageView(activity);
                iconView.setImageDrawable(icon);
                iconView.setPadding(0, 0, pad, 0);
                banner.addView(iconView);
            } catch (Resources.NotFoundException ignored) {
                // placeholder id missing at run time: no icon
            }
        }
        TextView textView = new TextView(activity);
        textView.setText(text);
        banner.addView(textView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        ViewGroup.LayoutParams lp = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(banner, lp);
        banner.bringToFront();

        Runnable remove = () -> {
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        };
        banner.setOnClickListener(v -> remove.run());
        new Handler(Looper.getMainLooper()).postDelayed(remove, DURATION_MS);
    }
}
