package hdi.model.claim.dme;

/**
 * Declared for ObjType.DME_CERTIFICATION; no mapping fills it.
 */
public class DmeCertification {
}
