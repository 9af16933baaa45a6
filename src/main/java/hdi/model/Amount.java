package hdi.model;

/**
 * Declared for ObjType.AMOUNT.
 */
public class Amount {
}
