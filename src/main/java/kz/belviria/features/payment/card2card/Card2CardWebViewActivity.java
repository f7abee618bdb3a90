/*
 * Shows a fixed web page in a WebView under a toolbar with an up arrow. While each page loads, a
 * preloader spinner is visible. The toolbar's home button closes the screen at once, while the
 * system Back button first walks the WebView history.
 */
package kz.belviria.features.payment.card2card;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import kz.belviria.R;

/**
 * The money-transfer site's card-to-card page, opened inside the app. Links stay in the WebView,
 * and Back goes back through the page history before closing the screen.
 */
public class Card2CardWebViewActivity extends AppCompatActivity {

    private static final String CARD2CARD_URL = "https://transfers.example/money-transfer/card-to-card";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, which looks the annotated ids up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card2card_webview);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The settings are applied before loadUrl so that the first page already runs with
        // JavaScript and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation inside the WebView, including redirects, fires onPageStarted
                // again, so the spinner comes back for every page, not just the first.
                crystalPreloader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                crystalPreloader.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(CARD2CARD_URL);
    }

    @Override
    public void onBackPressed() {
        // With history, for example after two link taps, two presses of Back return to the first
        // page and a third closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike Back, the up arrow does not walk the page history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
