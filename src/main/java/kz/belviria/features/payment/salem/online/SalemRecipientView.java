/*
 * Callbacks the presenter uses to drive the recipient screen: loading state, error text, and
 * filling fields from BIN, IBAN or template lookups.
 */
package kz.belviria.features.payment.salem.online;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.salem.online.pojo.BINData;
import kz.belviria.features.payment.salem.online.pojo.IBANInfo;
import kz.belviria.features.payment.salem.online.pojo.TransferTemplate;

interface SalemRecipientView extends MvpView {
    void showLoading(boolean show);
    void setBinData(BINData binData, String bin);
    void setIbanInfo(IBANInfo ibanInfo);
    void setBINError();
    void showError(String error);
    void setDataFromTemplate(TransferTemplate transferTemplate);
}
