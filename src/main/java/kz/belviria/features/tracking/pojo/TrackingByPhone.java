/*
 * Stores a barcode and name pair as a Realm object, so instances can be persisted in a Realm
 * database and read back through these getters.
 */
package kz.belviria.features.tracking.pojo;

import io.realm.RealmObject;

public class TrackingByPhone extends RealmObject {

    private String barcode;
    private String name;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
