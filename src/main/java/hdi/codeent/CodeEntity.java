package hdi.codeent;

import hdi.edi.parser.Elt;
import hdi.edi.qualifier.EdiQualifier;

import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A medical code found in EDI. Date and amount come from the code's own composite (UB-04
 * occurrence and value codes). Equal codes are held once per transaction, so the modifiers,
 * which differ from use to use, are left out of equality.
 */
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(exclude = "modifiers")
@Accessors(fluent = true)
public class CodeEntity {
    private PrimaryCodeType codeType;
    private Enum<?> subType;
    private EdiQualifier qualifier;
    private String code;
    private String date;
    private BigDecimal amount;
    private List<CodeEntity> modifiers;

    public CodeEntity(EdiQualifier qualifier, String code) {
        this(qualifier.codeType(), qualifier.subType(), code);
        this.qualifier = qualifier;
    }

    public CodeEntity(PrimaryCodeType codeType, Enum<?> subType, String code) {
        this.codeType = codeType;
        this.subType = subType;
        this.code = code;
    }

    /**
     * Fills the modifiers from the elements named modifier_1 to modifier_4 of a procedure's
     * composite, replacing any earlier list.
     */
    public void mapFromEdi(List<Elt> elts) {
        modifiers = elts.stream()
                .filter(elt -> elt.name().startsWith("modifier"))
                .map(elt -> new CodeEntity(PrimaryCodeType.PROCEDURE_MODIFIER, subType, elt.valAsStr()))
                .toList();
    }
}
