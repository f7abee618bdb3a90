package kz.belviria.features.transfers.pojo;

import lombok.Getter;

/**
 * Reply of a started card-to-card transfer: the bank page (3-D Secure) where it is completed.
 */
@Getter
public class TransferCard2CardResponse {
    private String url;
}
