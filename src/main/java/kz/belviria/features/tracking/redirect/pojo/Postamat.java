/*
 * List item for one postamat or other point in a FastAdapter list, holding its place, hours, city,
 * postcodes and daily redirect counters. bindView copies the non-empty texts into the holder's
 * views. For points of type postamat it also computes how many cells remain today and shows that
 * count with a pluralized word. available is written during binding, so getAvailable returns the
 * value from the last bind or the constructor's zero.
 */
package kz.belviria.features.tracking.redirect.pojo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.io.Serializable;
import java.util.List;

import kz.belviria.R;
import kz.belviria.utils.AppContext;

public class Postamat extends AbstractItem<Postamat, Postamat.ViewHolder> implements Serializable {
    private Integer available;
    private City city;
    private String description;
    private Integer dailyLimit;
    private boolean enabled;
    private String hours;
    private int id;
    private String oldPostcode;
    private String place;
    private String postcode;
    private String type;
    private Integer todayRedirectCount;

    /**
     * Returns the string type field, because getType is taken by the item's adapter type id.
     */
    public String getPType() {
        return this.type;
    }


    /**
     * Each optional text is hidden when null or empty and otherwise shown trimmed. Visibility is
     * set in both branches because a recycled holder may keep the visibility left by an earlier
     * item.
     */
    public void bindView(ViewHolder viewHolder, List list) {
        super.bindView(viewHolder, list);
        String place = this.place;
        if (place == null || place.isEmpty()) {
            viewHolder.textPlace.setVisibility(View.GONE);
        } else {
            viewHolder.textPlace.setVisibility(View.VISIBLE);
            viewHolder.textPlace.setText(this.place.trim());
        }
        String description = this.description;
        if (description == null || description.isEmpty()) {
            viewHolder.textDesc.setVisibility(View.GONE);
        } else {
            viewHolder.textDesc.setVisibility(View.VISIBLE);
            viewHolder.textDesc.setText(this.description.trim());
        }
        City city = this.city;
        if (city == null || city.getNameRu() == null || this.city.getNameRu().isEmpty()) {
            viewHolder.textCity.setVisibility(View.GONE);
        } else {
            viewHolder.textCity.setVisibility(View.VISIBLE);
            viewHolder.textCity.setText(this.city.getNameRu().trim());
        }
        String hours = this.hours;
        if (hours == null || hours.isEmpty()) {
            viewHolder.textHours.setVisibility(View.GONE);
        } else {
            viewHolder.textHours.setVisibility(View.VISIBLE);
            viewHolder.textHours.setText(this.hours.trim());
        }
        // type must be non-null here, since equals is called on it; any value other than postamat
        // hides the limit line.
        if (this.type.equals("postamat")) {
            Integer redirectCount = this.todayRedirectCount;
            // dailyLimit must be non-null, because it is unboxed. A null count falls back to the
            // full limit: a limit of 5 with 2 redirects gives 3, and with no count gives 5.
            this.available = redirectCount != null ? this.dailyLimit - redirectCount : this.dailyLimit;
            viewHolder.textLimit.setVisibility(View.VISIBLE);
            // Any non-zero value takes this branch, including a negative one when the count is
            // above the limit; zero shows the unavailable text instead.
            if (this.available != 0) {
                // pick the plural form of "cell" by the last digit of the count; 11 to 14 take
                // the many form
                String cellsWord = (this.available % 100 >= 11 && this.available % 100 <= 14) ? AppContext.getAppContext().getResources().getString(R.string.redirect_cells_b) : (this.available % 10 != 1 ? (this.available % 10 < 2 || this.available % 10 > 4) ? AppContext.getAppContext().getResources().getString(R.string.redirect_cells_b) : AppContext.getAppContext().getResources().getString(R.string.redirect_cells) : AppContext.getAppContext().getResources().getString(R.string.redirect_cell));
                // For 21 the last digit 1 picks redirect_cell, for 3 it picks redirect_cells, and
                // 12 and 25 both pick redirect_cells_b. The number and the word together fill the
                // available_items format.
                viewHolder.textLimit.setText(viewHolder.getContext().getString(R.string.available_items, this.available + " " + cellsWord));
                return;
            }
            viewHolder.textLimit.setText(viewHolder.getContext().getString(R.string.unavaialbale_items));
            return;
        }
        viewHolder.textLimit.setVisibility(View.GONE);
    }


    /**
     * Gives two lines, place and then hours; a null field prints as null.
     */
    public String toString() {
        return this.place + "\n" + this.hours;
    }

    /**
     * Starts the counters at zero, so binding a postamat before they are set yields 0 and the
     * unavailable text.
     */
    public Postamat() {
        this.dailyLimit = 0;
        this.todayRedirectCount = 0;
        this.available = 0;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlace() {
        return this.place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOldPostcode() {
        return this.oldPostcode;
    }

    public void setOldPostcode(String oldPostcode) {
        this.oldPostcode = oldPostcode;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getHours() {
        return this.hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public City getCity() {
        return this.city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Integer getDailyLimit() {
        return this.dailyLimit;
    }

    public Integer getTodayRedirectCount() {
        return this.todayRedirectCount;
    }

    public Integer getAvailable() {
        return this.available;
    }

    /**
     * getLayoutRes names the layout inflated for this item, and getType identifies this item kind
     * to the adapter by a resource id.
     */
    public int getLayoutRes() {
        return R.layout.item_redirect_postamat;
    }

    public int getType() {
        return R.id.item_redirect_postamat;
    }

    /**
     * Holder whose view fields ButterKnife.bind fills in the constructor. It keeps the item view's
     * context, which bindView uses to format the limit text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        Context context;
        @BindView(R.id.ll)
        public LinearLayout ll;
        @BindView(R.id.text_city)
        TextView textCity;
        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.text_hours)
        TextView textHours;
        @BindView(R.id.text_limit)
        TextView textLimit;
        @BindView(R.id.text_place)
        TextView textPlace;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = view.getContext();
        }

        public Context getContext() {
            return this.context;
        }
    }
}
