/*
 * Test helper of the postcard tests: opens the postcard wizard the way a signed-in user reaches it
 * (Splash, main menu, post-services tab, its first row) on a fresh device, picks and crops a
 * picture the way a person does in the picker and crop screens, and fills the form.
 */
package kz.belviria.postcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import gun0912.tedbottompicker.TedBottomPicker;
import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.features.print2card.P2CSenderPresenter;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.Print2CardMaterialFragment;
import kz.belviria.material.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

final class PostcardsSupport {

    private PostcardsSupport() {
    }

    /*
     * On a device Retrofit hands a Call's answer to the main thread (its Android platform, chosen
     * once by the VM name "Dalvik"); on this JVM it would call back on OkHttp's threads, where the
     * wizard's views may not be touched. The platform is chosen here as on a device, before the
     * app first builds a Retrofit in this sandbox.
     */
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, PostcardsSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * A signed-in device that granted the wizard's permissions, with the wizard's process-wide
     * state as a new process has it; the wizard opened from the post-services tab.
     */
    static Print2CardMaterialActivity openWizard() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Print2CardMaterialFragment.step_2 = Print2CardMaterialFragment.step_3 = Print2CardMaterialFragment.step_draft = false;
        Print2CardMaterialFragment.back = null;
        Print2CardMaterialFragment.uri = null;
        Print2CardMaterialFragment.front = null;
        Print2CardMaterialFragment.amount = 250;
        Print2CardMaterialFragment.senderCountry = Print2CardMaterialFragment.recipientCountry = 0;
        new P2CSenderPresenter().setAudio(false);
        AppSupport.signedInDevice("testuser", "Test123!");
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f2, "Отправить открытку");
        AppSupport.tapRow(menu, "Отправить открытку");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Print2CardMaterialActivity wizard = Robolectric.buildActivity(Print2CardMaterialActivity.class, intent).setup().get();
        AppSupport.waitUntil("the postcard history", () -> AppSupport.viewWithText(wizard.getWindow().getDecorView(), "PC000001010KZ") != null);
        return wizard;
    }

    static int pageIndex(Print2CardMaterialActivity wizard) {
        return ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem();
    }

    /**
     * "Создать открытку" with a 1200 x 900 photo in the picture folder: the picker shows it, the
     * person taps it, the crop screen opens and "Готово" crops it; its result goes to the wizard.
     */
    static void pickAndCropPhoto(Print2CardMaterialActivity wizard) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "holiday.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppSupport.click(on(wizard, R.id.next_fragment));
        TedBottomPicker picker = (TedBottomPicker) wizard.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        GridView grid = (GridView) ((ViewGroup) picker.getView()).getChildAt(1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(wizard).getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        AppSupport.click(AppSupport.viewWithText(cropScreen.getWindow().getDecorView(), "Готово"));
        shadowOf(wizard).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id on the page the wizard shows (every page has its own next_fragment). */
    static View on(Print2CardMaterialActivity wizard, int id) {
        for (Fragment page : wizard.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("position") == pageIndex(wizard)) return page.requireView().findViewById(id);
        }
        throw new AssertionError("no page " + pageIndex(wizard));
    }

    static void type(Print2CardMaterialActivity wizard, int id, String text) {
        ((TextView) on(wizard, id)).setText(text);
    }

    static String text(Print2CardMaterialActivity wizard, int id) {
        return ((TextView) on(wizard, id)).getText().toString();
    }

    /** Taps the field that opens a list dialog, then the item with this text. */
    static void choose(Print2CardMaterialActivity wizard, int field, String item) {
        AppSupport.click(on(wizard, field));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppSupport.viewWithText(list.getChildAt(i), item) != null) {
                AppSupport.click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The recipient part of the form, to Moscow; the sender part stays as the profile filled it. */
    static void fillRecipient(Print2CardMaterialActivity wizard) {
        type(wizard, R.id.et_recipient_name, "Иванова Мария Петровна");
        type(wizard, R.id.et_recipient_phone, "+7 916 123-45-67");
        choose(wizard, R.id.et_recipient_country, "Россия");
        type(wizard, R.id.et_recipient_country_region, "Московская область");
        type(wizard, R.id.et_recipient_city, "Москва");
        type(wizard, R.id.et_recipient_index, "101000");
        type(wizard, R.id.et_recipient_street, "ул. Тверская, 1, кв. 5");
        type(wizard, R.id.et_text, "С праздником!");
    }

    /** Waits until the preview page has rendered and uploaded the postcard, or shows its failure. */
    static void awaitUpload(Print2CardMaterialActivity wizard) {
        AppSupport.waitUntil("the render and upload", () -> on(wizard, R.id.front_layout).getVisibility() == View.GONE
                || on(wizard, R.id.fail).getVisibility() == View.VISIBLE);
    }

    /** From the intro page to the uploaded postcard on page 2 (pick, crop, form, barcode, render). */
    static void makePostcard(Print2CardMaterialActivity wizard) throws IOException {
        pickAndCropPhoto(wizard);
        assertEquals(1, pageIndex(wizard));
        fillRecipient(wizard);
        AppSupport.click(on(wizard, R.id.next_fragment));
    }
}
