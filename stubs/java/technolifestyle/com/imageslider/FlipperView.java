// Stand-in for the image slider library: only the members this app calls.
package technolifestyle.com.imageslider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One page of a {@link FlipperLayout}: an image that reports taps.
 */
public class FlipperView extends FrameLayout {
    private final ImageView imageView;
    private OnFlipperClickListener onFlipperClickListener;

    public FlipperView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (onFlipperClickListener != null) {
                onFlipperClickListener.onFlipperClick(this);
            }
        });
    }

    /**
     * Shows the drawable, then lets the callback set up the image view (e.g. load the real picture).
     */
    public FlipperView setImageDrawable(Drawable drawable, Function2<ImageView, Drawable, Unit> onImageLoaded) {
        imageView.setImageDrawable(drawable);
        if (onImageLoaded != null) {
            onImageLoaded.invoke(imageView, drawable);
        }
        return this;
    }

    public FlipperView setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        return this;
    }

    public FlipperView setOnFlipperClickListener(OnFlipperClickListener onFlipperClickListener) {
        this.onFlipperClickListener = onFlipperClickListener;
        return this;
    }

    public interface OnFlipperClickListener {
        void onFlipperClick(FlipperView flipperView);
    }
}
