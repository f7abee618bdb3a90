/*
 * Request data for asking for a recovery SMS; the phone is stored in mobileNumber behind
 * getPhone/setPhone.
 */
package kz.belviria.features.auth.restore.pojo;

public class RestoreRequestData {
    private String login;
    private String mobileNumber;
    private String langKey;
    private String captcha;

    /**
     * Captcha starts empty rather than null. Login and langKey stay null unless set, and the
     * recovery form sets only phone and captcha.
     */
    public RestoreRequestData() {
        this.captcha = "";
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPhone() {
        return mobileNumber;
    }

    public void setPhone(String phone) {
        this.mobileNumber = phone;
    }

    public String getLangKey() {
        return langKey;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }
}
