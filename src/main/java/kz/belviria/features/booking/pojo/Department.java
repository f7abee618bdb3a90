package kz.belviria.features.booking.pojo;

/**
 * A branch from the queue service's branchesList. BookingAPI declares it as a reply type only;
 * nothing reads its fields.
 */
public class Department {
}
