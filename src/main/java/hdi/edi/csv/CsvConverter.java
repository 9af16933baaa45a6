package hdi.edi.csv;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import hdi.edi.converter.EdiFileConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes header objects (payments or claims) as CSV files or an Excel workbook, through one
 * schema. In a single file the header columns are filled on the first row of each object, or on
 * every row when the header repeats, and the line columns on every row. Separately, header and
 * lines go to two files (or sheets) joined by a key column.
 */
@RequiredArgsConstructor
@Setter
@Accessors(fluent = true)
public class CsvConverter {
    /**
     * Keeps empty template values (nulls are left out), so the template decides the columns, and
     * amounts as written (200.00, not 2E+2).
     */
    public static final ObjectMapper JSON_SERIALIZER_FOR_CSV = EdiFileConverter.JSON_MAPPER.copy()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .setNodeFactory(JsonNodeFactory.withExactBigDecimals(true));
    public static final String KEY_COLUMN = "key";

    private final ConversionSchema schema;
    private boolean isHeaderRepeats;
    private boolean isSeparateFiles;

    /**
     * Returns the files written: the output file, or for separate CSV files the output's name
     * with -header and -lines.
     */
    public List<File> write(List<?> headerObjects, File outputFile, boolean isExcel) throws IOException {
        Map<String, List<List<Object>>> tables = tables(headerObjects);
        if (isExcel) {
            writeWorkbook(tables, outputFile);
            return List.of(outputFile);
        }
        List<File> files = new ArrayList<>();
        String baseName = FilenameUtils.getBaseName(outputFile.getName());
        for (Map.Entry<String, List<List<Object>>> table : tables.entrySet()) {
            // The rest of the name after the base name is the extension with its dot, or nothing.
            File file = !isSeparateFiles ? outputFile : new File(outputFile.getAbsoluteFile().getParentFile(),
                    baseName + "-" + table.getKey().toLowerCase(Locale.ROOT) + outputFile.getName().substring(baseName.length()));
            try (CSVPrinter printer = new CSVPrinter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8), CSVFormat.DEFAULT)) {
                printer.printRecords(table.getValue());
            }
            files.add(file);
        }
        return files;
    }

    /**
     * The rows by table: "Main", or "Header" and "Lines"; each table starts with its header row.
     */
    Map<String, List<List<Object>>> tables(List<?> headerObjects) {
        JsonToCsvConverter converter = new JsonToCsvConverter(schema);
        CsvConversionResults headers = converter.createHeaders(JSON_SERIALIZER_FOR_CSV.valueToTree(schema.headerObject()));
        List<Object> mainHeaders = headers.getTopRows().get(JsonToCsvConverter.MAIN);
        List<Object> lineHeaders = headers.getTopRows().get(JsonToCsvConverter.LINES);
        Map<String, List<List<Object>>> tables = new LinkedHashMap<>();
        if (isSeparateFiles) {
            List<List<Object>> headerRows = tables.computeIfAbsent("Header", name -> new ArrayList<>());
            List<List<Object>> lineRows = tables.computeIfAbsent(JsonToCsvConverter.LINES, name -> new ArrayList<>());
            headerRows.add(concat(List.of(KEY_COLUMN), mainHeaders));
            lineRows.add(concat(List.of(KEY_COLUMN), lineHeaders));
            for (int key = 1; key <= headerObjects.size(); key++) {
                CsvConversionResults rows = converter.createRows(headerObjects.get(key - 1));
                headerRows.add(concat(List.of(key), rows.getTopRows().get(JsonToCsvConverter.MAIN)));
                for (List<Object> line : rows.getLineRows()) {
                    lineRows.add(concat(List.of(key), line));
                }
            }
            return tables;
        }
        List<List<Object>> mainRows = tables.computeIfAbsent(JsonToCsvConverter.MAIN, name -> new ArrayList<>());
        mainRows.add(concat(mainHeaders, lineHeaders));
        List<Object> blankHeader = Collections.nCopies(mainHeaders.size(), "");
        for (Object headerObject : headerObjects) {
            CsvConversionResults rows = converter.createRows(headerObject);
            List<Object> header = rows.getTopRows().get(JsonToCsvConverter.MAIN);
            if (rows.getLineRows().isEmpty()) {
                mainRows.add(concat(header, Collections.nCopies(lineHeaders.size(), "")));
            }
            for (int i = 0; i < rows.getLineRows().size(); i++) {
                mainRows.add(concat(i == 0 || isHeaderRepeats ? header : blankHeader, rows.getLineRows().get(i)));
            }
        }
        return tables;
    }

    private static List<Object> concat(List<?> first, List<?> second) {
        List<Object> row = new ArrayList<>(first);
        row.addAll(second);
        return row;
    }

    private static void writeWorkbook(Map<String, List<List<Object>>> tables, File outputFile) throws IOException {
        try (Workbook workbook = new XSSFWorkbook(); OutputStream output = new FileOutputStream(outputFile)) {
            for (Map.Entry<String, List<List<Object>>> table : tables.entrySet()) {
                Sheet sheet = workbook.createSheet(table.getKey());
                for (List<Object> cells : table.getValue()) {
                    Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
                    for (int i = 0; i < cells.size(); i++) {
                        row.createCell(i).setCellValue(String.valueOf(cells.get(i)));
                    }
                }
            }
            workbook.write(output);
        }
    }
}
