/*
 * Holds one history row: a title, an optional button label and visibility, a clicked flag and an
 * ID. Equality and hashing use only the ID and title, so two models that differ in button text,
 * visibility or clicked state compare equal. The type code handed to the renderer comes from a
 * static field shared by all instances.
 */
package kz.belviria.features.print2card.detail;

import android.view.View;

import androidx.annotation.NonNull;

public class HistoryModel implements BaseItemModel {

    /**
     * Static and not final, so assigning it changes getType for every HistoryModel at once; it is
     * 0 until assigned.
     */
    public static int TYPE;
    @NonNull
    private String mTitle;
    private String bTitle;
    /**
     * Passed straight to View.setVisibility.
     */
    private int visibility = View.VISIBLE;
    private boolean clicked = false;
    private int mID;

    public HistoryModel() {
    }

    public HistoryModel(int id, @NonNull String name) {
        mID = id;
        mTitle = name;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setbTitle(String bTitle) {
        this.bTitle = bTitle;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getButtonTitle() {
        return bTitle;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @NonNull
    public String getName() {
        return mTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryModel itemModel = (HistoryModel) o;

        if (mID != itemModel.mID) return false;
        return mTitle.equals(itemModel.mTitle);
    }

    /**
     * Combines ID and title with multiplier 31, the same two fields equals compares; for example
     * ID 2 gives 62 plus the title's hash.
     */
    @Override
    public int hashCode() {
        int result = mID;
        result = 31 * result + mTitle.hashCode();
        return result;
    }

    public void setID(int id) {
        mID = id;
    }

    @Override
    public int getID() {
        return mID;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isClicked() {
        return clicked;
    }
}
