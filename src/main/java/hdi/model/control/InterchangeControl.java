package hdi.model.control;

/**
 * Declared for ObjType.INTERCHANGE_CONTROL; no mapping fills it.
 */
public class InterchangeControl {
}
