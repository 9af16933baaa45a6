package hdi.edi.ediwriter;

/**
 * Declared for ObjType.EDI_GEN_CLAIM_REQUEST; no mapping fills it.
 */
public class EdiGenClaimRequest {
}
