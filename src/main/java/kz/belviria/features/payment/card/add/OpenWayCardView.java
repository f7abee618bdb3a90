/*
 * Declares the screen operations of the OpenWay card flow. OpenWayCardFragment implements them,
 * and OpenWayCardPresenter calls most of them.
 */
package kz.belviria.features.payment.card.add;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.payment.card.pojo.OpenWayResponseResult;

interface OpenWayCardView extends MvpView {

    void showError(String error);
    void showLoading(boolean b);
    void setData(OpenWayResponseResult data);
    void cancel();
    void confirmation(int id);
    void showErrorOfCard();
    void confirmResultSuccessful();
}
