package kz.belviria.features.booking.pojo;

import lombok.Getter;
import lombok.Setter;

/**
 * Body of booking/book: who books which lane of which branch, and when. time has the form
 * yyyy-MM-ddTHH:mm:ss.000.
 */
@Getter
@Setter
public class BookRequest {
    private int orgId;
    private Integer userId;
    private Integer branchId;
    private String phone;
    private String barcode;
    private String laneId;
    private String time;
}
