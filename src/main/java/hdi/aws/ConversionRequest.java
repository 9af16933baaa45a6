package hdi.aws;

/**
 * Declared for ObjType.AWS_REQUEST; no mapping fills it.
 */
public class ConversionRequest {
}
