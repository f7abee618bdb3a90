/*
 * Hosts the five bottom-bar tabs and everything opened over them. onCreate builds a
 * FragNavController that asks getRootFragment for each tab's root, routes push extras to a tab
 * and, for a track push, fetches the track and opens a details screen. It then wires the toolbar,
 * the mail drawer and the tab listeners. GetVersion compares the installed version with the store
 * page and may offer an update. Tab fragments call the public methods to switch tabs, stack detail
 * or receipt fragments, start screens, upload a profile photo and show unread counts; some methods
 * cast the current fragment, so the matching tab must be shown.
 */
package kz.belviria.material;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ncapdevi.fragnav.FragNavController;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.PushActivationStatus;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.ordercard.OrderNewCardActivity;
import kz.belviria.features.payment.cardinfo.ProcessingCardInformation;
import kz.belviria.features.payment.invoice.InvoicesActivity;
import kz.belviria.features.payment.pojo.PaymentHistoryData;
import kz.belviria.features.tracking.TrackManager;
import kz.belviria.features.tracking.details.Track24DetailsActivity;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.material.base.FragmentDrawer;
import kz.belviria.material.tabs.BankAccountDetailsTabFragment;
import kz.belviria.material.tabs.FifthTabFragment;
import kz.belviria.material.tabs.FirstTabFragmentMain;
import kz.belviria.material.tabs.FourthTabFragment;
import kz.belviria.material.tabs.PaymentBillFragment;
import kz.belviria.material.tabs.SecondTabFragmentTracking;
import kz.belviria.material.tabs.ThirdTabFragmentFinance;
import kz.belviria.utils.LogDog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Serves as the drawer listener for mail folder picks and as the source of FragNavController's
 * root fragments; the two transaction callbacks do nothing.
 */
public class MainMenuActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener,
        FragNavController.TransactionListener, FragNavController.RootFragmentListener {
    Toolbar mToolbar;
    private DrawerLayout drawerLayout;
    FragmentDrawer drawerFragment;
    private String[] emailTitles;
    private String currentVersion;
    Fragment fragment;
    /**
     * Static so other classes can reach the bar as MainMenuActivity.mBottomBar; it is reassigned
     * on each onCreate, and the push handling below already selects tabs through this static name.
     */
    public static BottomBar mBottomBar;
    //fragment manager
    private FragNavController fragNavController;
    /**
     * FragNavController's TAB1..TAB5 constants; getRootFragment switches on these, and each
     * bottom-bar id is mapped to one of them in the select listener.
     */
    private final int INDEX_F1 = FragNavController.TAB1;
    private final int INDEX_F2 = FragNavController.TAB2;
    private final int INDEX_F3 = FragNavController.TAB3;
    private final int INDEX_F4 = FragNavController.TAB4;
    private final int INDEX_F5 = FragNavController.TAB5;


    /**
     * Both start as empty subscriptions so the unsubscribe checks before each new request need no
     * null test; each holds only the latest track-details or seen-status request.
     */
    private Subscription subscription = Subscriptions.empty();
    private Subscription subscriptionStatus = Subscriptions.empty();

    /**
     * Flags that tab fragments set and query through the setters and getters below; nothing else
     * in this class reads them.
     */
    private boolean first_tab = false;
    private boolean second_tab = false;
    private boolean third_tab = false;
    private boolean fourth_tab = false;
    Boolean action = false;
    private boolean status = false;
    private boolean push = false;
    int page = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);

        emailTitles = getResources().getStringArray(R.array.navEmailItems);
        try {
            // The installed versionName is kept for GetVersion.onPostExecute; if it cannot be
            // read, the exception skips execute() and no update check runs.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new GetVersion().execute();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Five tabs, starting on TAB1; passing savedInstanceState lets the controller restore its
        // stacks after recreation. It must exist before the bottom-bar listener below calls
        // switchTab.
        fragNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(),
                R.id.fragment_container, this, 5, FragNavController.TAB1);
        // Must be looked up before the push routing below, which selects tabs through this field.
        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }

        LogDog.d("SSS" + getIntent().getStringExtra("addressIndex"));
        // Routes by the push_type extra, -1 when absent: 1 selects position 3 and, when both id
        // and folder are present, opens that message in ReadActivity; 2 selects position 0 and
        // opens the tracked item; 3 only selects position 3. These selections happen before the
        // select listener is attached further down.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getInt("push_type", -1) == 1) {
                MainMenuActivity.mBottomBar.selectTabAtPosition(3);
                if ( getIntent().getStringExtra("id") != null && getIntent().getStringExtra("folder") != null) {
                    Intent intent = new Intent(this, ReadActivity.class);
                    intent.putExtra("id", getIntent().getExtras().getString("id"));
                    intent.putExtra("current_folder", getIntent().getExtras().getString("folder"));
                    startActivityForResult(intent, 1);
                } else {
                    MainMenuActivity.mBottomBar.selectTabAtPosition(3);
                }
            } else if (getIntent().getExtras().getInt("push_type", -1) == 2) {
                MainMenuActivity.mBottomBar.selectTabAtPosition(0);
                if ( getIntent().getStringExtra("track_number") != null) {
                    LogDog.d("В меню: " + getIntent().getStringExtra("track_type"));
                    LogDog.d("В меню: " + getIntent().getStringExtra("track_number"));
                    if (getIntent().getStringExtra("track_number") != null) {
                        LogDog.d("onGetTrackDetails");
                        // Drops any earlier track request so only one result can open a details
                        // screen.
                        if (!subscription.isUnsubscribed())
                            subscription.unsubscribe();
                        // The number is upper-cased for this lookup; the fallback call below
                        // passes it as received.
                        subscription = TrackManager.getTrackDetails(getIntent().getStringExtra("track_number")
                                .toUpperCase())
                                .subscribe(new Observer<Details>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Details details) {
                                        LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));
                                        LogDog.d("onGetTrackDetails onNext");
                                        LogDog.d("Got Details " + details.getEvents());
                                        // Only an error value of "-1000" opens a screen here:
                                        // non-null events choose Track24DetailsActivity, otherwise
                                        // TrackDetailsActivity, and both get the Details object
                                        // plus the push's chainId.
                                        if (details.getError().equals("-1000")) {
                                            Intent intent;
                                            if (details.getEvents() != null) {
                                                LogDog.d("launching Track24DetailsActivity activity");
                                                LogDog.d("events = " + details.getEvents());
                                                intent = new Intent(getApplicationContext(), Track24DetailsActivity.class);
                                            } else {
                                                LogDog.d("launching TrackDetailsActivity activity");
                                                LogDog.d("events = " + details.getEvents());
                                                intent = new Intent(getApplicationContext(), TrackDetailsActivity.class);
                                            }
                                            intent.putExtra("chainId", getIntent().getStringExtra("chainId"));
                                            intent.putExtra("details", details);
                                            startActivity(intent);
                                        } else {
                                            // Any other error value falls back to
                                            // getTrackingByCallTab24, which repeats the same check
                                            // and screen choice on its body; an empty body,
                                            // another error value or a failure opens nothing.
                                            Callback<Details> loadTrack24 = new Callback<Details>() {
                                                @Override
                                                public void onResponse(Call<Details> call, Response<Details> response) {
                                                    LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));
                                                    LogDog.d("loadTrack24 onResponse");
                                                    if (response.body() != null) {
                                                        LogDog.d("Message response: " + String.valueOf(response.body()));

                                                        if (response.body().getError().equals("-1000")) {

                                                            Intent intent;

                                                            if (response.body().getEvents() != null) {
                                                                LogDog.d("launching Track24DetailsActivity activity");
                                                                LogDog.d("events = " + response.body().getEvents());
                                                                intent = new Intent(getApplicationContext(), Track24DetailsActivity.class);
                                                            } else {
                                                                LogDog.d("launching TrackDetailsActivity activity");
                                                                LogDog.d("events = " + response.body().getEvents());
                                                                intent = new Intent(getApplicationContext(), TrackDetailsActivity.class);
                                                            }
                                                            intent.putExtra("chainId", getIntent().getStringExtra("chainId"));
                                                            intent.putExtra("details", response.body());
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Details> call, Throwable t) {
                                                    LogDog.d("loadTrack24 onFailure");
                                                }
                                            };
                                            TrackManager.getTrackingByCallTab24(getIntent().getStringExtra("track_number")).enqueue(loadTrack24);
                                        }
                                    }
                                });
                    }
                }
            } else if (getIntent().getExtras().getInt("push_type", -1) == 3) {
                MainMenuActivity.mBottomBar.selectTabAtPosition(3);
            }
        }

        // An addressIndex extra selects position 4; because it runs after the push routing, it
        // wins when both are present.
        if (getIntent().getStringExtra("addressIndex") != null) {
            mBottomBar.selectTabAtPosition(4);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Home/up starts off and is turned on again only by the bb_menu_f4 case.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer starts locked closed and hidden; only the bb_menu_f4 case unlocks and shows
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Found through the framework getFragmentManager rather than the support one, so
        // FragmentDrawer is a framework fragment.
        drawerFragment = (FragmentDrawer)

                getFragmentManager().

                        findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer,

                drawerLayout, mToolbar);

        drawerFragment.setDrawerListener(this);

        drawerFragment.
                setVisibility(false);

        // Each case sets the toolbar title and drawer state before switching the FragNavController
        // stack; every case except bb_menu_f4 hides and locks the drawer, so leaving the mail tab
        // always closes it off.
        mBottomBar.setOnTabSelectListener(tabId ->
        {
            switch (tabId) {
                case R.id.bb_menu_f1:
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerFragment.setVisibility(false);
                    getSupportActionBar().setTitle(R.string.find_tracking);
                    fragNavController.switchTab(INDEX_F1);
                    break;
                case R.id.bb_menu_f2:
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerFragment.setVisibility(false);
                    getSupportActionBar().setTitle(R.string.post_service);
                    fragNavController.switchTab(INDEX_F2);
                    break;
                case R.id.bb_menu_f3:
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerFragment.setVisibility(false);
                    getSupportActionBar().setTitle(R.string.pay_service);
                    fragNavController.switchTab(INDEX_F3);

                    break;
                case R.id.bb_menu_f4:
                    // Resets the stored mail id to 0 each time this tab is selected.
                    User.setMailId(0);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerFragment.setVisibility(true);
                    getSupportActionBar().setTitle(R.string.inbox);
                    fragNavController.switchTab(INDEX_F4);

                    break;
                case R.id.bb_menu_f5:
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    drawerFragment.setVisibility(false);
                    getSupportActionBar().setTitle(R.string.item_3);
                    fragNavController.switchTab(INDEX_F5);
                    break;
            }
        });

        // Tapping the current tab again pops that tab's stack back to its root fragment.
        mBottomBar.setOnTabReselectListener(tabId -> fragNavController.clearStack());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Assumes the finance tab is current: getCurrentFrag is cast to ThirdTabFragmentFinance,
        // and any other fragment there throws ClassCastException.
        if (item.getItemId() == R.id.action_refresh) {
            ((ThirdTabFragmentFinance) fragNavController.getCurrentFrag()).startPaymentDetailsActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentTransaction(Fragment fragment) {
    }

    @Override
    public void onTabTransaction(Fragment fragment, int index) {
    }

    /**
     * Called by FragNavController when a tab's root is needed; each call builds a fresh fragment.
     * INDEX_F1 roots the tracking fragment and INDEX_F2 the main one, so the tab order does not
     * follow the class names.
     */
    @Override
    public Fragment getRootFragment(int index) {
        switch (index) {
            case INDEX_F1:
                return SecondTabFragmentTracking.newInstance();
            case INDEX_F2:
                return FirstTabFragmentMain.newInstance();
            case INDEX_F3:
                return
                        ThirdTabFragmentFinance.newInstance();

            case INDEX_F4:
                return FourthTabFragment.newInstance();

            case INDEX_F5:
                return FifthTabFragment.newInstance();
        }
        // Reached only for an index outside TAB1..TAB5.
        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    protected void onResume() {
        // A NoSuchMethodError thrown by the superclass onResume is printed and swallowed, so
        // resuming goes on instead of crashing.
        try {
            super.onResume();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        LogDog.d("onDrawerItemSelected");
        // Position 0 is ignored; position n selects folder n-1 and the title emailTitles[n-1], so
        // position 2 gives folder 1 and emailTitles[1]. The cast needs FourthTabFragment as the
        // current fragment; the drawer is unlocked only on the bb_menu_f4 tab.
        if (position != 0) {
            FourthTabFragment fragment = (FourthTabFragment) fragNavController.getCurrentFrag();
            fragment.setId_(position - 1);
            getSupportActionBar().setTitle(emailTitles[position - 1]);
        }
    }

    public void setFirst_tab(boolean bool) {
        first_tab = bool;
    }

    public void setSecond_tab(boolean bool) {
        second_tab = bool;
    }

    public void setThird_tab(boolean bool) {
        third_tab = bool;
    }

    public void setFourth_tab(boolean bool) {
        fourth_tab = bool;
    }

    public void setTrackStatus(boolean bool) {
        status = bool;
    }

    /**
     * Reads the version published on the store page off the main thread, then on the main thread
     * offers an update dialog when that version is newer than the installed one.
     */
    public class GetVersion extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Stays null on any failure, such as a network error, the 30 s timeout or no matching
            // element (first() then yields null and ownText throws), so onPostExecute skips the
            // check.
            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=kz.belviria")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Takes the own text of the first element marked itemprop=softwareVersion.
                newVersion = document.select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
                return (newVersion);
            } catch (Exception e) {
                return newVersion;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Both versions must be non-empty; dots are removed and the digits compared as
            // integers, so installed 1.4.2 becomes 142 and online 1.5.0 becomes 150, and 142 < 150
            // counts as an update.
            if (null != onlineVersion && !onlineVersion.isEmpty() && currentVersion != null && !currentVersion.isEmpty()) {
                String version = currentVersion.replace(".", "");
                final String version_online = onlineVersion.replace(".", "");
                if (Integer.parseInt(version) < Integer.parseInt(version_online)) {
                    // Skipped when the user already cancelled the dialog for this online version
                    // or a higher one: onNegative stores 150 in the example, and 150 < 150 stays
                    // false until a newer version appears.
                    if (User.getVersionOfCancelDialog() < Integer.parseInt(version_online)) {
                        new MaterialDialog.Builder(MainMenuActivity.this)
                                .title(getString(R.string.updater))
                                .content(getString(R.string.text_update, onlineVersion))
                                .iconRes(R.mipmap.updater)
                                .positiveText(getString(R.string.update))
                                .negativeText(getString(R.string.cancel))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        dialog.cancel();
                                        moveToGooglePlay();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        super.onNegative(dialog);
                                        User.setVersionOfCancelDialog(Integer.parseInt(version_online));
                                    }
                                }).show();
                    }
                }
            }
        }
    }

    /**
     * Opens the store app through the market: scheme and falls back to the web page when no app
     * handles that scheme.
     */
    private void moveToGooglePlay() {
        final String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public boolean getTrackStatus() {
        return status;
    }

    public boolean getFirstTab() {
        return first_tab;
    }

    public boolean getSecondTab() {
        return second_tab;
    }

    public boolean getFourthTab() {
        return fourth_tab;
    }

    /**
     * Reports the push named by the chainId extra as seen by sending a one-element chainIds list
     * with seen "true"; with no chainId nothing is sent. Any pending earlier report is cancelled
     * first, and the reply is only logged while errors are ignored.
     */
    public void sendSeenStatus() {
        if (getIntent().getStringExtra("chainId") != null) {
            if (!subscriptionStatus.isUnsubscribed())
                subscriptionStatus.unsubscribe();
            LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));
            PushActivationStatus pushActivationStatus = new PushActivationStatus();
            pushActivationStatus.setSeen("true");
            List<String> chainIds = new ArrayList<>();
            chainIds.add(getIntent().getStringExtra("chainId"));
            pushActivationStatus.setChainIds(chainIds);
            subscriptionStatus = User.sendSeenStatus(pushActivationStatus)
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            LogDog.d("SSSS" + getIntent().getStringExtra("chainId"));
                        }
                    });
        }
    }

    /**
     * Selects the bottom bar tab at the given position (0 to 4).
     */
    public void switchTab(int position) {
        mBottomBar.selectTabAtPosition(position);
    }

    /**
     * Selects position 0, the same tab a track push (push_type 2) opens.
     */
    public void switchToTracking() {
        switchTab(0);
    }

    /**
     * Starts a separate screen with its title passed as an extra; no tab changes.
     */
    public void switchToOrderCard() {
        Intent intent = new Intent(this, OrderNewCardActivity.class);
        intent.putExtra("title", getString(R.string.order_card_title));
        startActivity(intent);
    }

    /**
     * Shows the details of a Kazpost card in place of the current tab; Back returns to the list.
     */
    public void openProcessingDetailsFragment(ProcessingCardInformation card) {
        // Hiding instead of replacing keeps the tab fragment and its state; the back-stack entry
        // lets Back undo both the hide and the add.
        getSupportFragmentManager().beginTransaction()
                .hide(fragNavController.getCurrentFrag())
                .add(R.id.fragment_container, BankAccountDetailsTabFragment.newInstance(card))
                .addToBackStack(null)
                .commit();
    }

    /**
     * show puts the receipt of the payment over the current tab, false closes it.
     */
    public void showPaymentBill(boolean show, PaymentHistoryData data) {
        if (show) {
            // The receipt is added over the tab without hiding it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PaymentBillFragment.newInstance(data))
                    .addToBackStack(null)
                    .commit();
        } else {
            // Pops the top back-stack entry, which is the receipt only when a show call added it
            // last.
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Opens the invoice of the payment again, to pay it once more.
     */
    public void repeatPayment(PaymentHistoryData data) {
        Intent intent = new Intent(this, InvoicesActivity.class);
        // A null invoice id is sent as 0.
        intent.putExtra("invoice_id", data.getInvoiceId() != null ? data.getInvoiceId() : 0);
        intent.putExtra("invoice_title", data.getInvoiceDescription());
        startActivity(intent);
    }

    /**
     * Uploads the picked file as the profile photo; UpdatePhotoCallback refreshes the drawer.
     */
    public void updateProfilePhoto(String path) {
        File file = new File(path);
        HashMap<String, RequestBody> map = new HashMap<>();
        // The key carries quote characters so that, once placed in the part's name="..." header,
        // it reads name="file"; filename="photo.jpg" for a file called photo.jpg.
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        // Runs asynchronously; UpdatePhotoCallback keeps this activity so it can refresh the
        // drawer.
        User.updateProfilePhoto(map).enqueue(new UpdatePhotoCallback(this));
    }

    /**
     * Passes the counts to the drawer and mirrors the inbox count on the bb_menu_f4 badge; a count
     * of 3 shows 3, while 0 removes the badge.
     */
    public void setUnread(Unread unread) {
        drawerFragment.setUnread(unread);
        BottomBarTab inboxTab = mBottomBar.getTabWithId(R.id.bb_menu_f4);
        if (!unread.getInbox().equals(0)) {
            inboxTab.setBadgeCount(unread.getInbox());
        } else {
            inboxTab.removeBadge();
        }
    }
}
