/*
 * Declares the view contract, extending Mosby's MvpView, through which a presenter drives a
 * screen: loading, progress and error indicators, a success message, the chosen card and token,
 * payment creation, tracking details, invoice data, and paged history items.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.tracking.details.pojo.info.Details;

interface P2CSenderView extends MvpView {

    void showLoading(boolean show);
    void showLoadingProgress(boolean show);
    void showErrorProgress(String error);
    void showLoadingHistory(boolean show);
    void showLoadingDownload(int progress);
    void showError(String error);

    void success(String message);

    void chooseCard(Integer card, String cardNumber);

    void setToken(String token);

    void createPayment();

    void setTrackDetails(Details details);

    void setData(List<Invoice> data);

    void loadData(int loadMore);

    void addData(List<Print2CardItems> history);
}
