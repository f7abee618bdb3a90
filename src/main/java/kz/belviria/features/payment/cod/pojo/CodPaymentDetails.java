/*
 * Carries the result of a 13-character code lookup from QRCodScannerActivity to CodPaymentActivity
 * as a Serializable Intent extra. It holds six String fields, the BigDecimal summcod and the
 * isPayed flag, each with a plain getter and setter.
 */
package kz.belviria.features.payment.cod.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Every field type here, String, BigDecimal and boolean, is itself serializable, so the whole
 * object can be written into an Intent.
 */
public class CodPaymentDetails implements Serializable {
    /**
     * Defaults to false when nothing sets it.
     */
    private boolean isPayed;

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

    public String getRcpn() {
        return rcpn;
    }

    public void setRcpn(String rcpn) {
        this.rcpn = rcpn;
    }

    public String getRcpnaddr() {
        return rcpnaddr;
    }

    public void setRcpnaddr(String rcpnaddr) {
        this.rcpnaddr = rcpnaddr;
    }

    public String getRcpnphone() {
        return rcpnphone;
    }

    public void setRcpnphone(String rcpnphone) {
        this.rcpnphone = rcpnphone;
    }

    public String getSndr() {
        return sndr;
    }

    public void setSndr(String sndr) {
        this.sndr = sndr;
    }

    public String getSndraddr() {
        return sndraddr;
    }

    public void setSndraddr(String sndraddr) {
        this.sndraddr = sndraddr;
    }

    public String getSndrphone() {
        return sndrphone;
    }

    public void setSndrphone(String sndrphone) {
        this.sndrphone = sndrphone;
    }

    public BigDecimal getSummcod() {
        return summcod;
    }

    public void setSummcod(BigDecimal summcod) {
        this.summcod = summcod;
    }

    private String rcpn;
    private String rcpnaddr;
    private String rcpnphone;
    private String sndr;
    private String sndraddr;
    private String sndrphone;
    /**
     * BigDecimal keeps the amount exact rather than rounding it as a double would; it stays null
     * unless set.
     */
    private BigDecimal summcod;


}
