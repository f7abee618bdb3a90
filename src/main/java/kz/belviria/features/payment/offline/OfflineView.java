/*
 * Callbacks the offline payment presenter uses to drive its screen: loading and error display,
 * building the form from field descriptions, commission totals, checked names, invoices, card
 * tokens and payment ids.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.invoice.pojo.CommissionData;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.payment.offline.pojo.OfflineField;

public interface OfflineView extends MvpView {

    void showLoading(Boolean isLoading);

    void buildInterface(List<OfflineField> list);

    void showError(String e);


    void setTotal(CommissionData commissionData);

    void setFio(String response, Boolean fieldValue);

    void startPayment(Invoice invoice);

    void setToken(String token);

    void chooseCard(Integer id);
}
