package hdi.model.claim.form;

/**
 * Declared for ObjType.FORM_QUESTION_RESPONSE; no mapping fills it.
 */
public class FormQuestionResponse {
}
