package kz.belviria.features.calculator;

import lombok.Data;

/**
 * Calculator result holding two strings, avia and ground, with Lombok-generated accessors.
 */
@Data
public class CalculatorResponse {
    private String avia;
    private String ground;
}
