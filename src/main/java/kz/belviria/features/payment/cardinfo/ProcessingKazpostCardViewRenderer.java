/*
 * Turns a ProcessingCardInformation into a card row. createViewHolder inflates the row layout and
 * wraps it in the holder. bindView fills the holder's views from the item and passes clicks and
 * long clicks to the Listener given to the constructor. The card number's first digit picks the
 * background and card-type image, the status code picks the status text and colour, and balance
 * and bonus appear only when present.
 */
package kz.belviria.features.payment.cardinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.AppContext;

public class ProcessingKazpostCardViewRenderer extends ViewRenderer<ProcessingCardInformation, ProcessingKazpostCardViewHolder> {
    private final Listener mListener;

    public interface Listener {
        void onClicked(@NonNull ProcessingCardInformation item);

        boolean onLongClicked(@NonNull ProcessingCardInformation item);
    }

    public ProcessingKazpostCardViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(@NonNull ProcessingCardInformation item, @NonNull ProcessingKazpostCardViewHolder holder) {
        // Only the first character counts: "4…" takes the first branch and any other digit the
        // second. A null or empty number throws here.
        boolean isUz = item.getCardNumber().substring(0, 1).equals("4");
        // Only "00" counts as active; a null status code throws.
        boolean isActive = item.getStatusCode().equals("00");

        if (isUz) {
            holder.rvBackground.setBackgroundResource(R.drawable.icon_social);
            holder.ivCardType.setImageResource(R.drawable.payment_card_error);
        } else {
            holder.rvBackground.setBackgroundResource(R.drawable.icon_wallet);
            holder.ivCardType.setImageResource(R.drawable.map_menu_search);
        }

        if (item.getBalance() != null) {
            // toPlainString avoids exponent notation, so a balance of 1E+3 shows as "1000 ₸".
            holder.tvCardAmount.setText(item.getBalance().toPlainString().concat(" ₸"));
            // With a balance the title may wrap freely. Without one it is held to a single line.
            holder.tvCardTitle.setMinLines(0);
            holder.tvCardTitle.setMaxLines(Integer.MAX_VALUE);
        } else {
            // Recycled rows keep old content, so every branch sets a value; skipping the empty
            // text would show a previous card's balance.
            holder.tvCardAmount.setText("");
            holder.tvCardTitle.setLines(1);
        }

        if (item.getBonus() != null)
            holder.tvCardBonuses.setText(item.getBonus().concat(" Б"));
        else
            holder.tvCardBonuses.setText("");

        // The bracketed suffix is removed wherever it occurs. A null full name throws.
        holder.tvCardTitle.setText(item.getFullName().replace("(АО ПРИМЕР)", ""));
        if (isActive) {
            holder.tvCardStatus.setText(R.string.auto_type);
            holder.tvCardStatus.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.materialize_primary_light));
        } else {
            holder.tvCardStatus.setText(R.string.auth_sign_in);
            holder.tvCardStatus.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.button_text_color));
        }
        holder.tvCardCurrencyAmount.setVisibility(View.GONE);

        // Listeners are replaced on each bind and capture the current item, so a recycled row
        // reports the card it now shows.
        holder.rlRoot.setOnClickListener(view -> mListener.onClicked(item));
        holder.rlRoot.setOnLongClickListener(view -> mListener.onLongClicked(item));
    }


    @Override
    @NonNull
    public ProcessingKazpostCardViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new ProcessingKazpostCardViewHolder(inflate(R.layout.item_order_card_sms, parent));
    }
}
