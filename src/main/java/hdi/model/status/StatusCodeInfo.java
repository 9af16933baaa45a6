package hdi.model.status;

/**
 * Declared for ObjType.STATUS_CODE_INFO; no mapping fills it.
 */
public class StatusCodeInfo {
}
