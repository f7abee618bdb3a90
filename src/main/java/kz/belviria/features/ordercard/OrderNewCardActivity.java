/*
 * Drives a form for ordering a new payment card. It fills pick lists from string resources and
 * from the presenter, prefills the holder's names, Latin names, birth date and residency from a
 * 12-digit IIN, and lets the user attach front and back document images. Sending happens in two
 * phases. The button validates every field and asks the presenter for an activation key for the
 * phone number; setSmsId then collects a 4-digit code, and only after that does
 * buildCardOrderRequest check residency and age and pass a filled OrderCardRequest to the
 * presenter. File and delivery-place picks arrive through onActivityResult, while product codes,
 * card types and personal data arrive through the view callbacks.
 */
package kz.belviria.features.ordercard;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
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

/**
 * Acts as the view for OrderNewCardPresenter: presenter calls land in the overriding view methods
 * below, and ButterKnife wires clicks and text changes to the annotated methods once onCreate has
 * bound the layout.
 */
public class OrderNewCardActivity extends MvpActivity<OrderNewCardView, OrderNewCardPresenter> implements OrderNewCardView {

    /**
     * Static, so every instance shares the tracker last assigned in onCreate; onResume uses it, so
     * onCreate must have stored it first.
     */
    private static Tracker mTracker;

    // UI REFERENCES

    @BindView(R.id.onc_root)
    CoordinatorLayout root;

    @BindView(R.id.onc_scroll_view)
    ScrollView scrollView;

    @BindView(R.id.onc_toolbar)
    Toolbar toolbar;

    /**
     * Each TextInputLayout carries the error message for the edit text bound with the matching id
     * below; the validators set those errors and the text-change listeners at the end clear them.
     */
    @BindView(R.id.onc_ti_product)
    TextInputLayout tiProductType;
    @BindView(R.id.onc_ti_delivery_location)
    TextInputLayout tiDeliveryType;
    @BindView(R.id.onc_ti_card)
    TextInputLayout tiCardType;
    @BindView(R.id.onc_ti_iin)
    TextInputLayout tiIIN;
    @BindView(R.id.onc_ti_name)
    TextInputLayout tiName;
    @BindView(R.id.onc_ti_surname)
    TextInputLayout tiSurname;
    @BindView(R.id.onc_ti_fathername)
    TextInputLayout tiFatherName;
    @BindView(R.id.onc_ti_name_latin)
    TextInputLayout tiNameLatin;
    @BindView(R.id.onc_ti_surname_latin)
    TextInputLayout tiSurnameLatin;
    @BindView(R.id.onc_ti_residency)
    TextInputLayout tiResidency;
    @BindView(R.id.onc_ti_secret_code)
    TextInputLayout tiSecretCode;
    @BindView(R.id.onc_ti_doc_type)
    TextInputLayout tiDocType;
    @BindView(R.id.onc_ti_doc_number)
    TextInputLayout tiDocNumber;
    @BindView(R.id.onc_ti_card_pickup_dep)
    TextInputLayout tiCardPickupDep;
    @BindView(R.id.onc_ti_org_address)
    TextInputLayout tiOrgAddress;
    @BindView(R.id.onc_ti_sms)
    TextInputLayout tiSmsStatus;
    @BindView(R.id.onc_ti_phone)
    TextInputLayout tiPhone;
    @BindView(R.id.onc_ti_attach_doc_front)
    TextInputLayout tiAttachDocFront;
    @BindView(R.id.onc_ti_attach_doc_back)
    TextInputLayout tiAttachDocBack;
    @BindView(R.id.onc_ti_birth_date)
    TextInputLayout tiBirthDate;

    @BindView(R.id.onc_et_product)
    TextInputEditText etProductType;
    @BindView(R.id.onc_et_delivery_location)
    TextInputEditText etDeliveryType;
    @BindView(R.id.onc_et_card)
    TextInputEditText etCardType;
    @BindView(R.id.onc_et_iin)
    TextInputEditText etIIN;
    @BindView(R.id.onc_et_name)
    TextInputEditText etName;
    @BindView(R.id.onc_et_surname)
    TextInputEditText etSurname;
    @BindView(R.id.onc_et_fathername)
    TextInputEditText etFatherName;
    @BindView(R.id.onc_et_name_latin)
    TextInputEditText etNameLatin;
    @BindView(R.id.onc_et_surname_latin)
    TextInputEditText etSurnameLatin;
    @BindView(R.id.onc_et_residency)
    TextInputEditText etResidency;
    @BindView(R.id.onc_et_secret_code)
    TextInputEditText etSecretCode;
    @BindView(R.id.onc_et_doc_type)
    TextInputEditText etDocType;
    @BindView(R.id.onc_et_doc_number)
    TextInputEditText etDocNumber;
    @BindView(R.id.onc_et_card_pickup_dep)
    TextInputEditText etCardPickupDep;
    @BindView(R.id.onc_et_org_address)
    TextInputEditText etOrgAddress;
    @BindView(R.id.onc_et_sms)
    TextInputEditText etSmsStatus;

    @BindView(R.id.onc_et_phone)
    TextInputEditText etPhone;
    @BindView(R.id.onc_et_attach_doc_front)
    TextInputEditText etAttachDocFront;
    @BindView(R.id.onc_et_attach_doc_back)
    TextInputEditText etAttachDocBack;
    @BindView(R.id.onc_et_birth_date)
    TextInputEditText etBirthDate;

    @BindView(R.id.onc_ll_organization)
    LinearLayout organizationLayout;

    /**
     * Visible only while a file is attached; pressing one clears that side's attachment.
     */
    @BindView(R.id.onc_ib_doc_delete_front)
    ImageButton ibDeleteFront;
    @BindView(R.id.onc_ib_doc_delete_back)
    ImageButton ibDeleteBack;

    /**
     * Disabled while an order is being sent, so a second tap cannot submit twice; showError turns
     * it back on.
     */
    @BindView(R.id.onc_bt_send_request)
    Button btSendRequest;

    /**
     * Points into the SMS dialog built by setSmsId; it stays null until that dialog is first built
     * and is replaced each time the dialog is built again.
     */
    private EditText etSmsCode;

    // HELPERS
    @BindView(R.id.onc_progress_bar)
    CrystalPreloader progressBar;
    private MaterialDialog pickerDialog;
    /**
     * Non-cancellable spinner shown while the order is sent; showError, confirmRequest and the
     * null-request branch in buildCardOrderRequest dismiss it.
     */
    private ProgressDialog requestProgressDialog;

    /**
     * Parallel lists: listProductType holds the labels shown in the picker and
     * listProductTypeValue holds the keys at the same index. setProductCodes fills both together,
     * and the key at iProductType goes into the request.
     */
    private List<String> listProductType = new ArrayList<>();
    private List<String> listProductTypeValue = new ArrayList<>();
    /**
     * Parallel card-type lists filled by setCardTypes. listCardTypeValue holds the keys shown in
     * the picker and the field, and listCardType holds the values at the same index. The request
     * carries the value at iCardType.
     */
    private List<String> listCardType = new ArrayList<>();
    private List<String> listCardTypeValue = new ArrayList<>();
    /**
     * These lists are filled from string arrays in onCreate, so they are empty only if a resource
     * array is empty.
     */
    private List<String> listResidency;
    private List<String> listRegionsType;
    private List<String> listDocIssueOrg;
    private List<String> listDocType;
    private List<String> listDeliveryType;
    private List<String> listSmsNotification;

    private static final String KIRILLYC_PATTERN = "[а-яА-Я]";
    /**
     * Last full 12-character IIN entered in etIIN; setData builds the birth date from this field
     * rather than from the edit text.
     */
    private String iin = "";
    private int birthDateLength = 0;
    private FilePicker filePicker;
    private boolean isAliPicked = false;
    private boolean isOldEnough = true;
    private boolean isSalaryType = false;      // ЗП проект
    /**
     * Set by the residency picker or by setData. prepareRequestObject and buildCardOrderRequest
     * both refuse the order while it is false.
     */
    private boolean isResident = false;
    private boolean isMale = false;
    private boolean isMarried = false;
    private boolean docIssueDateIsSet = false;
    /**
     * Last character of the phone text just before an edit. The watcher uses it to keep the
     * auto-inserted dash from coming back while the user deletes. It starts as a space, so the
     * first edits are not treated as following a dash.
     */
    private String lastChar = " ";

    /**
     * Original paths of the chosen front and back images. The picker callbacks set them, the
     * delete buttons clear them, and toBase64 reads them when the request is built.
     */
    String supportingDocFileUri;
    String supportingBackDocFileUri;
    private String supportingConfFileUri;

    /**
     * Indexes chosen in the product, delivery and card pickers, used to read the matching entry of
     * the parallel key/value lists.
     */
    private int iProductType;
    private int iDeliveryType;
    private int iCardType;

    private int year;
    private int month;
    private int day;

    /**
     * Filled only when the SMS dialog accepts a 4-digit code; prepareRequestObject refuses to
     * build a request without both.
     */
    private String smsCode;
    private String smsId;

    /**
     * Extras returned by the place-search screens under request code 4, copied into the request
     * together with the delivery place.
     */
    private String departmentIndex, latitude, longitude;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is logged and the screen finishes, instead of staying open
        // with a half-built form.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_new_card);

            // Must run before any bound view is touched; every @BindView field is null until this
            // call.
            ButterKnife.bind(this);

            setSupportActionBar(toolbar);
            // Obtain the shared Tracker instance.
            AppContext application = (AppContext) getApplication();
            mTracker = application.getDefaultTracker();

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title comes from the launching intent's "title" extra.
                actionBar.setTitle(getIntent().getStringExtra("title"));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            listResidency = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_residency)));
            listDocType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_document_types)));
            listRegionsType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_birth_regions)));
            listDocIssueOrg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_issue_org)));
            listDeliveryType = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_delivery_types)));
            listSmsNotification = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.onc_sms_notification)));

            // Default delivery type. cardPickupDepTextClicked, confirmRequest and
            // prepareRequestObject compare the field's text with this same string resource.
            etDeliveryType.setText(R.string.onc_delivery_dep);
            requestProgressDialog = new ProgressDialog(this);
            requestProgressDialog.setMessage(getString(R.string.onc_sending_request));
            // Back presses and outside touches cannot dismiss it, so only showError,
            // confirmRequest or the null-request path in buildCardOrderRequest closes it.
            requestProgressDialog.setCancelable(false);
            requestProgressDialog.setCanceledOnTouchOutside(false);

            // Asks for the product list; the answer lands in setProductCodes, which fills the
            // product picker.
            presenter.getProductCodes();

            // Prefilling the IIN fires iinTextChanged through the bound text listener, so a stored
            // 12-digit IIN also triggers loadUserData and sets the iin field.
            if (User.getProfile().getIin() != null)
                etIIN.setText(User.getProfile().getIin());

            // The card type field stays disabled until setCardTypes finds more than one type for
            // the chosen product.
            etCardType.setEnabled(false);

            // Drops an inserted chunk whenever it appears as one contiguous run in the
            // Latin-letters, digits and space string, so single typed Latin letters, digits and
            // spaces are rejected; returning null keeps the input as typed. A pasted "ab" is
            // dropped, while "ba" is not a substring and passes.
            InputFilter filter = (source, start, end, dest, dstart, dend) -> {
                if (source != null && "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ 1234567890".contains("" + String.valueOf(source))) {
                    return "";
                }
                return null;
            };
            etSecretCode.setFilters(new InputFilter[]{filter});


            // When the empty phone field gains focus, it is seeded with the prefix "+7-". That
            // prefix is three characters long, and the dash positions in the watcher below count
            // from it.
            etPhone.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (etPhone.getText().length() <= 0) {
                        if (etPhone.getText().length() >= 0) {
                            etPhone.setText("+7-");
                        }
                    }
                }
            });

            // Inserts dashes as digits are typed. From "+7-" (length 3), typing 701 reaches length
            // 6 and a dash is appended, giving "+7-701-". Three more digits reach length 10 and
            // get another dash. Four more give the 15-character form that checkEmptyFields
            // requires.
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    // Records the character that is last before the edit, so onTextChanged can
                    // tell when the user is deleting back past a dash.
                    int length = etPhone.getText().toString().length();
                    if (length > 1)
                        lastChar = etPhone.getText().toString().substring(length - 1);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    int length = etPhone.getText().toString().length();
                    Log.d("LENGTH", "" + length);
                    // If the text ended with a dash before this change, as when backspacing from
                    // "+7-701-" to "+7-701", no dash is appended, so the user can delete it. The
                    // append itself re-enters this watcher at length 7 or 11, which matches
                    // neither position, so it does not loop.
                    if (!lastChar.equals("-")) {
                        if (length == 6 || length == 10) {
                            etPhone.append("-");
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogDog.d("Ooops! Error! OrderNewCard!");
            Intent intent = new Intent();
            intent.putExtra("error", true);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
        setResult(Activity.RESULT_OK);

    }

    @Override
    public void onResume() {
        // Reports a screen view to analytics on every resume, using the tracker stored in
        // onCreate.
        super.onResume();
        LogDog.d("Заказать карту");
        mTracker.setScreenName("Заказать карту");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    @Override
    public OrderNewCardPresenter createPresenter() {
        return new OrderNewCardPresenter();
    }

    /**
     * Asks for JPEG or PNG first, then opens the file picker for that type. A fresh FilePicker is
     * created on each tap and kept in the field, so onActivityResult can hand the result to it.
     */
    @OnClick(R.id.onc_et_doc_front_side)
    void attachFrontSide() {

        filePicker = new FilePicker(this);

        final String[] items = {"JPEG", "PNG"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, (dialog, item) -> {

            if (item == 0)
                filePicker.setMimeType("image/jpeg");
            else
                filePicker.setMimeType("image/png");

            // The picker opens only when checkPermission finds read or write storage access
            // already granted. Otherwise the dialog just closes, and the user has to tap again
            // after answering the permission prompt.
            if (checkPermission()) {

                filePicker.setFilePickerCallback(new FilePickerCallback() {
                    @Override
                    public void onFilesChosen(List<ChosenFile> list) {
                        LogDog.d("onFilesChosen");
                        // Only the first chosen file is used. Its original path is later decoded
                        // by toBase64, and its display name fills the field that the validators
                        // check.
                        supportingDocFileUri = list.get(0).getOriginalPath();
                        etAttachDocFront.setText(list.get(0).getDisplayName());
                        ibDeleteFront.setVisibility(View.VISIBLE);
                        LogDog.d(list.get(0).getDisplayName());
                        LogDog.d(supportingDocFileUri);
                    }

                    @Override
                    public void onError(String e) {
                        LogDog.d("onError");
                        showError(e);
                    }
                });

                filePicker.pickFile();
            }

            dialog.dismiss();
        });
        builder.show();
    }

    @OnClick(R.id.onc_ib_doc_delete_front)
    void deleteSupportingDocument() {
        // Clears the path, the shown name and the delete button together, so the empty field again
        // fails the required check.
        if (supportingDocFileUri != null) {
            supportingDocFileUri = null;
            ibDeleteFront.setVisibility(View.GONE);
            etAttachDocFront.getText().clear();
        }
    }

    @OnClick(R.id.onc_ib_doc_delete_back)
    void deleteSupportingBackDocument() {
        if (supportingBackDocFileUri != null) {
            supportingBackDocFileUri = null;
            ibDeleteBack.setVisibility(View.GONE);
            etAttachDocBack.getText().clear();
        }
    }

    /**
     * Same flow as attachFrontSide, but the result fills the back-side path, field and delete
     * button.
     */
    @OnClick(R.id.onc_et_doc_back_side)
    void attachBackSide() {
        filePicker = new FilePicker(this);

        final String[] items = {"JPEG", "PNG"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, (dialog, item) -> {

            if (item == 0)
                filePicker.setMimeType("image/jpeg");
            else
                filePicker.setMimeType("image/png");


            if (checkPermission()) {

                filePicker.setFilePickerCallback(new FilePickerCallback() {
                    @Override
                    public void onFilesChosen(List<ChosenFile> list) {
                        LogDog.d("onFilesChosen");
                        supportingBackDocFileUri = list.get(0).getOriginalPath();
                        etAttachDocBack.setText(list.get(0).getDisplayName());
                        ibDeleteBack.setVisibility(View.VISIBLE);
                        LogDog.d(list.get(0).getDisplayName());
                        LogDog.d(supportingBackDocFileUri);
                    }

                    @Override
                    public void onError(String e) {
                        LogDog.d("onError");
                        showError(e);
                    }
                });

                filePicker.pickFile();
            }
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Picking a new product invalidates the card type, so the field is disabled until setCardTypes
     * answers. The picker lists labels, and the key at the same index is sent to the presenter to
     * fetch card types.
     */
    @OnClick(R.id.onc_et_product)
    void chooseTypeOfProduct() {
        etCardType.setEnabled(false);
        isAliPicked = false;
        // With no product codes loaded yet, the tap does nothing.
        if (listProductType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_product_type))
                    .items(listProductType)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etProductType.setText(listProductType.get(which));
                        presenter.getCardTypes(listProductTypeValue.get(which));
                        iProductType = which;
                        return true;
                    })
                    .show();
        }
    }

    /**
     * The picker shows listCardTypeValue entries and writes the chosen one into the field;
     * iCardType later selects the entry at the same index in listCardType for the request.
     */
    @OnClick(R.id.onc_et_card)
    void chooseTypeOfCard() {
        if (listCardTypeValue.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_card_type))
                    .items(listCardTypeValue)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etCardType.setText(listCardTypeValue.get(which));
                        iCardType = which;
                        return true;
                    })
                    .show();
        }
    }

    /**
     * Clears the IIN error on every edit. Only at exactly 12 characters does it request the
     * holder's data, remember the IIN for setData and hide the keyboard.
     */
    @OnTextChanged(R.id.onc_et_iin)
    void iinTextChanged(Editable text) {
        tiIIN.setError(null);
        if (text.length() == 12) {

            presenter.loadUserData(text.toString());
            iin = text.toString();
            etIIN.clearFocus();
            hideKeyboard();
        }
    }

    @OnClick(R.id.onc_et_residency)
    void chooseResidency() {
        if (listResidency.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_residency))
                    .items(listResidency)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etResidency.setText(listResidency.get(which));
                        // which = 0 => true
                        // which = 1 => false
                        isResident = which == 0;
                        LogDog.d("isResident = " + isResident);
                        return true;
                    })
                    .show();
        }
    }

    /**
     * prepareRequestObject later maps the chosen text to C_YES or C_NO by comparing it with two
     * fixed labels.
     */
    @OnClick(R.id.onc_et_sms)
    void chooseSmsStatus() {
        if (listSmsNotification.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.sms_notification))
                    .items(listSmsNotification)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etSmsStatus.setText(listSmsNotification.get(which));
                        return true;
                    })
                    .show();
        }
    }

    @OnClick(R.id.onc_et_doc_type)
    void chooseDocType() {
        if (listDocType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_type_of_doc))
                    .items(listDocType)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etDocType.setText(listDocType.get(which));
                        return true;
                    })
                    .show();
        }
    }

    /**
     * Picking a delivery type clears the pickup place, because a place chosen for one type is not
     * valid for the other; iDeliveryType records the index.
     */
    @OnClick(R.id.onc_et_delivery_location)
    void chooseTypeOfDelivery() {

        if (listDeliveryType.size() > 0) {
            pickerDialog = new MaterialDialog.Builder(this)
                    .title(getString(R.string.onc_delivery_type))
                    .items(listDeliveryType)
                    .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                        etDeliveryType.setText(listDeliveryType.get(which));
                        etCardPickupDep.setText("");
                        iDeliveryType = which;
                        return true;
                    })
                    .show();
        }
    }

    /**
     * Opens the house search or the department search, depending on which label the delivery field
     * holds. Both use request code 4, so onActivityResult handles their results the same way. With
     * any other text, nothing opens.
     */
    @OnClick(R.id.onc_et_card_pickup_dep)
    void cardPickupDepTextClicked() {

        if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_house))) {
            Intent searchHouseIntent = new Intent(OrderNewCardActivity.this, SearchHouseActivity.class);
            startActivityForResult(searchHouseIntent, 4);
        }

        if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_dep))) {
            Intent searchDepartmentIntent = new Intent(OrderNewCardActivity.this, SearchDepActivity.class);
            startActivityForResult(searchDepartmentIntent, 4);
        }
    }

    /**
     * First phase of sending. On a complete form, only the phone number is sent, to get an
     * activation key; the full order is built later in buildCardOrderRequest, once setSmsId has
     * the code.
     */
    @OnClick(R.id.onc_bt_send_request)
    void sendOrderNewCardRequest() {

        if (checkEmptyFields()) {

            ProcessingCardRequest request = new ProcessingCardRequest();

            // Strips the plus, the dashes and any whitespace: "+7-701-123-4567" is sent as
            // "77011234567".
            request.setPhoneNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
            presenter.sendActivationKey(request);
        } else
            showError(getString(R.string.onc_fill_all_data));
    }

    /**
     * Requests both storage permissions every time it runs, then returns whether either one is
     * granted at this moment. The answer to the request arrives later, so on a device without the
     * grant the first call returns false.
     */
    private boolean checkPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);

        return ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogDog.d("onActivityResult");

        // To check file type picker result
        if (requestCode == 7555 && resultCode == Activity.RESULT_OK) {
            // Results under this code go to the current filePicker, which then calls the callback
            // set in attachFrontSide or attachBackSide; only those methods assign filePicker.
            filePicker.submit(data);
            return;
        }

        // Results for codes 1 to 3 are only logged when they are not OK.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 2) {
            if (resultCode != Activity.RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 3) {
            if (resultCode != Activity.RESULT_OK) {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 4) {
            // Both place-search screens return here. The address fills the pickup field, and the
            // index and coordinates are kept for prepareRequestObject.
            if (resultCode == Activity.RESULT_OK) {
                etCardPickupDep.setText(data.getStringExtra("address"));
                departmentIndex = data.getStringExtra("index");
                latitude = data.getStringExtra("latitude");
                longitude = data.getStringExtra("longitude");
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // Code 5 fills the organization address, and code 6 below fills the pickup field
                // without an index or coordinates.
                etOrgAddress.setText(data.getStringExtra("address"));
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                etCardPickupDep.setText(data.getStringExtra("address"));
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        }
    }

    /**
     * Toggles the inline progress bar; GONE also frees the space it takes in the layout.
     */
    @Override
    public void showLoading(boolean isShow) {

        LogDog.d("showLoading = " + isShow);

        if (isShow)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Fills the names and birth date from the full name and the stored IIN, and sets residency
     * from the flag.
     */
    @Override
    public void setData(String fullName, boolean response) {

        CyrillicToLatinConverter.initializeDictionary();
        // Split on whitespace, the parts are read as surname, first name and, only with exactly
        // three parts, patronymic. Fewer than two parts makes names[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] names = fullName.split("\\s+");

        etName.setText(names[1]);
        etSurname.setText(names[0]);

        etNameLatin.setText(CyrillicToLatinConverter.convert(names[1]));
        etSurnameLatin.setText(CyrillicToLatinConverter.convert(names[0]));

        if (names.length == 3) {
            etFatherName.setText(names[2]);
        }

        // Builds DD.MM.YYYY from the IIN's leading YYMMDD plus its seventh digit, which picks the
        // century: 1 or 2 give 18, 3 or 4 give 19, and 5 or 6 give 20. An IIN starting 8503144
        // yields 14.03.1985. A seventh digit of 0, 7, 8 or 9 adds no century, giving 14.03.85.
        StringBuilder builder = new StringBuilder();
        builder.append(iin.substring(4, 6));
        builder.append(".");
        builder.append(iin.substring(2, 4));
        builder.append(".");
        // A non-digit seventh character makes Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf("" + iin.charAt(6))) {
            case 1:
            case 2:
                builder.append("18");
                break;
            case 3:
            case 4:
                builder.append("19");
                break;
            case 5:
            case 6:
                builder.append("20");
                break;
        }
        builder.append(iin.substring(0, 2));
        etBirthDate.setText(builder);
        // The response flag overrides any earlier choice in the residency picker.
        isResident = response;
        if (isResident)
            etResidency.setText(getString(R.string.onc_resident));
        else
            etResidency.setText(getString(R.string.onc_not_resident));

    }

    /**
     * Every error path ends here. It re-enables the send button and closes the request spinner
     * before showing the alert, so the form is usable again.
     */
    @Override
    public void showError(String message) {

        LogDog.d("showError = " + message);

        btSendRequest.setEnabled(true);

        if (requestProgressDialog != null && requestProgressDialog.isShowing())
            requestProgressDialog.dismiss();

        Alerter.create(this)
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();

    }

    /**
     * Only logs; house results are not shown on this screen.
     */
    @Override
    public void showResults(List<HouseAddress> houseAddresses) {

        LogDog.d("OrderNewCardActivity -> showResults");

    }

    /**
     * Only logs; departments are not shown on this screen.
     */
    @Override
    public void showDepartments(List<Department> departments) {

        LogDog.d("OrderNewCardActivity -> showDepartments");

    }

    /**
     * On success, shows the confirmation layout that matches the delivery label and finishes the
     * screen when OK is pressed; if the field holds neither label, no dialog appears. A failure
     * goes through showError, which restores the send button.
     */
    @Override
    public void confirmRequest(boolean success) {

        LogDog.d("confirmRequest");

        if (requestProgressDialog != null && requestProgressDialog.isShowing()) {
            requestProgressDialog.dismiss();
        }

        if (success) {

            if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_house))) {
                new MaterialDialog.Builder(this)
                        .customView(R.layout.order_new_card_success_delivery_home, true)
                        .positiveText(R.string.ok)
                        .onPositive((dialog, which) -> finish())
                        .show();
            }

            if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_dep)))
                new MaterialDialog.Builder(this)
                        .customView(R.layout.order_new_card_success_delivery_kazpost, true)
                        .positiveText(R.string.ok)
                        .onPositive((dialog, which) -> finish())
                        .show();

        } else {

            showError(getString(R.string.onc_request_failed));

        }
    }

    /**
     * Appends each key/label pair to the two parallel product lists without clearing them, so a
     * repeated call adds the entries again.
     */
    @Override
    public void setProductCodes(List<SimpleKeyValueObject> responseList) {

        for (SimpleKeyValueObject codeModel : responseList) {
            listProductType.add(codeModel.getValue());
            listProductTypeValue.add(codeModel.getKey());
        }

    }

    /**
     * Replaces the card types for the newly chosen product. When there is exactly one type, it is
     * filled in and the field stays disabled; with more, the field opens for the pick.
     */
    @Override
    public void setCardTypes(List<SimpleKeyValueObject> responseList) {

        listCardType.clear();
        listCardTypeValue.clear();
        // Reset so that a single-type answer is read at index 0 in prepareRequestObject.
        iCardType = 0;

        for (SimpleKeyValueObject codeModel : responseList) {
            listCardType.add(codeModel.getValue());
            listCardTypeValue.add(codeModel.getKey());
        }

        if (listCardTypeValue.size() == 1) {
            etCardType.setEnabled(false);
            etCardType.setText(listCardTypeValue.get(0));
        } else {
            etCardType.setText("");
            etCardType.setEnabled(true);
        }

    }

    /**
     * Second phase of sending: shows a non-cancellable dialog that asks for the code sent to the
     * phone. Because autoDismiss is off, OK closes it only when exactly 4 characters were entered,
     * after storing the code and the status's SMS id and building the order. With any other
     * length, OK does nothing and the dialog stays open.
     */
    @Override
    public void setSmsId(ProcessingCardSettingsStatus status) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(R.layout.item_order_card_sms, false)
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog1, which) -> {

                    if (etSmsCode != null) {
                        if (etSmsCode.getText().toString().length() == 4) {
                            smsCode = etSmsCode.getText().toString();
                            smsId = status.getSmsId();
                            buildCardOrderRequest();
                            dialog1.dismiss();
                        }
                    }

                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .build();

        // The custom view's widgets are looked up after build and before show, so etSmsCode is set
        // by the time the OK callback reads it.
        TextView view = dialog.getCustomView().findViewById(R.id.tv_sms_number_message);
        etSmsCode = dialog.getCustomView().findViewById(R.id.onc_et_sms_code);
        // The message shows the number with dashes and whitespace removed but the plus kept, for
        // example +77011234567.
        view.setText(getString(R.string.onc_sms_enter_message, etPhone.getText().toString().replace("-", "").replaceAll("\\s+", "")));

        dialog.show();
    }

    /**
     * Checks residency, then age from the IIN, and only then builds and sends the order.
     * Non-residents and holders under 14 get an error alert, and nothing is sent.
     */
    private void buildCardOrderRequest() {

        if (isResident) {
            int year;
            String iin = etIIN.getText().toString();
            char[] provider = iin.toCharArray();
            // The 7th IIN digit tells the birth century
            if (String.valueOf(provider[6]).equals("3") || String.valueOf(provider[6]).equals("4")) {
                // Only 3 or 4 give the 19 prefix; every other digit gives 20.
                year = 19;
                LogDog.d(String.valueOf(provider[6]));
                LogDog.d("19 Yeah");

            } else {
                year = 20;
                LogDog.d(String.valueOf(provider[6]));
                LogDog.d("20 Yeah");

            }
            // Joins the century and the IIN's first two digits: century 19 with 85 gives 1985.
            year = Integer.valueOf(year + "" + iin.substring(0, 2));
            LogDog.d(year);
            LogDog.d(iin);
            String month = iin.substring(2, 4);
            String day = iin.substring(4, 6);
            LogDog.d(month + " " + day);
            Years age;
            // Month and day come from the IIN's MMDD, and an impossible month or day makes Joda's
            // LocalDate throw. Years.yearsBetween counts whole years up to today, so someone who
            // turns 14 tomorrow still counts as 13.
            age = Years.yearsBetween(new LocalDate(year, Integer.valueOf(month), Integer.valueOf(day)), new LocalDate());
            LogDog.d(age.getYears());

            if (age.getYears() < 14) {
                isOldEnough = false;
            } else {
                isOldEnough = true;
            }

            if (isOldEnough) {
                // The spinner and the button lock go on before the request is built, so the null
                // branch below must undo both.
                requestProgressDialog.show();
                btSendRequest.setEnabled(false);

                // prepareRequestObject returns null whenever any field fails, after marking the
                // failing fields.
                OrderCardRequest request = prepareRequestObject();
                if (request != null) {
                    LogDog.d("SW " + request.getSmsId());
                    LogDog.d("sending request");
                    presenter.sendRequestForNewCard(request);
                } else {

                    if (requestProgressDialog != null && requestProgressDialog.isShowing())
                        requestProgressDialog.dismiss();

                    btSendRequest.setEnabled(true);
                    showError(getString(R.string.onc_fill_all_data));
                    LogDog.d("request is null. not sending request");
                }
            } else {
                showError(getResources().getString(R.string.onc_adults_only));
            }
        } else {
            showError(getResources().getString(R.string.onc_residency_only));
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all missing fields get their
     * error at once. Returns false if any field is empty, the IIN is not 12 characters, or the
     * phone is not in the 15-character dashed form.
     */
    private boolean checkEmptyFields() {
        boolean isNotNull = true;

        if (etProductType.getText() == null || etProductType.getText().toString().isEmpty()) {
            tiProductType.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etDeliveryType.getText() == null || etDeliveryType.getText().toString().isEmpty()) {
            tiDeliveryType.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etCardType.getText() == null || etCardType.getText().toString().isEmpty()) {
            tiCardType.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etIIN.getText() == null || etIIN.getText().toString().isEmpty()) {
            tiIIN.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        } else if (!(etIIN.getText().toString().length() == 12)) {
            // Any non-empty IIN whose length is not 12 gets its own message instead of the
            // required-field one.
            tiIIN.setError(getResources().getString(R.string.iin_error));
            isNotNull = false;
        }

        if (etName.getText() == null || etName.getText().toString().isEmpty()) {
            tiName.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etSurname.getText() == null || etSurname.getText().toString().isEmpty()) {
            tiSurname.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etFatherName.getText() == null || etFatherName.getText().toString().isEmpty()) {
            tiFatherName.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etNameLatin.getText() == null || etNameLatin.getText().toString().isEmpty()) {
            tiNameLatin.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etSurnameLatin.getText() == null || etSurnameLatin.getText().toString().isEmpty()) {
            tiSurnameLatin.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etSmsStatus.getText() == null || etSmsStatus.getText().toString().isEmpty()) {
            tiSmsStatus.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etPhone.getText() == null || etPhone.getText().toString().isEmpty()) {
            tiPhone.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        } else if (!(etPhone.getText().length() == 15)) {
            // 15 is the length of the fully dashed form +7-XXX-XXX-XXXX built by the phone
            // watcher.
            tiPhone.setError(getResources().getString(R.string.phone_error));
            isNotNull = false;
        }

        // Repeats the delivery check without setting an error, so it gives the same result as the
        // earlier check.
        if (etDeliveryType.getText() == null || etDeliveryType.getText().toString().isEmpty()) {
            isNotNull = false;
        }

        if (etAttachDocFront.getText() == null || etAttachDocFront.getText().toString().isEmpty()) {
            tiAttachDocFront.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etAttachDocBack.getText() == null || etAttachDocBack.getText().toString().isEmpty()) {
            tiAttachDocBack.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etBirthDate.getText() == null || etBirthDate.getText().toString().isEmpty()) {
            tiBirthDate.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etResidency.getText() == null || etResidency.getText().toString().isEmpty()) {
            tiResidency.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etSecretCode.getText() == null || etSecretCode.getText().toString().isEmpty()) {
            tiSecretCode.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etDocType.getText() == null || etDocType.getText().toString().isEmpty()) {
            tiDocType.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etDocNumber.getText() == null || etDocNumber.getText().toString().isEmpty()) {
            tiDocNumber.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        if (etCardPickupDep.getText() == null || etCardPickupDep.getText().toString().isEmpty()) {
            tiCardPickupDep.setError(getResources().getString(R.string.required_field));
            isNotNull = false;
        }

        return isNotNull;
    }

    /**
     * Validates the form again and copies each field into an OrderCardRequest, marking each
     * failing field; if anything failed, it shows one summary error and returns null. It also
     * requires the SMS code and id from setSmsId, attached images that encode within the size
     * limit, and residency.
     */
    private OrderCardRequest prepareRequestObject() {

        OrderCardRequest request = new OrderCardRequest();

        boolean isFilled = true;

        request.setAtm(false);
        // The profile's number is a fallback; a non-empty phone field below overwrites it.
        if (User.isAuth()) {
            request.setMobileNumber(User.getProfile().getMobileNumber());
        }

        // Sends the key at the picked index, not the label shown in the field.
        if (!etProductType.getText().toString().equals(""))
            request.setProductType(listProductTypeValue.get(iProductType));
        else {
            tiProductType.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (etDeliveryType.getText().toString().equals("")) {
            tiDeliveryType.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // The empty-list check keeps get(iCardType) from throwing when no card types have arrived.
        if (!etCardType.getText().toString().equals("") && !listCardType.isEmpty())
            request.setCardType(listCardType.get(iCardType));
        else {
            tiCardType.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etIIN.getText().toString().equals("") && etIIN.getText().toString().length() == 12) {
            request.setIin(etIIN.getText().toString());
        } else {
            tiIIN.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etName.getText().toString().equals(""))
            request.setFirstName(etName.getText().toString());
        else {
            tiName.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etSurname.getText().toString().equals(""))
            request.setLastName(etSurname.getText().toString());
        else {
            tiSurname.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etFatherName.getText().toString().equals(""))
            request.setMiddleName(etFatherName.getText().toString());
        else {
            tiFatherName.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etNameLatin.getText().toString().equals(""))
            request.setfNameLat(etNameLatin.getText().toString());
        else {
            tiNameLatin.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etSurnameLatin.getText().toString().equals(""))
            request.setlNameLat(etSurnameLatin.getText().toString());
        else {
            tiSurnameLatin.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // Text matching the first label maps to C_YES and the second to C_NO; any other non-empty
        // text sets no answer and does not fail the check.
        if (!etSmsStatus.getText().toString().equals("")) {
            if (etSmsStatus.getText().toString().equals("Да")) {
                request.setSmsAnswer("C_YES");
            } else if (etSmsStatus.getText().toString().equals("Нет")) {
                request.setSmsAnswer("C_NO");
            }
        } else {
            tiSmsStatus.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etPhone.getText().toString().equals("")) {
            // Same stripping as the activation-key request, so both phases send the same digits.
            request.setMobileNumber(etPhone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+", ""));
        } else {
            tiPhone.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // The code and id exist only after the SMS dialog accepted a 4-digit code. Without them
        // the request fails, with only the summary error and no field marked.
        if (!(smsCode == null) && smsCode.length() == 4) {
            if (smsId != null) {
                request.setSmsCode(smsCode);
                request.setSmsId(smsId);
                // The POST platform type is set only together with the SMS data.
                request.setPlatformType("POST");
            } else {
                isFilled = false;
            }
        } else {
            isFilled = false;
        }

        if (etDeliveryType.getText().toString().isEmpty())
            isFilled = false;
        else {
            // The two delivery labels map to KAZPOST and CLIENT; any other text leaves the
            // delivery type unset.
            if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_dep)))
                request.setDeliveryType("KAZPOST");
            if (etDeliveryType.getText().toString().equals(getString(R.string.onc_delivery_house)))
                request.setDeliveryType("CLIENT");
        }

        // A name in the field with no stored path means the pick did not produce a usable file.
        if (!etAttachDocFront.getText().toString().equals("")) {
            if (supportingDocFileUri == null) {
                tiAttachDocFront.setError(getString(R.string.onc_incorrect_file_type));
                isFilled = false;
            } else {
                // The display name is set first and replaced by the encoded image when it fits the
                // limit; if it does not fit, the request is discarded anyway.
                request.setFrontSideDoc(etAttachDocFront.getText().toString());

                try {
                    LogDog.d("etAttachDoc.getText() = " + etAttachDocFront.getText());
                    LogDog.d("etAttachDoc.getText().toString() = " + etAttachDocFront.getText().toString());
                    LogDog.d("DocFileUri = " + supportingDocFileUri);
                    String encodedFile = toBase64(supportingDocFileUri);
                    LogDog.d("Encoded file = " + encodedFile);
                    LogDog.d("Encoded Length = " + encodedFile.length());
                    // The limit counts Base64 characters. Base64.DEFAULT wraps lines every 76
                    // characters, giving 77 characters per 57 bytes, so 50000 characters hold
                    // about 50000 / 77 × 57 ≈ 37,000 bytes of JPEG.
                    if (encodedFile.length() < 50000) {
                        request.setFrontSideDoc(encodedFile);
                    } else {
                        showError(getString(R.string.onc_docs_big_file));
                        isFilled = false;
                    }
                } catch (IOException e) {
                    // An undecodable file is reported on its field rather than crashing the
                    // screen.
                    e.printStackTrace();
                    tiAttachDocFront.setError(getString(R.string.onc_incorrect_file_type));
                    isFilled = false;
                }
            }
        } else {
            tiAttachDocFront.setError("Обязательное поле");
            isFilled = false;
        }

        if (!etAttachDocBack.getText().toString().equals("")) {
            if (supportingBackDocFileUri == null) {
                tiAttachDocBack.setError(getString(R.string.onc_incorrect_file_type));
                isFilled = false;
            } else {
                // The back side's display name goes into the file-name field, while its encoding
                // goes into the reverse-side field.
                request.setFileDocName(etAttachDocBack.getText().toString());

                try {

                    LogDog.d("etAttachDoc.getText() = " + etAttachDocBack.getText());
                    LogDog.d("etAttachDoc.getText().toString() = " + etAttachDocBack.getText().toString());
                    LogDog.d("DocFileUri = " + supportingBackDocFileUri);
                    String encodedFile = toBase64(supportingBackDocFileUri);
                    LogDog.d("Encoded file = " + encodedFile);
                    LogDog.d("Encoded Length = " + encodedFile.length());
                    if (encodedFile.length() < 50000) {
                        request.setReverseSideDoc(encodedFile);
                    } else {
                        showError(getString(R.string.onc_docs_big_file));
                        isFilled = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    tiAttachDocBack.setError(getString(R.string.onc_incorrect_file_type));
                    isFilled = false;
                }
            }
        } else {
            tiAttachDocBack.setError("Обязательное поле");
            isFilled = false;
        }

        // The birth date is sent as it appears in the field; setData writes it in DD.MM.YYYY form.
        if (!etBirthDate.getText().toString().isEmpty()) {
            request.setBirthday(etBirthDate.getText().toString());
        } else {
            tiBirthDate.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // A non-resident fails here as well, with its own alert shown before the summary error.
        if (!etResidency.getText().toString().equals("")) {
            if (isResident)
                request.setResident("RESIDENT");
            else {
                showError(getResources().getString(R.string.onc_residency_only));
                isFilled = false;
            }
        } else {
            tiResidency.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // The pass phrase is sent in upper case; the input filter has already dropped typed Latin
        // letters, digits and spaces.
        if (!etSecretCode.getText().toString().equals(""))
            request.setPassPhrase(etSecretCode.getText().toString().toUpperCase());
        else {
            tiSecretCode.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etDocType.getText().toString().equals(""))
            request.setDocType(etDocType.getText().toString());
        else {
            tiDocType.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        if (!etDocNumber.getText().toString().equals(""))
            request.setDocNum(etDocNumber.getText().toString());
        else {
            tiDocNumber.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // The index and coordinates come from the last place-search result under code 4 and may be
        // null for places set otherwise; null or empty coordinates are left out of the request.
        if (!etCardPickupDep.getText().toString().equals("")) {
            request.setDeliveryPlace(etCardPickupDep.getText().toString());
            request.setDeliveryIndex(departmentIndex);
            if (!(latitude == null) && !latitude.isEmpty()) {
                request.setLatitude(latitude);
            }

            if (!(longitude == null) && !longitude.isEmpty()) {
                request.setLongitude(longitude);
            }
        } else {
            tiCardPickupDep.setError(getResources().getString(R.string.required_field));
            isFilled = false;
        }

        // All failures lead to one summary alert, and showError also unlocks the send button.
        if (!isFilled) {
            showError(getString(R.string.onc_fill_all_data));
            return null;
        } else {
            return request;
        }
    }

    /**
     * Hides the soft keyboard only when a view still has focus, because the window token comes
     * from that view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Decodes any picked image and re-encodes it as JPEG at quality 100, so PNG picks are also
     * sent as JPEG. Failures are rethrown as IOException.
     */
    private String toBase64(String filePath) throws IOException {
        String encodedFile = null;
        try {
            // decodeFile returns null for a file it cannot decode; the compress call then throws,
            // and the catch turns that into an IOException.
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail and gives the largest output, which the
            // 50000-character check in prepareRequestObject then limits.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();
            encodedFile =  Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        return encodedFile;
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These listeners clear a field's error as soon as its text changes, so marks left by
     * checkEmptyFields or prepareRequestObject disappear as the user corrects them; text set by
     * the pickers and setData clears them too.
     */
    @OnTextChanged(R.id.onc_et_product)
    void onProductTypeChanged() {
        tiProductType.setError(null);
    }

    @OnTextChanged(R.id.onc_et_card)
    void onCardTypeChanged() {
        tiCardType.setError(null);
    }

    @OnTextChanged(R.id.onc_et_name)
    void onNameChanged() {
        tiName.setError(null);
    }

    @OnTextChanged(R.id.onc_et_surname)
    void onSurnameChanged() {
        tiSurname.setError(null);
    }

    @OnTextChanged(R.id.onc_et_fathername)
    void onFatherNameChanged() {
        tiFatherName.setError(null);
    }

    @OnTextChanged(R.id.onc_et_name_latin)
    void onNameLatinChanged() {
        tiNameLatin.setError(null);
    }

    @OnTextChanged(R.id.onc_et_surname_latin)
    void onSurnameLatinChanged() {
        tiSurnameLatin.setError(null);
    }

    @OnTextChanged(R.id.onc_et_residency)
    void onResidenceChanged() {
        tiResidency.setError(null);
    }

    @OnTextChanged(R.id.onc_et_secret_code)
    void onSecretCodeChanged() {
        tiSecretCode.setError(null);
    }

    @OnTextChanged(R.id.onc_et_doc_type)
    void onDocTypeChanged() {
        tiDocType.setError(null);
    }

    @OnTextChanged(R.id.onc_et_doc_number)
    void onDocNumberChanged() {
        tiDocNumber.setError(null);
    }

    @OnTextChanged(R.id.onc_et_card_pickup_dep)
    void onCardPickupDepChanged() {
        tiCardPickupDep.setError(null);
    }

    /**
     * The organization address is filled under request code 5 in onActivityResult.
     */
    @OnTextChanged(R.id.onc_et_org_address)
    void onOrgAddressChanged() {
        tiOrgAddress.setError(null);
    }
}
