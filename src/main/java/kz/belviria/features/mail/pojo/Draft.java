/*
 * Draft passed to MailProvider.saveDraft: subject, HTML body, recipients, optional headers and
 * attachments in the read-side attachment form. Headers stay null until the first setHeaders call
 * creates the map; a later call with the same key replaces that value.
 */
package kz.belviria.features.mail.pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Draft {

    private String id;
    private String messageSubject;
    private String messageBody;
    private List<String> to;
    private Map<String, String> headers;
    private List<kz.belviria.features.mail.read.pojo.Attachment> attachments;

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

    /**
     * Appends to the current body rather than replacing it, so call it after setMessageBody. With
     * body "Hi" and quote "Q" the body becomes "Hi<br><br><blockquote><br>Q</blockquote>".
     */
    public void setQuote(String messageBody) {
        this.messageBody += "<br><br><blockquote><br>" + messageBody + "</blockquote>";
    }

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public List<kz.belviria.features.mail.read.pojo.Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Turns each write-side attachment into a new read-side one, copying the id and using the name
     * as the filename; the field always gets a fresh list.
     */
    public void setAttachments(List<kz.belviria.features.mail.write.pojo.Attachment> attachments) {
        List<kz.belviria.features.mail.read.pojo.Attachment> list = new ArrayList<>();
        for (kz.belviria.features.mail.write.pojo.Attachment write : attachments) {
            kz.belviria.features.mail.read.pojo.Attachment read =
                    new kz.belviria.features.mail.read.pojo.Attachment();
            read.setId(write.getId());
            read.setFilename(write.getName());
            list.add(read);
        }
        this.attachments = list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
