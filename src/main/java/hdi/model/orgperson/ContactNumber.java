package hdi.model.orgperson;

/**
 * Declared for ObjType.CONTACT_NUMBER.
 */
public class ContactNumber {
}
