package hdi.model.orgperson;

/**
 * Declared for ObjType.PARTY_ID_NAME; no mapping fills it.
 */
public class PartyIdName {
}
