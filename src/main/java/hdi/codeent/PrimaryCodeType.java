package hdi.codeent;

/**
 * The code set a medical code belongs to.
 */
public enum PrimaryCodeType {
    PROCEDURE,
    PROCEDURE_MODIFIER,
    DIAGNOSIS,
    UB04_VALUE_CODE,
    UB04_OCCURRENCE_CODE,
    UB04_OCCURRENCE_SPAN_CODE,
    UB04_CONDITION_CODE,
    UB04_REVENUE_CODE,
    DRUG,
    FACILITY_TYPE,
    FREQUENCY_CODE,
    CARC_RARC
}
