/*
 * Pair of strings with a no-argument constructor and Lombok-generated accessors and equality.
 */
package kz.belviria.features.payment.pojo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SimpleKeyValueObject {
    private String key;
    private String value;


}
