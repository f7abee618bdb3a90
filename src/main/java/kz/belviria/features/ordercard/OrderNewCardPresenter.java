/*
 * Drives the card-order screen: each public method starts one request through NewCardManager and
 * hands the outcome to the attached OrderNewCardView. Every callback checks getView() for null
 * first, because the view can detach before a response arrives; results for a detached view are
 * dropped. Observable requests (product codes, card types, activation key, address search) share
 * the one subscription field. Call requests (holder lookup, department search, order submission)
 * use Retrofit callbacks, and only the department search keeps its Call so it can be cancelled.
 */
package kz.belviria.features.ordercard;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.ordercard.pojo.AddressData;
import kz.belviria.features.ordercard.pojo.BodyForDepSearch;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.IINData;
import kz.belviria.features.ordercard.pojo.OrderCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class OrderNewCardPresenter extends MvpBasePresenter<OrderNewCardView> {

    /**
     * One subscription is shared by every Observable request, so starting any of them cancels the
     * one still running. Asking for card types, for example, drops a pending product-code load.
     * Call-based requests are not tracked here, except the department search, which cancels its
     * previous call when a new one starts.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Last department search, kept only so the next search can cancel it; it stays null until the
     * first search.
     */
    private Call<List<Department>> departmentsCall;

    public void getProductCodes(){
        // Cancels before replacing, because once the field is overwritten the older request could
        // no longer be stopped and its results could still reach the view.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = NewCardManager.getProductCodes()
                .subscribe(new Observer<List<SimpleKeyValueObject>>() {
                    // onCompleted does nothing. The view gets data only through onNext and errors
                    // through onError, and these requests show no loading state.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(List<SimpleKeyValueObject> productCodeses) {
                        if (getView() != null) {
                            getView().setProductCodes(productCodeses);
                        }
                    }
                });
    }

    /**
     * The argument is passed on as NewCardManager's currency parameter, and the result replaces
     * the card-type list through setCardTypes.
     */
    public void getCardTypes(String productCode){
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = NewCardManager.getCardTypes(productCode)
                .subscribe(new Observer<List<SimpleKeyValueObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(List<SimpleKeyValueObject> cardTypeses) {
                        if (getView() != null) {
                            getView().setCardTypes(cardTypeses);
                        }
                    }
                });
    }

    /**
     * Shares the subscription, so starting it cancels any pending product-code, card-type or
     * address request. The returned status goes to setSmsId.
     */
    public void sendActivationKey(ProcessingCardRequest requestData){
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = NewCardManager.sendActivationKey(requestData)
                .subscribe(new Observer<ProcessingCardSettingsStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(ProcessingCardSettingsStatus smsId) {
                        if (getView() != null) {
                            getView().setSmsId(smsId);
                        }
                    }
                });
    }

    /**
     * The spinner is hidden when a failure arrives or a response comes back; a response without a
     * body shows an error.
     */
    public void loadUserData(String inn){
        // The spinner appears only if a view is attached now. Both callbacks skip a null view, so
        // a view that detaches before the reply never gets showLoading(false).
        if (getView() != null) getView().showLoading(true);

        Callback<IINData> callback = new Callback<IINData>() {
            @Override
            public void onResponse(Call<IINData> call, Response<IINData> response) {
                // A body means a successful response. A body whose FIO is null is reported as user
                // not found instead of being passed on, so setData always receives a non-null
                // name.
                if(response.body() != null) {
                    if(getView() != null) {
                        getView().showLoading(false);
                        if (response.body().getFIO() != null) {
                            getView().setData(response.body().getFIO(), response.body().isResident());
                        } else {
                            getView().showError(AppContext.getAppContext().getResources().getString(R.string.card2cash_user_not_found_error));
                        }
                    }
                } else if (getView() != null) {
                    getView().showLoading(false);
                    // Without a body, the response is wrapped in HttpException so ErrorUtils
                    // formats an error status the same way as Rx errors.
                    getView().showError(ErrorUtils.getMessage(new HttpException(response)));
                }
            }

            @Override
            public void onFailure(Call<IINData> call, Throwable t) {
                if(getView() != null) {
                    getView().showLoading(false);
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        };

        // The Call is not stored, so a second lookup runs alongside the first and both replies
        // reach the view in the order they arrive.
        NewCardManager.getUserDataByINN(inn).enqueue(callback);
    }

    /**
     * Each new query cancels whatever Observable request is still running, so only the latest
     * address search reaches showResults. That method receives the list held inside AddressData.
     */
    public void getByAddress(String query) {
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = NewCardManager.getAddressData(query)
                .subscribe(new Observer<AddressData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    }

                    @Override
                    public void onNext(AddressData data) {
                        if (getView() != null) {
                            getView().showResults(data.getData());
                        }
                    }
                });
    }

    public void getDepartments(BodyForDepSearch depSearch){
        Callback<List<Department>> callback = new Callback<List<Department>>() {
            @Override
            public void onResponse(Call<List<Department>> call, Response<List<Department>> response) {
                // A response without a body, such as an error status, is ignored and shows no
                // message.
                if(response.body() != null) {
                    if(getView() != null) {
                        getView().showDepartments(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Department>> call, Throwable t) {
                // A cancelled call also ends in onFailure, so checking isCanceled keeps a search
                // replaced by a newer one from showing an error.
                if(!call.isCanceled() && getView() != null) {
                    getView().showError(ErrorUtils.getMessage(t));
                }
            }
        };

        // For example, two searches in quick succession cancel the first Call, whose failure is
        // then silent, so only the second can reach showDepartments.
        if (departmentsCall != null) departmentsCall.cancel();
        departmentsCall = NewCardManager.searchDepartments(depSearch);
        departmentsCall.enqueue(callback);
    }

    public void sendRequestForNewCard(OrderCardRequest orderCardRequest) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogDog.d("onResponse sendRequestForNewCard");
                // With a body, only the exact text true confirms; any other text, such as false or
                // True, confirms with false. Without a body, the status picks the message: 500 is
                // a server error, 300 already exists, 403 is a request error, and any other code
                // gives confirmRequest(false).
                if (getView() != null) {
                    if(response.body() != null) {
                        LogDog.d("Body of response in NOT null");
                        try {
                            // string() reads the body stream. A read failure lands in the
                            // IOException branch and is shown as an error.
                            String body = response.body().string();
                            LogDog.d("body = " + body);
                            getView().confirmRequest(body.equals("true"));
                        } catch (IOException e) {
                            LogDog.d("Exception");
                            e.printStackTrace();
                            getView().showError(ErrorUtils.getMessage(e));
                        }
                    } else if(response.code() == 500) {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.onc_server_error));
                    }else if(response.code() == 300) {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.onc_already_exists));
                    }else if(response.code() == 403) {
                        getView().showError(AppContext.getAppContext().getResources().getString(R.string.onc_request_error));
                    } else {
                        getView().confirmRequest(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                LogDog.d("onFailure sendRequestForNewCard");
                if (getView() != null) {
                    // An HttpException with code 403 shows the wrong-document-format message, and
                    // any other HTTP code shows nothing. Every other failure goes through
                    // ErrorUtils.
                    if (e instanceof HttpException) {
                        HttpException response = (HttpException) e;
                        if(response.code() == 403) {
                            if(getView() != null)
                                getView().showError(AppContext.getAppContext().getResources().getString(R.string.onc_docs_wrong_format));
                        }
                    } else {
                        getView().showError(ErrorUtils.getMessage(e));
                    }
                }
            }
        };

        NewCardManager.sendRequestForNewCard(orderCardRequest).enqueue(callback);
    }
}
