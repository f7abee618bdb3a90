/*
 * Shows a list of tax kinds and opens the matching payment screen for the tapped entry. onCreate
 * binds the views and sets up the toolbar with an up arrow. It then loads a fixed list of five
 * entries into a FastItemAdapter and installs one click listener that switches on each entry's
 * payment-type key. Four keys open TaxActivity2 with the key as the "type" extra, and "esp" opens
 * EspPaymentActivity; every launch is started for a result with the same request code. On a
 * Samsung device below Android M, a tap shows a warning dialog instead.
 */
package kz.belviria.material.base.tax;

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
import kz.belviria.features.payment.offline.EspPaymentActivity;
import kz.belviria.utils.LogDog;

public class TaxMenuActivity extends AppCompatActivity
{

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Request code sent with every launch from this screen; onActivityResult does not compare it,
     * so all child results are handled alike.
     */
    private final int RESULT_REQUEST = 1;
    /**
     * Backs the recycler and holds the same entries as list once adapter.set has run.
     */
    private FastItemAdapter<EducationType> adapter = new FastItemAdapter<>();

    /**
     * Menu entries in display order; the first constructor argument of each is the key the click
     * switch matches on.
     */
    private List<EducationType> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_education_type);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; skipping it leaves toolbar and recyclerView null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // getSupportActionBar returns null when the activity has no action bar, hence the check
        // before setting title and up arrow.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(getResources().getString(R.string.tax_title));
            // The up arrow is delivered to onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // These key strings must match the case labels below exactly; an entry whose key matches
        // no case falls through the switch and the tap does nothing.
        list.add(new EducationType("transport", R.drawable.transport_tax_icon, getResources().getString(R.string.tax_transport_title)));
        list.add(new EducationType("estate", R.drawable.estate_tax_icon, getResources().getString(R.string.tax_estate_title)));
        list.add(new EducationType("land", R.drawable.land_tax_icon, getResources().getString(R.string.tax_land_title)));
        list.add(new EducationType("esp", R.drawable.icon_esp, getResources().getString(R.string.esp)));
        list.add(new EducationType("other", R.drawable.other_tax_icon, getResources().getString(R.string.tax_other_title)));
        adapter.set(list);

        recyclerView.setAdapter(adapter);

        // Captured so the click lambda can start activities and show the dialog on this instance.
        final TaxMenuActivity activity = this;

        // Samsung devices below Android M are not supported for tax payments
        adapter.withOnClickListener((view, adapter, item, position) ->
        {
            // A switch on a String compares with equals, so matching is case-sensitive.
            switch (item.getPaymentType())
            {
                case "transport":
                    // Lowercasing with Locale.ENGLISH keeps the test independent of the device
                    // locale, and any manufacturer name containing "samsung" counts. Example: a
                    // Samsung phone on API 22 reaches the else branch and gets
                    // showNotSupportError, while the same phone on API 23, or any other maker,
                    // opens the screen.
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        Intent intent = new Intent(activity, TaxActivity2.class);
                        intent.putExtra("type", "transport");
                        activity.startActivityForResult(intent, RESULT_REQUEST);
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        // Build.VERSION_CODES.M is API 23; Samsung devices at 23 or above are
                        // treated like other devices.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            Intent intent = new Intent(activity, TaxActivity2.class);
                            intent.putExtra("type", "transport");
                            activity.startActivityForResult(intent, RESULT_REQUEST);
                        }
                        else
                        {
                            activity.showNotSupportError();
                        }
                    }
                    break;
                case "estate":
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        Intent intent = new Intent(activity, TaxActivity2.class);
                        intent.putExtra("type", "estate");
                        activity.startActivityForResult(intent, RESULT_REQUEST);
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            Intent intent = new Intent(activity, TaxActivity2.class);
                            intent.putExtra("type", "estate");
                            activity.startActivityForResult(intent, RESULT_REQUEST);
                        }
                        else
                        {
                            activity.showNotSupportError();
                        }
                    }
                    break;
                case "land":
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        Intent intent = new Intent(activity, TaxActivity2.class);
                        intent.putExtra("type", "land");
                        activity.startActivityForResult(intent, RESULT_REQUEST);
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            Intent intent = new Intent(activity, TaxActivity2.class);
                            intent.putExtra("type", "land");
                            activity.startActivityForResult(intent, RESULT_REQUEST);
                        }
                        else
                        {
                            activity.showNotSupportError();
                        }
                    }
                    break;
                // Unlike the other four keys, "esp" opens a different screen and passes no "type"
                // extra.
                case "esp":
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        activity.startActivityForResult(new Intent(activity, EspPaymentActivity.class), RESULT_REQUEST);
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            activity.startActivityForResult(new Intent(activity, EspPaymentActivity.class), RESULT_REQUEST);
                        }
                        else
                        {
                            activity.showNotSupportError();
                        }
                    }
                    break;
                case "other":
                    if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        Intent intent = new Intent(activity, TaxActivity2.class);
                        intent.putExtra("type", "other");
                        activity.startActivityForResult(intent, RESULT_REQUEST);
                    }
                    else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung"))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            Intent intent = new Intent(activity, TaxActivity2.class);
                            intent.putExtra("type", "other");
                            activity.startActivityForResult(intent, RESULT_REQUEST);
                        }
                        else
                        {
                            activity.showNotSupportError();
                        }
                    }
                    break;
            }
            // Returning true tells FastAdapter the click was consumed, including for a key that
            // matched no case.
            return true;
        });
    }

    /**
     * Called from the click listener on Samsung devices below Android M; the dialog only offers an
     * OK button and closes through it.
     */
    public void showNotSupportError()
    {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getString(R.string.action_disabled))
                .setContentText(getString(R.string.old_device))
                .setConfirmText(getString(R.string.ok))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar up arrow acts like the system back button for this screen.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog appears only when a child returns RESULT_CANCELED together with a non-null
        // Intent. A child closed with back and no setResult returns a null Intent, so nothing is
        // shown. The text matches showNotSupportError.
        if (data != null && resultCode == RESULT_CANCELED)
        {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getString(R.string.action_disabled))
                    .setContentText(getString(R.string.old_device))
                    .setConfirmText(getString(R.string.ok))
                    .show();
        }
    }
}
