package hdi.codeent;

/**
 * Declared for ObjType.CODE.
 */
public class CodeDesc {
}
