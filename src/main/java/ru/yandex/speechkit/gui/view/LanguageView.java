/*
 * A horizontal language carousel: one child view per language is placed in an inner container as
 * wide as all items, and the container's X position decides which item sits in the centre. After
 * the next layout, onConfigurationChanged stores one container X offset per item, each placing
 * that item in the centre. Drags move the container directly, while releases, flings and taps
 * animate it to the offset of currentPosition through an ObjectAnimator that drives animate().
 * updateItemsView scales and highlights items by their distance from the centre. setLanguages and
 * that first layout must happen before any touch or onResume, since those read container and
 * containerOffsets.
 */
package ru.yandex.speechkit.gui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.speechkit.gui.ResourceRegistery;
import ru.yandex.speechkit.gui.SupportedLanguage;

public class LanguageView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = LanguageView.class.getSimpleName();

    /**
     * Links the animator's 0..1 progress to animate(); get returns the last progress that was
     * applied.
     */
    private FloatProperty<LanguageView> animateProperty = new FloatProperty<LanguageView>("animateProperty") {
        @Override
        public void setValue(LanguageView object, float value) {
            object.animate(value);
        }

        @Override
        public Float get(LanguageView object) {
            return object.animationProgress;
        }
    };
    /**
     * Gesture state is per touch: onDown fills currentPos and its two neighbours, and onScroll
     * uses them as bounds for the container X.
     */
    GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        private int prevPos;
        private int nextPos;
        private int currentPos;
        private boolean isFirstTouch;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // On the first scroll of a gesture, the side opposite the drag is narrowed to the
            // starting item, so one drag reaches at most one neighbour. Example: itemWidth 100,
            // offsets 150, 50, -50, -150; at item 2 a leftward drag (distanceX > 0) allows X in
            // [-150, -50).
            if (isFirstTouch) {
                if(distanceX >= 0) {
                    nextPos = currentPos;
                } else {
                    prevPos = currentPos;
                }
                isFirstTouch = false;
            }

            float deltaOffset;
            // Each scroll event moves the container by at most itemWidth / 20, so a 100px item
            // allows 5px per event.
            if(distanceX > 0) {
                deltaOffset = Math.min(itemWidth / 20, distanceX);
            } else {
                deltaOffset = Math.max(-itemWidth / 20, distanceX);
            }
            float newX = ViewHelper.getX(container) - deltaOffset;
            float maxX = containerOffsets.get(prevPos);
            float minX = containerOffsets.get(nextPos);
            // A move that would leave the range is dropped instead of clamped, and the upper bound
            // is exclusive.
            if(newX >= maxX && newX < minX) {
                ViewHelper.setX(container, newX);
                updateItemsView();
            }
            // Set even when the move was rejected; onInterceptTouchEvent uses it to claim the
            // ending ACTION_UP.
            isScrolling = true;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A negative velocityX is a leftward fling and goes to the higher index, but only if
            // that neighbour differs from the start (not at the last item); otherwise the nearest
            // item wins.
            if(velocityX < 0 && currentPos < prevPos) {
                currentPosition = prevPos;
            } else if(velocityX > 0 && currentPos > nextPos) {
                currentPosition = nextPos;
            } else {
                currentPosition = getCurrentPositionByOffset();
            }

            // Marks the gesture as a fling so onInterceptTouchEvent does not also claim the
            // ACTION_UP.
            isFling = true;
            scrollToCurrentPosition();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // At either end the neighbour equals currentPos, which pins that bound. Returning
            // false leaves the down event to the children, so item clicks still work.
            currentPos = getCurrentPositionByOffset();
            nextPos = currentPos > 0 ? currentPos - 1 : currentPos;
            prevPos = currentPos < languages.size() - 1 ? currentPos + 1 : currentPos;
            isScrolling = false;
            isFling = false;
            isFirstTouch = true;
            return false;
        }
    });
    float maxFlingVelocity;
    private ResourceRegistery R;
    private List<SupportedLanguage> languages;
    private ObjectAnimator mCurrentAnimator;
    private List<Float> containerOffsets;
    private float startPosition;
    private float endPosition;
    /**
     * Last progress from 0 to 1 applied by animate().
     */
    private float animationProgress = 0f;
    private int disabledTextColor;
    private float itemWidth;
    private OnClickListener onLanguageClickListener;
    /**
     * Vertical title shift in pixels that a fully centred item gets.
     */
    private int textTranslation;
    private LinearLayout container;
    private boolean isScrolling;
    private boolean isFling;
    private int currentPosition;
    private boolean isInit;

    public LanguageView(Context context) {
        super(context);
        init(context);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        R = ResourceRegistery.getInstance();
        textTranslation = getResources().getDimensionPixelSize(R.get("dimen", "ysk_language_item_text_margin_top"));
        disabledTextColor = Color.parseColor("#DDDDDD");
        itemWidth = getResources().getDimension(R.get("dimen", "ysk_language_item_width"));
    }

    /**
     * Order matters: views are built before the index is chosen, and offsets are computed later,
     * on layout.
     */
    public void initialize(List<SupportedLanguage> languages, SupportedLanguage language,
            OnClickListener listener, int width) {
        onLanguageClickListener = listener;
        setLanguages(languages);
        selectLanguage(language);
        onConfigurationChanged(width);
    }

    public void setOnLanguageClickListener(OnClickListener onLanguageClickListener) {
        this.onLanguageClickListener = onLanguageClickListener;
    }

    private void startAnimation(long duration) {
        // A running move is cancelled, so the new one starts from where the container is.
        if(isAnimationRuning()) {
            mCurrentAnimator.cancel();
        }

        // Each animation runs linearly from wherever the container is now to the offset of
        // currentPosition.
        startPosition = ViewHelper.getX(container);
        endPosition = containerOffsets.get(currentPosition);
        animationProgress = 0;
        mCurrentAnimator = ObjectAnimator.ofFloat(this, animateProperty, 0, 1);
        mCurrentAnimator.setDuration(duration);
        mCurrentAnimator.setInterpolator(new LinearInterpolator());
        mCurrentAnimator.start();
    }

    private boolean isAnimationRuning() {
        return mCurrentAnimator != null && mCurrentAnimator.isRunning();
    }

    private void animate(float value) {
        animationProgress = value;

        // Example: start -50, end -150, value 0.5 gives offset 50, so X becomes -100.
        float offset = (startPosition - endPosition) * value;
        ViewHelper.setX(container, startPosition - offset);

        updateItemsView();
    }

    private void updateItemsView() {
        float currentX = ViewHelper.getX(container);
        // Items more than itemWidth from the centre are skipped and keep their last state.
        // Example: dX 25 with width 100 gives progress 0.75.
        for (int i = 0, size = containerOffsets.size(); i < size; i++) {
            float dX = Math.abs(containerOffsets.get(i) - currentX);
            if(dX > itemWidth) {
                continue;
            }
            float selectProgress = 1 - dX / itemWidth;

            // Child index i matches offset index i because setLanguages adds one child per
            // language in order, with its ViewHolder as the tag.
            setItemState((ViewHolder) container.getChildAt(i).getTag(), selectProgress);
        }
    }

    private void setItemState(ViewHolder viewHolder, float selectProgress) {
        // Progress 1 gives icon scale 1.4, title scale 1.2 and full title shift; 0.5 gives 1.2 and
        // 1.1.
        float titleTranslateY = textTranslation*selectProgress;
        float iconScale = 1 + (1.4f - 1)*selectProgress;
        float titleScale = 1 + (1.2f - 1)*selectProgress;

        ViewHelper.setScaleX(viewHolder.icon, iconScale);
        ViewHelper.setScaleY(viewHolder.icon, iconScale);
        ViewHelper.setTranslationY(viewHolder.title, titleTranslateY);
        ViewHelper.setScaleX(viewHolder.title, titleScale);
        ViewHelper.setScaleY(viewHolder.title, titleScale);

        // Highlight switches only when progress passes 0.5.
        viewHolder.setSelected(selectProgress > 0.5f);
    }

    /**
     * Only sets the index; the container moves on the next layout or animation. Null picks the
     * first item.
     */
    public void selectLanguage(SupportedLanguage language) {
        if(language == null) {
            currentPosition = 0;
        } else {
            currentPosition = languages.indexOf(language);
        }
    }

    /**
     * Offsets need the laid-out view, so they are computed on the next global layout, and the
     * listener removes itself so this runs once per call.
     */
    public void onConfigurationChanged(final int witdh) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                containerOffsets = getOffsets((witdh - itemWidth) / 2);

                ViewHelper.setX(container, containerOffsets.get(currentPosition));
            }
        });
    }

    /**
     * Each later item needs the container one itemWidth further left, so offsets fall by itemWidth
     * per index.
     */
    private List<Float> getOffsets(float startOffset) {
        List<Float> offsets = new ArrayList<>();
        offsets.add(startOffset);
        for (int i = 1; i < languages.size(); i++) {
            offsets.add(startOffset - i * itemWidth);
        }

        return offsets;
    }

    /**
     * Replaces all children. Each item's id is its index, which onClick uses as the position, and
     * titles start in the unselected colour.
     */
    public void setLanguages(List<SupportedLanguage> languages) {
        removeAllViews();
        int id = 0;

        container = new LinearLayout(getContext());
        Resources resources = getResources();
        ResourceRegistery rr = ResourceRegistery.getInstance();

        this.languages = languages;
        int availableHeight = resources.getDimensionPixelSize(rr.get("dimen", "ysk_language_item_height"));
        int availableWidth = resources.getDimensionPixelSize(rr.get("dimen", "ysk_language_item_width"));
        for (SupportedLanguage lang : languages) {
            View v = View.inflate(getContext(), rr.get("layout", "ysk_layout_language_item"), null);

            v.setId(id++);
            ViewHolder viewHolder = new ViewHolder(v);
            viewHolder.container.setOnClickListener(this);
            viewHolder.container.setTag(viewHolder);

            viewHolder.icon.setImageResource(lang.getDrawableRes(rr));
            viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            viewHolder.title.setText(lang.getTitleRes(rr));
            viewHolder.title.setTextColor(disabledTextColor);

            container.addView(v);
            LayoutParams params = (LayoutParams) v.getLayoutParams();
            params.height = availableHeight;
            params.width = availableWidth;
        }
        // The container is sized to exactly one item width per language, so the offsets line up
        // with the children.
        LayoutParams params = new LayoutParams(availableWidth * languages.size(),
                resources.getDimensionPixelSize(rr.get("dimen", "ysk_language_container_height")));
        container.setLayoutParams(params);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
    }

    /**
     * Taps are ignored while animating. Tapping the centred item forwards to the listener; any
     * other item scrolls there at 300ms per item, so moving from 1 to 4 takes 900ms.
     */
    @Override
    public void onClick(View viewHolder) {
        if(isAnimationRuning()) {
            return;
        }

        int newPosition = viewHolder.getId();

        if(currentPosition == newPosition) {
            onLanguageClickListener.onClick(viewHolder);
            return;
        }

        int oldPosition = currentPosition;
        currentPosition = newPosition;

        long duration = Math.abs(currentPosition - oldPosition) * 300L;
        startAnimation(duration);
    }

    /**
     * Highlights the current item once, because updateItemsView only runs when the container
     * moves.
     */
    public void onResume() {
        if(!isInit) {
            isInit = true;
            setItemState((ViewHolder) container.getChildAt(currentPosition).getTag(), 1f);
        }
    }

    public SupportedLanguage getLanguage() {
        return languages.get(currentPosition);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Also claims the ACTION_UP that ends a plain drag, so the child under the finger does not
        // get a click after a scroll.
        return mGestureDetector.onTouchEvent(ev) || !isFling && isScrolling && ev.getAction() == MotionEvent.ACTION_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while an animation runs.
        if(isAnimationRuning()) {
            return false;
        }

        // A release that the detector did not consume as a fling snaps to the nearest item.
        if(!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            currentPosition = getCurrentPositionByOffset();
            scrollToCurrentPosition();
        }
        super.onTouchEvent(event);
        return true;
    }

    private void scrollToCurrentPosition() {
        float currentX = ViewHelper.getX(container);
        float targetX = containerOffsets.get(currentPosition);

        // Duration scales with the distance left: 150px with itemWidth 100 gives progress 1.5,
        // which is 450ms.
        scrollToCurrentPosition(Math.abs(currentX - targetX) / itemWidth);
    }

    private void scrollToCurrentPosition(float progress) {
        long duration = (long) (300*progress);
        startAnimation(duration);
    }

    /**
     * Item i owns the half-open window [offset - w/2, offset + w/2). An X outside every window
     * falls back to index 0.
     */
    private int getCurrentPositionByOffset() {
        int currentPos = 0;

        float currentX = ViewHelper.getX(container);
        for (int i = 0, size = containerOffsets.size(); i < size; i++) {
            float min = containerOffsets.get(i) - itemWidth / 2f;
            float max = min + itemWidth;
            if(currentX >= min && currentX < max) {
                currentPos = i;
                break;
            }
        }
        return currentPos;
    }

    /**
     * Tracks selection so the background and colour change only when the state actually flips.
     */
    private class ViewHolder {
        ImageView icon;
        TextView title;
        View container;
        boolean isSelected = false;

        ViewHolder(View v) {
            // R here is the ResourceRegistery field that resolves ids by name, not the generated
            // resource class.
            this.icon = (ImageView) v.findViewById(R.get("id", "language_icon"));
            this.title = (TextView) v.findViewById(R.get("id", "language_title"));
            this.container = v;
        }

        public void setSelected(boolean isSelected) {
            if(this.isSelected && !isSelected) {
                icon.setBackgroundResource(0);
                title.setTextColor(disabledTextColor);
            } else if(!this.isSelected && isSelected) {
                icon.setBackgroundResource(R.get("drawable", "ysk_selected_language_background"));
                title.setTextColor(Color.BLACK);
            }
            this.isSelected = isSelected;
        }
    }
}
