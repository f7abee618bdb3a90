/*
 * Holds a token, stored as data, and an operator id, both set together.
 */
package kz.belviria.material.base.tax;

public class TaxBody {
    private String data;
    private String operatorId;

    public void setTaxBody(String token, String operatorId) {
        this.data = token;
        this.operatorId = operatorId;
    }
}
