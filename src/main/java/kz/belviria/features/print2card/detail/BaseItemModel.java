/*
 * Item model contract adding a numeric ID and Java serialization.
 */
package kz.belviria.features.print2card.detail;

import java.io.Serializable;

public interface BaseItemModel extends ItemModel, Serializable {
    int getID();
}
