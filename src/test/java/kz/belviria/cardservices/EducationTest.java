package kz.belviria.cardservices;

import static kz.belviria.AppSupport.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.TestBackend;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.offline.OfflineCategoriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Y12: the education payments menu, as the finance tab's education row opens it. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    @Test
    public void kindergartensOpenTheOfflineCatalogueAndTheClosedServicesSaySo() {
        TestBackend.reset();
        AppSupport.signIn("testuser", "Test123!");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentEducationTypeActivity.class)
                .putExtra("enabledUSM", "true").putExtra("enabledTransfer", "true").putExtra("minAndroidVersion", "250");
        PaymentEducationTypeActivity menu = Robolectric.buildActivity(PaymentEducationTypeActivity.class, intent).setup().get();
        assertTrue(textsIn(menu.getWindow().getDecorView()).containsAll(
                List.of("Оплата за образование", "Оплата по реквизитам", "Оплата обучения в USM", "Детские сады")));

        AppSupport.tapRow(menu, "Детские сады");
        assertEquals(OfflineCategoriesActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        for (String closed : List.of("Оплата обучения в USM", "Оплата по реквизитам")) {
            ShadowDialog.reset();
            AppSupport.tapRow(menu, closed);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(closed, textsIn(alert.getWindow().getDecorView()).contains("Услуга временно недоступна: ведутся технические работы."));
            assertNull(closed, shadowOf(menu).getNextStartedActivity());
        }
    }
}
