package hdi.edi.converter;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Converts X12 files into the output format.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class EdiFileConverter {
    private final OutputFormat outputFormat;
    /** Pretty-prints JSON output. */
    private boolean isFormatJson;
    /** One output object per claim or claim payment; off: one per transaction. */
    private boolean isSplitMode;
    private boolean isShowProgress;
    private String csvConversionSchemaName;
    private ConversionProgressListener conversionProgressListener;

    public void convertFiles(List<String> ediFilePaths, Charset charset, boolean isContinueOnError,
                             File outputFileOrDirectory, String outputFileExtension) {
        throw new UnsupportedOperationException("Conversion is not available yet");
    }
}
