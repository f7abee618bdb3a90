/*
 * Callbacks through which SearchOfflinePresenter delivers region and district lists, contractor
 * search results, error text and the loading state to the screen.
 */
package kz.belviria.features.payment.offline;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.payment.offline.pojo.Contractor;
import kz.belviria.features.payment.offline.pojo.Region;

public interface SearchOfflineView extends MvpView {

    void setRegions(List<Region> regions);

    void setDistricts(List<Region> regions);

    void showSearchResults(List<Contractor> contractors);

    void showError(String message);

    void showLoading(Boolean loading);
}
