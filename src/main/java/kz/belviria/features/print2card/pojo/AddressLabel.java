/*
 * Holds label address data for the sender and recipient, each as strings that start empty, so they
 * are non-null until a setter passes null. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package kz.belviria.features.print2card.pojo;

import lombok.Data;

@Data
public class AddressLabel {
    // Данные отправителя
    private String sndrName = "";
    private String sndrPhone = "";
    private String sndrIndex = "";
    private String sndrCountry = "";
    private String sndrRegion = "";
    private String sndrCity = "";
    private String sndrStreet = "";
    private String sndrHouse = "";
    private String sndrIinBin = "";

    // Данные получателя
    private String rcpnName = "";
    private String rcpnPhone = "";
    private String rcpnIndex = "";
    private String rcpnCountry = "";
    private String rcpnRegion = "";
    private String rcpnCity = "";
    private String rcpnStreet = "";
    private String rcpnHouse = "";

    /**
     * This is a boxed Boolean with no initializer, so it starts as null rather than false.
     * Unboxing it before a setter runs throws NullPointerException.
     */
    private Boolean dirInternational; // Если true -  международное
}
