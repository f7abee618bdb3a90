/*
 * Realm-stored pair of a phone number and the epoch-millisecond time until which the recovery form
 * refuses it. The defaults are an empty phone and time zero.
 */
package kz.belviria.features.auth.restore.pojo;

import io.realm.RealmObject;

public class BlockedPhone extends RealmObject {
    private String phone;
    private long openTime;

    public BlockedPhone() {
        this.phone = "";
        this.openTime = 0;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }
}
