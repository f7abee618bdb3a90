/*
 * Drives the tracking tab: a search box, typed or dictated, that looks up one track number, plus
 * two lists, parcels found by the user's phone number and the search history, rendered through
 * RendererRecyclerViewAdapter. The inherited presenter does the loading and answers through the
 * TabView callbacks here, chiefly setData, setTrackDetails and removed, which fill the static
 * all_items_1 and all_items_2 and push them into the two adapters. Flags on MainMenuActivity
 * record whether the lists were already loaded, so a re-created fragment reuses the static lists
 * instead of reloading them. Custom names for phone parcels are kept locally in Realm as
 * TrackingByPhone records keyed by barcode and copied into each item's subtext. Voice input runs a
 * SpeechKit recognizer inside a dialog whose views must be bound before recognition starts.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.sembozdemir.viewpagerarrowindicator.library.ViewPagerArrowIndicator;
import com.tapadoo.alerter.Alerter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.print2card.detail.ItemModel;
import kz.belviria.features.print2card.detail.RendererRecyclerViewAdapter;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.TrackingByPhone;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.FirstTabViewPagerAdapter;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.header.HeaderModel;
import kz.belviria.material.base.header.HeaderViewRenderer;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.material.base.second.SecondTabViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

import ru.yandex.speechkit.Error;
import ru.yandex.speechkit.Recognition;
import ru.yandex.speechkit.Recognizer;
import ru.yandex.speechkit.RecognizerListener;
import ru.yandex.speechkit.SpeechKit;
import ru.yandex.speechkit.gui.callback.DefaultRecognizerListener;

public class SecondTabFragmentTracking extends TabMaterialFragment implements TabView {

    /**
     * Request code passed to requestPermissions for the microphone; onRequestPermissionsResult
     * acts on this code and hands any other to super.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Two letters, nine digits, two letters; callers use find(), so the run may sit anywhere in
     * the text: "ab123456789cd" matches, as does the same run inside a longer string, while
     * "AB12345678CD" with eight digits does not.
     */
    private static final Pattern trackPattern = Pattern.compile("([A-Za-z]{2}[0-9]{9}[A-Za-z]{2})");
    /**
     * Any character in the basic Cyrillic block U+0400 to U+04FF; the input filter needs it
     * because Character.isLetterOrDigit accepts Cyrillic letters.
     */
    private static final Pattern CYRILLIC = Pattern.compile("[\u0400-\u04FF]");
    /**
     * Static, so the phone-parcel list outlives the view and is reused when MainMenuActivity
     * reports it as loaded; once setData fills it, index 0 holds the header.
     */
    public static List<BaseItemModel> all_items_1 = new ArrayList<>();
    /**
     * The history list, kept the same way and also read by removed() and onHistoryClicked.
     */
    public static List<BaseItemModel> all_items_2 = new ArrayList<>();
    /**
     * Set in onCreate from the application object and used in onResume to report the screen view,
     * so onCreate must run first.
     */
    private static Tracker mTracker;
    RendererRecyclerViewAdapter mRecyclerViewAdapter_1;
    RendererRecyclerViewAdapter mRecyclerViewAdapter_2;
    @BindView(R.id.progress_bar)
    CrystalPreloader crystalPreloader;
    @BindView(R.id.progress_bar_1)
    CrystalPreloader crystalPreloader_1;
    @BindView(R.id.progress_bar_title)
    TextView textView;
    @BindView(R.id.et_track)
    EditText etTrack;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScrollView;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.clearText)
    ImageView clearText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView_2;
    @BindView(R.id.recycler)
    RecyclerView recyclerView_1;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.viewPagerArrowIndicatorId)
    ViewPagerArrowIndicator viewPagerArrowIndicator;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while the history list is expanded; written only by onHistoryClicked and read by
     * removed().
     */
    Boolean isOpen = false;
    private SweetAlertDialog pDialog;
    /**
     * Track number behind the latest details request, set by onClicked, search and updateResult
     * before they ask the presenter, and passed on by setTrackDetails.
     */
    private String searchedTrackNumber;
    /**
     * This and the next three views are looked up in the voice dialog by audioListen; the listener
     * callbacks write to them, so they must be bound before a recognizer starts.
     */
    private ProgressBar progressBar;
    private TextView currentStatus;
    private TextView recognitionResult;
    private TextView recognitionTrackNumber;
    /**
     * Current recognizer, or null after resetRecognizer; onPause cancels it.
     */
    private Recognizer recognizer;
    /**
     * Relays recognizer events into the dialog: a prompt when recording begins, partial text while
     * speaking, errors as status, and the final text through updateResult.
     */
    private final RecognizerListener recognizerListener = new DefaultRecognizerListener() {
        @Override
        public void onRecordingBegin(Recognizer recognizer) {
            updateStatus(getString(R.string.ysk_gui_speak));
        }

        @Override
        public void onPowerUpdated(Recognizer recognizer, float power) {
            // The power is scaled by the bar's maximum, so 0.25 with a maximum of 100 sets the bar
            // to 25.
            updateProgress((int) (power * progressBar.getMax()));
        }

        @Override
        public void onPartialResults(Recognizer recognizer, Recognition recognition, boolean last) {
            updateStatus(recognition.getBestResultText());
        }

        @Override
        public void onRecognitionDone(Recognizer recognizer, Recognition recognition) {
            updateStatus(getString(R.string.ysk_gui_ready));
            updateResult(recognition.getBestResultText());
        }

        @Override
        public void onError(Recognizer recognizer, Error error) {
            updateStatus(error.getString());
        }
    };
    private MainMenuActivity activity;
    /**
     * Shared by the header and item renderers of both lists; each callback updates the static
     * lists, Realm or the presenter and then refreshes the matching adapter.
     */
    private final SecondTabViewRenderer.Listener mListener = new SecondTabViewRenderer.Listener() {

        @Override
        public void onHistoryClicked(@NonNull HeaderModel model) {
            // A header that is not clicked counts as collapsed: pressing it shows the whole list
            // and the button then reads hide.
            if (!model.isClicked()) {
                isOpen = true;
                mRecyclerViewAdapter_2.setItems(all_items_2, mDiffCallback);
                model.setbTitle(getString(R.string.hide));
                model.setClicked(true);
            } else {
                // Collapsing keeps only subList(0, 1), the header. On an empty history subList
                // throws after isOpen is already cleared, and the catch skips the title and
                // click-state change.
                try {
                    isOpen = false;
                    mRecyclerViewAdapter_2.setItems(all_items_2.subList(0, 1), mDiffCallback);
                    model.setbTitle(getString(R.string.view_all));
                    model.setClicked(false);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            mRecyclerViewAdapter_2.notifyDataSetChanged();
        }

        @Override
        public void onTrackClicked(@NonNull HeaderModel model) {
            // Both branches first refresh subtexts from Realm so renamed parcels show their stored
            // names; collapsing leaves only the header at index 0.
            if (!model.isClicked()) {
                updateByPhoneParcels();
                mRecyclerViewAdapter_1.setItems(all_items_1, mDiffCallback);
                model.setbTitle(getString(R.string.hide));
                model.setClicked(true);
            } else {
                updateByPhoneParcels();
                mRecyclerViewAdapter_1.setItems(all_items_1.subList(0, 1), mDiffCallback);
                model.setbTitle(getString(R.string.view_all));
                model.setClicked(false);
            }
            mRecyclerViewAdapter_1.notifyDataSetChanged();
        }

        @Override
        public void onClicked(@NonNull SecondTabModel model) {
            // Remembered here because setTrackDetails reads it when the presenter answers.
            searchedTrackNumber = model.getText();
            presenter.getTrackDetails(model.getText());
        }

        @Override
        public void onLongClicked(SecondTabModel model) {
            // Below Honeycomb only the legacy text clipboard exists; newer versions set a ClipData
            // whose label is the same text as the toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clpbrd = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clpbrd.setText(model.getText());
                Toast.makeText(getActivity(), "Трек-номер скопирован", Toast.LENGTH_LONG).show();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Трек-номер скопирован", model.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "Трек-номер скопирован", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onCrossClicked(SecondTabModel model) {
            LogDog.d("type = " +model.getItemType());
            // A phone parcel is removed only from its local name record, so the item stays in
            // all_items_1 and its subtext falls back to the barcode; history items go to the
            // presenter, which answers through removed().
            if (model.getItemType() != null && model.getItemType().equals("by_phone")) {
                deleteParcelByPhone(model.getBarcode());
                updateByPhoneParcels();
                mRecyclerViewAdapter_1.setItems(all_items_1, mDiffCallback);
                mRecyclerViewAdapter_1.notifyDataSetChanged();
            } else {
                presenter.deleteTracking(model);
            }
        }

        @Override
        public void onEditClicked(SecondTabModel model) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.track_editor_title)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .negativeText(R.string.cancel)
                    .input(getString(R.string.track_editor_put_text), null, (dialog, input) -> {
                        // Blank or whitespace-only input gets an alert. Otherwise history items
                        // are renamed by the presenter, and phone parcels get their name stored in
                        // Realm and the list redrawn; other item types are left as they are.
                        if (input.toString().trim().length() != 0) {
                            if (model.getItemType().equals("history")) {
                                presenter.editTracking(model.getTrackId(), input.toString().trim());
                            } else if (model.getItemType().equals("by_phone")) {
                                savePhoneParcel(model.getBarcode(), input.toString().trim());
                                updateByPhoneParcels();
                                mRecyclerViewAdapter_1.setItems(all_items_1, mDiffCallback);
                                mRecyclerViewAdapter_1.notifyDataSetChanged();
                            }

                        } else {
                            Alerter.create(getActivity())
                                    .setText("Вы ввели недопустимое значение")
                                    .setBackgroundColor(R.color.colorPrimary)
                                    .setIcon(R.drawable.info)
                                    .show();
                        }
                    }).show();
        }
    };
    @NonNull
    final RendererRecyclerViewAdapter.DiffCallback<BaseItemModel> mDiffCallback = new RendererRecyclerViewAdapter.DiffCallback<BaseItemModel>() {

        private final ArrayList<BaseItemModel> mOldItems = new ArrayList<>();
        private final ArrayList<BaseItemModel> mNewItems = new ArrayList<>();

        @Override
        public void setItems(@NonNull List<BaseItemModel> oldItems, @NonNull List<BaseItemModel> newItems) {
            mOldItems.clear();
            mOldItems.addAll(oldItems);

            mNewItems.clear();
            mNewItems.addAll(newItems);
        }

        @Override
        public int getOldListSize() {
            return mOldItems.size();
        }

        @Override
        public int getNewListSize() {
            return mNewItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final BaseItemModel oldItem = mOldItems.get(oldItemPosition);
            final BaseItemModel newItem = mNewItems.get(newItemPosition);
            // Identity is the model ID; the headers use ID 1 for the phone list and 0 for history.
            return oldItem.getID() == newItem.getID();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Content equality casts both entries to ItemModel and relies on its equals.
            final ItemModel oldItemModel = (ItemModel) mOldItems.get(oldItemPosition);
            final ItemModel newItemModel = (ItemModel) mNewItems.get(newItemPosition);

            return oldItemModel.equals(newItemModel);
        }
    };

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SecondTabFragmentTracking newInstance() {
        Bundle args = new Bundle();
        SecondTabFragmentTracking fragment = new SecondTabFragmentTracking();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_second_tab_main, container, false);
        // Fills every @BindView field from the inflated view; onViewCreated and the click handlers
        // need them bound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDog.d("Setting screen name: " + "Вкладка: Трекинг");
        // Sends one screen-view hit each time the tab resumes.
        mTracker.setScreenName("Вкладка: Трекинг");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress dialog made once per view, shown or hidden by showLoading24 and dismissed in
        // onDestroyView.
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText(getActivity().getString(R.string.track_24_title));
        pDialog.setContentText(getActivity().getString(R.string.track_24));
        // Both adapters must exist before the presenter calls below, since the presenter answers
        // into them through setData.
        mRecyclerViewAdapter_1 = new RendererRecyclerViewAdapter();
        // Each list gets a header renderer and an item renderer that share mListener; the trailing
        // argument is 0 for the phone list and 1 for history.
        mRecyclerViewAdapter_1.registerRenderer(new HeaderViewRenderer(HeaderModel.TYPE, getActivity(), mListener, 0));
        mRecyclerViewAdapter_1.registerRenderer(new SecondTabViewRenderer(SecondTabModel.TYPE, getActivity(), mListener, 0));
        recyclerView_1.setAdapter(mRecyclerViewAdapter_1);
        mRecyclerViewAdapter_2 = new RendererRecyclerViewAdapter();
        mRecyclerViewAdapter_2.registerRenderer(new HeaderViewRenderer(HeaderModel.TYPE, getActivity(), mListener, 1));
        mRecyclerViewAdapter_2.registerRenderer(new SecondTabViewRenderer(SecondTabModel.TYPE, getActivity(), mListener, 1));
        recyclerView_2.setAdapter(mRecyclerViewAdapter_2);

        viewPager.setAdapter(new FirstTabViewPagerAdapter(getChildFragmentManager()));
        viewPagerArrowIndicator.bind(viewPager);
        // Side padding with clipToPadding off and a matching page margin let neighbouring pages
        // show at the edges; the values are in pixels.
        viewPager.setPadding(100, 10, 100, 10);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(100);
        activity = (MainMenuActivity) getActivity();
        // First creation clears the phone list and searches by the profile number only when it has
        // 11 characters, dropping the first, so "71234567890" is sent as "1234567890". Later
        // creations refresh names and reuse the static list.
        if (!activity.getSecondTab()) {
            all_items_1.clear();
            if (User.getProfile() != null && User.getProfile().getMobileNumber() != null && User.getProfile().getMobileNumber().length() == 11) {
                presenter.searchByPhone(User.getProfile().getMobileNumber().substring(1));
            }
        } else {
            updateByPhoneParcels();
            mRecyclerViewAdapter_1.setItems(all_items_1, mDiffCallback);
            mRecyclerViewAdapter_1.notifyDataSetChanged();
        }

        // Badge counts load once per activity; the flag is set right away so later creations skip
        // the request.
        if (!activity.getFourthTab()) {
            presenter.loadDataForBadges(folders[0], 1);
            activity.setFourth_tab(true);
        }
        // History follows the same flag: it loads once, and later creations reuse all_items_2.
        // setData sets the flag when results arrive.
        if (!activity.getSecondTab()) {
            all_items_2.clear();
            presenter.loadTrack();
        } else {
            mRecyclerViewAdapter_2.setItems(all_items_2, mDiffCallback);
            mRecyclerViewAdapter_2.notifyDataSetChanged();
        }

        SecondTabFragmentTracking tracking = this;
        // Returning "" drops the whole inserted chunk and null keeps it. A chunk is refused if any
        // character is neither a letter, a digit nor '+', or if it holds any Cyrillic letter,
        // which isLetterOrDigit alone would let through: typing "б" or "-" is refused, and pasting
        // "AB 12" is refused whole because of the space.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != '+' || CYRILLIC.matcher(source.toString()).find()) {
                    tracking.etTrack.setError(getResources().getString(R.string.only_digit_and_string));
                    return "";
                }
            }
            return null;
        };

        etTrack.setFilters(new InputFilter[]{filter});
        etTrack.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() != 0) {
                    int visibility = banner.getVisibility();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field has text.
                if (s.length() != 0) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Pull-to-refresh stops the spinner at once and reloads both lists. Unlike the first load
        // there is no length check, and any exception, such as one from a missing profile, shows
        // the database error alert.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            tracking.swipeRefreshLayout.setRefreshing(false);
            try {
                tracking.presenter.searchByPhone(User.getProfile().getMobileNumber().substring(1));
                tracking.presenter.loadTrack();
            } catch (Exception e) {
                tracking.showError(tracking.getString(R.string.error_database));
            }
        });

        // A set track-status flag hides the banner for this view only and is reset, so the next
        // creation shows the banner again.
        if (activity.getTrackStatus()==true) {
            LogDog.d("Message status: "+ activity.getTrackStatus());

            banner.setVisibility(View.GONE);
            activity.setTrackStatus(false);
        } else {
            banner.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setData(List<BaseItemModel> models, int num) {
        // Marks the lists as loaded, so a re-created fragment reuses them instead of asking the
        // presenter again.
        activity.setSecond_tab(true);
        // num 0 fills the phone list and any other value fills the history. The header goes in at
        // index 0 of the caller's own list. An empty result clears the list and its adapter.
        if (num == 0) {
            all_items_1.clear();
            if (models.size() > 0) {
                // The header starts expanded, clicked with its button reading hide, to match the
                // full list handed to the adapter.
                HeaderModel hm = new HeaderModel();
                hm.setID(1);
                hm.setmTitle(getString(R.string.track_history_in_presenter_by_number, User.getProfile().getMobileNumber()));
                hm.setbTitle(getString(R.string.hide));
                hm.setClicked(true);
                models.add(0, hm);
                all_items_1.addAll(0, models);
                // Runs after the items are in all_items_1, so each parcel's subtext becomes its
                // stored name or its barcode.
                updateByPhoneParcels();
            }
            mRecyclerViewAdapter_1.setItems(all_items_1, mDiffCallback);
            mRecyclerViewAdapter_1.notifyDataSetChanged();
        } else {
            all_items_2.clear();
            if (models.size() > 0) {
                HeaderModel hm = new HeaderModel();
                hm.setID(0);
                hm.setmTitle(getString(R.string.history_title));
                hm.setbTitle(getString(R.string.hide));
                hm.setClicked(true);
                models.add(0, hm);
                all_items_2.addAll(0, models);
            }
            mRecyclerViewAdapter_2.setItems(all_items_2, mDiffCallback);
            mRecyclerViewAdapter_2.notifyDataSetChanged();
        }
    }

    /**
     * TabView callbacks this tab does not act on keep empty bodies.
     */
    @Override
    public void setDataChain(Inbox chain) {

    }

    @Override
    public void startPhoneChangeActivity(Long id) {

    }

    @Override
    public void setRead(boolean status) {

    }

    @Override
    public void deleteAddress(int Id) {

    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress address) {

    }

    @Override
    public void showHistoryLoading(boolean active) {

    }

    @Override
    public void addDataChain(List<Chain> chains) {

    }

    @Override
    public void loadData(String type, int refresh) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> items) {

    }

    /**
     * Drives the main preloader and its title for list loading; showLoadingDetails drives the
     * second preloader.
     */
    @Override
    public void showLoading(final boolean active) {
        if (active) {
            crystalPreloader.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showError(final String error) {
        Alerter.create(getActivity())
                .setText(error)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();

    }

    /**
     * hide() keeps the dialog for reuse; onDestroyView is where it is dismissed.
     */
    @Override
    public void showLoading24(boolean active) {
        if (active) {
            pDialog.show();

        } else {
            pDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed so the dialog window does not outlive the fragment's view.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void showLoadingDetails(boolean active) {
        if (active) {
            crystalPreloader_1.setVisibility(View.VISIBLE);
        } else {
            crystalPreloader_1.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<FifthTabModel> data) {

    }

    @Override
    public void setData(List<BaseItemModel> list, List<BaseItemModel> list1, List<BaseItemModel> list2, int num) {

    }

    @Override
    public void showEmptyText(boolean active) {

    }

    /**
     * After the removal both branches give the adapter the whole all_items_2; List.remove drops
     * the first entry equal to the model.
     */
    @Override
    public void removed(SecondTabModel model) {
        all_items_2.remove(model);
        if (isOpen) {
            mRecyclerViewAdapter_2.setItems(all_items_2, mDiffCallback);
        } else {
            HeaderModel hm = new HeaderModel();
            hm.setID(0);
            hm.setmTitle(getString(R.string.history_title));
            hm.setbTitle(getString(R.string.hide));
            mRecyclerViewAdapter_2.setItems(all_items_2, mDiffCallback);
        }

        mRecyclerViewAdapter_2.notifyDataSetChanged();
    }

    @Override
    public void removed() {

    }

    @Override
    public void moved() {

    }

    @Override
    public void setTrackDetails(final Details details) {
        Intent intent;
        // Details with events open the Track24 screen and all others open the plain details
        // screen. The track number is the one last asked for.
        if (details.getEvents() != null) {
            intent = new Intent(getActivity(), Track24DetailsActivity.class);
        } else {
            intent = new Intent(getActivity(), TrackDetailsActivity.class);
        }
        intent.putExtra("track_number", searchedTrackNumber);
        intent.putExtra("details", details);
        startActivity(intent);


    }

    @Override
    public void setAvatar(String uri, boolean ic_user) {

    }


    /**
     * Receives the answer to loadDataForBadges from onViewCreated and hands the unread counts to
     * MainMenuActivity.
     */
    @Override
    public void updateBadges(Unread unread) {
        LogDog.d("Message badges: " + unread.getInbox());
        MainMenuActivity mainMenuActivity = (MainMenuActivity) getActivity();
        mainMenuActivity.setUnread(unread);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passes the stop on to the presenter after the fragment's own stop handling.
        presenter.onStop();
    }

    @OnClick(R.id.search)
    void search() {
        // A non-empty field records the number; a pattern match anywhere in the text asks for
        // details, otherwise loadTrack24 gets the text, so "RR123456789KZ" goes to getTrackDetails
        // and "12345" to loadTrack24.
        final String track = etTrack.getText().toString().trim();
        final Matcher matcher = trackPattern.matcher(track);
        if (!etTrack.getText().toString().isEmpty()) {
            searchedTrackNumber = track;
            if (matcher.find()) {
                presenter.getTrackDetails(track);

            } else {
                presenter.loadTrack24(track);
            }

        } else {
            etTrack.setError(getString(R.string.fill_field));
        }
        // The keyboard is hidden in every case; getCurrentFocus can return null when nothing has
        // focus, and the catch swallows the resulting exception.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }


    /**
     * Plain info dialog with a single OK button.
     */
    private void showUpdateMessage() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.tracikng_update)
                .content(R.string.tracking_is_update)
                .positiveText(R.string.ok)
                .show();
    }


    @OnTextChanged(R.id.et_track)
    public void trackNumberChanged(final Editable editable) {
        // Clears any error set by the filter or the empty-field check as soon as the text changes.
        etTrack.setError(null);
    }

    @OnClick(R.id.clearText)
    public void clearText() {
        // Empties the field; the text watcher would also hide the button once the length reaches
        // zero.
        clearText.setVisibility(View.INVISIBLE);
        etTrack.getText().clear();
    }

    @OnClick(R.id.mic)
    public void audioListen() {
        // autoDismiss(false) keeps the dialog open when the repeat button is pressed, so a new
        // recognizer starts inside it; cancel resets the recognizer and closes the dialog itself.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .iconRes(R.mipmap.ic_robot)
                .title(getString(R.string.e_saule))
                .positiveText(getString(R.string.again))
                .negativeText(getString(R.string.cancel))
                .customView(R.layout.item_audio_listen, true)
                .cancelable(true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        resetRecognizer();
                        startRecognizer();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                        super.onNegative(dialog);
                        resetRecognizer();
                        dialog.cancel();

                    }
                }).show();

        // The custom view exists only after show(), and these fields must be set before
        // startRecognizer because the listener writes into them as soon as recording starts.
        progressBar = (ProgressBar) dialog.findViewById(R.id.voice_power_bar);
        currentStatus = (TextView) dialog.findViewById(R.id.current_state);
        recognitionResult = (TextView) dialog.findViewById(R.id.result);
        recognitionTrackNumber = (TextView) dialog.findViewById(R.id.track_number);
        startRecognizer();
    }

    /**
     * Asks for the microphone first; the engine (a native library) is loaded by SpeechKit's first
     * use, and where it can't be loaded the dialog says voice search is not available.
     */
    private void startRecognizer() {
        // Without the permission the request is made and this call ends;
        // onRequestPermissionsResult calls back in after a grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CODE);
            return;
        }
        try {
            // Configures SpeechKit on every start and creates a new Russian recognizer for short
            // queries.
            SpeechKit.getInstance().configure(getActivity(), getString(R.string.speechkit_api_key));
            recognizer = Recognizer.create(Recognizer.Language.RUSSIAN, Recognizer.Model.QUERIES, recognizerListener);
            recognizer.start();
        } catch (LinkageError e) {
            updateStatus(getString(R.string.ysk_gui_voice_search_not_available));
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Other request codes get the default handling.
        if (requestCode != REQUEST_PERMISSION_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Exactly one result is expected, for RECORD_AUDIO; a denial is shown as the dialog
        // status.
        if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            updateStatus("Record audio permission was not granted");
        } else {
            startRecognizer();
        }
    }

    /**
     * Upsert by barcode inside one transaction: an existing record gets the new name, otherwise
     * the new unmanaged object is copied in. The Realm instance is opened and closed within each
     * call.
     */
    final void savePhoneParcel(String barcode, String name) {

        TrackingByPhone trackingByPhone = new TrackingByPhone();
        trackingByPhone.setBarcode(barcode);
        trackingByPhone.setName(name);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        TrackingByPhone tracking = realm.where(TrackingByPhone.class).equalTo("barcode", barcode).findFirst();
        if (tracking != null) {
            tracking.setName(name);
        } else {
            realm.copyToRealm(trackingByPhone);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the stored name for the barcode, or the barcode itself when none is stored, so an
     * unnamed parcel shows its track number; the findAll only feeds the count in the log.
     */
    private String getPhoneParcelName(String barcode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TrackingByPhone> query = realm.where(TrackingByPhone.class);
        RealmResults<TrackingByPhone> result2 = query.findAll();
        LogDog.d("Message realm: "+result2.toArray().length+"");
        TrackingByPhone tracking = query.equalTo("barcode", barcode).findFirst();
        if (tracking != null) {
            // Read before close, since a managed Realm object's fields cannot be read once its
            // Realm is closed.
            String name = tracking.getName();
            realm.close();
            return name;
        } else {
            realm.close();
            return barcode;
        }
    }

    /**
     * Deletes the name record for the barcode if one exists; a missing record changes nothing, and
     * the findAll only feeds the log.
     */
    final void deleteParcelByPhone(String barcode) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TrackingByPhone> query = realm.where(TrackingByPhone.class);
        RealmResults<TrackingByPhone> result2 = query.findAll();
        LogDog.d("Message realm: "+result2.toArray().length+"");
        TrackingByPhone tracking = query.equalTo("barcode", barcode).findFirst();
        if (tracking != null) {
            realm.beginTransaction();
            tracking.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Rewrites each parcel item's subtext from Realm, with one lookup and one Realm open per item;
     * the header and other models are skipped.
     */
    final void updateByPhoneParcels() {
        for (BaseItemModel base : all_items_1) {
            if (base instanceof SecondTabModel) {
                LogDog.d("instanceof SecondTabModel");
                ((SecondTabModel) base).setSubtext(getPhoneParcelName(((SecondTabModel) base).getBarcode()));
            } else {
                LogDog.d("NOT instanceof SecondTabModel");
            }
        }

    }

    /**
     * True for a character in the basic or supplementary Cyrillic block, and on KitKat and later
     * also in the extended A and B blocks; the short-circuit keeps those constants untouched on
     * earlier versions, which is what the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    private boolean isCyrillicCharacter(char ch) {
        boolean hasNoExtendedChars = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        return unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC)
                || unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_SUPPLEMENTARY)
                || (!hasNoExtendedChars
                && (unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_EXTENDED_A)
                || unicodeBlock.equals(Character.UnicodeBlock.CYRILLIC_EXTENDED_B)));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels any running recognition when the tab pauses.
        resetRecognizer();
    }

    private void updateResult(String text) {
        // Strip punctuation and whitespace from the recognized text to get a possible track number
        final String cleaned = text.replace("+", "").replace("(", "").replace(")", "")
                .replace(".", "").replace(",", "").replace("-", "")
                .replaceAll("\\s+", "").toUpperCase();
        // The cleaned text is uppercased, so "rr 123-456-789 kz." becomes "RR123456789KZ", which
        // matches the pattern and requests details.
        LogDog.d("Message parcel " + cleaned.toLowerCase().trim() + "?");
        if (trackPattern.matcher(cleaned).find()) {
            searchedTrackNumber = cleaned;
            presenter.getTrackDetails(cleaned);
        }

        // The result is shown whether or not it matched; the phrase comparison below relies on the
        // uppercasing above.
        recognitionResult.setText(cleaned);
        if (cleaned.trim().equals("НАЙТИПОСЫЛКУ")) {
            recognitionTrackNumber.setText("Диктуйте трек-номер");
        }
    }

    private void updateStatus(String status) {
        currentStatus.setText(status);
    }

    private void updateProgress(int value) {
        progressBar.setProgress(value);
    }

    /**
     * Cancels, then drops the reference, so a second reset does nothing.
     */
    private void resetRecognizer() {
        if (recognizer != null) {
            recognizer.cancel();
            recognizer = null;
        }
    }
}
