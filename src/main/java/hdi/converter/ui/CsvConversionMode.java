/*
 * Lists the CSV output layouts, each pairing a display label with the value stored in the settings
 * file. Saved values are mapped back to a mode, and toString supplies the label wherever a mode is
 * shown as text.
 */
package hdi.converter.ui;

import java.util.Arrays;

public enum CsvConversionMode {
    SINGLE_FILE("Single file", "single-file"),
    SINGLE_FILE_HEADER_REPEATS("Single file; header repeats", "single-file-header-repeats"),
    SEPARATE_HEADER_AND_LINES("Separate files for header and lines", "separate-header-and-lines");

    private final String label;
    private final String propertyValue;

    CsvConversionMode(String label, String propertyValue) {
        this.label = label;
        this.propertyValue = propertyValue;
    }

    public String propertyValue() {
        return propertyValue;
    }

    /**
     * An unknown, empty or null stored value falls back to SINGLE_FILE. equals is called on the
     * constant's own value, so a null argument is simply a non-match.
     */
    static CsvConversionMode fromPropertyValue(String propertyValue) {
        return Arrays.stream(values())
                .filter(mode -> mode.propertyValue.equals(propertyValue))
                .findFirst()
                .orElse(SINGLE_FILE);
    }

    @Override
    public String toString() {
        return label;
    }
}
