package kz.belviria.features.booking.pojo;

/**
 * Reply of booking/hierarchy. BookingAPI declares it as a reply type only; nothing reads its
 * fields.
 */
public class Hierarchy {
}
