// Stand-in for the Material Stepper library: only the members this app calls.
package com.stepstone.stepper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page of a {@link StepperLayout}. A non-null error from verifyStep keeps the stepper on it.
 */
public interface Step {
    @Nullable
    VerificationError verifyStep();

    void onSelected();

    void onError(@NonNull VerificationError error);
}
