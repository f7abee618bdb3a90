/*
 * Runs the account tab. It shows the signed-in user's login, full name and avatar, plus a list of
 * editable profile rows drawn by FifthTabViewRenderer. A tap on a row is routed by the row's
 * position to an edit dialog or to another screen. Each edit is sent to the inherited presenter as
 * a UserJSON carrying the login and the one changed field. The presenter answers through the
 * TabView callbacks, mainly setData, setAvatar, showLoading, showError and
 * startPhoneChangeActivity. Activities started for a result come back through onActivityResult,
 * matched by the request codes 1, 4, 6 and 7555.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kevalpatel2106.fingerprintdialog.AuthenticationCallback;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.tapadoo.alerter.Alerter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.ChangeAddressActivity;
import kz.belviria.features.auth.profile.PhoneChangeActivity;
import kz.belviria.features.auth.profile.pojo.UserJSON;
import kz.belviria.features.auth.welcome.WelcomeActivity;
import kz.belviria.features.contacts.ContactsActivity;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.payment.card.CardsActivity;
import kz.belviria.features.payment.cardinfo.CardInfoActivity;
import kz.belviria.features.payment.security.SecurityActivity;
import kz.belviria.features.payment.security.SecurityActivity2;
import kz.belviria.features.payment.wallet.WalletActivity;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.settings.SettingsActivity;
import kz.belviria.features.telegram.Telegram;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.Address;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabPresenter;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.fifth.FifthTabViewRenderer;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Acts as the TabView for the inherited presenter, but only the profile-related callbacks have
 * bodies; the mail, payment and tracking callbacks further down are empty.
 */
public class FifthTabFragment extends TabMaterialFragment implements TabView {

    /**
     * ButterKnife fills these views in onCreateView, so they can only be used from onViewCreated
     * onward.
     */
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.progress_bar) CrystalPreloader crystalPreloader;
    @BindView(R.id.app_version) TextView appVersion;
    @BindView(R.id.login) TextView username;
    @BindView(R.id.fio) TextView fio;
    @BindView(R.id.avatar) ImageView avatar;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onViewCreated with the single FifthTabModel renderer; setData fills it with the
     * profile rows.
     */
    private RendererRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * Static, so every instance shares the tracker of the most recently created fragment; onCreate
     * must run before onResume reads it.
     */
    private static Tracker mTracker;

    /**
     * Supplies an empty argument Bundle, because the fragment reads no arguments.
     */
    public static FifthTabFragment newInstance() {
        Bundle args = new Bundle();

        FifthTabFragment fragment = new FifthTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the host activity's Application to be AppContext, which is the holder of
        // the default analytics tracker.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_fifth_tab_main, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a screen-view hit on every resume, so going back to this tab counts again.
        LogDog.d("Setting screen name: " + "Вкладка: Аккаунт");
        mTracker.setScreenName("Вкладка: Аккаунт");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The host activity's intent can carry an address chosen elsewhere. When the addressIndex
        // extra is present, that address is turned into a change request.
        Intent intent = getActivity().getIntent();
        String index = intent.getStringExtra("addressIndex");

        if (index != null) {
            try {
                String addressIndex = intent.getStringExtra("addressIndex");
                String addressDescription = intent.getStringExtra("addressDescription");
                String addressAts = intent.getStringExtra("addressAts");
                // The serialized Address supplies every field copied below; if it is absent, the
                // next getter throws and the catch skips the change.
                Address address = (Address) intent.getSerializableExtra("address");

                LogDog.d("1 " + getActivity().getIntent().getStringExtra("flat"));
                LogDog.d("2 " + address.getFlat());
                LogDog.d("3 " + address.toString());

                KazpostPlaceFullAddress fullAddress = new KazpostPlaceFullAddress();

                fullAddress.setAts(address.getAts());
                fullAddress.setGeonim(address.getGeonim());
                fullAddress.setBuilding(address.getBuilding());
                fullAddress.setOldPostcode(address.getOldPostcode());
                fullAddress.setPostcode(address.getPostcode());
                fullAddress.setRka(address.getRka());
                fullAddress.setFlat(address.getFlat());
                fullAddress.setRegion(address.getRegion());
                // The id is the id of the profile's current address, so the presenter edits that
                // record and does not create a new one; a profile without an address throws here
                // and the change is skipped.
                fullAddress.setId(User.getProfile().getAddress().getId());

                // Any exception in the block above ends this attempt silently, so changeAddress
                // runs only when every step succeeded.
                presenter.changeAddress(fullAddress);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);

        // Shows a fixed version label; it is not read from the package.
        appVersion.setText("v 2.5.5");

        // The adapter and its renderer must exist before presenter.initInfo runs, because the
        // presenter answers through setData, which uses mRecyclerViewAdapter.
        mRecyclerViewAdapter = new RendererRecyclerViewAdapter();
        // mListener receives the renderer's row taps and dispatches them by position.
        mRecyclerViewAdapter.registerRenderer(new FifthTabViewRenderer(FifthTabModel.TYPE, getActivity(), mListener));
        recyclerView.setAdapter(mRecyclerViewAdapter);

        // A missing profile sends the user back to the welcome screen and skips the rest of the
        // setup.
        try {
            username.setText(User.getProfile().getLogin() + "@mailservice.example");
        } catch (NullPointerException e) {
            logout();
            return;
        }

        try {
            fio.setText(User.getProfile().getFullName());
        } catch (NullPointerException e) {
            logout();
            return;
        }

        // Loads the profile rows and avatar; the results arrive through setData and setAvatar.
        presenter.initInfo();

        // The swipe spinner is hidden at once; any loading indicator for the reload comes from
        // showLoading through the presenter.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            presenter.initInfo();
        });

    }

    /**
     * Handles only rows whose model is editable. Positions 1 to 14 map to the actions below; any
     * other position does nothing. For example, a tap on an editable row at position 7 starts
     * ChangeAddressActivity with request code 4.
     */
    private final FifthTabViewRenderer.Listener mListener = fifthTabModel -> {
        if (fifthTabModel.getEditable()) {
            switch (fifthTabModel.getPosition()) {
                case 1:
                    showLastnameDialog(fifthTabModel);
                    break;
                case 2:
                    showFirstnameDialog(fifthTabModel);
                    break;
                case 3:
                    showMiddlenameDialog(fifthTabModel);
                    break;
                case 4:
                    showBirthdayDialog(fifthTabModel);
                    break;
                case 5:
                    showPhoneDialog(fifthTabModel);
                    break;
                case 6:
                    showIINDialog(fifthTabModel);
                    break;
                case 7:
                    showAddressDialog(fifthTabModel);
                    break;
                case 8:
                    showCards();
                    break;
                case 9:
                    startActivity(new Intent(getActivity(), ContactsActivity.class));
                    break;
                case 10:
                    Telegram.integrate(getActivity());
                    break;
                case 11:
                    showCardInfo();
                    break;
                case 12:
                    showWallet();
                    break;
                case 13:
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    break;
                case 14:
                    showEmployeeNumberDialog(fifthTabModel);
                    break;
            }
        }
    };

    /**
     * Request code for PhoneChangeActivity; onActivityResult compares against a local variable
     * holding the same value 6.
     */
    private final int RESULT_CHANGE_MOBILE = 6;

    @Override
    public void startPhoneChangeActivity(Long mobile) {

        LogDog.d("PHONE " + mobile);

        Intent intent = new Intent(getActivity(), PhoneChangeActivity.class);
        intent.putExtra("phone", String.valueOf(mobile));
        startActivityForResult(intent, RESULT_CHANGE_MOBILE);

    }

    @Override
    public void setData(List<FifthTabModel> fifthTabModelList) {

        // Replaces the adapter's items, then signals a change over the range that starts at
        // position 4.
        mRecyclerViewAdapter.setItems(fifthTabModelList);
        mRecyclerViewAdapter.notifyItemRangeChanged(4, fifthTabModelList.size() - 1);

    }

    @Override
    public void setAvatar(String login, boolean withLoading) {
        // The avatar URL comes from the login as a query parameter; it is used only when login is
        // not null.
        String URL = "https://mailservice.example/mail-app/public/getAccountAvatar?username=" + login;

        if (login != null) {

            LogDog.d("has profile photo");

            if (withLoading) {
                showLoading(true);
            }

            // MemoryPolicy.NO_CACHE makes Picasso skip its memory cache when reading and when
            // storing, so a new photo shows after an upload instead of the old bitmap.
            Picasso.with(getActivity())
                    .load(URL)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(avatar, new Callback() {
                        // Both outcomes hide the preloader; with withLoading false, the preloader
                        // is hidden anyway when loading ends.
                        @Override
                        public void onSuccess() {
                            LogDog.d("Picasso onSuccess");
                            showLoading(false);
                        }

                        @Override
                        public void onError() {
                            LogDog.d("Picasso onError");
                            showLoading(false);
                        }
                    });

        } else {
            LogDog.d("Doesn't have profile photo");
            // Without a login, the default profile drawable replaces whatever image was there.
            avatar.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nav_profile));
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Uses GONE rather than INVISIBLE, so the hidden preloader takes no space in the layout.
        if (show) {
            crystalPreloader.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // Used for success notices as well as errors, for example the phone-changed message in
        // onActivityResult.
        Alerter.create(getActivity())
                .setText(message)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    /**
     * Bound to the cards layout and also called for list position 8. With mobile security null or
     * false, the user goes straight to CardsActivity; with it true, a security screen is shown
     * first.
     */
    @OnClick(R.id.cards_layout) void showCards() {

        User user = User.getProfile();

        // Request code 1 matches REQUEST_LOCATION_ID in onActivityResult, where a returned error
        // flag opens the old-device warning.
        int REQUEST_LOCATION_ID = 1;

        try {
            if (user.getEnabledMobileSecurity() == null) {
                startActivity(new Intent(getActivity(), CardsActivity.class));
                return;
            } else if (!user.getEnabledMobileSecurity()) {
                startActivity(new Intent(getActivity(), CardsActivity.class));
                return;
            }


            // On API 23 and up, SecurityActivity is started without a result. Older devices use
            // SecurityActivity2, whose result is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(new Intent(getActivity(), SecurityActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), SecurityActivity2.class);
                startActivityForResult(intent, REQUEST_LOCATION_ID);
            }
        } catch (NullPointerException e) {
            startActivity(new Intent(getActivity(), CardsActivity.class));
        }


    }

    /**
     * Follows the same security routing as showCards, but every intent carries isCardInfo=true so
     * the next screen knows which feature was asked for. Nothing catches a null profile here.
     */
    @OnClick(R.id.cards_card) void showCardInfo() {

        int REQUEST_LOCATION_ID = 1;
        User user = User.getProfile();

        if (user.getEnabledMobileSecurity() == null) {
            Intent intent = new Intent(getActivity(), CardInfoActivity.class);
            intent.putExtra("isCardInfo", true);
            startActivity(intent);
            return;
        }

        if (!user.getEnabledMobileSecurity()) {
            Intent intent = new Intent(getActivity(), CardInfoActivity.class);
            intent.putExtra("isCardInfo", true);
            startActivity(intent);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(getActivity(), SecurityActivity.class);
            intent.putExtra("isCardInfo", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SecurityActivity2.class);
            intent.putExtra("isCardInfo", true);
            startActivityForResult(intent, REQUEST_LOCATION_ID);
        }
    }

    /**
     * Used for list position 12. It routes like showCardInfo, but every intent carries
     * wallet=true.
     */
    void showWallet() {

        User user = User.getProfile();

        int REQUEST_LOCATION_ID = 1;

        if (user.getEnabledMobileSecurity() == null) {
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            intent.putExtra("wallet", true);
            startActivity(intent);
            return;
        }

        if (!user.getEnabledMobileSecurity()) {
            Intent intent = new Intent(getActivity(), WalletActivity.class);
            intent.putExtra("wallet", true);
            startActivity(intent);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(getActivity(), SecurityActivity.class);
            intent.putExtra("wallet", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SecurityActivity2.class);
            intent.putExtra("wallet", true);
            startActivityForResult(intent, REQUEST_LOCATION_ID);
        }
    }

    /**
     * Clears the session through the presenter, then opens the welcome screen. finishAffinity
     * closes every activity of this task with the same affinity, so the back button cannot return
     * to the signed-in screens.
     */
    @OnClick(R.id.logout_button) void logout() {
        presenter.logout();
        startActivity(new Intent(getActivity(), WelcomeActivity.class));
        getActivity().finishAffinity();
    }

    /**
     * Kept as a field so that onActivityResult can hand the picker's result to the same instance
     * that started it.
     */
    private FilePicker filePicker;

    /**
     * Tapping the avatar asks for storage permissions, then opens a picker limited to images. The
     * first chosen file's original path is passed to the presenter for upload.
     */
    @OnClick(R.id.avatar) void updateProfilePhoto() {

        if (!checkPermission()) {
            return;
        }

        filePicker = new FilePicker(this);
        filePicker.setMimeType("image/*");
        filePicker.setFilePickerCallback(new FilePickerCallback() {
            @Override
            public void onFilesChosen(List<ChosenFile> list) {
                LogDog.d("onFileChosen");
                // An empty or null selection uploads nothing.
                if (list != null && list.size() > 0) {
                    presenter.updateProfilePhoto(list.get(0).getOriginalPath());
                }
            }

            @Override
            public void onError(String s) {
                showError(s);
            }
        });

        filePicker.pickFile();
    }

    private boolean checkPermission() {

        // Request code 1 here goes to the activity's permission callback, not to onActivityResult.
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
        // This is true unless both storage
        // permissions are denied. The request above is asynchronous, so a first tap without the
        // grant returns false and the user has to tap the avatar again.
        return !(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // These locals repeat the request codes used in startActivityForResult calls: 1 for the
        // security screens, 4 for the address screen and 6 for the phone screen.
        int REQUEST_LOCATION_ID = 1;
        int RESULT_CHANGE_ADDRESS = 4;
        int RESULT_CHANGE_MOBILE = 6;

        LogDog.d("Result " + requestCode + " " + resultCode);
        // The result goes to the superclass first, then this method matches it against the request
        // codes.
        super.onActivityResult(requestCode, resultCode, intent);

        // The phone screen must return RESULT_OK with changed=true. The user is then told, and the
        // profile is reloaded from the server.
        if (requestCode == RESULT_CHANGE_MOBILE && resultCode == Activity.RESULT_OK) {
            if (intent != null && intent.getBooleanExtra("changed", false)) {
                showError(AppContext.getAppContext().getResources().getString(R.string.phone_changed));
                presenter.getOriginProfile();
            }
        } else if (requestCode == 7555 && resultCode == Activity.RESULT_OK) {
            // 7555 is the file picker's request code

            LogDog.d("onActivityResult -> requestCode == Picker.PICK_FILE");
            // A recreated fragment has no picker yet, so one is set up here to handle the result.
            if (filePicker == null) {
                filePicker = new FilePicker(this);
                filePicker.setFilePickerCallback(new FilePickerCallback() {
                    @Override
                    public void onFilesChosen(List<ChosenFile> list) {
                        if (list != null && list.size() > 0) {
                            presenter.updateProfilePhoto(list.get(0).getOriginalPath());
                        }
                    }

                    @Override
                    public void onError(String s) {
                        showError(s);
                    }
                });
            }
            // The picker parses the returned intent and reports through the callback set above.
            filePicker.submit(intent);

        } else if (requestCode == RESULT_CHANGE_ADDRESS) {
            // Only RESULT_OK reads the address extra; any other result code is just logged.
            if (resultCode == Activity.RESULT_OK) {
                UserJSON userJSON = new UserJSON();
                User profile = User.getProfile();
                userJSON.setLogin(profile.getLogin());
                userJSON.setAddress(intent.getStringExtra("address"));

                LogDog.d("resultCode == " + intent.getStringExtra("address"));
            } else {
                LogDog.d("resultCode == " + resultCode);
            }
        } else if (requestCode == REQUEST_LOCATION_ID) {
            // The security screens set error=true in the result intent; the warning then says the
            // action is disabled on this device.
            if (intent != null && intent.getBooleanExtra("error", false)) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.action_disabled))
                        .setContentText(getString(R.string.old_device))
                        .setConfirmText(getString(R.string.ok))
                        .show();
            }
        }
    }

    /**
     * The following TabView callbacks have empty bodies, so calls to them change nothing on this
     * tab.
     */
    @Override
    public void loadData(String login, int position) {

    }

    @Override
    public void showLoading24(boolean show) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> paymentModelList) {

    }

    @Override
    public void setData(List<BaseItemModel> list, int position) {

    }

    @Override
    public void setData(List<BaseItemModel> all, List<BaseItemModel> cashless, List<BaseItemModel> wallet, int position) {

    }

    @Override
    public void setTrackDetails(Details details) {

    }

    @Override
    public void showLoadingDetails(boolean show) {

    }

    @Override
    public void showHistoryLoading(boolean show) {

    }

    @Override
    public void deleteAddress(int position) {

    }

    @Override
    public void showEmptyText(boolean show) {

    }

    /**
     * Holds the phone dialog so that its custom view can be looked up right after show() to
     * prefill the number.
     */
    private MaterialDialog dialog;

    private void showPhoneDialog(FifthTabModel model) {

        // The number is prefilled only when the row model allows it; otherwise the field starts
        // empty.
        String phone = model.isPrefill() ? model.getText() : "";

        dialog = new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_phone))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .customView(R.layout.item_profile_number, true)
                .cancelable(true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        EditText phone = (EditText) dialog.findViewById(R.id.et_phone);

                        // An empty field sends nothing and the dialog just closes.
                        if (!phone.getText().toString().isEmpty()) {

                            // Removes plus signs, hyphens and all whitespace before sending. For
                            // example, "+7 701-123 45 67" becomes "77011234567".
                            String PhoneNumber = phone.getText().toString().replace("+", "").replace("-", "").replaceAll("\\s+","");
                            presenter.changeMobile(PhoneNumber);

                        }
                    }
                })
                .show();

        // The custom view exists only after show(), so the field is filled and the cursor moved to
        // the end only afterwards.
        EditText dialogPhone = (EditText) dialog.findViewById(R.id.et_phone);
        dialogPhone.setText(phone);
        dialogPhone.setSelection(dialogPhone.getText().length());
    }

    private void showBirthdayDialog(FifthTabModel fifthTabModel) {

        // Expects the row text as day.month.year. For example, "05.03.1990" splits into 05, 03 and
        // 1990.
        String[] ddate = SplitUsingTokenizer(fifthTabModel.getText().toString(), ".");

        int mYear = 0;
        int mMonth = 0;
        int mDay = 0;

        // With exactly three parts the picker opens on that date. The month is reduced by one
        // because Calendar months start at 0, so 03 becomes 2. A part that is not a number makes
        // parseInt throw.
        if (ddate.length == 3) {
            mDay = Integer.parseInt(ddate[0]);
            mMonth = Integer.parseInt(ddate[1]) - 1;
            mYear = Integer.parseInt(ddate[2]);

            LogDog.d("Message date: " + ddate[0] + " " + ddate[1] + " " + ddate[2]);
        } else {
            // Any other shape, such as an empty text, opens the picker on today's date.
            Calendar calendar = Calendar.getInstance();

            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.initialize((view, year, monthOfYear, dayOfMonth) -> {
            String MONTH;
            String DAY;

            // The picker reports months from 0, so one is added back before formatting.
            monthOfYear = monthOfYear + 1;

            // Pads month and day to two digits. For example, year 1990, monthOfYear 2 and day 5
            // become "1990-03-05".
            if (monthOfYear < 10) {
                MONTH = "0" + monthOfYear;
            } else {
                MONTH = String.valueOf(monthOfYear);
            }

            if (dayOfMonth < 10) {
                DAY = "0" + dayOfMonth;
            } else {
                DAY = String.valueOf(dayOfMonth);
            }

            String date = year + "-" + MONTH + "-" + DAY;
            LogDog.d("Message date: " + date);

            // A fixed time of noon and a fixed offset of +06:00 are added to the date, giving
            // "1990-03-05T12:00:00.000+06:00".
            String myDate = date + "T12:00:00.000+06:00";

            // Only the login and the birth date are set, so the request carries just the one
            // changed field.
            UserJSON userJSON = new UserJSON();
            User profile = User.getProfile();
            userJSON.setLogin(profile.getLogin());
            userJSON.setBirthDate(myDate);

            presenter.updateProfile(userJSON);

        }, mYear, mMonth, mDay);

        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");

    }

    private void showMiddlenameDialog(FifthTabModel fifthTabModel) {

        // Shows the current middle name only when the model allows prefill. The positive button
        // sends the typed text as the new middle name, including an empty text.
        String defaultValue = fifthTabModel.isPrefill() ? fifthTabModel.getText() : "";

        new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_father_name))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", defaultValue, (materialDialog, charSequence) -> {
                    UserJSON userJSON = new UserJSON();
                    User profile = User.getProfile();
                    userJSON.setLogin(profile.getLogin());
                    userJSON.setMiddleName(charSequence.toString());

                    presenter.updateProfile(userJSON);
                })
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .show();
    }

    private void showAddressDialog(FifthTabModel fifthTabModel) {
        // Request code 4 is RESULT_CHANGE_ADDRESS in onActivityResult.
        startActivityForResult(new Intent(getActivity(), ChangeAddressActivity.class), 4);
    }

    private void showFirstnameDialog(FifthTabModel fifthTabModel) {

        // Works like the middle-name dialog, but sends the text as the first name.
        String defaultValue = fifthTabModel.isPrefill() ? fifthTabModel.getText() : "";

        new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_name))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", defaultValue, (materialDialog, charSequence) -> {
                    UserJSON userJSON = new UserJSON();
                    User profile = User.getProfile();
                    userJSON.setLogin(profile.getLogin());
                    userJSON.setFirstName(charSequence.toString());

                    presenter.updateProfile(userJSON);
                })
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .show();

    }

    private void showLastnameDialog(FifthTabModel fifthTabModel) {

        // Works like the middle-name dialog, but sends the text as the last name.
        String defaultValue = fifthTabModel.isPrefill() ? fifthTabModel.getText() : "";

        new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_surname))
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("", defaultValue, (materialDialog, charSequence) -> {
                    UserJSON userJSON = new UserJSON();
                    User profile = User.getProfile();
                    userJSON.setLogin(profile.getLogin());
                    userJSON.setLastName(charSequence.toString());

                    presenter.updateProfile(userJSON);
                })
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .show();
    }

    private void showEmployeeNumberDialog(FifthTabModel fifthTabModel) {

        String defaultValue = fifthTabModel.isPrefill() ? fifthTabModel.getText() : "";

        new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_employee_number))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(8, 8)
                .input("", defaultValue, (materialDialog, charSequence) -> {
                    UserJSON userJSON = new UserJSON();
                    User profile = User.getProfile();
                    userJSON.setLogin(profile.getLogin());
                    userJSON.setEmployeeNumber(charSequence.toString());

                    presenter.updateProfile(userJSON);
                })
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .show();
    }

    private void showIINDialog(FifthTabModel fifthTabModel) {

        // Prefilled from the model when isPrefill is true.
        @SuppressWarnings("UnusedAssignment") String IIN = "";
        if (fifthTabModel.isPrefill()) {
            IIN = fifthTabModel.getText();
        }

        new MaterialDialog.Builder(getActivity())
                .title(AppContext.getAppContext().getResources().getString(R.string.change_IIN))
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .customView(R.layout.item_profile_iin, true)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        EditText phone = (EditText) dialog.findViewById(R.id.et_phone);

                        // An empty field sends nothing. A non-empty value goes through
                        // presenter.updateIIN, not updateProfile.
                        if (!phone.getText().toString().isEmpty()) {

                            UserJSON userJSON = new UserJSON();
                            User profile = User.getProfile();
                            userJSON.setLogin(profile.getLogin());
                            userJSON.setIin(phone.getText().toString());

                            presenter.updateIIN(userJSON);

                        }
                    }
                })
                .negativeText(AppContext.getAppContext().getResources().getString(R.string.card_text_cancel))
                .positiveText(AppContext.getAppContext().getResources().getString(R.string.change))
                .show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the presenter end its work when the tab stops being visible.
        presenter.onStop();
    }

    /**
     * Splits on any of the characters in delimiters. StringTokenizer drops empty tokens, so
     * "05..1990" gives two parts and the birthday dialog falls back to today's date.
     */
    public static String[] SplitUsingTokenizer(String subject, String delimiters) {
        StringTokenizer strToken = new StringTokenizer(subject, delimiters);

        // The initial capacity is only a size hint; the returned array has exactly as many entries
        // as there are tokens.
        ArrayList<String> arrLsit = new ArrayList<>(subject.length());

        while (strToken.hasMoreTokens()) {
            arrLsit.add(strToken.nextToken());
        }

        return arrLsit.toArray(new String[0]);
    }

    /**
     * Every callback of this fingerprint listener is empty, so fingerprint events cause no action
     * in this fragment.
     */
    final AuthenticationCallback callback = new AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @Nullable CharSequence errString) {

        }

        @Override
        public void onAuthenticationHelp(int helpCode, @Nullable CharSequence helpString) {

        }

        @Override
        public void onAuthenticationSucceeded() {

        }

        @Override
        public void onAuthenticationFailed() {

        }

        @Override
        public void hasNoFingerprintEnrolled() {

        }

        @Override
        public void fingerprintAuthenticationNotSupported() {

        }

        @Override
        public void authenticationCanceledByUser() {

        }
    };

    @Override
    public void setDataChain(Inbox inbox) {

    }

    @Override
    public void updateBadges(Unread unread) {

    }

    @Override
    public void setRead(boolean isChecked) {

    }

    @Override
    public void moved() {

    }

    @Override
    public void removed() {

    }

    @Override
    public void removed(SecondTabModel dataModel) {

    }

    @Override
    public void addDataChain(List<Chain> inbox) {

    }

    /**
     * Address changes are sent from onResume through presenter.changeAddress; this callback has an
     * empty body.
     */
    @Override
    public void changeAddress(KazpostPlaceFullAddress place) {
    }

    private Boolean program = false;
}
