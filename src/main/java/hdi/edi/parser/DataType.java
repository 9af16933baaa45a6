package hdi.edi.parser;

import java.math.BigDecimal;

/**
 * The type of an element's value, as the element table names it: Q for QUALIFIER, A for AMT,
 * N for NUM; anything else is STR. ELT_SET is a composite element.
 */
public enum DataType {
    STR,
    QUALIFIER,
    AMT,
    NUM,
    ELT_SET;

    static DataType fromCode(String code) {
        return switch (code) {
            case "Q" -> QUALIFIER;
            case "A" -> AMT;
            case "N" -> NUM;
            default -> STR;
        };
    }

    /**
     * Amounts and numbers become BigDecimal; every other type keeps the text.
     */
    Object parse(String raw) {
        return this == AMT || this == NUM ? new BigDecimal(raw) : raw;
    }
}
