/*
 * Builds one equal-width TextView child per entry in SMILEYS and sends each child's click to
 * select with that child's index. select alone changes both the stored index and the children's
 * look, so the highlight and the reselected flag always agree with the last tap.
 */
package kz.belviria.features.print2card.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five faces, from terrible (0) to great (4). Tapping one selects it and tells the
 * listener which face it is and whether it was already selected.
 */
public class SmileRating extends LinearLayout {

    private static final String[] SMILEYS = {"\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE10", "\uD83D\uDE42", "\uD83D\uDE00"};

    private OnSmileySelectionListener listener;
    /**
     * -1 means nothing is tapped yet, so the first tap on any face reports reselected as false.
     */
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < SMILEYS.length; i++) {
            // A final copy gives each click lambda its own index instead of the changing loop
            // variable.
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(SMILEYS[i]);
            face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            face.setGravity(Gravity.CENTER);
            face.setAlpha(0.4f);
            face.setOnClickListener(v -> select(smiley));
            // Width 0 with weight 1 splits the row evenly among the faces.
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void select(int smiley) {
        // Compared before selected is overwritten: tapping face 2 twice reports false, then true.
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == smiley ? 1f : 0.4f);
            getChildAt(i).setBackgroundColor(i == smiley ? Color.parseColor("#EAF2FF") : Color.TRANSPARENT);
        }
        // With no listener the tap still moves the highlight.
        if (listener != null) listener.onSmileySelected(smiley, reselected);
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
