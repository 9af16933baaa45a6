package hdi.model.coverage;

/**
 * Declared for ObjType.HEALTH_COVERAGE; no mapping fills it.
 */
public class HealthCoverage {
}
