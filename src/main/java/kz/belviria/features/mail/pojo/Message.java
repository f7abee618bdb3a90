/*
 * Each Message is both the Gson model of one mail in a chain and a FastAdapter item that draws
 * that mail. bindView fills the row's text fields from the parsed fields and hands the attachment
 * list to a nested adapter. The nested adapter lives in the ViewHolder, so it is created once per
 * row view and refilled on every bind. Missing JSON fields are handled at bind time: null values
 * give empty text, a placeholder subject, or a hidden attachment list.
 */
package kz.belviria.features.mail.pojo;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.read.pojo.Attachment;
import kz.belviria.utils.DateUtils;

/**
 * One mail of a chain, filled by Gson from getChain and shown as a FastAdapter row with its own
 * attachment list. ReadActivity sets the click listener of attachmentAdapter when the holder is
 * created.
 */
public class Message extends AbstractItem<Message, Message.ViewHolder> {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("message_id")
    private String messageId;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("from")
    private From from;
    @Expose
    @SerializedName("to")
    private List<To> to;
    /**
     * createdDate is a boxed Long, so the mail may have no date. bindView then leaves the date
     * text empty.
     */
    @Expose
    @SerializedName("created_date")
    private Long createdDate;
    @Expose
    @SerializedName("attachments")
    private List<Attachment> attachments;

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public From getFrom() {
        return from;
    }

    /**
     * Never null and always a fresh mutable list, so callers may remove recipients from it.
     */
    public List<To> getTo() {
        return to != null ? new ArrayList<>(to) : new ArrayList<>();
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the view type of the row, and the layout below is inflated
        // for it.
        return R.id.item_message;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message;
    }

    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        if (from != null) {
            // Shows the display name followed by the address in angle brackets, or only the
            // address when the name is null or empty.
            holder.textFrom.setText(from.getDisplayName() != null && !from.getDisplayName().isEmpty()
                    ? from.getDisplayName() + " <" + from.getAddress() + ">" : from.getAddress());
        } else {
            holder.textFrom.setText(null);
        }
        // Recipients are joined with ", " using each To's toString. A mail with no "to" field
        // gives an empty string.
        holder.textTo.setText(TextUtils.join(", ", getTo()));
        holder.textDate.setText(createdDate != null ? DateUtils.format(createdDate) : null);
        // A null or empty subject is replaced by a fixed placeholder text.
        holder.textSubject.setText(subject != null && !subject.isEmpty() ? subject : "(без темы)");
        // content is rendered as HTML, not as plain text.
        holder.textContent.setText(content != null ? Html.fromHtml(content) : null);
        // The attachment adapter is refilled on every bind, with an empty list when there are
        // none. This way a recycled row never keeps the attachments of the mail it showed before.
        holder.attachmentAdapter.set(attachments != null ? attachments : new ArrayList<>());
        // The attachment list is shown only when there is at least one attachment.
        holder.recyclerAttachments.setVisibility(attachments != null && !attachments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textFrom;
        TextView textTo;
        TextView textDate;
        TextView textSubject;
        TextView textContent;
        RecyclerView recyclerAttachments;
        /**
         * The attachment adapter is created with the holder and kept by it, so each row view has
         * its own. The adapter is public so code outside the item can reach it.
         */
        public FastItemAdapter<Attachment> attachmentAdapter = new FastItemAdapter<>();

        public ViewHolder(View view) {
            super(view);
            textFrom = view.findViewById(R.id.text_from);
            textTo = view.findViewById(R.id.text_to);
            textDate = view.findViewById(R.id.text_date);
            textSubject = view.findViewById(R.id.text_subject);
            textContent = view.findViewById(R.id.text_content);
            recyclerAttachments = view.findViewById(R.id.recycler_attachments);
            // A RecyclerView with no layout manager lays out no rows, so the manager is set here
            // once, together with the adapter.
            recyclerAttachments.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerAttachments.setAdapter(attachmentAdapter);
        }
    }
}
