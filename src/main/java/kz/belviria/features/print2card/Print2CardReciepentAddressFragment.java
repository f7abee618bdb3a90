/*
 * Collects the recipient's name, phone, country, region, postal index, city and street as one
 * blocking step of the print-to-card stepper, then asks the presenter for a parcel barcode before
 * the stepper may advance. onNextClicked copies the fields into the inherited recipient and back
 * objects, keeps the stepper's callback and starts the request; the presenter later answers
 * through success() or showError(). The approve flag ties these together: it blocks Back and
 * repeated Next while a request is pending. The chosen country sets the price in amount and
 * switches the postal index field between a numeric and a free-text format.
 */
package kz.belviria.features.print2card;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import io.michaelrocks.callmemaybe.PhoneEditText;

import java.util.List;

import kz.belviria.R;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.tracking.details.pojo.info.Details;

public class Print2CardReciepentAddressFragment extends Print2CardMaterialFragment implements P2CSenderView, BlockingStep {

    @BindView(R.id.et_recipient_name)
    TextInputEditText etRecipientName;

    @BindView(R.id.et_recipient_phone)
    PhoneEditText etRecipientPhone;

    @BindView(R.id.et_recipient_country)
    TextInputEditText etRecipientCountry;

    @BindView(R.id.et_recipient_country_region)
    TextInputEditText etRecipientCountryRegion;

    @BindView(R.id.et_recipient_index)
    TextInputEditText etRecipientIndex;

    @BindView(R.id.et_recipient_city)
    TextInputEditText etRecipientCity;

    @BindView(R.id.et_recipient_street)
    TextInputEditText etRecipientStreet;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * True while a barcode request is pending. It blocks Back and repeated Next. success(),
     * showError() and onSelected() clear it.
     */
    private boolean approve = false;
    /**
     * Host activity, cast in onViewCreated; hosting this fragment in any other activity makes that
     * cast throw.
     */
    private Print2CardMaterialActivity activity;
    /**
     * Kept from onNextClicked so that success(), which runs later, can advance the stepper; it is
     * null until Next has passed validation once.
     */
    private StepperLayout.OnNextClickedCallback nextCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p2c_reciepent, container, false);
        // Fills the @BindView fields from the inflated layout, so no field may be touched before
        // this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (Print2CardMaterialActivity) getActivity();
        // With no key listener the country field cannot be typed into, so a tap on it only opens
        // the country dialog bound to it.
        etRecipientCountry.setKeyListener(null);
        etRecipientCountry.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatDrawableManager.get().getDrawable(getActivity(), R.drawable.p2c_go), null);
        etRecipientCountry.setText("Казахстан");
        // The defaults set here match the branch chosen for dialog index 0: a numeric index of at
        // most 6 characters.
        fArray[0] = new InputFilter.LengthFilter(6);
        etRecipientIndex.setFilters(fArray);
        etRecipientIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @OnClick(R.id.et_recipient_country)
    void chooseRecipientDestination(TextInputEditText editText) {
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.choose_country))
                .items(COUNTRIES)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        editText.setText(text);
                        // Stored as an index into the inherited COUNTRIES and CODES arrays, which
                        // onNextClicked reads to fill the country name and code.
                        recipientCountry = which;
                        // Price by list position: picking item 3 gives 380, while item 0 or item
                        // 12 gives 420.
                        if (which >= 1 && which <= 9) {
                            amount = 380;
                        } else {
                            amount = 420;
                        }
                        // Item 0 gets a numeric index of up to 6 digits, and every other item gets
                        // free text of up to 36 characters; fArray is the same array each time, so
                        // only its single filter is replaced.
                        if (which == 0) {
                            fArray[0] = new InputFilter.LengthFilter(6);
                            etRecipientIndex.setFilters(fArray);
                            etRecipientIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
                        } else {
                            fArray[0] = new InputFilter.LengthFilter(36);
                            etRecipientIndex.setFilters(fArray);
                            etRecipientIndex.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        // Returning true lets the dialog accept the chosen item.
                        return true;
                    }
                })
                .show();
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // Data is sent only when every field is filled and no barcode request is already waiting.
        if (isCorrect() && !approve) {
            recipient.setName(etRecipientName.getText().toString());
            recipient.setPhone(etRecipientPhone.getText().toString());
            recipient.setCountryName(COUNTRIES[recipientCountry].toString());
            recipient.setCountryCode(CODES[recipientCountry].toString());
            recipient.setIndex(etRecipientIndex.getText().toString());
            recipient.setCity(etRecipientCity.getText().toString());
            recipient.setStreet(etRecipientStreet.getText().toString());
            recipient.setRegionName(etRecipientCountryRegion.getText().toString());
            back.setRecipient(recipient);
            back.setAmount(amount);
            nextCallback = callback;
            // The stepper is not advanced here; it moves on only when the presenter calls
            // success().
            presenter.getParcelBarcode(back);
            // Set after the request starts, so that Back and a second Next are refused until
            // success(), showError() or onSelected() clears it.
            approve = true;
        } else if (!isCorrect()) {
            new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.fill_all_filed))
                    .positiveText("Ok")
                    .show();
        } else {
            Toast.makeText(getActivity(), R.string.download, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        // While a request is pending the Back press is dropped, because the callback is simply
        // never called.
        if (!approve) {
            callback.goToPrevStep();
        }
    }

    @Override
    public void onSelected() {
        // Each time the stepper selects this step it hides the progress bar and drops a stale
        // pending flag, so Next works again.
        showLoading(false);
        approve = false;
    }

    @Override
    public VerificationError verifyStep() {
        // Returning null tells the stepper the step is valid; the real checks run in onNextClicked
        // instead.
        return null;
    }

    @Override
    public void onError(@NonNull VerificationError error) {

    }

    /**
     * Every empty field is marked before the result is computed, so the user sees all missing
     * fields at once rather than only the first; the country field is not checked.
     */
    private boolean isCorrect() {
        if (etRecipientName.getText().toString().isEmpty()) {
            etRecipientName.setError(getString(R.string.fill_field));
        }
        if (etRecipientPhone.getText().toString().isEmpty()) {
            etRecipientPhone.setError(getString(R.string.fill_field));
        }
        if (etRecipientIndex.getText().toString().isEmpty()) {
            etRecipientIndex.setError(getString(R.string.fill_field));
        }
        if (etRecipientCity.getText().toString().isEmpty()) {
            etRecipientCity.setError(getString(R.string.fill_field));
        }
        if (etRecipientStreet.getText().toString().isEmpty()) {
            etRecipientStreet.setError(getString(R.string.fill_field));
        }
        if (etRecipientCountryRegion.getText().toString().isEmpty()) {
            etRecipientCountryRegion.setError(getString(R.string.fill_field));
        }

        return !etRecipientName.getText().toString().isEmpty()
                && !etRecipientPhone.getText().toString().isEmpty()
                && !etRecipientIndex.getText().toString().isEmpty()
                && !etRecipientCity.getText().toString().isEmpty()
                && !etRecipientCountryRegion.getText().toString().isEmpty()
                && !etRecipientStreet.getText().toString().isEmpty();
    }

    @Override
    public P2CSenderPresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public void setTrackDetails(Details details) {

    }

    public void setImage() {

    }

    @Override
    public void showLoading(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDownload(int percent) {
        // Progress is given as a percent, for example 40 fills the bar to 40 of its default
        // maximum of 100.
        progressBar.setProgress(percent);
    }

    @Override
    public void showError(String message) {
        // Clearing the flag first lets the user fix the data and press Next again.
        approve = false;
        new MaterialDialog.Builder(getActivity())
                .content(getString(R.string.check_detail, message))
                .positiveText("Ok")
                .show();
    }

    @Override
    public void success(String text) {
        // The barcode returned by the presenter is stored on back before moving on, so the next
        // step can read it.
        back.setBarcode(text);
        nextCallback.goToNextStep();
        approve = false;
    }

    @Override
    public void setData(List<Invoice> items) {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void showLoadingProgress(boolean visible) {

    }

    @Override
    public void showLoadingHistory(boolean visible) {

    }

    @Override
    public void loadData(int position) {

    }

    @Override
    public void chooseCard(Integer amount, String name) {

    }

    @Override
    public void createPayment() {

    }

    @Override
    public void addData(List<Print2CardItems> five) {

    }

    @Override
    public void showErrorProgress(String error) {

    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own onStop runs.
        presenter.onStop();
        super.onStop();
    }
}
