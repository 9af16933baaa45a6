package hdi.model;

/**
 * Declared for ObjType.REFERENCE.
 */
public class Reference {
}
