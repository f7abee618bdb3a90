/*
 * Callbacks that the feedback presenter uses to drive the screen: loading state, error text, a
 * prefilled name and a success signal.
 */
package kz.belviria.features.contacts;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface FeedbackView extends MvpView {

    void showError(String msg);

    void setData(String pack);

    void showLoading(boolean pullToRefresh);

    void success();
}
