package kz.belviria.features.payment.card.add;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Every presenter call on this view is guarded by a getView() null check.
 */
interface IntervaleCardView extends MvpView {

    //Show error message
    void showError(String error);

    //Show loading state
    void showLoading(boolean pullToRefresh);

    //Set WebView with url link for adding card
    void setData(String url);

    //Get token and start card registration process
    void loadData();

    //Save received token to work with future requests
    void setToken(String token);

    //Cancel registration process and close activity
    void cancel();

    //Open confirmation with the number of attempts
    void confirmation(int amount);

    //Show error while card adding
    void showErrorOfCard();

    /**
     * Shows the given text and closes the activity on any button.
     */
    void showErrorOfCard(String error);

    //Finish card registration successful
    void confirmResultSuccessful();
}
