/*
 * Edits the converter's stored settings in a modal dialog. The panel is filled from the store when
 * the dialog opens, and OK writes the panel's current settings back before closing.
 */
package hdi.converter.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EdiConverterSettingsDialog extends JDialog {
    private final EdiConverterSettingsStore settingsStore;
    private final EdiConverterSettingsPanel settingsPanel = new EdiConverterSettingsPanel();

    public EdiConverterSettingsDialog(Window owner, EdiConverterSettingsStore settingsStore) {
        // Application-modal, like ManageLicenseDialog.
        super(owner, "Preferences", Dialog.ModalityType.APPLICATION_MODAL);
        this.settingsStore = settingsStore;
        // The panel gets the stored values before layout and packing, so it shows them as soon as
        // the dialog appears.
        settingsPanel.setSettings(settingsStore.load());

        add(settingsPanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        // pack runs after both panels are added, so the dialog is sized to fit them. setResizable
        // then keeps that size.
        pack();
        setResizable(false);
        // Centring uses the packed size, so this call has to come after pack.
        setLocationRelativeTo(owner);
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 16, 16, 16));

        JButton okButton = new JButton("OK");
        // OK goes through saveAndClose, so the dialog closes only after the store accepts the
        // write.
        okButton.addActionListener(event -> saveAndClose());
        panel.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        // Cancel writes nothing.
        cancelButton.addActionListener(event -> dispose());
        panel.add(cancelButton);

        return panel;
    }

    /**
     * When the write fails, an error is shown and the dialog stays open.
     */
    private void saveAndClose() {
        // Only IOException is caught here; any other exception from the store leaves this handler
        // and the dialog stays open without a message.
        try {
            settingsStore.save(settingsPanel.getSettings());
            dispose();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(
                    this,
                    "Failed to save settings: " + e.getMessage(),
                    "Settings Error",
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }
}
