/*
 * Describes a section header row: a title, an optional button caption, the button's visibility and
 * a clicked flag. getType returns the class-wide TYPE, and getID returns the ID given to the
 * constructor or to setID. Two headers are equal when both the ID and the title match, and
 * hashCode combines the same two values, so equal headers also hash alike.
 */
package kz.belviria.material.base.header;

import android.view.View;

import androidx.annotation.NonNull;

import kz.belviria.features.print2card.detail.BaseItemModel;

public class HeaderModel implements BaseItemModel {
    /**
     * Shared by every instance; it must be set before headers are rendered, so that getType
     * returns the intended view type.
     */
    public static int TYPE;

    @NonNull
    private String mTitle;

    /**
     * Идентификатор Заголовка
     */
    private int mID;
    /**
     * Only stored and returned here; no method in this class reads it.
     */
    private boolean clicked = false;
    private String bTitle;
    /**
     * Holds an Android visibility constant that HeaderViewRenderer applies to the button:
     * View.VISIBLE shows it and View.GONE removes it from the layout.
     */
    private int visibility = View.VISIBLE;

    public HeaderModel() {
    }

    public HeaderModel(int mID, @NonNull String title) {
        this.mID = mID;
        mTitle = title;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setbTitle(String buttonTitle) {
        this.bTitle = buttonTitle;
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
        if (o == null ||  getClass() != o.getClass())
            return false;

        HeaderModel that = (HeaderModel) o;

        // The ID is compared first, then the title; a header with ID 3 and title "A" is not equal
        // to one with ID 3 and title "B".
        if (mID != that.mID)
            return false;
        //noinspection RedundantIfStatement
        if (!mTitle.equals(that.mTitle))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: ID 2 with a title whose hash is 10 gives 31 * 2 + 10 = 72; int overflow wraps
        // around, as usual for hash codes.
        int result = mID;
        result = 31 * result + mTitle.hashCode();
        return result;
    }

    public void setID(int uniqueID) {
        mID = uniqueID;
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
