/*
 * Hosts the Intervale card-linking web form and acts as the view its presenter drives. On view
 * creation it shows a blocking progress dialog and asks the presenter for a token. The presenter
 * hands the token back through setToken and later passes a form URL through setData, which loads
 * it into the WebView. Every navigation inside the page stays in the WebView and triggers a status
 * check with the stored token and the user's mobile number. Depending on the reported state, the
 * screen is replaced by a confirmation or error fragment, or the activity is finished after a
 * dialog or toast.
 */
package kz.belviria.features.payment.card.add;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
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
import kz.belviria.features.auth.User;
import kz.belviria.utils.LogDog;

public class IntervaleCardFragment extends MvpFragment<IntervaleCardView, IntervaleCardPresenter> implements IntervaleCardView{

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Written only by the presenter through setToken. It is read by the redirect status checks,
     * showError and confirmation, and stays null until the token response arrives.
     */
    private String token;
    private MaterialDialog mDialog;
    /**
     * Prefill values from the arguments. With the no-argument newInstance they stay null and 0, so
     * onPageFinished skips the prefill.
     */
    private String cardNumber, placeholder;
    private ProgressDialog dialog;
    private int dateMonth, dateYear;

    @NonNull
    @Override
    public IntervaleCardPresenter createPresenter() {
        // Mosby uses this to create the presenter that the fragment reaches through its presenter
        // field.
        return new IntervaleCardPresenter();
    }

    //Create new instance for empty card
    public static IntervaleCardFragment newInstance(){
        // An empty Bundle still makes getArguments() non-null, so the reads in onCreateView return
        // null for the strings and 0 for the ints instead of throwing.
        Bundle args = new Bundle();

        IntervaleCardFragment fragment = new IntervaleCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Create new instance for card with fast filled fields
    public static IntervaleCardFragment newInstance(String placeholder, int monthDate, int yearDate, String cardNumber){
        // The keys must match the ones read in onCreateView. Month and year travel as ints and end
        // up in the scripts as decimal text.
        Bundle args = new Bundle();
        args.putString("placeholder", placeholder);
        args.putInt("dateMonth", monthDate);
        args.putInt("dateYear", yearDate);
        args.putString("cardNumber", cardNumber);

        IntervaleCardFragment fragment = new IntervaleCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_intervale, container, false);

        ButterKnife.bind(this, view);

        LogDog.d("onCreateView() of IntervaleCardFragment");

        //Read prefilled card data from the arguments
        try{
            // If getArguments() returns null, the NullPointerException is caught and printed, and
            // every prefill field keeps its default.
            cardNumber = getArguments().getString("cardNumber");
            dateMonth = getArguments().getInt("dateMonth");
            dateYear = getArguments().getInt("dateYear");
            placeholder = getArguments().getString("placeholder");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        //Init WebView client
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode fits the page to the screen width. Pinch zoom is
        // allowed while the on-screen zoom buttons stay hidden. JavaScript must be on for the form
        // itself and for the injected prefill script.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        //fast input data for iframe form
        final String js1 = "javascript:document.getElementById('form-main').children[0].children[1].children[0].value='"+cardNumber+"';";
        // Each script concatenates its value inside single quotes, so dateMonth 7 becomes
        // value='7' in the generated javascript: string.
        final String js2 = "javascript:document.getElementById('form-main').children[0].children[2].children[0].children[0].value='"+dateMonth+"';";
        final String js3 = "javascript:document.getElementById('form-main').children[0].children[2].children[1].children[0].value='"+dateYear+"';";
        final String js4 = "javascript:document.getElementById('form-main').children[0].children[3].children[0].value=='"+placeholder+"';";

        //intercept redirects
        webView.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView does not handle the navigation itself. The URL is
            // loaded here by hand, so every redirect of the form stays on this screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogDog.d("shouldOverrideUrlLoading() of IntervaleCardFragment");
                webView.loadUrl(url);

                // DOM storage is switched on at the first intercepted navigation, not in the
                // initial settings above.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);

                LogDog.d(url);
                // Each intercepted navigation asks the presenter for the card status, which
                // cancels any request still running there. User.getProfile() must return a profile
                // at this point.
                presenter.statusCard(token, User.getProfile().getMobileNumber());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogDog.d("onPageFinished");
                LogDog.d(cardNumber != null ? "cardNumber is set" : "cardNumber is null");
                // onPageFinished fires for every loaded page, so the prefill is tried again after
                // each redirect while cardNumber is non-null.
                if (cardNumber != null) {
                    //Give the form time to render before filling it
                    // evaluateJavascript exists only from API 19, so older devices get no prefill.
                    // Only js1 is injected, and its result is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // View.postDelayed runs the lambda on the UI thread 1500 ms after the page
                        // finishes.
                        view.postDelayed(() -> view.evaluateJavascript(js1, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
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

        // Non-cancelable, so it stays up until showLoading(false). The presenter makes that call
        // on a "redirect" state or a failed request.
        mDialog = new MaterialDialog.Builder(getContext())
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .title(getActivity().getResources().getString(R.string.intervale_loaded))
                .content(getActivity().getResources().getString(R.string.intervale_wait))
                .cancelable(false)
                .progress(true, 0)
                .show();

        // loadData goes through the view interface to presenter.loadData, which starts the token
        // request behind the dialog that is already showing.
        loadData();
    }

    @Override
    public void showError(String error) {
        // Replaces this fragment in fragment_container, which removes the WebView. The token
        // passed along may still be null if the token request has not delivered yet.
        ErrorFragment ef = ErrorFragment.newInstance(error, token);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ef)
                .commit();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The flag only chooses between show and dismiss on the dialog built in onViewCreated, so
        // this must not run before onViewCreated.
        if (pullToRefresh) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void setData(String url) {
        // Loads the form URL the presenter received with a redirect state. Later navigations from
        // that page go through shouldOverrideUrlLoading.
        webView.loadUrl(url);
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void setToken(String token) {
        // Kept for every later status check and for the fragments opened on error or confirmation.
        this.token = token;
    }

    @Override
    public void cancel() {
        // If the fragment is detached, getActivity() is null and the exception is caught and
        // printed, so the call does nothing.
        try {
            getActivity().finish();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void confirmation(int attempts) {
        LogDog.d("confirmation() of IntervaleCardFragment");
        // Replaces this fragment with a ConfirmationFragment that receives the stored token and
        // the attempt count unchanged.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ConfirmationFragment.newInstance(token, attempts))
                .commit();
    }

    @Override
    public void showErrorOfCard() {
        LogDog.d("showErrorOfCard");
        // Any button runs cancel and finishes the activity. The dialog is built on getActivity(),
        // so the fragment must still be attached.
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
    public void showErrorOfCard(String error) {
        LogDog.d("showErrorOfCard");
        // Same as the no-argument version, but it shows the message the presenter looked up for
        // the failed response code.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.error)
                .content(error)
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
        //Show toast and finish activity
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.card_added), Toast.LENGTH_LONG).show();
        // Finishes the activity once the success toast has been shown.
        cancel();
    }

    //Unsubscribe from all events
    @Override
    public void onStop() {
        super.onStop();
        // Cancels whichever presenter request is current, so no further result reaches the view.
        // Nothing in this fragment restarts the request when the screen starts again.
        presenter.onStop();
    }
}
