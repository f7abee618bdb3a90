/*
 * Fourteen views are bound after inflation; two country fields accept no typing and are set only
 * from the country dialog, which also stores the chosen positions and the price in
 * Print2CardMaterialFragment's static fields. next() checks all fields, builds a Sender, a
 * Recipient and a Back from the text and those stored positions, writes them to the shared static
 * state and pushes the final page. Because that state is static, it outlives this fragment and
 * carries over into the next postcard.
 */
package kz.belviria.features.print2card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;

import kz.belviria.R;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;

/**
 * Second step of the first postcard flow: the text of the card and the sender's and recipient's
 * name, phone and address. The countries are picked from Print2CardMaterialFragment.COUNTRIES.
 * Next is accepted only when every field is filled; it stores the postcard's back and leads to
 * P2CFinalFragment.
 */
public class P2CAddressFragment extends Fragment {

    @BindView(R.id.et_text)
    TextInputEditText etText;
    @BindView(R.id.et_sender_name)
    TextInputEditText etSenderName;
    @BindView(R.id.et_sender_phone)
    TextInputEditText etSenderPhone;
    @BindView(R.id.et_sender_country)
    TextInputEditText etSenderCountry;
    @BindView(R.id.et_sender_index)
    TextInputEditText etSenderIndex;
    @BindView(R.id.et_sender_city)
    TextInputEditText etSenderCity;
    @BindView(R.id.et_sender_street)
    TextInputEditText etSenderStreet;
    @BindView(R.id.et_recipient_name)
    TextInputEditText etRecipientName;
    @BindView(R.id.et_recipient_phone)
    TextInputEditText etRecipientPhone;
    @BindView(R.id.et_recipient_country)
    TextInputEditText etRecipientCountry;
    @BindView(R.id.et_recipient_index)
    TextInputEditText etRecipientIndex;
    @BindView(R.id.et_recipient_city)
    TextInputEditText etRecipientCity;
    @BindView(R.id.et_recipient_street)
    TextInputEditText etRecipientStreet;
    @BindView(R.id.fl_next)
    FrameLayout flNext;

    public static P2CAddressFragment newInstance() {
        Bundle args = new Bundle();
        P2CAddressFragment fragment = new P2CAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p2c_address, container, false);
        ButterKnife.bind(this, view);
        // Countries come only from the list.
        etSenderCountry.setKeyListener(null);
        etRecipientCountry.setKeyListener(null);
        return view;
    }

    /**
     * Both destinations share one dialog; which side gets updated is decided inside by the view's
     * identity.
     */
    void chooseSenderDestination(TextInputEditText view) {
        chooseCountry(view);
    }

    void chooseRecipientDestination(TextInputEditText view) {
        chooseCountry(view);
    }

    /**
     * The dialog lists COUNTRIES, so the position passed back indexes COUNTRIES and CODES alike.
     */
    private void chooseCountry(TextInputEditText view) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_country)
                .items(Print2CardMaterialFragment.COUNTRIES)
                .itemsCallback((dialog, itemView, position, text) -> {
                    view.setText(text);
                    view.setError(null);
                    // The recipient's country sets the price, as in Print2CardSentAddressFragment.
                    if (view == etSenderCountry) {
                        Print2CardMaterialFragment.senderCountry = position;
                    } else {
                        Print2CardMaterialFragment.recipientCountry = position;
                        // The price tiers by position. For example, "Россия" at 1 gives 380, and
                        // "Китай" at 12 gives 420.
                        Print2CardMaterialFragment.amount = position == 0 ? 250 : position <= 9 ? 380 : 420;
                    }
                })
                .show();
    }

    /**
     * Every field is checked, not just up to the first gap, so all empty ones show an error at
     * once; text that is only spaces counts as empty.
     */
    void next() {
        boolean filled = true;
        for (TextInputEditText field : new TextInputEditText[]{etText, etSenderName, etSenderPhone,
                etSenderCountry, etSenderIndex, etSenderCity, etSenderStreet, etRecipientName,
                etRecipientPhone, etRecipientCountry, etRecipientIndex, etRecipientCity, etRecipientStreet}) {
            if (field.getText() == null || field.getText().toString().trim().isEmpty()) {
                field.setError(getString(R.string.fill_field));
                filled = false;
            }
        }
        if (filled) {
            // The postcard is kept in Print2CardMaterialFragment's shared state, as the wizard keeps it.
            Sender sender = new Sender();
            sender.setName(etSenderName.getText().toString());
            sender.setPhone(etSenderPhone.getText().toString());
            // The country name and code are read from the stored position, not from the field
            // text, so the two match only if the field was filled through the dialog.
            sender.setCountryName(Print2CardMaterialFragment.COUNTRIES[Print2CardMaterialFragment.senderCountry].toString());
            sender.setCountryCode(Print2CardMaterialFragment.CODES[Print2CardMaterialFragment.senderCountry].toString());
            sender.setIndex(etSenderIndex.getText().toString());
            sender.setCity(etSenderCity.getText().toString());
            sender.setStreet(etSenderStreet.getText().toString());
            Recipient recipient = new Recipient();
            recipient.setName(etRecipientName.getText().toString());
            recipient.setPhone(etRecipientPhone.getText().toString());
            recipient.setCountryName(Print2CardMaterialFragment.COUNTRIES[Print2CardMaterialFragment.recipientCountry].toString());
            recipient.setCountryCode(Print2CardMaterialFragment.CODES[Print2CardMaterialFragment.recipientCountry].toString());
            recipient.setIndex(etRecipientIndex.getText().toString());
            recipient.setCity(etRecipientCity.getText().toString());
            recipient.setStreet(etRecipientStreet.getText().toString());
            Back back = new Back();
            back.setText(etText.getText().toString());
            back.setSender(sender);
            back.setRecipient(recipient);
            // The price is whatever the recipient's last country choice set; if none was made, it
            // is the 250 default.
            back.setAmount(Print2CardMaterialFragment.amount);
            Print2CardMaterialFragment.sender = sender;
            Print2CardMaterialFragment.recipient = recipient;
            Print2CardMaterialFragment.back = back;
            // The transaction is added to the back stack, so back or up returns to this page with
            // its fields as they were.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, P2CFinalFragment.newInstance())
                    .addToBackStack("2").commit();
        }
    }
}
