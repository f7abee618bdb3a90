package kz.belviria.features.ordercard.pojo;

/**
 * Body of search_deps: the typed part of an office title or address.
 */
public class BodyForDepSearch {

    private String title;

    public BodyForDepSearch(String title) {
        this.title = title;
    }
}
