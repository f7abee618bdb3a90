package kz.belviria.features.payment.salem.online.pojo;

import lombok.Data;

/**
 * Reply of a requisites transfer: success is "yes" with the transfer id, otherwise errorTxt.
 */
@Data
public class TransferResponse {
    private String success;
    private String id;
    private String errorTxt;
}
