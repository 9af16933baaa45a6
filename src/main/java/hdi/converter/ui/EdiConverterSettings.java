/*
 * Mutable converter settings with Lombok fluent accessors (x() reads, x(value) writes); defaults:
 * validation off, single-file CSV, empty directories.
 */
package hdi.converter.ui;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
public class EdiConverterSettings {
    @Getter
    @Setter
    private boolean alwaysValidateEdi;

    @Getter
    @Setter
    private CsvConversionMode csvConversionMode = CsvConversionMode.SINGLE_FILE;

    @Getter
    @Setter
    private String lastEdiFilesDirectory = "";

    @Getter
    @Setter
    private String lastOutputDirectory = "";
}
