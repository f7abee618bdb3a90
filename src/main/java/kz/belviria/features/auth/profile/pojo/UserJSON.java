/*
 * Carries user profile fields, all held as strings, birth date included; Lombok @Data generates
 * getters, setters, equals, hashCode and toString.
 */
package kz.belviria.features.auth.profile.pojo;

import lombok.Data;

@Data
public class UserJSON {
    private String login;
    private String firstName;
    private String lastName;
    private String middleName;
    private String birthDate;
    private String mobileNumber;
    private String iin;
    private String address;
    private String employeeNumber;

}
