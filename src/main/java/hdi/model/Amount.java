/*
 * Holds one AMT value, its qualifier telling which amount it is; unset fields stay null.
 */
package hdi.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An AMT segment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Amount {
    private String qualifier;
    private BigDecimal amount;
}
