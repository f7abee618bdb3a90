/*
 * Shows one card as a wallet row in a FastAdapter list, or as an "add card" row. The chained with*
 * methods or setters fill the fields. bindView uses the brand to choose among three looks: a
 * Mastercard or Visa card face with an icon and a brand background, or the "Empty" add row. The
 * first adapter position also gets an expand icon. Each bind sets visibility explicitly, because a
 * recycled holder may still show the other look.
 */
package kz.belviria.features.payment.card.item;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class PaymentCard extends AbstractItem<PaymentCard, PaymentCard.ViewHolder> {
    private String id;
    private String title;
    private String number;
    private String brand;

    public PaymentCard withId(String id) {
        this.id = id;
        return this;
    }

    public PaymentCard withTitle(String title) {
        this.title = title;
        return this;
    }

    public PaymentCard withNumber(String number) {
        this.number = number;
        return this;
    }

    public PaymentCard withBrand(String brand) {
        this.brand = brand;
        // Only this builder logs the brand; setBrand assigns it silently.
        LogDog.d("SSSTAR" +brand);
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // The title is written into textNumber; this method does not set textTitle or show the
        // number.
        holder.textNumber.setText(title);
        // Only the row at position 0 gets the expand icon. Every other row clears it, so a
        // recycled holder that was once first loses it. A holder without a position, where
        // RecyclerView reports -1, is cleared as well.
        if (holder.getAdapterPosition() == 0) {
            holder.ivExpand.setImageDrawable(VectorDrawableCompat.create(AppContext.getAppContext().getResources(), R.drawable.ic_tab_2, null));
        } else {
            holder.ivExpand.setImageDrawable(null);
        }

        // brand must not be null, because the catch handles only a missing resource.
        try {
            // The match is exact and case-sensitive. A brand such as "visa" matches no branch, and
            // the holder keeps the background, icon and visibility it had before.
            if (brand.equals("MASTERCARD")) {
                holder.image.setImageDrawable(VectorDrawableCompat.create(AppContext.getAppContext().getResources(), R.drawable.map_menu_search, null));
                holder.rlBackgorund.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.card_bg_mastercard));
                holder.llAdd.setVisibility(View.GONE);
                holder.llStandard.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);

            }
            else if (brand.equals("VISA")) {
                holder.image.setImageDrawable(VectorDrawableCompat.create(AppContext.getAppContext().getResources(), R.drawable.payment_card_error, null));
                holder.rlBackgorund.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.card_bg_visa));
                holder.llAdd.setVisibility(View.GONE);
                holder.llStandard.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);

            }
            else if (brand.equals("Empty")) {
                holder.rlBackgorund.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.payment_cancel));
                holder.llAdd.setVisibility(View.VISIBLE);
                holder.llStandard.setVisibility(View.GONE);
                holder.textAddTitle.setText(title);
                holder.image.setVisibility(View.GONE);
            }
        } catch (Resources.NotFoundException e) {
            // A missing drawable stops the branch partway, so views set before the failure stay
            // changed.
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int getLayoutRes() {
        // The item_wallet_info layout must contain every id bound in ViewHolder, or binding throws
        // when a holder is created.
        return R.layout.item_wallet_info;
    }

    @Override
    public int getType() {
        // This id serves only as the adapter's view-type key for these rows.
        return R.id.negative_btn;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_bar)
        RelativeLayout rlBackgorund;

        @BindView(R.id.payment)
        LinearLayout llStandard;

        @BindView(R.id.material_drawer_profile_header)
        ImageView image;

        @BindView(R.id.onc_ti_fathername)
        LinearLayout llAdd;

        @BindView(R.id.text_add_title)
        TextView textAddTitle;

        @BindView(R.id.text_title)
        TextView textTitle;

        @BindView(R.id.text_number)
        TextView textNumber;

        @BindView(R.id.material_drawer_slider_layout)
        ImageView ivExpand;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields through PaymentCard$ViewHolder_ViewBinding;
            // the Unbinder it returns is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
