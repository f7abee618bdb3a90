/*
 * Shows the invoice step of the print-to-card flow and drives its payment through the presenter.
 * setView builds an Invoice with one Detail priced from back.getAmount() and, while app is true,
 * asks the presenter to create the payment. The presenter replies through chooseCard, which stores
 * the payment id and token, fills the texts and unlocks the step. A later tap on next_fragment
 * sends that id with the barcode, and success opens the card or security screen. The app flag
 * gates next, back and retry: while true they do nothing, and chooseCard, showError and success
 * set it to false.
 */
package kz.belviria.features.print2card;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.invoice.pojo.Detail;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

public class Print2CardInvoiceFragment extends Print2CardMaterialFragment implements P2CSenderView, BlockingStep {
    /**
     * Static, assigned in onCreateView from the application's default tracker and read in
     * onResume, so onCreateView must have run first.
     */
    private static Tracker mTracker;
    /**
     * setView appends to this list and nothing here clears it, so each setView call adds one more
     * Detail to the same invoice list.
     */
    private List<Detail> detailList = new ArrayList<>();
    @BindView(R.id.payment_id)
    TextView payment_id;
    @BindView(R.id.payment_text)
    TextView payment_text;
    @BindView(R.id.payment_text_count)
    TextView payment_text_count;
    @BindView(R.id.payment_text_total)
    TextView payment_text_total;
    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;
    @BindView(R.id.hide_main)
    LinearLayout hide_main;
    @BindView(R.id.refresh_layout)
    ImageButton refresh;
    private Invoice invoice;
    /**
     * Gate flag: true means a request was started or the step is locked, false means the user may
     * act. next, onBackClicked and onRefresh act only when it is false and set it back to true.
     */
    private Boolean app = true;
    /**
     * id and token come from chooseCard and are read by next and by success when building the
     * intent extras.
     */
    private Integer id;
    private String token;

    @Override
    public P2CSenderPresenter createPresenter() {
        return new P2CSenderPresenter();
    }

    /**
     * Amount copied from back.getAmount() in setView; it stays 0 if chooseCard runs before
     * setView.
     */
    private int amounter = 0;
    /**
     * Last error text from showError, repeated by next while the retry button is visible.
     */
    private String message = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_p2c_invoice, container, false);
        ButterKnife.bind(this, view);
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        return view;
    }

    @OnClick(R.id.next_fragment)
    void next() {
        // Three cases: unlocked with an id sends the id for this barcode and relocks; in the error
        // state, repeats the stored error message; otherwise shows the generic download notice.
        if (!app && id != null) {
            presenter.updatePaymentId(back.getBarcode(), Integer.toString(id));
            app = true;
        } else if (refresh.getVisibility() == View.VISIBLE) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getActivity(), R.string.download, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // While app is true the back press is swallowed; the step is left only once a card choice,
        // error or success has unlocked it.
        if (!app) {
            callback.goToPrevStep();
            app = true;
        }
    }

    @Override
    public void setToken(String token) {
        // Needs invoice from setView, otherwise this call fails on null; the new token is stored
        // on the invoice and the payment is sent again with it.
        invoice.setToken(token);
        createPayment();
    }

    @Override
    public void createPayment() {
        // The token is read back from the invoice, so before setToken it is whatever the Invoice
        // holds by default.
        presenter.createPayment(invoice, invoice.getToken());
    }

    /**
     * These P2CSenderView callbacks have no role in this step and are left empty.
     */
    @Override
    public void setTrackDetails(Details details) {
    }

    @Override
    public void showLoadingHistory(boolean active) {
    }

    @Override
    public void addData(List<Print2CardItems> list) {
    }

    @Override
    public void loadData(int i) {
    }

    @Override
    public void setData(List<Invoice> list) {
    }

    @Override
    public void showLoadingDownload(int i) {
    }

    @Override
    public void chooseCard(Integer id, String token) {
        this.id = id;
        this.token = token;
        SpannableString ss = new SpannableString(getString(R.string.conditions));
        ClickableSpan sp = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.condition_view, true)
                        .positiveText(R.string.ok)
                        .show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers characters 121 to 151 of the conditions string; the string must be at
        // least 151 characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(sp, 121, 151, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payment_text.setText(ss);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
        // underlined text is not clickable.
        payment_text.setMovementMethod(LinkMovementMethod.getInstance());
        payment_text.setHighlightColor(Color.BLUE);
        payment_id.setText(getString(R.string.bill, id + ""));
        // For an amount of 500 the count line gets "500" and the fixed "0.0", and the total line
        // gets "500".
        payment_text_count.setText(getString(R.string.count_bill, amounter + "", "0.0"));
        payment_text_total.setText(getString(R.string.total_bill, amounter + ""));
        app = false;
    }

    @Override
    public void success(String payment_id) {
        Intent intent;
        User user = User.getProfile();
        if (user.getEnabledMobileSecurity() == null)
            intent = new Intent(getActivity(), CardsActivity.class);
        else if (!user.getEnabledMobileSecurity()) {
            intent = new Intent(getActivity(), CardsActivity.class);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                intent = new Intent(getActivity(), SecurityActivity.class);
            else
                intent = new Intent(getActivity(), SecurityActivity2.class);
        }
        intent.putExtra("is_payment", true);
        intent.putExtra("payment_id", id);
        intent.putExtra("print2card", "print2card");
        LogDog.d("Payment_id " + id);
        intent.putExtra("token", token);
        intent.putExtra("barcode", back.getBarcode());
        startActivity(intent);
        // Unlocks the step again so back and next work when the user returns from the launched
        // screen.
        app = false;
    }

    @Override
    public void showError(String error_message) {
        // Every error is shown and stored, but only the first one, while the retry button is
        // hidden, switches to the error layout and unlocks retry.
        Toast.makeText(getActivity(), error_message, Toast.LENGTH_LONG).show();
        message = error_message;
        if (refresh.getVisibility() == View.GONE) {
            app = false;
            refresh.setVisibility(View.VISIBLE);
            hide_main.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorProgress(final String s) {
        // Shows the fixed error_print2card_empty text; if the dialog call throws, for example with
        // no activity, a Toast carries the same text.
        try {
            ErrorUtils.showSweetError(getActivity(), getString(R.string.error_print2card_empty));
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.error_print2card_empty), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Unlike showLoadingProgress, this shows hide_main together with the spinner and hides
        // both when done.
        if (isLoading) {
            hide_main.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hide_main.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingProgress(boolean isLoading) {
        // Hides hide_main while spinning, and on finish hides only the spinner, leaving hide_main
        // hidden.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            hide_main.setVisibility(View.GONE);
        } else progressBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.hide_main)
    void onRefresh() {
        // Retries only from the error state set by showError; it hides the retry layout, resends
        // the invoice and relocks the step until the next callback.
        if (refresh.getVisibility() == View.VISIBLE && !app) {
            refresh.setVisibility(View.GONE);
            hide_main.setVisibility(View.GONE);
            createPayment();
            app = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Отправить открытку. Квитанция");
        // Sends one screen view hit each time the fragment resumes.
        mTracker.setScreenName("Отправить открытку. Квитанция");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSelected() {
    }

    /**
     * Returning null tells the stepper the step is valid.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onError(@NonNull VerificationError verificationError) {
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    /**
     * Leaving these callbacks uncalled means the stepper's own next and complete buttons never
     * leave this step; next_fragment drives the flow instead.
     */
    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
    }

    public void setView() {
        // For an amount of 1500 the Detail gets amount and total 1500 and debt 0; the invoice
        // takes the current time as its creation date and the fixed ids and number below.
        amounter = back.getAmount();
        LogDog.d("Amount " + amounter);
        Detail detail = new Detail();
        detail.setId(69179L);
        detail.setDescription(getActivity().getResources().getString(R.string.txt_price));
        detail.setAmount(new BigDecimal(amounter));
        detail.setTotal(new BigDecimal(amounter));
        detail.setDebt(new BigDecimal(0));
        detail.setServiceId("merchant");
        detailList.add(detail);
        invoice = new Invoice();
        invoice.setCreateDate(System.currentTimeMillis());
        invoice.setInvoiceId(22602L);
        invoice.setNumber("12500");
        invoice.setOperatorId("merchant");
        invoice.setDescription(getActivity().getResources().getString(R.string.txt_service));
        invoice.setDetails(detailList);
        // app starts true, so the first setView sends the payment; after the step is unlocked a
        // new setView only rebuilds the invoice.
        if (app)
            createPayment();
    }
}
