/*
 * Hosts the registration screens in one fragment container, starting with the form fragment. Its
 * fragments cast their activity to reach its loading and error display. showLoading swaps the
 * toolbar and container for a progress indicator and back, and showError shows a banner alert.
 */
package kz.belviria.features.auth.register;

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

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.cl_register)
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
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = (getSupportActionBar());
        // The up arrow is enabled and the default title hidden only when an action bar is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Runs only on the first create, so after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new RegisterFormFragment()).commit();
        }
    }

    /*
    Show loading view
     */
    public void showLoading(boolean pullToRefresh) {
        // true hides the toolbar and fragment container and shows only the progress bar; false
        // restores both and hides it.
        if (pullToRefresh) {
            toolbar.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Show error
     */
    public void showError(String error) {
        // The message appears as a banner over this activity with the primary colour and an info
        // icon.
        Alerter.create(this)
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }
}
