/*
 * Gathers one 837 service line: its charge, units, dates, references, amounts, notes, providers
 * and other payers' adjudications, with its codes routed by addCodeEntityForSeg.
 */
package hdi.model.claim;

import hdi.codeent.CodeEntity;
import hdi.codeent.Procedure;
import hdi.model.Amount;
import hdi.model.DateTimePeriod;
import hdi.model.EdiEntity;
import hdi.model.LineAdjudication;
import hdi.model.Note;
import hdi.model.Reference;
import hdi.model.orgperson.OrgOrPerson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An LX loop of an 837 claim.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class ServiceLine implements EdiEntity {
    private BigDecimal lineNumber;
    private Procedure procedure;
    private CodeEntity revenueCode;
    private CodeEntity placeOfService;
    private BigDecimal chargeAmount;
    private String unitQualifier;
    private BigDecimal quantity;
    private CodeEntity drug;
    private List<DateTimePeriod> dates = new ArrayList<>();
    private List<Reference> references = new ArrayList<>();
    private List<Amount> amounts = new ArrayList<>();
    private List<Note> notes = new ArrayList<>();
    private List<OrgOrPerson> providers = new ArrayList<>();
    private List<LineAdjudication> adjudications = new ArrayList<>();

    @Override
    public void addCodeEntityForSeg(CodeEntity codeEntity) {
        // Each handled type fills a single field, so a later code of the same type replaces the
        // earlier; PROCEDURE is wrapped in a new Procedure.
        switch (codeEntity.codeType()) {
            case PROCEDURE -> procedure = new Procedure(codeEntity);
            case UB04_REVENUE_CODE -> revenueCode = codeEntity;
            // On a line a FACILITY_TYPE code is stored as the place of service, not as a facility
            // as on Claim.
            case FACILITY_TYPE -> placeOfService = codeEntity;
            case DRUG -> drug = codeEntity;
            // DIAGNOSIS and every other unlisted type are dropped at line level.
            default -> {
            }
        }
    }
}
