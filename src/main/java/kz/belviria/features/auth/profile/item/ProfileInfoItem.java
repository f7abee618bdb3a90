/*
 * Describes one FastAdapter list row showing a title, whose look depends on flags set through
 * chained with-methods. bindView applies the title, text color, divider visibility, margins and
 * background to a ViewHolder. When created, the holder caches the colors, the resources and the
 * layout's original background. Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package kz.belviria.features.auth.profile.item;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import kz.belviria.R;

@lombok.Data
public class ProfileInfoItem extends AbstractItem<ProfileInfoItem, ProfileInfoItem.ViewHolder> {

    private String title;
    private int infoType = 0;
    private boolean editable = false;
    private boolean prefill = false;
    private boolean divider = true;
    private boolean minify = false;

    @Override
    public int getType() {
        // FastAdapter uses this id to tell this item's view type apart from other items in the
        // same list.
        return R.id.item_profile_info;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_profile_info;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        // Each visual property is set in both branches, because holders are reused and would
        // otherwise keep the previous row's state.
        super.bindView(holder, payloads);

        holder.textTitle.setText(title);

        if (editable) {
            holder.textTitle.setTextColor(holder.blue);
        } else {
            holder.textTitle.setTextColor(holder.black);
        }

        if (divider) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // At density 2.0, 16 dp gives 32 px, which both branches use for the side margins.
        int margin16 = getPx(16, holder.r);

        if (minify) {
            // Minified rows keep 16 dp sides but use 12 dp above and below, so at density 2.0 they
            // get 24 px vertically instead of 32 px.
            int margin8 = getPx(12, holder.r);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.textTitle.getLayoutParams();
            lp.setMargins(margin16, margin8, margin16, margin8);
            holder.textTitle.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.textTitle.getLayoutParams();
            lp.setMargins(margin16, margin16, margin16, margin16);
            holder.textTitle.setLayoutParams(lp);
        }

        if (!editable) {
            // Non-editable rows drop the background. Editable rows restore the drawable the holder
            // saved, which a reused holder would otherwise have lost once null was set.
            holder.root.setBackground(null);
        } else {
            holder.root.setBackground(holder.background);
        }

    }

    private int getPx(int dp, Resources r) {
        // The cast truncates, so 12 dp at density 1.33 gives 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public ProfileInfoItem withTitle(String title) {
        this.title = title;
        return this;
    }

    public ProfileInfoItem withDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    public ProfileInfoItem withEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public ProfileInfoItem withInfoType(int infoType) {
        this.infoType = infoType;
        return this;
    }

    /**
     * Nothing in this class sets minify back to false.
     */
    public ProfileInfoItem withMinify() {
        this.minify = true;
        return this;
    }

    public ProfileInfoItem withPrefill(boolean prefill) {
        this.prefill = prefill;
        return this;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        LinearLayout root;

        @BindView(R.id.text_title)
        TextView textTitle;

        @BindView(R.id.divider)
        View divider;

        int blue, black;
        Resources r;
        Drawable background;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read right after binding, while the row still has its layout background, so that
            // bindView can restore it later.
            background = root.getBackground();
            blue = ContextCompat.getColor(itemView.getContext(), R.color.colorAccent);
            black = ContextCompat.getColor(itemView.getContext(), R.color.text_primary);
            r = itemView.getContext().getResources();
        }
    }

}
