/*
 * Gson mapping of transfer parameters that carries only the code word.
 */
package kz.belviria.material.base.payment.payment_history.module;

import com.google.gson.annotations.SerializedName;

public class TransferParams {

    @SerializedName("codeWord")
    String codeWord;

    public String getCodeWord() {
        return codeWord;
    }
}
