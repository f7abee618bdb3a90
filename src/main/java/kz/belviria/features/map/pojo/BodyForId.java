package kz.belviria.features.map.pojo;

/**
 * Body of find_dep_id: the id of one office picked from the search results.
 */
public class BodyForId {
    private String id;

    public BodyForId(String id) {
        this.id = id;
    }
}
