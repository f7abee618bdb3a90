package kz.belviria.features.tracking.pojo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

/**
 * An info row inviting the user to look up parcels by the profile's phone number. TrackingActivity
 * attaches the click on textPhone when the holder is created.
 */
public class TrackInfoItem extends AbstractItem<TrackInfoItem, TrackInfoItem.ViewHolder> {

    @Override
    public int getType() {
        return R.id.item_tracking_info;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tracking_info;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View textPhone;

        public ViewHolder(View view) {
            super(view);
            textPhone = view.findViewById(R.id.text_phone);
        }
    }
}
