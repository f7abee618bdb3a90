/*
 * Declares a view callback that receives a raw HTTP response body.
 */
package kz.belviria.material.base.payment;

import com.hannesdorfmann.mosby.mvp.MvpView;

import okhttp3.ResponseBody;

public interface PaymentHistoryCheckView extends MvpView {
    void setData(ResponseBody data);
}
