/*
 * Shows one mail folder as a paged list of chains, with the folder picked by the "id" intent
 * extra, and lets the user open, select and act on chains. loadData asks MailPresenter for a page,
 * and the presenter answers through the MailView methods: setData replaces the list, addData
 * appends, and moved, setRead or removed end a batch action. A long click starts an action mode,
 * and from then on clicks toggle chains in selectedItems. The mode's menu sends that batch to the
 * presenter. isActionMode, selectedItems and actionMode are shared by the click listeners, the
 * mode callback and the presenter callbacks.
 */
package kz.belviria.features.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.mail.write.WriteActivity;
import kz.belviria.features.nav.MainDrawer;
import kz.belviria.utils.LogDog;

public class MailActivity extends MvpActivity<MailView, MailPresenter> implements MailView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.swipe_empty)
    SwipeRefreshLayout swipeEmpty;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.fab)
    FloatingActionButton fab;

    private MainDrawer drawer;
    /**
     * Set once in onCreate from the folders table and sent with every load, move and ReadActivity
     * start.
     */
    private String folder;
    /**
     * Kept as a field so both refresh listeners can reset its page count.
     */
    private EndlessRecyclerOnScrollListener scrollListener;

    private FastItemAdapter<Chain> adapter = new FastItemAdapter<>();
    /**
     * Wraps adapter (see onCreate), so its single progress row appears below the chains;
     * showLoading(false) empties it.
     */
    private FooterAdapter<ProgressItem> adapterFooter = new FooterAdapter<>();

    /**
     * A list position, not a chain; onActivityResult removes the row at this position when the
     * reader asks for a reload.
     */
    private int lastOpenedChain = 0;

    /**
     * Holds the same Chain objects the adapter shows, which is why moved and removed can delete
     * them from the adapter's list directly.
     */
    private List<Chain> selectedItems = new ArrayList<>();
    /**
     * Decides whether a click toggles selection or opens the chain.
     */
    private boolean isActionMode = false;

    /**
     * Indexed by the "id" extra, so the order must match the ids the drawer sends (MainDrawer's
     * folders 0..8; media and social, which it doesn't list, come last). An id outside 0..10
     * throws at the lookup in onCreate.
     */
    private String[] folders = {
            "inbox",
            "kazpost",
            "government",
            "promo",
            "sent",
            "spam",
            "archive",
            "draft",
            "trash",
            "media",
            "social"
    };

    private ActionMode actionMode;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(R.menu.action_menu_mail, menu);

            // Hides the actions that would move chains into the folder being shown; government
            // also loses trash, archive and spam. Folders without a case, plus sent and trash,
            // keep every item.
            switch (folder) {
                case "inbox":
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    break;
                case "kazpost":
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    mode.getMenu().findItem(R.id.action_kazpost).setVisible(false);
                    break;
                case "government":
                    mode.getMenu().findItem(R.id.action_trash).setVisible(false);
                    mode.getMenu().findItem(R.id.action_archive).setVisible(false);
                    mode.getMenu().findItem(R.id.action_spam).setVisible(false);
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    break;
                case "sent":
                    break;
                case "trash":
                    break;
                case "spam":
                    mode.getMenu().findItem(R.id.action_spam).setVisible(false);
                    break;
                case "archive":
                    mode.getMenu().findItem(R.id.action_archive).setVisible(false);
                    break;
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Runs when the mode starts and again after each invalidate(), so these steps repeat
            // harmlessly.
            drawer.lockDrawers(true);
            enableFab(false);
            isActionMode = true;

            LogDog.d("onPrepareActionMode");
            LogDog.d("selectedItems.size() = " + selectedItems.size());

            MenuItem markReadItem = menu.findItem(R.id.action_mark_read);
            MenuItem markUnreadItem = menu.findItem(R.id.action_mark_unread);

            // Example: one read chain selected shows only "mark unread"; two or more show both,
            // since their states may differ. With none selected, as on the first call from a long
            // click, neither branch runs.
            if (selectedItems.size() == 1) {
                if (selectedItems.get(0).getRead()) {
                    LogDog.d("getRead = true");
                    markReadItem.setVisible(false);
                    markUnreadItem.setVisible(true);
                } else {
                    LogDog.d("getRead = false");
                    markReadItem.setVisible(true);
                    markUnreadItem.setVisible(false);
                }
            } else if (selectedItems.size() > 1) {
                markReadItem.setVisible(true);
                markUnreadItem.setVisible(true);
            }

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Each branch only asks the presenter; the list and the mode are updated later in
            // moved, setRead or removed.
            final int itemId = item.getItemId();
            if (itemId == R.id.action_archive) {
                presenter.moveChains(selectedItems, folder, "archive");
            } else if (itemId == R.id.action_inbox) {
                presenter.moveChains(selectedItems, folder, "inbox");
            } else if (itemId == R.id.action_mark_read) {
                presenter.setSeenFlag(selectedItems, true);
            } else if (itemId == R.id.action_mark_unread) {
                presenter.setSeenFlag(selectedItems, false);
            } else if (itemId == R.id.action_spam) {
                presenter.moveChains(selectedItems, folder, "spam");
            } else if (itemId == R.id.action_trash) {

                LogDog.d("Messaget trash: " + folder);
                // Inside trash the trash action deletes for good; anywhere else it moves the
                // chains to trash.
                if (folder.equals("trash")) {
                    presenter.removeChains(selectedItems);
                } else {
                    presenter.moveChains(selectedItems, folder, "trash");
                }
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Runs on every finish(), including those from the presenter callbacks, and undoes
            // what onPrepareActionMode set.
            drawer.lockDrawers(false);
            enableFab(true);
            isActionMode = false;

            // Clears the selected flags and the selectedItems list.
            for (Chain chain : adapter.getAdapterItems()) {
                chain.setSelected(false);
            }
            selectedItems.clear();
            // Needed so rows drawn as selected are redrawn after the flags are cleared.
            adapter.notifyAdapterDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // A missing extra gives 0, the first folder in the table.
        final int id = getIntent().getIntExtra("id", 0);
        final String title = getIntent().getStringExtra("title");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title == null ? getResources().getString(R.string.mail_income) : title);
        }

        // The drawer also gets the folder id.
        drawer = new MainDrawer(this, toolbar, 0, id);
        folder = folders[id];

        // Stable ids let the list keep row identity across the full-dataset notifications used
        // throughout.
        adapter.setHasStableIds(true);
        adapter.withOnClickListener((v, adapter, chain, position) -> {

            // Example: with two chains selected, a click on one drops it and the menu is refreshed
            // for one chain; a click on the last one finishes the mode.
            if (isActionMode) {

                if (chain.isSelected()) {
                    chain.setSelected(false);
                    selectedItems.remove(chain);
                } else {
                    chain.setSelected(true);
                    selectedItems.add(chain);
                }

                if (selectedItems.size() == 0) {
                    actionMode.finish();
                } else {
                    actionMode.invalidate();
                    adapter.getFastAdapter().notifyAdapterDataSetChanged();
                }

            } else {
                // The reader is started for result code 1, and the position is saved for
                // onActivityResult.
                startReadActivity(chain);
                lastOpenedChain = position;

                // помечаем сообщение как прочитанное, только если он не читался
                if (!Boolean.TRUE.equals(chain.getRead())) {
                    chain.setRead(true);
                    adapter.getFastAdapter().notifyAdapterItemChanged(position);
                }
            }

            return true;
        });

        adapter.withOnLongClickListener((v, adapter, chain, position) -> {

            LogDog.d("onLongClick");

            // startSupportActionMode runs onPrepareActionMode before this chain is added, so the
            // mode is invalidated once the chain is in.
            if (!isActionMode) {
                LogDog.d("startSupportActionMode");
                actionMode = startSupportActionMode(mActionModeCallback);
            }

            chain.setSelected(true);
            adapter.getFastAdapter().notifyAdapterDataSetChanged();
            // A long click on a chain that is already selected must not add it twice.
            if (!selectedItems.contains(chain)) {
                selectedItems.add(chain);
            }
            // Refreshes the menu now that the chain is counted.
            actionMode.invalidate();

            return true;
        });


        scrollListener = new EndlessRecyclerOnScrollListener(adapterFooter) {

            @Override
            public void onLoadMore(final int page) {

                // More pages are requested only when at least 15 chains are shown; with 12, for
                // example, no footer appears and no request is sent.
                if (MailActivity.this.adapter.getAdapterItemCount() > 14) {

                    List<ProgressItem> footer = new ArrayList<>();
                    footer.add(new ProgressItem().withEnabled(false));
                    // Posted: a scroll callback may run inside the list's layout pass, where a change
                    // of the adapter's rows is never laid out.
                    recycler.post(() -> adapterFooter.set(footer));

                    // The page number comes from the endless listener's own count.
                    loadData(folder, page);
                }
            }
        };

        // The recycler gets the footer adapter wrapping the chain adapter, not the chain adapter
        // itself.
        recycler.setAdapter(adapterFooter.wrap(adapter));
        recycler.addOnScrollListener(scrollListener);

        // Two refresh layouts exist because setData shows either the list or the empty view, and
        // each one must be able to reload page 1.
        swipeRefresh.setOnRefreshListener(() -> {
            loadData(folder, 1);
            scrollListener.resetPageCount(1);
        });

        swipeEmpty.setOnRefreshListener(() -> {
            loadData(folder, 1);
            scrollListener.resetPageCount(1);
        });

        // The first load is made only after the adapter and listeners are in place.
        loadData(folder, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code used in startReadActivity.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                final boolean redirect = data.getBooleanExtra("reload", false);

                if (redirect) {
                    adapter.remove(lastOpenedChain);
                    adapter.notifyAdapterDataSetChanged();

                    // showError is used here only to show the notice.
                    showError(getResources().getString(R.string.mail_redirect));
                }
            }
        }
    }

    @NonNull
    @Override
    public MailPresenter createPresenter() {
        return new MailPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when none is open.
        if (drawer.isLeftDrawerOpen()) {
            drawer.closeLeftDrawer();
        } else if (drawer.isRightDrawerOpen()) {
            drawer.closeRightDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_mail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_folders) {
            drawer.openRightDrawer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData(String folder, int page) {

        presenter.loadData(folder, page);
    }

    @Override
    public void setData(List<Chain> items) {

        // A fresh list ends any open action mode, so no selection refers to chains that are being
        // replaced.
        if (actionMode != null) {
            actionMode.finish();
            isActionMode = false;
            selectedItems.clear();
        }

        // An empty result does not clear the adapter; the old rows stay in it, hidden behind the
        // empty view.
        if (items.isEmpty()) {
            swipeRefresh.setVisibility(View.GONE);
            swipeEmpty.setVisibility(View.VISIBLE);
        } else {
            adapter.set(items);
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void addData(List<Chain> items) {

        // Appends without changing which layout is visible.
        adapter.add(items);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

        // true posts the spinner start so it shows even if the layout has not run yet; false stops
        // both spinners and drops the footer progress row.
        if (pullToRefresh) {
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
        } else {
            swipeRefresh.setRefreshing(false);
            swipeEmpty.setRefreshing(false);
            adapterFooter.clear();
        }
    }

    @Override
    public void showError(String errormsg) {

        // Clears the selection but leaves any action mode open.
        adapter.notifyAdapterDataSetChanged();
        selectedItems.clear();

        // A null message shows no alert and switches to the empty view only when no chains are
        // loaded.
        if (errormsg != null) {
            Alerter.create(this)
                    .setText(errormsg)
                    .setBackgroundColor(R.color.colorPrimary)
                    .setIcon(R.drawable.info)
                    .show();

        } else if (adapter.getAdapterItems().isEmpty()) {
            swipeRefresh.setVisibility(View.GONE);
            swipeEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateBadges(Unread unread) {

        drawer.updateBadge(unread);
    }

    @Override
    public void moved() {
        // This loop must come before actionMode.finish(), whose onDestroyActionMode empties
        // selectedItems.
        for (Chain chain : selectedItems) {
            adapter.getAdapterItems().remove(chain);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        showError("Успешно перемещено");
        selectedItems.clear();
    }

    @Override
    public void setRead(boolean read) {
        for (Chain chain : selectedItems) {
            // The position is looked up so the flag is set on the adapter's own item.
            int position = adapter.getAdapterPosition(chain);
            adapter.getAdapterItem(position).setRead(read);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        selectedItems.clear();
    }

    @Override
    public void removed() {
        // Same order as in moved: remove first, because finishing the mode clears the selection.
        for (Chain chain : selectedItems) {
            adapter.getAdapterItems().remove(chain);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        showError(getResources().getString(R.string.mail_deleted));
        selectedItems.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the presenter after the activity's own stop.
        presenter.onStop();
    }

    private void startReadActivity(Chain chain) {

        // The reader gets the chain id and the current folder, and request code 1 routes its
        // result to onActivityResult.
        Intent intent = new Intent(this, ReadActivity.class);
        intent.putExtra("id", chain.getId());
        intent.putExtra("current_folder", folder);
        startActivityForResult(intent, 1);
    }

    private void enableFab(boolean visible) {
        if (visible) {
            fab.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout while the mode is
            // open.
            fab.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.fab)
    void write() {
        startActivity(new Intent(this, WriteActivity.class));
    }

}
