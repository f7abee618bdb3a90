/*
 * A FastAdapter list item for the mail header row that carries a visibility flag and a counter
 * text. bindView shows or hides the whole root layout according to the flag and writes the
 * counter. getType and getLayoutRes give the library a resource id for the item's type and the
 * layout it inflates. The nested ViewHolder gets its four views through ButterKnife.
 */
package kz.belviria.material.base.navdrawer;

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

public class MailHeaderItem extends AbstractItem<MailHeaderItem, MailHeaderItem.ViewHolder> {

    /**
     * When false, bindView sets the root to GONE, so the row takes up no space instead of leaving
     * a blank gap.
     */
    private boolean visible = true;
    /**
     * Written to the counter view exactly as given, with no formatting.
     */
    private String counter;

    public MailHeaderItem(boolean visible, String counter) {
        this.visible = visible;
        this.counter = counter;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        // Both branches set the visibility explicitly, so a recycled holder that was hidden for
        // one item becomes visible again for the next.
        if (visible)
            holder.root.setVisibility(View.VISIBLE);
        else
            holder.root.setVisibility(View.GONE);
        holder.textCounter.setText(counter);
    }

    @Override
    public int getType() {
        // An id resource serves as the item type, so this type cannot collide with other items
        // that use their own ids.
        return R.id.item_mail_header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_mail_header;
    }

    /**
     * Static, so a holder keeps no reference to any MailHeaderItem instance.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_nav_icon)
        ImageView icon;
        @BindView(R.id.tv_nav_counter)
        TextView textCounter;
        @BindView(R.id.tv_nav_title)
        TextView textFolder;
        @BindView(R.id.rl_mails_from_kaz_post)
        RelativeLayout root;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
