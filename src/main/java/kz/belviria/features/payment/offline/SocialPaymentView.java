/*
 * Callbacks SocialPaymentPresenter uses to drive the screen: loading state, errors, commission
 * total, checked names for the form or a list row, starting payment and choosing a card.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;

public interface SocialPaymentView extends MvpView {
    void showLoading(Boolean ShowLoading);

    void setTotal(CommissionData total);

    void startPayment(Invoice data);

    void setFio(String fio, Boolean isBoss);

    void setAdapterFio(String fio, int position);

    void showError(String error);

    void chooseCard(Integer id);
}
