/*
 * Single-row form for choosing a license file, with a label, a read-only path field and a Browse
 * button placed in GridBag columns 0, 1 and 2. The chosen File is kept in a field and mirrored
 * into the text field, so getSelectedFile returns only what the chooser approved or what
 * setSelectedFile was given.
 */
package hdi.converter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ManageLicensePanel extends JPanel {
    private final JTextField licenseFileField = new JTextField();
    private File selectedFile;

    ManageLicensePanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(20, 20, 12, 20));

        // The field is read-only, so a path can only come from setSelectedFile, which keeps the
        // text and selectedFile in step.
        licenseFileField.setEditable(false);
        add(new JLabel("Upload license file:"), createLabelConstraints());
        add(licenseFileField, createInputConstraints());
        add(createBrowseButton(), createButtonConstraints());
    }

    File getSelectedFile() {
        return selectedFile;
    }

    /**
     * Null clears both the text and the tooltip; a blank path gives a null tooltip, so no empty
     * tooltip is shown.
     */
    void setSelectedFile(File selectedFile) {
        this.selectedFile = selectedFile;
        String filePath = selectedFile == null ? "" : selectedFile.getAbsolutePath();
        licenseFileField.setText(filePath);
        licenseFileField.setToolTipText(filePath.isBlank() ? null : filePath);
    }

    private JButton createBrowseButton() {
        JButton button = new JButton("Browse...");
        button.addActionListener(event -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // If the chooser is cancelled or closed, the previous selection stays unchanged.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                setSelectedFile(chooser.getSelectedFile());
            }
        });
        return button;
    }

    private GridBagConstraints createLabelConstraints() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.LINE_START;
        // A 12-pixel right inset separates the label from the field, and the field keeps 8 pixels
        // before the button.
        constraints.insets = new Insets(0, 0, 0, 12);
        return constraints;
    }

    private GridBagConstraints createInputConstraints() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        // ipadx widens the field by 220 pixels beyond its own size, and weightx 1.0 with
        // HORIZONTAL fill gives it all of any extra row width.
        constraints.ipadx = 220;
        constraints.insets = new Insets(0, 0, 0, 8);
        return constraints;
    }

    private GridBagConstraints createButtonConstraints() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        return constraints;
    }
}
