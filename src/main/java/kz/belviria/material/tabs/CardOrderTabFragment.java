/*
 * Collects a new payment card order from the user, checks it, confirms the phone with a four-digit
 * SMS code and passes a filled OrderCardRequest to the presenter. It is the view half of a Mosby
 * MVP pair: the fragment asks OrderNewCardPresenter for product codes, card types, user data by
 * IIN, the activation key and the final order, and the answers come back through the
 * OrderNewCardView methods implemented here. Pickers fill text fields and shared index fields,
 * search screens fill the pickup place through onActivityResult, and the file picker stores local
 * image paths. Sending runs sendOrderNewCardRequest, then setSmsId's code dialog, then
 * buildCardOrderRequest and prepareRequestObject, and ends in confirmRequest or showError.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.tapadoo.alerter.Alerter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.ordercard.OrderNewCardPresenter;
import kz.belviria.features.ordercard.OrderNewCardView;
import kz.belviria.features.ordercard.SearchDepActivity;
import kz.belviria.features.ordercard.SearchHouseActivity;
import kz.belviria.features.ordercard.pojo.Department;
import kz.belviria.features.ordercard.pojo.HouseAddress;
import kz.belviria.features.ordercard.pojo.OrderCardRequest;
import kz.belviria.features.payment.cardinfo.ProcessingCardRequest;
import kz.belviria.features.payment.cardinfo.tabs.ProcessingCardSettingsStatus;
import kz.belviria.features.payment.pojo.SimpleKeyValueObject;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.CyrillicToLatinConverter;
import kz.belviria.utils.LogDog;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import static android.app.Activity.RESULT_OK;

/**
 * Holds the whole order form state in fields, so the click handlers and the view methods the
 * presenter calls must run on the same fragment instance. Most handlers read bound views, which
 * exist only after onCreateView has bound them.
 */
public class CardOrderTabFragment extends MvpFragment<OrderNewCardView, OrderNewCardPresenter> implements OrderNewCardView {

    /**
     * Static, so every instance shares the tracker last taken from the application in onCreate.
     */
    private static Tracker mTracker;
    /**
     * Shown while the final order is being sent. It is made non-cancelable in onViewCreated, so it
     * closes only through showError, confirmRequest or the null-request path in
     * buildCardOrderRequest.
     */
    private ProgressDialog requestProgressDialog;
    private MaterialDialog pickerDialog;
    /**
     * Display labels and keys of product codes, filled in step by setProductCodes so that one
     * index points to the same product in both lists; iProductType is such an index.
     */
    private List<String> listProductType = new ArrayList<>();
    private List<String> listProductTypeValue = new ArrayList<>();

    /**
     * Card types as given to setCardTypes, kept in step like the product lists: listCardType holds
     * the values and listCardTypeValue the keys. The card picker shows listCardTypeValue, while
     * prepareRequestObject sends the entry of listCardType at iCardType.
     */
    private List<String> listCardType = new ArrayList<>();
    private List<String> listCardTypeValue = new ArrayList<>();
    /**
     * The 12-digit IIN stored by iinTextChanged; setData reads this field, not the text box, to
     * build the birth date.
     */
    private String iin = "";
    /**
     * Index of the chosen pickup place, returned by a search screen under request code 4 and sent
     * with the address as the delivery index.
     */
    private String departmentIndex;
    private int birthDateLength = 0;
    private boolean isAliPicked = false;
    private boolean isOldEnough = true;
    private boolean isSalaryType = false;
    private boolean isResident = false;
    private boolean isMale = false;
    private boolean isMarried = false;
    private boolean docIssueDateIsSet = false;
    /**
     * Last character of the phone text before each edit; the phone watcher uses it so that
     * deleting a dash does not put it straight back.
     */
    private String lastChar = " ";

    /**
     * Coordinates of the pickup place from a search screen; prepareRequestObject sends each one
     * only when it is non-empty.
     */
    private String latitude, longitude;
    /**
     * Set together in setSmsId's confirm action just before buildCardOrderRequest runs;
     * prepareRequestObject refuses to build the request without both and a four-character code.
     */
    private String smsId;
    private String smsCode;

    @BindView(R.id.text_front)
    CoordinatorLayout root;

    @BindView(R.id.text_history)
    ScrollView scrollView;

    @BindView(R.id.text_email)
    CrystalPreloader progressBar;

    @BindView(R.id.textViewSuccess)
    TextInputEditText etName;

    @BindView(R.id.textView3)
    TextInputEditText etFatherName;

    @BindView(R.id.textViewSuccessMessage)
    TextInputEditText etNameLatin;

    @BindView(R.id.text_booking_address)
    TextInputEditText etSmsStatus;

    @BindView(R.id.textViewTitle)
    TextInputEditText etOrgAddress;

    @BindView(R.id.textStart)
    TextInputEditText etAttachDocBack;

    @BindView(R.id.textView10)
    TextInputEditText etBirthDate;

    @BindView(R.id.text_back)
    TextInputEditText etResidency;

    @BindView(R.id.text_barcode)
    TextInputEditText etSecretCode;

    @BindView(R.id.textView12)
    TextInputEditText etCardPickupDep;

    @BindView(R.id.textView2)
    TextInputEditText etDocType;

    @BindView(R.id.textView19)
    TextInputEditText etDocNumber;

    @BindView(R.id.textView8)
    TextInputEditText etIIN;

    @BindView(R.id.textWhere)
    TextInputEditText etProductType;

    @BindView(R.id.textView11)
    TextInputEditText etCardType;

    @BindView(R.id.textView15)
    TextInputEditText etDeliveryType;

    @BindView(R.id.textView)
    TextInputEditText etAttachDocFront;

    @BindView(R.id.textView_booking_history)
    TextInputEditText etPhone;

    @BindView(R.id.text_center)
    TextInputEditText etSurnameLatin;

    @BindView(R.id.text_card_balance)
    TextInputEditText etSurname;

    @BindView(R.id.tb_write)
    Button btSendRequest;

    @BindView(R.id.text_number)
    TextInputLayout tiOrgAddress;

    @BindView(R.id.text_number14)
    TextInputLayout tiSecretCode;

    @BindView(R.id.text_number10)
    TextInputLayout tiPhone;

    @BindView(R.id.text_item_book_phone)
    TextInputLayout tiCardPickupDep;

    @BindView(R.id.text_item_book_time)
    TextInputLayout tiDocNumber;

    @BindView(R.id.text_label)
    TextInputLayout tiDocType;

    @BindView(R.id.text_number11)
    TextInputLayout tiProductType;

    @BindView(R.id.text_number15)
    TextInputLayout tiSmsStatus;

    @BindView(R.id.text_number17)
    TextInputLayout tiSurname;

    @BindView(R.id.text_no_history)
    TextInputLayout tiName;

    @BindView(R.id.text_number19)
    TextInputLayout tiSurnameLatin;

    @BindView(R.id.text_no_subscriptions)
    TextInputLayout tiNameLatin;

    @BindView(R.id.text_number13)
    TextInputLayout tiResidency;

    @BindView(R.id.text_item_book_barcode)
    TextInputLayout tiAttachDocFront;

    @BindView(R.id.text_input_password_toggle)
    TextInputLayout tiAttachDocBack;

    @BindView(R.id.text_item_book_service)
    TextInputLayout tiDeliveryType;

    @BindView(R.id.text_maek_debt)
    TextInputLayout tiIIN;

    @BindView(R.id.text_limit)
    TextInputLayout tiFatherName;

    @BindView(R.id.text_item_book_number)
    TextInputLayout tiCardType;

    @BindView(R.id.text_item_book_department)
    TextInputLayout tiBirthDate;

    @BindView(R.id.text_desc_transit)
    LinearLayout organizationLayout;

    @BindView(R.id.text_date)
    ImageButton ibDeleteBack;

    @BindView(R.id.text_date_label)
    ImageButton ibDeleteFront;

    /**
     * Indexes chosen in the product, card and delivery pickers, used to read the matching entries
     * from the parallel lists.
     */
    private int iCardType, iProductType, iDeliveryType;

    /**
     * Code field of the SMS dialog, looked up when setSmsId builds the dialog and read when its
     * confirm button is pressed.
     */
    private EditText etSmsCode;

    private List<String> listSmsNotification;
    private List<String> listResidency;
    private List<String> listRegionsType;
    private List<String> listDeliveryType;
    private List<String> listDocType;
    private List<String> listDocIssueOrg;

    private int year;
    private int month;
    private int day;
    private FilePicker filePicker;
    /**
     * Local path of the front-side image from the file picker; it is null until a file is chosen
     * and after the delete button is used, and the delete handler acts only while it is set.
     */
    String supportingDocFileUri;
    private String supportingConfFileUri;
    /**
     * Path of the back-side image, handled the same way; both paths are read by toBase64 when the
     * order is built.
     */
    String supportingBackDocFileUri;

    public CardOrderTabFragment() {
    }

    /**
     * Attaches an empty argument bundle; the fragment takes its data from User and the presenter,
     * not from arguments.
     */
    public static CardOrderTabFragment newInstance() {

        Bundle args = new Bundle();

        CardOrderTabFragment fragment = new CardOrderTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host application to AppContext, so the fragment only works inside that
        // application class.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the form layout and binds every @BindView field and every @OnClick and
        // @OnTextChanged handler to it; the bound fields stay null until this runs.
        View root = inflater.inflate(R.layout.activity_payment_history, container, false);

        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each picker list is copied into an ArrayList from a string array resource; the picker
        // handlers check their list for entries before opening a dialog.
        listResidency = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.thirdTabItemsIcons)));
        listDocType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_residency)));
        listRegionsType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_marital_status_female)));
        listDeliveryType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_product_types_value)));
        listDocIssueOrg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.paymentPageItemsColors)));
        listSmsNotification = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_sms_notification)));

        // Starts with this delivery label, which cardPickupDepTextClicked, prepareRequestObject
        // and confirmRequest all compare against, so the pickup search opens the department search
        // until another delivery type is chosen.
        etDeliveryType.setText(R.string.qr_description);

        // One dialog is created here and reused for each send; being non-cancelable, it keeps the
        // user from leaving it while the order request runs.
        requestProgressDialog = new ProgressDialog(getActivity());
        requestProgressDialog.setMessage(getString(R.string.registration_rule_latin));
        requestProgressDialog.setCancelable(false);
        requestProgressDialog.setCanceledOnTouchOutside(false);

        // Asks for product codes at once; they arrive through setProductCodes, and until then
        // tapping the product field does nothing.
        presenter.getProductCodes();

        // Setting the IIN text fires iinTextChanged, so a 12-digit IIN from the profile starts
        // loading the user's data right away.
        if (User.getProfile().getIin() != null)
            etIIN.setText(User.getProfile().getIin());

        // Card type stays disabled until setCardTypes has the types for a chosen product.
        etCardType.setEnabled(false);

        // Rejects Latin letters, digits and spaces in the secret code
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {

            // The whole inserted text must occur as one run inside the literal, so a single typed
            // Latin letter, digit or space matches and is dropped by returning an empty string;
            // returning null keeps the input as typed.
            if (source != null && "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890".contains(("" + source))) {
                return "";
            }
            return null;
        };

        etSecretCode.setFilters(new InputFilter[]{inputFilter});

        // On focus of an empty field it prefills the country prefix; the length test passes only
        // when the field is empty.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && etPhone.getText().length() <= 0 && etPhone.getText().length() >= 0) {
                etPhone.setText("+7-");
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded before the edit so onTextChanged can tell a deleted dash from new
                // input; a text of one character or less keeps the previous value.
                int length = etPhone.getText().toString().length();
                if (length > 1)
                    lastChar = etPhone.getText().toString().substring(length - 1);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = etPhone.getText().toString().length();

                Log.d("LENGTH", length + "");
                // Adds the group dashes after the prefix. With "+7-" prefilled, reaching "+7-707"
                // gives "+7-707-" and reaching "+7-707-123" gives "+7-707-123-", which leads to
                // the 15-character "+7-707-123-4567" that checkEmptyFields expects. Backspacing
                // over a dash also leaves length 6 or 10, but lastChar is then "-", so the dash is
                // not added back. The append fires this watcher again at length 7 or 11, where
                // nothing happens.
                if (!lastChar.equals("-") && (length == 6 || length == 10)) {
                    etPhone.append("-");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks for JPEG or PNG and sets the picker's MIME type. It launches the picker only if
     * checkPermission reports a granted storage permission, and the choice dialog is dismissed
     * either way. A new FilePicker replaces the field each time, so onActivityResult hands the
     * picker result to whichever attach method ran last.
     */
    @OnClick(R.id.textView)
    void attachFrontSide() {
        filePicker = new FilePicker(this);


        final String[] options = new String[]{
                "JPEG",
                "PNG"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setAdapter(adapter, (dialog, which) -> {

            if (which == 0) {
                filePicker.setMimeType("image/jpeg");
            } else {
                filePicker.setMimeType("image/png");
            }
            if (checkPermission()) {

                filePicker.setFilePickerCallback(new FilePickerCallback() {
                    @Override
                    public void onFilesChosen(List<ChosenFile> list) {
                        // Only the first chosen file is used: its original path is kept for
                        // toBase64, and its display name fills the field that checkEmptyFields and
                        // prepareRequestObject test.
                        LogDog.d("onFilesChosen");
                        // Use "list" to find the filename of the file selected
                        supportingDocFileUri = list.get(0).getOriginalPath();
                        etAttachDocFront.setText(list.get(0).getDisplayName());
                        ibDeleteFront.setVisibility(View.VISIBLE);
                        LogDog.d(list.get(0).getDisplayName());
                        LogDog.d(supportingDocFileUri);
                    }

                    @Override
                    public void onError(String s) {
                        LogDog.d("onError");
                        // Picker errors go through showError, which also re-enables the send
                        // button.
                        showError(s);
                    }
                });

                // This launches the file picker activity
                filePicker.pickFile();

            }
            dialog.dismiss();
        });

        builder.show();

    }

    /**
     * Clears the front attachment (path, delete button and field text), so validation marks the
     * field as required again; it does nothing when no file is attached.
     */
    @OnClick(R.id.text_date_label)
    void deleteSupportingDocument() {
        if (supportingDocFileUri != null) {
            supportingDocFileUri = null;
            ibDeleteFront.setVisibility(View.GONE);
            etAttachDocFront.getText().clear();
        }
    }

    /**
     * Same as deleteSupportingDocument, for the back-side image.
     */
    @OnClick(R.id.text_date)
    void deleteSupportingBackDocument() {
        if (supportingBackDocFileUri != null) {
            supportingBackDocFileUri = null;
            ibDeleteBack.setVisibility(View.GONE);
            etAttachDocBack.getText().clear();
        }
    }

    /**
     * Mirrors attachFrontSide but stores the back-side path and display name; the two methods
     * differ only in the fields they fill.
     */
    @OnClick(R.id.textStart)
    void attachBackSide() {
        filePicker = new FilePicker(this);


        final String[] options = new String[]{
                "JPEG",
                "PNG"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setAdapter(adapter, (dialog, which) -> {
            if (which == 0) {
                filePicker.setMimeType("image/jpeg");
            } else {
                filePicker.setMimeType("image/png");
            }
            if (checkPermission()) {

                filePicker.setFilePickerCallback(new FilePickerCallback() {
                    @Override
                    public void onFilesChosen(List<ChosenFile> list) {
                        LogDog.d("onFilesChosen");
                        // Use "list" to find the filename of the file selected
                        supportingBackDocFileUri = list.get(0).getOriginalPath();
                        etAttachDocBack.setText(list.get(0).getDisplayName());
                        ibDeleteBack.setVisibility(View.VISIBLE);
                        LogDog.d(list.get(0).getDisplayName());
                        LogDog.d(supportingBackDocFileUri);
                    }

                    @Override
                    public void onError(String s) {
                        LogDog.d("onError");
                        showError(s);
                    }
                });

                // This launches the file picker activity
                filePicker.pickFile();

            }
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * Locks the card type field before offering products. Picking a product asks the presenter for
     * card types using the product key at the same index, and setCardTypes later fills or unlocks
     * the card type field. If no product codes have loaded yet, the tap does nothing.
     */
    @OnClick(R.id.textWhere)
    void chooseTypeOfProduct() {
        etCardType.setEnabled(false);
        isAliPicked = false;
        if (listProductType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.redirect_string_keep_price))
                    .items(listProductType)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etProductType.setText(listProductType.get(which));
                        presenter.getCardTypes(listProductTypeValue.get(which));
                        iProductType = which;

                        return true;
                    }).show();
        }
    }


    /**
     * Lists the card type keys. prepareRequestObject later uses the index kept in iCardType to
     * read the value list.
     */
    @OnClick(R.id.textView11)
    void chooseTypeOfCard() {
        if (listCardTypeValue.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.psw_rules))
                    .items(listCardTypeValue)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etCardType.setText(listCardTypeValue.get(which));
                        iCardType = which;
                        return true;
                    }).show();

        }
    }

    /**
     * Clears the IIN error on every change but acts only at exactly 12 characters: it asks the
     * presenter for the user's data, keeps the IIN for setData and hides the keyboard. Shorter or
     * longer text leaves iin as it was.
     */
    @OnTextChanged(R.id.textView8)
    void iinTextChanged(Editable text) {
        tiIIN.setError(null);
        if (text.length() == 12) {
            presenter.loadUserData(text.toString());
            iin = text.toString();
            etIIN.clearFocus();
            hideKeyboard();
        }
    }

    @OnClick(R.id.text_back)
    void chooseResidency() {
        if (listResidency.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.registration_minutes))
                    .items(listResidency)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etResidency.setText(listResidency.get(which));

                        // The first entry of the residency list means resident; any other choice
                        // clears isResident, and buildCardOrderRequest then refuses the order.
                        isResident = which == 0;

                        LogDog.d("isResident = " + isResident);
                        return true;
                    }).show();
        }
    }

    /**
     * Only the text is kept here; prepareRequestObject later maps two exact labels to answer
     * codes.
     */
    @OnClick(R.id.text_booking_address)
    void chooseSmsStatus() {
        if (listSmsNotification.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.ysk_gui_language_ukrainian))
                    .items(listSmsNotification)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etSmsStatus.setText(listSmsNotification.get(which));
                        return true;
                    }).show();

        }
    }

    /**
     * The chosen label is later sent as the document type without change.
     */
    @OnClick(R.id.textView2)
    void chooseDocType() {
        if (listDocType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.route_error))
                    .items(listDocType)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etDocType.setText(listDocType.get(which));
                        return true;
                    }).show();

        }
    }

    /**
     * iDeliveryType is kept, but the request and the pickup search compare the field's text
     * against two string resources instead.
     */
    @OnClick(R.id.textView15)
    void chooseTypeOfDelivery() {
        if (listDeliveryType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.qr_gen))
                    .items(listDeliveryType)
                    .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                        etDeliveryType.setText(listDeliveryType.get(which));
                        iDeliveryType = which;
                        return true;
                    }).show();
        }
    }


    /**
     * Both search screens return under request code 4, handled in onActivityResult. The label
     * decides which screen opens, and a label equal to neither string opens nothing.
     */
    @OnClick(R.id.textView12)
    void cardPickupDepTextClicked() {
        if (etDeliveryType.getText().toString().equals(getString(R.string.qr_error)))
            startActivityForResult(new Intent(getActivity(), SearchHouseActivity.class), 4);
        if (etDeliveryType.getText().toString().equals(getString(R.string.qr_description)))
            startActivityForResult(new Intent(getActivity(), SearchDepActivity.class), 4);

    }

    /**
     * First step of sending. checkEmptyFields marks every missing field; then the phone, stripped
     * of '+', dashes and whitespace ("+7-707-123-4567" becomes "77071234567"), goes to the
     * presenter to get an SMS code. The order itself is built only after setSmsId's dialog is
     * confirmed.
     */
    @OnClick(R.id.tb_write)
    void sendOrderNewCardRequest() {

        if (checkEmptyFields()) {
            ProcessingCardRequest request = new ProcessingCardRequest();
            request.setPhoneNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
            presenter.sendActivationKey(request);
        } else {
            showError(getString(R.string.reciepent_info));
        }
    }

    /**
     * Requests both storage permissions on every call under request code 1, then returns whether
     * either one is granted at that moment. It does not wait for the answer to the request just
     * made, so a tap made before the user grants access does not open the picker.
     */
    private boolean checkPermission() {
        String[] PERMISSION = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(getActivity(), PERMISSION, 1);
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDog.d("onActivityResult");

        // 7555 is the file picker's request code
        if (requestCode == 7555 && resultCode == RESULT_OK) {
            // Hands the result to the FilePicker created by the last attach call, which then calls
            // that call's onFilesChosen or onError.
            filePicker.submit(data);
        } else if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 2) {
            if (resultCode != RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 3) {
            if (resultCode != RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                // A search screen returned a pickup place; its address text, index and coordinates
                // are kept for prepareRequestObject, and any extra that is absent becomes null.
                etCardPickupDep.setText(data.getStringExtra("address"));
                departmentIndex = data.getStringExtra("index");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                // Code 5 fills only the organization address.
                etOrgAddress.setText(data.getStringExtra("address"));

            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // Code 6 sets the pickup text without an index or coordinates, so any values from
                // an earlier code 4 result stay in place.
                etCardPickupDep.setText(data.getStringExtra("address"));
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        }


    }

    /**
     * Shows or hides the inline preloader when the presenter asks; this is separate from
     * requestProgressDialog.
     */
    @Override
    public void showLoading(boolean isLoading) {
        LogDog.d("showLoading = " + isLoading);
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the name fields from fullName split on whitespace: the first word is the surname, the
     * second the first name, and an optional third the patronymic. Fewer than two words throws
     * ArrayIndexOutOfBoundsException. The Latin forms come from CyrillicToLatinConverter after its
     * dictionary is initialized.
     */
    @Override
    public void setData(String fullName, boolean isResident) {

        CyrillicToLatinConverter.initializeDictionary();

        String[] names = fullName.split("\\s+");

        etName.setText(names[1]);
        etSurname.setText(names[0]);
        etNameLatin.setText(CyrillicToLatinConverter.convert(names[1]));
        etSurnameLatin.setText(CyrillicToLatinConverter.convert(names[0]));

        if (names.length == 3) {
            etFatherName.setText(names[2]);
        }

        // Builds the birth date as DD.MM.CCYY from the stored IIN, whose first six digits are
        // YYMMDD. For "900515300123" it reads "15" and "05", century digit 3 gives "19", then "90"
        // follows, making "15.05.1990".
        StringBuilder sb = new StringBuilder();

        sb.append(iin.substring(4, 6))
                .append(".")
                .append(iin.substring(2, 4))
                .append(".");

        // The 7th IIN digit encodes the birth century
        switch (Integer.valueOf("" + iin.charAt(6))) {
            // Digits 1 and 2 map to 18, 3 and 4 to 19, and 5 and 6 to 20. Any other digit appends
            // no century, which leaves a two-digit year such as "15.05.90", and a non-digit
            // character makes Integer.valueOf throw.
            case 1:
            case 2:
                sb.append("18");
                break;
            case 3:
            case 4:
                sb.append("19");
                break;
            case 5:
            case 6:
                sb.append("20");
                break;
            default:
                break;
        }

        sb.append(iin.substring(0, 2));

        etBirthDate.setText(sb);

        // The residency flag from the presenter overrides the picker's value, and the field shows
        // the matching label.
        this.isResident = isResident;
        if (isResident)
            etResidency.setText(getString(R.string.registration_rule_digits));
        else
            etResidency.setText(getString(R.string.redirect_given));


    }

    /**
     * Common exit for failures: it re-enables the send button and closes the progress dialog
     * before showing the alert, so every path that ends here leaves the form usable again.
     */
    @Override
    public void showError(String message) {
        LogDog.d("showError = " + message);

        btSendRequest.setEnabled(true);

        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
        Alerter.create(getActivity())
                .setText(message)
                .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
                .setIcon(R.drawable.play)
                .show();
    }

    /**
     * Address results are only logged here; pickup places come back through onActivityResult
     * instead.
     */
    @Override
    public void showResults(List<HouseAddress> addresses) {
        LogDog.d("OrderNewCardActivity -> showResults");
    }

    @Override
    public void showDepartments(List<Department> departments) {
        LogDog.d("OrderNewCardActivity -> showDepartments");
    }

    /**
     * Closes the progress dialog. On success it shows the success dialog for the delivery label in
     * use and finishes the host activity when that dialog is confirmed; a false result goes to
     * showError.
     */
    @Override
    public void confirmRequest(boolean result) {
        LogDog.d("confirmRequest");
        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }
        if (result) {
            if (etDeliveryType.getText().toString().equals(getString(R.string.qr_error))) {
                new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.new_card_order_success_delivery_mail, true)
                        .positiveText(R.string.processing_choose)
                        .onPositive((dialog, which) -> getActivity().finish())
                        .show();
            }
            if (etDeliveryType.getText().toString().equals(getString(R.string.qr_description)))
                new MaterialDialog.Builder(getActivity())
                        .customView(R.layout.new_card_order_success_delivery_new, true)
                        .positiveText(R.string.processing_choose)
                        .onPositive((dialog, which) -> getActivity().finish())
                        .show();
        } else {
            showError(getString(R.string.register));
        }
    }

    /**
     * Appends each pair without clearing, keeping label and key at the same index; a second call
     * adds the entries again.
     */
    @Override
    public void setProductCodes(List<SimpleKeyValueObject> list) {
        for (SimpleKeyValueObject object : list) {
            listProductType.add(object.getValue());
            listProductTypeValue.add(object.getKey());
        }
    }

    /**
     * Replaces the card type lists and resets iCardType to 0. With exactly one type it fills the
     * field and keeps it locked, so that type is taken without a picker. Otherwise it unlocks and
     * clears the field, so the user must choose.
     */
    @Override
    public void setCardTypes(List<SimpleKeyValueObject> list) {
        listCardType.clear();
        listCardTypeValue.clear();
        for (SimpleKeyValueObject object : list) {
            listCardType.add(object.getValue());
            listCardTypeValue.add(object.getKey());
        }
        iCardType = 0;
        if (listCardTypeValue.size() == 1) {
            etCardType.setEnabled(false);
            etCardType.setText(listCardTypeValue.get(0));
        } else {
            etCardType.setEnabled(true);
            etCardType.getText().clear();
        }
    }

    /**
     * Opens the SMS code dialog. Because autoDismiss is off, pressing confirm with anything but
     * four characters keeps the dialog open; with four characters it stores the code and the
     * status's SMS id, builds and sends the order, then closes. It cannot be cancelled from
     * outside, only with its cancel button.
     */
    @Override
    public void setSmsId(ProcessingCardSettingsStatus status) {

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.item_tracking_event, false)
                .positiveText(getString(R.string.processing_choose))
                .negativeText(getString(R.string.cancel))
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog1, which) -> {
                    if (etSmsCode != null)
                        if (etSmsCode.getText().toString().length() == 4) {
                            smsCode = etSmsCode.getText().toString();
                            smsId = status.getSmsId();
                            buildCardOrderRequest();
                            dialog1.dismiss();
                        }

                })
                .onNegative((dialog12, which) -> dialog12.dismiss())
                .build();

        // The code field is looked up before show, and the confirm action reads it through
        // etSmsCode when pressed.
        TextView view = dialog.getCustomView().findViewById(R.id.tv_tracking_number);
        etSmsCode = dialog.getCustomView().findViewById(R.id.text_booking_time);
        // Shows the phone with dashes and whitespace removed but the '+' kept, for example
        // "+77071234567".
        view.setText(getString(R.string.registration_try_again, etPhone.getText().toString().replace("-", "").replaceAll("\\s+", "")));

        dialog.show();
    }

    /**
     * Checks every required field without stopping at the first gap, so each empty one gets its
     * error label at once; the OnTextChanged handlers clear the labels as the user edits. Returns
     * false if any check fails.
     */
    private boolean checkEmptyFields() {
        boolean result = true;
        if (etProductType.getText() != null && !etProductType.getText().toString().isEmpty()) {

        } else {
            tiProductType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etDeliveryType.getText() != null && !etDeliveryType.getText().toString().isEmpty()) {

        } else {
            tiDeliveryType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etCardType.getText() != null && !etCardType.getText().toString().isEmpty()) {

        } else {
            tiCardType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etIIN.getText() != null && !etIIN.getText().toString().isEmpty()) {
            // An IIN passes only at exactly 12 characters.
            if (etIIN.getText().toString().length() != 12) {
                tiIIN.setError(getResources().getString(R.string.intervale_error_already_registered));
                result = false;
            }
        } else {
            tiIIN.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etName.getText() != null && !etName.getText().toString().isEmpty()) {

        } else {
            tiName.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etSurname.getText() != null && !etSurname.getText().toString().isEmpty()) {

        } else {
            tiSurname.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etFatherName.getText() != null && !etFatherName.getText().toString().isEmpty()) {

        } else {
            tiFatherName.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etNameLatin.getText() != null && !etNameLatin.getText().toString().isEmpty()) {

        } else {
            tiNameLatin.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etSurnameLatin.getText() != null && !etSurnameLatin.getText().toString().isEmpty()) {

        } else {
            tiSurnameLatin.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etSmsStatus.getText() != null && !etSmsStatus.getText().toString().isEmpty()) {

        } else {
            tiSmsStatus.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etPhone.getText() != null && !etPhone.getText().toString().isEmpty()) {

            // Fifteen characters is the full "+7-XXX-XXX-XXXX" form that the phone watcher builds.
            if (etPhone.getText().length() != 15) {
                tiPhone.setError(getResources().getString(R.string.title_booking_path));
                result = false;
            }
        } else {
            tiPhone.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        // A second delivery check that sets no error label; the earlier check already marks the
        // field.
        if (etDeliveryType.getText() != null && !etDeliveryType.getText().toString().isEmpty()) {

        } else {
            result = false;
        }
        if (etAttachDocFront.getText() != null && !etAttachDocFront.getText().toString().isEmpty()) {

        } else {
            tiAttachDocFront.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }
        if (etAttachDocBack.getText() != null && !etAttachDocBack.getText().toString().isEmpty()) {

        } else {
            tiAttachDocBack.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etBirthDate.getText() != null && !etBirthDate.getText().toString().isEmpty()) {

        } else {
            tiBirthDate.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etResidency.getText() != null && !etResidency.getText().toString().isEmpty()) {

        } else {
            tiResidency.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etSecretCode.getText() != null && !etSecretCode.getText().toString().isEmpty()) {

        } else {
            tiSecretCode.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etDocType.getText() != null && !etDocType.getText().toString().isEmpty()) {

        } else {
            tiDocType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etDocNumber.getText() != null && !etDocNumber.getText().toString().isEmpty()) {

        } else {
            tiDocNumber.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etCardPickupDep.getText() != null && !etCardPickupDep.getText().toString().isEmpty()) {

        } else {
            tiCardPickupDep.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        return result;
    }

    /**
     * Runs after the SMS code is confirmed, and only residents get past it. Age in whole years
     * comes from the IIN birth date, and anyone under 14 gets an error. For others it shows the
     * progress dialog, disables the send button and sends the request from prepareRequestObject;
     * if that request is null, it undoes both and shows an error.
     */
    private void buildCardOrderRequest() {

        if (isResident) {

            String iinText = etIIN.getText().toString();

            char centuryCode = iinText.toCharArray()[6];
            String century;

            // Here only digits 3 and 4 give 19; all others, 1 and 2 included, give 20. For
            // "900515300123" the result is year 1990, month 05, day 15.
            if (!String.valueOf(centuryCode).equals("3") &&
                    !String.valueOf(centuryCode).equals("4")) {
                century = "20";
                LogDog.d(String.valueOf(centuryCode));
                LogDog.d("20 Yeah");
            } else {
                century = "19";
                LogDog.d(String.valueOf(centuryCode));
                LogDog.d("19 Yeah");
            }

            int year = Integer.valueOf(century + iinText.substring(0, 2));

            LogDog.d(year);
            LogDog.d(iinText);

            String month = iinText.substring(2, 4);
            String day = iinText.substring(4, 6);

            LogDog.d(month + " " + day);
            // Years.yearsBetween counts whole years up to today, so the age reaches 14 only on
            // that birthday. A month or day in the IIN that does not form a valid date makes
            // LocalDate throw.
            Years years = Years.yearsBetween(
                    new LocalDate(
                            year,
                            Integer.valueOf(month),
                            Integer.valueOf(day)
                    ),
                    new LocalDate()
            );

            LogDog.d(years.getYears());

            if (years.getYears() < 14) {
                isOldEnough = false;
            } else {
                isOldEnough = true;
            }

            if (isOldEnough) {

                // Shown before the request is built; the null branch below dismisses it again.
                requestProgressDialog.show();
                btSendRequest.setEnabled(false);

                OrderCardRequest request = prepareRequestObject();
                if (request != null) {
                    LogDog.d("sending request");
                    presenter.sendRequestForNewCard(request);
                } else {
                    if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
                        requestProgressDialog.dismiss();
                    }
                    btSendRequest.setEnabled(true);
                    showError(getString(R.string.reciepent_info));
                    LogDog.d("request is null. not sending request");
                }
            } else {
                showError(getResources().getString(R.string.project_id));
            }

        } else {
            showError(getResources().getString(R.string.registration_resend_rule));
        }
    }

    /**
     * Copies every field into a new OrderCardRequest and checks it again, marking errors as it
     * goes. Like checkEmptyFields it keeps going after a failure, and it returns null if any check
     * failed, so it never returns a partly checked request.
     */
    private OrderCardRequest prepareRequestObject() {
        OrderCardRequest request = new OrderCardRequest();

        request.setAtm(false);

        // The profile's number is only a fallback; a non-empty phone field below replaces it.
        if (User.isAuth())
            request.setMobileNumber(User.getProfile().getMobileNumber());

        boolean result = true;
        if (!etProductType.getText().toString().equals("")) {
            // Product and card type are read from the lists by the stored picker indexes, so the
            // lists must still match the indexes chosen.
            request.setProductType(listProductTypeValue.get(iProductType));
        } else {
            tiProductType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (etDeliveryType.getText().toString().equals("")) {
            tiDeliveryType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etCardType.getText().toString().equals("")) {
            request.setCardType(listCardType.get(iCardType));
        } else {
            tiCardType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etIIN.getText().toString().equals("") && etIIN.getText().toString().length() == 12) {
            request.setIin(etIIN.getText().toString());
        } else {
            tiIIN.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etName.getText().toString().equals("")) {
            request.setFirstName(etName.getText().toString());
        } else {
            tiName.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etSurname.getText().toString().equals("")) {
            request.setLastName(etSurname.getText().toString());
        } else {
            tiSurname.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        // The patronymic is sent only when filled; leaving it empty does not by itself make this
        // method fail.
        if (!etFatherName.getText().toString().equals("")) {
            request.setMiddleName(etFatherName.getText().toString());
        }

        if (!etNameLatin.getText().toString().equals("")) {
            request.setfNameLat(etNameLatin.getText().toString());
        } else {
            tiNameLatin.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etSurnameLatin.getText().toString().equals("")) {
            request.setlNameLat(etSurnameLatin.getText().toString());
        } else {
            tiSurnameLatin.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etSmsStatus.getText().toString().equals("")) {
            // Only these two exact labels set an answer code; any other non-empty text leaves the
            // SMS answer unset without failing.
            if (etSmsStatus.getText().toString().equals("Да")) {
                request.setSmsAnswer("C_YES");
            } else {
                if (etSmsStatus.getText().toString().equals("Нет")) {
                    request.setSmsAnswer("C_NO");
                }
            }
        } else {
            tiSmsStatus.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etPhone.getText().toString().equals("")) {
            request.setMobileNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
        } else {
            tiPhone.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        // Without a stored four-character code and an SMS id the request is not built; setSmsId
        // sets both right before it calls buildCardOrderRequest.
        if (smsCode != null && smsCode.length() == 4 && smsId != null) {
            request.setSmsCode(smsCode);
            request.setSmsId(smsId);
            request.setPlatformType("POST");
        } else {
            result = false;
        }


        // The delivery code is chosen by comparing the label with the same two string resources
        // the pickup search uses; a label equal to neither sets no code.
        if (!etDeliveryType.getText().toString().isEmpty()) {
            if (etDeliveryType.getText().toString().equals(getString(R.string.qr_description))) {
                request.setDeliveryType("KAZPOST");
            } else if (etDeliveryType.getText().toString().equals(getString(R.string.qr_error))) {
                request.setDeliveryType("CLIENT");
            }
        } else {
            result = false;
        }

        if (!etAttachDocFront.getText().toString().equals("")) {
            if (supportingDocFileUri == null) {
                tiAttachDocFront.setError(getString(R.string.redirect_apartments_empty));
                result = false;
            } else {
                // The display name is set first and replaced by the encoded image once the image
                // is under the size limit.
                request.setFrontSideDoc(etAttachDocFront.getText().toString());
                try {
                    LogDog.d("etAttachDoc.getText() = " + etAttachDocFront.getText());
                    LogDog.d("etAttachDoc.getText().toString() = " + etAttachDocFront.getText().toString());

                    LogDog.d("DocFileUri = " + supportingDocFileUri);

                    String encodedFile = toBase64(supportingDocFileUri);
                    // toBase64 returns null on any decode or encode failure; turning that into an
                    // IOException sends it to the same catch that marks the field.
                    if (encodedFile == null)
                        throw new IOException("Cannot encode " + supportingDocFileUri);

                    LogDog.d("Encoded file = " + encodedFile);
                    LogDog.d("Encoded Length = " + encodedFile.length());
                    // The limit counts encoded characters. Base64.DEFAULT adds a newline after
                    // every 76 characters, so 50000 characters hold about 37,000 bytes of JPEG; a
                    // larger image fails with an error alert.
                    if (encodedFile.length() < 50000)
                        request.setFrontSideDoc(encodedFile);
                    else {
                        showError(getString(R.string.ready_txt_body));
                        result = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tiAttachDocFront.setError(getString(R.string.redirect_apartments_empty));
                    result = false;
                }
            }
        } else {
            tiAttachDocFront.setError("Обязательное поле");
            result = false;
        }
        if (!etAttachDocBack.getText().toString().equals("")) {
            if (supportingBackDocFileUri == null) {
                tiAttachDocBack.setError(getString(R.string.redirect_apartments_empty));
                result = false;
            } else {
                // For the back side, the display name goes to the file name and the encoded image
                // to the reverse side.
                request.setFileDocName(etAttachDocBack.getText().toString());
                try {
                    LogDog.d("etAttachDoc.getText() = " + etAttachDocBack.getText());
                    LogDog.d("etAttachDoc.getText().toString() = " + etAttachDocBack.getText().toString());

                    LogDog.d("DocFileUri = " + supportingBackDocFileUri);

                    String encodedFile = toBase64(supportingBackDocFileUri);
                    if (encodedFile == null)
                        throw new IOException("Cannot encode " + supportingBackDocFileUri);

                    LogDog.d("Encoded file = " + encodedFile);
                    LogDog.d("Encoded Length = " + encodedFile.length());
                    if (encodedFile.length() < 50000)
                        request.setReverseSideDoc(encodedFile);
                    else {
                        showError(getString(R.string.ready_txt_body));
                        result = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tiAttachDocBack.setError(getString(R.string.redirect_apartments_empty));
                    result = false;
                }
            }
        } else {
            tiAttachDocBack.setError("Обязательное поле");
            result = false;
        }

        if (!etBirthDate.getText().toString().isEmpty()) {
            request.setBirthday(etBirthDate.getText().toString());
        } else {
            tiBirthDate.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etResidency.getText().toString().equals("")) {
            // A non-resident fails here too, with the same message that buildCardOrderRequest
            // shows.
            if (isResident) {
                request.setResident("RESIDENT");
            } else {
                showError(getResources().getString(R.string.registration_resend_rule));
                result = false;
            }

        } else {
            tiResidency.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etSecretCode.getText().toString().equals("")) {
            // The pass phrase is sent in upper case.
            request.setPassPhrase(etSecretCode.getText().toString().toUpperCase());
        } else {
            tiSecretCode.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etDocType.getText().toString().equals("")) {
            request.setDocType(etDocType.getText().toString());
        } else {
            tiDocType.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etDocNumber.getText().toString().equals("")) {
            request.setDocNum(etDocNumber.getText().toString());
        } else {
            tiDocNumber.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (!etCardPickupDep.getText().toString().equals("")) {
            request.setDeliveryPlace(etCardPickupDep.getText().toString());
            // The index and coordinates come from the last code 4 search result; the index is sent
            // even when it is null.
            request.setDeliveryIndex(departmentIndex);
            if (latitude != null && !latitude.isEmpty())
                request.setLatitude(latitude);
            if (longitude != null && !longitude.isEmpty())
                request.setLongitude(longitude);
        } else {
            tiCardPickupDep.setError(getResources().getString(R.string.usm_student_id));
            result = false;
        }

        if (isSalaryType) {
            if (etOrgAddress.getText().toString().equals("")) {
                tiOrgAddress.setError(getResources().getString(R.string.usm_student_id));
                result = false;
            } else {
                request.setWorkPlace(etOrgAddress.getText().toString());
            }
        }

        if (result) {
            return request;
        } else
            return null;


    }

    /**
     * Hides the soft keyboard using the window token of the view that has focus; with no focused
     * view it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Decodes the file into a Bitmap, re-encodes it as JPEG at quality 100 whatever type was
     * picked, then Base64-encodes the bytes. BitmapFactory.decodeFile returns null for a file it
     * cannot decode, and the exception that follows is caught like any other, so the method
     * returns null instead of throwing.
     */
    private String toBase64(String path) throws IOException {
        String encodedBmp = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

            byte[] byteArray = output.toByteArray();
            encodedBmp = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedBmp;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of these text handlers clears its own field's error label as soon as the user edits
     * that field.
     */
    @OnTextChanged(R.id.textWhere)
    void onProductTypeChanged() {
        tiProductType.setError(null);
    }

    @OnTextChanged(R.id.textView11)
    void onCardTypeChanged() {
        tiCardType.setError(null);
    }

    @OnTextChanged(R.id.textViewSuccess)
    void onNameChanged() {
        tiName.setError(null);
    }

    @OnTextChanged(R.id.text_card_balance)
    void onSurnameChanged() {
        tiSurname.setError(null);
    }

    @OnTextChanged(R.id.textView3)
    void onFatherNameChanged() {
        tiFatherName.setError(null);
    }

    @OnTextChanged(R.id.textViewSuccessMessage)
    void onNameLatinChanged() {
        tiNameLatin.setError(null);
    }

    @OnTextChanged(R.id.text_center)
    void onSurnameLatinChanged() {
        tiSurnameLatin.setError(null);
    }

    @OnTextChanged(R.id.text_back)
    void onResidenceChanged() {
        tiResidency.setError(null);
    }

    @OnTextChanged(R.id.text_barcode)
    void onSecretCodeChanged() {
        tiSecretCode.setError(null);
    }

    @OnTextChanged(R.id.textView2)
    void onDocTypeChanged() {
        tiDocType.setError(null);
    }

    @OnTextChanged(R.id.textView19)
    void onDocNumberChanged() {
        tiDocNumber.setError(null);
    }

    @OnTextChanged(R.id.textView12)
    void onCardPickupDepChanged() {
        tiCardPickupDep.setError(null);
    }

    @OnTextChanged(R.id.textViewTitle)
    void onOrgAddressChanged() {
        tiOrgAddress.setError(null);
    }

    @NonNull
    @Override
    public OrderNewCardPresenter createPresenter() {
        // Mosby creates the presenter through this method and attaches this fragment to it as the
        // view.
        return new OrderNewCardPresenter();
    }
}
