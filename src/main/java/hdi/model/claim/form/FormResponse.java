package hdi.model.claim.form;

/**
 * Declared for ObjType.FORM_RESPONSE; no mapping fills it.
 */
public class FormResponse {
}
