/*
 * Shows the outcome of an mVisa QR payment. It reads an amount string and a success flag from the
 * launching intent, shows the amount, and switches between a success block and an error layout.
 * The view fields are only usable after ButterKnife.bind in onCreate has filled them.
 */
package kz.belviria.features.payment.mvisa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

public class VisaQrResultActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.onc_tv_receipt_text_text_view)
    TextView tvDescription;
    @BindView(R.id.onc_mcw_prepaid)
    TextView tvAmount;
    @BindView(R.id.twb_btn_recovery_container)
    TextView tvRrecipient;
    @BindView(R.id.onc_tv_doc_date_year)
    TextView tvError;
    @BindView(R.id.contentView)
    Button btClose;
    @BindView(R.id.track_number)
    RelativeLayout rlSuccess;
    @BindView(R.id.onc_et_fio_investor)
    ImageView ivStatus;

    private String amount;
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_bottom_bar_item_container_tablet);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getResources().getString(R.string.recipient));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Both extras are put by VisaQrTransferActivity.setMerchantPushPaymentResult. The status
        // flag defaults to false, so an intent without it shows the failure state.
        amount = getIntent().getStringExtra("amount");
        isSuccess = getIntent().getBooleanExtra("status", false);

        // The raw amount text gets a space and the tenge sign appended, so "150.00" is shown as
        // "150.00 ₸".
        tvAmount.setText(amount.concat(" ₸"));

        if (isSuccess) {
            rlSuccess.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);


        } else {
            // On failure the status icon, the description text and its colour, and the close
            // button's label all change. The success branch leaves those views as the layout
            // defines them and only swaps which block is visible.
            ivStatus.setImageResource(R.drawable.md_selector_dark);
            tvDescription.setText(getString(R.string.sms_not_arrived_reasons));
            tvDescription.setTextColor(getResources().getColor(R.color.button_text_color));
            rlSuccess.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

            btClose.setText(getString(R.string.usm_student_fio));
        }
    }
}
