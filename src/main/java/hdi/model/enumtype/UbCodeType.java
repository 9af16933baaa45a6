package hdi.model.enumtype;

/**
 * UB-04 (institutional) code kinds, and the facility, place of service and frequency codes.
 */
public enum UbCodeType {
    REVENUE_CODE,
    FACILITY_TYPE,
    PLACE_OF_SERVICE,
    FREQUENCY_CODE,
    VALUE_CODE,
    OCCURRENCE_CODE,
    OCCURRENCE_SPAN_CODE,
    CONDITION_CODE
}
