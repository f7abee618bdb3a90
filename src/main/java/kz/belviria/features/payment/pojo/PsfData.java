/*
 * Serializable wrapper for a list of PsfPayType name-value pairs, with Lombok @Data accessors.
 */
package kz.belviria.features.payment.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PsfData implements Serializable {
    private List<PsfPayType> list;

}
