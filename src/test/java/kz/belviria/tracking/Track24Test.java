package kz.belviria.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.material.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T3: international details — the summary, the flattened events and the note on the service that reported them. */
@RunWith(RobolectricTestRunner.class)
public class Track24Test {

    @Test
    public void anInternationalParcelShowsItsSummaryEventsAndService() {
        MainMenuActivity menu = TrackingSupport.trackingTab("dana_s", "Dana2024$");
        TrackingSupport.search(menu, "LP00431277891234");
        Activity screen = TrackingSupport.follow(menu);
        assertTrue(screen instanceof Track24DetailsActivity);

        String summary = ((TextView) screen.findViewById(R.id.text_track_details)).getText().toString();
        assertTrue(summary, summary.startsWith("Трек-номер\nLP00431277891234\nСтатус посылки\nВ пути\n2024-06-23T07:10:00\nПолучатель\nСерикова Дана\nг. Алматы\nКазахстан\n"));
        assertTrue(summary, summary.contains("Информация о посылке\nКатегория: Мелкий пакет\nТип отправления: Мелкий пакет\nВес: 0.35"));
        assertEquals("2024-06-23", ((TextView) screen.findViewById(R.id.text_desc_transit)).getText().toString());
        assertEquals("Казахстан, Вылет из страны отправления, Передано перевозчику",
                ((TextView) screen.findViewById(R.id.text_fast_destination)).getText().toString());
        assertTrue(TrackingSupport.shows(screen, "Принято к отправке"));
        assertTrue(TrackingSupport.shows(screen, "Склад продавца"));

        SweetAlertDialog alert = TrackingSupport.dialog(SweetAlertDialog.class);
        assertTrue(AppSupport.textsIn(alert.getWindow().getDecorView()).contains("Сведения о посылке получены от службы Cainiao"));
    }
}
