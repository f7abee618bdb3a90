/*
 * Shows the item_card layout and adds two fixed text tabs to its TabLayout. The tab field is found
 * with findViewById in onCreate.
 */
package kz.belviria.features.payment.cardinfo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import kz.belviria.R;

public class ProcessingCardDetailsActivity extends AppCompatActivity {
    @BindView(R.id.cb_offer)
    TabLayout bankTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_card);
        bankTabs = (TabLayout) findViewById(R.id.cb_offer);
        // Passing null turns off the ripple shown when a tab is pressed.
        bankTabs.setTabRippleColor(null);
        // The tabs are added in this order, so the first label is at index 0.
        bankTabs.addTab(bankTabs.newTab().setText("Лиза"));
        bankTabs.addTab(bankTabs.newTab().setText("Подлиза"));
    }
}
