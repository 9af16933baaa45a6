package hdi.model;

/**
 * Declared for ObjType.DATE.
 */
public class DateTimePeriod {
}
