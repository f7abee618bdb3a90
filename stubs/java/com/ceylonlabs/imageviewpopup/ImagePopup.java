// Stand-in for the ImagePopup library: only the members this app calls.
package com.ceylonlabs.imageviewpopup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a drawable enlarged in a popup window.
 */
public class ImagePopup {
    private final Context context;
    private int windowWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
    private int windowHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
    private int backgroundColor = Color.BLACK;
    private boolean hideCloseIcon;
    private boolean imageOnClickClose;

    public ImagePopup(Context context) {
        this.context = context;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setHideCloseIcon(boolean hideCloseIcon) {
        this.hideCloseIcon = hideCloseIcon;
    }

    public void setImageOnClickClose(boolean imageOnClickClose) {
        this.imageOnClickClose = imageOnClickClose;
    }

    /**
     * Opens the popup showing the drawable.
     */
    public void initiatePopup(Drawable drawable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(backgroundColor);
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (imageOnClickClose) {
            image.setOnClickListener(v -> dialog.dismiss());
        }
        layout.addView(image, new FrameLayout.LayoutParams(windowWidth, windowHeight, Gravity.CENTER));
        if (!hideCloseIcon) {
            TextView close = new TextView(context);
            close.setText("✕");
            close.setTextSize(24);
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(v -> dialog.dismiss());
            layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Shows the dialog at once, unlike the ImagePopup library, where initiatePopup only
        // prepares the popup and a later viewPopup call shows it.
        dialog.show();
    }
}
