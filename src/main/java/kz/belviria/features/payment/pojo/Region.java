package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import kz.belviria.features.print2card.detail.ItemModel;

import lombok.Data;

/**
 * A region the payment catalogue is filtered by; listed by RegionRenderer and sorted by name.
 */
@Data
public class Region implements Serializable, ItemModel, Comparable<Region> {
    /**
     * Static and mutable like the other renderer models' TYPE.
     */
    public static int TYPE;
    private int id;
    private String nameRu;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int compareTo(Region other) {
        String a = nameRu == null ? "" : nameRu;
        String b = other.nameRu == null ? "" : other.nameRu;
        return a.compareTo(b);
    }
}
