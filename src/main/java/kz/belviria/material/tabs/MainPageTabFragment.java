/*
 * Builds the main tab of the home screen: an auto-scrolling banner flipper, two grids of service
 * and transfer shortcuts, a horizontal grid of payment categories and a track-number search field.
 * Taps on shortcuts go through serviceListener, which maps each item's action type to an activity,
 * a browser link or a tab switch. Category taps go through mListener, which reads the saved region
 * and asks the presenter to search payments; the presenter then calls back into setSearchResults.
 * The operator list from the presenter is kept in itemsSerializableArray and forwarded to later
 * screens, and track searches come back through setTrackDetails. Most other view-interface
 * callbacks are left empty here.
 */
package kz.belviria.material.tabs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import kz.belviria.R;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.features.mail.MailFragmentActivity;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.payment.card2card.Card2CardWebViewActivity;
import kz.belviria.features.payment.cardinfo.CardInformationData;
import kz.belviria.features.payment.cardinfo.CheckData;
import kz.belviria.features.payment.cardinfo.CheckIINData;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.cardinfo.ProcessingData;
import kz.belviria.features.payment.cod.QRCodScannerActivity;
import kz.belviria.features.payment.credits.CreditsFindActivity;
import kz.belviria.features.payment.education.PaymentEducationTypeActivity;
import kz.belviria.features.payment.pojo.Category;
import kz.belviria.features.payment.pojo.OfflineOperatorData;
import kz.belviria.features.payment.pojo.OperatorData;
import kz.belviria.features.payment.pojo.PaymentHistoryResponse;
import kz.belviria.features.payment.pojo.PaymentSearchResponse;
import kz.belviria.features.payment.pojo.PaymentSubscriptions;
import kz.belviria.features.payment.pojo.Region;
import kz.belviria.features.payment.salem.online.SalemOnlineActivity2;
import kz.belviria.features.payment.salem.online.SalemPaymentTypeActivity;
import kz.belviria.features.payment.salem.online.pojo.Transfer;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.features.transfers.TransferCard2CardActivity;
import kz.belviria.features.webview.StandardWebViewActivity;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.payment.PaymentListActivity;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.payment.payment_history.PaymentHistoryActivity;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.material.base.third.ItemsSerializableArray;
import kz.belviria.material.base.third.MainPageBanner;
import kz.belviria.material.base.third.MainPageServices;
import kz.belviria.material.base.third.RendererRecyclerViewAdapterFinance;
import kz.belviria.material.base.third.ThirdTabModel;
import kz.belviria.material.base.third.ThirdTabViewRenderer;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.ErrorUtils;
import kz.belviria.utils.LogDog;

import technolifestyle.com.imageslider.FlipperLayout;
import technolifestyle.com.imageslider.FlipperView;

/**
 * Main page tab: banners, services, transfers and payment categories.
 */

public class MainPageTabFragment extends TabMaterialFragment implements FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardListener, TabView, SearchView.OnQueryTextListener {
  
  
  public TypedArray thirdIcons;
  private FastItemAdapter<MainPageBanner> bannerAdapter;
  private FastItemAdapter<MainPageServices> servicesAdapter;
  private FastItemAdapter<MainPageServices> transfersAdapter;
  private List<MainPageBanner> headers;
  private List<MainPageServices> services;
  private List<MainPageServices> transfers;
  private String[] thirdTitles;
  private String[] categories;
  private int[] paymentColors;
  /**
   * find() is used on this pattern, so any two letters, nine digits and two letters anywhere in
   * the input count, e.g. "AB123456789CD" or "xAB123456789CDx"; input without such a run goes to
   * the Track24 lookup.
   */
  private static final Pattern trackPattern = Pattern.compile("([A-Za-z]{2}[0-9]{9}[A-Za-z]{2})");
  /**
   * Covers the basic Cyrillic block U+0400 to U+04FF; the input filter checks the whole inserted
   * text against it, not one character at a time.
   */
  private static final Pattern CYRILLIC = Pattern.compile("[\u0400-\u04ff]");
  private final String dialogTag = "dialog";
  private final int RESULT_START_ORDER_NEW_CARD = 1;
  /**
   * Static, so the last created instance's onCreate sets the tracker that every instance's
   * onResume uses.
   */
  private static Tracker mTracker;
  @BindView(R.id.layout_aspect_ratio)
  FlipperLayout flipperLayout;
  @BindView(R.id.ti_recipient_country)
  RecyclerView recyclerViewFinance;
  @BindView(R.id.ti_sender_national_id_image_upload_back)
  RecyclerView transfersView;
  @BindView(R.id.ti_date)
  RecyclerView servicesView;
  @BindView(R.id.transition_position)
  RelativeLayout animatedView;
  @BindView(R.id.et_email)
  ImageView clearText;
  @BindView(R.id.item_image_activ)
  EditText etTrack;
  
  @BindView(R.id.ti_key)
  CrystalPreloader crystalPreloader;
  
  
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  
  /**
   * Replaced with a fresh Transfer on each startSalemActivity call before the payment type is set
   * and it is sent as an extra.
   */
  private Transfer transfer;
  
  private MainMenuActivity mainMenuActivity;
  private FullScreenDialogFragment dialogFragment;
  private ItemsSerializableArray itemsSerializableArray;
  /**
   * Set when a category is tapped and read later by setSearchResults, so the list screen gets the
   * category that started the search.
   */
  private String categoryId;
  private RendererRecyclerViewAdapterFinance mRecyclerViewAdapter;
  private SweetAlertDialog pDialog;
  /**
   * Stored before the presenter call in search() and read by setTrackDetails when the result
   * arrives, so it always holds the last number searched.
   */
  private String searchedTrackNumber;
  private List<String> intervaleOnlyServices;
  /**
   * Initialized before itemsPaymentSerializableArray further down, which wraps this list at
   * construction; field initializers run in source order.
   */
  private List<PaymentModel> paymentModels = new ArrayList<>();

  
  /**
   * Creates the fragment with an empty arguments bundle; nothing in this class reads those
   * arguments.
   */
  public static MainPageTabFragment newInstance() {
    Bundle args = new Bundle();
    MainPageTabFragment fragment = new MainPageTabFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  
  /**
   * Builds the adapters and the fixed shortcut and banner lists once per instance, so they survive
   * view recreation; the host activity must be a MainMenuActivity or the cast throws.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bannerAdapter = new FastItemAdapter<>();
    servicesAdapter = new FastItemAdapter<>();
    transfersAdapter = new FastItemAdapter<>();
    headers = new ArrayList<>();
    services = new ArrayList<>();
    transfers = new ArrayList<>();
    setHasOptionsMenu(true);
    mainMenuActivity = (MainMenuActivity) getActivity();

    AppContext application = (AppContext) getActivity().getApplication();
    mTracker = application.getDefaultTracker();

    // The fourth argument is the action type that serviceListener switches on, so each string here
    // must match a case there or the tap does nothing.
    services.add(new MainPageServices(R.drawable.notification_bg_normal, getResources().getString(R.string.payment_total), "tracking", serviceListener));
    services.add(new MainPageServices(R.drawable.nav_trash, getResources().getString(R.string.service_booking), "booking", serviceListener));
    services.add(new MainPageServices(R.drawable.ms_ic_chevron_right, getResources().getString(R.string.payment_total_amount), "print2card", serviceListener));
    services.add(new MainPageServices(R.drawable.mail_read_attachment, getResources().getString(R.string.payment_status_cancel), "courier", serviceListener));
    services.add(new MainPageServices(R.drawable.map_marker_tastamat, getResources().getString(R.string.service_map), "map", serviceListener));
    services.add(new MainPageServices(R.drawable.ms_vertical_tab_divider, getResources().getString(R.string.payment_transfer_limit), "qr", serviceListener));
    // Transfer shortcuts share serviceListener with the services grid and are told apart only by
    // their action type.
    transfers.add(new MainPageServices(R.drawable.img_error, getResources().getString(R.string.payment_operator_network_error), "card2card", serviceListener));
    transfers.add(new MainPageServices(R.drawable.info, getResources().getString(R.string.payment_owner), "card2cardInternational", serviceListener));
    transfers.add(new MainPageServices(R.drawable.map_marker_dep_selected, getResources().getString(R.string.payment_subscription_canceled), "card2cash", serviceListener));
    headers.add(new MainPageBanner(R.drawable.box));
    headers.add(new MainPageBanner(R.drawable.boxer));
    headers.add(new MainPageBanner(R.drawable.bt_transparent));

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.item_investor, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }
  
  /**
   * Sends a screen view hit on each resume, so returning to this tab counts again.
   */
  @Override
  public void onResume() {
    super.onResume();
    LogDog.d("Setting screen name: " + "Вкладка: Главная");
    mTracker.setScreenName("Вкладка: Главная" + " (Редизайн)");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
  
  /**
   * Order matters here: the resource arrays are read before the category models are built, and the
   * adapters and listeners are wired only after ButterKnife has bound the views in onCreateView.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Titles, category ids, colors and icons are parallel arrays indexed by the same i; the other
    // three must be at least as long as the titles or the loop throws.
    thirdTitles = getActivity().getResources().getStringArray(R.array.navPostIcons);
    paymentColors = getActivity().getResources().getIntArray(R.array.navDrawerItems);
    thirdIcons = getActivity().getResources().obtainTypedArray(R.array.navEmailItems);
    categories = getActivity().getResources().getStringArray(R.array.navEmailIcons);
    
    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
    pDialog.getProgressHelper().setBarColor(getActivity().getResources().getColor(R.color.common_google_signin_btn_text_dark_pressed));
    pDialog.setTitleText(getActivity().getString(R.string.loading_title));
    pDialog.setContentText(getActivity().getString(R.string.loading_content));
    
    List<ThirdTabModel> items = new ArrayList<>();
    LogDog.d("Message size: " + thirdTitles.length);
    for (int i = 0; i < thirdTitles.length; i++) {
      // getResourceId falls back to -1 when an entry has no resource; the model id is the array
      // index.
      ThirdTabModel model = new ThirdTabModel(thirdIcons.getResourceId(i, -1), thirdTitles[i], categories[i], paymentColors[i]);
      model.setId(i);
      items.add(model);
    }
    // The TypedArray must be recycled once and not read afterwards, so it is released only after
    // every icon id has been copied into the models.
    thirdIcons.recycle();

    Intent intent = new Intent(getActivity(), StandardWebViewActivity.class);
    mRecyclerViewAdapter = new RendererRecyclerViewAdapterFinance();
    
    mRecyclerViewAdapter.registerRenderer(new ThirdTabViewRenderer(ThirdTabModel.TYPE, getActivity(), mListener));
    
    recyclerViewFinance.setAdapter(mRecyclerViewAdapter);
    // Two rows scrolling sideways; items fill column by column.
    recyclerViewFinance.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false));
    
    mRecyclerViewAdapter.setFinanceItems(items);
    mRecyclerViewAdapter.notifyDataSetChanged();
    
    bannerAdapter.set(headers);
    
    // Three banner pages: index 0 and 1 get their own images and index 2 keeps the default
    // drawable set before the switch.
    for (int i = 0; i < 3; i++) {
      int drawable = R.drawable.booking_history_empty;
      switch (i) {
        case 0:
          drawable = R.drawable.blue_button_background;
          break;
        case 1:
          drawable = R.drawable.booking_history;
          break;
      }
      FlipperView flipperView = new FlipperView(getContext());
      // Copied into an effectively final local because the lambda below cannot capture the
      // reassigned loop variable.
      int finalDrawable = drawable;
      try {
        // Shows the library placeholder first, then the callback replaces it with the real
        // drawable; if the call throws IllegalStateException the trace is printed and the page is
        // still added without its image.
        flipperView.setImageDrawable(ContextCompat.getDrawable(getContext(), technolifestyle.com.imageslider.R.drawable.placeholder), (imageView, drawable12) -> {
          imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), finalDrawable));
          return Unit.INSTANCE;
        });
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
      flipperView.setImageScaleType(ImageView.ScaleType.FIT_XY);
      flipperView.setOnFlipperClickListener(flipperView1 -> {
        // The page is chosen from the layout's current position at click time, not from the loop
        // index, since all three pages share the same handler body.
        switch (flipperLayout.getCurrentPagePosition()) {
          case 0:
            LogDog.d(flipperLayout.getCurrentPagePosition());
            mainMenuActivity.switchToOrderCard();
            break;
          case 1:
            LogDog.d(flipperLayout.getCurrentPagePosition());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/news/999/"));
            // started from the application context, so a new task is required
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Started through the application context, which is why the new-task flag is added
            // just above.
            AppContext.getAppContext().startActivity(browserIntent);
            
            
            break;
          case 2:
            LogDog.d(flipperLayout.getCurrentPagePosition());
            Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://express.example/ru"));
            browserIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getAppContext().startActivity(browserIntent2);
            break;
          default:
            LogDog.d(flipperLayout.getCurrentPagePosition());
            break;
        }
      });
      flipperLayout.addFlipperView(flipperView);
      // Both calls run on every loop pass; repeating them has the same effect as calling them once
      // after the loop.
      flipperLayout.removeCircleIndicator();
      flipperLayout.setScrollTimeInSec(5);
    }
    
    servicesAdapter.set(services);
    servicesView.setAdapter(servicesAdapter);
    servicesView.setHasFixedSize(false);
    
    servicesView.setLayoutManager(new GridLayoutManager(getActivity(), 2));  
    transfersAdapter.set(transfers);
    transfersView.setAdapter(transfersAdapter);
    transfersView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    /*
     * After the activity is recreated the dialog's listeners
     * have to be set again
     */
    if (savedInstanceState != null) {
      // The dialog is looked up by dialogTag in the activity's fragment manager, not this
      // fragment's child manager.
      dialogFragment = (FullScreenDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(dialogTag);
      if (dialogFragment != null) {
        dialogFragment.setOnConfirmListener(this);
        dialogFragment.setOnDiscardListener(this);
      }
    }

    // Operators are fetched only while none have been received through setPaymentData, so a
    // recreated view on the same instance does not reload them.
    if (itemsSerializableArray == null) {
    presenter.getOperators();
    }

    // The spinner is cleared at once because loading progress is shown by the preloader through
    // showLoading instead.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      swipeRefreshLayout.setRefreshing(false);
      presenter.getOperators();
    });
    
    intervaleOnlyServices = new ArrayList<>();
    intervaleOnlyServices.addAll(Arrays.asList(getString(R.string.mypayments), getString(R.string.pddTech), getString(R.string.track_redirected)));
    
    // Returning null keeps the typed text; returning an empty string drops the whole inserted
    // chunk. Since && binds tighter than ||, a chunk is rejected when any character is neither
    // letter, digit nor '+', or when the chunk contains any Cyrillic letter at all.
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
      for (int i = start; i < end; i++) {
        if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != '+' ||  CYRILLIC.matcher(source.toString()).find()) {
          etTrack.setError(getResources().getString(R.string.salem_common_kbe));
          // Drops every character of the chunk, not just the bad one: pasting "AB-12" inserts
          // nothing and shows the error.
          return "";
        }
      }
      return null;
    };
    etTrack.setFilters(new InputFilter[]{filter});
    etTrack.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
      }
      
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }
      
      public void onTextChanged(CharSequence s, int start,
                                int before, int count) {
        // Shows the clear button whenever the field holds any text and hides it when it becomes
        // empty.
        if (s.length() != 0)
          clearText.setVisibility(View.VISIBLE);
        else
          clearText.setVisibility(View.INVISIBLE);
      }
    });
    
  }
  
  
  /**
   * Clears any error on each text change, including one set by the input filter.
   */
  @OnTextChanged(R.id.item_image_activ)
  public void trackNumberChanged(Editable s) {
    etTrack.setError(null);
  }
  
  
  /**
   * A non-empty field saves the trimmed number and starts one of two lookups chosen by
   * trackPattern; an empty field only shows an error. The keyboard is hidden in both cases.
   */
  @OnClick(R.id.material_drawer_account_header_small_third)
  void search() {
    String trackNumber = etTrack.getText().toString().trim();
    Matcher matcher = trackPattern.matcher(trackNumber);
    // This check uses the untrimmed text, while the lookups use the trimmed number.
    if (!etTrack.getText().toString().isEmpty()) {
      searchedTrackNumber = trackNumber;
      if (matcher.find()) {
        presenter.getTrackDetails(trackNumber);
      } else {
        presenter.loadTrack24(trackNumber);
      }
    } else {
      etTrack.setError(getString(R.string.fingerprint_repeat));
    }
    // getCurrentFocus() can be null when no view holds focus; any exception from hiding the
    // keyboard is swallowed so the search still goes ahead.
    try {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    } catch (Exception ignored) {
    }
  }
  

  /**
   * Shares its name with the clearText field; hides the button first, then empties the field,
   * which triggers the text watcher and trackNumberChanged.
   */
  @OnClick(R.id.et_email)
  public void clearText() {
    clearText.setVisibility(View.INVISIBLE);
    etTrack.getText().clear();
  }
  

  
  /**
   * Empty bodies: this tab takes no action for these view callbacks.
   */
  @Override
  public void setData(List<BaseItemModel> items, int type) {

  }
  
  @Override
  public void setData(List<BaseItemModel> items, List<BaseItemModel> items2, List<BaseItemModel> items3, int type) {
  }
  
  @Override
  public void setAvatar(String images, boolean bitmap) {
  }
  
  @Override
  public void loadData(String data, int type) {
    
  }
  
  @Override
  public void removed(SecondTabModel item) {
  }
  
  @Override
  public void removed() {
  }
  
  
  @Override
  public void onDiscard() {
  }
  
  @Override
  public void moved() {
    
  }
  
  @Override
  public void onConfirm(@Nullable Bundle resultData) {
  }
  
  
  /**
   * Wraps the operator list from the presenter; once set, onViewCreated stops fetching it, and
   * setSearchResults and startSalemActivity pass it on.
   */
  @Override
  public void setPaymentData(List<PaymentModel> mPaymentData) {
    itemsSerializableArray = new ItemsSerializableArray(mPaymentData);
  }

  /**
   * Controls the inline preloader, separate from the modal progress dialog used by showLoading24.
   */
  @Override
  public void showLoading(boolean flag) {
    if (flag) {
      crystalPreloader.setVisibility(View.VISIBLE);
    } else {
      crystalPreloader.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a banner alert over the activity with the given text; it does not block the screen.
   */
  @Override
  public void showError(String error) {
    Alerter.create(getActivity())
            .setText(error)
            .setBackgroundColor(R.color.common_google_signin_btn_text_dark_pressed)
            .setIcon(R.drawable.play)
            .show();
  }

  /**
   * hide() keeps the dialog object for reuse on the next Track24 load; it is dismissed for good in
   * onDestroyView.
   */
  @Override
  public void showLoading24(boolean flag) {
    if (flag) {
      pDialog.show();
    } else {
      pDialog.hide();
    }
  }

  /**
   * Details that carry events open the Track24 screen; otherwise the standard track screen opens.
   * The "track_number" extra carries the number last entered in search().
   */
  @Override
  public void setTrackDetails(Details details) {
    Intent intent;
    if (details.getEvents() != null) {
      intent = new Intent(getActivity(), Track24DetailsActivity.class);
    } else {
      intent = new Intent(getActivity(), TrackDetailsActivity.class);
    }
    intent.putExtra("track_number", searchedTrackNumber);
    intent.putExtra("details", details);
    startActivity(intent);
  }
  
  /**
   * Maps each shortcut's action type to a destination. Types without a case, and cases none of the
   * lists built in onCreate use, do nothing unless an item with that type is supplied. The web
   * view intent is created on each tap but only the calculate and blank cases start it.
   */
  private final MainPageServices.Listener serviceListener = services -> {
    MainMenuActivity mainMenu = (MainMenuActivity) getActivity();
    Intent intent = new Intent(getActivity(), StandardWebViewActivity.class);
    switch (services.getActionType()) {

      case "map":
        startActivity(new Intent(getActivity(), OfficeMapActivity.class));
        break;
      case "card2cardInternational":
        Intent browserIntent22 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transfers.example/money-transfer/international-transfer"));
        getActivity().startActivity(browserIntent22);
        break;
      case "courier":
        startActivity(new Intent(getActivity(), CourierActivity.class));
        break;
      case "email":
        startActivity(new Intent(getActivity(), MailFragmentActivity.class));
        break;
      case "tracking":
        mainMenu.switchToTracking();
        break;
      case "booking":
        // Opens the same map screen as the map shortcut; the "type" extra set to 1 is what tells
        // the two apart.
        Intent map = new Intent(getActivity(), OfficeMapActivity.class);
        map.putExtra("type", 1);
        startActivity(map);
        break;
      case "qr":
        // The scanner is opened only after the camera permission is granted, through
        // checkCameraPermission.
        checkCameraPermission(getContext());
        break;
      case "redirect":
        mainMenu.switchTab(0);
        break;
      case "calculate":
        intent.putExtra("url", "calc");
        intent.putExtra("title", getString(R.string.payment_operator_error));
        startActivity(intent);
        break;
      case "blank":
        intent.putExtra("url", "prefills/ems");
        intent.putExtra("title", getString(R.string.payment_kazpost_total));
        startActivity(intent);
        break;

      case "card2card":
        startActivity(new Intent(getActivity(), TransferCard2CardActivity.class));
        break;
      case "card2cash":
        Intent browserIntent14 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://transfers.example/money-transfer/card-to-cash"));
        getActivity().startActivity(browserIntent14);
        break;
      case "card2cashInternational":
        startActivity(new Intent(getActivity(), Card2CardWebViewActivity.class));
        break;
      case "print2card":
        // Devices whose manufacturer does not contain the fixed name always open the screen;
        // devices that do need API level 23 or higher, and on older levels get the not-supported
        // error instead.
        if (!Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
          startActivity(new Intent(getActivity(), Print2CardMaterialActivity.class));
        } else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("samsung")) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(getActivity(), Print2CardMaterialActivity.class));
          } else {
            ErrorUtils.showNotSupportError(getActivity());
          }
        }
        break;
    }
    
  };
  
  public void selectRegion(List<Region> param) {
  }
  
  @Override
  public void deleteAddress(int position) {
  }

  @Override
  public void addDataChain(List<Chain> param) {
  }
  
  @Override
  public void changeAddress(KazpostPlaceFullAddress place) {
  }
  
  public void checkData() {
    
  }
  
  public void checkData(String mMoveString) {
    
  }
  
  @Override
  public void setDataChain(Inbox inbox) {
  }
  
  @Override
  public void updateBadges(Unread unread) {
    
  }
  
  @Override
  public void setRead(boolean result) {
  }
  
  /**
   * These initializers run when the fragment is constructed. The region is read from "prefs" again
   * on each category tap, so a region chosen later is seen.
   */
  Gson gson = new Gson();
  private SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
  private String json = preferences.getString("region", "");
  private Region currentRegion = gson.fromJson(json, Region.class);
  
  public void setCategories(List<Category> param) {
    
  }
  
  /**
   * Reads the saved region again on every tap so a region chosen after construction is used.
   * Without a parseable region only the region error is shown and categoryId is left unchanged.
   */
  private final ThirdTabViewRenderer.Listener mListener = model -> {
    currentRegion = gson.fromJson(preferences.getString("region", ""), Region.class);
    if (currentRegion != null) {
      // Saved before the presenter call so setSearchResults sees the category for this tap.
      categoryId = model.getCategoryId();
      switch (model.getCategoryId()) {
        case "transfers":
          ErrorUtils.showSweetError(getActivity(), getString(R.string.view_all));
          break;
        case "utilities":
        case "mobiles":
        case "tallage":
        case "fines":
        case "education":
        case "tickets":
        case "cosmetics":
        case "social":
        case "rent":
          // All these categories share one search with the region id, the category id, no query
          // text, offset "0" and page size "25".
          presenter.searchPayments(String.valueOf(currentRegion.getId()), null, model.getCategoryId(), "0", "25");
          break;
        case "credits":
          startActivity(new Intent(getActivity(), CreditsFindActivity.class));
          break;
        case "psfEsp":
          // Searches the social category with a fixed query string instead of this category's own
          // id, while categoryId stays as this category's id.
          presenter.searchPayments(String.valueOf(currentRegion.getId()), "Единый совокупный платеж", "social", "0", "25");
          break;
      }
    } else {
      ErrorUtils.showRegionNotSelectedError(getActivity());
    }
  };


  @Override
  public void showEmptyText(boolean flag) {
    
  }
  
  @Override
  public void showHistoryLoading(boolean flag) {
    
  }
  
  @Override
  public void startPhoneChangeActivity(Long idPhone) {
    
  }
  
  @Override
  public void showLoadingDetails(boolean flag) {
    
  }

  /**
   * Called with the search result; forwards it together with the operator list and the last tapped
   * categoryId. If operators have not arrived yet, the list extra is null.
   */
  public void setSearchResults(PaymentSearchResponse body) {
    Intent myIntent = new Intent(getActivity(), PaymentListActivity.class);
    myIntent.putExtra("result", body);
    myIntent.putExtra("list", itemsSerializableArray);
    myIntent.putExtra("categoryId", categoryId);
    startActivity(myIntent);
  }

  public void setCards(List<ProcessingCardInformation> cardInformations) {
    
  }

  public void showIINDialog() {
    
  }
  
  public void showSMSArea(CheckIINData checkIIN) {
    
  }
  
  public void showCards() {
    
  }
  
  public void setCheckIIN(CheckData checkIINData) {
    
  }
  
  public void sendRequest(ProcessingData cardIDModel) {
    
  }
  
  @Override
  public void setData(List<FifthTabModel> items) {
    
  }
  
  public void loadCards(String age) {
    
  }
  
  public void setBankData(List<CardInformationData> data) {
    
  }
  
  public void setProcessingInformation(Map<String, List<ProcessingCardInformation>> data) {
    
  }
  
  public void setPaymentStatus(OperatorData data) {
    
  }
  public void setOfflinePaymentStatus(OfflineOperatorData data) {
    
  }

  public void setSubscriptions(List<PaymentSubscriptions> list) {
    
  }

  public void setPaymentHistory(PaymentHistoryResponse response) { }

  /**
   * Builds a Transfer and routes by type: 3 opens the education type screen, 2 opens the transfer
   * type screen after enable and version checks, and any other type opens the online payment
   * screen. Types 2 and 3 need itemsSerializableArray to have been set by setPaymentData first.
   */
  private void startSalemActivity(Context context, int type) {
    transfer = new Transfer();
    String kindOfPayment = "";
    // Type 3 gives "edu", 4 "credit" and 10 "other"; 2 and any other value leave it empty.
    switch (type) {
      case 2: break;
      case 3: kindOfPayment = "edu"; break; // Education
      case 4: kindOfPayment = "credit"; break; // Credit
      case 10: kindOfPayment = "other"; break; // Other
    }
    if (type == 3) {
      String minAndroidVersion = "";
      String nazarbayevUniv = "";
      String transferWf = "";
      // When both operator ids appear, the minimum version comes from whichever is later in the
      // list; values left as empty strings mean no such operator was found.
      for (PaymentModel model : itemsSerializableArray.getItemList()) {
        if (model.getOperatorId().equals("nazarbayevUnivWf")) {
          nazarbayevUniv = String.valueOf(model.getEnabled());
          minAndroidVersion = model.getMinAndroidVersion();
        }
        if (model.getOperatorId().equals("transfer")) {
          transferWf = String.valueOf(model.getEnabled());
          minAndroidVersion = model.getMinAndroidVersion();
        }
      }
      transfer.setPaymentType(kindOfPayment);
      Intent tertiaryIntent = new Intent(context, PaymentEducationTypeActivity.class);
      tertiaryIntent.putExtra("list", itemsSerializableArray);
      tertiaryIntent.putExtra("transfer", transfer);
      tertiaryIntent.putExtra("enabledUSM", nazarbayevUniv);
      tertiaryIntent.putExtra("minAndroidVersion", minAndroidVersion);
      tertiaryIntent.putExtra("enabledTransfer", transferWf);
      context.startActivity(tertiaryIntent);
    } else if (type == 2) {
      // Each enabled "transfer" entry runs the check and may start the screen, so two such entries
      // would start it twice.
      for (PaymentModel model : itemsSerializableArray.getItemList()) {
        if (model.getOperatorId().equals("transfer")) {
          if (model.getEnabled()) {
            if (model.getMinAndroidVersion() != null) {
              String appVersion = "2.5.5";
              // Removing the dots turns "2.5.5" into 255; a required value of "250" opens the
              // screen, "300" shows the obsolete-version dialog, and a non-numeric value throws
              // NumberFormatException.
              int currentVersion = Integer.valueOf(appVersion.toString().replace(".", ""));
              int requiredVersion = Integer.valueOf(model.getMinAndroidVersion());
              if (currentVersion >= requiredVersion) {
                context.startActivity(new Intent(context, SalemPaymentTypeActivity.class));
              } else {
                ErrorUtils.showVersionObsoleteDialog(getActivity());
              }
            } else {
            context.startActivity(new Intent(context, SalemPaymentTypeActivity.class));
            }
          } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.write_subject))
                    .setContentText(getString(R.string.ysk_gui_searched_for))
                    .setConfirmText(getString(R.string.processing_choose))
                    .show();           }
          }
      }
    } else {
      transfer.setPaymentType(kindOfPayment);
      Intent paymentIntent = new Intent(context, SalemOnlineActivity2.class);
      paymentIntent.putExtra("transfer", transfer);
        context.startActivity(paymentIntent);
    }
  }
  
  /**
   * Set at construction around paymentModels, so the history screen receives the wrapper of that
   * list.
   */
  private ItemsSerializableArray itemsPaymentSerializableArray = new ItemsSerializableArray(paymentModels);
  
  /**
   * Opens payment history with the payment list wrapper; if the field is null a wrapper around a
   * new empty list is made first.
   */
  public void startPaymentDetailsActivity() {
    if (itemsPaymentSerializableArray == null) {
      ArrayList<PaymentModel> list = new ArrayList<>();
      itemsPaymentSerializableArray = new ItemsSerializableArray(list);
    }
    Intent paymentIntent = new Intent(getActivity(), PaymentHistoryActivity.class);
    paymentIntent.putExtra("list", itemsPaymentSerializableArray);
    startActivity(paymentIntent);
  }


  /**
   * The presenter is stopped before the fragment's own onStop runs.
   */
  @Override
  public void onStop() {
    presenter.onStop();
    super.onStop();
  }

  /**
   * The progress dialog is dismissed before the view goes away so it does not stay attached to a
   * window that no longer exists.
   */
  @Override
  public void onDestroyView() {
    if (pDialog != null) {
      pDialog.dismiss();
    }
    super.onDestroyView();
  }
  
  /**
   * Starts the scanner with the passed context only when the camera permission is granted; on
   * denial nothing is done here beyond the denial message given to the library, which is read
   * through the application context.
   */
  private void checkCameraPermission(Context context) {
    PermissionListener permissionlistener = new PermissionListener() {
      @Override
      public void onPermissionGranted() {
        context.startActivity(new Intent(context, QRCodScannerActivity.class));
      }
  
      @Override
      public void onPermissionDenied(ArrayList<String> deniedPermissions) {
        
      }
    };
    
    
    new TedPermission(context)
            .setPermissionListener(permissionlistener)
            .setDeniedMessage(AppContext.getAppContext().getResources().getString(R.string.title_booking))
            .setPermissions(Manifest.permission.CAMERA)
            .check();
  }
  
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }
  
  /**
   * Submit and change both filter the category adapter with the same text; returning true marks
   * the query as handled.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    mRecyclerViewAdapter.filter(query);
    return true;
  }
  
  @Override
  public boolean onQueryTextChange(String newText) {
    mRecyclerViewAdapter.filter(newText);
    return true;
  }
  
  /**
   * A warning is shown only when a result intent is returned and resultCode is
   * Activity.RESULT_CANCELED.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // requestCode is only logged, so the cancel warning below applies to results from any activity
    // started from this fragment.
    LogDog.d("Result " + requestCode + " " + resultCode);
    
    super.onActivityResult(requestCode, resultCode, intent);
    if (intent != null) {
      if (resultCode == Activity.RESULT_CANCELED) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.abc_searchview_description_query))
                .setContentText(getString(R.string.processing_resend))
                .setConfirmText(getString(R.string.processing_choose))
                .show();
      }
    }
  }

}
