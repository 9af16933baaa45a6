/*
 * Builds the main application frame. It creates one action set and hands it to MacApplicationMenu,
 * the menu bar and the central panel, then sizes and centers the window. The actions open the
 * settings and license dialogs, and they exit by posting a window-closing event.
 */
package hdi.converter.ui;

import hdi.converter.ConverterConfigPaths;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class EdiConverterWindow extends JFrame {
    private final EdiConverterPanel panel;

    public EdiConverterWindow(SwingEdiFileConverter converter) {
        super(ConverterConfigPaths.APP_NAME);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(760, 360));

        // The actions are built before the panel field is assigned, so manageLicense reads that
        // field only when it is invoked after construction.
        EdiConverterActions actions = createActions();
        MacApplicationMenu.configure(actions);
        setJMenuBar(EdiConverterMenuBar.create(actions));

        panel = new EdiConverterPanel(converter, new ConverterLicenseService(), actions);
        add(panel, BorderLayout.CENTER);
        // pack sizes the frame to its preferred size, but never below the 760x360 minimum set
        // above; a null argument centers it on screen.
        pack();
        setLocationRelativeTo(null);
    }

    private EdiConverterActions createActions() {
        return new EdiConverterActions() {
            @Override
            public void showSettings() {
                new EdiConverterSettingsDialog(EdiConverterWindow.this, new EdiConverterSettingsStore()).setVisible(true);
            }

            @Override
            public void manageLicense() {
                // ManageLicenseDialog is application-modal, so setVisible blocks until the dialog
                // closes, and the refresh that follows sees any newly saved file.
                new ManageLicenseDialog(EdiConverterWindow.this, new LicenseFileStore()).setVisible(true);
                // The menu item re-reads the license too, as the banner's own button does.
                panel.refreshLicenseStatus();
            }

            @Override
            public void exit() {
                // Posting WINDOW_CLOSING sends exit down the same path as the close button, where
                // EXIT_ON_CLOSE ends the process.
                EdiConverterWindow.this.dispatchEvent(new WindowEvent(
                        EdiConverterWindow.this,
                        WindowEvent.WINDOW_CLOSING
                ));
            }
        };
    }
}
