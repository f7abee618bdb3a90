/*
 * Read-only barcode holder: Lombok generates a getter, but nothing here assigns the field.
 */
package kz.belviria.features.print2card.pojo;

import lombok.Getter;

@Getter
public class Barcode {
    private String barcode;
}
