/*
 * Serves as a wallet response model and also as a FastAdapter list item showing the available
 * balance. The success, errors and result fields mirror WalletResponseData. Only available is
 * rendered, in the layout item_wallet_info, whose type id item_wallet identifies this item kind to
 * the adapter. ViewHolder binds the total TextView through ButterKnife.
 */
package kz.belviria.features.payment.wallet.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.math.BigDecimal;
import java.util.List;

import kz.belviria.R;

public class Wallet extends AbstractItem<Wallet, Wallet.ViewHolder> {
    /**
     * available has only a setter and is read in bindView, so it must be set before the item is
     * bound.
     */
    private BigDecimal available;
    private Boolean success;
    private WalletError errors;
    private WalletResult result;

    public void setAvailable(BigDecimal available) {
        this.available = available;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public WalletError getErrors() {
        return errors;
    }

    public void setErrors(WalletError errors) {
        this.errors = errors;
    }

    public WalletResult getResult() {
        return result;
    }

    public void setResult(WalletResult result) {
        this.result = result;
    }


    @Override
    public int getType() {
        return R.id.item_wallet;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        // toPlainString avoids exponent notation, so new BigDecimal("1E+3") shows as "1000 ₸", and
        // 1500.50 shows as "1500.50 ₸".
        viewHolder.total.setText(available.toPlainString() + " ₸");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_wallet_info;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wallet_total)
        TextView total;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
