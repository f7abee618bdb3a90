package kz.belviria.features.map.pojo;

import lombok.Getter;

/**
 * One office found by title. toString is what the result list shows.
 */
@Getter
public class SearchResult {
    private String id;
    private String name;
    private String address;

    @Override
    public String toString() {
        return address != null && !address.isEmpty() ? name + "\n" + address : name;
    }
}
