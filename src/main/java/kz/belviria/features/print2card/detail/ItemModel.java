package kz.belviria.features.print2card.detail;

/**
 * Model of the item.
 */
public interface ItemModel {

    /**
     * Identifies the kind of item; HistoryModel returns its shared TYPE.
     */
    int getType();

}
