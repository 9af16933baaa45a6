package hdi.model.claim;

/**
 * Declared for ObjType.MEASUREMENT; no mapping fills it.
 */
public class Measurement {
}
