package hdi.model.status;

/**
 * Declared for ObjType.BATCH_STATUS; no mapping fills it.
 */
public class BatchStatus {
}
