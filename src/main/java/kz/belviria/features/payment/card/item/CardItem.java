/*
 * Models one saved card as a FastAdapter list row showing a title, a number and a brand icon. The
 * chained with* methods or plain setters fill the fields before the item reaches an adapter.
 * bindView then copies them into a ViewHolder whose views ButterKnife fills from the item_card
 * layout. getLayoutRes and getType tell the adapter which layout to inflate and which view type
 * the row belongs to.
 */
package kz.belviria.features.payment.card.item;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

public class CardItem extends AbstractItem<CardItem, CardItem.ViewHolder> {
    private String id;
    private String title;
    private String number;
    private String brand;

    public CardItem withId(String id) {
        this.id = id;
        return this;
    }

    public CardItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public CardItem withNumber(String number) {
        this.number = number;
        return this;
    }

    public CardItem withBrand(String brand) {
        this.brand = brand;
        // Each brand set through this builder is written to the debug log with a fixed prefix;
        // setBrand does not log.
        LogDog.d("SSSTAR" +brand);
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        // The base class gets the holder first, then the fields are copied into its views.
        super.bindView(holder, payloads);

        // setText on a null title or number shows an empty view.
        holder.textTitle.setText(title);
        holder.textNumber.setText(number);
        // Brand must be non-null here, because equals is called on it. Only the exact upper-case
        // "MASTERCARD" or "VISA" sets an icon; any other value clears the ImageView.
        try {
            if (brand.equals("MASTERCARD")) {
                holder.image.setImageDrawable(VectorDrawableCompat.create(AppContext.getAppContext().getResources(), R.drawable.mastercard, null));
                }
            else if (brand.equals("VISA")) {
                holder.image.setImageDrawable(VectorDrawableCompat.create(AppContext.getAppContext().getResources(), R.drawable.visa, null));
               }
            else {
                holder.image.setImageDrawable(null);
            }
        } catch (Resources.NotFoundException e) {
            // If a drawable is missing, only the stack trace is printed, and the ImageView keeps
            // whatever the recycled holder showed before.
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
        return R.layout.item_card;
    }

    @Override
    public int getType() {
        // The adapter uses this id to tell item kinds apart, so it must differ from the ids
        // returned by other item classes in the same adapter.
        return R.id.item_card;
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_number)
        TextView textNumber;

        @BindView(R.id.image_card)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife uses the generated CardItem$ViewHolder_ViewBinding to fill the @BindView
            // fields from itemView; a missing required id throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
