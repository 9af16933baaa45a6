package hdi.model.claim;

/**
 * Declared for ObjType.PROF_CLAIM, ObjType.INST_CLAIM, ObjType.DENT_CLAIM.
 */
public class Claim {
}
