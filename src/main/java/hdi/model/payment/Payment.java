/*
 * Gathers one 835 claim payment. The transaction's amount, method, date, check or EFT number,
 * payer and payee sit on each Payment beside the claim's own status, amounts, parties,
 * adjustments, dates, references and lines. Codes are routed by addCodeEntityForSeg.
 */
package hdi.model.payment;

import hdi.codeent.CodeEntity;
import hdi.model.Amount;
import hdi.model.DateTimePeriod;
import hdi.model.EdiEntity;
import hdi.model.Quantity;
import hdi.model.Reference;
import hdi.model.orgperson.OrgOrPerson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One claim payment (CLP loop) of an 835, with the payment, payer and payee of its transaction.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Payment implements EdiEntity {
    private BigDecimal totalPaymentAmount;
    private String paymentMethodCode;
    private String paymentDate;
    private String checkOrEftNumber;
    /**
     * The payer and payee come from the transaction; the patient and the other parties below
     * belong to the claim.
     */
    private OrgOrPerson payer;
    private OrgOrPerson payee;
    private String patientControlNumber;
    private String claimStatusCode;
    private BigDecimal totalChargeAmount;
    private BigDecimal paymentAmount;
    private BigDecimal patientResponsibilityAmount;
    private String claimFilingIndicatorCode;
    private String payerClaimControlNumber;
    private String drgCode;
    private CodeEntity facility;
    private CodeEntity frequencyCode;
    private OrgOrPerson patient;
    private OrgOrPerson subscriber;
    private OrgOrPerson correctedPatient;
    private OrgOrPerson correctedPayer;
    private OrgOrPerson crossoverCarrier;
    private OrgOrPerson otherSubscriber;
    private OrgOrPerson serviceProvider;
    private List<Adjustment> adj = new ArrayList<>();
    /**
     * Holds each CARC_RARC code routed here, in arrival order, apart from adj, which holds
     * Adjustment objects.
     */
    private List<CodeEntity> remarkCodes = new ArrayList<>();
    private List<DateTimePeriod> dates = new ArrayList<>();
    private List<Reference> otherClaimRelatedId = new ArrayList<>();
    private List<Amount> supplementalAmt = new ArrayList<>();
    private List<Quantity> supplementalQty = new ArrayList<>();
    private List<PaymentLine> lines = new ArrayList<>();

    @Override
    public void addCodeEntityForSeg(CodeEntity codeEntity) {
        // FACILITY_TYPE and FREQUENCY_CODE keep only the last code of their type, CARC_RARC codes
        // append, and every other type, such as PROCEDURE or DIAGNOSIS, is dropped.
        switch (codeEntity.codeType()) {
            case FACILITY_TYPE -> facility = codeEntity;
            case FREQUENCY_CODE -> frequencyCode = codeEntity;
            case CARC_RARC -> remarkCodes.add(codeEntity);
            default -> {
            }
        }
    }
}
