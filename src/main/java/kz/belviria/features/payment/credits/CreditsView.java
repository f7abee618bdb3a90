/*
 * MVP view contract that CreditsPresenter calls for loading state, errors, person data and bank
 * offers.
 */
package kz.belviria.features.payment.credits;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface CreditsView extends MvpView {
    void showLoading(boolean show);
    void showError(String error);
    void setData(String fio,boolean res);
    void setBankInformation(List<BankCreditData> list);
}
