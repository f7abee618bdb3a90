/*
 * Defines the calls PostamatPresenter makes back into the screen: the filtered point list, the
 * loading state, error text, the move to activation, and an overdue amount to show.
 */
package kz.belviria.features.tracking.redirect;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.tracking.redirect.pojo.ParcelInfo;
import kz.belviria.features.tracking.redirect.pojo.Postamat;

interface PostamatView extends MvpView {
    void setData(List<Postamat> postamats);

    void activate(ParcelInfo parcel, Postamat item);

    void showLoading(boolean b);

    void showError(String msg);

    void showOverdue(String string);
}
