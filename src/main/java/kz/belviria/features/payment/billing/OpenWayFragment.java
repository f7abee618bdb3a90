/*
 * Shows an OpenWay card payment page in a WebView and hands the outcome to a confirmation screen.
 * onCreateView reads the card id, payment id and parcel log id from the arguments, configures the
 * WebView and opens a progress dialog. onViewCreated then asks OpenWayPresenter to create the
 * payment. The presenter loads the payment page through setData and later calls showResult or
 * showError, each of which replaces this fragment with a ConfirmationFragment. The WebView client
 * keeps navigation inside the view, finishes the activity on the shop's return page, and hides the
 * dialog whenever a page finishes loading.
 */
package kz.belviria.features.payment.billing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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
import kz.belviria.features.payment.card.pojo.OWCardResponse;
import kz.belviria.features.payment.card.pojo.OpenWayPayment;

public class OpenWayFragment extends MvpFragment<OpenWayView, OpenWayPresenter>
        implements OpenWayView {

    @BindView(R.id.web_view)            WebView  webView;
    @Nullable private MaterialDialog materialDialog;
    private ProgressDialog dialog;
    private MaterialDialog mDialog;
    private Activity activity;
    private String  token;
    private String phone;
    private String id, parcellogId;
    private String paymentId;
    private boolean first = true;

    @NonNull
    @Override
    public OpenWayPresenter createPresenter() {
        return new OpenWayPresenter();
    }

    public OpenWayFragment() {
    }

    /**
     * Arguments are read back in onCreateView under the same keys. paymentId is unboxed here, so a
     * null Integer throws NullPointerException.
     */
    public static OpenWayFragment newInstance(String cardId, Integer paymentId, String parcellogId) {
        Bundle b = new Bundle();
        b.putString("id", cardId);
        b.putInt("paymentId", paymentId);
        b.putString("parcellogId", parcellogId);
        OpenWayFragment f = new OpenWayFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_intervale, container, false);
        ButterKnife.bind(this, v);

        // getInt returns 0 when the key is missing, giving "0"; a stored 42 becomes "42".
        paymentId = String.valueOf(getArguments().getInt("paymentId"));
        id = getArguments().getString("id");
        parcellogId = getArguments().getString("parcellogId");
        // The phone is read from the stored profile when the view is built.
        phone = User.getProfile().getMobileNumber();

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for the payment page, and overview mode with a wide viewport fits the
        // page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        // The dialog opens at once, cannot be cancelled and shows an indeterminate spinner. It
        // stays up until a page finishes loading or a result or error is shown.
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_payment_paid));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        this.activity = getActivity();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, not just the first.
                showLoading(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The return page closes the payment screen
                if (url.equals("https://shop.example/android.html")) {
                    getActivity().finish();
                } else {
                    view.loadUrl(url);
                }

                // Returning true tells WebView the app handled the URL. Loading it through loadUrl
                // keeps the flow inside this view instead of an external browser.
                return true;
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OpenWayPayment openWayPayment = new OpenWayPayment();
        openWayPayment.setCardID(id);
        // paymentId is already a String, so valueOf returns the same text.
        openWayPayment.setPaymentId(String.valueOf(paymentId));

        // A null parcellogId makes the presenter poll the plain payment status; any other value
        // uses the parcel status.
        presenter.createPayment(openWayPayment, parcellogId, paymentId);
    }

    @Override
    public void showError(Throwable t) {
        // The confirmation screen replaces this fragment and receives the throwable.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(t))
                .commit();
        showLoading(false);
    }

    @Override
    public void showLoading() {
        // Builds and shows a new dialog and stores it in mDialog. A later showLoading(false) then
        // dismisses this one rather than the first.
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    @Override
    public void showLoading(boolean show) {
        // Toggles whichever dialog mDialog holds at the moment.
        if (show) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void setData(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showResult(OWCardResponse response) {
        // A null response from the presenter marks a failed payment; ConfirmationFragment gets it
        // as is.
        showLoading(false);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(response))
                .commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the presenter's current request when the fragment is no longer visible.
        presenter.onStop();
    }
}
