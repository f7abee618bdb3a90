/*
 * Lets the user rename a subscription. onCreate reads a SubscriptionData from the "model" intent
 * extra and fills the text field with its name. The clear icon empties the field. Saving writes
 * the text into the model and sends it through PaymentManager.editSubscription. On success the
 * activity finishes with RESULT_OK. On error it sets RESULT_CANCELED and stays open. saveName and
 * onDestroy share one Subscription, so at most one save is followed and none outlives the
 * activity.
 */
package kz.belviria.features.payment.subscription;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;
import kz.belviria.features.payment.PaymentManager;
import kz.belviria.features.payment.pojo.SubscriptionData;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class RenameSubscriptionActivity extends AppCompatActivity {

    @BindView(R.id.custom_image)
    Button btSave;
    @BindView(R.id.text_all_recipients)
    TextInputEditText etRename;
    @BindView(R.id.onc_et_card)
    ImageView ivClear;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Non-null from the start, so saveName can check isUnsubscribed without a null test.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * This model is edited in place by saveName before the request is sent.
     */
    SubscriptionData subscriptionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_air_tickets);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Callers must pass a SubscriptionData under the "model" key, because the next line
        // dereferences it without a check.
        if (getIntent() != null && getIntent().getSerializableExtra("model") != null)
            subscriptionData = (SubscriptionData) getIntent().getSerializableExtra("model");
        etRename.setText(subscriptionData.getName());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.rename));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


    }

    @OnClick(R.id.onc_et_card)
    void clearText() {
        etRename.setText("");
    }

    @OnClick(R.id.custom_image)
    void saveName() {
        // A repeated tap cancels the previous save, so only the latest request can set the result.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The new name is written into the model before the request. After a failed save, the
        // object therefore already holds the edited name.
        subscriptionData.setName(etRename.getText().toString());
        subscription = PaymentManager.editSubscription(String.valueOf(subscriptionData.getId()), subscriptionData).
                subscribe(new Observer<SubscriptionData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The activity stays open, and a later successful save can still replace
                        // this result with RESULT_OK.
                        setResult(RESULT_CANCELED);
                    }

                    @Override
                    public void onNext(SubscriptionData subscriptionData) {
                        // Only the arrival of a response matters here. The returned
                        // SubscriptionData is not read.
                        setResult(RESULT_OK);
                        RenameSubscriptionActivity.this.finish();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The unsubscribe is unconditional because unsubscribing an already finished RxJava
        // subscription has no effect.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
