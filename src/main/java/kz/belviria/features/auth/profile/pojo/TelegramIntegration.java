/*
 * Holds a Telegram link flag and UUID; Lombok @Data generates the accessors.
 */
package kz.belviria.features.auth.profile.pojo;

import lombok.Data;

@Data
public class TelegramIntegration {
    private Boolean isIntegrated;
    private String telegramUUID;
}
