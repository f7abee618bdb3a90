// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.models.facade;

import android.graphics.drawable.Drawable;

import lombok.Getter;
import lombok.Setter;

/**
 * A card offered in the pay-merchant screen.
 */
@Getter
@Setter
public class CardDetails {
    private String cardNickName;
    private String cardNumberLastFour;
    private int cardArtColor;
    private Drawable networkLogo;
    private String networkName;
}
