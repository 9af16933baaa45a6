package hdi.model.payment;

/**
 * Declared for ObjType.PROVIDER_ADJUSTMENT_REASON_AMOUNT; no mapping fills it.
 */
public class ProviderAdjustmentReasonAmount {
}
