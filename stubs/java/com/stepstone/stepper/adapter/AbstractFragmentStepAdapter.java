// Stand-in for the Material Stepper library: only the members this app calls.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

/**
 * Gives a {@link com.stepstone.stepper.StepperLayout} its steps; each step must be a Fragment.
 */
public abstract class AbstractFragmentStepAdapter {
    private final FragmentManager fragmentManager;
    protected final Context context;

    public AbstractFragmentStepAdapter(@NonNull FragmentManager fm, @NonNull Context context) {
        this.fragmentManager = fm;
        this.context = context;
    }

    public abstract Step createStep(@IntRange(from = 0) int position);

    public abstract int getCount();

    @NonNull
    public StepViewModel getViewModel(@IntRange(from = 0) int position) {
        return new StepViewModel.Builder(context).create();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
