package hdi.converter.ui;

import hdi.license.CliLicenseReader;

/**
 * Reads the license file on every call, so a newly uploaded file is seen at once. A failure to
 * read it is reported as an invalid license.
 */
public class ConverterLicenseService implements ConverterLicenseStatusProvider {
    private final CliLicenseReader licenseReader = new CliLicenseReader();

    @Override
    public ConverterLicenseStatus getLicenseStatus() {
        try {
            return ConverterLicenseStatus.fromLicenseInfo(licenseReader.readLicense());
        } catch (RuntimeException e) {
            return ConverterLicenseStatus.invalid(e.getMessage());
        }
    }
}
