/*
 * Tests the license checks with user.home pointed at a per-test temporary directory, so each test
 * starts without a license file. The tests cover the version output for a missing and then a badly
 * signed license, the status given to the desktop converter, and a conversion that fails before
 * creating output.
 */
package hdi.license;

import hdi.converter.ui.ConverterLicenseService;
import hdi.converter.ui.ConverterLicenseStatus;
import hdi.converter.ui.LicenseFileStore;
import hdi.converter.ui.SwingEdiFileConverter;
import hdi.edi.cli.EdiConvertCommand;
import hdi.edi.converter.OutputFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The license jobs with the config directory under a temporary home.
 */
class LicenseCheckTest {
    /**
     * JUnit creates a new empty directory for each test, and that directory becomes the home
     * directory.
     */
    @TempDir
    Path home;
    private String savedHome;

    @BeforeEach
    void useTemporaryHome() {
        // The real home is kept so it can be put back after the test.
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void restoreHome() {
        // Restores the real home so later tests in the same JVM do not read the temporary one.
        System.setProperty("user.home", savedHome);
    }

    private File uploadLicense(String text) throws IOException {
        Path source = Files.writeString(home.resolve("chosen-license.txt"), text);
        // Returns where the store saved the file, which the next test expects under .ediconvert in
        // the home.
        return new LicenseFileStore().save(source.toFile());
    }

    private String[] versionLines() {
        StringWriter out = new StringWriter();
        CommandLine commandLine = new CommandLine(new EdiConvertCommand());
        commandLine.setOut(new PrintWriter(out));
        // The version command exits with 0 even when the license is missing or invalid.
        assertEquals(0, commandLine.execute("--version"));
        return out.toString().split("\\R");
    }

    @Test
    void versionTellsMissingThenInvalidLicense() throws IOException {
        String[] lines = versionLines();
        assertEquals("ediconvert Unknown", lines[0]);
        assertEquals("License file not found! " + CliLicenseReader.LICENSE_REQUEST, lines[1]);
        // With no license there is no third line; once a file exists, its path is printed on line
        // three.
        assertEquals(2, lines.length);

        File saved = uploadLicense("Expiration: 2099-12-31\nSignature: AAAA\n");
        lines = versionLines();
        assertEquals("Invalid license file: the signature does not match", lines[1]);
        assertEquals("License file: " + saved.getPath(), lines[2]);
    }

    @Test
    void uploadedFileNotSignedByTheVendorIsInvalid() throws IOException {
        // Has no Signature line at all, unlike the earlier upload, whose signature is present but
        // wrong.
        File saved = uploadLicense("Licensee: Someone\nExpiration: 2099-12-31\n");
        assertEquals(new File(home.toFile(), ".ediconvert/edi-license.txt"), saved);

        LicenseInfo licenseInfo = new CliLicenseReader().readLicense();
        assertFalse(licenseInfo.isSignatureValid());
        assertTrue(licenseInfo.unableToDecryptMsg().contains("the signature is missing"));

        ConverterLicenseStatus status = new ConverterLicenseService().getLicenseStatus();
        assertEquals(ConverterLicenseStatus.State.INVALID, status.state());
        assertFalse(status.conversionEnabled());
        assertThrows(IllegalStateException.class, () -> new CliLicenseReader().checkLicense());
    }

    @Test
    void conversionStopsAtTheMissingLicenseBeforeCreatingOutput() {
        File outputDirectory = home.resolve("out").toFile();
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> new SwingEdiFileConverter()
                .convert(List.of(new File("any.edi")), outputDirectory, OutputFormat.JSON));
        assertEquals("License file not found! " + CliLicenseReader.LICENSE_REQUEST, error.getMessage());
        // The license check fails before the output directory is made, so nothing is left behind.
        assertFalse(outputDirectory.exists());
    }
}
