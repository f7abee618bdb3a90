/*
 * Hosts the password restore screen: it inflates a layout with a toolbar, a fragment container and
 * a progress indicator, binds them with ButterKnife, and places a RestoreFormFragment in the
 * container on first creation. Fragments inside call showLoading and showError to swap the form
 * for the spinner and to show banner messages.
 */
package kz.belviria.features.auth.restore;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;

public class RestoreActivity extends AppCompatActivity {

    @BindView(R.id.cl_restore)
    CoordinatorLayout coordinator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout container;
    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        // Binding must follow setContentView because it looks the views up in the inflated
        // content, and toolbar is used on the next line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the up arrow is shown and the title hidden only
        // when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Runs only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.fragment_container, new RestoreFormFragment())
                                       .commit();
        }
    }

    /**
     * Hides the toolbar and the whole fragment container while loading, so nothing in the form can
     * be tapped until showLoading(false) is called.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            toolbar.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showError(String error) {

        // Each call creates and shows a new banner on this activity with the given text.
        Alerter.create(this)
              .setText(error)
              .setBackgroundColor(R.color.colorPrimary)
              .setIcon(R.drawable.info)
              .show();
    }
}
