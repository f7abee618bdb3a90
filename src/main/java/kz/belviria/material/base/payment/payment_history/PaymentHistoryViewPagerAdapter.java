/*
 * Supplies a two-page pager for payment history: position 0 builds the first page from the
 * serialized item list as page 1, and any other position builds the second page bare as page 2.
 * Tab titles come from a string-array resource read once at construction.
 */
package kz.belviria.material.base.payment.payment_history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kz.belviria.R;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.utils.AppContext;

public class PaymentHistoryViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * getPageTitle indexes tabTitles up to this count minus one, so the resource array needs at
     * least two entries.
     */
    final int PAGE_COUNT = 2;

    /**
     * Holds the latest second-page fragment created by getItem.
     */
    private PaymentHistorySecondFragment fragment;

    private String tabTitles[];

    private ItemsSerializableArray itemsSerializableArray;

    public PaymentHistoryViewPagerAdapter(FragmentManager fm, ItemsSerializableArray array) {

        super(fm);
        tabTitles = AppContext.getAppContext().getResources().getStringArray(R.array.payment_history_types);

        itemsSerializableArray = array;
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) {

            return PaymentHistoryFirstFragment.newInstance(position + 1, itemsSerializableArray);
        } else {

            fragment = PaymentHistorySecondFragment.newInstance(position + 1);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }

    public void setFragmentSelected() {
    }
}
