package kz.belviria.features.tracking.redirect.pojo;

/**
 * Body of sendActivationKey: the parcellog id whose owner gets the SMS key.
 */
public class ParcelKeyRequest {
    private int id;

    public ParcelKeyRequest(int id) {
        this.id = id;
    }
}
