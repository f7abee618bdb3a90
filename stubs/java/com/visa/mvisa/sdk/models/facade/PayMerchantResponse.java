// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.models.facade;

import java.util.Map;

import lombok.Data;

/**
 * The merchant payment the user confirmed: the merchant's data from its QR code and the amount.
 */
@Data
public class PayMerchantResponse {
    private String transactionAmount;
    private String currencyCode;
    private String merchantCategoryCode;
    private String merchantName;
    private String cityName;
    private String countryCode;
    private Map<String, String> additionalDataFieldTemplate;
}
