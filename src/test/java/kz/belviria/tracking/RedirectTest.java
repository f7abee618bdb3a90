/*
 * Walks the redirect of an arrived parcel from start to end against the test backend: details
 * screen, redirect option, address or point choice, confirmation dialog, SMS key, and then either
 * a stored redirect or a payment handed to the card screen. The helpers chain in that order:
 * redirectType opens the options screen, point picks a postamat or supermarket, activate confirms
 * and opens the key screen, and pay types the key and checks both the card intent and the payment
 * the backend created. Each test starts from a reset backend, and lastRedirect reads the newest
 * redirect the backend recorded. The last test restarts the backend from an edited seed file named
 * by a system property, and clears that property afterwards.
 */
package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.dialog;
import static kz.belviria.tracking.TrackingSupport.follow;
import static kz.belviria.tracking.TrackingSupport.press;
import static kz.belviria.tracking.TrackingSupport.text;
import static kz.belviria.tracking.TrackingSupport.waitFor;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.tracking.redirect.ActivationActivity;
import kz.belviria.features.tracking.redirect.RedirectType;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.payments.PaymentsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Redirecting an arrived parcel — home, another address found by geocoding, a postamat or
 * parcel supermarket of its city — confirmed by the SMS key, which stores the redirect or creates
 * its payment, handed over to the card choice with the extras billing reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    /**
     * Resetting before each test keeps redirects, payments and SMS keys from earlier tests out of
     * lastRedirect and key.
     */
    @Before
    public void cleanStandIn() {
        TestBackend.reset();
    }

    /** The parcel's details from the tracking tab, its redirect button tapped once the service allows it. */
    private static Activity redirectType(String barcode) {
        // openTab signs in and opens the tracking tab.
        MainMenuActivity menu = TrackingSupport.openTab("testuser", "Test123!");
        TrackingSupport.search(menu, barcode);
        Activity details = follow(menu);
        waitFor("POST https://belviria.kz/mail-app/api/v2/parcellog/getPhoneNumber");
        // The attention text is polled until it is empty, since a notice there means the button
        // shows it instead of leading to the options.
        AppSupport.waitUntil("redirect allowed", () -> text(details, R.id.attention_text).isEmpty());
        AppSupport.click(details.findViewById(R.id.bt_redirecting));
        Activity screen = follow(details);
        assertTrue(screen instanceof RedirectType);
        // Waiting for the operators request keeps the option taps from running before the answer
        // that switches options on or off.
        waitFor("GET https://api.example/mail-app/api/v2/operators");
        return screen;
    }

    /** Taps the option, then the point of the list that opens showing this place. */
    /** Whether the dialog was made on that screen (a late answer of an earlier test may show one elsewhere). */
    private static boolean of(Dialog dialog, Activity screen) {
        // The dialog's context is unwrapped layer by layer until it is the screen itself or no
        // longer a wrapper.
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != screen) context = ((ContextWrapper) context).getBaseContext();
        return context == screen;
    }

    /**
     * The climb stops at the view with id ll, the clickable point row; the list screen is returned
     * because the confirmation and the next screen are reached from it.
     */
    private static Activity point(Activity redirectType, int option, String place) {
        AppSupport.click(redirectType.findViewById(option));
        Activity points = follow(redirectType);
        waitShows(points, place);
        View view = AppSupport.viewWithText(points.getWindow().getDecorView(), place);
        while (view.getId() != R.id.ll) view = (View) view.getParent();
        AppSupport.click(view);
        return points;
    }

    /** Confirms the dialog shown last and opens the activation screen the key request leads to. */
    private static Activity activate(Activity screen) {
        // dialog() takes the dialog shown last, so this must run right after the confirmation
        // appears.
        press(dialog(), DialogAction.POSITIVE);
        // Confirming requests an SMS key, and the activation screen is followed only once that
        // request has been made.
        waitFor("POST https://belviria.kz/mail-app/api/parcellog/sendActivationKey");
        Activity activation = follow(screen);
        assertTrue(activation instanceof ActivationActivity);
        return activation;
    }

    private static String key() {
        // The key is the one the backend sent to the profile's phone number.
        return TestBackend.smsKey("77011234567");
    }

    /** Types the key the stand-in sent; the payment opens the card choice, with parcellog_id as text. */
    private static Intent pay(Activity activation, String parcellogId, int amount) {
        ((EditText) activation.findViewById(R.id.et_key)).setText(key());
        // Typing the key is enough to submit it; for a paid redirect the card choice is started.
        Intent cards = TrackingSupport.started(activation);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_payment", false));
        assertEquals(parcellogId, cards.getStringExtra("parcellog_id"));
        // The payment_id extra leads back to the backend's payment, whose amount must equal the
        // redirect price.
        assertEquals(amount, PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", 0)).get("amount").getAsInt());
        // Until it is paid, the newest redirect stays in the awaitingPayment status.
        assertEquals("awaitingPayment", lastRedirect().get("status").getAsString());
        return cards;
    }

    private static TrackingApi.Tracking tracking() {
        return TrackingApi.tracking(TestBackend.state());
    }

    private static JsonObject lastRedirect() {
        List<JsonObject> redirects = tracking().redirects;
        // The newest redirect is the last in the list; an empty list makes get throw.
        return redirects.get(redirects.size() - 1);
    }

    @Test
    public void homeTakesTheProfileAddress() {
        Activity screen = redirectType("RB100200300KZ");
        // The home option shows the profile's address and the redirect price.
        assertEquals("Город Алматы, Проспект Абая, 10", text(screen, R.id.home_address));
        assertEquals("Стоимость перенаправления:  600 тг.", text(screen, R.id.price_home_address));
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_home));
        // The confirmation shows the address in a different letter case from the option label.
        assertTrue(TrackingSupport.text(dialog()).contains("город Алматы, проспект Абая, 10"));
        Activity activation = activate(screen);
        // The activation intent carries the new postcode together with the parcel's previous
        // address and postcode.
        assertEquals("050010", activation.getIntent().getStringExtra("addressIndex"));
        assertEquals("г.Алматы Жибек Жолы ", activation.getIntent().getStringExtra("prevAddress"));
        assertEquals("050012", activation.getIntent().getStringExtra("prevIndex"));
        pay(activation, "7001", 600);
        // The stored redirect keeps the building number of the profile address.
        assertEquals("10", lastRedirect().getAsJsonObject("address").get("building").getAsString());
    }

    @Test
    public void homeIsRefusedWhenTheProfileAddressIsInAnotherCity() {
        // Changing the profile's postcode before opening puts the home address outside the
        // parcel's city.
        TestBackend.state().account("testuser").profile.getAsJsonObject("address").addProperty("oldPostcode", "010000");
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_home));
        waitShows(screen, "Перенаправление возможно только в пределах одного города");
        // No key is requested for the refused home redirect.
        assertFalse(TrackingSupport.log().contains("POST https://belviria.kz/mail-app/api/parcellog/sendActivationKey"));
    }

    @Test
    public void anotherAddressIsFoundByGeocodingWithAFlat() {
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_other));
        Activity search = follow(screen);
        ((EditText) search.findViewById(R.id.ti_search)).setText("Тимирязева");
        // Typing into the search field starts geocoding; the suggestion is waited for before its
        // full row is tapped.
        waitShows(search, "улица Тимирязева, 15");
        AppSupport.tapRow(search, "г. Алматы, Бостандыкский район, улица Тимирязева, 15");
        MaterialDialog flat = dialog();
        ((EditText) flat.findViewById(R.id.et_phone)).setText("7");
        // The flat dialog's field has the id et_phone; the 7 typed into it becomes the flat number
        // shown as кв. 7.
        press(flat, DialogAction.POSITIVE);
        assertTrue(TrackingSupport.text(dialog()).contains("улица Тимирязева, 15 кв. 7"));
        Activity activation = activate(search);
        assertEquals("050040", activation.getIntent().getStringExtra("addressIndex"));
        // The description joins street, district, building and flat, and the city is passed
        // separately in addressAts.
        assertEquals("улица Тимирязева район Бостандыкский, 15, 7", activation.getIntent().getStringExtra("addressDescription"));
        assertEquals("город Алматы", activation.getIntent().getStringExtra("addressAts"));
        pay(activation, "7001", 600);
    }

    @Test
    public void aPostamatOfTheParcelsCityIsPaidForThroughOpenWay() {
        Activity screen = redirectType("RB100200300KZ");
        Activity points = point(screen, R.id.next_fragment_to_postamat, "Вокзал Алматы-2");
        // Tapping a full postamat opens no dialog on this list; of() leaves out dialogs that
        // belong to other screens.
        assertEquals("a full postamat takes no taps", 0, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof MaterialDialog && d.isShowing() && of(d, points)).count());
        // Points not offered for this parcel are absent from the postamat list.
        assertFalse(TrackingSupport.shows(points, "ТРЦ Керуен"));
        assertFalse(TrackingSupport.shows(points, "Супермаркет посылок Алматы-1"));
        // The postamat row is the parent of its name label; tapping it opens the confirmation.
        AppSupport.click(((View) AppSupport.viewWithText(points.getWindow().getDecorView(), "ТРЦ Mega Alma-Ata").getParent()));
        Activity activation = activate(points);
        assertEquals("ул. Розыбакиева, 247А,ТРЦ Mega Alma-Ata", activation.getIntent().getStringExtra("addressDescription"));
        // A postamat payment is flagged as a parcel payment and also goes through the openway
        // request.
        assertTrue(pay(activation, "7001", 400).getBooleanExtra("is_parcel_payment", false));
        assertTrue(TrackingSupport.log().contains("POST https://belviria.kz/mail-app/api/parcellog/openway"));
    }

    @Test
    public void aSupermarketWithoutDebtIsRedirectedByTheKeyAloneAndAWrongKeyShowsTheServersError() {
        Activity points = point(redirectType("RB100200300KZ"), R.id.next_fragment_to_supermarket, "Супермаркет посылок Алматы-1");
        Activity activation = activate(points);
        ((EditText) activation.findViewById(R.id.et_key)).setText(key().equals("1111") ? "2222" : "1111");
        // The wrong key is chosen to differ from the one sent, so the server rejects it and its
        // message is shown.
        waitShows(activation, "Неверный код подтверждения");
        ((EditText) activation.findViewById(R.id.et_key)).setText(key());
        // With no debt, the right key stores the redirect straight away by posting to parcellog,
        // and no payment is made.
        waitFor("POST https://belviria.kz/mail-app/api/parcellog");
        MaterialDialog done = dialog();
        assertEquals("Посылка RB100200300KZ перенаправлена по адресу:\nпр. Абая, 115,Супермаркет посылок Алматы-1", TrackingSupport.text(done));
        // The redirect is recorded as redirected at once.
        assertEquals("redirected", lastRedirect().get("status").getAsString());
        press(done, DialogAction.POSITIVE);
        // Confirming the success dialog closes the key screen.
        assertTrue(activation.isFinishing());
    }

    @Test
    public void aSupermarketWithAStorageDebtIsPaidWithTheDebt() {
        Activity screen = redirectType("RB400500600KZ");
        // The storage debt reaches the options screen as a string extra.
        assertEquals("300", screen.getIntent().getStringExtra("debt"));
        Activity points = point(screen, R.id.next_fragment_to_supermarket, "Супермаркет посылок Алматы-1");
        assertTrue(TrackingSupport.text(dialog()).contains("Задолженность за хранение: 300 тг."));
        Activity activation = activate(points);
        assertEquals("050013", activation.getIntent().getStringExtra("prevIndex"));
        // The payment is flagged as a parcel payment and has its own parcellog id.
        assertTrue(pay(activation, "7002", 600).getBooleanExtra("is_parcel_payment", false));
        assertEquals("supermarket", lastRedirect().get("type").getAsString());
    }

    @Test
    public void aRedirectPaidThroughBillingLeavesNoDebtOnTheReopenedDetails() {
        Activity activation = activate(point(redirectType("RB400500600KZ"), R.id.next_fragment_to_supermarket, "Супермаркет посылок Алматы-1"));
        // trustBackend and untrustBackend bracket the billing steps, from the saved card list to
        // the bank page.
        AppSupport.trustBackend();
        Activity cards = Launcher.launch(pay(activation, "7002", 600));
        AppSupport.waitUntil("the saved cards", () -> Launcher.visibleTexts(cards).contains("Зарплатная"));
        AppSupport.tapRow(cards, "Зарплатная");
        // Choosing the card starts the bank page, which is launched and its form submitted to
        // finish the payment.
        PaymentsSupport.submitBankPage(Launcher.launch(TrackingSupport.started(cards)).findViewById(R.id.web_view));
        AppSupport.untrustBackend();
        // Clearing the request log makes the wait below match only the reopened details' own
        // request.
        TestBackend.start().clearRequestLog();
        MainMenuActivity menu = TrackingSupport.openTab("testuser", "Test123!");
        TrackingSupport.search(menu, "RB400500600KZ");
        Activity details = follow(menu);
        waitFor("POST https://belviria.kz/mail-app/api/v2/parcellog/getPhoneNumber");
        // Only dialogs made on the reopened details count; a debt dialog there would mean the paid
        // debt still shows.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && of(d, details)
                && TrackingSupport.text((MaterialDialog) d).contains("Текущая задолженность")));
        assertEquals("redirected", lastRedirect().get("status").getAsString());
    }

    @Test
    public void anOptionItsOperatorSwitchedOffIsRefused() throws Exception {
        // The seed file is read in full, and the postamat operator is switched off in a temporary
        // copy.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF_8)).getAsJsonObject();
        for (JsonElement operator : seed.getAsJsonObject("payments").getAsJsonArray("operators")) {
            if ("parcelPostamat".equals(operator.getAsJsonObject().get("id").getAsString())) operator.getAsJsonObject().addProperty("enabled", false);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(UTF_8));
        // The backend.seed property makes the reset use the edited copy; the finally block clears
        // it and resets again so later tests get the normal seed.
        System.setProperty("backend.seed", file.toString());
        try {
            TestBackend.reset();
            Activity screen = redirectType("RB100200300KZ");
            AppSupport.click(screen.findViewById(R.id.next_fragment_to_postamat));
            // The switched-off option shows a service unavailable alert and starts no activity.
            assertTrue(AppSupport.textsIn(TrackingSupport.dialog(SweetAlertDialog.class).getWindow().getDecorView()).contains("Услуга недоступна"));
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            System.clearProperty("backend.seed");
            TestBackend.reset();
        }
    }
}
