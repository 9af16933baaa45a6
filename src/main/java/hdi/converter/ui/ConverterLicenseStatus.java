/*
 * Turns license details into the state the UI shows: a status message, whether conversion is
 * allowed and whether a license upload is offered. Instances are immutable and come only from the
 * static factories.
 */
package hdi.converter.ui;

import hdi.license.LicenseInfo;

public class ConverterLicenseStatus {

    public enum State {
        VALID,
        EXPIRES_SOON,
        EXPIRED,
        INVALID,
        NOT_FOUND
    }

    private final State state;
    private final String message;
    private final boolean conversionEnabled;
    private final boolean uploadLicenseAvailable;

    private ConverterLicenseStatus(State state, String message, boolean conversionEnabled, boolean uploadLicenseAvailable) {
        this.state = state;
        this.message = message;
        this.conversionEnabled = conversionEnabled;
        this.uploadLicenseAvailable = uploadLicenseAvailable;
    }

    /**
     * Checks run in a fixed order: missing, bad signature, expired, then expiring soon. An expired
     * license therefore never reports EXPIRES_SOON, and an unsigned one is rejected before its
     * dates are looked at.
     */
    public static ConverterLicenseStatus fromLicenseInfo(LicenseInfo licenseInfo) {
        if (licenseInfo == null) {
            return notFound();
        }
        if (!licenseInfo.isSignatureValid()) {
            // Upload is not offered here, unlike the not-found case.
            return blocked(State.INVALID, licenseInfo.unableToDecryptMsg(), false);
        }
        if (licenseInfo.isExpired()) {
            return blocked(State.EXPIRED, "Your license key has expired.", false);
        }
        if (licenseInfo.expiresSoon()) {
            return new ConverterLicenseStatus(State.EXPIRES_SOON,
                    "Your license key will expire in " + licenseInfo.expirationInDays() + " day(s).",
                    true,
                    false);
        }
        // The message is null for a valid license, so hasMessage returns false and nothing needs
        // displaying.
        return new ConverterLicenseStatus(State.VALID, null, true, false);
    }

    /**
     * NOT_FOUND is the only state that offers a license upload; like every blocked state, it still
     * disables conversion.
     */
    public static ConverterLicenseStatus notFound() {
        return blocked(State.NOT_FOUND, "License file not found", true);
    }

    public static ConverterLicenseStatus invalid(String message) {
        return blocked(State.INVALID, message, false);
    }

    /**
     * Every state built through here has conversion disabled; only VALID and EXPIRES_SOON enable
     * it.
     */
    private static ConverterLicenseStatus blocked(State state, String message, boolean uploadLicenseAvailable) {
        return new ConverterLicenseStatus(state, message, false, uploadLicenseAvailable);
    }

    public State state() {
        return state;
    }

    public String message() {
        return message;
    }

    /**
     * Treats null, empty and whitespace-only messages alike as absent.
     */
    public boolean hasMessage() {
        return message != null && !message.isBlank();
    }

    public boolean conversionEnabled() {
        return conversionEnabled;
    }

    public boolean uploadLicenseAvailable() {
        return uploadLicenseAvailable;
    }
}
