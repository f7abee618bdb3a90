/*
 * A child row of the drawer list: a display name plus a drawable resource id for its icon.
 */
package kz.belviria.material.base.navdrawer;

public class SubItem {

    private String mName;
    private int resId;

    public SubItem(String name, int resId) {
        mName = name;
        this.resId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return resId;
    }
}
