package hdi.model.status;

/**
 * Declared for ObjType.STATUS_INFO; no mapping fills it.
 */
public class StatusInfo {
}
