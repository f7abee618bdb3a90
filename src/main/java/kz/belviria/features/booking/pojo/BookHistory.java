/*
 * Holds one booking history entry and also acts as a FastAdapter list item. The entry's data sits
 * in fields with Lombok getters and setters, and bindView copies that data into a ViewHolder whose
 * views ButterKnife binds when the holder is constructed. The time is shown as day, month and
 * clock time in GMT, and the phone and barcode rows hide together with their labels when they are
 * empty. Equality and hash depend only on status, so two entries with the same status compare
 * equal whatever their other fields hold. getLayoutRes and getType tell the adapter which layout
 * to inflate and which view type this item is.
 */
package kz.belviria.features.booking.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kz.belviria.R;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class BookHistory extends AbstractItem<BookHistory, BookHistory.ViewHolder> {


    private int id;
    private String token;
    private Long time;
    private Long createdDate;
    private int orgId;
    private int branchId;
    private String laneId;
    private String status;
    private String branchTitle;
    private String laneTitle;
    private Boolean current;
    private String phone;
    private String barcode;

    /**
     * Fluent setter that returns this so calls can be chained; changing status also changes what
     * equals and hashCode report.
     */
    public BookHistory withStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public void bindView(final ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.textToken.setText(token);
        // time is unboxed inside formatDateToString, so it has to be set before the item is bound.
        viewHolder.textTime.setText(formatDateToString(time, "GMT"));
        viewHolder.textBranchTitle.setText(branchTitle);
        viewHolder.textLaneTitle.setText(laneTitle);
        viewHolder.textPhone.setText(phone);
        viewHolder.textBarcode.setText(barcode);
        // Tests the text the view holds after setText, so a null or empty phone hides both the
        // value and its label. The else branch is needed because a recycled holder may still be
        // GONE from an earlier item.
        if (viewHolder.textPhone.getText() == null || viewHolder.textPhone.getText().length() == 0){
            viewHolder.textPhone.setVisibility(View.GONE);
            viewHolder.fieldPhone.setVisibility(View.GONE);
        } else {
            viewHolder.textPhone.setVisibility(View.VISIBLE);
            viewHolder.fieldPhone.setVisibility(View.VISIBLE);
        }
        if (viewHolder.textBarcode.getText() == null || viewHolder.textBarcode.getText().length() == 0){
            viewHolder.textBarcode.setVisibility(View.GONE);
            viewHolder.fieldBarcode.setVisibility(View.GONE);
        } else {
            viewHolder.textBarcode.setVisibility(View.VISIBLE);
            viewHolder.fieldBarcode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the default locale for the month name; for example, timestamp 0 with zone "GMT" gives
     * "1 Jan, 00:00" in an English locale.
     */
    private String formatDateToString(Long timestamp, String timeZone) {
        Date date = new Date(timestamp);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, HH:mm");

        // A null or blank zone falls back to the device's default zone; bindView always passes
        // "GMT", so that call never takes this branch.
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            Calendar cal = Calendar.getInstance();
            timeZone = cal.getTimeZone().getID();
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return dateFormat.format(date);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BookHistory other = (BookHistory) obj;
        // Only status is compared, and it must be non-null on this object or the call throws.
        return (status.equals(other.status));
    }

    @Override
    public int hashCode() {
        return status.hashCode();
    }

    @Override
    public String toString() {
        return "token =" + token + " ";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_booking_history;
    }

    @Override
    public int getType() {
        // The id doubles as the adapter's view type and separates this item from other item kinds.
        return R.id.item_booking_history;
    }

    /**
     * our ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_item_book_number)
        TextView textToken;
        @BindView(R.id.text_item_book_time)
        TextView textTime;
        @BindView(R.id.text_item_book_department)
        TextView textBranchTitle;
        @BindView(R.id.text_item_book_service)
        TextView textLaneTitle;
        @BindView(R.id.text_item_book_barcode)
        TextView textBarcode;
        @BindView(R.id.field_item_book_barcode)
        TextView fieldBarcode;
        @BindView(R.id.field_item_book_phone)
        TextView fieldPhone;
        @BindView(R.id.text_item_book_phone)
        TextView textPhone;
        @BindView(R.id.ib_book_cancel)
        public ImageView ibCancel;
        @BindView(R.id.ll_cancel)
        public LinearLayout llCancelBooking;
        public ViewHolder(View view) {
            super(view);
            // Binding runs in the constructor, so the annotated fields are filled as soon as the
            // holder exists.
            ButterKnife.bind(this, view);
        }
    }
}
