/*
 * Renders one payment subscription row: createViewHolder inflates the row, and bindView fills it
 * with the model's text and an operator logo loaded by URL, then sends taps to a Listener.
 * Listener's default methods pass the row tap on to onClick and the delete-mark tap on to
 * onLongClick. An implementer may therefore override either the specific name or the generic one.
 * Any call that is not overridden ends in a no-op.
 */
package kz.belviria.material.base.payment.payment_subscriptions;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.material.base.payment.PaymentModel;

public class PaymentSubscriptionsRenderer extends ViewRenderer<PaymentModel, PaymentSubscriptionsViewHolder> {

    private Listener mListener;

    public PaymentSubscriptionsRenderer(
            int type,
            Context context,
            @NonNull Listener listener) {
        super(type, context);

        mListener = listener;
    }

    @Override
    public void bindView(@NonNull PaymentModel kepSubscriptionModel, @NonNull PaymentSubscriptionsViewHolder viewHolder) {
        viewHolder.tvTitleTextView.setText(kepSubscriptionModel.getText());


        // The logo address depends only on the operator id, so every operator id maps to exactly
        // one image file.
        String urlIcon = "https://assets.example/app/assets/images/logo_" + kepSubscriptionModel.getOperatorId() + ".png";
        Picasso.with(viewHolder.getContext()).load(urlIcon).into(viewHolder.imOperatorIcon);

        // Listeners are replaced on every bind, so a recycled holder reports the model it shows
        // now, not one bound earlier.
        viewHolder.llRoot.setOnClickListener(view -> mListener.onSubscriptionClicked(kepSubscriptionModel));
        viewHolder.imUnsubscribe.setOnClickListener(view -> mListener.onDeleteClicked(kepSubscriptionModel));
    }

    @NonNull
    @Override
    public PaymentSubscriptionsViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new PaymentSubscriptionsViewHolder(inflate(R.layout.item_payment_subscription, parent));
    }

    public interface Listener {
        default void onSubscriptionClicked(@NonNull PaymentModel paymentModel) {
            onClick(paymentModel);
        }
        default void onDeleteClicked(PaymentModel paymentModel) {
            onLongClick(paymentModel);
        }

        /**
         * The names PaymentNewActivity implements: a tap on the row and on its delete mark.
         */
        default void onClick(PaymentModel paymentModel) {
        }
        default void onLongClick(PaymentModel paymentModel) {
        }
    }
}
