package kz.belviria.features.auth.register.pojo;

import lombok.Data;

/**
 * Body of the registration request (POST api/register): the chosen login and password and the
 * mobile number, digits only, to which the activation SMS is sent.
 */
@Data
public class RegisterRequestData {
    private String login;
    private String password;
    private String phone;
}
