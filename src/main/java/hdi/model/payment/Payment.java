package hdi.model.payment;

/**
 * Declared for ObjType.PAYMENT.
 */
public class Payment {
}
