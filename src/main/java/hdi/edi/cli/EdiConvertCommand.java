package hdi.edi.cli;

import picocli.CommandLine;
import picocli.CommandLine.Command;

/**
 * The ediconvert command line: --version prints the version and the license state, --help the
 * usage.
 */
@Command(name = "ediconvert", mixinStandardHelpOptions = true, versionProvider = CliVersionProvider.class,
        description = "EDI Converter command line.")
public class EdiConvertCommand implements Runnable {

    public static void main(String[] args) {
        System.exit(new CommandLine(new EdiConvertCommand()).execute(args));
    }

    @Override
    public void run() {
        CommandLine.usage(this, System.out);
    }
}
