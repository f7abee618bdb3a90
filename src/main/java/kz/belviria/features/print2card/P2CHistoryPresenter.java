/*
 * Loads the current user's Print2Card orders from Print2CardManager and hands them to the view.
 * Both methods fetch the same list for the logged-in user's login and turn loading on and off
 * around the request. getListPrint keeps only items whose status is exactly "paid", while
 * getListPrint2CardDetails passes the whole list through. A null body becomes an error built from
 * the HTTP code, and a network failure becomes an error built from the throwable. Each callback
 * checks that a view is still attached before touching it.
 */
package kz.belviria.features.print2card;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drives a P2CSenderView, which must provide showLoading, showError and addData.
 */
public class P2CHistoryPresenter extends MvpBasePresenter<P2CSenderView> {

    void getListPrint() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        // User.getProfile() must be set before this runs; the login is the only value sent with
        // the request.
        Call<List<Print2CardItems>> call = Print2CardManager.getListPrint(User.getProfile().getLogin());
        call.enqueue(new Callback<List<Print2CardItems>>() {
            @Override
            public void onResponse(Call<List<Print2CardItems>> call, Response<List<Print2CardItems>> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    // Retrofit leaves the body null for unsuccessful HTTP responses, so this
                    // branch reports response.code().
                    if (response.body() != null) {
                        List<Print2CardItems> model = new ArrayList<>();
                        for (Print2CardItems items : response.body()) {
                            LogDog.d("Message from payment: " + items.getStatus() + " " + response.message());
                            // Null statuses are skipped before equals, and the match is
                            // case-sensitive. For statuses paid, Paid and null, only the first
                            // item reaches the view.
                            if (items.getStatus() != null) {
                                if (items.getStatus().equals("paid"))
                                    model.add(items);
                            }
                        }
                        // An empty list is still passed when no item is paid.
                        getView().addData(model);
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));

                    }

                }
            }

            @Override
            public void onFailure(Call<List<Print2CardItems>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });

    }

    void getListPrint2CardDetails() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        Call<List<Print2CardItems>> call = Print2CardManager.getListPrint(User.getProfile().getLogin());
        call.enqueue(new Callback<List<Print2CardItems>>() {
            @Override
            public void onResponse(Call<List<Print2CardItems>> call, Response<List<Print2CardItems>> response) {
                if (getView() != null) {
                    getView().showLoading(false);
                    if (response.body() != null) {

                        LogDog.d("Message from payment: " + response.body().toString() + " " + response.message());
                        // The list is passed as received, with no status filter.
                        List<Print2CardItems> model = response.body();

                        getView().addData(model);
                    } else {
                        getView().showError(ErrorUtils.getMessage(response.code()));

                    }

                }
            }

            @Override
            public void onFailure(Call<List<Print2CardItems>> call, Throwable t) {
                if (getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        });
    }

}
