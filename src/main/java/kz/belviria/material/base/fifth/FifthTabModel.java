/*
 * A plain model for rows shared by FifthTabViewRenderer, ProfileTabViewRenderer and
 * ProfileViewRenderer. The constructor sets image, texts, position and editable, while id, bottom
 * and prefill are set later through setters. FifthTabViewRenderer reads resId 0 as a row with no
 * icon.
 */
package kz.belviria.material.base.fifth;

import kz.belviria.features.print2card.detail.BaseItemModel;

public class FifthTabModel implements BaseItemModel {

    /**
     * TYPE is static and not final, so any change applies to every instance; BankCardsModel uses
     * the same value 3.
     */
    public static int TYPE = 3;
    public int mID;
    private int resId;
    private String text;
    private String subtext;
    private int position;
    private boolean editable;
    private boolean bottom = false;
    private boolean prefill = false;

    public FifthTabModel(int resId, String text, String subtext, int position, boolean editable) {
        this.resId = resId;
        this.text = text;
        this.subtext = subtext;
        this.position = position;
        this.editable = editable;
    }

    public boolean getEditable() {
        return editable;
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
        return TYPE;
    }

    @Override
    public int getID() {
        return mID;
    }

    public void setId(int id) {
        mID = id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Takes no argument, so bottom can only go from false to true and never back.
     */
    public void setBottom() {
        this.bottom = true;
    }

    public boolean getBottom() {
        return bottom;
    }

    public boolean isPrefill() {
        return prefill;
    }

    public void setPrefill(boolean prefill) {
        this.prefill = prefill;
    }

}
