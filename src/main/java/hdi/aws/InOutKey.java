package hdi.aws;

/**
 * Declared for ObjType.AWS_IN_OUT_KEY; no mapping fills it.
 */
public class InOutKey {
}
