/*
 * Converts the bundled 835 and 837 samples end to end through EdiFileConverter and inspects the
 * JSON, NDJSON and progress messages it writes. Each test copies samples into a temporary
 * directory and builds a converter in split mode, with progress messages collected into a shared
 * list. It then reads the output back with the converter's own JSON mapper. Further tests cover
 * whole-transaction output, validation issues reported as progress, and the error messages for
 * files that cannot be converted.
 */
package hdi.edi.converter;

import com.fasterxml.jackson.databind.JsonNode;

import hdi.edi.parser.EdiParserTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Conversions called as SwingEdiFileConverter calls them, behind the license check.
 */
public class EdiFileConverterTest {
    @TempDir
    Path dir;
    /**
     * Filled in call order by the converter's progress listener. JUnit creates a new instance for
     * each test, so the list starts empty every time.
     */
    final List<String> progress = new ArrayList<>();

    /**
     * Writes the named sample into the temporary directory and returns its path as a string, the
     * form convertFiles takes.
     */
    public String copySample(String name) throws IOException {
        return Files.writeString(dir.resolve(name), EdiParserTest.sample(name)).toString();
    }

    EdiFileConverter converter(OutputFormat format) {
        // Turns on split mode and progress. A test can still change options on the returned
        // converter before converting.
        return new EdiFileConverter(format).isSplitMode(true).isShowProgress(true).conversionProgressListener(progress::add);
    }

    JsonNode convertToJson(String sample) throws IOException {
        File out = Files.createDirectories(dir.resolve("out")).toFile();
        // With a directory as the output, the result file is named after the input, with .json in
        // place of .edi.
        converter(OutputFormat.JSON).convertFiles(List.of(copySample(sample)), null, false, out, null);
        return EdiFileConverter.JSON_MAPPER.readTree(new File(out, sample.replace(".edi", ".json")));
    }

    @Test
    void remittanceGivesOnePaymentPerClaim() throws IOException {
        JsonNode payments = convertToJson("835.edi");
        // In split mode the output is an array with one payment per claim, two in this sample.
        assertEquals(2, payments.size());
        JsonNode payment = payments.get(0);
        assertEquals("PCN001", payment.path("patientControlNumber").asText());
        assertEquals(200.00, payment.path("totalChargeAmount").asDouble());
        assertEquals("EFT12345", payment.path("checkOrEftNumber").asText());
        assertEquals("SPRINGFIELD", payment.path("payer").path("address").path("city").asText());
        // Contacts and their numbers are both lists, so each is reached through get(0).
        assertEquals("8005551212", payment.path("payer").path("contact").get(0).path("contactNumber").get(0).path("number").asText());
        assertEquals("DOE", payment.path("patient").path("name").asText());
        assertEquals("SECOND PAYER", payment.path("correctedPayer").path("name").asText());
        assertEquals("PR", payment.path("adj").get(1).path("groupCode").asText());
        assertEquals("1", payment.path("adj").get(1).path("reason").path("code").asText());
        // The reason code carries its CARC subtype into the JSON.
        assertEquals("CARC", payment.path("adj").get(1).path("reason").path("subType").asText());
        assertEquals("11", payment.path("facility").path("code").asText());
        assertEquals("MA01", payment.path("remarkCodes").get(0).path("code").asText());
        assertEquals("20240101", payment.path("dates").get(0).path("date").asText());
        assertEquals("GROUP123", payment.path("otherClaimRelatedId").get(0).path("identification").asText());
        JsonNode line = payment.path("lines").get(0);
        assertEquals("99213", line.path("procedure").path("code").asText());
        // Modifiers are nested inside the procedure object rather than listed on the line.
        assertEquals("25", line.path("procedure").path("modifiers").get(0).path("code").asText());
        assertEquals("253", line.path("adj").get(1).path("reason").path("code").asText());
        assertEquals("N130", line.path("remarkCodes").get(0).path("code").asText());
        assertEquals("ROE", payments.get(1).path("patient").path("name").asText());
        JsonNode paidInsteadOfSubmitted = payments.get(1).path("lines").get(0).path("procedure");
        // The second claim's line keeps 99214, the first procedure on its SVC segment. Its
        // modifiers field is absent from the JSON rather than an empty array.
        assertEquals("99214", paidInsteadOfSubmitted.path("code").asText());
        assertTrue(paidInsteadOfSubmitted.path("modifiers").isMissingNode());
        // One message is sent before converting and one after writing, and the second carries the
        // full output path.
        assertEquals(List.of("Converting 835.edi", "Wrote " + dir.resolve("out/835.json")), progress);
    }

    @Test
    void professionalClaimsGoToNdjsonOneObjectALine() throws IOException {
        // With JSONL, both inputs go to the single file given as the output, one claim per line,
        // with the professional claim first.
        File out = dir.resolve("claims.jsonl").toFile();
        converter(OutputFormat.JSONL).convertFiles(List.of(copySample("837p.edi"), copySample("837i.edi")), null, false, out, null);
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(2, lines.size());

        JsonNode claim = EdiFileConverter.JSON_MAPPER.readTree(lines.get(0));
        assertEquals("GOOD CLINIC", claim.path("billingProvider").path("name").asText());
        assertEquals("19800101", claim.path("subscriber").path("birthDate").asText());
        assertEquals("ACME HEALTH PLAN", claim.path("payer").path("name").asText());
        assertEquals("GRP001", claim.path("groupNumber").asText());
        assertEquals("J449", claim.path("diagnoses").get(0).path("code").asText());
        assertEquals("E119", claim.path("diagnoses").get(1).path("code").asText());
        assertEquals("1", claim.path("frequencyCode").path("code").asText());
        assertEquals("SMITH", claim.path("otherProviders").get(0).path("name").asText());
        assertEquals("PATIENT SEEN FOR FOLLOW UP", claim.path("notes").get(0).path("description").asText());
        JsonNode otherSubscriber = claim.path("otherSubscribers").get(0);
        assertEquals("OTHER PLAN", otherSubscriber.path("payer").path("name").asText());
        assertEquals("45", otherSubscriber.path("adj").get(0).path("reason").path("code").asText());
        JsonNode line = claim.path("lines").get(0);
        assertEquals("59", line.path("procedure").path("modifiers").get(1).path("code").asText());
        assertEquals("11", line.path("placeOfService").path("code").asText());
        assertEquals("00409123401", line.path("drug").path("code").asText());
        JsonNode adjudication = line.path("adjudications").get(0);
        // The adjudication keeps its own procedure, with one modifier, separate from the line's
        // procedure.
        assertEquals(1, adjudication.path("procedure").path("modifiers").size());
        assertEquals(150.00, adjudication.path("adj").get(0).path("amount").asDouble());

        JsonNode institutional = EdiFileConverter.JSON_MAPPER.readTree(lines.get(1));
        assertEquals("13", institutional.path("facility").path("code").asText());
        assertEquals("R509", institutional.path("diagnoses").get(1).path("code").asText());
        assertEquals("0BH17EZ", institutional.path("procedures").get(0).path("code").asText());
        assertEquals("20240101", institutional.path("occurrenceCodes").get(0).path("date").asText());
        // A date span is written as its two dates joined by a hyphen.
        assertEquals("20231220-20231222", institutional.path("occurrenceSpanCodes").get(0).path("date").asText());
        assertEquals(2, institutional.path("valueCodes").get(0).path("amount").asInt());
        assertEquals("01", institutional.path("conditionCodes").get(0).path("code").asText());
        assertEquals("0450", institutional.path("lines").get(0).path("revenueCode").path("code").asText());
    }

    @Test
    void withoutSplitModeEachTransactionIsOneObject() throws IOException {
        File out = dir.resolve("all.json").toFile();
        // isSplitMode(false) overrides the setting made by converter(), so one object per
        // transaction holds the sender, the receiver and both payments.
        converter(OutputFormat.JSON).isSplitMode(false).convertFiles(List.of(copySample("835.edi")), null, false, out, null);
        JsonNode transaction = EdiFileConverter.JSON_MAPPER.readTree(out).get(0);
        assertEquals("ACME HEALTH PLAN", transaction.path("sender").path("name").asText());
        assertEquals("GOOD CLINIC", transaction.path("receiver").path("name").asText());
        assertEquals(2, transaction.path("payments").size());
    }

    @Test
    void validationIssuesAreProgressLinesAndTheConversionGoesOn() throws IOException {
        // Lowering the SE count from 33 to 32 makes the trailer disagree with the real segment
        // count.
        Path file = Files.writeString(dir.resolve("bad.edi"), EdiParserTest.sample("835.edi").replace("SE*33*", "SE*32*"));
        File out = dir.resolve("bad.json").toFile();
        converter(OutputFormat.JSON).isValidateEdi(true).convertFiles(List.of(file.toString()), null, false, out, null);
        // progress.get(0) is the "Converting" message, so the validation issue comes second and
        // names the file, the segment number and the segment id.
        assertEquals("bad.edi, segment 35 (SE): Count  '32' in the closing segment does not match actual count '33'", progress.get(1));
        // The issue is reported rather than thrown, and the output is still written.
        assertTrue(out.isFile());
    }

    @Test
    void unsupportedFilesFailWithAClearMessage() throws IOException {
        Path notes = Files.writeString(dir.resolve("notes.txt"), "not EDI");
        File out = dir.toFile();
        EdiFileConverter converter = converter(OutputFormat.JSON);
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> converter.convertFiles(List.of(notes.toString()), null, false, out, null));
        // A file that does not start with an ISA segment is rejected, and the message names the
        // file.
        assertEquals("File 'notes.txt' is not an X12 EDI file: it does not start with an ISA segment", error.getMessage());

        // Relabeling the 835 sample as 277 gives a transaction type the converter refuses. The
        // message names both the number and the TransactionType constant.
        Path claimStatus = Files.writeString(dir.resolve("277.edi"), EdiParserTest.sample("835.edi").replace("ST*835*", "ST*277*"));
        error = assertThrows(IllegalArgumentException.class,
                () -> converter.convertFiles(List.of(claimStatus.toString()), null, false, out, null));
        assertEquals("File '277.edi': transaction set 277 (CLAIM_ACK) cannot be converted; only 835 and 837 can", error.getMessage());
    }
}
