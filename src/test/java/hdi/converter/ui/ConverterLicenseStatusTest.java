/*
 * Checks how ConverterLicenseStatus maps a LicenseInfo, or none, to a state, a message and two UI
 * flags: whether conversion is enabled and whether uploading a license is offered.
 */
package hdi.converter.ui;

import hdi.license.LicenseInfo;

import java.io.File;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConverterLicenseStatusTest {
    /**
     * Builds a license that expires daysLeft days from today, so a negative value gives a past
     * date. The fixed error text is what the INVALID state is expected to show as its message.
     */
    private static LicenseInfo license(boolean isSignatureValid, int daysLeft) {
        return new LicenseInfo(new File("edi-license.txt"), isSignatureValid, "bad signature", LocalDate.now().plusDays(daysLeft));
    }

    @Test
    void blockedStatesDisableConversionAndOnlyMissingOffersUpload() {
        // A null LicenseInfo stands for having no license file at all, the only case expected to
        // offer an upload.
        ConverterLicenseStatus notFound = ConverterLicenseStatus.fromLicenseInfo(null);
        assertEquals(ConverterLicenseStatus.State.NOT_FOUND, notFound.state());
        assertEquals("License file not found", notFound.message());
        assertTrue(notFound.uploadLicenseAvailable());
        assertFalse(notFound.conversionEnabled());

        // A bad signature wins over the expiry date.
        ConverterLicenseStatus invalid = ConverterLicenseStatus.fromLicenseInfo(license(false, -5));
        assertEquals(ConverterLicenseStatus.State.INVALID, invalid.state());
        assertEquals("bad signature", invalid.message());
        assertFalse(invalid.uploadLicenseAvailable());
        assertFalse(invalid.conversionEnabled());

        // One day past the expiry date already counts as EXPIRED.
        ConverterLicenseStatus expired = ConverterLicenseStatus.fromLicenseInfo(license(true, -1));
        assertEquals(ConverterLicenseStatus.State.EXPIRED, expired.state());
        assertFalse(expired.conversionEnabled());
    }

    @Test
    void validStatesEnableConversionAndOnlyExpiringSoonHasAMessage() {
        // Exactly EXPIRES_SOON_DAYS days left counts as expiring soon, and the expected text shows
        // that count as 30 days. One day more gives VALID.
        ConverterLicenseStatus soon = ConverterLicenseStatus.fromLicenseInfo(license(true, LicenseInfo.EXPIRES_SOON_DAYS));
        assertEquals(ConverterLicenseStatus.State.EXPIRES_SOON, soon.state());
        assertEquals("Your license key will expire in 30 day(s).", soon.message());
        assertTrue(soon.conversionEnabled());

        ConverterLicenseStatus valid = ConverterLicenseStatus.fromLicenseInfo(license(true, LicenseInfo.EXPIRES_SOON_DAYS + 1));
        assertEquals(ConverterLicenseStatus.State.VALID, valid.state());
        // A VALID license carries no message at all.
        assertFalse(valid.hasMessage());
        assertTrue(valid.conversionEnabled());
    }
}
