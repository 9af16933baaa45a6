package hdi.model.status;

/**
 * Declared for ObjType.CLAIM_STATUS; no mapping fills it.
 */
public class ClaimStatus {
}
