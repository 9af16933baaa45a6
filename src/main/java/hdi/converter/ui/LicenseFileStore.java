/*
 * Copies a user-chosen license file into the converter's config directory under the fixed license
 * file name, creating the directory first.
 */
package hdi.converter.ui;

import hdi.converter.ConverterConfigPaths;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LicenseFileStore {
    private final File configDirectory;

    public LicenseFileStore() {
        this(ConverterConfigPaths.configDirectory());
    }

    public LicenseFileStore(File configDirectory) {
        this.configDirectory = configDirectory;
    }

    /**
     * Any license already at the target is replaced, and the target path is returned; a missing
     * source or a failed write surfaces as IOException.
     */
    public File save(File sourceLicenseFile) throws IOException {
        Files.createDirectories(configDirectory.toPath());
        File targetFile = new File(configDirectory, ConverterConfigPaths.LICENSE_FILE_NAME);
        Files.copy(sourceLicenseFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return targetFile;
    }
}
