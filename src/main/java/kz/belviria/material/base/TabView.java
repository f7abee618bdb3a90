package kz.belviria.material.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;

/**
 * View of the main menu tabs (TabPresenter). Each tab implements the whole set and leaves the
 * callbacks of the other tabs empty.
 */
public interface TabView extends MvpView {

    void showLoading(boolean show);

    void showError(String message);

    void showLoading24(boolean show);

    void showLoadingDetails(boolean show);

    void showHistoryLoading(boolean show);

    void showEmptyText(boolean show);

    /**
     * Tracking rows: position 0 is the list of parcels found by the profile phone, any other
     * value the tracking history.
     */
    void setData(List<BaseItemModel> list, int position);

    void setData(List<BaseItemModel> all, List<BaseItemModel> cashless, List<BaseItemModel> wallet, int position);

    /**
     * Account tab rows.
     */
    void setData(List<FifthTabModel> list);

    void setPaymentData(List<PaymentModel> list);

    void setTrackDetails(Details details);

    /**
     * login is null when the profile has no photo.
     */
    void setAvatar(String login, boolean withLoading);

    void startPhoneChangeActivity(Long phone);

    void removed();

    void removed(SecondTabModel model);

    void moved();

    void setRead(boolean read);

    void setDataChain(Inbox inbox);

    void addDataChain(List<Chain> list);

    void updateBadges(Unread unread);

    void loadData(String folder, int page);

    void deleteAddress(int position);

    void changeAddress(KazpostPlaceFullAddress address);

    // Results of the card and payment catalogue requests; only the bank and payment tabs show
    // them, the other tabs ignore them.

    default void setCards(List<ProcessingCardInformation> cards) {
    }

    default void setCategories(List<Category> categories) {
    }

    default void setSubscriptions(List<PaymentSubscriptions> subscriptions) {
    }

    default void setPaymentStatus(OperatorData operator) {
    }

    default void setSearchResults(PaymentSearchResponse response) {
    }
}
