/*
 * Callbacks the presenter uses to drive the card-settings tab: the loader, the loaded switch
 * statuses, the result of a change (true on success, false on failure) and, through
 * handleSwitchClickEvent, the card's phone number together with which switch asked for it.
 */
package kz.belviria.features.payment.cardinfo.tabs;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.cardinfo.ProcessingCardTransaction;

public interface ProcessingTabVIew extends MvpView {
    void showLoading(boolean show);
    void setCardTransactionHistory(List<ProcessingCardTransaction> cardTransactionHistory);
    void setCardTransactionLimits(List<ProcessingCardLimitStatusInformation> cardTransactionLimits);
    void setChangeStatus(boolean isDismiss);
    void showHistory(boolean show);
    void setSmsStatus(ProcessingCardSettingsStatus status);
    void set3dSecureStatus(ProcessingCardSettingsStatus status);
    void showBlockMessage(ProcessingCardSettingsStatus status);
    void handleSwitchClickEvent(String phoneNumber, boolean isSmsRequest);
    void enableSms();
}
