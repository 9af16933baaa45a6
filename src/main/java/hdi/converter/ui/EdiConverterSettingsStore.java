/*
 * Reads and writes the converter settings as a Java properties file, one key per settings field.
 * load returns defaults when the file is missing or unreadable, and fills absent keys with default
 * values. save creates the parent directories and rewrites all four keys every time. The
 * no-argument constructor takes its path from ConverterConfigPaths.
 */
package hdi.converter.ui;

import hdi.converter.ConverterConfigPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

public class EdiConverterSettingsStore {
    public static final String ALWAYS_VALIDATE_EDI = "alwaysValidateEdi";
    public static final String CSV_CONVERSION_MODE = "csvConversionMode";
    public static final String LAST_EDI_FILES_DIRECTORY = "lastEdiFilesDirectory";
    public static final String LAST_OUTPUT_DIRECTORY = "lastOutputDirectory";

    private final File settingsFile;

    public EdiConverterSettingsStore() {
        this(ConverterConfigPaths.settingsFile());
    }

    public EdiConverterSettingsStore(File settingsFile) {
        this.settingsFile = settingsFile;
    }

    public EdiConverterSettings load() {
        EdiConverterSettings settings = new EdiConverterSettings();
        // A missing file is not an error; the defaults are returned.
        if (!settingsFile.isFile()) {
            return settings;
        }

        Properties properties = new Properties();
        try (FileInputStream input = new FileInputStream(settingsFile)) {
            properties.load(input);
        } catch (IOException exception) {
            // A read failure discards anything partly loaded and returns fresh defaults.
            return new EdiConverterSettings();
        }

        // Boolean.parseBoolean gives true only for "true", ignoring case; any other text gives
        // false.
        settings.alwaysValidateEdi(Boolean.parseBoolean(properties.getProperty(ALWAYS_VALIDATE_EDI, "false")));
        settings.csvConversionMode(
            CsvConversionMode.fromPropertyValue(properties.getProperty(CSV_CONVERSION_MODE))
        );
        settings.lastEdiFilesDirectory(properties.getProperty(LAST_EDI_FILES_DIRECTORY, ""));
        settings.lastOutputDirectory(properties.getProperty(LAST_OUTPUT_DIRECTORY, ""));
        return settings;
    }

    public void save(EdiConverterSettings settings) throws IOException {
        File parentDirectory = settingsFile.getParentFile();
        if (parentDirectory != null) {
            Files.createDirectories(parentDirectory.toPath());
        }

        Properties properties = new Properties();
        properties.setProperty(ALWAYS_VALIDATE_EDI, Boolean.toString(settings.alwaysValidateEdi()));
        // A null mode is written as SINGLE_FILE and null strings as "", because Properties rejects
        // null values with a NullPointerException.
        properties.setProperty(CSV_CONVERSION_MODE, csvConversionMode(settings).propertyValue());
        properties.setProperty(LAST_EDI_FILES_DIRECTORY, propertyValue(settings.lastEdiFilesDirectory()));
        properties.setProperty(LAST_OUTPUT_DIRECTORY, propertyValue(settings.lastOutputDirectory()));

        // The whole file is overwritten. An IOException reaches the caller, and the panel's
        // saveSettings ignores it.
        try (FileOutputStream output = new FileOutputStream(settingsFile)) {
            properties.store(output, "EDI Converter settings");
        }
    }

    private CsvConversionMode csvConversionMode(EdiConverterSettings settings) {
        return settings.csvConversionMode() == null
            ? CsvConversionMode.SINGLE_FILE
            : settings.csvConversionMode();
    }

    private String propertyValue(String value) {
        return value == null ? "" : value;
    }
}
