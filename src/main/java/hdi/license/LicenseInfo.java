package hdi.license;

import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * What was read from a license file. The expiration is only meaningful when the signature is
 * valid; otherwise unableToDecryptMsg says why the file was refused.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class LicenseInfo {
    /**
     * A license that expires within this many days is reported as expiring soon.
     */
    public static final int EXPIRES_SOON_DAYS = 30;

    private final File licenseFile;
    private final boolean isSignatureValid;
    private final String unableToDecryptMsg;
    private final LocalDate expiration;

    /**
     * Days from today to the expiration date; negative once the license has expired.
     */
    public long expirationInDays() {
        return ChronoUnit.DAYS.between(LocalDate.now(), expiration);
    }

    public boolean isExpired() {
        return expirationInDays() < 0;
    }

    public boolean expiresSoon() {
        return expirationInDays() <= EXPIRES_SOON_DAYS;
    }
}
