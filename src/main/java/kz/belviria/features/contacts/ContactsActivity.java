/*
 * Shows the contacts screen and turns each contact into an intent. Phone entries open the dialer
 * with a number read from a string resource, and web entries open a URL from a string resource.
 * All of them go through start, which turns a missing handler app into a short toast instead of a
 * crash. The feedback entry opens FeedbackActivity inside the app.
 */
package kz.belviria.features.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.belviria.R;

/**
 * Contacts: the support line, the short numbers from the mobile operators, social pages and the
 * feedback form. Numbers open the dialer, pages open in a browser. The handlers are attached by
 * ContactsActivity_ViewBinding.
 */
public class ContactsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_image)
    ImageView kcell;
    @BindView(R.id.item_image_activ)
    ImageView activ;
    @BindView(R.id.item_image_tele2)
    ImageView tele2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is a fixed string here and not a string resource.
            actionBar.setTitle("Контакты");
        }
    }

    /**
     * Each phone method (support and the three operator numbers) only chooses which string
     * resource to dial.
     */
    void support() {
        dial(getString(R.string.contacts_support_phone));
    }

    void activ() {
        dial(getString(R.string.contacts_activ_phone));
    }

    void tele2() {
        dial(getString(R.string.contacts_tele2_phone));
    }

    void altel() {
        dial(getString(R.string.contacts_altel_phone));
    }

    /**
     * Each social method only chooses which URL resource to open.
     */
    void vk() {
        open(getString(R.string.contacts_vk_url));
    }

    void fb() {
        open(getString(R.string.contacts_fb_url));
    }

    void twitter() {
        open(getString(R.string.contacts_twitter_url));
    }

    void instagram() {
        open(getString(R.string.contacts_instagram_url));
    }

    void feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * Opens the dialer with the number filled in; nothing is called without the user.
     */
    private void dial(String number) {
        // The number is put into a "tel:" URI as stored in resources, with no change.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private void open(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A device with no app for the intent throws ActivityNotFoundException. That exception is
     * caught here and a toast is shown instead.
     */
    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Нет приложения для этого действия", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back and returns true to mark the event as handled. Any
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
