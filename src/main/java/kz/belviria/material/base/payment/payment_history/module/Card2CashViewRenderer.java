/*
 * Draws one transfer history entry into a row. createViewHolder inflates the row layout and wraps
 * it in a Card2CashViewHolder. bindView writes the amount, date and source card text, then picks
 * the description, icon, destination and status from the entry's paymentId and result. It also
 * routes row taps to the Listener given at construction. The two recognised paymentId values each
 * get their own branch with separate status rules.
 */
package kz.belviria.material.base.payment.payment_history.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.LogDog;

public class Card2CashViewRenderer extends ViewRenderer<Card2CashHistory, Card2CashViewHolder> {

    /**
     * Required non-null; receives every row click through bindView.
     */
    private final Listener mListener;

    private String categoryId;

    private int type;

    public Card2CashViewRenderer(int type, Context context, @NonNull Listener listener,
                                 String categoryId) {

        super(type, context);
        mListener = listener;
        this.categoryId = categoryId;

    }

    /**
     * Callers may override either method: onClicked forwards to OnClick, which does nothing by
     * default, so an implementer that overrides neither gets silent clicks.
     */
    public interface Listener {
        default void onClicked(@NonNull final Card2CashHistory chd) {
            OnClick(chd);
        }

        /**
         * The name PaymentNewActivity implements.
         */
        default void OnClick(Card2CashHistory chd) {
        }
    }

    @Override
    public void bindView(final Card2CashHistory model, Card2CashViewHolder holder) {

        // Integer division drops the remainder: an amount of 12345 shows as "123" and 99 shows as
        // "0". An amount of 0 leaves the text empty, so only the suffix appears.
        String price = "";
        if(model.getAmount() != 0){
            price = Integer.toString(model.getAmount() / 100);
        }
        holder.textPricer.setText(price + "тг");
        // An entry that has not finished yet has no finishedAt and shows no date.
        holder.textDate.setText(model.getFinishedAt() != null ? formatDateToString(model.getFinishedAt(), TimeZone.getDefault().getID()) : "");
        // Keeps characters from index 9 onward, so a 16-character pan shows its last 7.
        holder.textPan.setText(model.getSrc().getPan().substring(9));

        if(model.getPaymentId().equals("MoneyTransfer_KazPost_Card2Cash")) {

            //Set topic of card2cash transaction DESCRIPTION
            holder.textDescription.setText(getContext().getString(R.string.payment_card2cash));
            holder.imPaymentType.setImageResource(R.drawable.wallet);
            holder.textWhere.setText(model.getDescription());
            // Order decides precedence: a refundable entry shows "wait" even if received or
            // refunded. If no branch matches, the status is cleared.
            if (model.getRefundable()) {
                holder.textStatus.setText(getContext().getString(R.string.wait));
                holder.textStatus.setTextColor(holder.getContext().getResources().getColor(R.color.green));
            } else if (model.getResult().getOrderStatus() != null && model.getResult().getOrderStatus().equals("received")) {
                holder.textStatus.setText(getContext().getString(R.string.given));
                holder.textStatus.setTextColor(holder.getContext().getResources().getColor(R.color.md_blue_400));
            } else if (model.getRefundAmount() != 0) {
                holder.textStatus.setText(getContext().getString(R.string.canceled));
                holder.textStatus.setTextColor(holder.getContext().getResources().getColor(R.color.red));
            } else {
                holder.textStatus.setText("");
            }
        }

        else if(model.getPaymentId().equals("MoneyTransfer_KazPost_Card2Card")){
            holder.textDescription.setText(getContext().getString(R.string.payment_card2card));
            holder.imPaymentType.setImageResource(R.drawable.my_card_2);
            holder.textWhere.setText(model.getDst().getPan().substring(9));
            // Only the exact string "success" counts as sent; null or any other status shows the
            // failure text in red and is logged.
            if     (model.getResult().getStatus()!=null&& model.getResult().getStatus().equals("success")){
                holder.textStatus.setText(getContext().getString(R.string.card2card_sent));
                holder.textStatus.setTextColor(holder.getContext().getResources().getColor(R.color.green));
            } else{
                holder.textStatus.setText(getContext().getString(R.string.card2card_fail));
                holder.textStatus.setTextColor(holder.getContext().getResources().getColor(R.color.red));
                LogDog.d("Card2Card status = "+model.getResult().getStatus());
            }
        }

        // A fresh listener is set on each bind, replacing the one from the row's previous entry,
        // so a recycled row reports the model it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClicked(model);
            }
        });

    }

    /**
     * Formats epoch milliseconds as day.month.year, hours:minutes in the given zone; a null or
     * blank zone id falls back to the Calendar default zone. A new formatter is built on each
     * call.
     */
    private String formatDateToString(Long time, String timeZoneId) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
        simpleDateFormat.setTimeZone(
                TimeZone.getTimeZone(
                        timeZoneId == null || "".equalsIgnoreCase(timeZoneId.trim())
                                ? Calendar.getInstance().getTimeZone().getID()
                                : timeZoneId));
        return simpleDateFormat.format(date);
    }

    @NonNull
    @Override
    public Card2CashViewHolder createViewHolder(@Nullable ViewGroup parent) {

        return new Card2CashViewHolder(inflate(R.layout.item_payment_card2cash_history,parent));
    }

}
