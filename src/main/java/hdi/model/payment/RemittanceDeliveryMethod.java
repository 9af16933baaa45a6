package hdi.model.payment;

/**
 * Declared for ObjType.REMITTANCE_DELIVERY_METHOD; no mapping fills it.
 */
public class RemittanceDeliveryMethod {
}
