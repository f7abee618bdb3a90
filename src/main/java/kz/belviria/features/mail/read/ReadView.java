/*
 * Callbacks ReadPresenter uses to drive the mail-chain screen: loading state, message list, errors
 * and finishing after a move.
 */
package kz.belviria.features.mail.read;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.mail.pojo.Message;

interface ReadView extends MvpView {
    void loadData(String id);

    void setData(List<Message> response);

    void showError(String message);

    void showLoading(boolean pullToRefresh);

    void successMoving();
}
