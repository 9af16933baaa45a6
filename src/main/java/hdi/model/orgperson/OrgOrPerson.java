package hdi.model.orgperson;

/**
 * Declared for ObjType.PERSON_WITH_DEMOGRAPHIC, ObjType.PARTY, ObjType.PROVIDER.
 */
public class OrgOrPerson {
}
