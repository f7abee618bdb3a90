/*
 * Shows one mail folder as a paged list of message chains, with pull-to-refresh, endless
 * scrolling, an optional unread header and a contextual action mode for bulk moves, deletes and
 * read marks. Loading goes through the inherited presenter via loadData(folder, page), and results
 * come back through the TabView callbacks setDataChain, addDataChain, moved, removed, setRead,
 * showLoading and showError. The folder name, its index currentFolder and the mail id stored in
 * User are kept in step by setId_, onViewCreated and onActivityResult. selectedItems, isActionMode
 * and actionMode are shared by the click listeners, the action mode callback and those presenter
 * callbacks. Views are bound in onCreateView, and onViewCreated then attaches the adapters and
 * listeners.
 */
package kz.belviria.material.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.fastadapter.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter.adapters.HeaderAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.auth.User;
import kz.belviria.features.mail.pojo.Chain;
import kz.belviria.features.mail.pojo.Inbox;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.features.mail.read.ReadActivity;
import kz.belviria.features.mail.read.pojo.Attachment;
import kz.belviria.features.mail.write.WriteActivity;
import kz.belviria.features.print2card.detail.BaseItemModel;
import kz.belviria.features.tracking.details.pojo.info.Details;
import kz.belviria.features.tracking.redirect.pojo.KazpostPlaceFullAddress;
import kz.belviria.material.MainMenuActivity;
import kz.belviria.material.base.TabMaterialFragment;
import kz.belviria.material.base.TabPresenter;
import kz.belviria.material.base.TabView;
import kz.belviria.material.base.fifth.FifthTabModel;
import kz.belviria.material.base.navdrawer.MailHeaderItem;
import kz.belviria.material.base.payment.PaymentModel;
import kz.belviria.material.base.second.SecondTabModel;
import kz.belviria.utils.AppContext;
import kz.belviria.utils.LogDog;

/**
 * Кабинет клиента - почта
 */

public class FourthTabFragment extends TabMaterialFragment implements TabView
{

    /**
     * Static, so every instance shares the tracker last set in onCreate; onResume relies on
     * onCreate having run first.
     */
    private static Tracker mTracker;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.swipe_empty)
    SwipeRefreshLayout swipeEmpty;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Chain rows of the current folder; onDestroyActionMode casts every item to Chain, so only
     * Chain items belong here.
     */
    private FastItemAdapter adapter = new FastItemAdapter<>();
    /**
     * Holds at most one MailHeaderItem, set or cleared in setDataChain.
     */
    private HeaderAdapter<MailHeaderItem> adapterHeader = new HeaderAdapter<>();
    /**
     * Holds the progress row while a next page loads; showLoading(false) empties it.
     */
    private FooterAdapter<ProgressItem> adapterFooter = new FooterAdapter<>();
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Index of the open folder; 0 takes the inbox branch in setDataChain.
     */
    private int currentFolder = 0;
    /**
     * Position of the chain last opened for reading, used by onActivityResult to drop that row
     * when ReadActivity returns a reload.
     */
    private int lastOpenedChain = 0;
    /**
     * Chains picked in action mode; the menu callbacks pass this list to the presenter, so it must
     * match the rows flagged selected.
     */
    private List<Chain> selectedItems = new ArrayList<>();
    /**
     * Folder name given to the presenter and to the action menu switch; equals
     * folders[currentFolder] after setId_ or onViewCreated.
     */
    private String folder;
    private ActionMode actionMode;
    /**
     * True from onPrepareActionMode until onDestroyActionMode; while set, a tap toggles selection
     * instead of opening a chain.
     */
    private boolean isActionMode = false;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_menu_mail, menu);
            LogDog.d("onCreateActionMode");

            //Delete unused menu items
            switch (folder) {
                case "inbox":
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    break;
                case "spam":
                    mode.getMenu().findItem(R.id.action_spam).setVisible(false);
                    break;
                case "trash":
                    break;
                case "government":
                    mode.getMenu().findItem(R.id.action_trash).setVisible(false);
                    mode.getMenu().findItem(R.id.action_archive).setVisible(false);
                    mode.getMenu().findItem(R.id.action_spam).setVisible(false);
                    mode.getMenu().findItem(R.id.action_kazpost).setVisible(false);
                    mode.getMenu().findItem(R.id.action_gos).setVisible(false);
                    mode.getMenu().findItem(R.id.action_social).setVisible(false);
                    mode.getMenu().findItem(R.id.action_promo).setVisible(false);
                    mode.getMenu().findItem(R.id.action_media).setVisible(false);
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    break;
                case "archive":
                    mode.getMenu().findItem(R.id.action_archive).setVisible(false);
                    break;
                case "sent":
                    break;
                case "kazpost":
                    mode.getMenu().findItem(R.id.action_inbox).setVisible(false);
                    mode.getMenu().findItem(R.id.action_kazpost).setVisible(false);
                    break;
            }
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs again on every invalidate(), so the flag and the hidden fab are reasserted
            // after each selection change.
            enableFab(false);
            isActionMode = true;
            LogDog.d("onPrepareActionMode");
            LogDog.d("selectedItems.size() = " + selectedItems.size());

            MenuItem itemMarkRead = menu.findItem(R.id.action_mark_read);
            MenuItem itemMarkUnread = menu.findItem(R.id.action_mark_unread);

            //Dynamically change menu
            if (selectedItems.size() == 1) {
                try {
                    if (selectedItems.get(0).getRead()) {
                        LogDog.d("getRead = true");
                        itemMarkRead.setVisible(false);
                        itemMarkUnread.setVisible(true);
                    } else {
                        LogDog.d("getRead = false");
                        itemMarkRead.setVisible(true);
                        itemMarkUnread.setVisible(false);
                    }
                } catch (NullPointerException e) {
                    //Read state is unknown
                    itemMarkRead.setVisible(true);
                    itemMarkUnread.setVisible(false);
                }
            } else if (selectedItems.size() > 1) {
                itemMarkRead.setVisible(true);
                itemMarkUnread.setVisible(true);
            }
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Each entry hands the whole selection and the source folder to the presenter;
            // moved(), removed() and setRead() below are the view callbacks that update the rows
            // and finish the mode.
            switch (item.getItemId()) {
                case R.id.action_archive:
                    //Archive messages
                    presenter.moveChains(selectedItems, folder, "archive");
                    break;
                case R.id.action_promo:
                    //Move to promo
                    presenter.moveChains(selectedItems, folder, "promo");
                    break;
                case R.id.action_media:
                    //Move to media
                    presenter.moveChains(selectedItems, folder, "media");
                    break;
                case R.id.action_spam:
                    //Move to spam
                    presenter.moveChains(selectedItems, folder, "spam");
                    break;
                case R.id.action_social:
                    //Move to social
                    presenter.moveChains(selectedItems, folder, "social");
                    break;
                case R.id.action_kazpost:
                    //Move to kazpost
                    presenter.moveChains(selectedItems, folder, "kazpost");
                    break;
                case R.id.action_gos:
                    //Move to gos
                    presenter.moveChains(selectedItems, folder, "government");
                    break;
                case R.id.action_trash:
                    //Delete messages or move to trash
                    LogDog.d("Message trash: " + folder);
                    // Only inside "trash" are chains deleted through removeChains; from any other
                    // folder trash is just a move.
                    if (folder.equals("trash")) {
                        //Delete messages
                        presenter.removeChains(selectedItems);
                    } else {
                        //Move to trash
                        presenter.moveChains(selectedItems, folder, "trash");
                    }
                    break;
                case R.id.action_inbox:
                    //Move to inbox
                    presenter.moveChains(selectedItems, folder, "inbox");
                    break;
                case R.id.action_mark_read:
                    //Mark as read
                    presenter.setSeenFlag(selectedItems, true);
                    break;
                case R.id.action_mark_unread:
                    //Mark as unread
                    presenter.setSeenFlag(selectedItems, false);
                    break;
                default:
                    break;
            }
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            enableFab(true);
            isActionMode = false;
            //Return item to normal colour
            for (Chain chain : (List<Chain>) adapter.getAdapterItems()) {
                chain.setSelected(false);
            }
            adapter.notifyAdapterDataSetChanged();
        }
    };

    /**
     * The arguments bundle is empty; the folder comes from User.getMailId() when the view is
     * created.
     */
    public static FourthTabFragment newInstance()
    {
        Bundle args = new Bundle();
        FourthTabFragment fragment = new FourthTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the index in User so later reloads reopen this folder, then loads page 1. An index
     * outside folders throws on the log line before anything changes, so setId_(-1) leaves folder
     * and currentFolder as they were.
     */
    public void setId_(int id_) {
        try {
            LogDog.d("Message folder: " + folders[id_] + " " + id_);
            User.setMailId(id_);
            folder = folders[id_];
            loadData(folders[id_], 1);
            currentFolder = id_;
        } catch (ArrayIndexOutOfBoundsException e) {e.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application to be an AppContext.
        AppContext application = (AppContext) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail, container, false);
        // Fills the annotated view fields; they stay null until this runs, which is why listeners
        // are attached in onViewCreated.
        ButterKnife.bind(this, view);
        LogDog.d("FourthTabFragment onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Google Analytics screen tracking
        LogDog.d("Setting screen name: Вкладка: Email");
        // Sends a screen view on every resume, including returns from ReadActivity and
        // WriteActivity.
        mTracker.setScreenName("Вкладка: Email");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogDog.d("Message folder: " + folders[id_] + " " + id_);
        // Restores the folder last chosen through setId_, so a recreated view opens the same
        // folder.
        id_ = User.getMailId();
        folder = folders[id_];
        currentFolder = id_;
        final FourthTabFragment fragment = this;

        // Adapter on click listener
        adapter.withOnClickListener((v, adapter, item, position) -> {
            if (item instanceof Chain) {
                // Email chain click
                final Chain chain = (Chain) item;
                // Deselecting the last chain ends the mode; otherwise invalidate() reruns
                // onPrepareActionMode so the read and unread entries match the new selection.
                if (isActionMode) {
                    //We are in Contextual ActionMode change colour or myDataset
                    if (chain.isSelected()) {
                        chain.setSelected(false);
                        selectedItems.remove(chain);
                    } else {
                        chain.setSelected(true);
                        selectedItems.add(chain);
                    }
                    // Check if last item is deselected
                    if (selectedItems.size() == 0) {
                        actionMode.finish();
                    } else {
                        adapter.getFastAdapter().notifyAdapterDataSetChanged();
                        actionMode.invalidate();
                    }
                } else if (chain.isMessage() && !chain.isDraft()) {
                    // If is not draft open read activity
                    startReadActivity(chain);
                    lastOpenedChain = position;
                    if (!Boolean.TRUE.equals(chain.getRead())) {
                        // Change icon, if item was not read before
                        chain.setRead(true);
                        adapter.getFastAdapter().notifyAdapterItemChanged(position);
                    }
                } else if (!chain.isMessage() && chain.isDraft()) {
                    startWriteActivity(chain);
                }

            } else if (item instanceof MailHeaderItem) {
                LogDog.d("item instanceof MailHeaderItem");
                //On MailHeaderItem click
                ((MainMenuActivity) getActivity()).onDrawerItemSelected(v, 2);
            }
            return true;
        });

        // Long click listener for Contextual ActionMode
        adapter.withOnLongClickListener((v, adapter, item, position) -> {
            // Only the first long-click starts the mode; every long-click adds the chain to
            // selectedItems once.
            if (item instanceof Chain) {
                final Chain chain = (Chain) item;
                //Display Contextual ActionMode
                if (!isActionMode) {
                    selectedItems.clear();
                    // Start the CAB using the ActionMode.Callback defined above
                    actionMode = ((MainMenuActivity) getActivity()).startSupportActionMode(mActionModeCallback);
                }
                //Change colour or myDataset
                chain.setSelected(true);
                adapter.getFastAdapter().notifyAdapterDataSetChanged();
                LogDog.d("selectedItems.size() = " + selectedItems.size());
                // A second long click on an already selected chain doesn't add it twice.
                if (!selectedItems.contains(chain)) {
                    selectedItems.add(chain);
                }
                LogDog.d("selectedItems.size() = " + selectedItems.size());
                actionMode.invalidate();
            }
            return true;
        });

        // Create a new endless scroll listener when using a RecyclerView
        scrollListener = new EndlessRecyclerOnScrollListener(adapterFooter) {
            @Override
            public void onLoadMore(int currentPage) {
                // Paging runs only with more than 14 chains loaded: a folder of 10 never asks for
                // page 2, while with 15 a disabled progress row is shown and loadData(folder,
                // currentPage) requests the next page, which addDataChain appends.
                if (adapter.getAdapterItemCount() > 14) {
                    List<ProgressItem> progressItems = new ArrayList<>();
                    progressItems.add(new ProgressItem().withEnabled(false));
                    // Posted: a scroll callback may run inside the list's layout pass, where a change
                    // of the adapter's rows is never laid out.
                    recycler.post(() -> adapterFooter.set(progressItems));
                    // Load data
                    loadData(folder, currentPage);
                    LogDog.d("currentPage = " + currentPage);
                }
            }
        };

        // The nesting order puts header rows first, then chains, then the footer progress row.
        recycler.setAdapter(adapterFooter.wrap(adapterHeader.wrap(adapter)));
        recycler.addOnScrollListener(scrollListener);

        //Set refresh listeners
        swipeRefresh.setOnRefreshListener(() -> {
            fragment.loadData(folder, 1);
            scrollListener.resetPageCount(1);
        });
        swipeEmpty.setOnRefreshListener(() -> {
            fragment.loadData(folder, 1);
            scrollListener.resetPageCount(1);
        });

        loadData(folder, 1);
    }

    /**
     * The offset is a page number: 1 for a fresh load, the scroll listener's current page for
     * more.
     */
    @Override
    public void loadData(String folder, int offset) {
        presenter.loadData(folder, offset);
    }

    @Override
    public void setDataChain(Inbox inbox) {
        //Add data to adapter
        List<Chain> list = inbox.getList();
        LogDog.d("setDataChain and currentFolder = " + currentFolder);
        // Inbox with getKazpost() of 3 gets one header showing "3"; a count of 0, a null unread
        // block or any other folder clears the header.
        if (currentFolder == 0) {
            //If we are in inbox folder
            if (inbox != null && inbox.getUnread() != null && inbox.getUnread().getKazpost() > 0) {
                //Create header for Kazpost if we have unread items
                List<MailHeaderItem> itemsHeader = new ArrayList<>();
                itemsHeader.add(new MailHeaderItem(true, inbox.getUnread().getKazpost().toString()));
                adapterHeader.set(itemsHeader);
            } else {
                adapterHeader.clear();
            }
        } else {
            //Delete any header in other folders
            adapterHeader.clear();
        }
        // New rows replace those the selection pointed at, so an open mode is ended and the
        // selection dropped.
        if (actionMode != null) {
            actionMode.finish();
            isActionMode = false;
            selectedItems.clear();
        }
        //Dataset is empty
        if (list.isEmpty()) {
            // The empty layout is also a SwipeRefreshLayout, so pull-to-refresh still works with
            // no rows.
            swipeRefresh.setVisibility(View.GONE);
            swipeEmpty.setVisibility(View.VISIBLE);
        } else {
            // A first page restarts the paging, so the next scroll asks for page 2 of this folder.
            scrollListener.resetPageCount(1);
            adapter.set(list);
            swipeRefresh.setVisibility(View.VISIBLE);
            swipeEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void addDataChain(List<Chain> list) {
        // Appends a further page below the loaded chains.
        adapter.add(list);
    }

    @Override
    public void updateBadges(Unread unread) {
        LogDog.d("Message badges: " + unread.getInbox());
        ((MainMenuActivity) getActivity()).setUnread(unread);
    }

    @Override
    public void moved() {
        //Remove items and finish actionMode
        for (Chain chain : selectedItems) {
            adapter.getAdapterItems().remove(chain);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        // showError also clears selectedItems; with a non-null message it skips the empty-view
        // check.
        showError(AppContext.getAppContext().getResources().getString(R.string.mail_redirect));
        selectedItems.clear();
    }

    @Override
    public void setRead(boolean isRead) {
        //Update read state and finish actionMode
        for (Chain chain : selectedItems) {
            ((Chain) adapter.getAdapterItem(adapter.getAdapterPosition(chain))).setRead(isRead);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        selectedItems.clear();
    }

    @Override
    public void removed() {
        //Remove items and finish actionMode
        for (Chain chain : selectedItems) {
            adapter.getAdapterItems().remove(chain);
        }
        adapter.notifyAdapterDataSetChanged();
        actionMode.finish();
        showError(AppContext.getAppContext().getResources().getString(R.string.mail_deleted));
        selectedItems.clear();
    }

    @Override
    public void showLoading(boolean show) {
        //Show loading indicator
        if (show) {
            // Posted so it runs after any pending layout pass; hiding acts at once on both layouts
            // and also drops the footer progress row.
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(true));
        } else {
            swipeRefresh.setRefreshing(show);
            swipeEmpty.setRefreshing(show);
            adapterFooter.clear();
        }
    }

    @Override
    public void showError(String errorMessage) {
        //Refresh list and clear selection
        adapter.notifyAdapterDataSetChanged();
        selectedItems.clear();
        //Show empty view if there is nothing to display
        if (errorMessage == null) {
            if (adapter.getAdapterItems().isEmpty()) {
                swipeRefresh.setVisibility(View.GONE);
                swipeEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    //Open message in read activity
    private void startReadActivity(Chain chain) {
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("id", chain.getId());
        intent.putExtra("current_folder", folder);
        // Request code 1 is the one onActivityResult checks for a "reload" result.
        startActivityForResult(intent, 1);
    }

    //Open draft in write activity
    private void startWriteActivity(Chain chain) {
        Intent intent = new Intent(getActivity(), WriteActivity.class);
        intent.putExtra("isDraft", true);
        intent.putExtra("id", chain.getId());
        intent.putExtra("created_date", chain.getCreatedDate());
        intent.putExtra("message_subject", chain.getMessageSubject());
        intent.putExtra("message_body", chain.getMessageBody());
        // Sent as extras so WriteActivity can rebuild the draft; ids and filenames are parallel
        // lists, entry i of both describing one attachment, and both are sent empty when the chain
        // has none.
        intent.putStringArrayListExtra("to", chain.getTo());
        intent.putExtra("current_folder", folder);
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> filenames = new ArrayList<>();
        if (chain.getAttachments() != null && !chain.getAttachments().isEmpty()) {
            for (Attachment attachment : chain.getAttachments()) {
                ids.add(attachment.getId());
                filenames.add(attachment.getFilename());
            }
        }
        intent.putStringArrayListExtra("ids", ids);
        intent.putStringArrayListExtra("filenames", filenames);
        // Request code 2 gets no handling beyond the reload every result triggers.
        startActivityForResult(intent, 2);
    }

    private void enableFab(boolean enabled) {
        if (enabled) {
            fab.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout while hidden.
            fab.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.fab)
    void write() {
        // No extras, unlike the draft path in startWriteActivity.
        Intent intent = new Intent(getActivity(), WriteActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finish the contextual mode if the user navigates to a different fragment.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Reload data of the current folder
        id_ = User.getMailId();
        folder = folders[id_];
        LogDog.d("Message folder: Lord:  " + id_);
        loadData(folder, 1);

        if (requestCode == 1) {
            //If Read activity finished successful
            if (resultCode == Activity.RESULT_OK) {
                // When ReadActivity reports a reload, the opened chain is removed by its saved
                // position.
                if (data.getBooleanExtra("reload", false)) {
                    adapter.remove(lastOpenedChain);
                    adapter.notifyAdapterDataSetChanged();
                    showError(AppContext.getAppContext().getResources().getString(R.string.mail_redirect));
                    LogDog.d("Message badges 1: " + 2);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //->-----------------The following are stubs to implement interface------------------------<-
    @Override
    public void setData(List<BaseItemModel> list, int itemSize) {

    }

    /**
     * These interface methods are left empty, so calls to them have no effect on this fragment.
     */
    @Override
    public void removed(SecondTabModel removedSubscription) {

    }

    @Override
    public void setPaymentData(List<PaymentModel> paymentModelList) {

    }

    @Override
    public void setAvatar(String uri, boolean isSquared) {

    }

    @Override
    public void changeAddress(KazpostPlaceFullAddress kazpostPlaceFullAddress) {
    }

    @Override
    public void deleteAddress(int p) {

    }

    @Override
    public void setData(List<BaseItemModel> baseItemModelList1, List<BaseItemModel> baseItemModelList2, List<BaseItemModel> baseItemModelList3, int itemSize) {
    }

    @Override
    public void setTrackDetails(Details details) {
    }

    @Override
    public void startPhoneChangeActivity(Long id) {
    }

    @Override
    public void showEmptyText(boolean isEmpty) {

    }

    @Override
    public void showLoading24(boolean show) {
    }

    @Override
    public void showLoadingDetails(boolean show) {
    }

    @Override
    public void showHistoryLoading(boolean show) {
    }

    @Override
    public void setData(List<FifthTabModel> fifthTabModels) {
    }
}
