package hdi.model.status;

/**
 * Declared for ObjType.SERVICE_LINE_STATUS; no mapping fills it.
 */
public class ServiceLineStatus {
}
