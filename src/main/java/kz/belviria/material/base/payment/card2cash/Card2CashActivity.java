/*
 * Hosts the card-to-cash transfer screens in a ViewPager with swiping turned off, so pages change
 * only through code, such as the first fragment calling setCurrentItem on viewPager. Each page
 * selection is passed to Card2CashViewPager.setViewFragment and stored in position. Back presses
 * use that index to step back one page before leaving the activity. The analytics tracker is taken
 * from the application in onCreate, and a screen view is sent on each resume.
 */
package kz.belviria.material.base.payment.card2cash;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kz.belviria.R;
import kz.belviria.features.print2card.MaterialViewPager;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class Card2CashActivity extends AppCompatActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewPager)
    MaterialViewPager viewPager;

    protected Card2CashViewPager viewPagerAdapter;

    /**
     * Index of the selected page, written only by the page-change listener; it starts at 0,
     * matching the page set in onCreate.
     */
    int position;

    /**
     * Static, so it holds the tracker set by the most recently created instance; onResume depends
     * on onCreate having assigned it first, which the lifecycle order ensures.
     */
    private static Tracker mTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card2cash);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        mTracker = ((AppContext)getApplication()).getDefaultTracker();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.sent_card2cash));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewPagerAdapter = new Card2CashViewPager(getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);
        // With swiping off, leaving the first page goes through code paths such as the fragment's
        // validation in next().
        viewPager.setSwipeable(false);
        viewPager.setCurrentItem(0);

        // The listener is the only place that updates position, so setCurrentItem calls from
        // fragments are tracked here too.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                Card2CashViewPager.setViewFragment(i);
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also steps back a page before
        // closing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fixed name is sent on every resume, so each return to this screen records another
        // screen view.
        String screenName = "Перевести деньги. С карты на руки";

        LogDog.d("Setting screen name: " + screenName);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onBackPressed() {
        // On page 0 the activity closes as usual; from a later page, such as 2, back moves to page
        // 1, and the listener then sets position to 1.
        if(position == 0)
        super.onBackPressed();
        else
            viewPager.setCurrentItem(position - 1);
    }
}
