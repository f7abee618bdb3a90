/*
 * Request body holding data, iin and operatorId, with Lombok-generated accessors and equality.
 */
package kz.belviria.features.payment.pojo;

import lombok.Data;

@Data
public  class RentalPaymentInvoiceRequest{
    private String data;
    private String iin;
    private String operatorId;
}
