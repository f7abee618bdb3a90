/*
 * Supplies the two card-to-cash pages to a ViewPager and creates each fragment with its position
 * in its arguments. Position 0 is the first page, 1 is the second, and any other position throws.
 * getItemPosition always reports POSITION_NONE, so each data-set change makes the pager drop both
 * pages and rebuild them through getItem.
 */
package kz.belviria.material.base.payment.card2cash;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kz.belviria.utils.LogDog;

public class Card2CashViewPager extends FragmentStatePagerAdapter {

    private Card2CashFirstFragment firstFragment;
    /**
     * This field is static, so every adapter shares it and it holds whichever second page was
     * created last.
     */
    private static Card2CashSecondFragment secondFragment;

    public Card2CashViewPager(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b;
        switch (position) {
            case 0:
                firstFragment = new Card2CashFirstFragment();
                b = new Bundle();
                b.putInt("position", position);
                firstFragment.setArguments(b);
                return firstFragment;
            case 1:
                secondFragment = new Card2CashSecondFragment();
                b = new Bundle();
                b.putInt("position", position);
                secondFragment.setArguments(b);
                return secondFragment;
            default:
                throw new IllegalArgumentException("Unsupported position: " + position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Only position 1 has an effect, and that effect is a log line; every other value does
     * nothing.
     */
    public static void setViewFragment(int pos) {
        switch (pos) {
            case 1:
                LogDog.d("Message image: 1");
                break;
        }
    }
}
