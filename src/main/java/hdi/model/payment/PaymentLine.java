/*
 * Holds one service line of a claim payment. Lombok generates fluent getters and setters for the
 * amounts, code entities and repeated lists. addCodeEntityForSeg sorts each code entity passed to
 * it into the matching field by its code type.
 */
package hdi.model.payment;

import hdi.codeent.CodeEntity;
import hdi.codeent.Procedure;
import hdi.model.Amount;
import hdi.model.DateTimePeriod;
import hdi.model.EdiEntity;
import hdi.model.Reference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An SVC loop of an 835 claim payment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class PaymentLine implements EdiEntity {
    private Procedure procedure;
    private CodeEntity revenueCode;
    private BigDecimal chargeAmount;
    private BigDecimal paymentAmount;
    private BigDecimal unitsPaid;
    /**
     * Each list starts empty rather than null, so callers can add to it directly.
     */
    private List<DateTimePeriod> dates = new ArrayList<>();
    private List<Adjustment> adj = new ArrayList<>();
    private List<Reference> references = new ArrayList<>();
    private List<Amount> supplementalAmt = new ArrayList<>();
    private List<CodeEntity> remarkCodes = new ArrayList<>();

    @Override
    public void addCodeEntityForSeg(CodeEntity codeEntity) {
        // Dispatch is on codeType alone. A PROCEDURE entity is wrapped in a new Procedure only
        // while none is set, so later procedure entities leave the line unchanged.
        switch (codeEntity.codeType()) {
            // SVC01 comes before SVC06, the submitted code: the first procedure is the paid one.
            case PROCEDURE -> procedure = procedure != null ? procedure : new Procedure(codeEntity);
            case UB04_REVENUE_CODE -> revenueCode = codeEntity;
            // Remark codes accumulate in arrival order, and duplicates are kept.
            case CARC_RARC -> remarkCodes.add(codeEntity);
            // Any other code type is dropped without error.
            default -> {
            }
        }
    }
}
