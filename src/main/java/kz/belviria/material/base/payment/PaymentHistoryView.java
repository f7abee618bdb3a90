/*
 * Lists the callbacks PaymentHistoryPresenter uses to show loading, errors, payments,
 * subscriptions, transfer history and transfer results, and to confirm a subscription deletion.
 */
package kz.belviria.material.base.payment;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.item.SubscriptionItem;
import kz.belviria.material.base.payment.payment_history.module.Card2CashHistory;

public interface PaymentHistoryView extends MvpView {
    void showLoading(boolean pullToRefresh);

    void showError(String errorMessage);

    void setPaymentData(List<PaymentModel> payments);

    void setFio(String fio);

    /**
     * Called once for each card-to-cash load and once for each card-to-card load, each time with a
     * list filtered to successful entries.
     */
    void setData(List<Card2CashHistory> history);

    void setResult(String codeWord, String transferCode);

    void setSubscriptions(List<SubscriptionItem> subscriptions);

    void confirmSubscriptionDeleted(PaymentModel model, String message);
}
