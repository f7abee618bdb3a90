package kz.belviria.features.payment.salem.online.pojo;

import lombok.Data;

/**
 * Bank details of an account: BIK, KBE, the bank's BIN (rnnbcr) and its name (txtbcr).
 */
@Data
public class IBANInfo {
    private String bik;
    private String kbe;
    private String rnnbcr;
    private String txtbcr;
}
