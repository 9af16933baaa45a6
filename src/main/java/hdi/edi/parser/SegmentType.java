/*
 * Keeps, for each segment id the parser knows, an element table that the enum constructor parses
 * once into EltSpec records. The parser reads these by 1-based position to name each element and
 * pick its data type. EltSpec.parse turns one token into a plain spec, or into a composite spec
 * whose parts come from the comma-separated names inside the parentheses. of() maps a segment id
 * to its constant and falls back to UNKNOWN.
 */
package hdi.edi.parser;

import java.util.Arrays;
import java.util.List;

/**
 * The segments that are read, each with its element table: elements in position order, separated
 * by spaces, written name[:type] (Q qualifier, A amount, N number, else string) or, for a
 * composite, name(part,part,...). A "-" marks an element that is not named. Segments missing
 * here are UNKNOWN, and their elements are named after their position.
 */
public enum SegmentType {
    /**
     * There are sixteen elements, with component_separator last at ISA16. The parser finds the
     * delimiters by character offset in the fixed-width segment, not through this table.
     */
    ISA("authorization_qualifier:Q authorization_info security_qualifier:Q security_info sender_id_qualifier:Q sender_id"
            + " receiver_id_qualifier:Q receiver_id date time repetition_separator version control_number"
            + " acknowledgment_requested usage_indicator component_separator"),
    IEA("number_of_groups:N control_number"),
    GS("functional_id_code sender_code receiver_code date time control_number agency_code version"),
    GE("number_of_transactions:N control_number"),
    ST("transaction_set_id control_number implementation_reference"),
    SE("number_of_segments:N control_number"),

    /**
     * Eleven unnamed elements put payment_date at position 16. The parser names each unnamed
     * element after the segment and its position, for example BPR05.
     */
    BPR("transaction_handling_code total_payment_amount:A credit_debit_flag payment_method_code - - - - - - - - - - - payment_date"),
    TRN("trace_type_code check_or_eft_number originating_company_id"),
    BHT("hierarchical_structure_code purpose_code reference_identification date time transaction_type_code"),
    N1("entity_identifier_code:Q name id_code_qualifier:Q identifier"),
    NM1("entity_identifier_code:Q entity_type_qualifier:Q name first_name middle_name name_prefix name_suffix"
            + " id_code_qualifier:Q identifier"),
    N3("line1 line2"),
    N4("city state postal_code country_code"),
    /**
     * The three qualifier and number pairs share their names, so the mapper reads them by position
     * instead.
     */
    PER("contact_function_code:Q name number_qualifier:Q number number_qualifier:Q number number_qualifier:Q number"),
    REF("qualifier:Q identification description"),
    DTM("qualifier:Q date time"),
    DTP("qualifier:Q format_qualifier:Q date"),
    DMG("date_format_qualifier:Q birth_date gender_code"),
    AMT("qualifier:Q amount:A"),
    QTY("qualifier:Q quantity:N"),
    NTE("reference_code description"),
    /**
     * One group code is followed by six reason, amount and quantity triples, 19 positions in all.
     * Each repeated piece starts with a space so the tokens stay apart.
     */
    CAS("adjustment_group_code" + " adjustment_reason_code amount:A quantity:N".repeat(6)),

    CLP("patient_control_number claim_status_code total_charge_amount:A payment_amount:A patient_responsibility_amount:A"
            + " claim_filing_indicator_code payer_claim_control_number facility_type_code claim_frequency_code - drg_code"),
    MOA("reimbursement_rate:A hcpcs_payable_amount:A remark_code remark_code remark_code remark_code remark_code"
            + " esrd_payment_amount:A nonpayable_professional_component_amount:A"),
    /**
     * Two composites of seven parts: procedure at position 1 and original_procedure at position 6.
     */
    SVC("procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description) charge_amount:A"
            + " payment_amount:A revenue_code units_paid:N"
            + " original_procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description) original_units:N"),
    LQ("code_list_qualifier:Q remark_code"),

    HL("hierarchical_id parent_id level_code child_code"),
    SBR("payer_responsibility_code individual_relationship_code group_number group_name insurance_type_code - - -"
            + " claim_filing_indicator_code"),
    /**
     * Positions 3 and 4 are unnamed; facility is the composite at position 5.
     */
    CLM("patient_control_number total_charge_amount:A - - facility(facility_type_code,facility_code_qualifier:Q,claim_frequency_code)"
            + " provider_signature_indicator assignment_participation_code benefits_assignment_indicator"
            + " release_of_information_code"),
    /**
     * Twelve composite elements, all named health_care_code. The leading space on each copy leaves
     * an empty first token, which the constructor drops.
     */
    HI(" health_care_code(qualifier:Q,code,date_format:Q,date,amount:A,quantity:N,version,code_2,present_on_admission)".repeat(12)),
    LX("line_number:N"),
    SV1("procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description) charge_amount:A"
            + " unit_qualifier:Q quantity:N place_of_service_code - diagnosis_pointer(pointer,pointer,pointer,pointer)"),
    SV2("revenue_code procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description)"
            + " charge_amount:A unit_qualifier:Q quantity:N"),
    SV3("procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description) charge_amount:A"
            + " place_of_service_code oral_cavity(area,area,area,area,area) - quantity:N"),
    LIN("assigned_id product_id_qualifier:Q product_id"),
    SVD("payer_identifier paid_amount:A procedure(qualifier:Q,code,modifier_1,modifier_2,modifier_3,modifier_4,description)"
            + " - paid_units:N bundled_line_number"),

    /**
     * The table is empty, so eltSpec gives null at every position and the elements of unlisted
     * segments become strings named after their position.
     */
    UNKNOWN("");

    /**
     * A name of "-" is an unnamed element; parts are set for a composite only.
     */
    public record EltSpec(String name, DataType dataType, List<EltSpec> parts) {
        static EltSpec parse(String token) {
            int open = token.indexOf('(');
            // A '(' after at least one character marks a composite, whose parts lie between it and
            // the last character, taken to be ')'. Parts are split on commas only, so a part
            // cannot itself be a composite.
            if (open > 0) {
                List<EltSpec> parts = Arrays.stream(token.substring(open + 1, token.length() - 1).split(","))
                        .map(EltSpec::parse)
                        .toList();
                return new EltSpec(token.substring(0, open), DataType.ELT_SET, parts);
            }
            // Without a ':' the type code is empty, which fromCode maps to STR. For example,
            // "amount:A" gives the name amount with type AMT.
            String[] nameAndType = token.split(":");
            return new EltSpec(nameAndType[0], DataType.fromCode(nameAndType.length > 1 ? nameAndType[1] : ""), List.of());
        }
    }

    private final List<EltSpec> eltSpecs;

    SegmentType(String eltTable) {
        // Splitting on single spaces yields empty tokens wherever a space leads; dropping them
        // keeps the positions aligned.
        this.eltSpecs = Arrays.stream(eltTable.split(" ")).filter(token -> !token.isEmpty()).map(EltSpec::parse).toList();
    }

    /**
     * Null past the end of the table.
     */
    public EltSpec eltSpec(int position) {
        // Positions are 1-based, so position n reads index n-1, and callers must start at 1.
        return position <= eltSpecs.size() ? eltSpecs.get(position - 1) : null;
    }

    public static SegmentType of(String segId) {
        // The id must match a constant name exactly; any other id, a lowercase one included, gives
        // UNKNOWN.
        return Arrays.stream(values()).filter(type -> type.name().equals(segId)).findFirst().orElse(UNKNOWN);
    }
}
