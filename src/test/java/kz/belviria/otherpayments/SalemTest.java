/*
 * Robolectric UI tests that drive the requisites-transfer screens end to end against the
 * in-process TestBackend. Each test opens a flow and fills the recipient, sender and amount steps,
 * then taps pay. It then checks the card-choice Intent that was started, and the payment and
 * transfer records the backend stored for it. The small static helpers wrap view lookups and
 * clicks, and byDetails and sender build on them to cover the two steps most tests share.
 * cardChoice and payment read the hand-over to the cards screen. Server replies arrive
 * asynchronously, so anything that depends on them is checked through waitUntil or waitForText
 * rather than a bare assertion.
 */
package kz.belviria.otherpayments;

import static kz.belviria.otherpayments.OtherPaymentsSupport.answer;
import static kz.belviria.otherpayments.OtherPaymentsSupport.fromPaymentsTab;
import static kz.belviria.otherpayments.OtherPaymentsSupport.open;
import static kz.belviria.otherpayments.OtherPaymentsSupport.pick;
import static kz.belviria.otherpayments.OtherPaymentsSupport.started;
import static kz.belviria.otherpayments.OtherPaymentsSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import java.time.Duration;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.backend.PaymentsApi;
import kz.belviria.backend.SalemApi;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.salem.online.SalemActivationActivity;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.SalemPaymentTypeActivity;
import kz.belviria.features.payment.salem.online.SalemRecipientFragment2;
import kz.belviria.features.payment.salem.online.SalemTemplatesActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.material.base.payment.PaymentNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Requisites transfers — by details from the utilities screen (recipient, sender, amount) and
 * by type (sender with a template first), each handed to the card choice; history, confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SalemTest {

    @org.junit.Rule
    public final OtherPaymentsSupport.TapGate tapGate = new OtherPaymentsSupport.TapGate();

    /**
     * Idling the main looper after setText runs whatever the field's listeners posted, so the next
     * tap or assertion sees the form already updated.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Without this idle, a following check could read the state from before the text changed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The step's Next/Pay button is painted active (all its fields correct). */
    private static boolean active(Activity screen, int id) {
        // Compares against the colour the step uses for an enabled button. The cast assumes the
        // background is a ColorDrawable; any other drawable throws ClassCastException instead of
        // returning false.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor() == Color.parseColor("#0059A9");
    }

    private static void tap(Activity screen, int id) {
        AppSupport.click(screen.findViewById(id));
    }

    /** From the utilities screen: the transfer by details, at its recipient step with the form open. */
    private static SalemOnlineActivity2 byDetails() {
        // The utilities screen is reached from the payments tab, and settle lets its rows load
        // before the row is tapped by its text.
        PaymentNewActivity utilities = fromPaymentsTab("Коммунальные услуги");
        AppSupport.settle();
        AppSupport.tapRow(utilities, "Оплата по реквизитам");
        // open returns the activity the utilities screen started, and the assertion pins the first
        // fragment to the recipient step.
        SalemOnlineActivity2 transfer = open(utilities);
        assertTrue(transfer.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SalemRecipientFragment2);
        // Opens the recipient form so that the KNP, IBAN and BIN fields can be typed into.
        tap(transfer, R.id.fl_manual_code);
        return transfer;
    }

    /** Sender step of the second flow: the profile's name and IIN, residency chosen; on to the amount. */
    private static void sender(Activity transfer) {
        // The first Next leaves the recipient step; the sender step arrives already filled from
        // the signed-in profile.
        tap(transfer, R.id.fl_next);
        assertEquals("Садыкова Айгерим Ерлановна", text(transfer, R.id.et_name).trim());
        assertEquals("900101400122", text(transfer, R.id.et_iin));
        // Residency is the one sender field the test must choose itself, through the list shown by
        // pick; the second Next then moves on to the amount.
        tap(transfer, R.id.et_status);
        pick("Резидент РК");
        tap(transfer, R.id.fl_next);
    }

    private static Intent cardChoice(Activity from) {
        // Paying needs a server round trip, so this waits until some activity was started before
        // started() takes it and the target is checked.
        AppSupport.waitUntil("card choice", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent cards = started(from);
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
        return cards;
    }

    private static JsonObject payment(Intent cards) {
        // Reads the payment id the cards screen was given. A missing extra falls back to -1, and
        // that id is then looked up in the backend's payment state.
        return PaymentsApi.state(TestBackend.state()).payment(cards.getIntExtra("payment_id", -1));
    }

    @Test
    public void aTransferByDetailsGoesFromTheRecipientToTheCardChoiceAndClosesWhenBillingReportsThePayment() {
        // The by-details flow carries the payment type "other".
        SalemOnlineActivity2 transfer = byDetails();
        assertEquals("other", transfer.getTransfer().getPaymentType());
        // Typing the KNP and IBAN makes the backend fill in the bank code and name, the KBE and
        // the holder's name; Next turns active only once all of them are in.
        type(transfer, R.id.et_knp, "710");
        type(transfer, R.id.et_iban, "KZ70826A1KZTD2011001");
        AppSupport.waitUntil("the account's bank and holder", () -> active(transfer, R.id.fl_next));
        assertEquals("KPSTKZKA", text(transfer, R.id.et_bik));
        assertEquals("АО «Казпочта»", text(transfer, R.id.et_bik_name));
        assertEquals("19", text(transfer, R.id.et_kbe));
        assertEquals("ИП «Иванов С. П.»", text(transfer, R.id.et_bin_name));
        sender(transfer);
        type(transfer, R.id.et_purpose, "Оплата за товары");
        type(transfer, R.id.et_amount, "40000");
        // Worked number: an amount of 40000 with a commission of 200 gives the total of 40200.00
        // shown here and stored on the payment.
        waitForText(transfer, R.id.text_total, "40200.00 тг.");
        tap(transfer, R.id.fl_pay);
        Intent cards = cardChoice(transfer);
        JsonObject payment = payment(cards);
        assertEquals("transfer", payment.get("operatorId").getAsString());
        assertEquals(40200, payment.get("total").getAsInt());
        // The transfer is looked up by the trans_id extra; its paymentId must equal the id of the
        // payment the cards screen was given, which links the two records.
        JsonObject sent = SalemApi.state(TestBackend.state()).transfer(cards.getStringExtra("trans_id"));
        assertEquals("900101400122", sent.get("iin").getAsString());
        assertEquals("19", sent.get("status").getAsString());
        assertEquals("860215300789", sent.get("bin").getAsString());
        assertEquals(payment.get("id").getAsLong(), sent.get("paymentId").getAsLong());
        // The transfer screen stays open while the card choice runs; it closes only when this
        // local broadcast arrives.
        assertFalse(transfer.isFinishing());
        LocalBroadcastManager.getInstance(transfer).sendBroadcast(new Intent("finish_salem_online_activity"));
        // The receiver runs on the main looper, so the broadcast takes effect only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void anAmountChangedJustBeforePayIsPaidOnlyWithItsOwnTotal() {
        SalemOnlineActivity2 transfer = byDetails();
        type(transfer, R.id.et_knp, "710");
        type(transfer, R.id.et_iban, "KZ70826A1KZTD2011001");
        AppSupport.waitUntil("the account's bank and holder", () -> active(transfer, R.id.fl_next));
        sender(transfer);
        type(transfer, R.id.et_purpose, "Оплата за товары");
        type(transfer, R.id.et_amount, "40000");
        waitForText(transfer, R.id.text_total, "40200.00 тг.");
        // Pay is tapped before the new amount's commission has come back.
        ((EditText) transfer.findViewById(R.id.et_amount)).setText("1000");
        tap(transfer, R.id.fl_pay);
        // The new total is 1000 plus a commission of 150, which is 1150.00.
        waitForText(transfer, R.id.text_total, "1150.00 тг.");
        AppSupport.settle();
        // The early tap must have started nothing; only the second tap, made once the total is
        // current, reaches the card choice.
        assertNull(shadowOf(transfer).peekNextStartedActivity());
        tap(transfer, R.id.fl_pay);
        // The paid total is 1150, not the 40200 of the earlier amount.
        assertEquals(1150, payment(cardChoice(transfer)).get("total").getAsInt());
    }

    @Test
    public void theSendersTemplateIsKeptWhenComingBackFromTheRecipient() {
        OtherPaymentsSupport.signedIn();
        SalemPaymentTypeActivity types = Robolectric.buildActivity(SalemPaymentTypeActivity.class).setup().get();
        OtherPaymentsSupport.tapListRow(types.findViewById(R.id.list), "Коммунальные услуги");
        SalemOnlineActivity transfer = open(types);
        tap(transfer, R.id.fl_templates);
        SalemTemplatesActivity templates = open(transfer);
        waitForText(templates, "Отопление");
        AppSupport.tapRow(templates, "Отопление");
        // answer passes the templates screen's result back to the transfer screen, which applies
        // the chosen template.
        answer(transfer, templates);
        tap(transfer, R.id.fl_next);
        AppSupport.waitUntil("the template's recipient", () -> active(transfer, R.id.fl_next));
        // Going back from the recipient step and pressing Next again must fill the template's
        // recipient a second time, not leave the fields empty.
        transfer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(transfer, R.id.fl_next);
        AppSupport.waitUntil("the template's recipient again", () -> active(transfer, R.id.fl_next));
        assertEquals("LS-20145", text(transfer, R.id.et_account_number));
    }

    @Test
    public void aTransferByTypeUsesATemplateIsListedInTheHistoryAndCanBeConfirmedAgain() {
        OtherPaymentsSupport.signedIn();
        SalemPaymentTypeActivity types = Robolectric.buildActivity(SalemPaymentTypeActivity.class).setup().get();
        OtherPaymentsSupport.tapListRow(types.findViewById(R.id.list), "Коммунальные услуги");
        // The screen is built from the Intent the type list started, through a controller, so that
        // the test can recreate it further down.
        ActivityController<SalemOnlineActivity> flow = Robolectric.buildActivity(SalemOnlineActivity.class, started(types)).setup();
        SalemOnlineActivity transfer = flow.get();
        // Choosing the utilities row sets the payment type to "communal".
        assertEquals("communal", transfer.getPaymentType());
        tap(transfer, R.id.fl_templates);
        SalemTemplatesActivity templates = open(transfer);
        waitForText(templates, "Отопление");
        AppSupport.tapRow(templates, "Отопление");
        answer(transfer, templates);
        assertEquals("Отопление", text(transfer, R.id.text_templates));
        tap(transfer, R.id.fl_next);
        // flow.get() is used inside the lambda because transfer is reassigned below and so cannot
        // be captured; it also returns the current instance after the recreate.
        AppSupport.waitUntil("the template's recipient", () -> active(flow.get(), R.id.fl_next));
        // The screen turns at the recipient step: what the sender step filled in stays.
        transfer = flow.recreate().get();
        // The recreated screen has to show the recipient again and turn Next active before the
        // fields are checked.
        AppSupport.waitUntil("the recipient restored", () -> active(flow.get(), R.id.fl_next));
        assertEquals("LS-20145", text(transfer, R.id.et_account_number));
        assertEquals("ТОО «Теплосеть Алматы»", text(transfer, R.id.et_bin_name));
        assertEquals("АО «Kaspi Bank»", text(transfer, R.id.et_bik_name));
        tap(transfer, R.id.fl_next);
        // The purpose is prefilled from the template's name and its account number.
        assertEquals("Отопление, лицевой счёт LS-20145", text(transfer, R.id.et_purpose));
        type(transfer, R.id.et_amount, "10000");
        // Worked number: 10000 plus a commission of 150 is 10150.00.
        waitForText(transfer, R.id.text_total, "10150.00 тг.");
        tap(transfer, R.id.fl_pay);
        Intent cards = cardChoice(transfer);
        String transId = cards.getStringExtra("trans_id");
        JsonObject sent = SalemApi.state(TestBackend.state()).transfer(transId);
        assertEquals("900101400122", sent.get("iin").getAsString());
        // The stored transfer carries the profile's IIN and the template's account number.
        assertEquals("LS-20145", sent.get("accountNumber").getAsString());

        // The history lists it; "repeat" hands its requisites back to the sender step.
        transfer.onBackPressed();
        transfer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(transfer, R.id.bt_history);
        SalemTemplatesActivity history = open(transfer);
        // The history row shows the transfer's total of 10150 and is opened by the recipient's
        // name.
        waitForText(history, "10150");
        AppSupport.tapRow(history, "ТОО «Теплосеть Алматы»");
        // The row's dialog lists the transaction id of the transfer just made.
        assertTrue(OtherPaymentsSupport.dialogTexts().contains(transId));
        AppSupport.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL));
        // The neutral action returns the transfer as a parcelable result, and its IBAN is the
        // template's.
        Transfer repeat = shadowOf(history).getResultIntent().getParcelableExtra("transfer");
        assertEquals("KZ32722C000012345678", repeat.getIban());

        // Confirmation by SMS: the key can be sent again after the timer; a key pays the same transfer.
        SalemActivationActivity confirm = Robolectric.buildActivity(SalemActivationActivity.class,
                new Intent(transfer, SalemActivationActivity.class).putExtra("trans_id", transId)).setup().get();
        // Resend starts disabled; once 59 seconds of looper time have passed it must be enabled,
        // and tapping it sends a new key.
        assertFalse(confirm.findViewById(R.id.bt_resend).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        tap(confirm, R.id.bt_resend);
        waitForText(confirm, "Код отправлен повторно");
        // The SMS key is read from the test backend for the profile's phone, and it must be
        // exactly five digits.
        String key = TestBackend.smsKey("77011234567");
        assertTrue(key, key.matches("\\d{5}"));
        // A wrong key is refused by the server and starts no payment.
        type(confirm, R.id.et_key, String.format("%05d", (Integer.parseInt(key) + 1) % 100000));
        waitForText(confirm, "Неверные данные");
        assertTrue(shadowOf(confirm).peekNextStartedActivity() == null);
        // Typing the right key is enough; no button is tapped before the card choice starts.
        type(confirm, R.id.et_key, key);
        Intent again = cardChoice(confirm);
        // The card choice gets the same transaction id and a payment with the same total of 10150.
        assertEquals(transId, again.getStringExtra("trans_id"));
        assertEquals(10150, payment(again).get("total").getAsInt());
    }

    @Test
    public void anEducationTransferTakesTheRequisitesOfACompanyOfThatType() {
        OtherPaymentsSupport.signedIn();
        SalemPaymentTypeActivity types = Robolectric.buildActivity(SalemPaymentTypeActivity.class).setup().get();
        OtherPaymentsSupport.tapListRow(types.findViewById(R.id.list), "Оплата за обучение");
        SalemOnlineActivity transfer = open(types);
        // Next leaves the sender step, and the recipient step offers the company picker.
        tap(transfer, R.id.fl_next);
        tap(transfer, R.id.fl_select_company);
        SalemTemplatesActivity companies = open(transfer);
        waitForText(companies, "Колледж «Болашак»");
        // A company of another type must not appear in the list.
        assertFalse(kz.belviria.Launcher.visibleTexts(companies).contains("Городской водоканал"));
        AppSupport.tapRow(companies, "Колледж «Болашак»");
        answer(transfer, companies);
        // The requisites are filled only once an account number has been typed; the test waits for
        // Next to turn active before checking them.
        type(transfer, R.id.et_account_number, "ИС-21");
        AppSupport.waitUntil("the company's requisites", () -> active(transfer, R.id.fl_next));
        assertEquals("KZ45601A871000543210", text(transfer, R.id.et_iban));
        assertEquals("861", text(transfer, R.id.et_knp));
        assertEquals("АО «Банк ЦентрКредит»", text(transfer, R.id.et_bik_name));
    }

    @Test
    public void theRecipientsLookUpsPaymentCodesAmountLimitAndRefusedRequisites() {
        // Covers unknown requisites, payment codes, the amount limit and a server refusal, all on
        // the by-details flow.
        SalemOnlineActivity2 transfer = byDetails();
        // An IBAN the server does not know shows "Данные не найдены".
        type(transfer, R.id.et_iban, "KZ000000000000000000");
        waitForText(transfer, "Данные не найдены");
        type(transfer, R.id.et_bin, "111111111111");
        // The refusal is seen only in the request log, so the test waits until the name lookup for
        // this BIN has been sent, then settles for its reply.
        AppSupport.waitUntil("the BIN refused", () -> TestBackend.start().requestLog().contains("GET https://api.example/mail-app/api/v2/transfer/loadName/111111111111"));
        AppSupport.settle();
        // A refused BIN leaves the holder's name empty and Next inactive.
        assertEquals("", text(transfer, R.id.et_bin_name));
        assertFalse(active(transfer, R.id.fl_next));
        // A payment code fills the requisites only when the server knows it.
        for (String code : new String[] {"ZZ999", "kp7100"}) {
            tap(transfer, R.id.fl_select_code);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getInputEditText().setText(code);
            AppSupport.click(dialog.getActionButton(DialogAction.POSITIVE));
            // The error is waited for only after the unknown code; the known code is checked after
            // the loop through the active Next button.
            if (code.equals("ZZ999")) waitForText(transfer, "Неверный код платежа");
        }
        AppSupport.waitUntil("the code's recipient", () -> active(transfer, R.id.fl_next));
        assertEquals("KZ70826A1KZTD2011001", text(transfer, R.id.et_iban));
        assertEquals("ИП «Иванов С. П.»", text(transfer, R.id.et_bin_name));
        // A KBE is typed over the one the code filled before the sender step.
        type(transfer, R.id.et_kbe, "17");
        sender(transfer);
        type(transfer, R.id.et_purpose, "Оплата за товары");
        // 500000 is above the 499 000 limit, so the message shows, and the test sets a valid
        // amount after tapping Pay.
        type(transfer, R.id.et_amount, "500000");
        waitForText(transfer, "Сумма перевода не должна превышать 499 000 тг");
        tap(transfer, R.id.fl_pay);
        type(transfer, R.id.et_amount, "1000");
        // 1000 plus a commission of 150 gives 1150.00.
        waitForText(transfer, R.id.text_total, "1150.00 тг.");
        tap(transfer, R.id.fl_pay);
        // The server refuses the requisites; the check that follows confirms that no card choice
        // was started after the refusal.
        waitForText(transfer, "Реквизиты получателя не совпадают со счётом");
        AppSupport.settle();
        assertNull(shadowOf(transfer).peekNextStartedActivity());
    }
}
