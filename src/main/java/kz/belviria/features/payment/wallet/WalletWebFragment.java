/*
 * Hosts a WebView payment page whose start URL and exit URL come from fragment arguments set by
 * newInstance. onCreateView loads the page, shows a blocking progress dialog and installs a
 * WebViewClient that dismisses the dialog when a page finishes. Every link is loaded inside the
 * same view, and reaching the exit URL triggers the activity's back navigation. The presenter
 * reports through showError or result, and each swaps in a ConfirmationFragment; onStop forwards
 * to the presenter.
 */
package kz.belviria.features.payment.wallet;

import android.app.Activity;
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
import kz.belviria.features.payment.billing.ConfirmationFragment;
import kz.belviria.features.payment.pojo.PaymentStatus;

public class WalletWebFragment extends MvpFragment<WalletWebView, WalletWebPresenter> implements WalletWebView {
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * One dialog is shared by both showLoading variants and onPageFinished, so it must be built in
     * onCreateView before showLoading(boolean) can run.
     */
    private MaterialDialog mDialog;
    private String url;
    private String backUrl;
    private Activity activity;

    @NonNull
    @Override
    public WalletWebPresenter createPresenter() {
        return new WalletWebPresenter();
    }

    /**
     * The keys "url" and "back_url" must match the ones onCreateView reads, or both fields end up
     * null.
     */
    public static WalletWebFragment newInstance(String url, String backUrl) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("back_url", backUrl);
        WalletWebFragment fragment = new WalletWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_intervale, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is only non-null when the fragment was created through newInstance.
        url = getArguments().getString("url");
        backUrl = getArguments().getString("back_url");

        setData(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode with a wide viewport fits the page width to the screen, and zoom lets the
        // user scale it back up.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // The dialog is not cancelable, so it stays until onPageFinished dismisses it.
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every finished page, including each redirect, so the dialog
                // closes after the first load completes.
                showLoading(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                // Leave the payment page once the back link is reached
                if (url.equalsIgnoreCase(backUrl)) {
                    getActivity().onBackPressed();
                }
                return true;
            }
        });
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showError(Throwable e) {
        // Replacing the container drops this fragment, and the confirmation screen shows the error
        // instead.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(e))
                .commit();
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
    public void showLoading(boolean to) {
        if (to) {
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
    public void result(PaymentStatus status) {
        // The dialog is dismissed before the fragment swap so it does not outlive this screen.
        showLoading(false);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(status))
                .commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the presenter release its subscription whenever the fragment stops.
        presenter.onStop();
    }
}
