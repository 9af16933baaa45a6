package hdi.model.dental;

/**
 * Declared for ObjType.TOOTH_STATUS; no mapping fills it.
 */
public class ToothStatus {
}
