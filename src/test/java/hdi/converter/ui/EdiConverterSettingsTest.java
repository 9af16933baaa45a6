/*
 * Round-trips converter settings through a properties file. Settings are loaded from a file that
 * does not exist yet, edited, passed through the settings panel, saved and loaded again, and the
 * stored text is checked as well.
 */
package hdi.converter.ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EdiConverterSettingsTest {
    @TempDir
    Path tempDir;

    @Test
    void preferencesEditedInThePanelAreSavedAndLoadedBack() throws IOException {
        // The config subdirectory does not exist inside the temporary directory, so the save has
        // to create it for the final read to succeed.
        File settingsFile = tempDir.resolve("config/ediconvert.properties").toFile();
        EdiConverterSettingsStore store = new EdiConverterSettingsStore(settingsFile);
        EdiConverterSettings settings = store.load().lastOutputDirectory("/out");

        EdiConverterSettingsPanel panel = new EdiConverterSettingsPanel();
        panel.setSettings(settings.alwaysValidateEdi(true).csvConversionMode(CsvConversionMode.SEPARATE_HEADER_AND_LINES));
        store.save(panel.getSettings());

        EdiConverterSettings loaded = store.load();
        assertTrue(loaded.alwaysValidateEdi());
        assertEquals(CsvConversionMode.SEPARATE_HEADER_AND_LINES, loaded.csvConversionMode());
        assertEquals("/out", loaded.lastOutputDirectory());
        // The enum is stored in a lower-case, hyphenated form rather than as its constant name.
        assertTrue(Files.readString(settingsFile.toPath()).contains("csvConversionMode=separate-header-and-lines"));
    }
}
