/*
 * Callbacks the presenter calls on the activation screen: loading state, error text, a finished
 * free redirect, and a payment id for card selection.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpView;

import kz.belviria.features.tracking.redirect.pojo.ParcelRedirectRequest;

interface ActivationView extends MvpView {

    void showLoading(boolean isLoading);

    void showError(String error);

    void success(ParcelRedirectRequest data);

    void chooseCard(Integer i);
}
