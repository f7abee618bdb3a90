/*
 * Gson model of the subscription list reply: a status block and the saved subscriptions, read from
 * the JSON key subscriptionData.
 */
package kz.belviria.features.payment.pojo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Reply of the subscription list.
 */
@Data
public class Subscriptions {
    private ResponseInfo responseInfo;
    @SerializedName("subscriptionData")
    private List<SubscriptionsDatum> subscriptionsData = new ArrayList<>();
}
