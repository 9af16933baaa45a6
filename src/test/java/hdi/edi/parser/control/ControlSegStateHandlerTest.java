/*
 * Runs EDI text through EdiParser and ControlSegStateHandler: the 835 sample grown to two
 * transactions yields no issue, while each single envelope fault yields exactly one issue on the
 * segment it is reported against.
 */
package hdi.edi.parser.control;

import hdi.edi.parser.EdiParser;
import hdi.edi.validation.ValidationIssue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

import static hdi.edi.parser.EdiParserTest.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ControlSegStateHandlerTest {
    private static List<ValidationIssue> validate(String text) {
        return new ControlSegStateHandler().processFile(new EdiParser().parse("test.edi", text));
    }

    private static String issue(List<ValidationIssue> issues) {
        // Fails unless exactly one issue came back, listing all messages on failure, so each
        // altered sample must break only one rule.
        assertEquals(1, issues.size(), () -> issues.stream().map(ValidationIssue::message).toList().toString());
        return issues.get(0).segment() + ": " + issues.get(0).message();
    }

    @Test
    void wellFormedGroupWithTwoTransactionsHasNoIssue() throws IOException {
        String text = sample("835.edi");
        // Takes the first transaction from its ST up to, but not including, the GE that closes the
        // group.
        String transaction = text.substring(text.indexOf("ST*"), text.indexOf("GE*"));
        // The copy gets control number 0002 wherever 0001 ends a segment, and the GE count goes
        // from 1 to 2, so the envelope stays consistent.
        String twoTransactions = text.replace(transaction, transaction + transaction.replace("*0001~", "*0002~"))
                .replace("GE*1*", "GE*2*");
        assertEquals(List.of(), validate(twoTransactions));
    }

    @Test
    void envelopeFaultsAreReportedOnTheirSegment() throws IOException {
        String text = sample("835.edi");
        assertEquals("SE: Count  '32' in the closing segment does not match actual count '33'",
                issue(validate(text.replace("SE*33*", "SE*32*"))));
        assertEquals("IEA: Control number '000000102' in the closing segment does not match the control number "
                        + "'000000101' in the  segment 'ISA'",
                issue(validate(text.replace("IEA*1*000000101", "IEA*1*000000102"))));
        assertEquals("SE: Control number '0001' in the closing segment does not match the control number "
                        + "'' in the  segment 'ST'",
                issue(validate(text.replace("ST*835*0001~", "ST*835~"))));
        assertEquals("GS: Segment GS without matching closing segment GE",
                issue(validate(text.replace("GE*1*101~", ""))));
    }
}
