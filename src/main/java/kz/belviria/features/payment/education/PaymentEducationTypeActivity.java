/*
 * Screen that lists education payment options and routes each tap. onCreate builds three
 * EducationType rows keyed "other", "usm" and "offline"; the click handler shows a rework message
 * for the first two and opens OfflineCategoriesActivity for the third. getRegions and startSearch
 * form a chain: the region whose name equals the cities_almaty string is searched for the
 * kindergarten title, and the first contractor found opens OfflineActivity. startOtherPayment
 * opens SalemOnlineActivity2 for a result that onActivityResult inspects, and both Rx calls share
 * one subscription field.
 */
package kz.belviria.features.payment.education;

import android.content.Intent;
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
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.offline.OfflineActivity;
import kz.belviria.features.payment.offline.OfflineCategoriesActivity;
import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.Region;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class PaymentEducationTypeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Replaced in onCreate by the intent extra, which is null when the launching intent lacks it.
     */
    private String enabledUSM = "";
    private String enabledTransfer = "";
    private String minAndroidVersion;

    /**
     * Request code given to startActivityForResult in startOtherPayment.
     */
    private final int RESULT_REQUEST = 1;
    /**
     * Starts empty so the first isUnsubscribed check works; it then holds whichever of the regions
     * or contractor requests was started last.
     */
    private Subscription subscription = Subscriptions.empty();

    private FastItemAdapter<EducationType> adapter = new FastItemAdapter<>();
    private List<EducationType> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_education_type);
        ButterKnife.bind(this);

        enabledUSM = getIntent().getStringExtra("enabledUSM");
        enabledTransfer = getIntent().getStringExtra("enabledTransfer");
        minAndroidVersion = getIntent().getStringExtra("minAndroidVersion");

        LogDog.d("PaymentEducationTypeActivity: onCreate");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_edu_payment));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Insertion order is display order; the first argument is the key that the click switch
        // below matches.
        list.add(new EducationType("other", R.drawable.fin_3a, getResources().getString(R.string.title_requisites)));
        list.add(new EducationType("usm", R.drawable.usm, getResources().getString(R.string.title_usm_payment)));
        list.add(new EducationType("offline", R.drawable.icon_kindergarten, getResources().getString(R.string.title_kindergartens)));
        adapter.set(list);
        recyclerView.setAdapter(adapter);
        final PaymentEducationTypeActivity activity = this;

        // The lambda's adapter parameter shadows the field, and returning true marks the click as
        // handled for every row.
        adapter.withOnClickListener((v, adapter, item, position) -> {
            switch (item.getPaymentType()) {
                case "other":
                    ErrorUtils.showSweetError(activity, activity.getString(R.string.rework));
                    break;
                case "usm":
                    ErrorUtils.showSweetError(activity, activity.getString(R.string.rework));
                    break;
                case "offline":
                    activity.openOfflineCategories();
                    break;
            }
            return true;
        });
    }

    public void openOfflineCategories() {
        Intent intent = new Intent(this, OfflineCategoriesActivity.class);
        startActivity(intent);
    }

    public void startOtherPayment() {
        // Shows showNotSupportError when the device check fails; the check is repeated only for
        // the log line.
        if (AppContext.checkDeviceForSupport()) {
            LogDog.d("checkDeviceForSupport()" + AppContext.checkDeviceForSupport());
            Intent intent = new Intent(PaymentEducationTypeActivity.this, SalemOnlineActivity2.class);
            // Forwards every extra this screen was started with, including the three read in
            // onCreate.
            intent.putExtras(getIntent().getExtras());
            startActivityForResult(intent, RESULT_REQUEST);
        } else {
            showNotSupportError();
        }
    }

    public void getRegions() {
        // Cancels any pending region or contractor request before starting a new one.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        subscription = PaymentManager.getRegions().subscribe(new Observer<List<Region>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(ErrorUtils.getMessage(e));
            }

            @Override
            public void onNext(List<Region> regionList) {
                // An empty region list shows the service-not-available error, while a non-empty
                // list with no matching name shows nothing.
                if (!regionList.isEmpty()) {
                    for (Region region : regionList) {
                        // Exact, case-sensitive match against the cities_almaty string. Each
                        // matching region starts its own search, and each start replaces the
                        // subscription then held.
                        if ((region.getName()).equals(getString(R.string.cities_almaty))) {
                            startSearch(region, getString(R.string.title_kindergarten_92));
                        }
                    }
                } else showError(getString(R.string.intervale_error_service_not_available));
            }
        });
    }

    public void startSearch(Region region, String name) {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        // The region's codes and the searched name go to PaymentManager.startSearch, and this
        // subscription replaces the regions one.
        subscription = PaymentManager.startSearch(region.getCodes(),name).subscribe(new Observer<List<Contractor>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(ErrorUtils.getMessage(e));
            }

            @Override
            public void onNext(List<Contractor> list) {
                Intent intent = new Intent(PaymentEducationTypeActivity.this, OfflineActivity.class);
                // Only the first contractor is passed on, under the "contractor" extra; an empty
                // result shows the service-not-available error.
                if (!list.isEmpty()) {
                    intent.putExtra("contractor", list.get(0));
                    startActivity(intent);
                } else
                    showError(getString(R.string.intervale_error_service_not_available));
            }
        });
    }

    /**
     * Error display shared by both Rx chains, shown as an Alerter banner.
     */
    public void showError(String error) {
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Uses the same dialog as the cancelled-result branch of onActivityResult.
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
        // The toolbar's up arrow, enabled in onCreate, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDog.d("Result " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result that carries data shows the same warning as showNotSupportError.
        // requestCode is not checked, so this applies to any activity that returns here.
        if (data != null && resultCode == RESULT_CANCELED) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.action_disabled))
                    .setContentText(getString(R.string.old_device))
                    .setConfirmText(getString(R.string.ok))
                    .show();
        }
    }

}
