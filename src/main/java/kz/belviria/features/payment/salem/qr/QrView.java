/*
 * Contract the QR generation activity implements, so a presenter can push data, errors and loading
 * state to it.
 */
package kz.belviria.features.payment.salem.qr;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface QrView extends MvpView {

    void setData(String url, boolean clear);

    void showError(String message);

    void showLoading(boolean pullToRefresh);

}
