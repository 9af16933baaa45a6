/*
 * Tracks the open ISA, GS and ST envelopes of an EDI stream in one map keyed by opening type, and
 * reports envelopes never closed, closings with no opening, openings whose outer envelopes are
 * absent, and closing segments whose control number or count disagrees with what was seen. Static
 * tables give each opening type its closing type, parent, nested child types and control-number
 * position, plus the reverse closing-to-opening lookup. processFile sends top-level control
 * segments to processControlSeg, flattens each ST tree so every segment is counted, then calls
 * handleEndOfFile for whatever is still open. State carries over between calls, so segments must
 * reach one instance in document order.
 */
package hdi.edi.parser.control;

import hdi.edi.parser.EdiSeg;
import hdi.edi.parser.Elt;
import hdi.edi.parser.SegmentType;
import hdi.edi.parserhelper.SegTreeHelper;
import hdi.edi.validation.ValidationIssue;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.Nullable;

import static hdi.edi.parser.EdiFormattingUtils.createEltDiscriminator;
import static hdi.edi.parser.SegmentType.GE;
import static hdi.edi.parser.SegmentType.GS;
import static hdi.edi.parser.SegmentType.IEA;
import static hdi.edi.parser.SegmentType.ISA;
import static hdi.edi.parser.SegmentType.SE;
import static hdi.edi.parser.SegmentType.ST;
import static hdi.edi.validation.IssueType.CONTROL;

/**
 * Handles control by processing all segments and then validating the control segments.
 *
 * Whether members (transactions/functional groups etc.) belong to the same group is not checked.
 */
@Data
@Accessors(fluent = true)
public class ControlSegStateHandler {
    /**
     * Nesting rules per opening type: ISA has no parent and nests GS and ST, GS sits under ISA and
     * nests ST, ST sits under GS and nests nothing; the number is the element position holding the
     * opening segment's control number.
     */
    public static final Map<SegmentType, ControlSegMeta> CONTROL_SEG_METAS = new EnumMap<>(SegmentType.class);
    /**
     * Reverse lookup from a closing type to its opening type; a type found here marks a segment as
     * a closing segment in processControlSeg.
     */
    public static final Map<SegmentType, SegmentType> CLOSED_OPEN_SEGS = new EnumMap<>(SegmentType.class);
    static {
        ControlSegMeta isa = new ControlSegMeta(ISA, IEA, null, List.of(GS, ST)).controlNumberPos(13);
        CONTROL_SEG_METAS.put(ISA, isa);
        ControlSegMeta gs = new ControlSegMeta(GS, GE, ISA, List.of(ST)).controlNumberPos(6);
        CONTROL_SEG_METAS.put(GS, gs);
        ControlSegMeta st = new ControlSegMeta(ST, SE, GS, List.of()).controlNumberPos(2);
        CONTROL_SEG_METAS.put(ST, st);
        CLOSED_OPEN_SEGS.put(IEA, ISA);
        CLOSED_OPEN_SEGS.put(GE, GS);
        CLOSED_OPEN_SEGS.put(SE, ST);
    }

    private final SegTreeHelper segTreeHelper = new SegTreeHelper();
    /**
     * When true, each issue is also attached to the segment it concerns, not only returned in the
     * list.
     */
    private boolean isSetValidationIssuesOnSegments;
    /**
     * At most one state per opening type: the latest ISA, GS or ST seen; closed states stay here
     * until replaced or removed by a newly opened parent.
     */
    private Map<SegmentType, ControlSegState> controlSegStates = new EnumMap<>(SegmentType.class);

    /**
     * Expects one of the six control segment types, since the opening branch looks up the
     * segment's own metadata and uses it directly.
     */
    public List<ValidationIssue> processControlSeg(EdiSeg seg) {
        List<ValidationIssue> issues = new ArrayList<>();
        SegmentType segType = seg.type();
        SegmentType openSegType = CLOSED_OPEN_SEGS.get(segType);
        if (openSegType != null) {
            processCloseControlSeg(issues, seg, CONTROL_SEG_METAS.get(openSegType));
        } else {
            processOpenControlSeg(issues, seg, CONTROL_SEG_METAS.get(segType));
        }
        return issues;
    }

    /**
     * Flattens the tree so nested loops count toward the transaction's segment total.
     */
    public List<ValidationIssue> processTransactionSegs(List<EdiSeg> segTree) {
        List<ValidationIssue> issues = new ArrayList<>();
        List<EdiSeg> segs = segTreeHelper.toFlatList(segTree);

        // Starts from any ST already open before this call, so segments arriving before their ST
        // in the list are counted against it.
        ControlSegState tranState = controlSegStates.get(ST);

        for (EdiSeg seg : segs) {
            // The returned state is threaded through, so an ST met mid-list becomes the target for
            // every later segment.
            tranState = processSegment(seg, issues, tranState);
        }
        return issues;
    }

    /**
     * Returns the transaction state to count against next, or null while no ST has been opened.
     */
    @Nullable
    private ControlSegState processSegment(EdiSeg seg, List<ValidationIssue> issues, ControlSegState tranState) {
        // Fake chunk segments are neither counted nor processed, so they never affect the SE
        // count.
        if (!seg.isFakeSegmentForChunk()) {
            if (seg.isInType(ST)) {
                issues.addAll(processControlSeg(seg));
                // Switching to the new state before the increment below makes the ST count itself.
                tranState = controlSegStates.get(ST);
            }

            // Counts every segment, the ST and SE included, so ST, BEG, SE gives the SE a count of
            // three.
            if (tranState != null) {
                tranState.incrChildrenCount();
            }

            // The SE is processed only after its own increment, so the count it checks already
            // includes the SE.
            if (seg.isInType(SE)) {
                issues.addAll(processControlSeg(seg));
            }
        }
        return tranState;
    }

    /**
     * Validates one parsed file: its control segments in order, each transaction tree as a whole,
     * then the end of the file. Segments outside any envelope are skipped.
     */
    public List<ValidationIssue> processFile(List<EdiSeg> segs) {
        List<ValidationIssue> issues = new ArrayList<>();
        // Only top-level segments are looked at; a segment that is neither ST nor an envelope
        // segment is skipped.
        for (EdiSeg seg : segs) {
            if (seg.isInType(ST)) {
                // Each ST is passed as a one-element tree so its nested segments and SE are
                // handled together.
                issues.addAll(processTransactionSegs(List.of(seg)));
            } else if (seg.isInType(ISA, GS, GE, IEA)) {
                issues.addAll(processControlSeg(seg));
            }
        }
        // Runs after all segments, so anything still unclosed at the end of the list is reported
        // once here.
        issues.addAll(handleEndOfFile());
        return issues;
    }

    /**
     * Reports each stored state that was never closed; it leaves the map untouched, so a second
     * call reports the same states again.
     */
    public List<ValidationIssue> handleEndOfFile() {
        List<ValidationIssue> issues = new ArrayList<>();
        for (ControlSegState controlSegState : controlSegStates.values()) {
            if (!controlSegState.isClosed()) {
                createSegNotClosedIssue(issues, controlSegState);
            }
        }
        return issues;
    }

    /**
     * Order matters: the old state of the same type is checked before being overwritten, the
     * parent is counted and checked, then stale nested states are flushed.
     */
    private void processOpenControlSeg(List<ValidationIssue> issues, EdiSeg seg, ControlSegMeta controlSegMeta) {
        List<SegmentType> childrenSegTypes = controlSegMeta.childrenSegTypes();
        ControlSegState controlSegState = new ControlSegState(seg);
        ControlSegState oldControlSegState = controlSegStates.get(seg.type());
        if (oldControlSegState != null && !oldControlSegState.isClosed()) {
            createSegNotClosedIssue(issues, oldControlSegState);
        }
        controlSegStates.put(seg.type(), controlSegState);

        // A GS adds one to its ISA's count and an ST to its GS's, which is what GE and IEA later
        // compare their counts with.
        updateParentCount(controlSegMeta);
        validateParentsExist(issues, controlSegMeta, controlSegState);
        // Opening an envelope ends any nested envelope left from before: an unclosed one is
        // reported, then it is removed, so a new GS discards the previous ST.
        processChildren(issues, childrenSegTypes, true);
    }

    private void updateParentCount(ControlSegMeta controlSegMeta) {
        SegmentType parentSegType = controlSegMeta.parentSegType();
        if (parentSegType != null) {
            ControlSegState parentSegState = controlSegStates.get(parentSegType);
            if (parentSegState != null) {
                parentSegState.incrChildrenCount();
            }
        }
    }

    /**
     * The opening state stays in the map after closing, so handleEndOfFile skips it and the next
     * opening segment of that type replaces it.
     */
    private void processCloseControlSeg(List<ValidationIssue> issues, EdiSeg seg, ControlSegMeta controlSegMeta) {
        SegmentType openSegmentType = controlSegMeta.segType();
        List<SegmentType> childrenSegTypes = controlSegMeta.childrenSegTypes();
        ControlSegState controlSegState = controlSegStates.get(openSegmentType);
        // No state of the opening type exists yet, for example a GE before any GS.
        if (controlSegState == null) {
            ValidationIssue issue = new ValidationIssue(CONTROL, seg);
            SegmentType segType = seg.type();
            SegmentType openSegType = getOpenSegmentType(segType);
            issue.message("Closing segment without matching segment " + openSegType);
            addIssue(issues, seg, issue);
        } else {
            controlSegState.close();
            validateControlNumAndCount(issues, seg, controlSegMeta, controlSegState);
        }
        // Nested envelopes still open when their parent closes are reported and marked closed but
        // kept, unlike on opening, where they are removed.
        processChildren(issues, childrenSegTypes, false);
    }

    private void validateControlNumAndCount(List<ValidationIssue> issues, EdiSeg closingSeg,
                                            ControlSegMeta controlSegMeta, ControlSegState controlSegState) {
        // Positions for the closing segment come from the metadata; an absent element skips the
        // check entirely.
        Elt closingControlNumElt = closingSeg.eltByPosition(controlSegMeta.closingSegControlNumberPos());
        if (closingControlNumElt != null) {
            Elt openingControlNumElt =
                    controlSegState.seg().eltByPosition(controlSegMeta.controlNumberPos());
            // An opening segment without a control number reports it as empty.
            Object openingControlNum = openingControlNumElt == null ? "" : openingControlNumElt.val();
            // Compared with equals, so values of different types or differing padding count as a
            // mismatch.
            if (!closingControlNumElt.val().equals(openingControlNum)) {
                ValidationIssue issue = new ValidationIssue(CONTROL, closingSeg);
                String msg = "Control number '%s' in the closing segment does not match " +
                        "the control number '%s' in the  segment '%s'";
                issue.message(
                                msg,
                                closingControlNumElt.val().toString(),
                                openingControlNum.toString(),
                                controlSegMeta.segType()
                        ).fieldName(closingControlNumElt.name())
                        .value(closingControlNumElt.val().toString())
                        .element(createEltDiscriminator(closingSeg, closingControlNumElt))
                        .ediString(closingSeg.rawStringWithSegIdIfEltsPresent());
                // Flags the element itself so later output can mark the failing field.
                closingControlNumElt.isFailedValidation(true);
                addIssue(issues, closingSeg, issue);
            }
        }

        // For SE the count is segments in the transaction; for GE it is STs opened under the GS;
        // for IEA it is GSs opened under the ISA.
        Elt countElt = closingSeg.eltByPosition(controlSegMeta.closingSegCountPos());
        if (countElt != null) {
            int count = controlSegState.childrenCount();
            if (countElt.intVal() != count) {
                ValidationIssue issue = new ValidationIssue(CONTROL, closingSeg)
                        .message("Count  '" + countElt.val().toString() +
                                "' in the closing segment does not match actual count '" + count + "'")
                        .fieldName(countElt.name())
                        .value(countElt.val().toString())
                        .element(createEltDiscriminator(closingSeg, countElt))
                        .ediString(closingSeg.rawStringWithSegIdIfEltsPresent());
                countElt.isFailedValidation(true);
                addIssue(issues, closingSeg, issue);
            }
        }
    }

    /**
     * isRemove is true when an envelope opens and false when one closes; either way each child
     * state is marked closed so it is reported only here.
     */
    private void processChildren(List<ValidationIssue> issues, List<SegmentType> childrenSegTypes, boolean isRemove) {
        for (SegmentType childSegType : childrenSegTypes) {
            ControlSegState childSegState = controlSegStates.get(childSegType);
            if (childSegState != null) {
                if (!childSegState.isClosed()) {
                    createSegNotClosedIssue(issues, childSegState);
                }
                childSegState.isClosed(true);
                if (isRemove) {
                    controlSegStates.remove(childSegType);
                }
            }
        }
    }

    /**
     * Walks the whole parent chain, not just the direct parent: an ST with neither GS nor ISA open
     * yields two issues, one per missing type.
     */
    private void validateParentsExist(List<ValidationIssue> issues, ControlSegMeta controlSegMeta,
                                      ControlSegState controlSegState) {
        SegmentType parentSegType;
        while ((parentSegType = controlSegMeta.parentSegType()) != null) {
            ControlSegState parentSegState = controlSegStates.get(parentSegType);
            if (parentSegState == null) {
                ValidationIssue issue = new ValidationIssue(CONTROL, controlSegState.seg());
                issue.message("Required control segment %s is missing", parentSegType);
                issue.segment(parentSegType.name());
                addIssue(issues, controlSegState.seg(), issue);
            }
            // Moves one level up; the loop ends at ISA, whose parent is null.
            controlSegMeta = CONTROL_SEG_METAS.get(parentSegType);
        }
    }

    private void createSegNotClosedIssue(List<ValidationIssue> issues, ControlSegState controlSegState) {
        ValidationIssue issue = new ValidationIssue(CONTROL, controlSegState.seg());
        // Works only for opening types; this is always called with an ISA, GS or ST state.
        SegmentType closingSegType = getClosingSegmentType(controlSegState.seg().type());
        issue.message("Segment %s without matching closing segment %s",
                controlSegState.seg().type(), closingSegType);
        addIssue(issues, controlSegState.seg(), issue);
    }

    public static SegmentType getClosingSegmentType(SegmentType openSegType) {
        return CONTROL_SEG_METAS.get(openSegType).closingSegType();
    }

    /**
     * Returns null for any type that is not IEA, GE or SE.
     */
    public static SegmentType getOpenSegmentType(SegmentType closingSegType) {
        return CLOSED_OPEN_SEGS.get(closingSegType);
    }

    /**
     * Every issue goes into the returned list; attaching it to the segment as well is optional and
     * skipped for a null segment.
     */
    private void addIssue(List<ValidationIssue> issues, EdiSeg seg, ValidationIssue issue) {
        issues.add(issue);
        if (isSetValidationIssuesOnSegments && seg != null) {
            seg.addIssue(issue);
        }
    }
}
