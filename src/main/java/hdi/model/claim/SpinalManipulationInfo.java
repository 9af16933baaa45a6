package hdi.model.claim;

/**
 * Declared for ObjType.SPINAL_MANIPULATION_INFO; no mapping fills it.
 */
public class SpinalManipulationInfo {
}
