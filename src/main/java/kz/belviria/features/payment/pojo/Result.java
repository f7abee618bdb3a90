package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * Outcome block of an Intervale payment or transfer. status is "success" or "fail"; ts is epoch
 * milliseconds.
 */
@Data
public class Result implements Serializable {
    private String status;
    private String responseCode;
    private String trxId;
    private Long ts;
    private String rrn;
    private String orderStatus;
    private String transferCode;
}
