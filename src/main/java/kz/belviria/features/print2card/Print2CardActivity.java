/*
 * It shows the toolbar with an up arrow and opens the flow on the photo page. Later pages are
 * pushed onto the back stack by the fragments themselves, so up and back both step back through
 * them.
 */
package kz.belviria.features.print2card;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import kz.belviria.R;

/**
 * Host of the first postcard flow: photo (P2CPhotoFragment), addresses (P2CAddressFragment) and
 * payment (P2CFinalFragment), each replacing the last in fragment_container. It keeps the picked
 * front image for the later steps.
 */
public class Print2CardActivity extends AppCompatActivity {

    /**
     * Held only for the life of this activity instance, and set through setFront.
     */
    private Drawable front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print2card);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Открытка");
        }
        // The first page is added only on a fresh start; after recreation the restored fragments
        // stay, and a second photo page is not stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, P2CPhotoFragment.newInstance())
                    .commit();
        }
    }

    public void setFront(Drawable front) {
        this.front = front;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as back, so it pops one step of the flow or, on the first page, leaves
            // the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
