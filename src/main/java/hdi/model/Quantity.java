/*
 * Holds one QTY value and the qualifier that says what is counted; both are null until set.
 */
package hdi.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A QTY segment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Quantity {
    private String qualifier;
    private BigDecimal quantity;
}
