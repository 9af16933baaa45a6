package hdi.model.claim.dme;

/**
 * Declared for ObjType.DME_SERVICE; no mapping fills it.
 */
public class DmeService {
}
