/*
 * Hosts the voice-search fragments in one FrameLayout built in code, with its id generated at
 * runtime and kept in containerId for every later fragment swap. onCreate registers resources and
 * the device type, settles the language, and adds the SearchFragment only on a fresh start.
 * switchFragment, setFinishOnBackPressed and the finish methods are public so other classes can
 * change or end the screen.
 */
package ru.yandex.speechkit.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.gui.callback.OnCancelListener;
import ru.yandex.speechkit.gui.fragment.BaseFragment;
import ru.yandex.speechkit.gui.fragment.SearchFragment;
import ru.yandex.speechkit.gui.util.ConfigUtil;

/**
 * Screen of voice search: listens (SearchFragment) and returns the recognized text as
 * EXTRA_RESULT with RESULT_OK, or an error as EXTRA_ERROR with RESULT_ERROR; closing it gives
 * RESULT_CANCELED. The model comes in EXTRA_MODEL, the language in EXTRA_LANGUAGE (else the one
 * chosen before, Russian at first).
 */
public class RecognizerActivity extends AppCompatActivity implements OnCancelListener {

    public static final String EXTRA_MODEL = "ru.yandex.speechkit.gui.model";
    public static final String EXTRA_LANGUAGE = "ru.yandex.speechkit.gui.language";
    public static final String EXTRA_RESULT = "ru.yandex.speechkit.gui.result";
    public static final String EXTRA_ERROR = "ru.yandex.speechkit.gui.error";
    /**
     * RESULT_FIRST_USER is the first result code Android leaves to apps, so this cannot clash with
     * RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_ERROR = RESULT_FIRST_USER;

    private int containerId;
    private boolean finishOnBackPressed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceRegistery.initialize(getResources(), getPackageName());
        ConfigUtil.setDeviceType(this);

        String language = getIntent().getStringExtra(EXTRA_LANGUAGE);
        // A given EXTRA_LANGUAGE is stored and replaces the earlier choice; Russian is stored only
        // when nothing was stored before.
        if (language != null)
            ConfigUtil.putLanguage(this, language);
        else if (ConfigUtil.getLanguage(this) == null)
            ConfigUtil.putLanguage(this, Recognizer.Language.RUSSIAN);

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);

        // Skipped on recreation so the fragment restored by the fragment manager is not replaced
        // by a fresh one.
        if (savedInstanceState == null)
            switchFragment(new SearchFragment(), false, SearchFragment.TAG);
    }

    public String getModel() {
        String model = getIntent().getStringExtra(EXTRA_MODEL);
        return model != null ? model : Recognizer.Model.QUERIES;
    }

    public void setFinishOnBackPressed(boolean finishOnBackPressed) {
        this.finishOnBackPressed = finishOnBackPressed;
    }

    public void switchFragment(BaseFragment fragment, boolean animated, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animated)
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // commitAllowingStateLoss lets the swap go through even after the state has been saved,
        // though a swap made then can be lost on restore.
        transaction.replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Back closes the search; from the language or result screens it goes back to the search.
     */
    @Override
    public void onBackPressed() {
        if (finishOnBackPressed) {
            onCancel(true);
        } else {
            switchFragment(new SearchFragment(), true, SearchFragment.TAG);
        }
    }

    @Override
    public void onCancel(boolean byUser) {
        // Any cancel, whatever byUser says, ends with RESULT_CANCELED and no data Intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void finishWithResult(String result) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    public void finishWithError(Error error) {
        Intent data = new Intent();
        // Only the numeric code is returned, not the text; a caller can rebuild a message with
        // Error.fromCode.
        data.putExtra(EXTRA_ERROR, error.getCode());
        setResult(RESULT_ERROR, data);
        finish();
    }
}
