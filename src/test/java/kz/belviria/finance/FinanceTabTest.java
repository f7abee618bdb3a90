/*
 * Robolectric tests of the main menu's payments tab, opened signed in and waiting for the operator
 * catalogue unless a test must change the backend first. Tapping a category row queues an activity
 * start. `FinanceSupport.started` takes that intent off the queue, so each assertion sees only the
 * newest start. Other tests reach the toolbar's history item and the search field. `searchView`
 * walks the view tree to find the expanded search field.
 */
package kz.belviria.finance;

import static kz.belviria.finance.FinanceSupport.dialogTexts;
import static kz.belviria.finance.FinanceSupport.finance;
import static kz.belviria.finance.FinanceSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.AppSupport;
import kz.belviria.Launcher;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.ordercard.OrderNewCardActivity;
import kz.belviria.features.payment.credits.CreditsFindActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.transport.TransportTicketFindActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.PaymentNewActivity;
import kz.belviria.material.base.rental.RentalMenuActivity;
import kz.belviria.material.base.social.SocialMenuActivity;
import kz.belviria.material.base.tax.TaxMenuActivity;
import kz.belviria.material.base.third.ItemsSerializableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payments tab — the server's catalogue, search, and where each category leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FinanceTabTest {

    @Test
    public void eachCategoryOpensItsScreen() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // A plain category: the payment screen, with the server's catalogue.
        AppSupport.tapRow(menu, "Мобильная связь");
        Intent intent = started(menu);
        assertEquals(PaymentNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mobiles", intent.getStringExtra("categoryId"));
        assertEquals("Мобильная связь", intent.getStringExtra("title"));
        List<String> operators = new ArrayList<>();
        // The catalogue travels inside the intent as a serialized `ItemsSerializableArray`; the
        // operator ids are collected from it to check that the server's list was passed on.
        for (PaymentModel model : ((ItemsSerializableArray) intent.getSerializableExtra("list")).getItemList()) operators.add(model.getOperatorId());
        // The collected list is the failure message, so a failing run shows which ids arrived.
        assertTrue(operators.toString(), operators.containsAll(List.of("kcell", "activ", "alseko", "tax")));
        String[][] rows = {
                {"Налоги", TaxMenuActivity.class.getName()},
                {"Аренда жилья", RentalMenuActivity.class.getName()},
                {"Медицинское страхование", SocialMenuActivity.class.getName()},
                {"Кредиты", CreditsFindActivity.class.getName()},
                {"Заказать карту", OrderNewCardActivity.class.getName()},
                {"Образование", PaymentEducationTypeActivity.class.getName()},
                {"Транспортные билеты", TransportTicketFindActivity.class.getName()},
        };
        // Each row's label is also the failure message, so a wrong mapping names the category at
        // fault.
        for (String[] row : rows) {
            AppSupport.tapRow(menu, row[0]);
            assertEquals(row[0], row[1], started(menu).getComponent().getClassName());
        }
        AppSupport.tapRow(menu, "Билеты");
        Intent tickets = started(menu);
        assertEquals("tickets", tickets.getStringExtra("categoryId"));
        // The version gate is passed on as the string "250", not as a number.
        assertEquals("250", tickets.getStringExtra("minAndroidVersion"));
        // The transfers category is a plain one: the payment screen.
        AppSupport.tapRow(menu, "Переводы");
        assertEquals("transfers", started(menu).getStringExtra("categoryId"));
    }

    @Test
    public void theMenuOpensThePaymentHistory() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // The history entry sits in the toolbar's menu under the `action_refresh` id, so it is
        // checked by title and triggered through the menu rather than by tapping.
        Menu items = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
        assertEquals("История платежей", items.findItem(R.id.action_refresh).getTitle().toString());
        items.performIdentifierAction(R.id.action_refresh, 0);
        android.app.Activity history = FinanceSupport.open(menu).get();
        // The history screen counts as loaded once a request ending in "CARD_TO_CARD" has been
        // made; settling then lets the lists draw.
        AppSupport.waitUntil("the transfers", () -> TestBackend.start().requestLog().stream().anyMatch(r -> r.endsWith("CARD_TO_CARD")));
        AppSupport.settle();
        assertTrue(Launcher.visibleTexts(history).containsAll(List.of("Мои платежи", "Платежи", "Переводы")));
    }

    @Test
    public void operatorGatesStopDisabledAndTooNewServices() {
        // `paymentsTab()` is not used here because the operator changes must reach the backend
        // before the main menu fetches its catalogue.
        FinanceSupport.signedIn("testuser", "Test123!");
        finance().operator("tax").addProperty("enabled", false);
        finance().operator("fnsk").addProperty("minAndroidVersion", "260");
        MainMenuActivity menu = AppSupport.launchMainMenu();
        AppSupport.tapTab(menu, R.id.bb_menu_f3, "Мобильная связь");
        AppSupport.settle();

        AppSupport.tapRow(menu, "Налоги");
        // A gated row shows a dialog and starts nothing; `dialogTexts` reads the latest dialog
        // after idling the looper.
        assertTrue(dialogTexts().contains("Услуга недоступна"));
        AppSupport.tapRow(menu, "Аренда жилья");
        assertTrue(dialogTexts().contains("Версия приложения устарела"));
        AppSupport.tapRow(menu, "Медицинское страхование");
        // An ungated category still opens its own screen, so the gates do not block the whole tab.
        assertEquals(SocialMenuActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void searchFiltersTheCategories() {
        MainMenuActivity menu = FinanceSupport.paymentsTab();
        // Clicking the search action expands it; the search field is then found by walking the
        // window's views, as it has no id to look up.
        AppSupport.click(menu.findViewById(R.id.action_search));
        SearchView search = searchView(menu.getWindow().getDecorView());
        // Passing false filters as text is typed without submitting; the lower-case query is
        // expected to match "Налоги".
        search.setQuery("налог", false);
        AppSupport.settle();
        List<String> texts = Launcher.visibleTexts(menu);
        assertTrue(texts.toString(), texts.contains("Налоги"));
        assertFalse(texts.contains("Мобильная связь"));
        // Clearing the query must bring back every category, not just the last match.
        search.setQuery("", false);
        AppSupport.settle();
        assertTrue(Launcher.visibleTexts(menu).contains("Мобильная связь"));
    }

    /**
     * Depth-first search that returns the first `SearchView` in child order, or null when the
     * subtree has none.
     */
    private static SearchView searchView(android.view.View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
