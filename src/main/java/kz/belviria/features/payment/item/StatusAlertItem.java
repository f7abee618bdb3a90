/*
 * FastAdapter list row for a payment status alert in either error or success mode. withError or
 * withSuccess sets the mode. The mode picks the layout in getLayoutRes and the view type in
 * getType, so error and success rows never share recycled views. Set the mode before the adapter
 * binds the item.
 */
package kz.belviria.features.payment.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

public class StatusAlertItem extends AbstractItem<StatusAlertItem, StatusAlertItem.ViewHolder> {
    private boolean error;
    private boolean isTransfer;

    /**
     * Error mode always clears the transfer flag.
     */
    public StatusAlertItem withError() {
        error = true;
        isTransfer = false;
        return this;
    }

    /**
     * Success mode keeps isTransfer exactly as passed in.
     */
    public StatusAlertItem withSuccess(boolean isTransfer) {
        error = false;
        this.isTransfer = isTransfer;
        return this;
    }

    @Override
    public int getLayoutRes() {
        // getType reads the same flag, so layout and type always switch together.
        if (error)
            return R.layout.item_payment_alert_error;
        else
            return R.layout.item_payment_alert_success;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        if (isTransfer) {

        } else {

        }
    }

    public boolean isError() {
        return error;
    }

    /**
     * Changes only error; isTransfer keeps whatever value it had before.
     */
    public void setError(boolean error) {
        this.error = error;
    }

    @Override
    public int getType() {
        // Error rows report their layout id so each layout has its own type id.
        return error ? R.layout.item_payment_alert_error : R.id.item_status_alert;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_desc)
        TextView alertMessage;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
