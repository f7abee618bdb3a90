/*
 * Callbacks the presenter uses to drive the templates screen: spinner state, error text, empty
 * layout and loaded items.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;

interface SalemTemplatesView extends MvpView {
    void showLoading(boolean show);

    void showError(String error);

    void showEmpty();

    void setData(List<TransferTemplate> data);
}
