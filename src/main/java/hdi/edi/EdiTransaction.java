package hdi.edi;

/**
 * Declared for ObjType.TRANSACTION.
 */
public class EdiTransaction {
}
