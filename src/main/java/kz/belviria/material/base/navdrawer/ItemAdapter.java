/*
 * Feeds a list of Item parents and their SubItem children to the expandable recycler adapter.
 * Parent view types depend on position: the first parent gets type 0 and the drawer header layout,
 * and every later parent gets type 1 and the plain item layout. All children get type 2 and the
 * subitem layout. isParentViewType tells the library that 0 and 1 are parent types, so any other
 * type is created through onCreateChildViewHolder.
 */
package kz.belviria.material.base.navdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;

import java.util.List;

import kz.belviria.R;

public class ItemAdapter extends ExpandableRecyclerAdapter<Item, SubItem, ItemViewHolder, SubItemViewHolder> {
    private LayoutInflater mInflater;
    private List<Item> mItemList;

    public ItemAdapter(Context context, @NonNull List<Item> itemList) {
        super(itemList);
        mItemList = itemList;
        mInflater = LayoutInflater.from(context);
    }

    @UiThread
    @NonNull
    @Override
    public ItemViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        View view;
        // The type comes from getParentViewType and is also passed to ItemViewHolder, which uses
        // it to choose which views to look up, so the inflated layout and the type must agree.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.header_navigation_drawer, parentViewGroup, false);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_view, parentViewGroup, false);
                break;
            default:
                view = mInflater.inflate(R.layout.item_view, parentViewGroup, false);
                break;
        }
        return new ItemViewHolder(view, viewType);
    }

    @UiThread
    @NonNull
    @Override
    public SubItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        View view;
        // getChildViewType always returns 2, and every branch inflates subitem_view, so each child
        // gets the same layout whatever its type.
        switch (viewType) {
            case 2:
                view = mInflater.inflate(R.layout.subitem_view, childViewGroup, false);
                break;
            case 3:
                view = mInflater.inflate(R.layout.subitem_view, childViewGroup, false);
                break;
            default:
                view = mInflater.inflate(R.layout.subitem_view, childViewGroup, false);
                break;
        }
        return new SubItemViewHolder(view);
    }

    @UiThread
    @Override
    public void onBindParentViewHolder(@NonNull ItemViewHolder parentViewHolder, int parentPosition, @NonNull Item item) {
        parentViewHolder.bind(item);
    }

    @UiThread
    @Override
    public void onBindChildViewHolder(@NonNull SubItemViewHolder childViewHolder, int parentPosition, int childPosition, @NonNull SubItem subItem) {
        childViewHolder.bind(subItem);
    }

    @Override
    public int getParentViewType(int parentPosition) {
        // Position 0 is the header row; for a list of three items the types are 0, 1, 1.
        if (parentPosition == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildViewType(int parentPosition, int childPosition) {
        return 2;
    }

    @Override
    public boolean isParentViewType(int viewType) {
        // Has to cover every value getParentViewType returns; any type not listed here is sent to
        // onCreateChildViewHolder instead.
        return viewType == 1 || viewType == 0;
    }
}
