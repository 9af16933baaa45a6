/*
 * Runs CodeEntityCollector over small hand-written segments. It checks which code entities are
 * found and in what order, and that an entity is shared between the element that holds it and the
 * model objects attached to segments. The segs helper wraps the segments in a real interchange
 * header so the parser has valid delimiters.
 */
package hdi.edi.codecollector;

import hdi.codeent.CodeEntity;
import hdi.codeent.PrimaryCodeType;
import hdi.edi.parser.DataType;
import hdi.edi.parser.EdiParser;
import hdi.edi.parser.EdiParserTest;
import hdi.edi.parser.EdiSeg;
import hdi.edi.parser.Elt;
import hdi.edi.parser.SegmentType;
import hdi.model.claim.ServiceLine;
import hdi.model.enumtype.CarcRarcType;
import hdi.model.enumtype.ProcType;
import hdi.model.enumtype.UbCodeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class CodeEntityCollectorTest {
    /**
     * The given segments, parsed inside the envelope of a sample file.
     */
    private static List<EdiSeg> segs(String... segs) throws IOException {
        // The first 106 characters of the sample are its fixed-length ISA segment, which sets the
        // delimiters used to parse the given segments.
        String isa = EdiParserTest.sample("837p.edi").substring(0, 106);
        List<EdiSeg> parsed = new EdiParser().parse("codes.edi", isa + String.join("~", segs) + "~");
        // Index 0 is that ISA segment, so dropping it leaves only the given segments.
        return parsed.subList(1, parsed.size());
    }

    private static List<String> codes(List<CodeEntity> codeEntities) {
        // Renders each entity as codeType:subType:code, so a missing subtype shows as "null".
        return codeEntities.stream().map(code -> code.codeType() + ":" + code.subType() + ":" + code.code()).toList();
    }

    @Test
    void aMedicalQualifierFollowedByAStringIsACode() throws IOException {
        List<EdiSeg> segs = segs("HI*ABK:J449*BE:80:::2", "REF*EA*RECORD1", "AMT*AU*10", "DTP*472*D8*20240101");
        List<CodeEntity> received = new ArrayList<>();
        // The HI segment's entity is a plain consumer. The assertions below expect it to receive
        // the same entities the holder collects, and none come from the REF, AMT and DTP segments.
        segs.get(0).entity(received::add);

        CodeEntityHolder holder = new CodeEntityCollector().processEdi(segs);
        assertEquals(List.of("DIAGNOSIS:null:J449", "UB04_VALUE_CODE:VALUE_CODE:80"), codes(holder.codeEntities()));
        assertEquals(holder.codeEntities(), received);
        // The fifth component of the second composite, 2, becomes the amount of value code 80.
        assertEquals(2, received.get(1).amount().intValue());
        // The element set of the first element holds the very instance the consumer received
        // first.
        assertSame(received.get(0), segs.get(0).eltByPosition(1).eltSet().codeEntity());
    }

    @Test
    void codesAreKnownByTheirElementNamesAndReasonCodesOnlyInCas() throws IOException {
        List<EdiSeg> segs = new ArrayList<>(segs("CLM*PCN1*100***13:A:7", "SV2*0450*NU:0451*100", "LQ*HE*N130",
                "CAS*CO*45*10**97*5"));
        // This is a non-CAS segment whose element is named adjustment_reason_code. It checks that
        // the name alone yields no reason code.
        EdiSeg notCas = new EdiSeg("XX1", SegmentType.UNKNOWN, 9, "XX1*45");
        notCas.eltSet().elts().add(new Elt("adjustment_reason_code", DataType.STR, 1, "45", "45"));
        segs.add(notCas);

        List<String> found = codes(new CodeEntityCollector().processEdi(segs).codeEntities());
        // The expected order lists 0451, from the second SV2 element, before 0450, from the first.
        assertEquals(List.of("FACILITY_TYPE:FACILITY_TYPE:13", "FREQUENCY_CODE:FREQUENCY_CODE:7",
                "UB04_REVENUE_CODE:REVENUE_CODE:0451", "UB04_REVENUE_CODE:REVENUE_CODE:0450", "CARC_RARC:RARC:N130",
                "CARC_RARC:CARC:45", "CARC_RARC:CARC:97"), found);
    }

    @Test
    void proceduresCarryTheModifiersOfEachUse() throws IOException {
        List<EdiSeg> segs = segs("SV1*HC:99213:25:59*100*UN*1", "SV1*HC:99213:76*100*UN*1");
        ServiceLine first = new ServiceLine();
        ServiceLine second = new ServiceLine();
        segs.get(0).entity(first);
        segs.get(1).entity(second);

        CodeEntityHolder holder = new CodeEntityCollector().processEdi(segs);
        assertEquals(List.of("PROCEDURE:HCPCS:99213", "PROCEDURE_MODIFIER:HCPCS:25", "PROCEDURE_MODIFIER:HCPCS:59",
                "PROCEDURE_MODIFIER:HCPCS:76"), codes(holder.codeEntities()));
        // Both segments share one procedure entity for 99213, while each ServiceLine's procedure
        // keeps only the modifiers of its own segment.
        assertSame(segs.get(0).eltByPosition(1).eltSet().codeEntity(), segs.get(1).eltByPosition(1).eltSet().codeEntity());
        assertEquals(ProcType.HCPCS, first.procedure().subType());
        assertEquals(List.of("25", "59"), first.procedure().modifiers().stream().map(CodeEntity::code).toList());
        assertEquals(List.of("76"), second.procedure().modifiers().stream().map(CodeEntity::code).toList());
    }
}
