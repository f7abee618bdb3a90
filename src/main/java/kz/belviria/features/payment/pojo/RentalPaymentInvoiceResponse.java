/*
 * Response holding the single string data1, with Lombok-generated accessors and equality.
 */
package kz.belviria.features.payment.pojo;

import lombok.Data;

@Data
public  class RentalPaymentInvoiceResponse{
    private String  data1;
}
