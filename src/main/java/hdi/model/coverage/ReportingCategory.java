package hdi.model.coverage;

/**
 * Declared for ObjType.REPORTING_CATEGORY; no mapping fills it.
 */
public class ReportingCategory {
}
