/*
 * Shows a feedback form where the user picks a positive or negative tone, enters a name and text,
 * and submits. FeedbackPresenter validates and sends the message, then calls back into
 * showLoading, showError or success on this activity. The chosen tone lives in type (0 positive, 1
 * negative). It is read both when sending and in success, where it picks the closing dialog. Any
 * pending send is cancelled through the presenter in onStop.
 */
package kz.belviria.features.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.tapadoo.alerter.Alerter;

import kz.belviria.R;

public class FeedbackActivity extends MvpActivity<FeedbackView, FeedbackPresenter>
        implements FeedbackView {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_feedback_type)
    Button btFeedbackType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_text)
    EditText etText;

    private ProgressDialog dialog;
    /**
     * 0 for positive, 1 for negative; it starts positive to match the green label set in onCreate.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, since binding looks the views up in the content just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getResources().getString(R.string.title_response));
        }
        // The initial colour matches the default positive type.
        btFeedbackType.setTextColor(getResources().getColor(R.color.green));
    }

    @NonNull
    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter();
    }

    @OnClick(R.id.bt_feedback_type)
    void chooseFeedbackType() {
        String[] items = {
                getResources().getString(R.string.positive),
                getResources().getString(R.string.not_positive)
        };

        new MaterialDialog.Builder(this)
                .items((CharSequence[]) items)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    // Only index 1 selects negative; any other index falls back to positive, so
                    // type stays 0 or 1. Returning true lets the dialog accept the choice.
                    if (which == 1) {
                        btFeedbackType.setText(getResources().getString(R.string.not_positive));
                        btFeedbackType.setTextColor(getResources().getColor(R.color.red));
                        type = which;
                    } else {
                        btFeedbackType.setText(getResources().getString(R.string.positive));
                        btFeedbackType.setTextColor(getResources().getColor(R.color.green));
                        type = 0;
                    }
                    return true;
                }).show();
    }

    @OnClick(R.id.bt_send_feedback)
    void sendFeedback() {
        // Passes the raw field text; the presenter rejects an empty name or text.
        presenter.sendMessage(type, etName.getText().toString(), etText.getText().toString());
    }

    @Override
    public void success() {

        // Positive feedback gets a dialog offering to open the store listing, and negative
        // feedback gets a plain acknowledgement. Neither dialog can be cancelled, so each button
        // path ends by finishing the activity.
        if (type == 0) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.thanks_review))
                    .content(getResources().getString(R.string.help_google))
                    .positiveText(getResources().getString(R.string.rate_app))
                    .neutralText(getResources().getString(R.string.map_booking_close))
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=kz.belviria&hl=ru")));
                        FeedbackActivity.this.finish();
                    }).onNeutral((dialog, which) -> {
                FeedbackActivity.this.finish();
            }).show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.thanks_review))
                    .content(getResources().getString(R.string.well_thanks_i_think_so))
                    .positiveText(getResources().getString(R.string.ok))
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        FeedbackActivity.this.finish();
                    }).show();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any in-flight send so its callbacks stop after the activity stops.
        presenter.onStop();
    }

    @Override
    public void setData(String pack) {

        etName.setText(pack);

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The dialog is created on first use and reused across calls.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setTitle(getResources().getString(R.string.loading_b));

        }
        // True shows the dialog. False hides it only when it is on screen, so a false before any
        // true does nothing.
        if (pullToRefresh) dialog.show();
        else if (dialog.isShowing())
            dialog.cancel();
    }

    @Override
    public void showError(String msg) {
        // Shows a banner over the activity; used for validation and network errors alike.
        Alerter.create(this)
                .setText(msg)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

}
