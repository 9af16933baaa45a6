package hdi.model.dental;

/**
 * Declared for ObjType.TOOTH_INFO; no mapping fills it.
 */
public class ToothInfo {
}
