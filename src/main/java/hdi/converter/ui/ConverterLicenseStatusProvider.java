package hdi.converter.ui;

/**
 * Tells the panel the current license status; it is asked again after each license upload.
 */
public interface ConverterLicenseStatusProvider {
    ConverterLicenseStatus getLicenseStatus();
}
