/*
 * One row of the mail list, filled by Gson from the server's JSON and shown through FastAdapter.
 * The same class carries either a conversation summary (last mail fields, seen flag, attachment
 * flag) or a draft (body, subject, recipients, attachments, creation date). bindView tells the two
 * apart when it binds. That check is also what sets isDraft or isMessage, so both flags read false
 * until the item has been bound once. Selection is kept in a local flag and only changes the row
 * background.
 */
package kz.belviria.features.mail.pojo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.read.pojo.Attachment;
import kz.belviria.utils.DateUtils;

public class Chain extends AbstractItem<Chain, Chain.ViewHolder> {

    @Expose
    @SerializedName("login")
    private String login;
    @Expose
    @SerializedName("length")
    private Integer length;
    /**
     * JSON key "seen" maps to read. bindView unboxes it for every chain row, so those rows need a
     * non-null value.
     */
    @Expose
    @SerializedName("seen")
    private Boolean read;
    @Expose
    @SerializedName("last_mail_id")
    private String lastMailId;
    @Expose
    @SerializedName("last_mail_from")
    private From lastMailFrom;
    @Expose
    @SerializedName("last_mail_to")
    private List<To> lastMailTo;
    @Expose
    @SerializedName("last_mail_subject")
    private String lastMailSubject;
    @Expose
    @SerializedName("last_mail_preview")
    private String lastMailPreview;
    @Expose
    @SerializedName("hasAttachments")
    private Boolean hasAttachments;
    @Expose
    @SerializedName("folders")
    private List<String> folders;
    @Expose
    @SerializedName("last_mail_date")
    private Long lastMailDate;
    @Expose
    @SerializedName("id")
    private String id;

    // drafts
    @Expose
    @SerializedName("messageBody")
    private String messageBody;
    @Expose
    @SerializedName("messageSubject")
    private String messageSubject;
    @Expose
    @SerializedName("to")
    private ArrayList<String> to;
    @Expose
    @SerializedName("attachments")
    private List<Attachment> attachments;
    @Expose
    @SerializedName("created_date")
    private Long createdDate;

    /**
     * These three flags carry no JSON annotations and hold client-side state; bindView writes
     * isDraft and isMessage.
     */
    private boolean selected = false;
    private boolean isDraft = false;
    private boolean isMessage = false;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getLastMailId() {
        return lastMailId;
    }

    public void setLastMailId(String lastMailId) {
        this.lastMailId = lastMailId;
    }

    public From getLastMailFrom() {
        return lastMailFrom;
    }

    public void setLastMailFrom(From lastMailFrom) {
        this.lastMailFrom = lastMailFrom;
    }

    public List<To> getLastMailTo() {
        return lastMailTo;
    }

    public void setLastMailTo(List<To> lastMailTo) {
        this.lastMailTo = lastMailTo;
    }

    public String getLastMailSubject() {
        return lastMailSubject;
    }

    public void setLastMailSubject(String lastMailSubject) {
        this.lastMailSubject = lastMailSubject;
    }

    public String getLastMailPreview() {
        return lastMailPreview;
    }

    public void setLastMailPreview(String lastMailPreview) {
        this.lastMailPreview = lastMailPreview;
    }

    public Boolean getHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public List<String> getFolders() {
        return folders;
    }

    public void setFolders(List<String> folders) {
        this.folders = folders;
    }

    public Long getLastMailDate() {
        return lastMailDate;
    }

    public void setLastMailDate(Long lastMailDate) {
        this.lastMailDate = lastMailDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Answers FastAdapter's selection query with the local flag; setSelected changes it, and
     * bindView turns it into a background colour.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public String getMessageSubject() {
        return messageSubject;
    }

    public void setMessageSubject(String messageSubject) {
        this.messageSubject = messageSubject;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public ArrayList<String> getTo() {
        return to;
    }

    public void setTo(ArrayList<String> to) {
        this.to = to;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * The layout's id also serves as the view type, so all Chain rows share one holder type.
     */
    @Override
    public int getType() {
        return R.id.item_mail;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_mail;
    }

    /**
     * Chooses the draft path or the chain path from the data itself, then applies the selection
     * background to every row.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // A row counts as a draft only when all four chain-only fields are null. A single non-null
        // field, for example lastMailDate alone, sends it down the chain path.
        if (hasAttachments == null &&
                lastMailFrom == null &&
                lastMailDate == null &&
                lastMailId == null) {
            // If every draft field is null as well, no text view is touched and only the
            // background below is applied.
            if (messageBody != null || messageSubject != null ||
                    createdDate != null || to != null) {
                // Setting the flag here is what isDraft() reports later.
                isDraft = true;

                // Recipients are joined with ", " inside brackets: ["a@x", "b@y"] becomes "[a@x,
                // b@y]", and a null or empty list gives "[]".
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                for (int i = 0; to != null && i < to.size(); i++) {
                    if (i > 0) {
                        builder.append(", ");
                    }
                    builder.append(to.get(i));
                }
                builder.append("]");
                holder.textSender.setText(builder.toString());

                //date
                if (createdDate != null) {
                    holder.textDate.setText(DateUtils.format(createdDate));
                }

                //subject
                if (messageSubject != null && !messageSubject.isEmpty()) {
                    holder.textSubject.setText(messageSubject);
                } else {
                    holder.textSubject.setText("(без темы)");
                }

                //preview
                if (messageBody != null && !messageBody.isEmpty()) {
                    // The draft body is rendered from HTML, while the chain preview below is shown
                    // as plain text.
                    holder.textDesc.setText(Html.fromHtml(messageBody));
                } else {
                    holder.textDesc.setText("(без сообщения)");
                }

                //attachments
                if (attachments != null && attachments.size() > 0) {
                    holder.imgAttachment.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the row's text does not
                    // shift.
                    holder.imgAttachment.setVisibility(View.INVISIBLE);
                }

                // set bold font style
                holder.textSender.setTypeface(Typeface.create(holder.textSender.getTypeface(), Typeface.BOLD));
                holder.textSubject.setTypeface(Typeface.create(holder.textSubject.getTypeface(), Typeface.BOLD));
            }
        } else {
            // Chain rows get isMessage set, and isDraft is left as it was. Each bind rebuilds the
            // typeface from the holder's current one, and unbindView does not reset typefaces. For
            // that reason the read check below always sets normal or bold explicitly on a recycled
            // holder.
            isMessage = true;

            //sender
            if (lastMailFrom != null) {
                // The sender falls back from display name to address. When both are empty, or
                // lastMailFrom is null, the sender text is left unset.
                if (lastMailFrom.getDisplayName() != null &&
                        !lastMailFrom.getDisplayName().isEmpty()) {
                    holder.textSender.setText(lastMailFrom.getDisplayName());
                } else if (lastMailFrom.getAddress() != null &&
                        !lastMailFrom.getAddress().isEmpty()) {
                    holder.textSender.setText(lastMailFrom.getAddress());
                }
            }

            //date
            if (lastMailDate != null) {
                holder.textDate.setText(DateUtils.format(lastMailDate));
            }

            //subject
            if (lastMailSubject != null && !lastMailSubject.isEmpty()) {
                holder.textSubject.setText(lastMailSubject);
            } else {
                holder.textSubject.setText("(без темы)");
            }

            //preview
            if (lastMailPreview != null && !lastMailPreview.isEmpty()) {
                holder.textDesc.setText(lastMailPreview);
            } else {
                holder.textDesc.setText("(без сообщения)");
            }

            //attachments
            if (Boolean.TRUE.equals(hasAttachments)) {
                holder.imgAttachment.setVisibility(View.VISIBLE);
            } else {
                holder.imgAttachment.setVisibility(View.INVISIBLE);
            }

            //read
            if (read) {
                // set normal font style
                holder.textSender.setTypeface(Typeface.create(holder.textSender.getTypeface(), Typeface.NORMAL));
                holder.textSubject.setTypeface(Typeface.create(holder.textSubject.getTypeface(), Typeface.NORMAL));
            } else {
                // set bold font style
                holder.textSender.setTypeface(Typeface.create(holder.textSender.getTypeface(), Typeface.BOLD));
                holder.textSubject.setTypeface(Typeface.create(holder.textSubject.getTypeface(), Typeface.BOLD));
            }
        }

        if (selected) {
            // Selected rows get a fixed background colour; unselected rows drop any background,
            // including the layout's own.
            holder.root.setBackgroundColor(Color.parseColor("#EAF2FF"));
        } else {
            holder.root.setBackground(null);
        }
    }

    /**
     * Clears texts, background and the attachment icon, so a recycled holder shows nothing of the
     * previous item; typefaces are not reset here.
     */
    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.root.setBackground(null);
        holder.textSender.setText(null);
        holder.textSubject.setText(null);
        holder.textDesc.setText(null);
        holder.textDate.setText(null);
        holder.imgAttachment.setVisibility(View.INVISIBLE);
    }

    /**
     * Holds the six row views. ButterKnife.bind in the constructor fills the annotated fields, and
     * the matching binding class clears them on unbind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.text_sender)
        TextView textSender;
        @BindView(R.id.text_subject)
        TextView textSubject;
        @BindView(R.id.text_desc)
        TextView textDesc;
        @BindView(R.id.text_date)
        TextView textDate;
        @BindView(R.id.img_attachment)
        ImageView imgAttachment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
