/*
 * Presenter for the QR generation screen, with no logic beyond its base class.
 */
package kz.belviria.features.payment.salem.qr;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class QRPresenter extends MvpBasePresenter<QrView> {
}
