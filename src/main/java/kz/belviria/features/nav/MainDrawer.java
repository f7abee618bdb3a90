/*
 * Builds the app's navigation with the MaterialDrawer library: a left menu of feature screens
 * under a profile header and, with the four-argument constructor, a right menu of mail folders
 * appended to it. A click only records the item identifier in the shared id field, logs left-menu
 * choices to Firebase Analytics and closes the drawer. A DrawerLayout listener resets id to -1
 * when a drawer opens. When a drawer closes, the listener starts the screen for the recorded id
 * and finishes the host activity for ids below 20. The host calls the public methods to query,
 * open, close and lock the drawers and to refresh folder badges.
 */
package kz.belviria.features.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.auth.profile.ProfileActivity;
import kz.belviria.features.contacts.ContactsActivity;
import kz.belviria.features.courier.CourierActivity;
import kz.belviria.features.mail.MailActivity;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.map.OfficeMapActivity;
import kz.belviria.features.payment.PaymentActivity;
import kz.belviria.features.print2card.Print2CardMaterialActivity;
import kz.belviria.features.telegram.Telegram;
import kz.belviria.features.tracking.TrackingActivity;
import kz.belviria.utils.LogDog;

public class MainDrawer {
    /**
     * Identifier of the last clicked item in either drawer. Both click listeners write it and
     * onDrawerClosed reads it; -1 means nothing was clicked since the last open.
     */
    private int id;
    /**
     * Display name of the last clicked mail folder, passed to the mail screen. It stays null until
     * a right-drawer item is clicked, so picking the mail item in the left menu first sends a null
     * title.
     */
    private String title;
    private Activity activity;
    private Drawer leftDrawer;
    private Drawer rightDrawer;
    /**
     * Identifier of the left item for the current screen. It preselects that item and is checked
     * in onDrawerClosed for the office map case.
     */
    private int selectedItem;
    /**
     * Identifier of the preselected right-drawer folder; only the four-argument constructor sets
     * it.
     */
    private int selectedFolder;
    /**
     * Assigned after the drawers are built. The left click listener reads it only when an item is
     * clicked, which happens after construction.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Constructor with only left drawer present
     */
    public MainDrawer(Activity activity, Toolbar toolbar, int selectedItem) {
        // Stored first because every builder and drawer item below reads the activity.
        this.activity = activity;
        this.selectedItem = selectedItem;
        // Built in order: the profile comes from the signed-in user, the header wraps it, and the
        // left drawer shows that header above its menu.
        leftDrawer = getLeftDrawer(getHeader(getProfile()), toolbar);

        // The listener sits on the DrawerLayout rather than on the items, so navigation runs from
        // onDrawerClosed after the close animation, not from the click itself.
        leftDrawer.getDrawerLayout().addDrawerListener(getDrawerItemClickListener());
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Constructor with left and right drawer
     */
    public MainDrawer(Activity activity, Toolbar toolbar, int selectedItem, int selectedFolder) {
        this.activity = activity;
        this.selectedItem = selectedItem;
        this.selectedFolder = selectedFolder;
        leftDrawer = getLeftDrawer(getHeader(getProfile()), toolbar);

        leftDrawer.getDrawerLayout().addDrawerListener(getDrawerItemClickListener());
        // Built after the left drawer because it is appended to it. The right drawer then shares
        // the left drawer's DrawerLayout, so the listener added above also gets its open and close
        // events.
        rightDrawer = getRightDrawer(leftDrawer);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public boolean isLeftDrawerOpen() {
        return leftDrawer.isDrawerOpen();
    }

    /**
     * rightDrawer is only set by the four-argument constructor, so this method and the other
     * right-drawer methods need an instance built with it.
     */
    public boolean isRightDrawerOpen() {
        return rightDrawer.isDrawerOpen();
    }

    public void openRightDrawer() {
        rightDrawer.openDrawer();
    }

    public void closeLeftDrawer() {
        leftDrawer.closeDrawer();
    }

    public void closeRightDrawer() {
        rightDrawer.closeDrawer();
    }

    /**
     * Identifiers 0, 1 and 2 are the inbox, Kazpost and government folders. A zero count clears
     * the badge of that folder.
     */
    public void updateBadge(Unread numbers) {
        // Badges are matched by identifier, so these three calls reach the first three folder
        // items of the right drawer. A non-zero count is shown as its decimal text, for example 7
        // as "7".
        rightDrawer.updateBadge(0, new StringHolder(numbers.getInbox().equals(0) ? null : String.valueOf(numbers.getInbox())));
        rightDrawer.updateBadge(1, new StringHolder(numbers.getKazpost().equals(0) ? null : String.valueOf(numbers.getKazpost())));
        rightDrawer.updateBadge(2, new StringHolder(numbers.getGovernment().equals(0) ? null : String.valueOf(numbers.getGovernment())));
    }

    /**
     * Both sides are set on the left drawer's layout: START covers the left menu and END covers
     * the appended right menu, so one call locks both closed or unlocks both.
     */
    public void lockDrawers(boolean lock) {
        if (leftDrawer != null) {
            leftDrawer.getDrawerLayout().setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
            leftDrawer.getDrawerLayout().setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        }
    }

    /**
     * Name and email come from User.getProfile(). An avatar icon is requested from the mail
     * service by login only when the profile reports that one exists.
     */
    private IProfile getProfile() {
        IProfile profile = new ProfileDrawerItem()
                .withName(User.getProfile().getFullName())
                .withEmail(User.getProfile().getEmail());
        if (User.getProfile().getHasAvatar()) {
            profile.withIcon("https://service.example/mail-app/public/getAccountAvatar?username=" + User.getProfile().getLogin());
        }
        return profile;
    }

    /**
     * Compact header with a single profile and no profile list. Tapping either the header area or
     * the avatar opens ProfileActivity, and returning true marks the tap as handled.
     */
    private AccountHeader getHeader(IProfile profile) {
        return new AccountHeaderBuilder()
                .withActivity(activity)
                .withCompactStyle(true)
                .withHeaderBackground(R.color.colorPrimary)
                .addProfiles(profile)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnAccountHeaderSelectionViewClickListener((view, profile1) -> {
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                    return true;
                })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean b) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                        return true;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean b) {
                        // False reports the long press as not handled by this listener.
                        return false;
                    }
                })
                .build();
    }

    /**
     * Items are told apart by identifier, not list position. The four items built with selectable
     * false are the ids 20 to 23, whose screens open on top of the current one.
     */
    private Drawer getLeftDrawer(AccountHeader accountHeader, Toolbar toolbar) {
        return new DrawerBuilder()
                .withActivity(activity)
                .withAccountHeader(accountHeader)
                .withToolbar(toolbar)
                .withSelectedItem(selectedItem)
                .withTranslucentStatusBar(false)
                .withDisplayBelowStatusBar(false)
                .addDrawerItems(
                        getDrawerItem(0, R.string.nav_mail, R.drawable.nav_inbox),
                        getDivider(),
                        getDrawerItem(11, R.string.nav_payment, R.drawable.nav_payment),
                        getDivider(),
                        getDrawerItem(10, R.string.nav_tracking, R.drawable.nav_tracking),
                        getDrawerItem(20, R.string.nav_print2card, R.drawable.nav_p2c, false),
                        getDrawerItem(12, R.string.nav_booking, R.drawable.nav_booking),
                        getDrawerItem(23, R.string.nav_courier, R.drawable.nav_courier, false),
                        getDivider(),
                        getDrawerItem(21, R.string.nav_telegram, R.drawable.nav_sent, false),
                        getDrawerItem(22, R.string.nav_help, R.drawable.nav_contacs, false)
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // Only the identifier is stored here, narrowed from the library's long. The
                    // screen change waits for onDrawerClosed, which the closeDrawer call below
                    // triggers.
                    id = (int) drawerItem.getIdentifier();
                    logEvent(id);
                    // leftDrawer is read inside the lambda, which runs only after the constructor
                    // has assigned the field. Returning true tells the library the click is
                    // handled.
                    leftDrawer.closeDrawer();
                    return true;
                })
                .build();
    }

    /**
     * Reports the menu choice as the analytics select_content event, with the identifier as
     * decimal text and a fixed label. For example, 12 gives item_id "12" and item_name "Map". Only
     * the left menu calls this.
     */
    private void logEvent(int id) {
        Bundle bundle = new Bundle();
        String item_name;
        switch (id){
            case 0:
                item_name = "Email";
                break;
            case 10:
                item_name = "Tracking";
                break;
            case 11:
                item_name = "Payment";
                break;
            case 12:
                item_name = "Map";
                break;
            case 20:
                item_name = "Print2Card";
                break;
            case 21:
                item_name = "Telegram";
                break;
            case 22:
                item_name = "Contacts";
                break;
            case 23:
                item_name = "Courier";
                break;
            // Every identifier in the left menu has a case above, so this label appears only for
            // an identifier that has none.
            default:
                item_name = "Error";
        }
        bundle.putString("item_id", String.valueOf(id));
        bundle.putString("item_name", item_name);
        firebaseAnalytics.logEvent("select_content", bundle);
    }

    /**
     * Right menu of mail folders with identifiers 0 to 8. It gets no toolbar or header and is
     * appended to nestedDrawer.
     */
    private Drawer getRightDrawer(Drawer nestedDrawer) {
        LogDog.d("getRightDrawer");

        return new DrawerBuilder()
                .withActivity(activity)
                .withDrawerGravity(Gravity.END) //set gravity
                .withSelectedItem(selectedFolder)
                .addDrawerItems(
                        getDrawerItem(0, R.string.nav_inbox, R.drawable.nav_inbox),
                        getDrawerItem(1, R.string.nav_kazpost, R.drawable.nav_kazpost),
                        getDrawerItem(2, R.string.nav_government, R.drawable.nav_government),
                        getDrawerItem(3, R.string.nav_promo, R.drawable.nav_kazpost),
                        getDrawerItem(4, R.string.nav_sent, R.drawable.nav_sent),
                        getDrawerItem(5, R.string.nav_spam, R.drawable.nav_spam),
                        getDrawerItem(6, R.string.nav_archive, R.drawable.nav_archive),
                        getDrawerItem(7, R.string.nav_drafts, R.drawable.nav_kazpost),
                        getDrawerItem(8, R.string.nav_trash, R.drawable.nav_trash)
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // Folder clicks are not logged; they only record id and title. Every folder id
                    // is below 10, so onDrawerClosed then opens the mail screen for it.
                    id = (int) drawerItem.getIdentifier();
                    // Every item here is a PrimaryDrawerItem, so the Nameable cast holds. getText
                    // resolves the string resource into the folder name.
                    title = ((Nameable) drawerItem).getName().getText(activity);
                    rightDrawer.closeDrawer();
                    return true;
                })
                .append(nestedDrawer);
    }

    /**
     * The lint suppression covers AppCompatDrawableManager.get(), a restricted support-library
     * call used to load the icon. Items made here keep the library's default selectability.
     */
    @SuppressLint("RestrictedApi")
    private PrimaryDrawerItem getDrawerItem(long identifier, int textId, int iconId) {
        return new PrimaryDrawerItem()
                .withIdentifier(identifier)
                .withName(textId)
                .withIcon(AppCompatDrawableManager.get().getDrawable(activity, iconId))
                .withTextColorRes(R.color.colorPrimary);
    }

    /**
     * Same item with an explicit selectable flag; false stops a click from leaving the item
     * highlighted.
     */
    @SuppressLint("RestrictedApi")
    private PrimaryDrawerItem getDrawerItem(long identifier, int textId, int iconId, boolean isSelectable) {
        return new PrimaryDrawerItem()
                .withIdentifier(identifier)
                .withName(textId)
                .withSelectable(isSelectable)
                .withIcon(AppCompatDrawableManager.get().getDrawable(activity, iconId))
                .withTextColorRes(R.color.colorPrimary);
    }

    private DividerDrawerItem getDivider() {
        return new DividerDrawerItem();
    }

    /**
     * Builds the listener that turns a recorded click into navigation. The slide and state
     * callbacks are left empty.
     */
    private DrawerLayout.DrawerListener getDrawerItemClickListener() {
        return new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Resetting on every open means a drawer opened and closed without a click starts
                // nothing.
                id = -1;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (id == -1) return; //no item was clicked since the drawer opened

                // Folder ids 0 to 8 and the left mail item 0 all land here and open the mail
                // screen with that id as the folder.
                if (id < 10) {
                    startMailActivity(id);
                } else if (id == 10) {
                    startOtherActivity(TrackingActivity.class);
                } else if (id == 11) {
                    startOtherActivity(PaymentActivity.class);
                } else if (id == 12) {
                    startOtherActivity(OfficeMapActivity.class);
                } else if (id == 20) {
                    startOtherActivity(Print2CardMaterialActivity.class);
                } else if (id == 21) {
                    Telegram.integrate(activity);
                } else if (id == 22) {
                    startOtherActivity(ContactsActivity.class);
                } else if (id == 23) {
                    startOtherActivity(CourierActivity.class);
                }

                //close activity if we start new - but not when the office map opens itself again:
                if (!(selectedItem == 12 && id == 12)) {
                    // Below 20 the new screen replaces the current one, which finishes with no
                    // transition animation. Ids 20 to 23 keep it on the back stack: courier (23)
                    // opens on top, while payment (11) closes this screen.
                    if (id < 20) {
                        activity.overridePendingTransition(0, 0);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
    }

    /**
     * Sends the folder id and the last recorded folder title as the extras id and title.
     */
    private void startMailActivity(int id) {
        Intent starter = new Intent(activity, MailActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("title", title);
        activity.startActivity(starter);
    }

    /**
     * Plain start with no extras, for screens that need no folder.
     */
    private void startOtherActivity(Class<?> klass) {
        Intent starter = new Intent(activity, klass);
        activity.startActivity(starter);
    }
}
