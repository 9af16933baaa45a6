/*
 * Supplies picocli's version help text as a list of lines: the command name with the jar
 * manifest's implementation version, then a line describing the license state, then the license
 * file path when the license reports one.
 */
package hdi.edi.cli;

import hdi.license.CliLicenseReader;
import hdi.license.LicenseInfo;

import java.util.ArrayList;

import picocli.CommandLine;

public class CliVersionProvider implements CommandLine.IVersionProvider {
    private final CliLicenseReader licenseReader = new CliLicenseReader();

    @Override
    public String[] getVersion() {
        var infoLines = new ArrayList<String>();
        // Implementation-Version is read from the package manifest; it is null when the classes
        // run outside a jar with that attribute, and then "Unknown" is shown.
        var version = CliVersionProvider.class.getPackage().getImplementationVersion();
        if (version == null){
            version = "Unknown";
        }
        // picocli expands ${COMMAND-FULL-NAME} to the command's full name when it prints this
        // line.
        infoLines.add("${COMMAND-FULL-NAME} " + version);

        LicenseInfo licenseInfo = licenseReader.readLicense();
        String licenseInfoStr;
        // The cases are tested in order: missing license, invalid signature, expired, then valid
        // with days remaining, so each later branch can rely on a non-null license with a valid
        // signature.
        if (licenseInfo == null){
            licenseInfoStr = "License file not found! Request your license at https://vendor.example/products/license-request";
        }else if (!licenseInfo.isSignatureValid()){
            licenseInfoStr = licenseInfo.unableToDecryptMsg();
        }else if (licenseInfo.isExpired()){
            licenseInfoStr = "License expired on " + licenseInfo.expiration() + "! Request your license at https://vendor.example/products/license-request";
        }else {
            licenseInfoStr = "License expires on " + licenseInfo.expiration() + " in " + licenseInfo.expirationInDays() + " days";
        }
        infoLines.add(licenseInfoStr);

        if (licenseInfo != null && licenseInfo.licenseFile() != null){
            infoLines.add("License file: " + licenseInfo.licenseFile().getPath());
        }
        return infoLines.toArray(new String[0]);
    }
}
