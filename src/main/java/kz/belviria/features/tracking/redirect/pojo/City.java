package kz.belviria.features.tracking.redirect.pojo;

import java.io.Serializable;

/**
 * City of a pickup point. Serializable because Postamat is.
 */
public class City implements Serializable {
    private String nameRu;

    public String getNameRu() {
        return this.nameRu;
    }
}
