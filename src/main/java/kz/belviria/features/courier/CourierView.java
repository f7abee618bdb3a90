/*
 * Callbacks CourierPresenter uses for loading, an error message or a successful response body.
 */
package kz.belviria.features.courier;

import com.hannesdorfmann.mosby.mvp.MvpView;

import okhttp3.ResponseBody;

interface CourierView extends MvpView {

    void showError(String errormsg);

    void showLoading(boolean pullToRefresh);

    void success(ResponseBody result);

}
