package hdi.model.coverage;

/**
 * Declared for ObjType.DISABILITY; no mapping fills it.
 */
public class Disability {
}
