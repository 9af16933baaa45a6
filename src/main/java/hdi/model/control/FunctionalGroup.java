package hdi.model.control;

/**
 * Declared for ObjType.FUNCTIONAL_GROUP; no mapping fills it.
 */
public class FunctionalGroup {
}
