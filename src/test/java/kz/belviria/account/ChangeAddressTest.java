/*
 * Tests the address search of ChangeAddressActivity, opened directly after sign-in. Each text
 * typed into the search field starts a lookup whose matches fill the list. The results must
 * contain every typed word, and text shorter than 3 characters sends no request.
 */
package kz.belviria.account;

import static kz.belviria.account.AccountSupport.findText;
import static kz.belviria.AppSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import kz.belviria.AppSupport;
import kz.belviria.R;
import kz.belviria.TestBackend;
import kz.belviria.features.auth.profile.ChangeAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address search of the account tab's address change: places holding every word typed, from 3 characters on. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAddressTest {

    private ChangeAddressActivity screen;
    private RecyclerView list;

    @Before
    public void open() {
        // Reset before sign-in so the backend's place list starts from the seeded data; the looper
        // idle lets the screen's startup work finish.
        TestBackend.reset();
        AccountSupport.signIn("testuser", "Test123!");
        screen = Robolectric.buildActivity(ChangeAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeAddressActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = screen.findViewById(R.id.recycler_view);
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.ti_search)).setText(text);
    }

    @Test
    public void allWordsMustMatchAndShortTextSearchesNothing() {
        // Both words must match, so only one place is listed.
        search("алматы тимирязева");
        waitUntil("the place found", () -> findText(list, "г. Алматы, Бостандыкский район, улица Тимирязева, 15") != null);
        assertEquals(1, list.getAdapter().getItemCount());

        // The log is cleared so the check below sees only requests made for the two-letter text.
        TestBackend.start().clearRequestLog();
        search("ал");
        AppSupport.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(TestBackend.start().requestLog().toString().contains("byAddress"));

        // A single word matching two seeded avenues lists both.
        search("проспект");
        waitUntil("two avenues", () -> list.getAdapter().getItemCount() == 2);
    }
}
