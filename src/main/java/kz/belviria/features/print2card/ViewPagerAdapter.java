/*
 * Supplies the four pages of a pager: intro, sent address, final and invoice, in that order.
 * getItem builds a fresh fragment for each page and passes its position in the arguments. It also
 * keeps the latest instance of pages 1 to 3 in fields, so setViewFragment can call setView on the
 * page that has become current. A field stays null until getItem has built that page.
 */
package kz.belviria.features.print2card;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kz.belviria.utils.LogDog;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private P2CIntroFragment step_0;
    private Print2CardSentAddressFragment step_1;
    private Print2CardReciepentAddressFragment step_2;
    private Print2CardFinalFragment step_3;
    private Print2CardInvoiceFragment step_4;

    public ViewPagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
     * notified of a data change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; any position outside 0 to 3 throws there.
        return 4;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(final int position) {
        LogDog.d("ViewPagerAdapter getItem at = " + position);
        switch (position) {
            case 0:
                LogDog.d("ViewPagerAdapter getItem P2CIntroFragment");
                step_0 = new P2CIntroFragment();

                Bundle data = new Bundle();
                data.putInt("position", position);
                step_0.setArguments(data);

                return step_0;


            case 1:
                LogDog.d("ViewPagerAdapter getItem Print2CardSentAddressFragment");
                step_1 = new Print2CardSentAddressFragment();

                data = new Bundle();
                data.putInt("position", position);
                step_1.setArguments(data);
                return step_1;

            // Page 2 is the final fragment, kept in step_3, which setViewFragment uses for
            // position 2.
            case 2:
                LogDog.d("ViewPagerAdapter getItem Print2CardFinalFragment");
                step_3 = new Print2CardFinalFragment();

                data = new Bundle();
                data.putInt("position", position);
                step_3.setArguments(data);
                return step_3;

            case 3:
                LogDog.d("ViewPagerAdapter getItem Print2CardInvoiceFragment");
                step_4 = new Print2CardInvoiceFragment();

                data = new Bundle();
                data.putInt("position", position);
                step_4.setArguments(data);
                return step_4;

        }
        LogDog.d("ViewPagerAdapter getItem default");
        throw new IllegalArgumentException("Unsupported position: " + position);
    }

    /**
     * Positions follow getItem: 1 refreshes the sent-address page, 2 the final page and 3 the
     * invoice page. Position 0 or any other value does nothing, and a page not yet built is
     * skipped.
     */
    public void setViewFragment(int current) {
        switch (current) {
            case 1:
                LogDog.d("Message image: 1");
                if (step_1 != null) step_1.setView();
                break;
            case 2:
                LogDog.d("Message image: 2");
                if (step_3 != null) step_3.setView();
                break;
            case 3:
                LogDog.d("Message image: 3");
                if (step_4 != null) step_4.setView();
                break;
        }
    }
}
