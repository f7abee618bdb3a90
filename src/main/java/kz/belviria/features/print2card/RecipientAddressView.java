package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;

/**
 * Callbacks the presenter and the activity use to show loading, errors and results, and to move on
 * with the chosen address.
 */
interface RecipientAddressView extends MvpView {
    void showLoading(boolean b);

    void showError(String errorMessage);

    void showSearchResult(List<KazpostPlace> kazpostPlaceList);

    void showNumberOfFlat();

    void activate();
}
