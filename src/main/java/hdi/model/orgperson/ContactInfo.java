package hdi.model.orgperson;

/**
 * Declared for ObjType.CONTACT_INFO.
 */
public class ContactInfo {
}
