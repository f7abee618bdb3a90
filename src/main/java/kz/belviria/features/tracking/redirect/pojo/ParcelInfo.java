package kz.belviria.features.tracking.redirect.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getPhoneNumber for one parcel: its parcellog id, current address and index, the
 * pickup points it may be sent to, the redirect prices and any storage debt. A null statusCode
 * means the parcel may be redirected.
 */
public class ParcelInfo implements Serializable {
    private int id;
    private String address;
    private String index;
    private String status;
    private String statusCode;
    private String storagePayment;
    private PriceInfo priceList;
    private List<Postamat> postamats;

    public int getId() {
        return this.id;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * A String, because callers pass it on as the "prevIndex" extra that is read with
     * getStringExtra.
     */
    public String getIndex() {
        return this.index;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStoragePayment() {
        return this.storagePayment;
    }

    public PriceInfo getPriceList() {
        return this.priceList;
    }

    public List<Postamat> getPostamats() {
        return this.postamats;
    }
}
