/*
 * A serializable name-value pair, used for pay types and locations, with Lombok @Data accessors.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class PsfPayType implements Serializable {
    private String name;
    private String value;

}
