// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk;

import com.visa.mvisa.sdk.activities.BasePayMerchantActivity;
import com.visa.mvisa.sdk.callback.ResponseCallback;
import com.visa.mvisa.sdk.models.facade.MVisaConfig;
import com.visa.mvisa.sdk.models.facade.MVisaErrorObject;
import com.visa.mvisa.sdk.models.facade.PayMerchantRequest;
import com.visa.mvisa.sdk.models.facade.PayMerchantResponse;

public interface MVisaSDK {
    void setConfiguration(MVisaConfig config);

    /**
     * Opens the pay-merchant screen; the callback hears success only when the user enters a valid
     * merchant QR code there and confirms. Leaving the screen reports nothing.
     */
    void payMerchant(PayMerchantRequest request,
                     ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> callback);
}
