package kz.belviria.features.payment.salem.online.pojo;

import lombok.Data;

/**
 * Name of the organisation registered under a BIN.
 */
@Data
public class BINData {
    private String name;
}
