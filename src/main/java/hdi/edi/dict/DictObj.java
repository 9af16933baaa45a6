package hdi.edi.dict;

/**
 * Declared for CsvListDict.
 */
public class DictObj {
}
