/*
 * Menu offering two QR actions, payment and generation, shown as a list whose click handler
 * branches on each item's key. Generation opens the generation screen if the device passes the
 * support check. Payment is gated first by two intent extras, an enabled flag and a minimum
 * version. It then needs camera permission and the same device check before the scanner opens.
 * Both screens are started for a result, and a cancelled result that carries data is shown as a
 * not-supported error.
 */
package kz.belviria.features.payment.salem.qr;

import android.Manifest;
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

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.education.EducationType;
import kz.belviria.features.payment.salem.mobile.QRScannerActivity;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class QRMenuActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * One request code serves both launched screens, so results cannot be told apart by which
     * screen returned them.
     */
    private final int RESULT_REQUEST = 1;

    private FastItemAdapter<EducationType> adapter = new FastItemAdapter<>();
    private List<EducationType> list = new ArrayList<>();

    private Boolean isEnabled;
    private String minAndroidVersion;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_education_type);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // A missing extra means the service is treated as disabled.
        isEnabled = this.getIntent().getBooleanExtra("isEnabled", false);
        // May be null, which skips the version check entirely.
        minAndroidVersion = this.getIntent().getStringExtra("minAndroidVersion");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_qr_menu));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The first constructor argument is the key the click handler switches on, so it must
        // match the case labels exactly.
        list.add(new EducationType("payment", R.drawable.qr_payment_icon, getResources().getString(R.string.title_qr_payment)));
        list.add(new EducationType("generation", R.drawable.qr_gen_icon, getResources().getString(R.string.title_qr)));
        adapter.set(list);
        recyclerView.setAdapter(adapter);

        adapter.withOnClickListener((v, adapter, item, position) -> {
            switch (item.getPaymentType()) {
                case "generation":
                    // The support check runs on every tap rather than once when the menu opens.
                    if(AppContext.checkDeviceForSupport()){
                    Intent intent = new Intent(QRMenuActivity.this, QRGenerationActivity.class);
                        startActivityForResult(intent, RESULT_REQUEST);
                    }else{
                        ErrorUtils.showNotSupportError(QRMenuActivity.this);
                    }
                    break;
                case "payment":
                    if(isEnabled) {
                        // Worked case: "2.5.5" becomes 255, so a minimum of "255" passes and "256"
                        // shows the obsolete dialog. A non-numeric minimum makes Integer.valueOf
                        // throw.
                        if (minAndroidVersion != null) {
                            // Compares the app version with its dots removed against the required minimum
                            if(Integer.valueOf("2.5.5".replace(".", "")) >= Integer.valueOf(minAndroidVersion)){
                                startQRPaymentAction();
                            }else{
                                ErrorUtils.showVersionObsoleteDialog(QRMenuActivity.this);
                            }

                        }else{
                            startQRPaymentAction();
                        }

                    }else{
                        ErrorUtils.showServiceNotAvailableMessage(QRMenuActivity.this);
                    }
                    break;
            }

            // Returning true marks the click as handled.
            return true;
        });


    }

    private void startQRPaymentAction(){
        // The scanner needs the camera, so it opens only after the grant, and the device check is
        // repeated inside the callback.
        new TedPermission(QRMenuActivity.this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if(AppContext.checkDeviceForSupport()){

                    Intent intent = new Intent(QRMenuActivity.this, QRScannerActivity.class);
                    startActivityForResult(intent, RESULT_REQUEST);
                } else{
                    ErrorUtils.showNotSupportError(QRMenuActivity.this);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {

            }
        }).setDeniedMessage(AppContext.getAppContext().getResources().getString(R.string.permission_request_qr)).setPermissions(Manifest.permission.CAMERA).check();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogDog.d("Result " + requestCode + " " +resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_CANCELED the error shows only when data came back; a plain back
        // press usually returns null data and stays silent.
        if (data != null ) {
            if(resultCode == RESULT_CANCELED){
                ErrorUtils.showNotSupportError(this);
            }
        }
    }
}
