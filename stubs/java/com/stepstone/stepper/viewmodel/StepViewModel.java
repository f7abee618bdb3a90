// Stand-in for the Material Stepper library: only the members this app calls.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Title and button labels of one step.
 */
public class StepViewModel {
    private final CharSequence title;
    private final CharSequence nextButtonLabel;
    private final CharSequence backButtonLabel;

    private StepViewModel(CharSequence title, CharSequence nextButtonLabel, CharSequence backButtonLabel) {
        this.title = title;
        this.nextButtonLabel = nextButtonLabel;
        this.backButtonLabel = backButtonLabel;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getNextButtonLabel() {
        return nextButtonLabel;
    }

    public CharSequence getBackButtonLabel() {
        return backButtonLabel;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence nextButtonLabel;
        private CharSequence backButtonLabel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setNextButtonLabel(@StringRes int nextButtonLabel) {
            this.nextButtonLabel = context.getString(nextButtonLabel);
            return this;
        }

        public Builder setBackButtonLabel(@StringRes int backButtonLabel) {
            this.backButtonLabel = context.getString(backButtonLabel);
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title, nextButtonLabel, backButtonLabel);
        }
    }
}
