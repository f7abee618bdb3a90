/*
 * Declares the callbacks a Mosby MVP view offers its presenter: three separate loading indicators,
 * invoice and card-item lists, tracking details, download progress, payment creation, and success,
 * error and card-selection results.
 */
package kz.belviria.features.bank;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.tracking.details.pojo.info.Details;

interface BankMainView extends MvpView {
    void showLoading(boolean flag);

    void showLoadingHistory(boolean flag);

    void showLoadingProgress(boolean flag);

    void setToken(String token);

    /**
     * setData takes invoices while addData takes Print2CardItems, so the two lists carry different
     * types.
     */
    void setData(List<Invoice> list);

    void addData(List<Print2CardItems> list);

    void setTrackDetails(Details parseJson);

    void createPayment();

    void loadData(int offset);

    void showErrorProgress(String s);

    void showLoadingDownload(int progress);
    void success(String message);
    void chooseCard(Integer id, String cardNumber);
    void showError(String s);
}
