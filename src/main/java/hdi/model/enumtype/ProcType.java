package hdi.model.enumtype;

/**
 * Procedure code sets: HCPCS (with CPT), CDT for dental, ICD-10-PCS for inpatient procedures.
 */
public enum ProcType {
    HCPCS,
    CDT,
    ICD10_PCS
}
