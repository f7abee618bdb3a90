/*
 * Describes one investor row for a FastAdapter list. It supplies the item_investor layout and uses
 * the item_investor id as its view type, and ButterKnife binds the views of its ViewHolder. The
 * item holds no data of its own, so all instances compare equal and share one hash code.
 */
package kz.belviria.features.payment.offline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

public class Investor extends AbstractItem<Investor, Investor.ViewHolder> {

    /**
     * canEqual is checked from the other object's side, so a subclass that overrides it can refuse
     * equality with a plain Investor.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Investor;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Investor)) {
            return false;
        }
        Investor investor = (Investor) o;
        return investor.canEqual(this);
    }

    public void bindView(ViewHolder viewHolder, List list) {
        super.bindView(viewHolder, list);
    }

    public int getLayoutRes() {
        return R.layout.item_investor;
    }

    public int getType() {
        return R.id.item_investor;
    }

    /**
     * The constant 1 matches equals, which treats every Investor as equal to every other.
     */
    public int hashCode() {
        return 1;
    }

    public String toString() {
        return "Investor()";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.esp_et_investor_amount)
        TextInputEditText amount;
        @BindView(R.id.onc_et_investor_birth_date)
        TextInputEditText birthDate;
        @BindView(R.id.onc_et_fio_investor)
        TextInputEditText fio;
        @BindView(R.id.onc_et_iin_investor)
        TextInputEditText iin;
        @BindView(R.id.ib_close)
        ImageButton imageClose;
        @BindView(R.id.onc_et_investor_period)
        TextInputEditText period;
        @BindView(R.id.item_subtext)
        TextView subTextItem;
        @BindView(R.id.tv_investor)
        TextView title;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind looks up the generated binding class for this holder and fills the
            // annotated fields from the given item view.
            ButterKnife.bind(this, view);
        }
    }
}
