/*
 * Gson reads the paymentData key into paymentHistoryData. The list starts empty, so a reply
 * without that key yields an empty list rather than null.
 */
package kz.belviria.features.payment.pojo;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Reply of the user's payment history.
 */
@Data
public class PaymentHistory {
    private ResponseInfo responseInfo;
    @SerializedName("paymentData")
    private List<PaymentHistoryData> paymentHistoryData = new ArrayList<>();
}
