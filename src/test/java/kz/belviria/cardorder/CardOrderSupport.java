/*
 * Test helper of the card-order tests: opens the order form from the finance tab of the signed-in
 * app, fills its fields through their pickers, attaches document photos through the file picker,
 * picks the pickup place on the search screen it opens, and answers the SMS dialog.
 */
package kz.belviria.cardorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.User;
import kz.belviria.features.ordercard.OrderNewCardActivity;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

final class CardOrderSupport {

    private CardOrderSupport() {
    }

    /**
     * Signs the account in, starts the app, taps "Заказать карту" on the finance tab once the
     * operators have arrived, and returns the form it opens once the IIN lookup has filled it.
     */
    static OrderNewCardActivity openForm(String login, String password) {
        AppSupport.signedInDevice(login, password);
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Заказать карту");
        AppSupport.waitUntil("operators", () -> TestBackend.start().requestLog().contains("GET https://api.example/mail-app/api/v2/operators"));
        AppSupport.settle();
        AppSupport.tapRow(menu, "Заказать карту");
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("Заказать карту", started.intent.getStringExtra("title"));
        OrderNewCardActivity form = (OrderNewCardActivity) Robolectric.buildActivity(OrderNewCardActivity.class, started.intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (User.getProfile().getIin() != null) {
            AppSupport.waitUntil("the IIN lookup", () -> text(form, R.id.onc_et_surname).length() > 0);
        }
        return form;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        AppSupport.settle();
    }

    /** Taps the picker field (again, until its list has arrived) and picks the item with this text. */
    static void pick(Activity screen, int fieldId, String item) {
        ShadowDialog.reset();
        AppSupport.waitUntil("the picker of " + item, () -> {
            if (!(ShadowDialog.getLatestDialog() instanceof MaterialDialog)) AppSupport.click(screen.findViewById(fieldId));
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        });
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layOut(list);
        View row = AppSupport.viewWithText(list, item);
        assertNotNull("the picker lists " + item, row);
        while (row.getParent() != list) row = (View) row.getParent();
        AppSupport.click(row);
        assertEquals(item, text(screen, fieldId));
    }

    /** Taps the document field, chooses JPEG, and hands back a photo file from the picker. */
    static void attach(Activity screen, int fieldId) throws IOException {
        Bitmap photo = Bitmap.createBitmap(240, 150, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("document", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        attach(screen, fieldId, file);
    }

    /** Taps the document field, chooses JPEG, and hands back the file from the picker. */
    static void attach(Activity screen, int fieldId, File file) {
        AppSupport.click(screen.findViewById(fieldId));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pickIntent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.getAction());
        assertEquals("image/jpeg", pickIntent.intent.getType());
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppSupport.settle();
    }

    /**
     * Everything but the pickup place: product and card type (a product with one type fills it in
     * by itself: cardType null), phone, SMS, pass phrase, documents.
     */
    static void fillForm(Activity form, String product, String cardType) throws IOException {
        pick(form, R.id.onc_et_product, product);
        if (cardType != null) {
            AppSupport.waitUntil("the card types", () -> form.findViewById(R.id.onc_et_card).isEnabled());
            pick(form, R.id.onc_et_card, cardType);
        }
        type(form, R.id.onc_et_phone, "+7-701-123-4567");
        pick(form, R.id.onc_et_sms, "Да");
        type(form, R.id.onc_et_secret_code, "БАРС");
        pick(form, R.id.onc_et_doc_type, "Удостоверение личности");
        type(form, R.id.onc_et_doc_number, "041234567");
        attach(form, R.id.onc_et_attach_doc_front);
        attach(form, R.id.onc_et_attach_doc_back);
    }

    /**
     * Taps the pickup field, types the query into the search screen it opens, taps the
     * row with rowText (and gives the flat, if asked) and hands the result back to the form.
     */
    static Intent choosePlace(OrderNewCardActivity form, Class<? extends Activity> searchScreen, int searchField, String query, String rowText, String flat) {
        AppSupport.click(form.findViewById(R.id.onc_et_card_pickup_dep));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(searchScreen.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
        Activity search = Robolectric.buildActivity(searchScreen, started.intent).setup().get();
        ((EditText) search.findViewById(searchField)).setText(query);
        ListView list = search.findViewById(searchField == R.id.sd_et_address ? R.id.sd_lv_results : R.id.sh_lv_results);
        AppSupport.waitUntil("the search results", () -> list.getAdapter().getCount() > 0);
        layOut(list);
        View row = AppSupport.viewWithText(list, rowText);
        assertNotNull("a row shows " + rowText, row);
        list.performItemClick(row, list.getPositionForView(row), row.getId());
        AppSupport.settle();
        if (flat != null) {
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Номер квартиры", dialog.getTitleView().getText().toString());
            ((TextView) dialog.findViewById(R.id.et_phone)).setText(flat);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            AppSupport.settle();
        }
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        shadowOf(form).receiveResult(started.intent, shadowOf(search).getResultCode(), result);
        AppSupport.settle();
        return result;
    }

    /** Taps send, waits for the SMS dialog and enters the key the stand-in sent (or another one). */
    static void send(Activity form, boolean sentKey) {
        ShadowDialog.reset();
        AppSupport.click(form.findViewById(R.id.onc_bt_send_request));
        AppSupport.waitUntil("the SMS dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog sms = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Введите код из SMS, отправленного на номер +77011234567", ((TextView) sms.findViewById(R.id.tv_sms_number_message)).getText().toString());
        String key = TestBackend.smsKey("77011234567");
        if (!sentKey) key = String.format("%04d", (Integer.parseInt(key) + 1) % 10000);
        ((TextView) sms.findViewById(R.id.onc_et_sms_code)).setText(key);
        sms.getActionButton(DialogAction.POSITIVE).performClick();
        AppSupport.settle();
    }

    /** The shown dialog (after the progress dialog) once the order's answer has come. */
    static MaterialDialog successDialog() {
        AppSupport.waitUntil("the answer to the order", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getCustomView() != null
                    && ((MaterialDialog) d).getCustomView().findViewById(R.id.onc_et_sms_code) == null;
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of the alert banner the screen shows, once it shows one. */
    static String alert(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        AppSupport.waitUntil("an alert", () -> decor.findViewWithTag("com.tapadoo.alerter.Alerter") != null);
        View banner = decor.findViewWithTag("com.tapadoo.alerter.Alerter");
        String text = String.join(" ", AppSupport.textsIn(banner));
        ((ViewGroup) banner.getParent()).removeView(banner);
        return text;
    }

    /** Lays the list out (a dialog's or a screen's list gets no layout pass of its own here). */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }
}
