package hdi.edi.ediwriter;

/**
 * Declared for ObjType.EDI_GEN_PAYMENT_REQUEST; no mapping fills it.
 */
public class EdiGenPaymentRequest {
}
