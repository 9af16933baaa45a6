package hdi.model.claim;

/**
 * Declared for ObjType.RELATED_CAUSE_INFO; no mapping fills it.
 */
public class RelatedCauseInfo {
}
