package kz.belviria.features.map.pojo;

/**
 * Body of find_dep_title: the text typed into the office search.
 */
public class BodyForTitle {
    private String title;

    public BodyForTitle(String title) {
        this.title = title;
    }
}
