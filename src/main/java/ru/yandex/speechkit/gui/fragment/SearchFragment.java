/*
 * Runs the listening screen of a speech recognition flow. On resume it makes sure the record-audio
 * permission is held, then creates and starts one Recognizer whose callbacks move the UI through
 * waiting, speaking and analyzing states. Each callback first checks that it comes from the
 * recognizer stored in the field. That field is cleared on cancel, error and final result, so late
 * events from a discarded recognizer are dropped. Voice power drives the circle animation, and
 * partial results appear in a scrolling text area that replaces the title. The final recognition
 * finishes the hosting RecognizerActivity, opens a result list, or switches to an error or
 * language screen.
 */
package ru.yandex.speechkit.gui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.RecognitionHypothesis;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.RecognizerListener;
import ru.yandex.speechkit.SpeechKit;
import ru.yandex.speechkit.gui.RecognizerActivity;
import ru.yandex.speechkit.gui.ResourceRegistery;
import ru.yandex.speechkit.gui.callback.DefaultRecognizerListener;
import ru.yandex.speechkit.gui.util.ConfigUtil;
import ru.yandex.speechkit.gui.util.Utils;
import ru.yandex.speechkit.gui.view.CirclesAnimationView;

public class SearchFragment extends BaseFragment {

    public static final String TAG = SearchFragment.class.getName();

    /**
     * Matched in onRequestPermissionsResult to tell this fragment's audio permission request from
     * others passed to super.
     */
    private static final int REQUEST_PERMISSION_CODE = 255;

    private CirclesAnimationView circles;
    private ImageView image;
    private ImageView progress;
    /**
     * Holds the running rotation of the progress image so it can be cancelled before a new one
     * starts or when the image is hidden.
     */
    private Animator progressAnimator;
    private RelativeLayout mPartialResultContainer;
    private TextView mPartialResult;
    private Recognizer recognizer;

    /**
     * Defaults to true but is overwritten from ConfigUtil in onCreate.
     */
    private boolean mShowPartialResult = true;
    
    /**
     * -1 means no title height has been reported yet; otherwise onCreateView reapplies the stored
     * height when the view is rebuilt.
     */
    private int currentTitleHeight = -1;

    /**
     * Total time in milliseconds spread across the letters still to be revealed, not a per-letter
     * delay.
     */
    final int LETTERS_ANIMATION_DURATION = 250;
    String mTextToAnimate; // current text
    /**
     * Length of the prefix of mTextToAnimate that the next animation frame will show; it is
     * incremented as each frame runs.
     */
    int mDisplayedLettersCount;
    int mLetterRedrawDelay;
    /**
     * Created with the looper of the thread that constructs the fragment; it schedules the
     * letter-by-letter frames.
     */
    final Handler mHandler = new Handler();
    private boolean mShowResultsList = true;

    /**
     * Shared by every recognizer this fragment creates, which is why each callback compares its
     * argument with the current field.
     */
    private RecognizerListener recognizerListener = new DefaultRecognizerListener() {
        @Override
        public void onRecordingBegin(final Recognizer recognizer) {
            ConfigUtil.debugLog(TAG, "onRecordingBegin");
            // A cancelled or finished recognizer may still deliver events; after the field is
            // reset to null or replaced, they no longer match and are ignored.
            if (SearchFragment.this.recognizer != recognizer) {
                Log.e(TAG, "onRecordingBegin: callback from wrong recognizer");
                return;
            }
            final ResourceRegistery r = ResourceRegistery.getInstance();
            setTitle(getString(r.get("string", "ysk_gui_speak")));
            setIconVisibility(true);
            setCirclesVisibility(true);
            setProgressBarVisibility(false);
            showMainButton();
            showLangButton();
        }

        @Override
        public void onRecordingDone(final Recognizer recognizer) {
            ConfigUtil.debugLog(TAG, "onRecordingDone");
            if (SearchFragment.this.recognizer != recognizer) {
                ConfigUtil.debugLog(TAG, "onRecordingDone: callback from wrong recognizer");
                return;
            }

            onRecordingDoneState();
        }

        @Override
        public void onPowerUpdated(final Recognizer recognizer, final float power) {
            if (SearchFragment.this.recognizer != recognizer) {
                ConfigUtil.debugLog(TAG, "onPowerUpdated: callback from wrong recognizer");
                return;
            }
            final ResourceRegistery r = ResourceRegistery.getInstance();
            // Clamps power into 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0 before it reaches
            // the circles view.
            final float normalizedPower = Math.max(Math.min(power, 1.0f), 0.0f);
            if (normalizedPower >= -1.0f) {
                circles.hasNoSound(false);
                image.setImageResource(r.get("drawable", "ysk_ic_mic"));
                setTitle(getString(r.get("string", "ysk_gui_speak")));
                // The circles view decides whether this power level is allowed to add another
                // ring.
                if (circles.canBeAdded(normalizedPower)) {
                    circles.addCircle(normalizedPower);
                }
            }
        }

        @Override
        public void onError(final Recognizer recognizer, final Error error) {
            ConfigUtil.debugLog(TAG, "on recognition error: " + error.getString());
            if (SearchFragment.this.recognizer != recognizer) {
                ConfigUtil.debugLog(TAG, "onError: callback from wrong recognizer");
                return;
            }

            // Clearing the field makes main button taps and onPause no-ops, and lets the next
            // createAndStartRecognizer build a fresh recognizer.
            SearchFragment.this.recognizer = null;

            final RecognizerActivity activity = (RecognizerActivity) getActivity();
            // The fragment may already be detached, in which case no screen change is attempted.
            if (activity == null) {
                return;
            }
            final int errorCode = error.getCode();
            switch (errorCode) {
                // Error code 9 is handled as a cancellation of the activity rather than shown as
                // an error screen.
                case 9: {
                    activity.onCancel(false);
                    break;
                }
                // For error code 15 the outcome depends on whether SpeechKit reports any supported
                // language for the activity's model.
                case 15: {
                    // If there is no languages for this model - finish with error
                    if (SpeechKit.getInstance().getSupportedLanguages(activity.getModel()).isEmpty()) {
                        activity.finishWithError(new Error(15,
                                "There is no languages for model " + activity.getModel()));
                    } else {
                        showLanguageScreen();
                    }
                    break;
                }
                default:
                    showErrorFragment(error);
            }
        }

        @Override
        public void onRecognitionDone(final Recognizer recognizer, final Recognition recognition) {
            ConfigUtil.debugLog(TAG, "onRecognitionDone: " + recognition.toString());
            if (SearchFragment.this.recognizer != recognizer) {
                ConfigUtil.debugLog(TAG, "onRecognitionDone: callback from wrong recognizer");
                return;
            }

            // Cleared before branching so no further callbacks from this recognizer reach the UI.
            SearchFragment.this.recognizer = null;

            final ResourceRegistery r = ResourceRegistery.getInstance();
            final RecognitionHypothesis[] hypotheses = recognition.getHypotheses();
            // An empty list shows a repeatable no-match error, and a single hypothesis or a
            // disabled list finishes at once with the first normalized text.
            if (hypotheses.length == 0) {
                final String error = getString(r.get("string", "ysk_gui_no_match"));
                switchFragment(ErrorFragment.newInstance(error, "ysk_ic_repeat", null), false, ErrorFragment.TAG);
            } else if (hypotheses.length == 1 || !mShowResultsList) {
                ((RecognizerActivity) getActivity()).finishWithResult(hypotheses[0].getNormalized());
            } else {
                final ArrayList<String> sHypotheses = new ArrayList<String>();
                for (RecognitionHypothesis hypothesis : hypotheses) {
                    // Only hypotheses with non-negative confidence are listed, so the list can be
                    // shorter than the array; confidences 0.9, -1 and 0.4 give two entries.
                    if (hypothesis.getConfidence() >= 0.0f) {
                        sHypotheses.add(hypothesis.getNormalized());
                    }
                }
                switchFragment(ResultFragment.newInstance(sHypotheses), true);
            }
        }

        @Override
        public void onPartialResults(final Recognizer recognizer, final Recognition recognition, final boolean last) {
            // Unlike the other callbacks, this one has no recognizer identity check and is gated
            // only by the partial-results flag.
            if (mShowPartialResult) {
                setPartialResult(recognition.getBestResultText());
            }
        }
    };

    @Override
    protected View getFragmentLayout(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.get("layout", "ysk_fragment_search"), container, false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config flags are copied once per fragment creation, so later changes to ConfigUtil do
        // not affect a live fragment.
        mShowPartialResult = ConfigUtil.showPartialResults;
        mShowResultsList = ConfigUtil.showResultsList;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mPartialResultContainer = (RelativeLayout) view.findViewById(R.get("id", "fragment_partial_result_container"));

        mPartialResult = (TextView) view.findViewById(R.get("id", "fragment_partial_result_title"));
        // Lets the user scroll long partial text, while setPartialResultText scrolls to the last
        // line on each update.
        mPartialResult.setMovementMethod(new ScrollingMovementMethod());

        // Reapplies a height that updateTitleContainer stored before this view existed or before
        // it was recreated.
        if (currentTitleHeight != -1) {
            setPartialResultContainerHeight(currentTitleHeight);
        }

        return view;
    }

    @Override
    protected String getTitle() {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        return getString(r.get("string", "ysk_gui_speak"));
    }

    @Override
    protected String getMainButtonTitle() {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        return getString(r.get("string", "ysk_gui_ready"));
    }

    @Override
    protected void onMainButtonClick() {
        // The field is null after cancel, error or final result, and in those cases the tap does
        // nothing.
        if (recognizer != null) {
            recognizer.finishRecording();
        }
    }

    @Override
    protected View getContent(final ViewGroup parent, final LayoutInflater inflater) {
        final ResourceRegistery r = ResourceRegistery.getInstance();

        final View content = inflater.inflate(r.get("layout", "ysk_layout_search_content"), null);

        circles = (CirclesAnimationView) content.findViewById(r.get("id", "speech_titles"));

        image = (ImageView) content.findViewById(r.get("id", "speech_mic_back"));
        // Tapping the microphone image does the same as the main button and ends recording.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onMainButtonClick();
            }
        });

        progress = (ImageView) content.findViewById(r.get("id", "speech_progress"));
        progress.setBackgroundDrawable(createProgressBackground());
        progress.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The screen starts in the waiting state with a spinning progress ring until
        // onRecordingBegin switches to the speaking state.
        onRecordingStartingState();

        // The content fades in from fully transparent to opaque.
        ViewHelper.setAlpha(content, 0);
        Utils.getAlphaAnimator(content, 1).start();

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission is checked on every resume because onPause cancels the recognizer and
        // each resume needs a new one.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[] { Manifest.permission.RECORD_AUDIO },
                    REQUEST_PERMISSION_CODE);
        } else {
            createAndStartRecognizer();
        }
    }

    @Override
    public void onPause() {
        // Cancelling on pause stops capture while the screen is not visible and nulls the field so
        // the next resume starts over.
        cancel();
        super.onPause();
    }

        @Override
        public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                               @NonNull final int[] grantResults) {
            switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // Recognition starts only when exactly one result came back and it is a grant;
                // anything else finishes the activity with error code 4.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createAndStartRecognizer();
                } else {
                    ((RecognizerActivity) getActivity()).finishWithError(
                            new Error(4, "Record audio permission were not granted."));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    /**
     * A second call does nothing because the first call sets the field to null.
     */
    public void cancel() {
        ConfigUtil.debugLog(TAG, "cancel");
        if (recognizer != null) {
            recognizer.cancel();
            recognizer = null;
        }
    }

    private void createAndStartRecognizer() {
        // The null check keeps a second recognizer from being started if both onResume and the
        // permission result reach this method.
        if (recognizer == null) {
            final RecognizerActivity activity = (RecognizerActivity) getActivity();
            recognizer =
                    Recognizer.create(ConfigUtil.getLanguage(activity), activity.getModel(), recognizerListener);
            recognizer.start();
        }
    }

    private ObjectAnimator createRotateAnimator(final View target) {
        // Rotates from the current angle to 360 degrees beyond it, once per second, repeating
        // forever with a linear interpolator so the speed stays constant.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation",
                ViewHelper.getRotation(target) + 360f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    private Drawable createProgressBackground() {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        // A yellow arc sweeping 175 degrees from angle 0 forms the visible part of the spinner.
        final ShapeDrawable slise = new ShapeDrawable(new ArcShape(0f, 175f));
        slise.getPaint().setColor(Color.parseColor("#fbd75c"));

        final int dimention = getResources().getDimensionPixelSize(
                r.get("dimen", "ysk_default_circle_thin"));
        // In a LayerDrawable a layer's padding insets the layers after it, so the white circle is
        // inset by this thin-circle size and only a rim of the arc shows around it.
        slise.setPadding(dimention, dimention, dimention, dimention);

        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.WHITE);

        // Order matters: the circle is drawn over the slice.
        final Drawable[] layers = new Drawable[] { slise, circle };
        return new LayerDrawable(layers);
    }

    private void setPartialResult(final String result) {
        // Null or empty text hides the partial-result area and brings back the normal title.
        if (result == null || result.length() < 1) {
            mPartialResultContainer.setVisibility(View.INVISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
        } else {
            if (mShowPartialResult) {

                setPartialResultText(result);
            }
            mPartialResultContainer.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.INVISIBLE);
        }
    }

    /** sets the text and scrolls it so that the last line is visible */
    private void setPartialResultText(final String result) {
        mPartialResult.setText(result);
        // Posted so the scroll runs after setText has produced a new Layout; the layout may still
        // be null, in which case nothing scrolls.
        mPartialResult.post(new Runnable() {
            @Override
            public void run() {
                if(mPartialResult == null) return;
                final Layout layout = mPartialResult.getLayout();
                if (layout == null) {
                    return;
                }
                // Bottom of the last line minus visible height; four 50px lines in a 120px view
                // give 200 - 120 = 80, so the view scrolls 80px down.
                final int scrollAmount = layout.getLineTop(mPartialResult.getLineCount()) - mPartialResult.getHeight();
                if (scrollAmount > 0) {
                    mPartialResult.scrollTo(0, scrollAmount);
                } else {
                    mPartialResult.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Returns the length of the shared prefix, for example "hello" and "help" give 3, and "ab" and
     * "abc" give 2.
     */
    private static int findCommonStringsPart(final String str1, final String str2) {
        final int length = Math.min(str1.length(), str2.length());
        for (int i = 0; i < length; i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                return i;
            }
        }
        return length;
    }

    private void setPartialResultTextAnimated(final String result) {
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, mTextToAnimate)) {
            // do nothing, result is the same that we are animating now
            return;
        }

        // Drops pending frames of the previous text before the counters are reset for the new one.
        mHandler.removeCallbacks(setPartialResultLetter);

        if (!TextUtils.isEmpty(mTextToAnimate)) {
            // find common part, so that we do not show letters again that have been already shown
            mDisplayedLettersCount = findCommonStringsPart(mTextToAnimate, result);
        } else {
            mDisplayedLettersCount = 0;
        }

        mTextToAnimate = result;

        // Going from "hello" to "help" leaves 4 - 3 = 1 letter, and animating "abcde" from empty
        // leaves 5.
        final int remainingLetterCount = mTextToAnimate.length() - mDisplayedLettersCount;

        if (remainingLetterCount > 0) {
            // calculate delay between letters
            mLetterRedrawDelay = LETTERS_ANIMATION_DURATION / remainingLetterCount;
            mHandler.postDelayed(setPartialResultLetter, 0);
        } else {
            setPartialResultText(mTextToAnimate);
        }
    }

    /**
     * Shows the prefix of the current length and then increments it; with "help" and count 3 it
     * shows "hel" and then "help", and stops once the count passes the length.
     */
    final private Runnable setPartialResultLetter = new Runnable() {
        @Override
        public void run() {
            setPartialResultText(mTextToAnimate.substring(0, mDisplayedLettersCount++));
            if (mDisplayedLettersCount <= mTextToAnimate.length()) {
                mHandler.postDelayed(setPartialResultLetter, mLetterRedrawDelay);
            }
        }
    };

    /**
     * Waiting state before recording begins: the title asks the user to wait, the icon and circles
     * are hidden, the progress ring spins and the main button is hidden.
     */
    private void onRecordingStartingState() {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        setTitle(getString(r.get("string", "ysk_gui_please_wait")));
        setIconVisibility(false);
        setCirclesVisibility(false);
        setProgressBarVisibility(true);
        hideMainButton();
    }

    /**
     * Like the speaking state set in onRecordingBegin, except that the circles stay hidden and
     * stopped.
     */
    private void onRecordingInProgressState() {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        setTitle(getString(r.get("string", "ysk_gui_speak")));
        setIconVisibility(true);
        setCirclesVisibility(false);
        setProgressBarVisibility(false);
        showMainButton();
        showLangButton();
    }

    private void onRecordingDoneState() {
        // With partial results off, the spinner and the analyzing title are shown; with them on,
        // the last partial text stays on screen with no spinner.
        if (!mShowPartialResult) {
            final ResourceRegistery r = ResourceRegistery.getInstance();
            setTitle(getString(r.get("string", "ysk_gui_analyzing")));
            setPartialResult(null);
            setProgressBarVisibility(true);
        }
        setIconVisibility(false);
        setCirclesVisibility(false);
        hideMainButton();
    }

    private void setCirclesVisibility(final boolean visible) {
        final ResourceRegistery r = ResourceRegistery.getInstance();
        if (visible) {
            circles.setVisibility(View.VISIBLE);
            // The minimum circle radius is half the default icon size dimension.
            circles.setMinRadius(getResources().getDimension(r.get("dimen", "ysk_default_icon_size")) / 2);
        } else {
            circles.setVisibility(View.INVISIBLE);
        }
        // Playing is tied to visibility, so hidden circles do not keep animating.
        circles.setPlaying(visible);
    }

    private void setIconVisibility(final boolean visible) {
        if (image == null) {
            return;
        }
        if (visible) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.INVISIBLE);
        }
    }

    private void setProgressBarVisibility(final boolean visible) {
        if (progress == null) {
            return;
        }
        if (visible) {
            progress.setVisibility(View.VISIBLE);
            // Any running rotation is cancelled first so two animators never drive the same view.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            progressAnimator = createRotateAnimator(progress);
            progressAnimator.start();
        } else {
            progress.setVisibility(View.INVISIBLE);
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        }
    }

    @Override
    protected void updateTitleContainer(final int height) {
        // Stored so onCreateView can apply it if the partial-result container does not exist yet.
        currentTitleHeight = height;
        super.updateTitleContainer(height);

        if (mPartialResultContainer != null) {
            setPartialResultContainerHeight(height);
        }
    }

    private void setPartialResultContainerHeight(final int height) {
        // add height of header with back and other buttons
        final int allHeight = (height + getResources().getDimensionPixelSize(R.get("dimen", "ysk_bar_height")));
        ((RelativeLayout.LayoutParams) mPartialResultContainer.getLayoutParams()).height = allHeight;
        // Both the layout height and the minimum height are set, and requestLayout is needed
        // because editing the LayoutParams object alone does not trigger a new layout; for example
        // a title of 100px plus a 56px bar gives 156.
        mPartialResultContainer.setMinimumHeight(allHeight);
        mPartialResultContainer.requestLayout();
    }

}
