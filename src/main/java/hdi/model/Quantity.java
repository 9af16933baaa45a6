package hdi.model;

/**
 * Declared for ObjType.QUANTITY.
 */
public class Quantity {
}
