/*
 * Collects the sender and recipient postal details for a postcard order, checks them, stores them
 * as a Realm draft and asks the presenter for a parcel barcode. The form is filled in one of two
 * ways: from the signed-in user's profile, or from a stored Back draft when step_draft is set and
 * setView finds a draft under draft_key. next() validates the form and writes Sender, Recipient
 * and Back objects to Realm before calling presenter.getParcelBarcode. The presenter then calls
 * success(), which saves the front image under the barcode and moves the pager to page 2. A
 * broadcast receiver, live from onViewCreated to onDestroyView, marks an audio message as
 * attached.
 */
package kz.belviria.features.print2card;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ceylonlabs.imageviewpopup.ImagePopup;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.tapadoo.alerter.Alerter;

import io.michaelrocks.callmemaybe.PhoneEditText;
import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.Address;
import kz.belviria.features.auth.User;
import kz.belviria.features.payment.invoice.pojo.Invoice;
import kz.belviria.features.print2card.detail.Print2CardItems;
import kz.belviria.features.print2card.pojo.Back;
import kz.belviria.features.print2card.pojo.Recipient;
import kz.belviria.features.print2card.pojo.Sender;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Stepper page that also acts as the presenter's view; many P2CSenderView callbacks are left empty
 * because this page has no history, invoice or payment list to show.
 */
public class Print2CardSentAddressFragment extends Print2CardMaterialFragment implements BlockingStep, P2CSenderView {
    @BindView(R.id.nested_scroll)NestedScrollView nestedScrollView;
    @BindView(R.id.image_preview)ImageView image_preview;
    @BindView(R.id.et_sender_name) TextInputEditText etSenderName;
    @BindView(R.id.et_sender_iin) TextInputEditText etSenderIin;
    @BindView(R.id.et_sender_phone) PhoneEditText etSenderPhone;
    @BindView(R.id.et_sender_country) TextInputEditText etSenderCountry;
    @BindView(R.id.et_sender_city) TextInputEditText etSenderCity;
    @BindView(R.id.et_sender_index) TextInputEditText etSenderIndex;
    @BindView(R.id.et_sender_country_region)TextInputEditText etSenderCountryRegion;
    @BindView(R.id.et_sender_street) TextInputEditText etSenderStreet;
    @BindView(R.id.et_recipient_name) TextInputEditText etRecipientName;
    @BindView(R.id.et_recipient_phone)PhoneEditText etRecipientPhone;
    @BindView(R.id.et_recipient_country)TextInputEditText etRecipientCountry;
    @BindView(R.id.et_recipient_city) TextInputEditText etRecipientCity;
    @BindView(R.id.et_recipient_index) TextInputEditText etRecipientIndex;
    @BindView(R.id.et_recipient_country_region) TextInputEditText etRecipientCountryRegion;
    @BindView(R.id.et_recipient_street) TextInputEditText etRecipientStreet;
    @BindView(R.id.et_text)TextInputEditText etText;
    @BindView(R.id.fab)FloatingActionButton fab;
    @BindView(R.id.progress_bar)
    CrystalPreloader progressBar;
    @BindView(R.id.audio_name)TextView audioName;
    @BindView(R.id.audio_bar)LinearLayout audioBar;
    @BindView(R.id.audio_delete)ImageView audioDelete;
    ProgressDialog mProgressDialog;
    /**
     * Request code passed with the AudioRecorderActivity launch in write().
     */
    private static final int REQUEST_RECORD_AUDIO = 0;

    /**
     * Realm instance opened in onViewCreated and closed in onDestroyView; every transaction in
     * this page runs on it, so none may run outside that window.
     */
    private Realm realmController;
    private P2CBroadcastReceiver p2CBroadcastReceiver;
    /**
     * Host activity, kept so success() can switch its viewPager.
     */
    private Print2CardMaterialActivity activity;
    /**
     * True once a barcode request has been sent, so another tap on next only shows a toast;
     * success() and showError() set it back to false so the user can submit again.
     */
    private boolean approve = false;

    /**
     * Static, so one Tracker is shared by all instances of this fragment; each onCreate sets it
     * again from the application.
     */
    private static Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        AppContext application = (AppContext) getActivity().getApplication();
        // The cast only works when the application class is AppContext.
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogDog.d("onCreateView of Print2CardSentAddressFragment");
        View view = inflater.inflate(R.layout.fragment_p2c_sent_address, container, false);
        ButterKnife.bind(this, view);

        // Tapping the preview opens a 1000 by 800 popup with whatever drawable the preview holds
        // at that moment; tapping the image closes it.
        final ImagePopup imagePopup = new ImagePopup(getActivity());
        imagePopup.setBackgroundColor(getResources().getColor(R.color.tracking_grey_background));    // Optional
        imagePopup.setWindowWidth(1000); // Optional
        imagePopup.setWindowHeight(800); // Optional
        imagePopup.setHideCloseIcon(true);  // Optional
        imagePopup.setImageOnClickClose(true);  // Optional

        image_preview.setOnClickListener(view1 -> {
            Drawable drawable = image_preview.getDrawable();
            imagePopup.initiatePopup(drawable);
        });
        // Cast kept for success(); the host must be a Print2CardMaterialActivity or this line
        // throws.
        activity = (Print2CardMaterialActivity) getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        LogDog.d("Setting screen name: Отправить открытку: Заполнение данных");
        // Sends a screen view hit every time the page resumes, not only the first time it is
        // created.
        mTracker.setScreenName("Отправить открытку: Заполнение данных");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public P2CSenderPresenter createPresenter() {
        return super.createPresenter();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        realmController = Realm.getDefaultInstance();

        // Null key listeners make both country fields read-only; the drawable on the right marks
        // them as pickers, and the recipient one is chosen through chooseRecipientDestination.
        etSenderCountry.setKeyListener(null);
        etSenderCountry.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatDrawableManager.get().getDrawable(
                        getActivity(), R.drawable.p2c_go), null);

        etRecipientCountry.setKeyListener(null);
        etRecipientCountry.setCompoundDrawablesWithIntrinsicBounds(
                null, null, AppCompatDrawableManager.get().getDrawable(
                        getActivity(), R.drawable.p2c_go), null);

        // Both index fields start as digit-only with a 7-character limit, which suits the default
        // country at index 0; chooseRecipientDestination later changes the recipient field.
        fArray[0] = new InputFilter.LengthFilter(7);
        etSenderIndex.setFilters(fArray);
        etSenderIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
        fArray[0] = new InputFilter.LengthFilter(7);
        etRecipientIndex.setFilters(fArray);
        etRecipientIndex.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The recipient region starts locked because a new form has the default country, where a
        // region dialog is used instead of typing.
        etRecipientCountryRegion.setFocusable(false);
        etRecipientCountryRegion.setClickable(false);
        etRecipientCountryRegion.setInputType(InputType.TYPE_NULL);
        etRecipientCountryRegion.setFocusableInTouchMode(false);

        // Runs before the receiver is registered so the views hold profile or draft data from the
        // start.
        fillEditText();

        p2CBroadcastReceiver = new P2CBroadcastReceiver();
        // Receives broadcasts with this action. It is registered here and unregistered in
        // onDestroyView.
        IntentFilter filter = new IntentFilter("kz.belviria.features.print2card.Print2CardSentAddressFragment");
        // From Android 13 on, a receiver of the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getActivity().registerReceiver(p2CBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            getActivity().registerReceiver(p2CBroadcastReceiver, filter);
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(@NonNull VerificationError error) {
    }

    /**
     * Returning null tells the stepper this step is always valid; the real check runs in
     * isCorrect() when the next_fragment button is pressed.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    /**
     * Left empty on purpose: moving forward happens in success(), which sets the pager directly
     * once a barcode arrives.
     */
    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
        callback.goToPrevStep();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @OnClick(R.id.audio_delete)
    public void onAudioDelete() {
        // Hides the audio bar and tells the presenter no audio is attached; P2CBroadcastReceiver
        // does the reverse.
        audioBar.setVisibility(View.GONE);
        presenter.setAudio(false);
    }

    @OnClick(R.id.et_sender_country_region)
    void chooseSenderDestinationRegion(TextInputEditText editText) {
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.country_region))
                .items(REGION)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    editText.setText(text);
                    senderRegion = which;
                    return true; // allow selection
                })
                .show();
    }

    @OnClick(R.id.et_recipient_country_region)
    void chooseRecipientDestinationRegion(TextInputEditText editText) {
        // Only the country at index 0 gets the region dialog; for other countries the field takes
        // typed text, as chooseRecipientDestination sets it up.
        if (recipientCountry == 0) {
            new MaterialDialog.Builder(getActivity())
                    .title(getActivity().getString(R.string.country_region))
                    .items(REGION)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        editText.setText(text);
                        return true; // allow selection
                    })
                    .show();
        }

    }

    @OnClick(R.id.et_recipient_country)
    void chooseRecipientDestination(TextInputEditText editText) {
        new MaterialDialog.Builder(getActivity())
                .title(getActivity().getString(R.string.choose_country))
                .items(COUNTRIES)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    editText.setText(text);
                    // The position is used later in next() as an index into both COUNTRIES and
                    // CODES, so those arrays must stay aligned with the list shown here.
                    recipientCountry = which;

                    // Any change of country clears the region. Index 0 locks the field so it can
                    // only be filled from the region dialog, while other countries unlock it for
                    // free typing.
                    if (which == 0) {
                        etRecipientCountryRegion.setText("");
                        etRecipientCountryRegion.setFocusable(false);
                        etRecipientCountryRegion.setClickable(false);
                        etRecipientCountryRegion.setInputType(InputType.TYPE_NULL);
                        etRecipientCountryRegion.setFocusableInTouchMode(false);
                    } else {
                        etRecipientCountryRegion.setText("");
                        etRecipientCountryRegion.setFocusable(true);
                        etRecipientCountryRegion.setClickable(true);
                        etRecipientCountryRegion.setInputType(InputType.TYPE_CLASS_TEXT);
                        etRecipientCountryRegion.setFocusableInTouchMode(true);
                    }


                    // The price depends on the country position: index 0 costs 250, indexes 1 to 9
                    // cost 380, and anything from 10 up costs 420. For example, picking the item
                    // at position 4 sets amount to 380, and next() stores that in the Back.
                    if (which == 0) {
                        amount = 250;
                    } else if (which >= 1 && which <= 9) {
                        amount = 380;
                    } else {
                        amount = 420;
                    }

                    // Index 0 keeps the 7-digit numeric postcode. Other countries allow up to 36
                    // characters of any text. fArray is reused, so its first filter is replaced
                    // and then set again on the field.
                    if (which == 0) {
                        fArray[0] = new InputFilter.LengthFilter(7);
                        etRecipientIndex.setFilters(fArray);
                        etRecipientIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        fArray[0] = new InputFilter.LengthFilter(36);
                        etRecipientIndex.setFilters(fArray);
                        etRecipientIndex.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    return true; // allow selection
                })
                .show();
    }

    /**
     * Each empty field is marked with its own error so the user can see all gaps at once. The
     * final return then checks the same fields together with the front image. A missing front
     * image also calls showError, which clears approve.
     */
    private boolean isCorrect() {

        if (front == null) {
            showError(getActivity().getResources().getString(R.string.txt_choose_image_again));
        }

        if (etSenderName.getText().toString().isEmpty()) {
            etSenderName.setError(getString(R.string.fill_field));
        }

        if (etSenderIin.getText().toString().isEmpty()) {
            etSenderIin.setError(getString(R.string.fill_field));
        }

        if (etSenderPhone.getText().toString().isEmpty()) {
            etSenderPhone.setError(getString(R.string.fill_field));
        }

        if (etSenderIndex.getText().toString().isEmpty()) {
            etSenderIndex.setError(getString(R.string.fill_field));
        }

        if (etSenderCity.getText().toString().isEmpty()) {
            etSenderCity.setError(getString(R.string.fill_field));
        }

        if (etSenderStreet.getText().toString().isEmpty()) {
            etSenderStreet.setError(getString(R.string.fill_field));
        }

        if (etSenderCountryRegion.getText().toString().isEmpty()) {
            etSenderCountryRegion.setError(getString(R.string.fill_field));
        }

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

        // The sender country is not checked, because it is read-only and fillEditText always sets
        // it.
        if (etSenderName.getText().toString().isEmpty() || etSenderIin.getText().toString().isEmpty() ||
                etSenderPhone.getText().toString().isEmpty() || etSenderIndex.getText().toString().isEmpty() ||
                etSenderCity.getText().toString().isEmpty() || etSenderStreet.getText().toString().isEmpty() ||
                etSenderCountryRegion.getText().toString().isEmpty() ||
                etRecipientName.getText().toString().isEmpty() || etRecipientPhone.getText().toString().isEmpty() ||
                etRecipientIndex.getText().toString().isEmpty() || etRecipientCity.getText().toString().isEmpty() ||
                etRecipientCountryRegion.getText().toString().isEmpty() ||
                etRecipientStreet.getText().toString().isEmpty() ||
                (front == null) ) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Shown by next() just before the barcode request.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingHistory(boolean isLoading) {

    }

    @Override
    public void showLoadingProgress(boolean isLoading) {

    }

    @Override
    public void showLoadingDownload(int n) {
        LogDog.d("Message percentage n: " + n);
    }

    @Override
    public void showErrorProgress(String errorMessage) {

    }

    @Override
    public void showError(String errorMessage) {
        Alerter.create(getActivity())
                .setText(errorMessage)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
        // Clearing approve lets the user press next again after a failed request.
        approve = false;
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void setData(List<Invoice> invoiceData) {

    }

    @Override
    public void addData(List<Print2CardItems> items) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    /**
     * Runs its main work only the first time, guarded by step_2. After that, later calls only log
     * the image URI, so text the user has already typed is not overwritten.
     */
    public void setView() {
        approve = false;
        // fill sender & recipient data
        if (!step_2) {
            step_2 = true;
            // Each new fill starts with no audio attached.
            presenter.setAudio(false);
            if (step_draft) {
                LogDog.d("Message draft key: " + draft_key);
                // Looks up the draft whose barcode equals draft_key; findFirst gives null when
                // nothing matches.
                realmController.beginTransaction();
                back = realmController.where(Back.class).equalTo("barcode", draft_key).findFirst();
                if (back == null) {
                    LogDog.d("back is null " + back);
                    // A key that matches no stored draft: the card is filled in as a new one.
                    step_draft = false;
                } else {
                    LogDog.d("back is NOT null " + back);
                }
                realmController.commitTransaction();

                LogDog.d("Messager back: " + draft_key);
                // The draft's saved front image path becomes the preview source.
                if (back != null && back.getFront() != null) {
                    uri = Uri.fromFile(new File(back.getFront()));
                }

            } else {
                // With no draft there is no old Back, so next() has nothing to delete.
                back = null;
            }

            if (uri != null) {
                //front preview
                image_preview.setImageDrawable(null);
                image_preview.setImageURI(uri);
                front = image_preview.getDrawable();
            }

            // Must come after the draft lookup: fillEditText reads back whenever step_draft is
            // still true.
            fillEditText();
        }

        LogDog.d("Message image: " + uri);
    }

    @OnClick(R.id.next_fragment)
    void next() {
        // Three outcomes: a valid form with no request pending saves the data and asks for a
        // barcode; an invalid form shows a dialog; a valid form with a request already pending
        // only shows a toast.
        if (isCorrect() && !approve) {
            String text = etText.getText().toString();
            realmController.beginTransaction();
            sender = realmController.createObject(Sender.class);
            sender.setName(etSenderName.getText().toString());
            // The phone is stored as digits only, with '+', '-' and whitespace removed. For
            // example, "+7 700-000 00 00" becomes "77000000000".
            sender.setPhone(etSenderPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
            sender.setIndex(etSenderIndex.getText().toString());
            // senderCountry is not set in this page, so the sender's name and code come from
            // whatever position it already holds.
            sender.setCountryName(COUNTRIES[senderCountry].toString());
            sender.setCountryCode(CODES[senderCountry].toString());
            sender.setRegionName(etSenderCountryRegion.getText().toString());
            sender.setCity(etSenderCity.getText().toString());
            sender.setStreet(etSenderStreet.getText().toString());
            sender.setIin(etSenderIin.getText().toString());
            recipient = realmController.createObject(Recipient.class);
            recipient.setName(etRecipientName.getText().toString());
            recipient.setPhone(etRecipientPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
            recipient.setCountryName(COUNTRIES[recipientCountry].toString());
            recipient.setCountryCode(CODES[recipientCountry].toString());
            recipient.setRegionName(etRecipientCountryRegion.getText().toString());
            recipient.setIndex(etRecipientIndex.getText().toString());
            recipient.setCity(etRecipientCity.getText().toString());
            // A recipient street longer than 50 characters is split by a newline after the 50th
            // character. For example, a 60-character street is stored as its first 50 characters,
            // a newline, and the last 10.
            if (etRecipientStreet.getText().toString().length() > 50) {
                recipient.setStreet(etRecipientStreet.getText().toString().substring(0, 50) + "\n" + etRecipientStreet.getText().toString().substring(50));
            } else {
                recipient.setStreet(etRecipientStreet.getText().toString());
            }
            realmController.commitTransaction();
            // drop the previous draft and its image
            if (back != null && back.getFront() != null) {
                    realmController.beginTransaction();
                    boolean deleted = new File(back.getFront()).delete();
                    back.deleteFromRealm();
                    realmController.commitTransaction();
                    if (deleted) {
                        LogDog.d("Message delete draft: KZ");
                    }
            }

            realmController.beginTransaction();
            // The new Back has no barcode or front path yet; success() adds both once the
            // presenter returns the barcode.
            back = realmController.createObject(Back.class);
            back.setText(text);
            back.setSender(sender);
            back.setRecipient(recipient);
            back.setAmount(amount);
            realmController.commitTransaction();
            showLoading(true);
            presenter.getParcelBarcode(back);
            // Set after the request starts, so a second tap during the request reaches the toast
            // branch.
            approve = true;
        } else if (!isCorrect()) {
            new MaterialDialog.Builder(getActivity())
                    .content(getString(R.string.fill_all_filed))
                    .positiveText(R.string.ok)
                    .show();
        } else {
            Toast.makeText(getActivity(), R.string.download, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success(String barcode) {
        step_3 = false;
        approve = false;
        //front preview
        Bitmap bitmap = ((BitmapDrawable)front).getBitmap();

        File path = Environment.getExternalStorageDirectory();

        // The image file is named by the barcode and placed in the external storage root. A PNG at
        // quality 100 is lossless; the quality value has no effect for PNG.
        File file = new File(path, barcode);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fills in the Back created in next(), so this callback must follow a next() call in the
        // same view lifetime.
        realmController.beginTransaction();
        back.setBarcode(barcode);
        back.setFront(file.getAbsolutePath());
        realmController.commitTransaction();

        // Jumps straight to page index 2 of the host pager.
        activity.viewPager.setCurrentItem(2);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogDog.d("Print2CardSentAddressFragment onPause()");
    }

    @Override
    public void onStop() {
        // The presenter is stopped before the fragment's own stop logic.
        presenter.onStop();
        super.onStop();

        LogDog.d("Print2CardSentAddressFragment onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (p2CBroadcastReceiver != null) {
            // Nulling the receiver here stops onDestroy from unregistering it a second time.
            getActivity().unregisterReceiver(p2CBroadcastReceiver);
            p2CBroadcastReceiver = null;
        }

        // Closes this view's Realm; a new one is opened in the next onViewCreated.
        if (realmController != null) {
            realmController.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This only runs if onDestroyView did not already clear the receiver.
        if (p2CBroadcastReceiver != null) {
            getActivity().unregisterReceiver(p2CBroadcastReceiver);
        }

        LogDog.d("Print2CardSentAddressFragment onDestroy()");
    }

    @OnClick(R.id.add_audio)
    void write() {
        // Opens the recorder through the host activity. The audio bar only appears when the
        // broadcast reaches P2CBroadcastReceiver.
        Intent intent = new Intent(getActivity(), AudioRecorderActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_RECORD_AUDIO);
    }

    @Override
    public void chooseCard(Integer itemId, String email) {

    }

    @Override
    public void createPayment() {

    }

    @Override
    public void loadData(int loadElements) {

    }

    /**
     * Without a draft, every field is cleared first and then filled from the user profile where
     * values exist. With a draft, every field is copied from back, which must then be non-null
     * along with its sender and recipient.
     */
    private void fillEditText() {
        if (!step_draft) {
            etText.setText("");

            etSenderName.setText("");
            etSenderIin.setText("");
            etSenderCountry.setText("");
            etSenderCountryRegion.setText("");
            etSenderCity.setText("");
            etSenderStreet.setText("");
            etSenderIndex.setText("");
            etSenderPhone.setText("");

            etRecipientName.setText("");
            etRecipientPhone.setText("");
            etRecipientIndex.setText("");
            etRecipientCountry.setText("");
            etRecipientCountryRegion.setText("");
            etRecipientCity.setText("");
            etRecipientStreet.setText("");

            if (User.getProfile() != null && User.getProfile().getFullName() != null) {
                etSenderName.setText(User.getProfile().getFullName());
            }
            if (User.getProfile() != null && User.getProfile().getIin() != null) {
                etSenderIin.setText(User.getProfile().getIin());
            }
            if (User.getProfile() != null && User.getProfile().getMobileNumber() != null) {
                etSenderPhone.setText(User.getProfile().getMobileNumber());
            }
            if (User.getProfile() != null && User.getProfile().getAddress() != null && User.getProfile().getAddress().getAts() != null) {
                etSenderCity.setText(User.getProfile().getAddress().getAts());
            }
            // The region is chosen by matching the first two characters of the old postcode
            // against indexArray, and the matching position picks the name from REGION, so the two
            // lists must line up. Postcodes of two characters or fewer are skipped.
            if (User.getProfile() != null && User.getProfile().getAddress() != null && User.getProfile().getAddress().getOldPostcode() != null && User.getProfile().getAddress().getOldPostcode().length() > 2) {
                for (int i = 0; i < indexArray.size(); i++) {
                    LogDog.d("Message index: " + indexArray.get(i) + " " + User.getProfile().getAddress().getOldPostcode().substring(0, 2));
                    if (indexArray.get(i).equals(User.getProfile().getAddress().getOldPostcode().substring(0, 2))) {
                        etSenderCountryRegion.setText(REGION[i]);
                    }
                }
            }
            if (User.getProfile() != null && User.getProfile().getAddress() != null && User.getProfile().getAddress().getOldPostcode() != null) {
                etSenderIndex.setText(User.getProfile().getAddress().getOldPostcode());
            }
            // The street is built as geonim, building and flat joined by ", ". The flat is added
            // only when a building exists. For example, "Abai", "10" and "5" become "Abai, 10, 5".
            // With no building, only the geonim is used.
            if (User.getProfile() != null && User.getProfile().getAddress() != null && User.getProfile().getAddress().getGeonim() != null) {
                Address address = User.getProfile().getAddress();
                StringBuilder addressBuffer = new StringBuilder();
                if (address.getGeonim() != null && !address.getGeonim().isEmpty())
                    addressBuffer.append(address.getGeonim());
                if (address.getBuilding() != null && !address.getBuilding().isEmpty()) {
                    addressBuffer.append(", ");
                    addressBuffer.append(address.getBuilding());
                    if (address.getFlat() != null && !address.getFlat().isEmpty()) {
                        addressBuffer.append(", ");
                        addressBuffer.append(address.getFlat());
                    }
                }
                etSenderStreet.setText(addressBuffer.toString());
                LogDog.d("address = " + addressBuffer.toString());
            }

            // Both country fields show the name for index 0, which matches the default 7-digit
            // postcode rules set in onViewCreated.
            etSenderCountry.setText("Казахстан");
            etRecipientCountry.setText("Казахстан");

        } else {
            LogDog.d("setting text from back");
            etText.setText(back.getText());
            etSenderName.setText(back.getSender().getName());
            etSenderIin.setText(back.getSender().getIin());
            etSenderPhone.setText(back.getSender().getPhone());
            etSenderIndex.setText(back.getSender().getIndex());
            etSenderCountry.setText(back.getSender().getCountryName());
            etSenderCountryRegion.setText(back.getSender().getRegionName());
            etSenderCity.setText(back.getSender().getCity());
            etSenderStreet.setText(back.getSender().getStreet());

            etRecipientName.setText(back.getRecipient().getName());
            etRecipientPhone.setText(back.getRecipient().getPhone());
            etRecipientIndex.setText(back.getRecipient().getIndex());
            etRecipientCountry.setText(back.getRecipient().getCountryName());
            etRecipientCountryRegion.setText(back.getRecipient().getRegionName());
            etRecipientCity.setText(back.getRecipient().getCity());
            etRecipientStreet.setText(back.getRecipient().getStreet());
            LogDog.d("ended setting text from back");
        }
    }

    /**
     * Reacts to the app broadcast whose action is this fragment's full class name. It shows a
     * toast, reveals the audio bar and tells the presenter an audio message is attached.
     */
    public class P2CBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads resources through getActivity(), so the fragment must still be attached when
            // the broadcast arrives.
            Toast.makeText(context, getActivity().getResources().getString(R.string.txt_audio_recorded), Toast.LENGTH_SHORT).show();
            audioBar.setVisibility(View.VISIBLE);
            presenter.setAudio(true);
        }
    }

}
