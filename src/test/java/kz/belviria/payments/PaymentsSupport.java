/*
 * Test helper of the payment tests: starts a payment screen with the intent its caller builds,
 * and plays the card holder's part on a bank page the app opened in its WebView (fetching it, as
 * the page's form would, then following its link back to the app).
 */
package kz.belviria.payments;

import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.features.payment.card2card.CardConfirmActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class PaymentsSupport {

    private PaymentsSupport() {
    }

    /** A fresh stand-in with this account signed in; its payments state. */
    public static PaymentsApi.Payments signIn(String login, String password) {
        TestBackend.reset();
        AppSupport.trustBackend();
        AppSupport.signIn(login, password);
        return PaymentsApi.state(TestBackend.state());
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen the intent names (created, started, resumed). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen and waits until it shows the text. */
    static <T extends Activity> T startShowing(Intent intent, String text) {
        T screen = start(intent);
        waitUntil(text, () -> Launcher.visibleTexts(screen).contains(text));
        return screen;
    }

    /** The intent the activity started last, which must open this screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the WebView to load a page, fetches it as the bank page's form would, returns the page. */
    public static String submitBankPage(WebView web) {
        waitUntil("the bank page in the WebView", () -> shadowOf(web).getLastLoadedUrl() != null);
        return fetch(shadowOf(web).getLastLoadedUrl(), null);
    }

    /** GETs the url through the stand-in (with this Authorization header, if any); the body of a 200. */
    public static String fetch(String url, String authorization) {
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            if (authorization != null) page.setRequestProperty("Authorization", authorization);
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The card-to-card confirmation as the transfer form starts it; «Перевести»; the hand-over to billing. */
    public static Intent transferHandOver(String senderCardId, String senderPan, String recipientPan, String amount) {
        CardConfirmActivity confirm = start(intent(CardConfirmActivity.class).putExtra("amount", amount).putExtra("sender_card_id", senderCardId)
                .putExtra("sender_cvv", "123").putExtra("sender_pan", senderPan).putExtra("recipient_pan", recipientPan));
        AppSupport.click(confirm.findViewById(R.id.fl_transfer));
        waitUntil("billing", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        return started(confirm, BillingActivity.class);
    }

    /**
     * Starts billing with a transfer's hand-over, accepts the offer once it shows these texts, and
     * confirms on the 3-D Secure page (then back to the app); the billing screen.
     */
    public static BillingActivity payTransfer(Intent handOver, String... offer) {
        BillingActivity billing = start(handOver);
        waitUntil("the offer", () -> Launcher.visibleTexts(billing).containsAll(java.util.List.of(offer)));
        AppSupport.click(billing.findViewById(R.id.bt_accept));
        waitUntil("the 3-D Secure page", () -> billing.findViewById(R.id.web_view) != null);
        WebView web = billing.findViewById(R.id.web_view);
        followBackLink(web, submitBankPage(web));
        return billing;
    }

    /** Follows the page's link back to the app (the navigation the WebView's client sees). */
    static void followBackLink(WebView web, String page) {
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        if (!link.find()) throw new AssertionError("no link back on " + page);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
