/*
 * Swing form that edits two converter settings, the always-validate flag and the CSV conversion
 * mode, on a two-column grid. setSettings copies an object's values into the controls and keeps
 * that object. getSettings writes the controls back into the same object and returns it, so its
 * directory fields pass through unchanged.
 */
package hdi.converter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class EdiConverterSettingsPanel extends JPanel {
    private final JCheckBox alwaysValidateEdi = new JCheckBox("Always validate EDI");
    private final JComboBox<CsvConversionMode> csvConversionMode = new JComboBox<>(CsvConversionMode.values());
    /**
     * Starts as a default object so getSettings works even if setSettings was never called.
     */
    private EdiConverterSettings settings = new EdiConverterSettings();

    EdiConverterSettingsPanel() {
        super(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(20, 20, 12, 20));
        add(alwaysValidateEdi, createFullRowConstraints(0));
        add(new JLabel("CSV conversion mode"), createLabelConstraints(1));
        add(csvConversionMode, createInputConstraints(1));
    }

    void setSettings(EdiConverterSettings settings) {
        this.settings = settings;
        alwaysValidateEdi.setSelected(settings.alwaysValidateEdi());
        csvConversionMode.setSelectedItem(settings.csvConversionMode());
    }

    EdiConverterSettings getSettings() {
        settings.alwaysValidateEdi(alwaysValidateEdi.isSelected());
        CsvConversionMode selectedMode = (CsvConversionMode) csvConversionMode.getSelectedItem();
        // A null selection falls back to SINGLE_FILE, the same value a new settings object starts
        // with.
        settings.csvConversionMode(selectedMode == null ? CsvConversionMode.SINGLE_FILE : selectedMode);
        return settings;
    }

    private GridBagConstraints createFullRowConstraints(int row) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = row;
        // The checkbox spans both columns; the label and combo box share the row below.
        constraints.gridwidth = 2;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(0, 0, 14, 0);
        return constraints;
    }

    private GridBagConstraints createLabelConstraints(int row) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.insets = new Insets(0, 0, 0, 12);
        return constraints;
    }

    private GridBagConstraints createInputConstraints(int row) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = row;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Weight 1 gives the combo box all extra width as the panel grows.
        constraints.weightx = 1;
        return constraints;
    }
}
