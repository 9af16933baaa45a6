/*
 * Walks a parsed EDI segment tree and attaches medical code entities to the elements that carry
 * them. For each element set it looks for a qualifier element followed directly by a string
 * element. If that qualifier is a medical code, it builds and registers a CodeEntity, together
 * with procedure modifiers. It also recognises codes by element field name. Each entity passes
 * through CodeEntityHolder.add, and the instance that add returns is linked to the element and
 * reported to the parent segment's entity and code consumer.
 */
package hdi.edi.codecollector;

import hdi.codeent.CodeEntity;
import hdi.codeent.PrimaryCodeType;
import hdi.edi.objmapper.EdiObjectMapper;
import hdi.edi.parser.DataType;
import hdi.edi.parser.EdiSeg;
import hdi.edi.parser.Elt;
import hdi.edi.parser.EltSet;
import hdi.edi.parser.SegmentType;
import hdi.edi.qualifier.EdiQualifier;
import hdi.model.enumtype.CarcRarcType;
import hdi.model.enumtype.ProcType;
import hdi.model.enumtype.UbCodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CodeEntityCollector {
    public CodeEntityHolder processEdi(List<EdiSeg> segs) {
        CodeEntityHolder codeEntityHolder = new CodeEntityHolder();
        processEdi(segs, codeEntityHolder);
        return codeEntityHolder;
    }

    /**
     * The traversal is depth-first: a segment's own element set is handled before its child
     * segments, so entities reach the holder in pre-order.
     */
    public void processEdi(List<EdiSeg> segs, CodeEntityHolder codeEntityHolder) {
        for (EdiSeg seg : segs) {
            if (seg.eltSet() != null) {
                processEltSet(seg.eltSet(), codeEntityHolder);
            }
            if (!seg.childSegs().isEmpty()) {
                processEdi(seg.childSegs(), codeEntityHolder);
            }
        }
    }

    /**
     * One mapper is reused for every element set; populateObject fills CodeEntity fields from that
     * set.
     */
    private final EdiObjectMapper<CodeEntity> codeEntityMapper = new EdiObjectMapper<>();
    
    private void processEltSet(EltSet eltSet, CodeEntityHolder codeEntityHolder) {
        EdiQualifier qualifier = null;
        String code = null;
        // i tracks the current element's index, so the element right after a qualifier can be
        // fetched with eltByIndex.
        int i = 0;
        Elt eltWithCode = null;
        List<CodeEntity> codeEntitiesForThisEltSet = new ArrayList<>();

        for (Elt elt : eltSet.elts()) {
            if (elt.dataType() == DataType.QUALIFIER) {
                qualifier = elt.qualifier();
                // if next is a string, it is a code
                eltWithCode = eltSet.eltByIndex(i + 1);
                if (eltWithCode != null && eltWithCode.dataType() == DataType.STR) {
                    code = eltWithCode.valAsStr();
                    // Nested element sets that come after the pair are not visited by this loop.
                    break; // we got both qualifier and code, we are done
                }
            } else if (elt.dataType() == DataType.ELT_SET) {
                // in case if eltSet within eltSet, need to check fieldNames
                processEltSet(elt.eltSet(), codeEntityHolder);
            }
            i++;
        }

        // code is set only together with eltWithCode, so eltWithCode is non-null inside this
        // branch.
        if (qualifier != null  && code != null) {
            if (qualifier.isMedicalCode()) {
                var codeEntity = new CodeEntity(qualifier, code);
                codeEntityMapper.populateObject(codeEntity, eltSet);
                // The entity that add returns, which need not be the one passed in, is the one
                // linked to the element set and the code element.
                codeEntity = codeEntityHolder.add(codeEntity);
                eltSet.codeEntity(codeEntity);
                eltWithCode.codeEntity(codeEntity);
                if (codeEntity.subType() instanceof ProcType) {
                    // For procedure codes, mapFromEdi reads the whole element list to fill the
                    // modifiers. The modifiers are registered and added to the list before the
                    // procedure code itself.
                    codeEntity.mapFromEdi(eltSet.elts()); // this will fill in modifiers
                    if (codeEntity.modifiers() != null) {
                        codeEntitiesForThisEltSet.addAll(codeEntity.modifiers());
                        codeEntityHolder.addAll(codeEntity.modifiers());
                    }
                } 
                codeEntitiesForThisEltSet.add(codeEntity);
            }
        }

        // check if elt in EltSet can be detected based on fieldName i.e.
        // like revenue_code  -> UbCodeType.REVENUE_CODE
        for (Elt elt : eltSet.elts()) {
            // This pass covers every element, including the one already matched by qualifier, but
            // only string elements can match.
            var codeEntity = attemptToIdentifyCodeByFieldName(elt, eltSet.parentSeg());
            if (codeEntity != null) {
                codeEntity = codeEntityHolder.add(codeEntity);
                codeEntitiesForThisEltSet.add(codeEntity);
                elt.codeEntity(codeEntity);
            }
        }

        // Collected entities go to the parent segment's entity, its consumer, or both, whichever
        // are present; with no parent segment nothing is reported.
        if (eltSet.parentSeg() != null && (eltSet.parentSeg().entity() != null || eltSet.parentSeg().codeEntityConsumer() != null)) {
            for (var codeEnt : codeEntitiesForThisEltSet) {
                if (eltSet.parentSeg().entity() != null) {
                    eltSet.parentSeg().entity().addCodeEntityForSeg(codeEnt);
                }
                if (eltSet.parentSeg().codeEntityConsumer() != null) {
                    eltSet.parentSeg().codeEntityConsumer().accept(codeEnt);
                }
            }
        }
    }

    private CodeEntity attemptToIdentifyCodeByFieldName(Elt elt, EdiSeg seg) {
        if (elt.dataType() != DataType.STR) {
            return null;
        }

        // Lower-casing with Locale.ROOT makes the match independent of the default locale, so
        // "Revenue_Code" matches revenue_code. A blank value becomes a null code.
        var nm = elt.name().toLowerCase(Locale.ROOT);
        var code = StringUtils.stripToNull(elt.valAsStr());
        return switch (nm) {
            case "revenue_code" -> new CodeEntity(PrimaryCodeType.UB04_REVENUE_CODE, UbCodeType.REVENUE_CODE, code);
            case "facility_type_code" -> new CodeEntity(PrimaryCodeType.FACILITY_TYPE, UbCodeType.FACILITY_TYPE, code);
            case "place_of_service_code" -> new CodeEntity(PrimaryCodeType.FACILITY_TYPE, UbCodeType.PLACE_OF_SERVICE, code);
            default -> {
                // The rules are tried in order: names ending in frequency_code, then names
                // starting with adjustment_reason_code but only in CAS segments (so
                // adjustment_reason_code_1 matches there), then the exact name remark_code.
                if (Strings.CI.endsWith(nm, "frequency_code")) {
                    yield new CodeEntity(PrimaryCodeType.FREQUENCY_CODE, UbCodeType.FREQUENCY_CODE, code);
                } else if (Strings.CI.startsWith(nm, "adjustment_reason_code") && seg.type() == SegmentType.CAS) {
                    yield new CodeEntity(PrimaryCodeType.CARC_RARC, CarcRarcType.CARC, code);
                } else if (Strings.CI.equals(nm, "remark_code")) {
                    yield new CodeEntity(PrimaryCodeType.CARC_RARC, CarcRarcType.RARC, code);
                } else {
                    yield null;
                }
            }
        };
    }
}
