/*
 * Gson mapping that pairs a transfer's parameters with its result, both read back through plain
 * getters.
 */
package kz.belviria.material.base.payment.payment_history.module;

import com.google.gson.annotations.SerializedName;

import kz.belviria.features.payment.pojo.Result;

public class TransferStatus {

    @SerializedName("params")
    TransferParams params;

    @SerializedName("result")
    Result result;

    public TransferParams getParams() {
        return params;
    }

    public Result getResult() {
        return result;
    }

}
