// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.visa.mvisa.sdk.MVisaSDKImpl;
import com.visa.mvisa.sdk.models.facade.CardDetails;
import com.visa.mvisa.sdk.models.facade.MVisaConfig;
import com.visa.mvisa.sdk.models.facade.PayMerchantRequest;
import com.visa.mvisa.sdk.models.facade.PayMerchantResponse;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay-merchant screen: the user picks a card, scans (or types) the merchant's EMV QR code and
 * confirms; only a QR code that parses and passes its checksum, with an amount above zero, is
 * reported to the flow's callback as a success. Leaving the screen reports nothing.
 */
public class BasePayMerchantActivity extends Activity {
    private EditText qrField;
    private EditText amountField;
    private TextView errorView;
    private Button payButton;
    private PayMerchantRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MVisaSDKImpl sdk = (MVisaSDKImpl) MVisaSDKImpl.getInstance(this);
        request = sdk.getRequest();
        MVisaConfig config = sdk.getConfig();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (config != null) {
            root.setBackgroundColor(config.getBackgroundColor());
        }
        TextView title = new TextView(this);
        title.setText("Оплата продавцу");
        title.setTextSize(20);
        root.addView(title);
        RadioGroup cards = new RadioGroup(this);
        List<CardDetails> cardDetails = request != null ? request.getCardDetails() : null;
        for (int i = 0; cardDetails != null && i < cardDetails.size(); i++) {
            RadioButton card = new RadioButton(this);
            card.setId(i + 1);
            card.setText(cardDetails.get(i).getCardNickName() + " •••• " + cardDetails.get(i).getCardNumberLastFour());
            cards.addView(card);
        }
        if (request != null && cardDetails != null && request.getDefaultCardIndex() < cardDetails.size()) {
            cards.check(request.getDefaultCardIndex() + 1);
        }
        root.addView(cards);
        Button scan = new Button(this);
        scan.setText("Сканировать QR-код");
        scan.setOnClickListener(v -> {
            try {
                new IntentIntegrator(this).initiateScan();
            } catch (ActivityNotFoundException e) {
                errorView.setText("Сканер недоступен");
            }
        });
        root.addView(scan);
        qrField = new EditText(this);
        qrField.setHint("Данные QR-кода продавца");
        root.addView(qrField);
        amountField = new EditText(this);
        amountField.setHint("Сумма, если её нет в QR-коде");
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(amountField);
        errorView = new TextView(this);
        errorView.setTextColor(Color.RED);
        root.addView(errorView);
        payButton = new Button(this);
        payButton.setText("Оплатить");
        if (config != null) {
            payButton.setBackgroundColor(config.getActionButtonColor());
        }
        payButton.setOnClickListener(v -> pay());
        root.addView(payButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            qrField.setText(result.getContents());
        }
    }

    private void pay() {
        MVisaSDKImpl sdk = (MVisaSDKImpl) MVisaSDKImpl.getInstance(this);
        if (sdk.getCallback() == null) {
            errorView.setText("Нет активной оплаты");
            return;
        }
        PayMerchantResponse response;
        try {
            response = parse(qrField.getText().toString().trim(), amountField.getText().toString().trim());
        } catch (IllegalArgumentException e) {
            errorView.setText(e.getMessage());
            return;
        }
        errorView.setText("");
        payButton.setEnabled(false);
        sdk.getCallback().onSuccess(this, response);
    }

    private PayMerchantResponse parse(String payload, String enteredAmount) {
        Map<String, String> fields = tlv(payload);
        if (!"01".equals(fields.get("00"))) {
            throw new IllegalArgumentException("Это не QR-код продавца");
        }
        if (!payload.matches("(?s).*6304[0-9A-Fa-f]{4}")
                || !String.format("%04X", crc16(payload.substring(0, payload.length() - 4)))
                .equalsIgnoreCase(payload.substring(payload.length() - 4))) {
            throw new IllegalArgumentException("Неверная контрольная сумма QR-кода");
        }
        if (fields.get("59") == null) {
            throw new IllegalArgumentException("В QR-коде нет продавца");
        }
        String amount = fields.containsKey("54") ? fields.get("54") : enteredAmount;
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Введите сумму");
        }
        PayMerchantResponse response = new PayMerchantResponse();
        response.setTransactionAmount(amount);
        response.setCurrencyCode(fields.containsKey("53") ? fields.get("53") : request != null ? request.getCurrencyCode() : null);
        response.setMerchantCategoryCode(fields.get("52"));
        response.setMerchantName(fields.get("59"));
        response.setCountryCode(fields.get("58"));
        response.setCityName(fields.get("60"));
        response.setAdditionalDataFieldTemplate(fields.containsKey("62") ? tlv(fields.get("62")) : new LinkedHashMap<>());
        return response;
    }

    /**
     * Splits EMV tag-length-value data: a two-digit tag, a two-digit length, the value.
     */
    private static Map<String, String> tlv(String data) {
        Map<String, String> fields = new LinkedHashMap<>();
        int i = 0;
        while (i < data.length()) {
            try {
                int length = Integer.parseInt(data.substring(i + 2, i + 4));
                fields.put(data.substring(i, i + 2), data.substring(i + 4, i + 4 + length));
                i += 4 + length;
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Не удалось прочитать QR-код");
            }
        }
        return fields;
    }

    /**
     * CRC-16/CCITT-FALSE, as EMV QR codes use in their tag 63.
     */
    private static int crc16(String data) {
        int crc = 0xFFFF;
        for (byte b : data.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
