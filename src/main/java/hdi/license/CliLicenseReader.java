package hdi.license;

import hdi.converter.ConverterConfigPaths;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

/**
 * Reads the license file from the config directory. The file is plain text whose last line,
 * "Signature: ...", signs all lines above it with the vendor's private key; only the public key
 * is held here, so no file can be made to pass without the vendor.
 */
public class CliLicenseReader {
    public static final String LICENSE_REQUEST = "Request your license at https://vendor.example/products/license-request";

    private static final String SIGNATURE_PREFIX = "Signature:";
    private static final String EXPIRATION_PREFIX = "Expiration:";
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsahrzaQXcUmhkkR0QGPIrTEzs8fFi3Pt1BMnDwZ9dhRX88pYnVv7fCWXjB2LVOW8MS8vc4A6iiFDymBveYXy8buRACe8Ti63TC5mBgSucg3wk/eHDSgvdJTogcS34WbwNSC9tRvmVq5jQUgyzKKfMleWUH6alt4aHN7QtkU5iT16yyFsSKDXnleLrsMAOzee8zK2mNRLLaYScLuk4r0GwQ56o8+LQnh9wK9ZHiidYkt9ChjIZBJYWNnlITT3yGdVrjRnICEGUqWr0Ji5OKe4ilrIUJyApRSpnGsYe8gg/4Xj/3Ojjsv+sgQ9s5kQ5hfafpOK128rybldJkUplvZKpwIDAQAB";

    /**
     * Returns null when there is no license file. A file that cannot be verified gives a
     * LicenseInfo whose signature is not valid.
     */
    public LicenseInfo readLicense() {
        File licenseFile = ConverterConfigPaths.licenseFile();
        if (!licenseFile.isFile()) {
            return null;
        }
        try {
            List<String> lines = Files.readAllLines(licenseFile.toPath(), StandardCharsets.UTF_8);
            int signatureLine = lines.size() - 1;
            if (signatureLine < 0 || !lines.get(signatureLine).startsWith(SIGNATURE_PREFIX)) {
                return refused(licenseFile, "the signature is missing");
            }
            String signedText = String.join("\n", lines.subList(0, signatureLine));
            byte[] signature = Base64.getMimeDecoder().decode(lines.get(signatureLine).substring(SIGNATURE_PREFIX.length()).trim());
            if (!verify(signedText, signature)) {
                return refused(licenseFile, "the signature does not match");
            }
            LocalDate expiration = lines.stream()
                    .filter(line -> line.startsWith(EXPIRATION_PREFIX))
                    .map(line -> LocalDate.parse(line.substring(EXPIRATION_PREFIX.length()).trim()))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no expiration date"));
            return new LicenseInfo(licenseFile, true, null, expiration);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            return refused(licenseFile, e.getMessage());
        }
    }

    /**
     * Passes only for a valid license, expiring soon or not; otherwise throws with the message
     * that ediconvert --version prints for the same state.
     */
    public void checkLicense() {
        LicenseInfo licenseInfo = readLicense();
        if (licenseInfo == null) {
            throw new IllegalStateException("License file not found! " + LICENSE_REQUEST);
        }
        if (!licenseInfo.isSignatureValid()) {
            throw new IllegalStateException(licenseInfo.unableToDecryptMsg());
        }
        if (licenseInfo.isExpired()) {
            throw new IllegalStateException("License expired on " + licenseInfo.expiration() + "! " + LICENSE_REQUEST);
        }
    }

    private boolean verify(String signedText, byte[] signature) throws GeneralSecurityException {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(publicKey);
        verifier.update(signedText.getBytes(StandardCharsets.UTF_8));
        try {
            return verifier.verify(signature);
        } catch (SignatureException e) {
            // A signature of the wrong form does not match either.
            return false;
        }
    }

    private LicenseInfo refused(File licenseFile, String reason) {
        return new LicenseInfo(licenseFile, false,
                "Invalid license file: " + reason, null);
    }
}
