/*
 * Static entry point for the card-order requests: each method builds a NewCardAPI bound to one of
 * two hosts and returns the request without starting it. The address lookup goes to a separate API
 * host; every other method goes to the mail-app service. Call results are left for the caller to
 * enqueue. Observable results already run their network work on the io scheduler and deliver on
 * the Android main thread, so a subscriber can update views directly.
 */
package kz.belviria.features.ordercard;

import java.util.List;

import kz.belviria.features.auth.User;
import kz.belviria.features.ordercard.pojo.AddressData;
import kz.belviria.features.ordercard.pojo.BodyForDepSearch;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.IINData;
import kz.belviria.features.ordercard.pojo.OrderCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;
import kz.belviria.network.NewCardAPI;
import kz.belviria.network.RetrofitBuilder;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewCardManager {

    /**
     * Runs for every request, so the client uses User.getCredentials() as they are at that moment;
     * a later credential change affects only requests created afterwards.
     */
    private static NewCardAPI getNewCardAPI(String domain) {
        return RetrofitBuilder.get().baseUrl(domain)
                .client(User.getUserClient(User.getCredentials()))
                .build().create(NewCardAPI.class);
    }

    /**
     * Nothing is sent until enqueue or execute is called on the returned Call.
     */
    public static Call<IINData> getUserDataByINN(String iin) {
        return getNewCardAPI("https://service.example/mail-app/").getUserDataByINN(iin);
    }

    public static Observable<AddressData> getAddressData(String address) {
        return getNewCardAPI("https://api.service.example/").findHouseByAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Call<List<Department>> searchDepartments(BodyForDepSearch bodyForDepSearch) {
        return getNewCardAPI("https://service.example/mail-app/").searchDepartments(bodyForDepSearch);
    }

    public static Call<ResponseBody> sendRequestForNewCard(OrderCardRequest orderCardRequest) {
        return getNewCardAPI("https://service.example/mail-app/").sendRequestForNewCard(orderCardRequest);
    }

    public static Observable<List<SimpleKeyValueObject>> getProductCodes() {
        return getNewCardAPI("https://service.example/mail-app/").getProductCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<SimpleKeyValueObject>> getCardTypes(String currency) {
        return getNewCardAPI("https://service.example/mail-app/").getCardTypes(currency)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ProcessingCardSettingsStatus> sendActivationKey(ProcessingCardRequest request) {
        return getNewCardAPI("https://service.example/mail-app/").sendActivationKey(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
