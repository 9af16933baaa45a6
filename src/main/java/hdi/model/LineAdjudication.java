/*
 * Holds one other payer's line adjudication and routes codes found in its segment to the procedure
 * field.
 */
package hdi.model;

import hdi.codeent.CodeEntity;
import hdi.codeent.Procedure;
import hdi.model.payment.Adjustment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An SVD loop of an 837 line: another payer's adjudication, with its CAS adjustments.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class LineAdjudication implements EdiEntity {
    private String payerIdentifier;
    private BigDecimal paidAmount;
    private Procedure procedure;
    private BigDecimal paidUnits;
    private String bundledLineNumber;
    private List<Adjustment> adj = new ArrayList<>();
    private List<DateTimePeriod> dates = new ArrayList<>();

    @Override
    public void addCodeEntityForSeg(CodeEntity codeEntity) {
        // Only a PROCEDURE code is kept, wrapped in a new Procedure; a later one replaces the
        // earlier, and every other code type is dropped.
        switch (codeEntity.codeType()) {
            case PROCEDURE -> procedure = new Procedure(codeEntity);
            default -> {
            }
        }
    }
}
