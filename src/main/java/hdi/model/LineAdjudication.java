package hdi.model;

/**
 * Declared for ObjType.ADJUDICATION.
 */
public class LineAdjudication {
}
