package hdi.model.orgperson;

/**
 * Declared for ObjType.ADDRESS.
 */
public class Address {
}
