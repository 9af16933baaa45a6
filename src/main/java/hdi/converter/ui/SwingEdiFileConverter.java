/*
 * Runs EDI conversions for the Swing UI. Each call checks the license, makes sure the output
 * directory exists, builds a fresh EdiFileConverter from fixed options plus the saved settings,
 * and converts all the given files in one call. The shorter convert overloads pass no progress
 * listener and treat the target as a directory.
 */
package hdi.converter.ui;

import hdi.edi.converter.ConversionProgressListener;
import hdi.edi.converter.EdiFileConverter;
import hdi.edi.converter.OutputFormat;
import hdi.license.CliLicenseReader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SwingEdiFileConverter {
    private final CliLicenseReader licenseReader = new CliLicenseReader();
    private final EdiConverterSettingsStore settingsStore = new EdiConverterSettingsStore();

    public void convert(List<File> ediFiles, File outputDirectory, OutputFormat outputFormat) {
        convert(ediFiles, outputDirectory, outputFormat, null);
    }

    public void convert(List<File> ediFiles, File outputDirectory, OutputFormat outputFormat,
                        ConversionProgressListener progressListener) {
        convert(ediFiles, outputDirectory, outputFormat, progressListener, false);
    }

    /**
     * isOutputFile marks the target as a single output file rather than a directory; in that case
     * only its parent directory is created.
     */
    public void convert(List<File> ediFiles, File outputFileOrDirectory, OutputFormat outputFormat,
                        ConversionProgressListener progressListener, boolean isOutputFile) {
        // The license is checked before any directory is made or any file is read.
        licenseReader.checkLicense();
        ensureOutputLocation(outputFileOrDirectory, isOutputFile);

        // The saved preferences are read at each conversion, so changes apply to the next one.
        EdiConverterSettings settings = settingsStore.load();
        // Split mode and progress are always on and JSON formatting is off. The CSV mode setting
        // turns on at most one of header-repeat or separate-files, and any other mode turns on
        // neither.
        EdiFileConverter converter = new EdiFileConverter(outputFormat)
                .isFormatJson(false)
                .isSplitMode(true)
                .isShowProgress(true)
                .isValidateEdi(settings.alwaysValidateEdi())
                .isCsvHeaderRepeats(settings.csvConversionMode() == CsvConversionMode.SINGLE_FILE_HEADER_REPEATS)
                .isCsvSeparateFiles(settings.csvConversionMode() == CsvConversionMode.SEPARATE_HEADER_AND_LINES);
        // CSV and Excel outputs use the schema named "default".
        if (outputFormat.isCsvOrExcel()) {
            converter.csvConversionSchemaName("default");
        }
        converter.conversionProgressListener(progressListener);

        // Absolute paths are passed, so the file paths do not depend on the working directory.
        List<String> ediFilePaths = ediFiles.stream().map(File::getAbsolutePath).toList();
        converter.convertFiles(ediFilePaths, null, false, outputFileOrDirectory, null);
    }

    private void ensureOutputLocation(File outputFileOrDirectory, boolean isOutputFile) {
        // For a bare name such as out.csv, getParentFile returns null, so nothing is created.
        File directory = isOutputFile ? outputFileOrDirectory.getParentFile() : outputFileOrDirectory;
        if (directory == null) {
            return;
        }
        try {
            FileUtils.forceMkdir(directory);
        } catch (IOException e) {
            // A forceMkdir failure, for example when a regular file already sits at that path, is
            // rethrown as IllegalArgumentException carrying the path and the cause.
            throw new IllegalArgumentException("Failed to create output directory '" + directory.getAbsolutePath() + "'. Root cause: " + e.getMessage(), e);
        }
    }
}
