/*
 * Holds the login, new password, its confirmation, phone and activation key used to complete
 * password recovery.
 */
package kz.belviria.features.auth.restore.pojo;

public class RestoreActivationData {
    private String login;
    private String password;
    /**
     * Marked transient, so serializers that honour the modifier leave the confirmation out while
     * the password is kept.
     */
    private transient String passwordConfirm;
    /**
     * Exposed as getPhone/setPhone, and activationKey as getKey/setKey, so serialization based on
     * field names uses mobileNumber and activationKey.
     */
    private String mobileNumber;
    private String activationKey;

    public RestoreActivationData(String login, String password, String passwordConfirm, String phone,
        String activationKey) {
        this.login = login;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.mobileNumber = phone;
        this.activationKey = activationKey;
    }

    /**
     * Leaves every field null.
     */
    public RestoreActivationData(){}

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return mobileNumber;
    }

    public void setPhone(String phone) {
        this.mobileNumber = phone;
    }

    public String getKey() {
        return activationKey;
    }

    public void setKey(String key) {
        this.activationKey = key;
    }

    public String getPasswordConfirm() {
        return passwordConfirm;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        this.passwordConfirm = passwordConfirm;
    }
}
