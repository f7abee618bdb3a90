package kz.belviria.features.payment.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.pojo.PaymentStatus;
import kz.belviria.utils.LogDog;

/**
 * Hosts the payment web page in a WebView, polls the payment status after the page navigates and
 * hands the result to ConfirmationFragment.
 */
public class IntervaleFragment extends MvpFragment<IntervaleView, IntervalePresenter> implements IntervaleView
{
    @BindView(R.id.web_view)
    WebView webView;
    String token;
    Integer paymentId;
    private MaterialDialog mDialog;
    private MaterialDialog materialDialog;
    private ProgressDialog dialog;
    private Activity activity;
    String phone;
    String transId;
    private String cardType;
    private String cardTitle;
    private boolean first = true;
    private final Handler statusHandler = new Handler();
    private boolean statusCheckPending;

    String parcellogId;

    @NonNull
    @Override
    public IntervalePresenter createPresenter()
    {
        return new IntervalePresenter();
    }

    public static IntervaleFragment newInstance(String token, Integer paymentId, String cardTitle, String cardType, String transferId) {

        Bundle args = new Bundle();
        args.putString("token", token);
        // When paymentId is left out, getInt returns 0 in onCreateView, so 0 stands for no id.
        if(paymentId != null) {
            args.putInt("paymentId", paymentId);
        }
        args.putString("cardTitle", cardTitle);
        args.putString("cardType", cardType);
        args.putString("transId", transferId);

        IntervaleFragment fragment = new IntervaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static IntervaleFragment newInstance(String token, Integer paymentId, String cardTitle, String cardType, String transferId, String parcellogId) {

        Bundle args = new Bundle();
        args.putString("token", token);
        if(paymentId != null) {
            args.putInt("paymentId", paymentId);
        }
        args.putString("cardTitle", cardTitle);
        args.putString("cardType", cardType);
        args.putString("transId", transferId);
        args.putString("parcellogId", parcellogId);

        IntervaleFragment fragment = new IntervaleFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_intervale, container, false);
        ButterKnife.bind(this, view);
        token = getArguments().getString("token");
        // This is 0 when the argument was absent; shouldOverrideUrlLoading turns it into null.
        paymentId = getArguments().getInt("paymentId");
        cardTitle = getArguments().getString("cardTitle");
        cardType = getArguments().getString("cardType");
        transId = getArguments().getString("transId");
        parcellogId = getArguments().getString("parcellogId");
        phone = User.getProfile().getMobileNumber();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);

        // A progress dialog that cannot be cancelled, dismissed when the first page finishes
        // loading.
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_payment_paid));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity = getActivity();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                showLoading(false);
                // Pages under post.kz/static keep the dialog up after they load.
                if(url.toLowerCase().contains("belviria.kz/static")){
                    showLoading(true);
                }

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this WebView and returns true, so navigation never leaves
                // the app.
                view.loadUrl(url);
                LogDog.d("Message card2cash: " + url);

                // Unboxing a null paymentId throws here. The catch keeps later navigations working
                // after the id has been set to null.
                try
                {
                    if(paymentId == 0)
                        paymentId = null;
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

                if(url.toLowerCase().contains("belviria.kz/static")){
                    showLoading(true);
                }

                // For parcel payments, a post.kz/static page ends handling without a status check.
                if(parcellogId != null){
                     if(url.toLowerCase().contains("belviria.kz/static")){
                        return true;
                    }
                }

                LogDog.d("Step 1");

                // Each intercepted navigation schedules its own status check one second later, so
                // several navigations give several checks.
                scheduleStatusCheck();

                return true;
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Card-to-card and card-to-cash flows start polling the status with no ids; any other flow
        // first accepts the payment.
        if(getActivity().getIntent().getBooleanExtra("is_card2card", false)){
            presenter.statusPayment(token, User.getProfile().getMobileNumber(), null, null, null);
        }else if (getActivity().getIntent().getBooleanExtra("is_card2cash", false)){
            presenter.statusPayment(token, User.getProfile().getMobileNumber(), null, null, null);
        }else{
            presenter.acceptPayment(token, phone, paymentId, transId, parcellogId);
        }
    }

    @Override
    public void showError(Throwable t) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ConfirmationFragment.newInstance(t)).commit();
        showLoading(false);
    }

    @Override
    public void showLoading() {
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    @Override
    public void showLoading(boolean active) {
        if(active){
            mDialog.show();
        }
        else{
            mDialog.dismiss();
        }
    }

    @Override
    public void setData(String response) {
        webView.loadUrl(response);
    }

    @Override
    public void result(PaymentStatus paymentStatus) {
        showLoading(false);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ConfirmationFragment.newInstance(paymentStatus)).commit();


    }

    /**
     * Lets the presenter cancel its pending request when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        statusHandler.removeCallbacksAndMessages(null);
        presenter.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        if (statusCheckPending) {
            scheduleStatusCheck();
        }
    }

    private void scheduleStatusCheck() {
        statusCheckPending = true;
        statusHandler.postDelayed(()->{
            statusCheckPending = false;
            ((IntervalePresenter)presenter).statusPayment(token, phone, paymentId, transId, parcellogId);
        }, 1000);
    }

}
