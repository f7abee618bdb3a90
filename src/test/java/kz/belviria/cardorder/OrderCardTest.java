/*
 * Drives the card-order form end to end through CardOrderSupport. Each test opens the form for an
 * account, fills it through its pickers, picks a pickup place on a search screen and answers the
 * SMS dialog. It then reads the alert banner, the success dialog or the orders the test backend
 * stored. The backend's order list is read through CardOrderApi on TestBackend.state(), so a new
 * order shows up as an extra entry, while a count that stays at its start value proves nothing was
 * stored. The tests run on a 400 by 1600 dp screen configuration.
 */
package kz.belviria.cardorder;

import static kz.belviria.cardorder.CardOrderSupport.alert;
import static kz.belviria.cardorder.CardOrderSupport.choosePlace;
import static kz.belviria.cardorder.CardOrderSupport.fillForm;
import static kz.belviria.cardorder.CardOrderSupport.openForm;
import static kz.belviria.cardorder.CardOrderSupport.send;
import static kz.belviria.cardorder.CardOrderSupport.text;
import static kz.belviria.cardorder.CardOrderSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.CardOrderApi;
import kz.belviria.features.ordercard.OrderNewCardActivity;
import kz.belviria.features.ordercard.SearchDepActivity;
import kz.belviria.features.ordercard.SearchHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Ordering a card from the finance tab, for an office or home; the age, residency and server rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderCardTest {

    /**
     * The office as the form shows it once chosen. The search screen's row adds the office's index
     * in parentheses, so tests pass OFFICE_8 + " (050008)" as the row text and then expect the
     * bare name in the field.
     */
    private static final String OFFICE_8 = "Отделение №8, г. Алматы, проспект Абая, 52";

    @Test
    public void ordersACardForPickupAtAnOffice() throws Exception {
        // testuser's profile has an IIN, so openForm waits until the lookup has filled the surname
        // before it returns.
        OrderNewCardActivity form = openForm("testuser", "Test123!");
        // The profile's IIN was looked up: name, Latin name, birth date and residency filled in.
        assertEquals("Садыкова", text(form, R.id.onc_et_surname));
        assertEquals("Aigerim", text(form, R.id.onc_et_name_latin));
        assertEquals("01.01.1990", text(form, R.id.onc_et_birth_date));
        assertEquals("Резидент", text(form, R.id.onc_et_residency));
        // The delivery picker starts on office pickup, which is why the pickup field opens
        // SearchDepActivity here without a delivery pick first.
        assertEquals("Получить в отделении", text(form, R.id.onc_et_delivery_location));

        fillForm(form, "Цифровая карта в тенге", "Mastercard Standard");
        // The query "абая" must bring up a row whose text is the office name plus its index.
        // choosePlace taps that row and hands the result back to the form.
        choosePlace(form, SearchDepActivity.class, R.id.sd_et_address, "абая", OFFICE_8 + " (050008)", null);
        assertEquals(OFFICE_8, text(form, R.id.onc_et_card_pickup_dep));
        // true enters the key the backend generated for 77011234567, the digits of the phone
        // fillForm typed as +7-701-123-4567.
        send(form, true);

        MaterialDialog done = CardOrderSupport.successDialog();
        assertTrue(AppSupport.textsIn(done.getCustomView()).contains("Заявка принята"));
        List<JsonObject> orders = CardOrderApi.area(TestBackend.state()).orders();
        // The list already holds one order before the test, so the new order makes 1 + 1 = 2 and
        // is read at index 1.
        assertEquals(2, orders.size());
        JsonObject order = orders.get(1);
        assertEquals("DIGITAL", order.get("productType").getAsString());
        assertEquals("MC_STANDARD", order.get("cardType").getAsString());
        // The IIN and the Latin surname come from the profile lookup, not from any field the test
        // typed.
        assertEquals("900101400122", order.get("iin").getAsString());
        assertEquals("Sadykova", order.get("lNameLat").getAsString());
        // The phone typed as +7-701-123-4567 is sent as digits only.
        assertEquals("77011234567", order.get("mobileNumber").getAsString());
        // Office pickup is sent as this delivery type, together with the office's index and
        // coordinates.
        assertEquals("KAZPOST", order.get("deliveryType").getAsString());
        assertEquals("050008", order.get("deliveryIndex").getAsString());
        assertEquals("43.2403", order.get("latitude").getAsString());
        assertEquals("БАРС", order.get("passPhrase").getAsString());
        // Picking "Да" in the SMS picker is sent as C_YES.
        assertEquals("C_YES", order.get("smsAnswer").getAsString());

        done.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the success dialog closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theServerRefusesAWrongSmsKeyAndASecondOrderForTheIin() throws Exception {
        // nurlan.k's IIN has a card ordered before (seed).
        OrderNewCardActivity form = openForm("nurlan.k", "Qwerty12#");
        // The Gold product has a single card type, so cardType is null and the form fills in Visa
        // Gold by itself.
        fillForm(form, "Карта Gold в долларах", null);
        assertEquals("Visa Gold", text(form, R.id.onc_et_card));
        choosePlace(form, SearchDepActivity.class, R.id.sd_et_address, "астана", "Отделение №1, г. Астана, проспект Республики, 5 (010000)", null);

        // With a wrong key the banner shows the generic send failure, and the send button is
        // enabled again so the same form can retry.
        send(form, false);
        assertEquals("Ошибка при отправке заявки", alert(form));
        assertTrue(form.findViewById(R.id.onc_bt_send_request).isEnabled());

        // With the right key the request gets as far as the server's rule against a second order
        // for this IIN.
        send(form, true);
        assertEquals("Заявка на карту уже оформлена", alert(form));
        // Only the order that was already there remains, so neither attempt stored a new one.
        assertEquals(1, CardOrderApi.area(TestBackend.state()).orders().size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void onlyResidentsOfFourteenAndOverAndKnownIinsGetThrough() throws Exception {
        OrderNewCardActivity form = openForm("testuser", "Test123!");
        // Emptying the IIN and the surname leaves required fields blank. The form refuses before
        // any SMS dialog, so a plain click is used instead of send.
        type(form, R.id.onc_et_iin, "");
        type(form, R.id.onc_et_surname, "");
        AppSupport.click(form.findViewById(R.id.onc_bt_send_request));
        assertEquals("Заполните все обязательные поля", alert(form));
        // The missing surname is also flagged on its TextInputLayout.
        assertEquals("Обязательное поле", String.valueOf(((TextInputLayout) form.findViewById(R.id.onc_ti_surname)).getError()));

        // Typing a full IIN starts a lookup, and an IIN the backend does not know is answered with
        // the not-found banner.
        type(form, R.id.onc_et_iin, "991231300999");
        assertEquals("Пользователь с указанным ИИН не найден", alert(form));

        fillForm(form, "Цифровая карта в тенге", "Visa Classic");
        choosePlace(form, SearchDepActivity.class, R.id.sd_et_address, "абая", OFFICE_8 + " (050008)", null);
        // Born 15.06.2015 (IIN digit 7 = 5: the 2000s): 11 years old.
        type(form, R.id.onc_et_iin, "150615500321");
        // The birth date is refilled from the new IIN's lookup. Waiting for it makes sure the age
        // check sees the new date.
        AppSupport.waitUntil(() -> text(form, R.id.onc_et_birth_date).equals("15.06.2015"));
        // send still reaches the SMS dialog, so the age rule is applied after the key is entered.
        send(form, true);
        assertEquals("Заказать карту могут только совершеннолетние", alert(form));

        // This IIN's lookup marks the person as non-resident, and the residency rule then refuses
        // in the same way.
        type(form, R.id.onc_et_iin, "870312400456");
        AppSupport.waitUntil(() -> text(form, R.id.onc_et_residency).equals("Нерезидент"));
        send(form, true);
        assertEquals("Карту могут заказать только резиденты РК", alert(form));
        // Neither refusal posted the card order: the request log holds no POST to the order
        // endpoint.
        assertFalse(TestBackend.start().requestLog().contains("POST https://service.example/mail-app/api/public/paymentcard"));
    }

    @Test
    public void ordersACardDeliveredToAHomeAddressPickedWithItsFlat() throws Exception {
        OrderNewCardActivity form = openForm("testuser", "Test123!");
        fillForm(form, "Цифровая карта в тенге", "Visa Classic");
        // Choosing courier delivery makes the pickup field open SearchHouseActivity instead of the
        // office search.
        CardOrderSupport.pick(form, R.id.onc_et_delivery_location, "Доставка курьером на дом");
        // The non-null flat answers the "Номер квартиры" dialog that follows the row tap. The
        // returned intent carries the house's index and coordinates.
        Intent place = choosePlace(form, SearchHouseActivity.class, R.id.sh_et_address, "Жандосова 58", "г. Алматы, улица Жандосова, 58", "12");
        assertEquals("050057", place.getStringExtra("index"));
        assertEquals("76.8860", place.getStringExtra("longitude"));
        // The flat is appended as ", кв. 12", and this full text is what the order sends as
        // deliveryPlace.
        assertEquals("г. Алматы, улица Жандосова, 58, кв. 12", text(form, R.id.onc_et_card_pickup_dep));
        send(form, true);

        assertTrue(String.join(" ", AppSupport.textsIn(CardOrderSupport.successDialog().getCustomView())).contains("курьером"));
        JsonObject order = CardOrderApi.area(TestBackend.state()).orders().get(1);
        // Home delivery is sent as CLIENT, with the house's coordinates rather than an office's.
        assertEquals("CLIENT", order.get("deliveryType").getAsString());
        assertEquals("г. Алматы, улица Жандосова, 58, кв. 12", order.get("deliveryPlace").getAsString());
        assertEquals("43.2290", order.get("latitude").getAsString());
        assertEquals("VISA_CLASSIC", order.get("cardType").getAsString());
    }

    @Test
    public void aDocumentThatIsNoImageIsRefusedBeforeSending() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes files as a device does
        OrderNewCardActivity form = openForm("testuser", "Test123!");
        fillForm(form, "Цифровая карта в тенге", "Mastercard Standard");
        choosePlace(form, SearchDepActivity.class, R.id.sd_et_address, "абая", OFFICE_8 + " (050008)", null);
        // A file with a .jpg name that holds plain text: the picker hands it over, but decoding it
        // fails.
        File notAnImage = File.createTempFile("document", ".jpg");
        Files.write(notAnImage.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // This replaces the valid front photo that fillForm attached.
        CardOrderSupport.attach(form, R.id.onc_et_attach_doc_front, notAnImage);

        send(form, true);
        // The form's own checks stop sending with the required-fields banner, and the front
        // document field names the allowed formats.
        assertEquals("Заполните все обязательные поля", alert(form));
        assertEquals("Допустимы только изображения JPG и PNG", String.valueOf(((TextInputLayout) form.findViewById(R.id.onc_ti_attach_doc_front)).getError()));
        // Only the order that was already there remains.
        assertEquals(1, CardOrderApi.area(TestBackend.state()).orders().size());
    }

    @Test
    public void aOneTypeProductPickedAfterASecondTypeIsOrderedAndNoDeclinesSmsNotices() throws Exception {
        OrderNewCardActivity form = openForm("testuser", "Test123!");
        // The digital product offers more than one type (both Mastercard Standard and Visa Classic
        // are picked for it in these tests), so its type is picked by hand first.
        fillForm(form, "Цифровая карта в тенге", "Mastercard Standard");
        CardOrderSupport.pick(form, R.id.onc_et_product, "Карта Gold в долларах");
        // Switching to the one-type product must replace the picked type with Visa Gold. The wait
        // covers the loading of the type list.
        AppSupport.waitUntil("the one card type", () -> text(form, R.id.onc_et_card).equals("Visa Gold"));
        // Re-picking the SMS answer overrides the "Да" that fillForm chose, so the order carries
        // C_NO.
        CardOrderSupport.pick(form, R.id.onc_et_sms, "Нет");
        choosePlace(form, SearchDepActivity.class, R.id.sd_et_address, "абая", OFFICE_8 + " (050008)", null);
        send(form, true);

        CardOrderSupport.successDialog();
        JsonObject order = CardOrderApi.area(TestBackend.state()).orders().get(1);
        assertEquals("VISA_GOLD", order.get("cardType").getAsString());
        assertEquals("C_NO", order.get("smsAnswer").getAsString());
    }
}
