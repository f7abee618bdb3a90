/*
 * Callbacks the presenter uses to drive the redirect screen: loading state, error text, search
 * results, and activate with the fetched parcel.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.tracking.redirect.pojo.KazpostPlace;
import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;

interface  NewAddressView extends MvpView {

    void showLoading(boolean show);
    void showError(String message);
    void showSearchResult(List<KazpostPlace> result);
    void showNumberOfFlat();
    void activate(ParcelInfo parcelInfo);
}
