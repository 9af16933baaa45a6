package hdi.model.payment;

/**
 * Declared for ObjType.PROVIDER_ADJUSTMENT; no mapping fills it.
 */
public class ProviderAdjustment {
}
