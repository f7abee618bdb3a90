/*
 * Callbacks the tracking presenter drives: a loading toggle, replacing (setData) or appending
 * (addData) list items, error text, dropping deleted items, showing one track's details and a full
 * reload.
 */
package kz.belviria.features.tracking;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.TrackItem;

interface TrackingView extends MvpView {

    void loadData();

    void showLoading(boolean show);

    void setData(List<IItem> items);

    void showError(String error);

    void addData(List<IItem> items);

    void removed(List<TrackItem> trackItems);

    void setTrackDetails(Details track24Details);

}
