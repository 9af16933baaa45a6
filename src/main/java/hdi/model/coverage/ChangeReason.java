package hdi.model.coverage;

/**
 * Declared for ObjType.CHANGE_REASON; no mapping fills it.
 */
public class ChangeReason {
}
