package kz.belviria.features.auth;

import io.realm.RealmObject;

import lombok.Getter;
import lombok.Setter;

/** The account's postal address, as the account server returns it. */
@Getter
@Setter
public class Address extends RealmObject {
    private int id;
    private String postcode;
    private String oldPostcode;
    private String ats;
    private String region;
    private String rka;
    private String geonim;
    private String building;
    private String flat;
}
