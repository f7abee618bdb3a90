/*
 * A parent row of the expandable drawer list: a name plus the child SubItem list that the
 * expandable-list library reads through getChildList. Every item starts collapsed. getSubItems
 * reads one child by index, so an index outside the list throws as List.get does.
 */
package kz.belviria.material.base.navdrawer;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

public class Item implements Parent<SubItem> {
    private List<SubItem> subItems;
    private String mName;

    public Item(String name, List<SubItem> subItems) {
        mName = name;
        this.subItems = subItems;
    }
    /**
     * Leaves the name and the child list null, so getChildList returns null for such an item.
     */
    public Item(){}
    public String getName() {
        return mName;
    }

    @Override
    public List<SubItem> getChildList() {
        return subItems;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public SubItem getSubItems(int subItemIndex) {
        return subItems.get(subItemIndex);
    }
}
