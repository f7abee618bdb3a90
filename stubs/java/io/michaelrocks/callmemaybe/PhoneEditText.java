// Stand-in for the CallMeMaybe library: only the members this app calls.
package io.michaelrocks.callmemaybe;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field for a phone number.
 */
public class PhoneEditText extends EditText {
    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                || getInputType() == InputType.TYPE_CLASS_TEXT) {
            setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }
}
