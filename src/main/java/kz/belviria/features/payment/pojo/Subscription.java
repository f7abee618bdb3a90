/*
 * Holds a parsed response pairing one ResponseInfo block with one SubscriptionsDatum object, each
 * mapped to a JSON key through Gson annotations.
 */
package kz.belviria.features.payment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription {

    @Expose
    @SerializedName("responseInfo")
    private ResponseInfo responseInfo;

    @Expose
    @SerializedName("subscriptionData")
    private SubscriptionsDatum subscriptionData;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    /**
     * The accessors are spelled "SubscriptionsData", while the field and JSON key are
     * "subscriptionData"; callers must use the accessor spelling.
     */
    public SubscriptionsDatum getSubscriptionsData() {
        return subscriptionData;
    }

    public void setSubscriptionsData(SubscriptionsDatum subscriptionData) {
        this.subscriptionData = subscriptionData;
    }
}
