package hdi.model.coverage;

/**
 * Declared for ObjType.MEMBER; no mapping fills it.
 */
public class Member {
}
