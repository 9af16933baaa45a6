/*
 * Converts a modified 835 sample to CSV and Excel and checks the flattened columns, one row per
 * payment line. Header columns appear either on a claim's first row only or on every row, or the
 * header and lines go to two files joined by a key column. The last test walks the column headers
 * a schema produces and checks their owner keys and repeat counts.
 */
package hdi.edi.csv;

import hdi.edi.converter.EdiFileConverter;
import hdi.edi.converter.OutputFormat;
import hdi.edi.parser.EdiParserTest;
import hdi.edi.parser.TransactionType;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CsvConverterTest {
    @TempDir
    Path dir;

    /**
     * The sample 835 with a second line on its first claim, converted as the window does.
     */
    private File convert(OutputFormat format, boolean isHeaderRepeats, boolean isSeparateFiles) throws IOException {
        // Inserting an SVC segment before the second CLP gives the first claim a second line, so
        // the output has three line rows for two claims.
        Path ediFile = Files.writeString(dir.resolve("835.edi"),
                EdiParserTest.sample("835.edi").replace("CLP*PCN002", "SVC*HC:99214*50.00*0**1~\nCLP*PCN002"));
        File out = Files.createDirectories(dir.resolve("out")).toFile();
        new EdiFileConverter(format).isSplitMode(true).csvConversionSchemaName("default").isCsvHeaderRepeats(isHeaderRepeats)
                .isCsvSeparateFiles(isSeparateFiles).convertFiles(List.of(ediFile.toString()), null, false, out, null);
        return out;
    }

    private static List<CSVRecord> read(File csvFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(csvFile.toPath())) {
            // setHeader() with no names takes the column names from the first record, so rows can
            // be read by column name.
            return CSVFormat.DEFAULT.builder().setHeader().get().parse(reader).getRecords();
        }
    }

    @Test
    void singleFileFillsHeaderColumnsOnTheFirstLineRowOrOnEvery() throws IOException {
        List<CSVRecord> rows = read(new File(convert(OutputFormat.CSV, false, false), "835.csv"));
        assertEquals(3, rows.size());
        // Without header repeats, the second line row of PCN001 has empty header cells.
        assertEquals(List.of("PCN001", "", "PCN002"), rows.stream().map(row -> row.get("patientControlNumber")).toList());
        assertEquals(List.of("99213", "99214", "99214"), rows.stream().map(row -> row.get("lines.procedure.code")).toList());
        assertEquals("200.00", rows.get(0).get("totalChargeAmount"));
        // Repeated objects become numbered columns counted from 1, so adj.2.amount is the second
        // adjustment.
        assertEquals("30.00", rows.get(0).get("adj.2.amount"));
        assertEquals("SPRINGFIELD", rows.get(0).get("payer.address.city"));

        rows = read(new File(convert(OutputFormat.CSV, true, false), "835.csv"));
        assertEquals(List.of("PCN001", "PCN001", "PCN002"), rows.stream().map(row -> row.get("patientControlNumber")).toList());
    }

    @Test
    void separateFilesJoinHeaderAndLinesByKey() throws IOException {
        File out = convert(OutputFormat.CSV, false, true);
        List<CSVRecord> headers = read(new File(out, "835-header.csv"));
        // Header rows are keyed 1 and 2 in order, and each lines row carries its claim's key, so
        // both lines of PCN001 have 1.
        assertEquals(List.of("1", "2"), headers.stream().map(row -> row.get(CsvConverter.KEY_COLUMN)).toList());
        assertEquals("PCN002", headers.get(1).get("patientControlNumber"));
        List<CSVRecord> lines = read(new File(out, "835-lines.csv"));
        assertEquals(List.of("1", "1", "2"), lines.stream().map(row -> row.get(CsvConverter.KEY_COLUMN)).toList());
        assertEquals("N130", lines.get(0).get("lines.remarkCodes.1.code"));

        // An output file named without an extension gives files without one.
        new EdiFileConverter(OutputFormat.CSV).isSplitMode(true).csvConversionSchemaName("default").isCsvSeparateFiles(true)
                .convertFiles(List.of(dir.resolve("835.edi").toString()), null, false, dir.resolve("result").toFile(), null);
        // The suffixes -header and -lines are appended to the output name exactly as given.
        assertTrue(Files.isRegularFile(dir.resolve("result-header")) && Files.isRegularFile(dir.resolve("result-lines")));
    }

    @Test
    void excelWorkbookHoldsTheSameCellsInTwoSheets() throws IOException {
        List<CSVRecord> csvLines = read(new File(convert(OutputFormat.CSV, false, true), "835-lines.csv"));
        try (Workbook workbook = WorkbookFactory.create(new File(convert(OutputFormat.EXCEL, false, true), "835.xlsx"))) {
            assertEquals("Header", workbook.getSheetName(0));
            Sheet lines = workbook.getSheet("Lines");
            // The sheet holds one row of column names plus every CSV record, one row more than the
            // records read.
            assertEquals(csvLines.size() + 1, lines.getPhysicalNumberOfRows());
            for (int column = 0; column < csvLines.get(0).size(); column++) {
                // CSV record 1 is the second data row, which is sheet row 2 because sheet row 0
                // holds the column names.
                assertEquals(csvLines.get(1).get(column), lines.getRow(2).getCell(column).getStringCellValue());
            }
        }
    }

    @Test
    void headerWalkNamesOwnersAndRepeats() {
        ConversionSchema schema = SchemaHolder.loadSchemas().findSchema("default", TransactionType.PAYMENT);
        JsonToCsvConverter converter = new JsonToCsvConverter(schema);
        // With metadata mode on, the entries of the MAIN top row are read as PathContext objects.
        converter.isMetadataMode(true);
        // The schema's header object is turned into a JSON tree by the CSV serializer, and
        // createHeaders walks that tree.
        List<Object> main = converter.createHeaders(CsvConverter.JSON_SERIALIZER_FOR_CSV.valueToTree(schema.headerObject()))
                .getTopRows().get(JsonToCsvConverter.MAIN);
        PathContext first = (PathContext) main.get(0);
        // The first column sits at the top level, so it has no owner object.
        assertNull(first.getOwnerObjectKey());
        assertEquals("totalPaymentAmount", first.getFieldKey());
        PathContext city = find(main, "payer.address.city");
        assertEquals("address", city.getOwnerObjectKey());
        // A single nested object such as address reports 1 repeat. A column under adj reports 3,
        // even in its third entry.
        assertEquals(1, city.numberOfRepeats());
        PathContext reason = find(main, "adj.3.reason.code");
        assertEquals("reason", reason.getOwnerObjectKey());
        assertEquals(3, reason.numberOfRepeats());
    }

    static PathContext find(List<?> columns, String columnName) {
        // Throws when no column has that name, so a missing column fails the test.
        return columns.stream().map(PathContext.class::cast).filter(column -> column.getColumnName().equals(columnName))
                .findFirst().orElseThrow();
    }
}
