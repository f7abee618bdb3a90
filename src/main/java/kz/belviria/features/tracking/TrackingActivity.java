/*
 * Shows the user's saved tracking numbers in a swipe-to-refresh list and looks up a number typed
 * in the field or tapped in the list, opening the details in another screen. Loading, searching,
 * deleting and editing go through the presenter, which calls back into setData, addData, removed,
 * setTrackDetails, showLoading and showError. Loaded rows are kept in a static list shared by all
 * instances, so a recreated activity refills its adapter from it instead of loading again. A long
 * click starts a contextual action mode in which clicks toggle row selection; selectedItems,
 * isActionMode and actionMode hold that mode's state.
 */
package kz.belviria.features.tracking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.nav.MainDrawer;
import kz.belviria.features.print2card.detail.SmileRating;
import kz.belviria.features.tracking.details.TrackDetailsActivity;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.pojo.TrackInfoItem;
import kz.belviria.features.tracking.pojo.TrackItem;
import kz.belviria.utils.LogDog;

/**
 * Tracking code
 **/

public class TrackingActivity extends MvpActivity<TrackingView, TrackingPresenter> implements TrackingView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.et_track)
    EditText etTrack;
    @BindView(R.id.ib_search)
    ImageButton ibSearch;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private MainDrawer drawer;
    /**
     * Static, so it outlives the activity; onCreate loads only when it is empty, and clear() lets
     * other code empty it.
     */
    private static List<IItem> all_items = new ArrayList<>();
    private FastItemAdapter<IItem> adapter = new FastItemAdapter<>();
    /**
     * Attaches click listeners to child views inside rows; here it is used for the phone text in
     * info rows.
     */
    private ClickListenerHelper<IItem> cancelClickListener = new ClickListenerHelper<>(adapter);
    private ActionMode actionMode;
    /**
     * Rows picked in action mode; the count decides whether edit is shown, and the list is handed
     * to the presenter for delete and edit.
     */
    private List<TrackItem> selectedItems = new ArrayList<>();
    private boolean isActionMode = false;
    /**
     * Stays 0 here, so loadData scrolls back to the top.
     */
    private int item_position_focus = 0;
    private TextInputLayout txtRating;
    private SmileRating smileRating;
    private String TAG = "Track_presenter";
    private MaterialDialog dialog;
    /**
     * Set by the smiley picker: true for the two highest faces, and read when the rating dialog's
     * send button is pressed.
     */
    private boolean goOrNot = false;

    private long startTime;
    private long endTime;
    /**
     * Elapsed nanoseconds measured across the body of loadData.
     */
    private long MethodeDuration;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(getResources().getString(R.string.title_tracking));
        drawer = new MainDrawer(this, toolbar, 10);

        // Any editor action, such as the keyboard's done key, submits the raw untrimmed text;
        // returning true consumes the event.
        etTrack.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                presenter.getTrackDetails(v.getText().toString());
                return true;
            }
        });

        adapter.setHasStableIds(true);

        adapter.withOnClickListener(new FastAdapter.OnClickListener<IItem>() {
            @Override public boolean onClick(View v, IAdapter<IItem> adapter, IItem item, int position) {
                // Only tracking rows are handled; other rows return false so the adapter's default
                // handling applies.
                if (item.getType() == R.id.item_tracking) {
                    TrackItem trackItem = (TrackItem) item;
                    if (isActionMode) {
                        // Rows that came from the phone search cannot be selected.
                        if (!trackItem.isPhoneSearch()) {
                            if (trackItem.isSelected()) {
                                trackItem.setSelected(false);
                                selectedItems.remove(item);
                            }
                            else {
                                trackItem.setSelected(true);
                                selectedItems.add(trackItem);
                            }
                            // Emptying the selection ends the mode, and onDestroyActionMode then
                            // resets flags and redraws; otherwise the list is redrawn to show the
                            // new state.
                            if (selectedItems.size() == 0) actionMode.finish();
                            else adapter.getFastAdapter().notifyAdapterDataSetChanged();
                            // Edit works on one row, so selecting a second row hides it and
                            // deselecting back to one shows it again.
                            if (selectedItems.size() > 1) actionMode.getMenu().findItem(R.id.action_edit).setVisible(false);
                            else actionMode.getMenu().findItem(R.id.action_edit).setVisible(true);
                        }
                    }
                    else {
                        // Outside action mode a click looks up that row's number directly.
                        presenter.getTrackDetails(trackItem.getNumber());
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        adapter.withOnLongClickListener(new FastAdapter.OnLongClickListener<IItem>() {
            @Override public boolean onLongClick(View v, IAdapter<IItem> adapter, IItem item, int position) {
                if (item.getType() == R.id.item_tracking) {
                    TrackItem trackItem = (TrackItem) item;
                    if (!trackItem.isPhoneSearch()) {
                        // Starting the mode runs onPrepareActionMode, which sets isActionMode, so
                        // later short clicks toggle selection instead of searching.
                        if (!isActionMode) actionMode = TrackingActivity.this.startSupportActionMode(mActionModeCallback);

                        if (trackItem.isSelected()) {
                            trackItem.setSelected(false);
                            selectedItems.remove(trackItem);
                        }
                        else {
                            trackItem.setSelected(true);
                            selectedItems.add(trackItem);
                        }
                        if (selectedItems.size() == 0) actionMode.finish();
                        else adapter.getFastAdapter().notifyAdapterDataSetChanged();
                        if (selectedItems.size() > 1) actionMode.getMenu().findItem(R.id.action_edit).setVisible(false);
                        else actionMode.getMenu().findItem(R.id.action_edit).setVisible(true);
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        });

        //attach the listener to the adapter
        adapter.withOnCreateViewHolderListener(new FastAdapter.OnCreateViewHolderListener() {
            @Override public RecyclerView.ViewHolder onPreCreateViewHolder(ViewGroup parent, int viewType) {
                // Builds the holder through the item type registered for this view type.
                return adapter.getTypeInstance(viewType).getViewHolder(parent);
            }

            @Override public RecyclerView.ViewHolder onPostCreateViewHolder(RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof TrackInfoItem.ViewHolder) {
                    // Tapping the phone text in an info row runs the phone search with the
                    // profile's mobile number minus its first character, the same request loadData
                    // makes.
                    cancelClickListener.listen(viewHolder, ((TrackInfoItem.ViewHolder) viewHolder).textPhone, new ClickListenerHelper.OnClickListener<IItem>() {
                        @Override public void onClick(View view, int position, IItem item) {
                            presenter.searchByPhone(User.getProfile().getMobileNumber().substring(1));
                        }
                    });
                }
                return viewHolder;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Clearing first keeps refreshed rows from being appended to the old ones.
                adapter.clear();
                loadData();
            }
        });

        // Rejects a whole insertion if any of its characters is not a letter, digit or '+':
        // returning an empty string drops the typed or pasted text and shows an error, while null
        // keeps it unchanged. For example, pasting "AB12+" is kept but "AB-12" is dropped
        // entirely.
        final InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // Match every character to the pattern of allowed character and if it matches then proceed else show an error

                    if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != '+') {
                        etTrack.setError(getResources().getString(R.string.only_digit_and_string));
                        return "";
                    }
                }
                return null;
            }
        };

        etTrack.setFilters(new InputFilter[] { filter });

        //set our adapters to the RecyclerView
        recycler.setAdapter(adapter);

        // The update notice is shown once; afterwards the stored flag is true and this is skipped.
        if (User.getFirstTime() != true) {
            showUpdateMessage();
            User.setFirstTime(true);
        }

        // An empty cache means nothing is loaded yet or it was cleared, so ask the presenter;
        // otherwise reuse rows kept from an earlier instance.
        if (all_items.size() == 0) {
            loadData();
        }
        else {
            adapter.add(all_items);
        }
    }

    @Override public void onBackPressed() {
        if (drawer.isLeftDrawerOpen()) drawer.closeLeftDrawer();
        else super.onBackPressed();
    }

    @OnClick(R.id.ib_search) void search() {
        String text = etTrack.getText().toString().trim();
        if (!etTrack.getText().toString().isEmpty()) {
            // Input made only of digits, such as "12345", shows the update notice instead of
            // searching; text containing letters or '+' goes to the presenter.
            if (text.matches("[0-9]+")) showUpdateMessage();
            else presenter.getTrackDetails(text);
        }
        else etTrack.setError(getString(R.string.fill_field));
    }

    private void showUpdateMessage() {
        new MaterialDialog.Builder(this)
                .title(R.string.tracikng_update)
                .content(R.string.tracking_is_update)
                .positiveText(R.string.ok)
                .show();
    }

    @Override public void loadData() {
        // The cache and the list are emptied before new results arrive through setData/addData, so
        // they cannot hold rows from an earlier load.
        all_items.clear();
        adapter.clear();

        startTime = System.nanoTime();

        // Two requests start here: a search by the profile's mobile number with its first
        // character removed, and the general load; their rows arrive through setData or addData.
        presenter.searchByPhone(User.getProfile().getMobileNumber().substring(1));
        presenter.loadData();

        recycler.scrollToPosition(item_position_focus);

        endTime = System.nanoTime();
        MethodeDuration = endTime - startTime;
    }

    @Override public void setData(List<IItem> items) {
        // Cache and adapter get the same rows in the same order, so a later instance can rebuild
        // the list from the cache.
        all_items.addAll(items);
        adapter.add(items);
        adapter.notifyAdapterDataSetChanged();
    }

    @Override public void addData(List<IItem> items) {
        // Prepends at index 0 in both lists, keeping them aligned, so these rows appear above
        // those already shown.
        all_items.addAll(0, items);
        adapter.add(0, items);
        adapter.notifyAdapterDataSetChanged();
    }

    @Override public void removed(List<TrackItem> items) {
        // Drops the given rows from the adapter's backing list and the cache, then ends the action
        // mode, which resets selection flags.
        adapter.getAdapterItems().removeAll(items);
        all_items.removeAll(items);
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        // Empties the list it was given once the rows are gone.
        items.clear();
        // When exactly two rows remain after removal, the last one is removed too, leaving one.
        if (adapter.getAdapterItemCount()==2){
            adapter.remove(adapter.getAdapterItemCount()-1);
        }
    }

    @Override public void setTrackDetails(Details details) {
        Intent intent = new Intent(TrackingActivity.this, TrackDetailsActivity.class);
        // The details travel as an extra under the key "details".
        intent.putExtra("details", details);
        startActivity(intent);
    }

    @Override public void showLoading(boolean show) {
        if (show) {
            // Posting defers setRefreshing until the view's queued work, such as its first layout,
            // has run, so the indicator can appear even when called during onCreate.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override public void showError(String errorMessage) {
        Alerter.create(this)
                .setText(errorMessage)
                .setBackgroundColor(R.color.colorPrimary)
                .setIcon(R.drawable.info)
                .show();
    }

    @Override public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @NonNull @Override public TrackingPresenter createPresenter() {
        // Mosby calls this to create the presenter, which receives this activity as its view.
        return new TrackingPresenter(this);
    }

    /**
     * Lets other code empty the shared cache so the next onCreate loads afresh.
     */
    public static void clear() {
        all_items.clear();
    }

    //ActionBar contextual menu
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_menu_tracking, menu);
            return true;
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Drawers stay locked while rows are selected and are unlocked in onDestroyActionMode.
            drawer.lockDrawers(true);
            isActionMode = true;
            return true;
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                // removed() is the callback that drops deleted rows and ends the mode.
                presenter.deleteTracking(selectedItems);
            }
            else if (item.getItemId() == R.id.action_edit) {
                new MaterialDialog.Builder(TrackingActivity.this)
                    .title(R.string.track_editor_title)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input(getString(R.string.track_editor_put_text), null, new MaterialDialog.InputCallback() {
                        @Override public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // Edit is visible only with one row selected, so index 0 is that row;
                            // its id is sent with the typed text.
                            presenter.editTracking(selectedItems.get(0).getId(), input.toString());
                            if (actionMode != null) actionMode.finish();
                        }
                    })
                    .show();
            }
            return false;
        }

        // Runs however the mode ends, whether by empty selection, removed(), the edit dialog or
        // the back key: it clears every row's selected flag and the selection list so the next
        // mode starts empty.
        @Override public void onDestroyActionMode(ActionMode mode) {
            drawer.lockDrawers(false);
            isActionMode = false;
            for (IItem item : adapter.getAdapterItems())
                if (item.getType() == R.id.item_tracking)
                    ((TrackItem) item).setSelected(false);
            selectedItems.clear();
            adapter.notifyAdapterDataSetChanged();
        }
    };

    private void showRatingDialog() {
        dialog = new MaterialDialog.Builder(this)
                .title(R.string.rate)
                .customView(R.layout.item_rating, true)
                .positiveText(R.string.send)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Only a rating of 3 or 4 opens the store page; every send shows the
                        // thank-you toast.
                        if (goOrNot) {
                            moveToGooglePlay();
                            User.setShow(true);
                        }
                        Toast.makeText(TrackingActivity.this,R.string.thank,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);

                        // Each cancel advances a stored counter: 0 becomes 1 and sets the count to
                        // -7, 1 becomes 2 and sets it to -24, and at 2 the counter stays and
                        // setShow(true) is stored.
                        int numberOfTime = User.timeOfCancelDialog();
                        if (numberOfTime == 0) {
                            User.setTimeOfCancelDialog(++numberOfTime);
                            User.setCountToShowRating(-7);
                        } else {
                            if (numberOfTime == 1) {
                                User.setTimeOfCancelDialog(++numberOfTime);
                                User.setCountToShowRating(-24);
                            } else {
                                if (numberOfTime == 2) User.setShow(true);
                            }
                        }
                    }

                }).show();

        // Looked up in the dialog's custom layout after it is shown.
        txtRating = (TextInputLayout) dialog.findViewById(R.id.ti_text);
        smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);

        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Indices 0 to 4 run from the lowest to the highest face; any other value leaves
                // goOrNot unchanged.
                switch (smiley) {
                    case 0:
                        goOrNot = false;
                        LogDog.d("Terrible");
                        break;
                    case 1:
                        goOrNot = false;
                        LogDog.d("Bad");
                        break;
                    case 2:
                        goOrNot = false;
                        LogDog.d("Okay");
                        break;
                    case 3:
                        goOrNot = true;
                        LogDog.d("Good");
                        break;
                    case 4:
                        goOrNot = true;
                        LogDog.d("Great");
                        break;
                }
            }
        });
    }

    /**
     * Opens the app's store page through the market scheme and, when no installed app handles
     * that, opens the same page over https instead.
     */
    private void moveToGooglePlay() {
        String package_name = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
        }
    }


}
