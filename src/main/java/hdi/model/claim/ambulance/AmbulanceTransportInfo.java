package hdi.model.claim.ambulance;

/**
 * Declared for ObjType.AMBULANCE_TRANSPORT_INFO; no mapping fills it.
 */
public class AmbulanceTransportInfo {
}
