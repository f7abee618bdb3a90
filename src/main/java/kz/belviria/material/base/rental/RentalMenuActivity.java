/*
 * Shows a one-entry menu of payment types and opens the rental payment screen when that entry is
 * tapped. onCreate binds the views, sets up the toolbar with an up arrow, fills a FastItemAdapter
 * from the list and attaches a click handler that switches on the item's payment type. The payment
 * screen is started for a result with RESULT_REQUEST. onActivityResult answers a cancelled return
 * that carries data with a warning dialog.
 */
package kz.belviria.material.base.rental;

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
import kz.belviria.features.payment.rental.PaymentRentalActivity;
import kz.belviria.utils.LogDog;

public class RentalMenuActivity extends AppCompatActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Request code sent with each launch of PaymentRentalActivity; onActivityResult logs it but
     * does not branch on it.
     */
    private final int RESULT_REQUEST = 1;

    private FastItemAdapter<EducationType> adapter = new FastItemAdapter<>();
    private List<EducationType> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_education_type);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.tax_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The only entry. Its payment type key "fnsk" is the value the click handler switches on,
        // so the two must change together.
        list.add(new EducationType("fnsk", R.drawable.icon_fnsk, getResources().getString(R.string.fnsk_title)));
        adapter.set(list);



        recyclerView.setAdapter(adapter);

        RentalMenuActivity activity = this;

        // Returns true for every tap, marking the click as handled. A payment type other than
        // "fnsk" matches no case and does nothing.
        adapter.withOnClickListener((v, adapter, item, position) -> {
            switch (item.getPaymentType()) {

                case "fnsk":
                    // Samsung devices below API 23 are not supported
                    if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(RentalMenuActivity.this, PaymentRentalActivity.class);
                            // Both launch branches send the same extra, key "type" with value
                            // "transport".
                            intent.putExtra("type", "transport");
                            activity.startActivityForResult(intent, RESULT_REQUEST);
                        } else {
                            showNotSupportError();
                        }
                        break;
                    } else {
                        Intent intent = new Intent(RentalMenuActivity.this, PaymentRentalActivity.class);
                        intent.putExtra("type", "transport");
                        activity.startActivityForResult(intent, RESULT_REQUEST);
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * Shown in place of the launch on a Samsung device below API 23; onActivityResult builds an
     * identical dialog for a cancelled result.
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
        int id = item.getItemId();
        // android.R.id.home is the toolbar up arrow enabled in onCreate, and tapping it acts like
        // the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, including the ones that show no dialog.
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // The warning appears only when the result carries an Intent and the result code is
        // RESULT_CANCELED. A cancel without data shows nothing.
        if (data != null) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.action_disabled))
                            .setContentText(getString(R.string.old_device))
                            .setConfirmText(getString(R.string.ok))
                            .show();
                    break;
            }
        }

    }

}
