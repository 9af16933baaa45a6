/*
 * Works out where the converter keeps its per-user settings and license files: an application
 * folder under APPDATA on Windows, otherwise a hidden folder in the user home. Each accessor
 * re-reads system properties and the environment through configDirectory, so nothing is cached.
 */
package hdi.converter;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;

@Slf4j
public final class ConverterConfigPaths {

    public static final String APP_NAME = "EDI Converter";
    public static final String UNIX_CONFIG_DIR = ".ediconvert";
    public static final String SETTINGS_FILE_NAME = "ediconvert.properties";
    public static final String LICENSE_FILE_NAME = "edi-license.txt";

    private ConverterConfigPaths() {
    }

    public static File configDirectory() {
        return resolveConfigDirectory(System.getProperty("os.name", ""),
                System.getenv("APPDATA"),
                System.getProperty("user.home"));
    }

    public static void createConfigDirectory() {
        File configDir = configDirectory();
        try {
            // Missing parent folders are created too; a failure is only logged, so callers carry
            // on and any later write into the folder may fail instead.
            FileUtils.forceMkdir(configDir);
        } catch (IOException e) {
            log.warn("Failed to create config directory {}. Root cause: {}", configDir.getAbsolutePath(), e.getMessage());
        }
    }

    public static File settingsFile() {
        return new File(configDirectory(), SETTINGS_FILE_NAME);
    }

    public static File licenseFile() {
        return new File(configDirectory(), LICENSE_FILE_NAME);
    }

    /**
     * Falls back to the home folder when APPDATA is null or blank, even on Windows; for example
     * ("Linux", null, "/home/u") gives /home/u/.ediconvert.
     */
    public static File resolveConfigDirectory(String osName, String appData, String userHome) {
        if (isWindows(osName) && appData != null && !appData.isBlank()) {
            return new File(appData, APP_NAME);
        }
        return new File(userHome, UNIX_CONFIG_DIR);
    }

    static boolean isWindows(String osName) {
        return osName.toLowerCase(Locale.ROOT).contains("win");
    }
}
