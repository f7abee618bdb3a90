// Stand-in for the Material Stepper library: only the members this app calls.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

/**
 * Shows the adapter's step fragments one at a time under the step title, with Back and Next
 * buttons below. Next asks the step to verify itself first; an error keeps the stepper where it is.
 * A {@link BlockingStep} gets a callback and moves on (or completes) only when it calls it.
 */
public class StepperLayout extends LinearLayout {
    private final TextView titleView;
    private final FrameLayout container;
    private final Button backButton;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private Fragment shownFragment;
    private int currentPosition;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        // The attributes reach only the LinearLayout: none of the library's ms_ attributes, such
        // as ms_stepperType or the button texts and colours, are read. The only indicator is the
        // current step's title, where the library shows tabs, dots or a progress bar.
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        backButton = new Button(context);
        backButton.setOnClickListener(v -> onBackClicked());
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        nextButton = new Button(context);
        nextButton.setOnClickListener(v -> onNextClicked());
        buttons.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        shownFragment = null;
        showStep(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    private void showStep(int position) {
        FragmentManager fm = adapter.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (shownFragment != null) {
            transaction.detach(shownFragment);
        }
        String tag = "stepper:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = (Fragment) adapter.createStep(position);
            transaction.add(container.getId(), fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
        fm.executePendingTransactions();
        shownFragment = fragment;
        currentPosition = position;

        StepViewModel viewModel = adapter.getViewModel(position);
        boolean last = position == adapter.getCount() - 1;
        titleView.setText(viewModel.getTitle());
        backButton.setVisibility(position > 0 ? VISIBLE : INVISIBLE);
        // A view model with no label gets the fixed texts below. The library takes its default
        // button texts from its string resources and the ms_ button-text attributes.
        backButton.setText(viewModel.getBackButtonLabel() != null ? viewModel.getBackButtonLabel() : "Назад");
        nextButton.setText(viewModel.getNextButtonLabel() != null ? viewModel.getNextButtonLabel() : last ? "Готово" : "Далее");
        ((Step) fragment).onSelected();
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    private void onNextClicked() {
        Step step = (Step) shownFragment;
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
            return;
        }
        boolean last = currentPosition == adapter.getCount() - 1;
        if (step instanceof BlockingStep) {
            if (last) {
                ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
            } else {
                ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
            }
        } else if (last) {
            new OnCompleteClickedCallback().complete();
        } else {
            new OnNextClickedCallback().goToNextStep();
        }
    }

    private void onBackClicked() {
        if (shownFragment instanceof BlockingStep) {
            ((BlockingStep) shownFragment).onBackClicked(new OnBackClickedCallback());
        } else {
            new OnBackClickedCallback().goToPrevStep();
        }
    }

    public class OnNextClickedCallback {
        public void goToNextStep() {
            if (currentPosition < adapter.getCount() - 1) {
                showStep(currentPosition + 1);
            }
        }
    }

    public class OnBackClickedCallback {
        public void goToPrevStep() {
            if (currentPosition > 0) {
                showStep(currentPosition - 1);
            } else if (listener != null) {
                listener.onReturn();
            }
        }
    }

    public class OnCompleteClickedCallback {
        public void complete() {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
        }
    }

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }
}
