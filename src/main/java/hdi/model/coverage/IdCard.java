package hdi.model.coverage;

/**
 * Declared for ObjType.ID_CARD; no mapping fills it.
 */
public class IdCard {
}
