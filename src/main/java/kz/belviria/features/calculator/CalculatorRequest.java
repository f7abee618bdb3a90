/*
 * Calculator request body with Lombok-generated accessors, equals, hashCode and toString; every
 * value, weight included, is a String.
 */
package kz.belviria.features.calculator;

import lombok.Data;

@Data
public class CalculatorRequest {
    private String dimension;
    private String from;
    private String to;
    private String mailCategoryEnum;
    private String senderCategoryEnum;
    private String toCountry;
    private String weight;
}
