package hdi.model.payment;

import hdi.codeent.CodeEntity;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One group, reason, amount and quantity of a CAS segment; the reason is the CARC code.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Adjustment {
    private String groupCode;
    private CodeEntity reason;
    private BigDecimal amount;
    private BigDecimal quantity;
}
