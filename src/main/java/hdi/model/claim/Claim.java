/*
 * Gathers one 837 claim: its parties, header values, and the codes, dates, references, amounts,
 * notes, other subscribers and service lines under it. Codes reach it through addCodeEntityForSeg,
 * which sorts each by its code type into a single field or a list.
 */
package hdi.model.claim;

import hdi.codeent.CodeEntity;
import hdi.model.Amount;
import hdi.model.DateTimePeriod;
import hdi.model.EdiEntity;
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
 * One claim (CLM loop) of an 837, with its billing provider, subscriber, payer and patient.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Claim implements EdiEntity {
    private OrgOrPerson billingProvider;
    private OrgOrPerson subscriber;
    private OrgOrPerson payer;
    private OrgOrPerson patient;
    private String payerResponsibilityCode;
    private String individualRelationshipCode;
    private String groupNumber;
    private String groupName;
    private String claimFilingIndicatorCode;
    private String patientControlNumber;
    private BigDecimal totalChargeAmount;
    private String providerSignatureIndicator;
    private String assignmentParticipationCode;
    private String benefitsAssignmentIndicator;
    private String releaseOfInformationCode;
    /**
     * Set only by a FACILITY_TYPE code; it stays null when none was routed here.
     */
    private CodeEntity facility;
    private CodeEntity frequencyCode;
    /**
     * These lists start empty and keep every item in the order added, duplicates included.
     */
    private List<DateTimePeriod> dates = new ArrayList<>();
    private List<Reference> references = new ArrayList<>();
    private List<Amount> amounts = new ArrayList<>();
    private List<Note> notes = new ArrayList<>();
    private List<CodeEntity> diagnoses = new ArrayList<>();
    private List<CodeEntity> procedures = new ArrayList<>();
    private List<CodeEntity> valueCodes = new ArrayList<>();
    private List<CodeEntity> occurrenceCodes = new ArrayList<>();
    private List<CodeEntity> occurrenceSpanCodes = new ArrayList<>();
    private List<CodeEntity> conditionCodes = new ArrayList<>();
    private List<OrgOrPerson> otherProviders = new ArrayList<>();
    private List<OtherSubscriber> otherSubscribers = new ArrayList<>();
    private List<ServiceLine> lines = new ArrayList<>();

    @Override
    public void addCodeEntityForSeg(CodeEntity codeEntity) {
        // FACILITY_TYPE and FREQUENCY_CODE fill one field each, so a second such code replaces the
        // first; the other handled types append, e.g. a DIAGNOSIS code, the type EdiQualifier
        // gives ABK or ABF, lands in diagnoses.
        switch (codeEntity.codeType()) {
            case FACILITY_TYPE -> facility = codeEntity;
            case FREQUENCY_CODE -> frequencyCode = codeEntity;
            case DIAGNOSIS -> diagnoses.add(codeEntity);
            case PROCEDURE -> procedures.add(codeEntity);
            case UB04_VALUE_CODE -> valueCodes.add(codeEntity);
            case UB04_OCCURRENCE_CODE -> occurrenceCodes.add(codeEntity);
            case UB04_OCCURRENCE_SPAN_CODE -> occurrenceSpanCodes.add(codeEntity);
            case UB04_CONDITION_CODE -> conditionCodes.add(codeEntity);
            // Any other type, such as DRUG, UB04_REVENUE_CODE or CARC_RARC, is dropped here
            // without error.
            default -> {
            }
        }
    }
}
