/*
 * Callbacks used by ChangeAddressPresenter and by the activity itself: loading state, error text,
 * search matches, and activate to leave with the chosen address.
 */
package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;

interface ChangeAddressView extends MvpView {

    void showLoading(boolean isShow);

    void showError(String message);

    void showSearchResult(List<KazpostPlace> result);

    void activate();

    void showNumberOfFlat();
}
