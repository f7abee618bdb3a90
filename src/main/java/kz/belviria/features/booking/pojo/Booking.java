package kz.belviria.features.booking.pojo;

import lombok.Getter;
import lombok.Setter;

/**
 * Reply of booking/book. Its data, completed with the branch and lane titles, is what
 * api/booking stores in the booking history.
 */
@Getter
@Setter
public class Booking {
    private Data data;

    @Getter
    @Setter
    public static class Data {
        private Integer id;
        private String token;
        private String time;
        private Integer orgId;
        private Integer branchId;
        private String laneId;
        private Integer status;
        private String branchTitle;
        private String laneTitle;
        private String phone;
        private String barcode;
    }
}
