/*
 * Modal dialog wrapped around ManageLicensePanel. OK takes the panel's chosen file and saves it
 * through LicenseFileStore, closing only when that succeeds, while Cancel closes without saving.
 * Errors appear in message boxes and leave the dialog open, so the user can pick another file and
 * retry.
 */
package hdi.converter.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ManageLicenseDialog extends JDialog {
    private final LicenseFileStore licenseFileStore;
    private final ManageLicensePanel manageLicensePanel = new ManageLicensePanel();

    public ManageLicenseDialog(Window owner, LicenseFileStore licenseFileStore) {
        // APPLICATION_MODAL blocks input to the application's other windows and makes
        // setVisible(true) block the caller until dispose.
        super(owner, "Manage License", Dialog.ModalityType.APPLICATION_MODAL);
        this.licenseFileStore = licenseFileStore;

        add(manageLicensePanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        // pack runs after both parts are added, so the fixed, non-resizable size fits the panel
        // and the button row.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 16, 16, 16));

        JButton okButton = new JButton("OK");
        okButton.addActionListener(event -> saveAndClose());
        panel.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(event -> dispose());
        panel.add(cancelButton);

        return panel;
    }

    private void saveAndClose() {
        File selectedFile = manageLicensePanel.getSelectedFile();
        // A null file means no file was approved in the chooser, so the dialog stays open.
        if (selectedFile == null) {
            JOptionPane.showMessageDialog(this, "Select a license file.", "License Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            licenseFileStore.save(selectedFile);
            // dispose runs only after save returns, so a failed copy keeps the dialog and the
            // chosen file for a retry.
            dispose();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(
                    this,
                    "Failed to save license file: " + e.getMessage(),
                    "License Error",
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }
}
