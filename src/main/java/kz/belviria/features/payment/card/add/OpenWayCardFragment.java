/*
 * Hosts the OpenWay card-linking page and acts as the view for OpenWayCardPresenter. On view
 * creation it shows a blocking progress dialog and asks the presenter to register a card. The
 * result object returned through setData is kept, and its URL is loaded into the WebView. Later
 * navigations either hit the fixed return page, which finishes the activity, or are loaded in
 * place and trigger a status poll with the kept result's id. Success ends with a toast and
 * finishing the activity; failures show an error fragment or a dialog that closes the activity.
 */
package kz.belviria.features.payment.card.add;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import kz.belviria.R;
import kz.belviria.features.payment.card.pojo.OpenWayResponseResult;
import kz.belviria.utils.LogDog;

public class OpenWayCardFragment extends MvpFragment<OpenWayCardView, OpenWayCardPresenter> implements OpenWayCardView {

    @BindView(R.id.web_view)
    WebView webView;

    private String token;
    private MaterialDialog mDialog;
    /**
     * Filled from the arguments. Only cardNumber feeds the prefill script; it stays null with the
     * no-argument newInstance.
     */
    private String cardNumber, placeholder;
    private ProgressDialog dialog;
    private int dateMonth, dateYear;
    /**
     * Set by setData from the presenter's first response. Its id is sent with every status poll.
     */
    private OpenWayResponseResult data;

    @NonNull
    @Override
    public OpenWayCardPresenter createPresenter() {
        return new OpenWayCardPresenter();
    }

    //Create new instance for empty card
    public static OpenWayCardFragment newInstance(){
        Bundle args = new Bundle();

        OpenWayCardFragment fragment = new OpenWayCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Create new instance for card with fast filled fields
    public static OpenWayCardFragment newInstance(String placeholder, int monthDate, int yearDate, String cardNumber){
        Bundle args = new Bundle();
        args.putString("placeholder", placeholder);
        args.putInt("dateMonth", monthDate);
        args.putInt("dateYear", yearDate);
        args.putString("cardNumber", cardNumber);

        OpenWayCardFragment fragment = new OpenWayCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the Intervale layout, which must contain the web_view id bound above.
        View view = inflater.inflate(R.layout.fragment_card_intervale, container, false);

        ButterKnife.bind(this, view);
    //Read prefilled card data from the arguments
        try{
            // A null getArguments() throws, and the catch leaves all prefill fields at their
            // defaults.
            cardNumber = getArguments().getString("cardNumber");
            dateMonth = getArguments().getInt("dateMonth");
            dateYear = getArguments().getInt("dateYear");
            placeholder = getArguments().getString("placeholder");
       } catch (NullPointerException e) {
            e.printStackTrace();
        }

        //Init WebView client
        WebSettings webSettings = webView.getSettings();
        // Fit-to-width layout with pinch zoom and no zoom buttons. JavaScript is needed for the
        // page and for the prefill script.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        //fast input data for iframe form
        final String js1 = "javascript:document.getElementsByClassName('card__input')[0].value='"+cardNumber+"';";

        //intercept redirects
        webView.setWebViewClient(new WebViewClient() {
            // The return page finishes the activity without a status check. Any other URL is
            // loaded in this WebView and starts a status poll. data was assigned in setData before
            // the first page was loaded, so it is non-null here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogDog.d("shouldOverrideUrlLoading() of IntervaleCardFragment");
                if (url.equals("https://payments.example/android.html")){
                        getActivity().finish();
                } else {

                    webView.loadUrl(url);

                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);

                    LogDog.d(url);
                    LogDog.d("ss"+data.getId());
                    presenter.statusCard(data.getId());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogDog.d("onPageFinished");
                LogDog.d(cardNumber != null ? "cardNumber is set" : "cardNumber is null");
                if (cardNumber != null) {
                    //Give the form time to render before filling it
                    // Prefill happens only on API 19 and later, and the script result is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        // Runs on the UI thread 1500 ms after each finished page. It sets the
                        // first element with class card__input to cardNumber, so a cardNumber of
                        // 1111 becomes value='1111'.
                        view.postDelayed(() -> view.evaluateJavascript(js1, value -> {

                        }), 1500);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogDog.d("onViewCreated() of IntervaleCardFragment");

        // Non-cancelable, so it stays up until setData or an error path calls showLoading(false).
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();

        // Registration starts directly, with no separate token step before it.
        presenter.addCard();
    }

    @Override
    public void showError(String error) {
        // Replaces this fragment in fragment_container with an ErrorFragment showing the given
        // message.
        ErrorFragment ef = ErrorFragment.newInstance(error, token);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ef)
                .commit();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // True shows the dialog created in onViewCreated and false dismisses it, so this must not
        // run before onViewCreated.
        if (pullToRefresh) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }


    @Override
    public void setData(OpenWayResponseResult data) {
        // data is stored before the load so the redirects the page triggers can read its id. The
        // dialog is hidden as soon as loading starts.
        this.data = data;
        webView.loadUrl(data.getUrl());
        showLoading(false);
    }

    @Override
    public void cancel() {
        // Closes the whole activity and needs the fragment to be attached.
        getActivity().finish();
    }

    @Override
    public void confirmation(int amount) {
        LogDog.d("confirmation() of IntervaleCardFragment");
        // Replaces this fragment with a ConfirmationFragment that receives the token field and the
        // given count.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(token, amount))
                .commit();
    }

    @Override
    public void showErrorOfCard() {
        LogDog.d("showErrorOfCard");
        // Any button runs cancel, which finishes the activity.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.error)
                .content(R.string.error_adding_card)
                .positiveText(getActivity().getResources().getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onAny(MaterialDialog dialog) {
                        super.onAny(dialog);

                        cancel();
                    }
                })
                .show();
    }


    @Override
    public void confirmResultSuccessful() {
        LogDog.d("confirmResultSuccessful() of IntervaleCardFragment");
        //Show toast and finish activity
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.card_added), Toast.LENGTH_LONG).show();
        // Finishes the activity directly, with no null check on getActivity().
        getActivity().finish();
    }

    //Unsubscribe from all events
    @Override
    public void onStop() {
        super.onStop();
        // Cancels the presenter's current request when the screen stops.
        presenter.onStop();
    }
}
