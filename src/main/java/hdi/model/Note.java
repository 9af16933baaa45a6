package hdi.model;

/**
 * Declared for ObjType.NOTE.
 */
public class Note {
}
