package kz.belviria.material.base;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

import kz.belviria.R;
import kz.belviria.features.mail.pojo.Unread;
import kz.belviria.material.base.navdrawer.Item;
import kz.belviria.material.base.navdrawer.ItemAdapter;
import kz.belviria.material.base.navdrawer.SubItem;

/**
 * The mail folder drawer of the main menu: the user header, then the mail folders with their
 * unread counts. Picking folder i reports position i + 1 to the listener; position 0 is the
 * header.
 */
public class FragmentDrawer extends Fragment {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    /**
     * Folder icons in the order of R.array.navEmailItems (inbox, kazpost, government, promo,
     * media, social, sent, spam, archive, draft, trash).
     */
    private static final int[] FOLDER_ICONS = {
            R.drawable.nav_inbox,
            R.drawable.nav_kazpost,
            R.drawable.nav_government,
            R.drawable.nav_kazpost,
            R.drawable.nav_kazpost,
            R.drawable.nav_kazpost,
            R.drawable.nav_sent,
            R.drawable.nav_spam,
            R.drawable.nav_archive,
            R.drawable.nav_kazpost,
            R.drawable.nav_trash
    };

    /**
     * The header is parent 0, the mail folders are the children of parent 1.
     */
    private static final int MAIL_PARENT = 1;

    private FragmentDrawerListener drawerListener;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private final List<SubItem> folderItems = new ArrayList<>();
    private String[] folderTitles;
    private Unread unread;

    public void setDrawerListener(FragmentDrawerListener listener) {
        drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        folderTitles = getResources().getStringArray(R.array.navEmailItems);
        fillFolderItems();

        List<Item> items = new ArrayList<>();
        items.add(new Item("", new ArrayList<>()));
        items.add(new Item(getString(R.string.nav_mail), folderItems));

        adapter = new ItemAdapter(getActivity(), items);
        adapter.expandParent(MAIL_PARENT);

        recyclerView = new RecyclerView(getActivity());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Folder rows have no click handling of their own; parent rows keep the adapter's
        // expand/collapse click.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (recyclerView.getChildViewHolder(view) instanceof ChildViewHolder) {
                    view.setOnClickListener(FragmentDrawer.this::onFolderClicked);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return recyclerView;
    }

    private void onFolderClicked(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (!(holder instanceof ChildViewHolder))
            return;
        int folder = ((ChildViewHolder) holder).getChildAdapterPosition();
        if (folder < 0)
            return;
        if (drawerListener != null)
            drawerListener.onDrawerItemSelected(view, folder + 1);
        if (drawerLayout != null && containerView != null)
            drawerLayout.closeDrawer(containerView);
    }

    /**
     * Folder rows: title, plus the unread count where the server reports one.
     */
    private void fillFolderItems() {
        folderItems.clear();
        for (int i = 0; i < folderTitles.length; i++) {
            Integer count = unreadCount(i);
            String name = count != null && count > 0 ? folderTitles[i] + " (" + count + ")" : folderTitles[i];
            folderItems.add(new SubItem(name, FOLDER_ICONS[i % FOLDER_ICONS.length]));
        }
    }

    private Integer unreadCount(int folder) {
        if (unread == null)
            return null;
        switch (folder) {
            case 0:
                return unread.getInbox();
            case 1:
                return unread.getKazpost();
            case 2:
                return unread.getGovernment();
            case 7:
                return unread.getSpam();
            case 8:
                return unread.getArchive();
            case 9:
                return unread.getDraft();
            default:
                return null;
        }
    }

    /**
     * Binds the drawer to the activity's DrawerLayout and toolbar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.nav_mail, R.string.nav_mail);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.post(() -> drawerToggle.syncState());
    }

    /**
     * Shows or hides the drawer and its toolbar toggle; it is shown only on the mail tab.
     */
    public void setVisibility(boolean visible) {
        if (!visible && drawerLayout != null && containerView != null)
            drawerLayout.closeDrawer(containerView, false);
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(visible);
            drawerToggle.syncState();
        }
        if (containerView != null)
            containerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setUnread(Unread unread) {
        this.unread = unread;
        if (adapter == null)
            return;
        fillFolderItems();
        adapter.notifyChildRangeChanged(MAIL_PARENT, 0, folderItems.size());
    }

    /**
     * Redraws the header, which loads the user's photo again.
     */
    public void updateAvatar() {
        if (adapter != null)
            adapter.notifyParentChanged(0);
    }
}
