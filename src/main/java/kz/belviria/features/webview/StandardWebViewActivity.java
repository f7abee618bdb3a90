/*
 * Reads the title and url extras once, creates a WebView in code as the whole content, and keeps
 * it in a field so that back can walk its history. A url without an http or https scheme is
 * appended to SITE. A null url leaves the view blank.
 */
package kz.belviria.features.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page inside the app: the "url" extra, absolute (e.g. a 3-D Secure page) or a path on
 * the site (e.g. "calc"), under the "title" extra. Links stay in the same view.
 */
public class StandardWebViewActivity extends AppCompatActivity {

    private static final String SITE = "https://belviria.kz/";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        } else {
            // With no action bar, the title goes on the window instead.
            setTitle(title);
        }

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // For example, "calc" loads SITE followed by calc, while an https address is used
            // unchanged.
            webView.loadUrl(url.startsWith("http://") || url.startsWith("https://") ? url : SITE + url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in the view and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the activity at once, skipping the view's history, unlike back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
