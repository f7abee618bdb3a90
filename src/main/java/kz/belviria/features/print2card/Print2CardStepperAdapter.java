/*
 * Supplies the five pages of the print-to-card stepper, mapping positions 0 to 4 to their step
 * fragments, and sets the title and button labels for each position. createStep builds a new
 * fragment for each position and passes that position in its arguments. getViewModel sets the
 * labels for the same positions, and getCount fixes the number of pages at five.
 */
package kz.belviria.features.print2card;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import kz.belviria.R;

public class Print2CardStepperAdapter extends AbstractFragmentStepAdapter {

    public Print2CardStepperAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Step createStep(int position) {
        // The switch may leave this null only for a position outside 0 to 4, which is then
        // rejected below.
        Print2CardMaterialFragment step = null;
        switch (position) {
            case 0:
                step = new P2CIntroFragment();
                break;

            case 1:
                step = new Print2CardSentAddressFragment();
                break;

            case 2:
                step = new Print2CardReciepentAddressFragment();
                break;

            case 3:
                step = new Print2CardFinalFragment();
                break;

            case 4:
                step = new Print2CardInvoiceFragment();

                break;
        }

        // A position such as 5 or -1 matches no case and ends here with an exception.
        if (step == null) {
            throw new IllegalArgumentException("Unsupported position: " + position);
        }

        final Bundle b = new Bundle();
        // Each fragment receives its own page index under the key "position".
        b.putInt("position", position);
        step.setArguments(b);
        // The cast requires every fragment in the switch to implement BlockingStep; any fragment
        // that does not would throw a ClassCastException here.
        return (BlockingStep) step;

    }

    @NonNull
    @Override
    public StepViewModel getViewModel(@IntRange(from = 0) int position) {
        //Override this method to set Step title depending on position
        StepViewModel.Builder builder;

        // Position 0 sets no back label, while positions 1 to 3 share the next and back labels and
        // differ only in their titles.
        if (position == 0) {
            builder = new StepViewModel.Builder(context)
                    .setNextButtonLabel(R.string.new_pacrel)
                    .setTitle(R.string.new_pacrel);
        } else if (position == 1) {
            builder = new StepViewModel.Builder(context)
                    .setNextButtonLabel(R.string.next_step)
                    .setBackButtonLabel(R.string.back_step)
                    .setTitle(R.string.sender_info);
        } else if (position == 2) {
            builder = new StepViewModel.Builder(context)
                    .setNextButtonLabel(R.string.next_step)
                    .setBackButtonLabel(R.string.back_step)
                    .setTitle(R.string.reciepent_info);
        } else if (position == 3) {
            builder = new StepViewModel.Builder(context)
                    .setNextButtonLabel(R.string.next_step)
                    .setBackButtonLabel(R.string.back_step)
                    .setTitle(R.string.preview);
        } else {
            builder = new StepViewModel.Builder(context)
                    .setNextButtonLabel(R.string.payment_step)
                    .setBackButtonLabel(R.string.back_step)
                    .setTitle(R.string.payment);
        }
        return builder.create();
    }

    @Override
    public int getCount() {
        // This count must match the cases in createStep, because a larger value would ask for a
        // position that createStep rejects.
        return 5;
    }
}
