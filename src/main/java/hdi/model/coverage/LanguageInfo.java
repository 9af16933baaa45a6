package hdi.model.coverage;

/**
 * Declared for ObjType.LANGUAGE_INFO; no mapping fills it.
 */
public class LanguageInfo {
}
