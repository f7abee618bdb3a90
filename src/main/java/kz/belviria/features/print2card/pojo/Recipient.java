/*
 * Realm-persisted recipient contact and address details, with Lombok @Data accessors. The
 * constructor starts every field as an empty string, except house.
 */
package kz.belviria.features.print2card.pojo;

import io.realm.RealmObject;
import lombok.Data;

@Data
public class Recipient extends RealmObject {

    private String name;
    private String phone;
    private String fullAddress;
    private String countryName;
    private String countryCode;
    private String index;
    private String city;
    private String street;
    private String house;
    private String regionName;

    public Recipient() {
        setName("");
        setPhone("");
        setFullAddress("");
        setCountryName("");
        setCountryCode("");
        setIndex("");
        setCity("");
        setStreet("");
        // House starts as a single space, so house.isEmpty() is false on a new Recipient, unlike
        // the other fields.
        setHouse(" ");
        setRegionName("");

    }
}
