package hdi.converter;

import hdi.converter.ui.EdiConverterWindow;
import hdi.converter.ui.SwingEdiFileConverter;

import javax.swing.SwingUtilities;

/**
 * Starts the desktop converter: the config directory first, then the window on the event thread.
 */
public final class EdiConverterApp {

    private EdiConverterApp() {
    }

    public static void main(String[] args) {
        ConverterConfigPaths.createConfigDirectory();
        SwingUtilities.invokeLater(() -> new EdiConverterWindow(new SwingEdiFileConverter()).setVisible(true));
    }
}
