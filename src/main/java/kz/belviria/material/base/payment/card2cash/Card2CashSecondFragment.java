/*
 * Second card-to-cash screen: it collects the recipient's details and amount and shows the total
 * with commission as the amount is typed. On next it fills the shared transfer body and parameter
 * map and asks the presenter to start the transfer. As the presenter's view it toggles a loader,
 * shows errors as alerts and, on success, opens the billing screen with the card token. The
 * transfer starts only when the shared body and map were already set earlier in the flow.
 */
package kz.belviria.material.base.payment.card2cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.material.textfield.TextInputEditText;
import com.tapadoo.alerter.Alerter;

import io.michaelrocks.callmemaybe.PhoneEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.billing.BillingActivity;
import kz.belviria.utils.LogDog;

public class Card2CashSecondFragment extends Card2CashFragment implements Card2CashView {

    @BindView(R.id.et_receiver_surname) TextInputEditText et_reciver_surname;
    @BindView(R.id.et_receiver_name) TextInputEditText et_reciver_name;
    @BindView(R.id.et_receiver_mname) TextInputEditText et_reciver_mname;
    @BindView(R.id.et_receiver_address) TextInputEditText et_reciver_adress;
    @BindView(R.id.et_receiver_phone) PhoneEditText et_reciver_phone;
    @BindView(R.id.et_receiver_password) TextInputEditText et_reciver_password;
    @BindView(R.id.et_receiver_amount) TextInputEditText et_reciver_amount;

    @BindView(R.id.et_commission) TextView et_commision;

    @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;

    /**
     * Values last computed from the amount field; next reads them, so they reflect whatever was
     * typed last.
     */
    private double total;
    private double commission;
    private int amount;

    /**
     * The arguments bundle is empty; data between screens travels through the shared static fields
     * instead.
     */
    public static Card2CashSecondFragment newInstance() {
        Bundle args = new Bundle();
        Card2CashSecondFragment fragment = new Card2CashSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card2cash_2, container, false);
        // Binding has to happen here, before onViewCreated touches et_reciver_amount.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_reciver_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field clears the shown total instead of parsing, since parseInt throws
                // on an empty string.
                if (s.length() != 0) {
                    amount = Integer.parseInt(s.toString());

                    // 1.5% commission, at least 200
                    commission = 0.015 * amount;
                    // Example: an amount of 10000 gives 150, which is raised to 200, total 10200;
                    // 20000 gives 300, total 20300.
                    if (commission < 200) {
                        commission = 200;
                    }
                    total = (double) amount + commission;
                    // The field named for commission shows the total, that is amount plus
                    // commission.
                    et_commision.setText("" + total);
                } else {
                    et_commision.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnTextChanged(R.id.et_receiver_password)
    void codeWordChange(Editable editable) {
        // Deletes a trailing space as soon as it is typed, so the code word cannot end in one; the
        // deletion fires this handler again, which then finds no space and stops.
        if (editable.length() > 0 && editable.charAt(editable.length() - 1) == ' ') {
            editable.delete(editable.length() - 1, editable.length());
        }
    }


    @OnClick(R.id.next_fragment)
    void next() {
        // isCorrect also marks each empty field with an error, so the user sees which fields are
        // missing.
        if (isCorrect()) {
            LogDog.d("Message: " + isCorrect());
            // Without the body and map set by the earlier screen, nothing is sent and no message
            // is shown.
            if (body != null && additionalParams != null) {
                additionalParams.put("rcpnLastname",  et_reciver_surname.getText().toString());
                additionalParams.put("rcpnMidname",   et_reciver_mname.getText().toString());
                additionalParams.put("rcpnName",      et_reciver_name.getText().toString());
                // Plus signs, dashes and whitespace are stripped so the phone is sent as bare
                // digits.
                additionalParams.put("rcpnPhone",     et_reciver_phone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
                additionalParams.put("rcpnAddr",      et_reciver_adress.getText().toString());
                additionalParams.put("codeWord",      et_reciver_password.getText().toString());

                // Money goes in minor units: a commission of 300.0 becomes 30000, and for amount
                // 20000 the total is 2000000 plus 30000, that is 2030000.
                BigDecimal commissionMinor = BigDecimal.valueOf(commission).movePointRight(2).setScale(0, RoundingMode.HALF_UP);
                // The cast to long keeps amount times 100 from overflowing int for large amounts.
                body.setAmount(new BigDecimal((long) amount * 100));
                body.setCommission(commissionMinor);
                body.setTotal(new BigDecimal((long) amount * 100).add(commissionMinor));
                body.setCurrency("KZT");
                body.setReturnUrl("https://app.example/static/return.html");
                body.setPaymentId("MoneyTransfer_KazPost_Card2Cash");
                body.setMobileNumber(User.getProfile().getMobileNumber());
                body.setAdditionalParams(additionalParams);

                // The presenter fetches a token and then sends body; the outcome comes back
                // through success or showError.
                presenter.startTransfer(body);
                LogDog.d("Message card2cash: " + User.getProfile().getMobileNumber() +
                        " " + body.getSrc().getCardId());
            }
        } else if (!isCorrect()) {
            showError(getString(R.string.fill_all_filed));
        } else {
            Toast.makeText(getActivity(), R.string.download, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks every field so all empty ones get an error marker in one pass, then returns whether
     * the fields in the return expression are filled; the middle name is marked but left out of
     * that expression.
     */
    public boolean isCorrect() {
        if(et_reciver_surname.getText().toString().isEmpty()) {
            et_reciver_surname.setError(getString(R.string.fill_field));
        }
        if(et_reciver_name.getText().toString().isEmpty()) {
            et_reciver_name.setError(getString(R.string.fill_field));
        }
        if(et_reciver_mname.getText().toString().isEmpty()) {
            et_reciver_mname.setError(getString(R.string.fill_field));
        }
        if (et_reciver_adress.getText().toString().isEmpty()) {
            et_reciver_adress.setError(getString(R.string.fill_field));
        }
        if (et_reciver_phone.getText().toString().isEmpty()) {
            et_reciver_phone.setError(getString(R.string.fill_field));
        }
        if (et_reciver_password.getText().toString().isEmpty()) {
            et_reciver_password.setError(getString(R.string.fill_field));
        }
        if (et_reciver_amount.getText().toString().isEmpty()) {
            et_reciver_amount.setError(getString(R.string.fill_field));
        }
        return !et_reciver_surname.getText().toString().isEmpty()
                && !et_reciver_name.getText().toString().isEmpty()
                && !et_reciver_adress.getText().toString().isEmpty()
                && !et_reciver_phone.getText().toString().isEmpty()
                && !et_reciver_password.getText().toString().isEmpty()
                && !et_reciver_amount.getText().toString().isEmpty();

    }

    @Override
    public void showLoading(boolean value) {
        // GONE rather than INVISIBLE, so the hidden loader takes no layout space.
        if (value) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // Alerter attaches to the host activity, so this needs the fragment to be attached.
        Alerter.create(getActivity())
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override
    public void setUserData(String name, boolean isResident) {

    }

    /**
     * Opens billing with the card token and a flag marking the flow as card-to-cash.
     */
    @Override
    public void success(String cardToken) {
        Intent intent = new Intent(getActivity(), BillingActivity.class);
        intent.putExtra("is_card2cash", true);
        intent.putExtra("token", cardToken);
        startActivity(intent);
    }
}
