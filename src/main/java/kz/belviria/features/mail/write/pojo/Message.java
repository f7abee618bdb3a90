package kz.belviria.features.mail.write.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of sendMessage: subject, HTML text, recipient addresses, and the ids of attachments
 * uploaded beforehand.
 */
public class Message {

    private String sbj;
    private String msg;
    private ArrayList<String> to;
    private List<String> attachments;

    public void setSbj(String sbj) {
        this.sbj = sbj;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTo(ArrayList<String> to) {
        this.to = to;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
