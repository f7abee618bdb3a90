/*
 * Mutable two-field request that carries a barcode and a postamat flag.
 */
package kz.belviria.features.tracking.redirect.pojo;

public class ParcelInfoRequest {
    private String barcode;
    private boolean postamat;

    /**
     * Takes the flag before the barcode, the reverse of the field order, so callers must pass the
     * arguments in that order.
     */
    public ParcelInfoRequest(boolean postamat, String barcode) {
        this.barcode = barcode;
        this.postamat = postamat;
    }

    public boolean isPostamat() {
        return this.postamat;
    }

    public void setPostamat(boolean postamat) {
        this.postamat = postamat;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
