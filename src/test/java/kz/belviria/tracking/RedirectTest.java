package kz.belviria.tracking;

import static kz.belviria.tracking.TrackingSupport.dialog;
import static kz.belviria.tracking.TrackingSupport.follow;
import static kz.belviria.tracking.TrackingSupport.press;
import static kz.belviria.tracking.TrackingSupport.started;
import static kz.belviria.tracking.TrackingSupport.waitFor;
import static kz.belviria.tracking.TrackingSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.TrackingApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.tracking.redirect.ActivationActivity;
import kz.belviria.features.tracking.redirect.NewAddressActivity;
import kz.belviria.features.tracking.redirect.PostamatActivity;
import kz.belviria.features.tracking.redirect.RedirectType;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.material.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * T5–T8: redirecting an arrived parcel — the choice of destination, another address found by
 * geocoding, a postamat or parcel supermarket of the parcel's city, and the SMS key that stores the
 * redirect or creates its payment, handed over to the card choice.
 */
@RunWith(RobolectricTestRunner.class)
public class RedirectTest {

    private static final String PHONE = "77011234567";

    /** The parcel's details opened from the tracking tab, its redirect button tapped once the service allows it. */
    private static Activity redirectType(String barcode) {
        MainMenuActivity menu = TrackingSupport.openTab("testuser", "Test123!");
        TrackingSupport.search(menu, barcode);
        Activity details = follow(menu);
        waitFor("POST https://belviria.kz/mail-app/api/v2/parcellog/getPhoneNumber");
        AppSupport.waitUntil("redirect allowed", () -> text(details, R.id.attention_text).isEmpty());
        AppSupport.click(details.findViewById(R.id.bt_redirecting));
        Activity screen = follow(details);
        assertTrue(screen instanceof RedirectType);
        waitFor("GET https://api.example/mail-app/api/v2/operators");
        return screen;
    }

    /** Taps the point of the list showing this place (its row's inner layout takes the taps). */
    private static void tapPoint(Activity points, String place) {
        View view = AppSupport.viewWithText(points.getWindow().getDecorView(), place);
        while (view.getId() != R.id.ll) view = (View) view.getParent();
        AppSupport.click(view);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog shown last and opens the activation screen the key request leads to. */
    private static Activity confirmAndActivate(Activity screen) {
        press(dialog(), DialogAction.POSITIVE);
        waitFor("POST https://belviria.kz/mail-app/api/parcellog/sendActivationKey");
        Activity activation = follow(screen);
        assertTrue(activation instanceof ActivationActivity);
        return activation;
    }

    private static void typeKey(Activity activation, String key) {
        ((EditText) activation.findViewById(R.id.et_key)).setText(key);
    }

    /** Types the key the stand-in sent and returns the card choice the payment opens. */
    private static Intent payWithTheSentKey(Activity activation) {
        typeKey(activation, TestBackend.smsKey(PHONE));
        Intent cards = started(activation);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        assertTrue(cards.getBooleanExtra("is_payment", false));
        return cards;
    }

    private static JsonObject lastRedirect() {
        java.util.List<JsonObject> redirects = TrackingApi.tracking(TestBackend.state()).redirects;
        return redirects.get(redirects.size() - 1);
    }

    @Before
    public void cleanStandIn() {
        TestBackend.reset();
    }

    @Test
    public void homeTakesTheProfileAddressAndItsPaymentGoesToTheCardChoice() {
        Activity screen = redirectType("RB100200300KZ");
        assertEquals("Город Алматы, Проспект Абая, 10", text(screen, R.id.home_address));
        assertEquals("Стоимость перенаправления:  600 тг.", text(screen, R.id.price_home_address));
        assertEquals("Стоимость перенаправления:  400 тг.", text(screen, R.id.price_postamat));

        AppSupport.click(screen.findViewById(R.id.next_fragment_to_home));
        assertTrue(TrackingSupport.text(dialog()).contains("город Алматы, проспект Абая, 10"));
        Activity activation = confirmAndActivate(screen);
        Intent shown = activation.getIntent();
        assertEquals("other", shown.getStringExtra("ptype"));
        assertEquals("050010", shown.getStringExtra("addressIndex"));
        assertEquals("г.Алматы Жибек Жолы ", shown.getStringExtra("prevAddress"));
        assertEquals("050012", shown.getStringExtra("prevIndex"));
        assertEquals("10", ((Address) shown.getSerializableExtra("address")).getBuilding());

        // A wrong key is refused by the paid route: the app's message for a 400.
        typeKey(activation, TestBackend.smsKey(PHONE).equals("1111") ? "2222" : "1111");
        waitShows(activation, "Неверные данные");
        Intent cards = payWithTheSentKey(activation);
        assertEquals("7001", cards.getStringExtra("parcellog_id"));
        assertEquals(9001, cards.getIntExtra("payment_id", 0));
        assertEquals("awaitingPayment", lastRedirect().get("status").getAsString());
        assertEquals(600, TrackingApi.tracking(TestBackend.state()).payments.get(0).get("amount").getAsInt());
    }

    @Test
    public void anotherAddressIsFoundByGeocodingWithAFlatAndAPrice() {
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_other));
        Activity search = follow(screen);
        assertTrue(search instanceof NewAddressActivity);
        ((EditText) search.findViewById(R.id.ti_search)).setText("Тимирязева");
        waitShows(search, "улица Тимирязева, 15");
        AppSupport.tapRow(search, "г. Алматы, Бостандыкский район, улица Тимирязева, 15");
        MaterialDialog flat = dialog();
        ((EditText) flat.findViewById(R.id.et_phone)).setText("7");
        press(flat, DialogAction.POSITIVE);
        String confirm = TrackingSupport.text(dialog());
        assertTrue(confirm, confirm.contains("улица Тимирязева, 15 кв. 7") && confirm.contains("600 тг."));

        Activity activation = confirmAndActivate(search);
        assertEquals("050040", activation.getIntent().getStringExtra("addressIndex"));
        assertEquals("улица Тимирязева район Бостандыкский, 15, 7", activation.getIntent().getStringExtra("addressDescription"));
        assertEquals("город Алматы", activation.getIntent().getStringExtra("addressAts"));
        payWithTheSentKey(activation);
        assertEquals("7", lastRedirect().getAsJsonObject("address").get("flat").getAsString());
    }

    @Test
    public void aPostamatOfTheParcelsCityIsPaidForThroughOpenWay() {
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_postamat));
        Activity points = follow(screen);
        assertTrue(points instanceof PostamatActivity);
        waitShows(points, "ТРЦ Mega Alma-Ata");
        assertTrue(TrackingSupport.shows(points, "Нет свободных ячеек"));
        assertFalse(TrackingSupport.shows(points, "ТРЦ Керуен"));
        assertFalse(TrackingSupport.shows(points, "Супермаркет посылок Алматы-1"));

        int dialogs = ShadowDialog.getShownDialogs().size();
        tapPoint(points, "Вокзал Алматы-2");
        assertEquals("a full postamat takes no taps", dialogs, ShadowDialog.getShownDialogs().size());
        tapPoint(points, "ТРЦ Mega Alma-Ata");
        Activity activation = confirmAndActivate(points);
        assertEquals("ул. Розыбакиева, 247А,ТРЦ Mega Alma-Ata", activation.getIntent().getStringExtra("addressDescription"));
        Intent cards = payWithTheSentKey(activation);
        assertTrue(cards.getBooleanExtra("is_parcel_payment", false));
        assertEquals("7001", cards.getStringExtra("parcellog_id"));
        assertTrue(TestBackend.start().requestLog().contains("POST https://belviria.kz/mail-app/api/parcellog/openway"));
        assertEquals(400, TrackingApi.tracking(TestBackend.state()).payments.get(0).get("amount").getAsInt());
    }

    @Test
    public void aSupermarketWithoutDebtIsRedirectedByTheKeyAloneAndAWrongKeyShowsTheServersError() {
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_supermarket));
        Activity points = follow(screen);
        waitShows(points, "Супермаркет посылок Алматы-1");
        tapPoint(points, "Супермаркет посылок Алматы-1");
        Activity activation = confirmAndActivate(points);

        String key = TestBackend.smsKey(PHONE);
        typeKey(activation, key.equals("1111") ? "2222" : "1111");
        waitShows(activation, "Неверный код подтверждения");
        typeKey(activation, key);
        waitFor("POST https://belviria.kz/mail-app/api/parcellog");
        MaterialDialog done = dialog();
        assertEquals("Посылка перенаправлена", done.getTitleView().getText().toString());
        assertEquals("Посылка RB100200300KZ перенаправлена по адресу:\nпр. Абая, 115,Супермаркет посылок Алматы-1", TrackingSupport.text(done));
        assertEquals("redirected", lastRedirect().get("status").getAsString());
        press(done, DialogAction.POSITIVE);
        assertTrue(activation.isFinishing());
    }

    @Test
    public void aSupermarketWithAStorageDebtIsPaidWithTheDebt() {
        Activity screen = redirectType("RB400500600KZ");
        assertEquals("300", screen.getIntent().getStringExtra("debt"));
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_supermarket));
        Activity points = follow(screen);
        waitShows(points, "Супермаркет посылок Алматы-1");
        tapPoint(points, "Супермаркет посылок Алматы-1");
        assertTrue(TrackingSupport.text(dialog()).contains("Задолженность за хранение: 300 тг."));
        Activity activation = confirmAndActivate(points);
        assertEquals("050013", activation.getIntent().getStringExtra("prevIndex"));

        Intent cards = payWithTheSentKey(activation);
        assertTrue(cards.getBooleanExtra("is_parcel_payment", false));
        assertEquals("7002", cards.getStringExtra("parcellog_id"));
        assertEquals("supermarket", lastRedirect().get("type").getAsString());
        assertEquals(600, TrackingApi.tracking(TestBackend.state()).payments.get(0).get("amount").getAsInt());
    }

    @Test
    public void homeIsRefusedWhenTheProfileAddressIsInAnotherCity() {
        JsonObject address = TestBackend.state().account("testuser").profile.getAsJsonObject("address");
        address.addProperty("oldPostcode", "010000");
        address.addProperty("ats", "город Астана");
        Activity screen = redirectType("RB100200300KZ");
        AppSupport.click(screen.findViewById(R.id.next_fragment_to_home));
        waitShows(screen, "Перенаправление возможно только в пределах одного города");
        assertFalse(TestBackend.start().requestLog().contains("POST https://belviria.kz/mail-app/api/parcellog/sendActivationKey"));
    }
}
