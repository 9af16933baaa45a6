package hdi.model.coverage;

/**
 * Declared for ObjType.TPA; no mapping fills it.
 */
public class TpaWithAccountInfo {
}
