/*
 * Contract the payment screen implements so the presenter can toggle a spinner, show an error and
 * hand over list items.
 */
package kz.belviria.features.payment;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

interface PaymentView extends MvpView {
    void showLoading(boolean show);

    void showError(String error);

    void setData(List<IItem> operators);

    void loadData();
}
