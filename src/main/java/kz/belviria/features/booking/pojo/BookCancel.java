package kz.belviria.features.booking.pojo;

/**
 * Body of booking/booking/cancel: the branch and the token of the booking to cancel.
 */
public class BookCancel {
    private int branchId;
    private String token;

    public BookCancel(int branchId, String token) {
        this.branchId = branchId;
        this.token = token;
    }
}
