package hdi.edi.converter;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import hdi.edi.EdiTransaction;
import hdi.edi.codecollector.CodeEntityCollector;
import hdi.edi.csv.ConversionSchema;
import hdi.edi.csv.CsvConverter;
import hdi.edi.csv.SchemaHolder;
import hdi.edi.objmapper.TransactionMapper;
import hdi.edi.parser.EdiParser;
import hdi.edi.parser.EdiSeg;
import hdi.edi.parser.SegmentType;
import hdi.edi.parser.TransactionType;
import hdi.edi.parser.control.ControlSegStateHandler;
import hdi.edi.validation.ValidationIssue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.apache.commons.io.FilenameUtils;

/**
 * Converts X12 835 and 837 files into the output format. An existing directory gets one output
 * per input file, named after it; any other path is one output file holding all inputs.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class EdiFileConverter {
    /**
     * The model is read through its fields (its accessors are fluent); empty values are left out.
     */
    public static final ObjectMapper JSON_MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

    private final OutputFormat outputFormat;
    /** Pretty-prints JSON output. */
    private boolean isFormatJson;
    /** One output object per claim or claim payment; off: one per transaction. */
    private boolean isSplitMode;
    private boolean isShowProgress;
    /** Checks the ISA/GS/ST envelopes of each file and reports every issue as progress. */
    private boolean isValidateEdi;
    /** CSV and Excel: the header columns are filled on every line row. */
    private boolean isCsvHeaderRepeats;
    /** CSV and Excel: header and lines go to separate files (or sheets), joined by a key. */
    private boolean isCsvSeparateFiles;
    private String csvConversionSchemaName;
    private ConversionProgressListener conversionProgressListener;

    private final EdiParser parser = new EdiParser();
    private final TransactionMapper transactionMapper = new TransactionMapper();
    private final CodeEntityCollector codeEntityCollector = new CodeEntityCollector();
    /** Read at the first CSV or Excel output, then kept for the other outputs. */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private SchemaHolder schemaHolder;

    /**
     * @param charset               the files' encoding; null reads ISO-8859-1
     * @param isContinueOnError     a file that fails is reported and skipped instead of ending
     *                              the conversion
     * @param outputFileExtension   the extension of outputs written into a directory; null takes
     *                              the format's own
     */
    public void convertFiles(List<String> ediFilePaths, Charset charset, boolean isContinueOnError,
                             File outputFileOrDirectory, String outputFileExtension) {
        String extension = outputFileExtension == null ? outputFormat.extension() : outputFileExtension;
        boolean isOutputPerFile = outputFileOrDirectory.isDirectory();
        List<EdiTransaction> allTransactions = new ArrayList<>();
        for (String ediFilePath : ediFilePaths) {
            File ediFile = new File(ediFilePath);
            try {
                List<EdiTransaction> transactions = readTransactions(ediFile, charset == null ? StandardCharsets.ISO_8859_1 : charset);
                if (isOutputPerFile) {
                    write(transactions, new File(outputFileOrDirectory, FilenameUtils.getBaseName(ediFile.getName()) + "." + extension));
                } else {
                    allTransactions.addAll(transactions);
                }
            } catch (IOException | RuntimeException e) {
                if (!isContinueOnError) {
                    throw e instanceof RuntimeException runtimeException ? runtimeException
                            : new UncheckedIOException("Failed to convert '" + ediFile.getName() + "': " + e.getMessage(), (IOException) e);
                }
                report("Skipped " + ediFile.getName() + ": " + e.getMessage());
            }
        }
        if (!isOutputPerFile) {
            try {
                write(allTransactions, outputFileOrDirectory);
            } catch (IOException e) {
                throw new UncheckedIOException("Failed to write '" + outputFileOrDirectory + "': " + e.getMessage(), e);
            }
        }
    }

    private List<EdiTransaction> readTransactions(File ediFile, Charset charset) throws IOException {
        progress("Converting " + ediFile.getName());
        List<EdiSeg> segs = parser.parse(ediFile.getName(), Files.readString(ediFile.toPath(), charset));
        if (isValidateEdi) {
            for (ValidationIssue issue : new ControlSegStateHandler().processFile(segs)) {
                report(ediFile.getName() + ", segment " + issue.location().segmentNumber() + " (" + issue.segment() + "): " + issue.message());
            }
        }
        List<EdiTransaction> transactions = new ArrayList<>();
        for (EdiSeg st : segs) {
            if (!st.isInType(SegmentType.ST)) {
                continue;
            }
            TransactionType type = st.transactionType();
            if (type != TransactionType.PAYMENT && (type == null || !type.isClaim())) {
                throw new IllegalArgumentException("File '" + ediFile.getName() + "': transaction set " + st.valAt(1)
                        + (type == null ? "" : " (" + type + ")") + " cannot be converted; only 835 and 837 can");
            }
            transactions.add(transactionMapper.map(st));
            codeEntityCollector.processEdi(List.of(st));
        }
        return transactions;
    }

    private void write(List<EdiTransaction> transactions, File outputFile) throws IOException {
        if (outputFormat.isCsvOrExcel()) {
            writeRows(transactions, outputFile);
            return;
        }
        List<?> objects = isSplitMode ? splitObjects(transactions) : transactions;
        try (BufferedWriter writer = Files.newBufferedWriter(outputFile.toPath(), StandardCharsets.UTF_8)) {
            if (outputFormat == OutputFormat.JSON) {
                ObjectWriter jsonWriter = isFormatJson ? JSON_MAPPER.writerWithDefaultPrettyPrinter() : JSON_MAPPER.writer();
                writer.write(jsonWriter.writeValueAsString(objects));
            } else {
                for (Object object : objects) {
                    writer.write(JSON_MAPPER.writeValueAsString(object));
                    writer.newLine();
                }
            }
        }
        progress("Wrote " + outputFile.getPath());
    }

    /**
     * CSV and Excel rows are always one per claim or claim payment, all through one schema.
     */
    private void writeRows(List<EdiTransaction> transactions, File outputFile) throws IOException {
        Set<TransactionType> types = transactions.stream().map(EdiTransaction::transactionType).collect(Collectors.toCollection(TreeSet::new));
        if (types.size() > 1) {
            throw new IllegalArgumentException("'" + outputFile.getName() + "' cannot hold rows of " + types
                    + ": the rows of one CSV or Excel file come from one schema");
        }
        if (schemaHolder == null) {
            schemaHolder = SchemaHolder.loadSchemas();
        }
        ConversionSchema schema = schemaHolder.findSchema(csvConversionSchemaName, types.stream().findFirst().orElse(TransactionType.PAYMENT));
        for (File file : new CsvConverter(schema).isHeaderRepeats(isCsvHeaderRepeats).isSeparateFiles(isCsvSeparateFiles)
                .write(splitObjects(transactions), outputFile, outputFormat == OutputFormat.EXCEL)) {
            progress("Wrote " + file.getPath());
        }
    }

    private static List<?> splitObjects(List<EdiTransaction> transactions) {
        return transactions.stream().flatMap(transaction -> transaction.objects().stream()).toList();
    }

    private void progress(String message) {
        if (isShowProgress) {
            report(message);
        }
    }

    private void report(String message) {
        if (conversionProgressListener != null) {
            conversionProgressListener.progress(message);
        }
    }
}
