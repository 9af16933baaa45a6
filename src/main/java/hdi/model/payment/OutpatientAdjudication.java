package hdi.model.payment;

/**
 * Declared for ObjType.OUTPATIENT_ADJUDICATION; no mapping fills it.
 */
public class OutpatientAdjudication {
}
