package kz.belviria.features.map.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the geocoding service: its status and the places found, each with its geometry.
 * OfficeMapPresenter ignores the content.
 */
public class Geocoding {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("results")
    @Expose
    private List<Result> results;

    public static class Result {
        @SerializedName("geometry")
        @Expose
        private Geometry geometry;
    }
}
