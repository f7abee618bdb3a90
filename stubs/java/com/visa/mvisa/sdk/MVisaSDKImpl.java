// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk;

import android.content.Context;
import android.content.Intent;

import com.visa.mvisa.sdk.activities.BasePayMerchantActivity;
import com.visa.mvisa.sdk.callback.ResponseCallback;
import com.visa.mvisa.sdk.models.facade.MVisaConfig;
import com.visa.mvisa.sdk.models.facade.MVisaErrorObject;
import com.visa.mvisa.sdk.models.facade.PayMerchantRequest;
import com.visa.mvisa.sdk.models.facade.PayMerchantResponse;

/**
 * The SDK: keeps the configuration and the running pay-merchant flow for
 * {@link BasePayMerchantActivity}.
 */
public class MVisaSDKImpl implements MVisaSDK {
    private static MVisaSDKImpl instance;
    private final Context context;
    private MVisaConfig config;
    private PayMerchantRequest request;
    private ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> callback;

    private MVisaSDKImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MVisaSDK getInstance(Context context) {
        if (instance == null) {
            instance = new MVisaSDKImpl(context);
        }
        return instance;
    }

    @Override
    public void setConfiguration(MVisaConfig config) {
        this.config = config;
    }

    @Override
    public void payMerchant(PayMerchantRequest request,
                            ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> callback) {
        this.request = request;
        this.callback = callback;
        context.startActivity(new Intent(context, BasePayMerchantActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public MVisaConfig getConfig() {
        return config;
    }

    public PayMerchantRequest getRequest() {
        return request;
    }

    public ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> getCallback() {
        return callback;
    }
}
