package hdi.model.claim;

/**
 * Declared for ObjType.CONTRACT_INFO; no mapping fills it.
 */
public class ContractInfo {
}
