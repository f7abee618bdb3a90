/*
 * Hosts the print-to-card steps in a pager that the user cannot swipe. The current step index is
 * kept in position, updated from both page selection and stepper callbacks, and read by back
 * handling. Back and the toolbar home arrow move one page back, and from the first page they close
 * the screen. A finished audio recording is announced by a broadcast, while a cancelled one shows
 * a short notice.
 */
package kz.belviria.features.print2card;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import kz.belviria.R;
import kz.belviria.utils.LogDog;

public class Print2CardMaterialActivity extends AppCompatActivity
        implements StepperLayout.StepperListener {

    // Request code of the audio recording screen.
    private static final int REQUEST_RECORD_AUDIO = 0;
    protected ViewPagerAdapter viewPagerAdapter;
    /**
     * Index of the visible step, written by onPageSelected and onStepSelected and read by
     * onBackPressed.
     */
    int position;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pager)
    MaterialViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print2card_material);
        ButterKnife.bind(this);
        LogDog.d("Print2CardMaterialActivity onCreate");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.sent_post));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // With swiping off, pages change only through setCurrentItem, so back handling and the
        // steps control navigation.
        viewPager.setSwipeable(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogDog.d("onPageSelected = " + position);
                // The adapter is told which page became visible before position is updated.
                viewPagerAdapter.setViewFragment(position);
                Print2CardMaterialActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so it also steps back one page
                // instead of always closing.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // Keeps position in step with the stepper as well as with the pager.
        position = newStepPosition;
    }

    @Override
    public void onReturn() {

    }

    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onCompleted(View completeButton) {

    }

    @Override
    public void onBackPressed() {
        try {
            // From page 0 the default back closes the activity; from page 2, setCurrentItem(1)
            // shows the previous step.
            if (position == 0) {
                super.onBackPressed();
            } else {
                viewPager.getCurrentItem();
                viewPager.setCurrentItem(position - 1);
            }
        }
        // Close the screen if going back is not possible in the current state
        catch (IllegalStateException e) {
            finish();
        }
    }

    /*
     * Result of the audio recording: notify the address step or report that no audio was added
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.d("Message recorder: " + resultCode);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (resultCode == RESULT_OK) {
                // The broadcast carries no extras; only receivers registered for this exact action
                // string receive it.
                Intent intent = new Intent("kz.belviria.features.print2card.Print2CardSentAddressFragment");
                sendBroadcast(intent);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.txt_audio_not_added),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
