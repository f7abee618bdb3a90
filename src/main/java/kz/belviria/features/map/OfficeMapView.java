/*
 * Callbacks the presenter drives on the map screen; in showError, retry is true only for the
 * no-connection case in loadData, and every other error passes false.
 */
package kz.belviria.features.map;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.map.pojo.MapObject;
import kz.belviria.features.map.pojo.SearchResult;

interface OfficeMapView extends MvpView {
    void loadData();
    void setData(List<MapObject> datas);
    void showError(String error, boolean retry);
    void showLoading(boolean state);
    void showSearchResult(List<SearchResult> results);
    void showDepartment(MapObject department);
    void drawDirections(String result);
    void hasActiveBooking(boolean hasActive);
}
