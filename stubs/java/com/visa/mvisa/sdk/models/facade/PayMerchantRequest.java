// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.models.facade;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * What the pay-merchant screen offers: the cards, the one chosen first and the currency.
 */
@Getter
@Setter
public class PayMerchantRequest {
    private List<CardDetails> cardDetails;
    private String currencyCode;
    private int defaultCardIndex;
}
