package hdi.codeent;

import lombok.NoArgsConstructor;

/**
 * A procedure as one line used it: a copy of the shared code entity with the modifiers that
 * were found with it.
 */
@NoArgsConstructor
public class Procedure extends CodeEntity {
    public Procedure(CodeEntity codeEntity) {
        super(codeEntity.codeType(), codeEntity.subType(), codeEntity.code());
        qualifier(codeEntity.qualifier()).modifiers(codeEntity.modifiers());
    }
}
