/*
 * Makes the toolbar the action bar, with an up arrow and a fixed title, and puts the fragment into
 * the container. Keeps no state of its own.
 */
package kz.belviria.features.transfers;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

/**
 * Hosts TransferCard2CardFragment, which reads the optional "number" extra (the recipient card)
 * from this activity's intent.
 */
public class TransferCard2CardActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_card2card);
        // Must follow setContentView so that the toolbar field is found in the inflated layout;
        // setSupportActionBar below needs it non-null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Переводы");
        }
        // On recreation the fragment manager restores the earlier fragment. Adding one only on a
        // fresh start avoids a second copy replacing the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, TransferCard2CardFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back, returning to whatever started this activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
