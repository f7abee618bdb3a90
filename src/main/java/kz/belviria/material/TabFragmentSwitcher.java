/*
 * Swaps the fragment in R.id.layout_offline_search when a TabLayout tab is selected: position 0
 * shows a new BankTabFragment, position 1 a new CardOrderTabFragment, and any other position
 * changes nothing.
 */
package kz.belviria.material;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import kz.belviria.R;
import kz.belviria.material.tabs.BankTabFragment;
import kz.belviria.material.tabs.CardOrderTabFragment;

class TabFragmentSwitcher implements TabLayout.OnTabSelectedListener {
    final FragmentManager fragmentManager;
    final MainMenuActivity activity;

    TabFragmentSwitcher(MainMenuActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each selection replaces the container with a fresh instance, so a tab's fragment state
        // is not kept between switches, and reselecting the current tab does not reload it.
        switch (tab.getPosition()) {
            case 0: {
                fragmentManager.beginTransaction().replace(R.id.layout_offline_search, BankTabFragment.newInstance()).commit();
                break;
            }
            case 1: {
                fragmentManager.beginTransaction().replace(R.id.layout_offline_search, CardOrderTabFragment.newInstance()).commit();
                break;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
