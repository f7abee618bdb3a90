/*
 * Unread counters per folder, one nullable Integer for each of the six folders named by the
 * fields. MailPresenter passes the whole object to updateBadges after every page load. Boxed types
 * let a missing count stay null instead of reading as zero.
 */
package kz.belviria.features.mail.pojo;

public class Unread {

    private Integer government;
    private Integer draft;
    private Integer kazpost;
    private Integer archive;
    private Integer spam;
    private Integer inbox;

    public Integer getGovernment() {
        return government;
    }

    public void setGovernment(Integer government) {
        this.government = government;
    }

    public Integer getDraft() {
        return draft;
    }

    public void setDraft(Integer draft) {
        this.draft = draft;
    }

    public Integer getKazpost() {
        return kazpost;
    }

    public void setKazpost(Integer kazpost) {
        this.kazpost = kazpost;
    }

    public Integer getArchive() {
        return archive;
    }

    public void setArchive(Integer archive) {
        this.archive = archive;
    }

    public Integer getSpam() {
        return spam;
    }

    public void setSpam(Integer spam) {
        this.spam = spam;
    }

    public Integer getInbox() {
        return inbox;
    }

    public void setInbox(Integer inbox) {
        this.inbox = inbox;
    }
}
