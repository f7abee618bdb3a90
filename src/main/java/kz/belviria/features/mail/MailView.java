/*
 * Callbacks the mail presenter uses to drive the list screen: loading state, errors, replacing or
 * appending chains, unread badge counts, and completion of move, seen-flag and remove actions.
 */
package kz.belviria.features.mail;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Unread;

interface MailView extends MvpView {

    void loadData(String folder, int page);

    void setData(List<Chain> data);

    void addData(List<Chain> data);

    void updateBadges(Unread unread);

    void showLoading(boolean show);

    void showError(String message);

    void moved();

    void setRead(boolean isSeen);

    void removed();
}
