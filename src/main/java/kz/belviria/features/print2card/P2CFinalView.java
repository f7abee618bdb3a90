/*
 * Screen callbacks for the final-step presenter: loading, error and success with amount.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface P2CFinalView extends MvpView {

    void showLoading(boolean show);

    void showError(String message);

    void success(int amount);
}
