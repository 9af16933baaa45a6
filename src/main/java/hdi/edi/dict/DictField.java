package hdi.edi.dict;

public class DictField {
}
