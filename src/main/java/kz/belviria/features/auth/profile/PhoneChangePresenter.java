/*
 * Presenter that sends a mobile number through User.confirmMobile and reports loading, errors and
 * success to the attached view, with at most one request in flight.
 */
package kz.belviria.features.auth.profile;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import kz.belviria.features.auth.User;
import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

class PhoneChangePresenter extends MvpBasePresenter<PhoneChangeView> {

  /**
   * Starts as an empty subscription so the unsubscribe checks work before any request has run.
   */
  private Subscription subscription = Subscriptions.empty();

  void confirmMobile(String mobile) {
    if (getView() != null) {
      getView().showLoading(true);
    }
    // Cancels an earlier request that is still running, so only the latest one reports back.
    if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    subscription = User.confirmMobile(mobile).subscribe(new Observer<ResponseBody>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // The view may have detached meanwhile, so every callback checks getView first.
        if (getView() != null) {
          getView().showLoading(false);
          getView().showError(ErrorUtils.getMessage(e));
        }
      }

      @Override
      public void onNext(ResponseBody responseBody) {
        if (getView() != null) {
          getView().success();
        }
      }
    });
  }

  public void onStop() {
    if (!subscription.isUnsubscribed()) subscription.unsubscribe();
  }
}
