package hdi.edi.parser;

import hdi.codeent.CodeEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The elements of a segment, or the parts of a composite element. A composite's set has the
 * segment that holds it as its parent segment.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class EltSet {
    private final EdiSeg parentSeg;
    private final List<Elt> elts = new ArrayList<>();
    private CodeEntity codeEntity;

    /**
     * 0-based index into the present elements; null past the end.
     */
    public Elt eltByIndex(int index) {
        return index >= 0 && index < elts.size() ? elts.get(index) : null;
    }

    public Elt eltByPosition(int position) {
        return elts.stream().filter(elt -> elt.position() == position).findFirst().orElse(null);
    }
}
