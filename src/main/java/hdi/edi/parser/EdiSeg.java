package hdi.edi.parser;

import hdi.codeent.CodeEntity;
import hdi.edi.validation.ValidationIssue;
import hdi.model.EdiEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.apache.commons.lang3.ArrayUtils;

/**
 * One segment. A transaction's ST holds its loops as child segments; the object built from a
 * segment is its entity, which takes the codes found in it.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class EdiSeg {
    private final String id;
    private final SegmentType type;
    /** 1-based number of the segment in its file. */
    private final int index;
    private final String rawString;
    private final EltSet eltSet = new EltSet(this);
    private final List<EdiSeg> childSegs = new ArrayList<>();
    private final List<ValidationIssue> issues = new ArrayList<>();
    /** Set on ST segments only. */
    private TransactionType transactionType;
    private EdiEntity entity;
    private Consumer<CodeEntity> codeEntityConsumer;
    private boolean isFakeSegmentForChunk;

    public EdiSeg(String id, SegmentType type, int index, String rawString) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.rawString = rawString;
    }

    public boolean isInType(SegmentType... types) {
        return ArrayUtils.contains(types, type);
    }

    public Elt eltByPosition(int position) {
        return eltSet.eltByPosition(position);
    }

    /**
     * The text of the element at the position, or null when it is absent.
     */
    public String valAt(int position) {
        Elt elt = eltByPosition(position);
        return elt == null ? null : elt.valAsStr();
    }

    public String rawStringWithSegIdIfEltsPresent() {
        return eltSet.elts().isEmpty() ? "" : rawString;
    }

    public void addIssue(ValidationIssue issue) {
        issues.add(issue);
    }
}
