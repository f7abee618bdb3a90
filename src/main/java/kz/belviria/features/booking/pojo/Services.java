package kz.belviria.features.booking.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of branch.json/{id}: the branch's weekly schedule, all its lanes, and a category tree
 * whose nodes list the lane ids offered under each node.
 */
public class Services {

    @SerializedName("schedule")
    @Expose
    private Schedule schedule;

    @SerializedName("laneList")
    @Expose
    private List<Service> laneList;

    @SerializedName("catlist")
    @Expose
    private List<Category> catlist;

    public Schedule getSchedule() {
        return schedule;
    }

    public List<Service> getLaneList() {
        return laneList;
    }

    public void setLaneList(List<Service> laneList) {
        this.laneList = laneList;
    }

    public List<Category> getCatlist() {
        return catlist;
    }

    public static class Category {
        @SerializedName("nodes")
        @Expose
        private List<Node> nodes;

        public List<Node> getNodes() {
            return nodes;
        }
    }

    /**
     * Lane ids are kept as strings so they compare directly with Service.getId().
     */
    public static class Node {
        @SerializedName("services")
        @Expose
        private List<String> services;

        public List<String> getServices() {
            return services;
        }
    }
}
