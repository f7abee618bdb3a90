// Stand-in for the Material Stepper library: only the members this app calls.
package com.stepstone.stepper;

/**
 * A step that decides itself when to move on: the stepper hands it a callback instead of moving.
 */
public interface BlockingStep extends Step {
    void onNextClicked(StepperLayout.OnNextClickedCallback callback);

    /**
     * By default the last step completes at once.
     */
    default void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
        callback.complete();
    }

    void onBackClicked(StepperLayout.OnBackClickedCallback callback);
}
