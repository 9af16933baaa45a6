package hdi.edi.parser;

import hdi.codeent.CodeEntity;
import hdi.edi.qualifier.EdiQualifier;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One non-empty element of a segment or of a composite. The position is 1-based within its set;
 * val is a String, a BigDecimal for AMT and NUM, or the EltSet of a composite.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class Elt {
    private final String name;
    private final DataType dataType;
    private final int position;
    private final String rawVal;
    private final Object val;
    private CodeEntity codeEntity;
    private boolean isFailedValidation;

    public String valAsStr() {
        return rawVal;
    }

    public int intVal() {
        return new BigDecimal(rawVal).intValue();
    }

    public EltSet eltSet() {
        return val instanceof EltSet set ? set : null;
    }

    /**
     * Null when the value is not a known qualifier code.
     */
    public EdiQualifier qualifier() {
        return EdiQualifier.fromCode(rawVal);
    }
}
