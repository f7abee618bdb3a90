/*
 * List row for one education payment option in a FastAdapter list. The constructor stores a key,
 * an icon resource and a label. bindView writes the icon and label into the ViewHolder's views
 * from item_payment_multi_line and hides the subtitle, while the ViewHolder gets those views
 * through ButterKnife when created. PaymentEducationTypeActivity reads the key back in its click
 * handler.
 */
package kz.belviria.features.payment.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

public class EducationType extends AbstractItem<EducationType, EducationType.ViewHolder> {

    /**
     * Matched against "other", "usm" and "offline" by PaymentEducationTypeActivity's click switch.
     */
    private String paymentType;
    private int imageRes;
    private String textPaymentType;

    public EducationType(String paymentType, int imageRes, String textPaymentType) {
        this.paymentType = paymentType;
        this.imageRes = imageRes;
        this.textPaymentType = textPaymentType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getTextPaymentType() {
        return textPaymentType;
    }

    public void setTextPaymentType(String textPaymentType) {
        this.textPaymentType = textPaymentType;
    }

    @Override
    public void bindView(EducationType.ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        holder.imageItem.setImageResource(imageRes);
        holder.textItem.setText(textPaymentType);
        // The shared multi-line layout has a subtitle that this item never fills, so it is hidden
        // on every bind.
        holder.subTextItem.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_multi_line;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id to tell item types apart, so all EducationType rows share one
        // view type.
        return R.id.item_payment_education;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        RelativeLayout root;

        @BindView(R.id.item_image)
        ImageView imageItem;

        @BindView(R.id.item_text)
        TextView textItem;

        @BindView(R.id.item_subtext)
        TextView subTextItem;

        public ViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields from view; they stay null until this runs.
            ButterKnife.bind(this, view);
        }

    }

}
