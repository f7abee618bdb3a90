/*
 * Represents one past booking as a FastAdapter list item. Plain setters and getters hold the
 * booking's fields, and bindView writes the booking time and branch title into the row's two text
 * views. The time is formatted in GMT as day, short month and 24-hour time. Equality and hashing
 * look only at status, so two items with the same status compare equal whatever their other fields
 * hold.
 */
package kz.belviria.features.booking;

import android.view.View;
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

public class PreviousBookHistory extends AbstractItem<PreviousBookHistory, PreviousBookHistory.ViewHolder> {

    private String token;

    private Integer id;
    private Long createdDate;
    /**
     * Booking time in epoch milliseconds, as passed to Date(long); it must be set before bindView,
     * since a null value fails when unboxed.
     */
    private Long time;
    private Boolean current;
    private String laneId;
    private Integer branchId;
    private Integer orgId;



    private String status;

    private String laneTitle;
    private String branchTitle;

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    private String phone;
    private String barcode;

    public PreviousBookHistory() {

    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public void setBranchTitle(String branchTitle) {
        this.branchTitle = branchTitle;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }


    public void setId(Integer id) {
        this.id = id;
    }


    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public void setLaneTitle(String laneTitle) {
        this.laneTitle = laneTitle;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public Long getTime() {
        return time;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public String getLaneId() {
        return laneId;
    }

    public String getStatus() {
        return status;
    }

    public String getBranchTitle() {
        return branchTitle;
    }

    public String getLaneTitle() {
        return laneTitle;
    }

    public Boolean getCurrent() {
        return current;
    }

    public String getPhone() {
        return phone;
    }

    public String getBarcode() {
        return barcode;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        viewHolder.textTime.setText(formatDateToString(time, "GMT"));
        viewHolder.textAddress.setText(branchTitle);
    }

    /**
     * Formats the epoch-millisecond date as d MMM, HH:mm in the given zone, falling back to the
     * device zone when the zone is null or blank; for example, 0 in GMT gives 1 Jan, 00:00. Month
     * names follow the default locale, since no locale is passed.
     */
    private String formatDateToString(Long date, String timezone) {
        Date tempDate = new Date(date);
        SimpleDateFormat simpleDate = new SimpleDateFormat("d MMM, HH:mm");
        if (timezone == null || "".equalsIgnoreCase(timezone.trim())) {
            timezone = Calendar.getInstance().getTimeZone().getID();
        }
        simpleDate.setTimeZone(TimeZone.getTimeZone(timezone));
        return simpleDate.format(tempDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        PreviousBookHistory that = (PreviousBookHistory) o;
        return status.equals(that.status);
    }

    @Override
    public int hashCode() {
        return status.hashCode();
    }

    @Override
    public String toString() {
        return "token =" + token + " ";
    }

    /**
     * Layout inflated for each row of this item type.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_booking_previous_history;
    }

    /**
     * Id that FastAdapter uses to tell this item type from others.
     */
    @Override
    public int getType() {
        return R.id.item_booking_previous_history;
    }

    //The viewHolder used for this item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind in the constructor, from the ids in the item layout.
         */
        @BindView(R.id.text_booking_time) TextView textTime;
        @BindView(R.id.text_booking_address) TextView textAddress;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
