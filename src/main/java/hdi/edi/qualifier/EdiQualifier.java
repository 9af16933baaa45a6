/*
 * Maps X12 code-list qualifiers to the code type and, for procedures and UB-04 codes, a finer code
 * set. fromCode finds a qualifier by its exact text, and isMedicalCode tells whether it names a
 * code type.
 */
package hdi.edi.qualifier;

import hdi.codeent.PrimaryCodeType;
import hdi.model.enumtype.ProcType;
import hdi.model.enumtype.UbCodeType;

import java.util.Arrays;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * X12 qualifier codes that name the code set of the code after them. A qualifier with no code
 * type is not a medical code.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public enum EdiQualifier {
    HCPCS("HC", PrimaryCodeType.PROCEDURE, ProcType.HCPCS),
    ADA_DENTAL("AD", PrimaryCodeType.PROCEDURE, ProcType.CDT),
    ICD10_PRINCIPAL_PROCEDURE("BBR", PrimaryCodeType.PROCEDURE, ProcType.ICD10_PCS),
    ICD10_OTHER_PROCEDURE("BBQ", PrimaryCodeType.PROCEDURE, ProcType.ICD10_PCS),
    ICD10_PRINCIPAL_DIAGNOSIS("ABK", PrimaryCodeType.DIAGNOSIS, null),
    ICD10_OTHER_DIAGNOSIS("ABF", PrimaryCodeType.DIAGNOSIS, null),
    ICD10_ADMITTING_DIAGNOSIS("ABJ", PrimaryCodeType.DIAGNOSIS, null),
    ICD10_PATIENT_REASON("APR", PrimaryCodeType.DIAGNOSIS, null),
    ICD10_EXTERNAL_CAUSE("ABN", PrimaryCodeType.DIAGNOSIS, null),
    VALUE_CODE("BE", PrimaryCodeType.UB04_VALUE_CODE, UbCodeType.VALUE_CODE),
    OCCURRENCE_CODE("BH", PrimaryCodeType.UB04_OCCURRENCE_CODE, UbCodeType.OCCURRENCE_CODE),
    OCCURRENCE_SPAN_CODE("BI", PrimaryCodeType.UB04_OCCURRENCE_SPAN_CODE, UbCodeType.OCCURRENCE_SPAN_CODE),
    CONDITION_CODE("BG", PrimaryCodeType.UB04_CONDITION_CODE, UbCodeType.CONDITION_CODE),
    REVENUE_CODE("NU", PrimaryCodeType.UB04_REVENUE_CODE, UbCodeType.REVENUE_CODE),
    NDC("N4", PrimaryCodeType.DRUG, null);

    private final String code;
    private final PrimaryCodeType codeType;
    /**
     * Holds a ProcType, a UbCodeType or null, so a reader must check its type before use; the
     * diagnosis and NDC qualifiers carry none.
     */
    private final Enum<?> subType;

    /**
     * True for each constant listed here, since every one names a code type.
     */
    public boolean isMedicalCode() {
        return codeType != null;
    }

    /**
     * Null for a code that is not listed here.
     */
    public static EdiQualifier fromCode(String code) {
        // Compares case-sensitively in declaration order; the codes are distinct, so at most one
        // matches, e.g. "BBR" gives ICD10_PRINCIPAL_PROCEDURE, while "bbr" or null gives null.
        return Arrays.stream(values()).filter(qualifier -> qualifier.code.equals(code)).findFirst().orElse(null);
    }
}
