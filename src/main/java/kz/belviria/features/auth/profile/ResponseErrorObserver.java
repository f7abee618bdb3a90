/*
 * Reusable RxJava observer for calls whose response body is not needed. It ignores values and
 * completion and passes any error's message to the presenter's current view through showError.
 */
package kz.belviria.features.auth.profile;

import kz.belviria.utils.ErrorUtils;

import okhttp3.ResponseBody;

import rx.Observer;

class ResponseErrorObserver implements Observer<ResponseBody> {
    final ProfilePresenter presenter;

    ResponseErrorObserver(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.getView().showError(ErrorUtils.getMessage(e));
    }

    @Override
    public void onNext(ResponseBody responseBody) {
    }
}
