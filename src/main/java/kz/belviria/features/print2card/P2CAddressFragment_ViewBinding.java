/*
 * Binds the address form's views to fields of a P2CAddressFragment and wires three click handlers,
 * then undoes all of it on unbind. The constructor looks up each id in the inflated source view,
 * casts it to the field's type and assigns it to the target. Views that also get a click handler
 * are kept in fields of this class so unbind can detach their listeners. Lookups throw if a
 * required id is missing or has the wrong type. unbind may run only once, and afterwards the
 * fragment's view fields are null.
 */
package kz.belviria.features.print2card;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;

/**
 * Holds the fragment only between construction and unbind; a null target means the bindings are
 * already cleared.
 */
public class P2CAddressFragment_ViewBinding implements Unbinder {
    private P2CAddressFragment target;

    /**
     * Views that received click listeners, kept so unbind can remove those listeners and drop the
     * references.
     */
    private View senderCountryView;
    private View recipientCountryView;
    private View nextView;

    @UiThread
    public P2CAddressFragment_ViewBinding(final P2CAddressFragment target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target, so one lookup feeds both
        // the field cast and the listener.
        View view;
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", TextInputEditText.class);
        target.etSenderName = Utils.findRequiredViewAsType(source, R.id.et_sender_name, "field 'etSenderName'", TextInputEditText.class);
        target.etSenderPhone = Utils.findRequiredViewAsType(source, R.id.et_sender_phone, "field 'etSenderPhone'", TextInputEditText.class);
        // The description string is used in the exception message if the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.et_sender_country, "field 'etSenderCountry' and method 'chooseSenderDestination'");
        target.etSenderCountry = Utils.castView(view, R.id.et_sender_country, "field 'etSenderCountry'", TextInputEditText.class);
        senderCountryView = view;
        // DebouncingOnClickListener ignores repeated clicks posted before the previous one is
        // handled, so rapid taps do not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                // castParam checks that the clicked view is a TextInputEditText before the handler
                // gets it, and names doClick's argument 0 and the handler's argument 0 if the cast
                // fails.
                target.chooseSenderDestination(Utils.castParam(clicked, "doClick", 0, "chooseSenderDestination", 0, TextInputEditText.class));
            }
        });
        target.etSenderIndex = Utils.findRequiredViewAsType(source, R.id.et_sender_index, "field 'etSenderIndex'", TextInputEditText.class);
        target.etSenderCity = Utils.findRequiredViewAsType(source, R.id.et_sender_city, "field 'etSenderCity'", TextInputEditText.class);
        target.etSenderStreet = Utils.findRequiredViewAsType(source, R.id.et_sender_street, "field 'etSenderStreet'", TextInputEditText.class);
        target.etRecipientName = Utils.findRequiredViewAsType(source, R.id.et_recipient_name, "field 'etRecipientName'", TextInputEditText.class);
        target.etRecipientPhone = Utils.findRequiredViewAsType(source, R.id.et_recipient_phone, "field 'etRecipientPhone'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.et_recipient_country, "field 'etRecipientCountry' and method 'chooseRecipientDestination'");
        target.etRecipientCountry = Utils.castView(view, R.id.et_recipient_country, "field 'etRecipientCountry'", TextInputEditText.class);
        recipientCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                target.chooseRecipientDestination(Utils.castParam(clicked, "doClick", 0, "chooseRecipientDestination", 0, TextInputEditText.class));
            }
        });
        target.etRecipientIndex = Utils.findRequiredViewAsType(source, R.id.et_recipient_index, "field 'etRecipientIndex'", TextInputEditText.class);
        target.etRecipientCity = Utils.findRequiredViewAsType(source, R.id.et_recipient_city, "field 'etRecipientCity'", TextInputEditText.class);
        target.etRecipientStreet = Utils.findRequiredViewAsType(source, R.id.et_recipient_street, "field 'etRecipientStreet'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.fl_next, "field 'flNext' and method 'next'");
        target.flNext = Utils.castView(view, R.id.fl_next, "field 'flNext'", FrameLayout.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked
            ) {
                // The next handler takes no arguments, so the clicked view is not passed on.
                target.next();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local so it can be nulled first; a second call then hits the
        // null check and throws instead of clearing twice.
        P2CAddressFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields releases its views, and any later use of them fails with a
        // NullPointerException.
        target.etText = null;
        target.etSenderName = null;
        target.etSenderPhone = null;
        target.etSenderCountry = null;
        target.etSenderIndex = null;
        target.etSenderCity = null;
        target.etSenderStreet = null;
        target.etRecipientName = null;
        target.etRecipientPhone = null;
        target.etRecipientCountry = null;
        target.etRecipientIndex = null;
        target.etRecipientCity = null;
        target.etRecipientStreet = null;
        target.flNext = null;

        // The listeners reach the fragment through target, so they are removed to keep the views
        // from holding on to it.
        senderCountryView.setOnClickListener(null);
        senderCountryView = null;
        recipientCountryView.setOnClickListener(null);
        recipientCountryView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
