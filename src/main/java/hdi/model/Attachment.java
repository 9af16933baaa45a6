package hdi.model;

/**
 * Declared for ObjType.ATTACHMENT; no mapping fills it.
 */
public class Attachment {
}
