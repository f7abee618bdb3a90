/*
 * One page of a folder as returned by getFolder: the chains on that page, a count, and the unread
 * totals that MailPresenter forwards to the view's badges.
 */
package kz.belviria.features.mail.pojo;

import java.util.List;

public class Inbox {

    private Integer count;
    private List<Chain> list;
    private Unread unread;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Chain> getList() {
        return list;
    }

    public void setList(List<Chain> list) {
        this.list = list;
    }

    public Unread getUnread() {
        return unread;
    }

    public void setUnread(Unread unread) {
        this.unread = unread;
    }

}
