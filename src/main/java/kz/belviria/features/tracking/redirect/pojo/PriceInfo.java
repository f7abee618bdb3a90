/*
 * Serializable holder of four int prices named for home, postamat and supermarket parcel handling,
 * plus a per-day storage amount. The code shows no units or currency. Unset prices read as 0, and
 * the setters accept any int, negatives included.
 */
package kz.belviria.features.tracking.redirect.pojo;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    private int parcelHome;
    private int parcelPostamat;
    private int parcelStoragePerDay;
    private int parcelSupermarket;

    public int getParcelStoragePerDay() {
        return this.parcelStoragePerDay;
    }

    public void setParcelStoragePerDay(int parcelStoragePerDay) {
        this.parcelStoragePerDay = parcelStoragePerDay;
    }

    public int getParcelHome() {
        return this.parcelHome;
    }

    public void setParcelHome(int parcelHome) {
        this.parcelHome = parcelHome;
    }

    public int getParcelPostamat() {
        return this.parcelPostamat;
    }

    public void setParcelPostamat(int parcelPostamat) {
        this.parcelPostamat = parcelPostamat;
    }

    public int getParcelSupermarket() {
        return this.parcelSupermarket;
    }

    public void setParcelSupermarket(int parcelSupermarket) {
        this.parcelSupermarket = parcelSupermarket;
    }
}
