/*
 * Holds a cell and shelf pair that Gson fills from the JSON keys "cell" and "shelf"; the getters
 * and setters read and write them directly.
 */
package kz.belviria.features.tracking.details.pojo;

import com.google.gson.annotations.SerializedName;

public class Supermarket {

    @SerializedName("cell")
    private String cell;

    @SerializedName("shelf")
    private String shelf;

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getShelf() {
        return shelf;
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }
}
