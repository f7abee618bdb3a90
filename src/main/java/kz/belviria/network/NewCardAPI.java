/*
 * Declares the card-ordering endpoints: listing product codes and the card types for one product,
 * submitting a card order, sending an activation key, looking up a name by IIN, finding a house by
 * address and searching departments. Three of them return a Call, which runs only when executed or
 * enqueued and only once. The rest return RxJava Observables that send their request on
 * subscription.
 */
package kz.belviria.network;

import java.util.List;

import kz.belviria.features.ordercard.pojo.AddressData;
import kz.belviria.features.ordercard.pojo.BodyForDepSearch;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.IINData;
import kz.belviria.features.ordercard.pojo.OrderCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NewCardAPI {

    /**
     * A null productCode leaves the query parameter out.
     */
    @GET("api/public/paymentcard/cardTypes")
    Observable<List<SimpleKeyValueObject>> getCardTypes(@Query("productCode") String productCode);

    @POST("api/public/paymentcard")
    Call<ResponseBody> sendRequestForNewCard(@Body OrderCardRequest request);

    @POST("api/public/paymentcard/sendActivationKey")
    Observable<ProcessingCardSettingsStatus> sendActivationKey(@Body ProcessingCardRequest cardRequest);

    @GET("api/public/paymentcard/productCodes")
    Observable<List<SimpleKeyValueObject>> getProductCodes();


    @GET("api/public/transfer/loadName/{iin}")
    Call<IINData> getUserDataByINN(@Path("iin") String requestData);

    /**
     * The address is percent-encoded into the path, so a space becomes %20.
     */
    @GET("api/byAddress/{address}")
    Observable<AddressData> findHouseByAddress(@Path("address") String address);

    @POST("api/public/search_deps")
    Call<List<Department>> searchDepartments(@Body BodyForDepSearch bodyForDepSearch);
}
