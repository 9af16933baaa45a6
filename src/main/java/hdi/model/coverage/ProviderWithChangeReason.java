package hdi.model.coverage;

/**
 * Declared for ObjType.PROVIDER_WITH_CHANGE_REASON; no mapping fills it.
 */
public class ProviderWithChangeReason {
}
