/*
 * Realm-stored sender record whose getters, setters, equals, hashCode and toString come from
 * Lombok's @Data; the no-argument constructor gives every field a non-null starting value.
 */
package kz.belviria.features.print2card.pojo;

import io.realm.RealmObject;
import lombok.Data;

@Data
public class Sender extends RealmObject {

    private String name;
    private String phone;
    private String index;
    private String countryName;
    private String countryCode;
    private String regionName;
    private String regionCode;
    private String city;
    private String street;
    private String house;
    private String fullAddress;
    private String iin;

    public Sender() {
        this.name = "";
        this.phone = "";
        this.index = "";
        this.countryName = "";
        this.countryCode = "";
        this.regionName = "";
        this.regionCode = "";
        this.city = "";
        this.street = "";
        // house starts as a single space, not an empty string, so a check for an empty value
        // treats a new Sender's house as filled in.
        this.house = " ";
        this.fullAddress = "";
        this.iin = "";
    }
}
