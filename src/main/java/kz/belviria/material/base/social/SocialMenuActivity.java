/*
 * Shows a payment menu with one entry in a RecyclerView and, when that entry is tapped, opens
 * SocialPaymentActivity for a result with a "type" extra. On devices whose manufacturer string
 * contains "samsung", the screen opens only on API 23 or newer, and older ones get a warning
 * dialog instead. The toolbar's up arrow goes through onBackPressed. A cancelled result that
 * carries a data intent shows the same warning as an unsupported device.
 */
package kz.belviria.material.base.social;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kz.belviria.R;
import kz.belviria.features.payment.education.EducationType;
import kz.belviria.features.payment.offline.SocialPaymentActivity;
import kz.belviria.utils.LogDog;

public class SocialMenuActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Request code passed to startActivityForResult; onActivityResult logs it but does not check
     * it.
     */
    private final int RESULT_REQUEST = 1;

    /**
     * Backs the RecyclerView; it is filled from list in onCreate and shared with the click lambda.
     */
    private FastItemAdapter<EducationType> adapter = new FastItemAdapter<>();
    private List<EducationType> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_education_type);
        // Must come after setContentView, or the toolbar and recyclerView fields stay null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.tax_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The "foms" key is what the click switch matches on; an item with any other key does
        // nothing when tapped.
        list.add(new EducationType("foms", R.drawable.icon_fms,
                getResources().getString(R.string.title_foms_short)));

        adapter.set(list);
        recyclerView.setAdapter(adapter);

        // Captured so the listener below can start the activity and show the dialog.
        SocialMenuActivity activity = this;
        adapter.withOnClickListener((v, adapter, item, position) -> {
            // The extra sent is always "transport", whatever item was tapped.
            String type = "transport";
            switch (item.getPaymentType()) {
                case "foms":
                    // Lowercasing with Locale.ENGLISH keeps the match independent of the device
                    // language.
                    if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                            // Samsung devices below API 23 get the old-device warning instead of
                            // the payment screen.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent validateIntent = new Intent(activity, SocialPaymentActivity.class);
                                validateIntent.putExtra("type", type);
                                activity.startActivityForResult(validateIntent, RESULT_REQUEST);
                            } else {
                                activity.showNotSupportError();
                            }
                        }
                    } else {
                        // Non-Samsung devices launch the payment screen at any API level.
                        Intent validateIntent = new Intent(activity, SocialPaymentActivity.class);
                        validateIntent.putExtra("type", type);
                        activity.startActivityForResult(validateIntent, RESULT_REQUEST);
                    }
                    break;
            }
            // Returning true marks the click as handled.
            return true;
        });
    }

    /**
     * Warning dialog with an OK button; it is public because the click lambda calls it through the
     * captured activity.
     */
    public void showNotSupportError() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.action_disabled))
                .setContentText(getString(R.string.old_device))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The warning needs both a non-null data intent and RESULT_CANCELED, so a cancel with null
        // data shows nothing.
        if (data != null) {
            if (resultCode == RESULT_CANCELED) {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.action_disabled))
                        .setContentText(getString(R.string.old_device))
                        .setConfirmText(getString(R.string.ok))
                        .show();
            }
        }
    }

}
