package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * Status block of a server reply; message carries the text shown on errors.
 */
@Data
public class ResponseInfo implements Serializable {
    private String status;
    private String message;
}
