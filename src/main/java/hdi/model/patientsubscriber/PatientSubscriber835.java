package hdi.model.patientsubscriber;

/**
 * Declared for ObjType.PATIENT_SUBSCRIBER_835; no mapping fills it.
 */
public class PatientSubscriber835 {
}
