// Stand-in for the MaskedEditText library: only the members this app calls.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that lays what is typed into a mask given by the layout attribute {@code mask}:
 * each {@code notMaskedSymbol} (default {@code *}) takes one typed character, every other mask
 * character is put in by the field. Without a mask it is a plain text field.
 */
public class MaskedEditText extends EditText {
    private String mask;
    private char notMaskedSymbol = '*';
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("mask".equals(attrs.getAttributeName(i))) {
                mask = attrs.getAttributeValue(i);
            } else if ("notMaskedSymbol".equals(attrs.getAttributeName(i)) && !attrs.getAttributeValue(i).isEmpty()) {
                notMaskedSymbol = attrs.getAttributeValue(i).charAt(0);
            }
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask == null || mask.isEmpty()) {
                    return;
                }
                String raw = getUnmaskedText();
                StringBuilder masked = new StringBuilder();
                int next = 0;
                for (int i = 0; i < mask.length() && next < raw.length(); i++) {
                    masked.append(mask.charAt(i) == notMaskedSymbol ? raw.charAt(next++) : mask.charAt(i));
                }
                if (!masked.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }

    /**
     * The typed characters without the characters the mask put in.
     */
    public String getUnmaskedText() {
        String text = getText().toString();
        if (mask == null || mask.isEmpty()) {
            return text;
        }
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            boolean maskCharacter = i < mask.length() && mask.charAt(i) != notMaskedSymbol && mask.charAt(i) == text.charAt(i);
            if (!maskCharacter) {
                raw.append(text.charAt(i));
            }
        }
        return raw.toString();
    }
}
