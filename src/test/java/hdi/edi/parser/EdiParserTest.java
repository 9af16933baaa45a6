/*
 * Parses the bundled samples and checks the segment tree EdiParser builds. Delimiters come from
 * the ISA segment, loops nest as child segments under their parents, elements have names, types
 * and values, and each ST tells its transaction type. The sample helper loads files from the test
 * classpath for the other tests as well.
 */
package hdi.edi.parser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class EdiParserTest {
    private final EdiParser parser = new EdiParser();

    public static String sample(String name) throws IOException {
        // getResourceAsStream returns null for a missing name, so an unknown sample ends in a
        // NullPointerException.
        try (InputStream input = EdiParserTest.class.getResourceAsStream("/edi/" + name)) {
            return new String(input.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    static List<String> ids(List<EdiSeg> segs) {
        return segs.stream().map(EdiSeg::id).toList();
    }

    @Test
    void delimitersComeFromTheIsaSegment() throws IOException {
        // Swaps the element and component separators for | and >, and drops the ~ before each
        // newline so that newlines end the segments. This checks that the parser takes all three
        // delimiters from ISA.
        String text = sample("835.edi").replace("~\n", "\n").replace('*', '|').replace(':', '>');
        List<EdiSeg> segs = parser.parse("pipes.edi", text);

        // Only envelope segments are at the top level. Everything from the first segment after ST
        // through SE hangs below ST.
        assertEquals(List.of("ISA", "GS", "ST", "GE", "IEA"), ids(segs));
        // ST's sixth child is LX, and LX's first child is the first CLP.
        EdiSeg clp = segs.get(2).childSegs().get(5).childSegs().get(0);
        assertEquals(new BigDecimal("200.00"), clp.eltByPosition(3).val());
        // Numeric elements come back as BigDecimal with both decimals kept, and each element has a
        // snake_case name.
        assertEquals("total_charge_amount", clp.eltByPosition(3).name());

        EdiSeg svc = clp.childSegs().stream().filter(seg -> seg.isInType(SegmentType.SVC)).findFirst().orElseThrow();
        Elt procedure = svc.eltByPosition(1);
        assertEquals(DataType.ELT_SET, procedure.dataType());
        assertEquals(List.of("qualifier", "code", "modifier_1"), procedure.eltSet().elts().stream().map(Elt::name).toList());
        assertEquals(DataType.QUALIFIER, procedure.eltSet().eltByIndex(0).dataType());
        // Positions count from 1 while eltByIndex counts from 0, so position 3 is the first
        // modifier and index 0 is the qualifier.
        assertEquals("25", procedure.eltSet().eltByPosition(3).valAsStr());
        assertEquals(svc, procedure.eltSet().parentSeg());
    }

    @Test
    void paymentTransactionHoldsItsLoops() throws IOException {
        EdiSeg st = parser.parse("835.edi", sample("835.edi")).get(2);
        assertEquals(TransactionType.PAYMENT, st.transactionType());
        assertEquals(List.of("BPR", "TRN", "DTM", "N1", "N1", "LX", "SE"), ids(st.childSegs()));
        assertEquals(List.of("N3", "N4", "PER"), ids(st.childSegs().get(3).childSegs()));
        EdiSeg lx = st.childSegs().get(5);
        assertEquals(List.of("CLP", "CLP"), ids(lx.childSegs()));
        EdiSeg svc = lx.childSegs().get(0).childSegs().get(9);
        assertEquals("SVC", svc.id());
        assertEquals(List.of("DTM", "CAS", "REF", "AMT", "LQ"), ids(svc.childSegs()));
    }

    @Test
    void claimTransactionHoldsItsLoopsAndTellsItsType() throws IOException {
        EdiSeg st = parser.parse("837p.edi", sample("837p.edi")).get(2);
        assertEquals(TransactionType.PROF, st.transactionType());
        assertEquals(List.of("BHT", "NM1", "NM1", "HL", "HL", "SE"), ids(st.childSegs()));
        EdiSeg subscriberHl = st.childSegs().get(4);
        assertEquals(List.of("SBR", "CLM"), ids(subscriberHl.childSegs()));
        assertEquals(List.of("NM1", "NM1"), ids(subscriberHl.childSegs().get(0).childSegs()));
        EdiSeg clm = subscriberHl.childSegs().get(1);
        assertEquals(List.of("DTP", "REF", "AMT", "NTE", "HI", "NM1", "SBR", "LX"), ids(clm.childSegs()));
        assertEquals(List.of("CAS", "AMT", "NM1", "NM1"), ids(clm.childSegs().get(6).childSegs()));
        assertEquals(List.of("SV1", "DTP", "LIN", "SVD"), ids(clm.childSegs().get(7).childSegs()));
        assertEquals(List.of("CAS", "DTP"), ids(clm.childSegs().get(7).childSegs().get(3).childSegs()));

        assertEquals(TransactionType.INST, parser.parse("837i.edi", sample("837i.edi")).get(2).transactionType());
    }
}
