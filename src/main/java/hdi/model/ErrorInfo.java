package hdi.model;

/**
 * Declared for ObjType.ERROR_INFO; no mapping fills it.
 */
public class ErrorInfo {
}
