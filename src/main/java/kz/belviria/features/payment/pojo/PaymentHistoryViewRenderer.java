/*
 * Fills a PaymentHistoryViewHolder from a PaymentHistoryData for a list built on ViewRenderer.
 * createViewHolder inflates the row layout and wraps it in a holder. bindView then sets the image,
 * both texts, a status colour, the amount and the time, and routes row clicks to the Listener
 * given at construction. Every one of these is set on each bind, so a recycled holder keeps
 * nothing from its previous item.
 */
package kz.belviria.features.payment.pojo;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kz.belviria.R;
import kz.belviria.features.print2card.detail.ViewRenderer;
import kz.belviria.utils.AppContext;

public class PaymentHistoryViewRenderer extends ViewRenderer<PaymentHistoryData, PaymentHistoryViewHolder> {
    private final Listener mListener;
    private int type;

    public interface Listener {
        void onClicked(@NonNull PaymentHistoryData paymentData);
    }

    public PaymentHistoryViewRenderer(int type, Context context, @NonNull Listener listener) {
        super(type, context);
        mListener = listener;
    }

    @Override
    public void bindView(PaymentHistoryData item, PaymentHistoryViewHolder holder) {
        // Picasso loads the image asynchronously, so the view may show its old content until
        // loading ends.
        Picasso.with(holder.getContext()).load(item.getImgPath()).into(holder.imageItem);
        holder.tvTitle.setText(item.getName());
        holder.tvName.setText(item.getDescription());
        // Because of the lowercasing, FAILED and Failed both take the failed colour; an unmatched
        // status falls through to the default colour.
        switch (item.getStatus().toLowerCase()) {
            case "failed":
                holder.status.setBackgroundColor(AppContext.getAppContext()
                        .getResources()
                        .getColor(R.color.button_text_color));
                break;
            case "processed":
                holder.status.setBackgroundColor(AppContext.getAppContext()
                        .getResources()
                        .getColor(R.color.materialize_primary_light));
                break;
            case "canceled":
                holder.status.setBackgroundColor(AppContext.getAppContext()
                        .getResources()
                        .getColor(R.color.colorAccent));
                break;
            default:
                holder.status.setBackgroundColor(AppContext.getAppContext()
                        .getResources()
                        .getColor(R.color.md_amber_100));
                break;
        }
        // With no total, the amount text is cleared.
        if (item.getTotal() != null) {
            // toPlainString avoids exponent notation: a total of 1E+3 prints as 1000, followed by
            // a space and the tenge sign.
            holder.tvAmount.setText(item.getTotal()
                    .toPlainString() + " \u20b8");
        } else {
            holder.tvAmount.setText("");
        }
        // A non-empty zone is passed, so the time is always shown in GMT, not in the device zone.
        holder.tvTime.setText(formatDateToString(item.getCreateDate(), "GMT"));
        // The lambda captures this item, so a click reports the item most recently bound to the
        // holder.
        holder.root.setOnClickListener(view -> mListener.onClicked(item));

    }

    /**
     * Formats epoch milliseconds as day, short month name and 24-hour time, for example 5 Mar,
     * 14:07, with the month name in the device's default locale.
     */
    private String formatDateToString(Long timeStamp, String timeZone) {
        Date date = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat("d MMM, HH:mm");
        // Fall back to the device time zone when none is given
        TimeZone zone = TimeZone.getTimeZone(timeZone == null || "".equalsIgnoreCase(timeZone.trim()) ? Calendar.getInstance()
                .getTimeZone()
                .getID() : timeZone);
        format.setTimeZone(zone);
        return format.format(date);
    }

    @NonNull
    @Override
    public PaymentHistoryViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new PaymentHistoryViewHolder(inflate(R.layout.material_drawer, parent));
    }
}
