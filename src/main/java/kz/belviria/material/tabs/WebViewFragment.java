/*
 * Shows one web page in a WebView. For pages on the portal host, it attaches the user's Basic
 * credentials and device-source headers to the requests. The link comes from the arguments bundle
 * or the constructor, and onViewCreated configures the WebView, sets cookies and loads the page. A
 * WebViewClient keeps navigation inside the view, re-fetches portal requests with OkHttp, answers
 * the portal's HTTP auth challenges and reveals the page when it finishes. A portal URL containing
 * "logout" ends the session: it asks the server to log out and wipes local Realm data and
 * preferences, keeping only blocked phones and the push token.
 */
package kz.belviria.material.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.tapadoo.alerter.Alerter;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.payment.cardinfo.CardInformationData;
import kz.belviria.features.payment.cardinfo.CheckData;
import kz.belviria.features.payment.cardinfo.CheckIINData;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingData;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class WebViewFragment extends TabMaterialFragment implements
        FullScreenDialogFragment.OnConfirmListener,
        FullScreenDialogFragment.OnDiscardListener,
        TabView,
        SearchView.OnQueryTextListener {

    /**
     * Hidden by showLoading(false) each time a page finishes.
     */
    @BindView(R.id.ti_key)
    CrystalPreloader crystalPreloader;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * The URL to display; onCreate replaces it with the value from the arguments, which survives
     * fragment recreation through the no-argument constructor, while the constructor value does
     * not.
     */
    private String link;

    public WebViewFragment() {
    }

    public WebViewFragment(String link) {
        this.link = link;
    }


    /**
     * The URL is passed two ways: through the constructor for immediate use and in the arguments
     * for recreation.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("link", url);
        WebViewFragment fragment = new WebViewFragment(url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts as an empty subscription so logout can test and unsubscribe it without a null check;
     * afterwards it holds the latest logout request.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the key is present, the argument value overrides whatever the constructor set.
        if (getArguments() != null && getArguments().containsKey("link"))
            link = getArguments().getString("link");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_invoice_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // JavaScript, automatic window opening and DOM storage are turned on for the loaded pages,
        // while file URLs are barred from reaching other origins.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // The CookieSyncManager instance must exist before getInstance().sync() below, which
        // writes the cookies to storage; removeSessionCookie drops session cookies before the new
        // ones are set.
        android.webkit.CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // The Domain attribute lets this cookie apply to the portal domain and its subdomains, not
        // just the host of link.
        cookieManager.setCookie(link, "mobile=true ; source=Android; Domain=.carrier-portal.example");
        cookieManager.setCookie("source", "Android");
        cookieManager.setCookie("mobile", "true");
        CookieSyncManager.getInstance().sync();

        // The same headers that shouldInterceptRequest adds; the WebViewClient below captures this
        // map for later navigations.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Basic " + User.getCredentials());
        headerMap.put("Source", "Android");
        headerMap.put("Mobile", "true");
        // Credentials are sent only to the portal host; any other link loads without the extra
        // headers.
        if (isPortalUrl(link)) {
            webView.loadUrl(link, headerMap);
        } else {
            webView.loadUrl(link);
        }

        // The view stays hidden until onPageFinished makes it visible.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A portal link containing "logout" anywhere, in the path or the query, runs the
                // local logout instead of being loaded.
                if (isPortalUrl(url) && url.contains("logout")){
                    logout();
                    return true;
                }

                if (isPortalUrl(url)) {
                    view.loadUrl(url, headerMap);
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the URL itself; every link is
                // loaded here, with or without headers, so navigation stays in this view.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

                // Own-host requests are re-issued with the auth headers attached
                if (isPortalUrl(url)){
                    try {

                        // shouldInterceptRequest runs on a WebView worker thread, so the blocking
                        // execute() does not stall the UI; a new OkHttpClient is built for each
                        // request.
                        Request request = new Request.Builder()
                                .url(url.trim())
                                .addHeader("Authorization", "Basic " + User.getCredentials())
                                .addHeader("Source", "Android")
                                .addHeader("Mobile", "true")
                                .build();

                        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

                        // The MIME type comes from the URL's extension, not from the response, and
                        // the charset comes from the response Content-Type or falls back to utf-8;
                        // a .woff2 URL yields application/font-woff2.
                        return new WebResourceResponse(
                                getMimeType(url),
                                response.body().contentType() != null && response.body().contentType().charset() != null
                                        ? response.body().contentType().charset().name() : "utf-8",
                                response.body().byteStream()
                        );

                    } catch (IOException e) {
                        // Returning null after an I/O failure lets the WebView fetch the URL
                        // itself, without the added headers.
                        return null;
                    }
                }

                // Requests to other hosts are left to the WebView's own loading.
                return null;

            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Only portal challenges are answered with the stored login and password; other
                // hosts get the default handling.
                if (isPortalHost(host)) {
                    handler.proceed(User.getProfile().getLogin(), User.getProfile().getPassword());
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later navigations, so the preloader is
                // hidden and the view shown each time.
                showLoading(false);
                webView.setVisibility(View.VISIBLE);
            }
        });

    }

    public void logout() {
        // Cancels a logout request that is still running before a new one starts.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        // The server logout runs asynchronously; the local wipe below proceeds at once, without
        // waiting for its result.
        subscription = User.logout().subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

            }
        });

        // Blocked phones survive the wipe of the local database
        List whiteList = new ArrayList<>();
        // The blocked phones are read before deleteAll so they can be written back in the same
        // transaction.
        whiteList.addAll(User.getAllBlockedPhones());

        // deleteAll and the re-insert share one transaction; if anything throws before the commit,
        // finally cancels it so the old contents stay, and the instance is closed on every path.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.deleteAll();

            realm.copyToRealm(whiteList);
            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction())
                realm.cancelTransaction();
            realm.close();
        }

        SharedPreferences mPreferences = AppContext.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The push token is read first, then every preference is cleared and the token written
        // back, so push_token is the only key left.
        String token = mPreferences.getString("push_token", "");
        mPreferences.edit().clear().apply();
        mPreferences.edit().putString("push_token", token).apply();
    }

    /**
     * The URL is trimmed before parsing; null, relative or hostless URLs have a null host and so
     * give false.
     */
    private static boolean isPortalUrl(String url) {
        return url != null && isPortalHost(Uri.parse(url.trim()).getHost());
    }

    private static boolean isPortalHost(String host) {
        if (host == null)
            return false;
        String h = host.toLowerCase(Locale.ROOT);
        // Matches the portal domain itself or any subdomain of it, ignoring case; a host that only
        // ends with the same letters, without a dot before them, does not match.
        return h.equals("carrier-portal.example") || h.endsWith(".carrier-portal.example");
    }

    /**
     * Fixed types for scripts, fonts and SVG are checked first; other extensions go to the
     * platform MimeTypeMap, which returns null when it does not know them.
     */
    public String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            if (extension.equals("js"))
                return "text/javascript";
            else if (extension.equals("woff"))
                return "application/font-woff";
            else if (extension.equals("woff2"))
                return "application/font-woff2";
            else if (extension.equals("ttf"))
                return "application/x-font-ttf";
            else if (extension.equals("eot"))
                return "application/vnd.ms-fontobject";
            else if (extension.equals("svg"))
                return "image/svg+xml";
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public void showLoading(boolean state) {
        if (state)
            crystalPreloader.setVisibility(View.VISIBLE);
        else
            crystalPreloader.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Shows the error as an Alerter banner on top of the hosting activity.
        Alerter.create(getActivity())
                .setText(error)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play)
                .show();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the base class's onStop runs.
        presenter.onStop();

        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onConfirm(@Nullable Bundle result) {
    }

    /**
     * Returning true marks the change as handled, so SearchView takes no default action.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        return true;
    }

    /**
     * Returning true marks the submit as handled, so SearchView takes no default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public void onDiscard() {

    }

    public void showIINDialog() {
    }

    @Override
    public void addDataChain(List<Chain> list) {

    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress kazpostPlaceFullAddress) {

    }

    @Override
    public void deleteAddress(int i) {

    }

    @Override
    public void loadData(String s, int i) {

    }

    public void checkData() {
    }

    @Override
    public void moved() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void removed() {

    }

    @Override
    public void setAvatar(String url, boolean addDrawable) {

    }

    @Override
    public void setData(List<BaseItemModel> list, List<BaseItemModel> list2, List<BaseItemModel> list3, int i) {

    }

    @Override
    public void setData(List<FifthTabModel> list) {

    }

    @Override
    public void setData(List<BaseItemModel> list, int i) {

    }

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> list) {

    }

    @Override
    public void setRead(boolean b) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    @Override
    public void showEmptyText(boolean b) {

    }

    @Override
    public void showHistoryLoading(boolean b) {

    }

    @Override
    public void showLoading24(boolean b) {

    }

    @Override
    public void showLoadingDetails(boolean b) {

    }

    @Override
    public void startPhoneChangeActivity(Long aLong) {

    }

    @Override
    public void updateBadges(Unread unread) {

    }

    public void selectRegion(List<Region> data) {

    }

    public void loadCards(String phoneNumber) {

    }

    public void showSMSArea(CheckIINData data) {

    }

    public void setPaymentStatus(OperatorData operatorData) {

    }

    public void setOfflinePaymentStatus(OfflineOperatorData data) {

    }

    public void setCards(List<ProcessingCardInformation> processingCardInformations) {

    }

    public void setBankData(List<CardInformationData> data) {

    }

    public void setCategories(List<Category> data) {

    }

    public void setPaymentHistory(PaymentHistoryResponse data) {

    }

    public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> data) {

    }

    public void setSearchResults(PaymentSearchResponse data) {

    }

    public void setSubscriptions(List<PaymentSubscriptions> data) {

    }

    public void showCards() {

    }

    public void checkData(String data) {

    }

    public void sendRequest(ProcessingData data) {

    }

    public void setCheckIIN(CheckData data) {

    }

    @Override
    public void removed(SecondTabModel secondTabModel) {

    }

}
