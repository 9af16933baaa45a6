package hdi.model.payment;

/**
 * Declared for ObjType.INPATIENT_ADJUDICATION; no mapping fills it.
 */
public class InpatientAdjudication {
}
