package kz.belviria.features.payment.billing;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

/**
 * Screen driven by ConfirmationPresenter, which renders each genStatusData list it receives as
 * rows.
 */
interface ConfirmationView extends MvpView
{

    void startPayment();
    void showLoading(boolean show);
    void showProgressBar(boolean show);
    void showError(List<IItem> items);
    void showConnectionError(String paymentId);
    void setData(List<IItem> items, boolean controlsVisibility);
    void setControlsVisibility(boolean visibility);
    void setPdfVisibility(boolean visibility);
    void setDecline();
    void success();
}
