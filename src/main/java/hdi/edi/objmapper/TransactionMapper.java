/*
 * Turns the segment tree of one transaction into model objects. map() sends payment transactions
 * through mapPayments and every other type through mapClaims. Each builder walks a segment's child
 * segments and switches on segment type, or on the entity code in element 1 of N1 and NM1.
 * EdiObjectMapper copies the plain values into fields named after the elements, while the lists
 * and nested parties are built here. Segments whose codes belong on a model object get that object
 * as their entity, and CAS segments get a consumer that passes codes to their adjustments in
 * order.
 */
package hdi.edi.objmapper;

import hdi.edi.EdiTransaction;
import hdi.edi.parser.EdiSeg;
import hdi.edi.parser.Elt;
import hdi.edi.parser.SegmentType;
import hdi.edi.parser.TransactionType;
import hdi.edi.parserhelper.SegTreeHelper;
import hdi.model.Amount;
import hdi.model.DateTimePeriod;
import hdi.model.LineAdjudication;
import hdi.model.Note;
import hdi.model.Quantity;
import hdi.model.Reference;
import hdi.model.claim.Claim;
import hdi.model.claim.OtherSubscriber;
import hdi.model.claim.ServiceLine;
import hdi.model.orgperson.Address;
import hdi.model.orgperson.ContactInfo;
import hdi.model.orgperson.ContactNumber;
import hdi.model.orgperson.OrgOrPerson;
import hdi.model.payment.Adjustment;
import hdi.model.payment.Payment;
import hdi.model.payment.PaymentLine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the model of one parsed 835 or 837 transaction. Each object built from a segment is set
 * as that segment's entity (or, for CAS, its code consumer), so the codes that
 * CodeEntityCollector finds later land in it.
 */
public class TransactionMapper {
    private final SegTreeHelper segTreeHelper = new SegTreeHelper();

    public EdiTransaction map(EdiSeg st) {
        // The control number is ST02; sender and receiver are set later by the mapper that runs.
        EdiTransaction transaction = new EdiTransaction().transactionType(st.transactionType()).controlNumber(st.valAt(2));
        if (st.transactionType() == TransactionType.PAYMENT) {
            mapPayments(st, transaction);
        } else {
            mapClaims(st, transaction);
        }
        return transaction;
    }

    /**
     * A new mapper is used per call, and it writes only the fields whose element is present and
     * fits. Calling it on one object for several segments therefore merges them, and a later
     * segment wins on any field name they share.
     */
    private static <T> T populate(T obj, EdiSeg seg) {
        return new EdiObjectMapper<T>().populateObject(obj, seg.eltSet());
    }

    private void mapPayments(EdiSeg st, EdiTransaction transaction) {
        // Payer (N1 code PR) and payee (PE) must be read before the CLP loop below, because each
        // Payment copies them when it is created.
        for (EdiSeg seg : st.childSegs()) {
            if (seg.isInType(SegmentType.N1)) {
                switch (seg.valAt(1)) {
                    case "PR" -> transaction.sender(party(seg));
                    case "PE" -> transaction.receiver(party(seg));
                    default -> {
                    }
                }
            }
        }
        // BPR and TRN hold transaction-wide values, which are copied into every payment.
        List<EdiSeg> paymentSegs = st.childSegs().stream().filter(seg -> seg.isInType(SegmentType.BPR, SegmentType.TRN)).toList();
        // A CLP may sit inside an LX loop rather than directly under ST, so the search runs over
        // the flattened tree.
        for (EdiSeg clp : segTreeHelper.toFlatList(st.childSegs())) {
            if (clp.isInType(SegmentType.CLP)) {
                Payment payment = new Payment().payer(transaction.sender()).payee(transaction.receiver());
                // BPR and TRN are applied before CLP, so a field name that CLP shares ends up with
                // the claim's value.
                paymentSegs.forEach(seg -> populate(payment, seg));
                transaction.payments().add(payment(populate(payment, clp), clp));
            }
        }
    }

    private Payment payment(Payment payment, EdiSeg clp) {
        // Codes found in CLP, and in MOA below, land on this payment.
        clp.entity(payment);
        for (EdiSeg seg : clp.childSegs()) {
            switch (seg.type()) {
                case CAS -> payment.adj().addAll(adjustments(seg));
                case NM1 -> {
                    OrgOrPerson party = party(seg);
                    switch (seg.valAt(1)) {
                        case "QC" -> payment.patient(party);
                        case "IL" -> payment.subscriber(party);
                        case "74" -> payment.correctedPatient(party);
                        case "PR" -> payment.correctedPayer(party);
                        case "TT" -> payment.crossoverCarrier(party);
                        case "GB" -> payment.otherSubscriber(party);
                        case "82" -> payment.serviceProvider(party);
                        default -> {
                        }
                    }
                }
                // MOA fills no fields here; only its codes are attached to the payment.
                case MOA -> seg.entity(payment);
                case DTM -> payment.dates().add(populate(new DateTimePeriod(), seg));
                case REF -> payment.otherClaimRelatedId().add(populate(new Reference(), seg));
                case AMT -> payment.supplementalAmt().add(populate(new Amount(), seg));
                case QTY -> payment.supplementalQty().add(populate(new Quantity(), seg));
                // Each SVC opens its own loop, so the segments after it are its children, not
                // children of the CLP.
                case SVC -> payment.lines().add(paymentLine(seg));
                default -> {
                }
            }
        }
        return payment;
    }

    private PaymentLine paymentLine(EdiSeg svc) {
        PaymentLine line = populate(new PaymentLine(), svc);
        svc.entity(line);
        for (EdiSeg seg : svc.childSegs()) {
            switch (seg.type()) {
                case DTM -> line.dates().add(populate(new DateTimePeriod(), seg));
                case CAS -> line.adj().addAll(adjustments(seg));
                case REF -> line.references().add(populate(new Reference(), seg));
                case AMT -> line.supplementalAmt().add(populate(new Amount(), seg));
                // LQ adds no fields; its codes are attached to the line.
                case LQ -> seg.entity(line);
                default -> {
                }
            }
        }
        return line;
    }

    /**
     * Claims sit in the HL loops after the billing provider (level 20), subscriber (22) and
     * patient (23) loops they belong to.
     */
    private void mapClaims(EdiSeg st, EdiTransaction transaction) {
        // Holds the parties of the HL loops read so far, for the claims that follow them.
        Claim parties = new Claim();
        // Holds the last SBR read directly under an HL; each claim that follows also takes that
        // SBR's element values.
        EdiSeg sbr = null;
        for (EdiSeg seg : st.childSegs()) {
            // Segments other than NM1 switch on an empty string, so only the NM1 loops directly
            // under ST with codes 41 and 40 set the transaction's parties.
            switch (seg.isInType(SegmentType.NM1) ? seg.valAt(1) : "") {
                case "41" -> transaction.sender(party(seg));
                case "40" -> transaction.receiver(party(seg));
                default -> {
                }
            }
            for (EdiSeg child : seg.isInType(SegmentType.HL) ? seg.childSegs() : List.<EdiSeg>of()) {
                switch (child.type()) {
                    case NM1 -> {
                        switch (child.valAt(1)) {
                            case "85" -> parties.billingProvider(party(child));
                            case "QC" -> parties.patient(party(child));
                            default -> {
                            }
                        }
                    }
                    case SBR -> {
                        sbr = child;
                        OtherSubscriber subscriber = otherSubscriber(child);
                        // A new subscriber clears the patient. For example, HL 20 sets the billing
                        // provider and HL 22 sets the subscriber and payer, so a CLM under HL 22
                        // gets a null patient. A CLM under a following HL 23 gets the QC patient.
                        parties.subscriber(subscriber.subscriber()).payer(subscriber.payer()).patient(null);
                    }
                    // The claim copies the parties as they stand here, so later HL loops do not
                    // change claims already added.
                    case CLM -> transaction.claims().add(claim(child, parties, sbr));
                    default -> {
                    }
                }
            }
        }
    }

    private Claim claim(EdiSeg clm, Claim parties, EdiSeg sbr) {
        Claim claim = populate(new Claim(), clm).billingProvider(parties.billingProvider())
                .subscriber(parties.subscriber()).payer(parties.payer()).patient(parties.patient());
        // SBR elements fill same-named claim fields after CLM has filled them, so SBR wins where
        // names match.
        if (sbr != null) {
            populate(claim, sbr);
        }
        clm.entity(claim);
        for (EdiSeg seg : clm.childSegs()) {
            switch (seg.type()) {
                case DTP -> claim.dates().add(populate(new DateTimePeriod(), seg));
                case REF -> claim.references().add(populate(new Reference(), seg));
                case AMT -> claim.amounts().add(populate(new Amount(), seg));
                case NTE -> claim.notes().add(populate(new Note(), seg));
                case HI -> seg.entity(claim);
                case NM1 -> claim.otherProviders().add(party(seg));
                // An SBR under a CLM is an other-subscriber loop; the parser makes its NM1 IL and
                // PR segments children of that SBR.
                case SBR -> claim.otherSubscribers().add(otherSubscriber(seg));
                case LX -> claim.lines().add(serviceLine(seg));
                default -> {
                }
            }
        }
        return claim;
    }

    /**
     * Serves both the HL-level SBR, from which mapClaims keeps only subscriber and payer, and the
     * claim-level SBRs, which are kept whole.
     */
    private OtherSubscriber otherSubscriber(EdiSeg sbr) {
        OtherSubscriber subscriber = populate(new OtherSubscriber(), sbr);
        for (EdiSeg seg : sbr.childSegs()) {
            switch (seg.type()) {
                case CAS -> subscriber.adj().addAll(adjustments(seg));
                case AMT -> subscriber.amounts().add(populate(new Amount(), seg));
                case NM1 -> {
                    switch (seg.valAt(1)) {
                        case "IL" -> subscriber.subscriber(party(seg));
                        case "PR" -> subscriber.payer(party(seg));
                        default -> {
                        }
                    }
                }
                default -> {
                }
            }
        }
        return subscriber;
    }

    private ServiceLine serviceLine(EdiSeg lx) {
        ServiceLine line = populate(new ServiceLine(), lx);
        for (EdiSeg seg : lx.childSegs()) {
            switch (seg.type()) {
                // SV1, SV2 and SV3 fill the same line object that LX started, and their codes land
                // on that line too.
                case SV1, SV2, SV3 -> seg.entity(populate(line, seg));
                case LIN -> seg.entity(line);
                case DTP -> line.dates().add(populate(new DateTimePeriod(), seg));
                case REF -> line.references().add(populate(new Reference(), seg));
                case AMT -> line.amounts().add(populate(new Amount(), seg));
                case NTE -> line.notes().add(populate(new Note(), seg));
                case NM1 -> line.providers().add(party(seg));
                case SVD -> line.adjudications().add(lineAdjudication(seg));
                default -> {
                }
            }
        }
        return line;
    }

    private LineAdjudication lineAdjudication(EdiSeg svd) {
        LineAdjudication adjudication = populate(new LineAdjudication(), svd);
        svd.entity(adjudication);
        for (EdiSeg seg : svd.childSegs()) {
            switch (seg.type()) {
                case CAS -> adjudication.adj().addAll(adjustments(seg));
                case DTP -> adjudication.dates().add(populate(new DateTimePeriod(), seg));
                default -> {
                }
            }
        }
        return adjudication;
    }

    private OrgOrPerson party(EdiSeg nm1) {
        OrgOrPerson party = populate(new OrgOrPerson(), nm1);
        for (EdiSeg seg : nm1.childSegs()) {
            switch (seg.type()) {
                // N3 and N4 merge into one Address: the first creates it and the second fills the
                // same object. For example, N3 sets line1 and N4 sets city and state.
                case N3, N4 -> party.address(populate(party.address() == null ? new Address() : party.address(), seg));
                case PER -> party.contact().add(contact(seg));
                case REF -> party.additionalId().add(populate(new Reference(), seg));
                // DMG values fill the party's own fields rather than a nested object.
                case DMG -> populate(party, seg);
                default -> {
                }
            }
        }
        return party;
    }

    /**
     * PER holds up to three qualifier and number pairs after the function code and name.
     */
    private ContactInfo contact(EdiSeg per) {
        ContactInfo contact = populate(new ContactInfo(), per);
        // The loop reads the pairs at positions 3-4, 5-6 and 7-8 (position takes 3, 5, 7) and
        // keeps a pair only when its number is present. For example, TE at 3 with a number at 4,
        // plus FX at 5 with position 6 empty, gives one ContactNumber.
        for (int position = 3; position < 9; position += 2) {
            if (per.valAt(position + 1) != null) {
                contact.contactNumber().add(new ContactNumber().qualifier(per.valAt(position)).number(per.valAt(position + 1)));
            }
        }
        return contact;
    }

    /**
     * One adjustment per reason of a CAS segment (up to six); their reason codes arrive in the
     * same order from the code collector.
     */
    private List<Adjustment> adjustments(EdiSeg cas) {
        List<Adjustment> adjustments = new ArrayList<>();
        // Reasons sit at positions 2, 5, 8, 11, 14 and 17, each followed by an amount and a
        // quantity; a missing reason skips its triple. For example, group CO with reason R1, 100,
        // 1 and reason R2, 20 gives two adjustments, the second with a null quantity.
        for (int position = 2; position < 20; position += 3) {
            if (cas.valAt(position) != null) {
                adjustments.add(new Adjustment().groupCode(cas.valAt(1))
                        .amount(number(cas.eltByPosition(position + 1))).quantity(number(cas.eltByPosition(position + 2))));
            }
        }
        // The iterator is taken only once the list is complete. Each code the collector passes
        // fills the next adjustment's reason, so the first code goes to the first reason present.
        Iterator<Adjustment> reasons = adjustments.iterator();
        cas.codeEntityConsumer(code -> reasons.next().reason(code));
        return adjustments;
    }

    private static BigDecimal number(Elt elt) {
        // Amount and quantity are typed A and N in the CAS table, so their values are BigDecimal;
        // an absent element gives null.
        return elt == null ? null : (BigDecimal) elt.val();
    }
}
