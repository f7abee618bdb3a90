/*
 * Lists the calls TrackDetailsPresenter makes on its screen: loading and error display, history
 * and details data, redirect and price info, department data and supermarket shelf position.
 */
package kz.belviria.features.tracking.details;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;
import java.util.Map;

import kz.belviria.features.tracking.details.pojo.Supermarket;
import kz.belviria.features.tracking.details.pojo.events.Department;
import kz.belviria.features.tracking.details.pojo.events.History;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.StatusMap;
import kz.belviria.features.tracking.redirect.pojo.PriceInfo;

interface TrackDetailsView extends MvpView {

    void showLoading(boolean b);

    void showError(String errorMessage);

    /**
     * The presenter fills statusMap from getStatusMap and always passes isOnline as true.
     */
    void setTrackHistory(History track, Map<String, StatusMap> statusMap, boolean isOnline);

    void setTrackDetails(Details track);

    /**
     * The presenter calls this when details are missing or a lookup fails.
     */
    void finishActivity();

    /**
     * The first argument receives the request's postamat flag; showDialog is true only when the
     * parcel reply has a null status code.
     */
    void showRedirect(boolean isRedirectAnyWay, boolean showDialog);

    void showOverdue(String amount);

    void loadPrices(PriceInfo priceInfo);

    void setDepartmentInfo(List<Department> departmentInfo);

    void setSupermarketPosition(Supermarket supermarket);

    void setNoSupermarketPositionFound(String activityTime);
}
