/*
 * Lombok-backed data holder pairing a region's id and name with its list of codes.
 */
package kz.belviria.features.payment.offline.pojo;

import java.util.List;

import lombok.Data;

@Data
public class Region {

    private String id;
    private String name;
    private List<String> codes;
}
