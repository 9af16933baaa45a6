package hdi.model.dental;

/**
 * Declared for ObjType.ORTHODONTIC_INFO; no mapping fills it.
 */
public class OrthodonticInfo {
}
