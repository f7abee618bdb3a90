/*
 * Sets up the toolbar with an up arrow and a fixed title, then hands the "list" extra and the
 * fragment manager to a pager adapter whose pages the tab strip labels. The strip is attached only
 * after the pager has its adapter, because it reads its tabs from that adapter.
 */
package kz.belviria.material.base.payment.payment_history;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import kz.belviria.R;
import kz.belviria.material.base.third.ItemsSerializableArray;

/**
 * Payment history in two tabs: the payments passed in the "list" extra, and the card-to-cash
 * transfers.
 */
public class PaymentHistoryActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.tabs) PagerSlidingTabStrip tabsStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments_history);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.finance_my_payments);
        }

        // Null if the caller passed no "list" extra; it goes to the adapter as it is.
        ItemsSerializableArray list = (ItemsSerializableArray) getIntent().getSerializableExtra("list");
        viewPager.setAdapter(new PaymentHistoryViewPagerAdapter(getSupportFragmentManager(), list));
        tabsStrip.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity and returns to the screen that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
