/*
 * Gson target for a geocoding reply: the JSON array under the key data becomes the results list of
 * KazpostPlace entries.
 */
package kz.belviria.features.tracking.redirect.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KazpostGeocoding {
    /**
     * Starts as an empty list, so a fresh instance returns an empty list rather than null.
     */
    @SerializedName("data")
    @Expose
    private List<KazpostPlace> results = new ArrayList();

    public List<KazpostPlace> getResults() {
        return this.results;
    }

    public void setResults(List<KazpostPlace> results) {
        this.results = results;
    }
}
