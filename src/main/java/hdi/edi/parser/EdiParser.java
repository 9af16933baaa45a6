package hdi.edi.parser;

import hdi.edi.parser.SegmentType.EltSpec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static hdi.edi.parser.SegmentType.GE;
import static hdi.edi.parser.SegmentType.GS;
import static hdi.edi.parser.SegmentType.IEA;
import static hdi.edi.parser.SegmentType.ISA;
import static hdi.edi.parser.SegmentType.SE;
import static hdi.edi.parser.SegmentType.ST;

/**
 * Reads X12 text into segments: the control segments in file order, and for each transaction its
 * ST holding the transaction's loops, with SE last. The delimiters come from the fixed-width ISA
 * segment: the element separator after "ISA", the component separator at ISA16 and the segment
 * terminator right after it.
 */
public class EdiParser {
    private static final int ISA_LENGTH = 106;
    /**
     * For each transaction set, the segments that open a loop and the loops each may sit in. A
     * loop segment closes the open loops until one of its parents is on top; any other segment
     * joins the loop on top.
     */
    private static final Map<String, Map<String, Set<String>>> LOOP_PARENTS = Map.of(
            "835", Map.of("N1", Set.of("ST"), "LX", Set.of("ST"), "CLP", Set.of("LX", "ST"), "SVC", Set.of("CLP"),
                    "PLB", Set.of("ST"), "SE", Set.of("ST")),
            "837", Map.of("HL", Set.of("ST"), "NM1", Set.of("ST", "HL", "SBR", "CLM", "LX"), "SBR", Set.of("HL", "CLM"),
                    "CLM", Set.of("HL"), "LX", Set.of("CLM"), "LIN", Set.of("LX"), "SVD", Set.of("LX"), "SE", Set.of("ST")));
    private static final Map<String, Set<String>> FLAT = Map.of("SE", Set.of("ST"));

    public List<EdiSeg> parse(String fileName, String text) {
        String edi = text.strip();
        if (edi.length() < ISA_LENGTH || !edi.startsWith("ISA")) {
            throw new IllegalArgumentException("File '" + fileName + "' is not an X12 EDI file: it does not start with an ISA segment");
        }
        String elementSeparator = Pattern.quote(edi.substring(3, 4));
        String componentSeparator = Pattern.quote(edi.substring(104, 105));
        List<EdiSeg> segs = new ArrayList<>();
        // The open loops of the current transaction, its ST at the bottom.
        Deque<EdiSeg> loops = new ArrayDeque<>();
        String groupVersion = null;
        int index = 0;
        for (String rawSeg : edi.split(Pattern.quote(edi.substring(105, 106)))) {
            if (rawSeg.isBlank()) {
                continue;
            }
            EdiSeg seg = parseSeg(rawSeg.strip(), ++index, elementSeparator, componentSeparator);
            if (seg.isInType(ISA, GS, GE, IEA, ST)) {
                // Also ends a transaction that has no SE.
                loops.clear();
            }
            if (seg.isInType(GS)) {
                groupVersion = seg.valAt(8);
            }
            if (seg.isInType(ST)) {
                String version = seg.valAt(3) == null ? groupVersion : seg.valAt(3);
                seg.transactionType(TransactionType.of(seg.valAt(1), version));
                loops.push(seg);
                segs.add(seg);
            } else if (loops.isEmpty()) {
                segs.add(seg);
            } else {
                addToLoop(loops, seg);
                if (seg.isInType(SE)) {
                    loops.clear();
                }
            }
        }
        return segs;
    }

    private void addToLoop(Deque<EdiSeg> loops, EdiSeg seg) {
        Set<String> parents = LOOP_PARENTS.getOrDefault(loops.getLast().valAt(1), FLAT).get(seg.id());
        if (parents == null) {
            loops.peek().childSegs().add(seg);
            return;
        }
        while (loops.size() > 1 && !parents.contains(loops.peek().id())) {
            loops.pop();
        }
        loops.peek().childSegs().add(seg);
        loops.push(seg);
    }

    private EdiSeg parseSeg(String rawSeg, int index, String elementSeparator, String componentSeparator) {
        String[] values = rawSeg.split(elementSeparator, -1);
        EdiSeg seg = new EdiSeg(values[0], SegmentType.of(values[0]), index, rawSeg);
        for (int position = 1; position < values.length; position++) {
            EltSpec spec = seg.type().eltSpec(position);
            String name = spec == null || spec.name().equals("-") ? String.format("%s%02d", seg.id(), position) : spec.name();
            addElt(seg.eltSet(), name, spec, position, values[position], componentSeparator);
        }
        return seg;
    }

    /**
     * Empty elements are left out; their positions stay free.
     */
    private void addElt(EltSet eltSet, String name, EltSpec spec, int position, String rawVal, String componentSeparator) {
        String value = rawVal.strip();
        if (value.isEmpty()) {
            return;
        }
        DataType dataType = spec == null ? DataType.STR : spec.dataType();
        if (dataType != DataType.ELT_SET) {
            eltSet.elts().add(new Elt(name, dataType, position, value, dataType.parse(value)));
            return;
        }
        EltSet parts = new EltSet(eltSet.parentSeg());
        String[] partValues = value.split(componentSeparator, -1);
        for (int part = 1; part <= partValues.length; part++) {
            EltSpec partSpec = part <= spec.parts().size() ? spec.parts().get(part - 1) : null;
            addElt(parts, partSpec == null ? name + "_" + part : partSpec.name(), partSpec, part, partValues[part - 1], componentSeparator);
        }
        eltSet.elts().add(new Elt(name, DataType.ELT_SET, position, value, parts));
    }
}
