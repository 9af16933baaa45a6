package hdi.model.claim;

/**
 * Declared for ObjType.CONDITIONS_INDICATOR; no mapping fills it.
 */
public class ConditionsIndicator {
}
