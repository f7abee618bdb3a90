package kz.belviria.features.mail.read.pojo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * A file attached to a mail or a draft, shown as a one-line row with its file name. The platform's
 * simple list layout serves as both the row layout and the view type.
 */
public class Attachment extends AbstractItem<Attachment, Attachment.ViewHolder> {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("filename")
    private String filename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public int getType() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public int getLayoutRes() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.textName.setText(filename);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;

        public ViewHolder(View view) {
            super(view);
            textName = view.findViewById(android.R.id.text1);
        }
    }
}
