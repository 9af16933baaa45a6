package hdi.edi.dict;

/**
 * The variant of a base type that a dictionary type stands for.
 */
public enum VariantType {
    PROVIDER,
    PERSON_WITH_DEMOGRAPHIC,
    MEMBER,
    CODE_AMOUNT,
    CODE_DATE,
    INST_DIAGNOSIS
}
