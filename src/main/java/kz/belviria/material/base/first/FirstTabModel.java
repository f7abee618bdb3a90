/*
 * Holds one row of the first tab: an image resource, a main text, a subtext and a position, which
 * FirstTabViewRenderer copies into a view holder. The view type comes from a static TYPE shared by
 * every instance, and the ID is set after construction through setId.
 */
package kz.belviria.material.base.first;

import kz.belviria.features.print2card.detail.BaseItemModel;

public class FirstTabModel implements BaseItemModel {


    /**
     * One value for the whole class, and getType returns it for every instance, so it has to be
     * assigned before any instance reaches the list.
     */
    public static int TYPE;

    private int resId;
    private String text;
    private String subtext;
    /**
     * Stays 0 until setId is called; getID returns it unchanged.
     */
    public int mID;
    private  int position;

    public FirstTabModel(int resId, String text, String subtext, int position) {
        this.resId = resId;
        this.text = text;
        this.subtext = subtext;
        this.position = position;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    @Override
    public int getType() {
        return  TYPE;
    }

    @Override
    public int getID() {
        return mID;
    }
    public void setId(int mId) {
       this.mID = mId;
    }

    public int getPosition() {
        return position;
    }
}
