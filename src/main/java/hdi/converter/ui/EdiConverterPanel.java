/*
 * Builds the converter's Swing form: the user picks one or more EDI files, an output directory, an
 * optional output file name and an output format, and the conversion then runs on a background
 * SwingWorker whose progress messages are appended to a read-only text area. The license status
 * provider decides whether the banner shows and whether the inputs are enabled. It is consulted on
 * construction and again after each license upload. At convert time the EDI file field's text is
 * parsed and validated, not the chooser's last selection. Chosen directories are written back
 * through the settings store so later choosers open there.
 */
package hdi.converter.ui;

import hdi.edi.converter.OutputFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

public class EdiConverterPanel extends JPanel {
    /**
     * Preferred size given to every chooser made by createFileChooser.
     */
    private static final Dimension FILE_CHOOSER_SIZE = new Dimension(900, 620);

    private final SwingEdiFileConverter converter;
    private final ConverterLicenseStatusProvider licenseStatusProvider;
    private final EdiConverterActions actions;
    private final EdiConverterSettingsStore settingsStore;
    /**
     * Loaded once in the constructor. Its two directory fields are the values that saveSettings
     * merges into the stored file.
     */
    private final EdiConverterSettings settings;
    private final JTextField ediFileField = new JTextField();
    private final JTextField outputDirectoryField = new JTextField();
    private final JTextField outputFileField = new JTextField();
    private final JComboBox<UiOutputFormat> formatSelector = new JComboBox<>(UiOutputFormat.values());
    private final JTextArea progressArea = new JTextArea(5, 40);
    private final JButton browseFileButton = new JButton("Browse...");
    private final JButton browseDirectoryButton = new JButton("Browse...");
    private final JButton convertButton = new JButton("Convert");
    private final JPanel licenseBanner = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JLabel licenseMessage = new JLabel();
    private final JButton uploadLicenseButton = new JButton("Upload license file");
    /**
     * Files from the last chooser selection. They feed only the field text and tooltip;
     * startConversion re-parses the field text instead.
     */
    private final List<File> ediFiles = new ArrayList<>();

    public EdiConverterPanel(SwingEdiFileConverter converter) {
        // The empty anonymous EdiConverterActions keeps whatever behaviour that type defines by
        // default.
        this(converter, new ConverterLicenseService(), new EdiConverterActions() {});
    }

    EdiConverterPanel(
        SwingEdiFileConverter converter,
        ConverterLicenseStatusProvider licenseStatusProvider,
        EdiConverterActions actions
    ) {
        this(converter, licenseStatusProvider, actions, new EdiConverterSettingsStore());
    }

    EdiConverterPanel(
        SwingEdiFileConverter converter,
        ConverterLicenseStatusProvider licenseStatusProvider,
        EdiConverterActions actions,
        EdiConverterSettingsStore settingsStore
    ) {
        super(new BorderLayout());
        this.converter = converter;
        this.licenseStatusProvider = licenseStatusProvider;
        this.actions = actions;
        this.settingsStore = settingsStore;
        // The output directory field starts with the last remembered output directory, which is an
        // empty string when none is stored.
        this.settings = settingsStore.load();
        this.outputDirectoryField.setText(settings.lastOutputDirectory());
        this.progressArea.setEditable(false);
        this.progressArea.setLineWrap(true);
        this.progressArea.setWrapStyleWord(true);
        setPreferredSize(new Dimension(760, 320));
        add(createLicenseBanner(), BorderLayout.NORTH);
        add(createContent(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        // Runs last because applyLicenseStatus enables or disables the controls that the create
        // methods above have just built.
        refreshLicenseStatus();
    }

    public void refreshLicenseStatus() {
        // Public so the license state can be re-read at any time; the upload button also calls it
        // once manageLicense returns.
        applyLicenseStatus(licenseStatusProvider.getLicenseStatus());
    }

    private JPanel createLicenseBanner() {
        licenseBanner.setBorder(BorderFactory.createEmptyBorder(12, 32, 0, 32));
        // Refreshing right after manageLicense lets a newly installed license show its message and
        // enable the controls without reopening the panel.
        uploadLicenseButton.addActionListener(event -> {
            actions.manageLicense();
            refreshLicenseStatus();
        });
        licenseBanner.add(licenseMessage);
        licenseBanner.add(uploadLicenseButton);
        return licenseBanner;
    }

    private Component createContent() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(32, 32, 16, 32));
        addRow(panel, 0, "EDI files", ediFileField, createBrowseFileButton());
        addRow(panel, 1, "Output directory", outputDirectoryField, createBrowseDirectoryButton());
        addRow(panel, 2, "Output file", outputFileField, null);
        addRow(panel, 3, "Format", formatSelector, null);
        // The progress area sits in a scroll pane so long logs scroll inside row 4 rather than
        // growing it.
        addRow(panel, 4, "Progress", new JScrollPane(progressArea), null);
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 32, 28, 32));
        convertButton.addActionListener(event -> startConversion());
        panel.add(convertButton);
        return panel;
    }

    private JButton createBrowseFileButton() {
        browseFileButton.addActionListener(event -> {
            // The chooser opens at the typed files' folder or the remembered one, allows several
            // files and shows the EDI filter by default.
            JFileChooser chooser = createFileChooser(initialEdiFilesDirectory());
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setMultiSelectionEnabled(true);
            chooser.setFileFilter(new EdiFileFilter());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                // An approved selection replaces any earlier selection rather than adding to it.
                applySelectedEdiFiles(chooser.getSelectedFiles());
            }
        });
        return browseFileButton;
    }

    private JButton createBrowseDirectoryButton() {
        browseDirectoryButton.addActionListener(event -> {
            JFileChooser chooser = createFileChooser(initialOutputDirectory());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                applySelectedOutputDirectory(chooser.getSelectedFile());
            }
        });
        return browseDirectoryButton;
    }

    JFileChooser createFileChooser(File initialDirectory) {
        // With a null directory the chooser falls back to JFileChooser's own default directory.
        JFileChooser chooser = initialDirectory == null ? new JFileChooser() : new JFileChooser(initialDirectory);
        chooser.setPreferredSize(FILE_CHOOSER_SIZE);
        return chooser;
    }

    private void applyLicenseStatus(ConverterLicenseStatus licenseStatus) {
        // The whole banner is hidden when the status has no message, and the label is cleared so
        // stale text cannot reappear later.
        licenseBanner.setVisible(licenseStatus.hasMessage());
        licenseMessage.setText(licenseStatus.hasMessage() ? licenseStatus.message() : "");
        uploadLicenseButton.setVisible(licenseStatus.uploadLicenseAvailable());
        setConversionControlsEnabled(licenseStatus.conversionEnabled());
    }

    private void setConversionControlsEnabled(boolean enabled) {
        ediFileField.setEnabled(enabled);
        outputDirectoryField.setEnabled(enabled);
        outputFileField.setEnabled(enabled);
        formatSelector.setEnabled(enabled);
        browseFileButton.setEnabled(enabled);
        browseDirectoryButton.setEnabled(enabled);
        convertButton.setEnabled(enabled);
    }

    /**
     * Label in column 0 with no weight, input in column 1 with weight 1 so it fills and takes all
     * extra width, optional trailing component in column 2; a null trailing leaves column 2 empty.
     */
    private void addRow(JPanel panel, int row, String label, Component input, Component trailing) {
        GridBagConstraints labelConstraints = createConstraints(0, row, 0);
        labelConstraints.anchor = GridBagConstraints.LINE_START;
        panel.add(new JLabel(label), labelConstraints);

        GridBagConstraints inputConstraints = createConstraints(1, row, 1);
        inputConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(input, inputConstraints);

        if (trailing != null) {
            GridBagConstraints trailingConstraints = createConstraints(2, row, 0);
            panel.add(trailing, trailingConstraints);
        }
    }

    private GridBagConstraints createConstraints(int x, int y, double weightX) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.weightx = weightX;
        // Columns after the first get a 12-pixel left gap and every cell a 16-pixel bottom gap,
        // e.g. x=0 gives Insets(0,0,16,0) and x=2 gives Insets(0,12,16,0).
        constraints.insets = new Insets(0, x == 0 ? 0 : 12, 16, 0);
        return constraints;
    }

    private void startConversion() {
        // Returns when the license disables conversion or a conversion is already running, since
        // both leave the convert button disabled.
        if (!convertButton.isEnabled()) {
            return;
        }

        final List<File> filesToConvert;
        final File outputDirectory;
        final boolean isOutputFile;
        final File outputFileOrDirectory;
        // Checks run in this order and the first failure's message is shown in a dialog; no worker
        // starts and no directory is remembered.
        try {
            filesToConvert = requireFiles();
            outputDirectory = requireDirectoryPath(outputDirectoryField.getText());
            isOutputFile = isOutputFileProvided();
            // A blank output file name yields the directory itself.
            outputFileOrDirectory = buildOutputFileOrDirectory(outputDirectory, outputFileField.getText());
        } catch (IllegalArgumentException exception) {
            showError(exception.getMessage());
            return;
        }

        // The combo box holds only UiOutputFormat values, so the result is either one of them or
        // null when nothing is selected.
        UiOutputFormat selectedFormat = (UiOutputFormat) formatSelector.getSelectedItem();
        if (selectedFormat == null) {
            showError("Select an output format.");
            return;
        }

        // Directories are remembered before the worker starts, so they are kept even if the
        // conversion later fails.
        rememberLastEdiFilesDirectory(filesToConvert);
        rememberLastOutputDirectory(outputDirectory);
        // Only the convert button is disabled while the worker runs; done() re-enables it, and the
        // guard at the top blocks a second start in between.
        convertButton.setEnabled(false);
        convertButton.setText("Converting...");
        // Cleared before the worker starts so the area shows only this run's messages.
        clearProgressMessages();
        new ConversionWorker(
            filesToConvert,
            outputFileOrDirectory,
            selectedFormat.outputFormat(),
            isOutputFile
        ).execute();
    }

    /**
     * True only when all five listed controls are enabled.
     */
    boolean isConversionInputEnabled() {
        return convertButton.isEnabled()
            && browseFileButton.isEnabled()
            && browseDirectoryButton.isEnabled()
            && outputFileField.isEnabled()
            && formatSelector.isEnabled();
    }

    String licenseMessageText() {
        return licenseMessage.getText();
    }

    boolean isUploadLicenseButtonVisible() {
        return uploadLicenseButton.isVisible();
    }

    void clickUploadLicenseButton() {
        uploadLicenseButton.doClick();
    }

    /**
     * Null or blank messages are dropped, and a line separator is added only between messages. The
     * caret then moves to the end so the newest line stays visible. Called on the event thread
     * from the worker's process.
     */
    void appendProgressMessage(String message) {
        if (message == null || message.isBlank()) {
            return;
        }
        if (!progressArea.getText().isBlank()) {
            progressArea.append(System.lineSeparator());
        }
        progressArea.append(message);
        progressArea.setCaretPosition(progressArea.getDocument().getLength());
    }

    void clearProgressMessages() {
        progressArea.setText("");
    }

    String progressText() {
        return progressArea.getText();
    }

    void setOutputFileName(String outputFileName) {
        outputFileField.setText(outputFileName);
    }

    boolean isEdiFileFieldEditable() {
        return ediFileField.isEditable();
    }

    void setEdiFileText(String ediFileText) {
        ediFileField.setText(ediFileText);
    }

    String ediFileText() {
        return ediFileField.getText();
    }

    String outputDirectoryText() {
        return outputDirectoryField.getText();
    }

    /**
     * Replaces the kept list, rewrites the field text and tooltip, and saves the first file's
     * parent as the last EDI folder.
     */
    void applySelectedEdiFiles(File[] selectedFiles) {
        ediFiles.clear();
        ediFiles.addAll(Arrays.asList(selectedFiles));
        updateSelectedFilesText();
        rememberLastEdiFilesDirectory(ediFiles);
    }

    void applySelectedOutputDirectory(File selectedDirectory) {
        // Stored as an absolute path, so a later typed-path lookup does not depend on the working
        // directory.
        outputDirectoryField.setText(selectedDirectory.getAbsolutePath());
        rememberLastOutputDirectory(selectedDirectory);
    }

    /**
     * For example, directory /out with name " result.csv " gives /out/result.csv after trimming; a
     * null or blank name returns /out unchanged.
     */
    File buildOutputFileOrDirectory(File outputDirectory, String outputFileName) {
        if (outputFileName == null || outputFileName.isBlank()) {
            return outputDirectory;
        }
        return new File(outputDirectory, outputFileName.trim());
    }

    /**
     * Tests the untrimmed text, but isBlank ignores whitespace, so this agrees with
     * buildOutputFileOrDirectory's blank check.
     */
    boolean isOutputFileProvided() {
        return !outputFileField.getText().isBlank();
    }

    /**
     * The paths come from the field text. An empty list is rejected, and so is any entry that is
     * not an existing regular file; the first failing path is named in the message.
     */
    private List<File> requireFiles() {
        List<File> typedEdiFiles = parseEdiFiles(ediFileField.getText());
        if (typedEdiFiles.isEmpty()) {
            throw new IllegalArgumentException("Select at least one EDI file.");
        }
        for (File ediFile : typedEdiFiles) {
            if (!ediFile.isFile()) {
                throw new IllegalArgumentException("EDI file must be an existing file: " + ediFile.getAbsolutePath());
            }
        }
        return typedEdiFiles;
    }

    /**
     * A path that does not exist yet passes; only an existing non-directory is rejected.
     */
    private File requireDirectoryPath(String path) {
        if (path == null || path.isBlank()) {
            throw new IllegalArgumentException("Output directory is required.");
        }
        File directory = new File(path);
        if (directory.exists() && !directory.isDirectory()) {
            throw new IllegalArgumentException("Output directory must be a directory.");
        }
        return directory;
    }

    private void showError(String message) {
        JOptionPane.showMessageDialog(this, message, "Conversion Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Receives the worker's outputFileOrDirectory, which is the output file path when a file name
     * was given.
     */
    private void showSuccess(File outputDirectory) {
        JOptionPane.showMessageDialog(
            this,
            "Conversion complete.\nOutput directory: " + outputDirectory.getAbsolutePath(),
            "Conversion Complete",
            JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * An empty list clears both the text and the tooltip.
     */
    private void updateSelectedFilesText() {
        if (ediFiles.isEmpty()) {
            ediFileField.setText("");
            ediFileField.setToolTipText(null);
            return;
        }
        ediFileField.setText(joinFilePaths(ediFiles));
        ediFileField.setToolTipText(createSelectedFilesTooltip());
    }

    /**
     * Joined with File.pathSeparator so that parseEdiFiles can split the text back into the same
     * paths.
     */
    private String joinFilePaths(List<File> files) {
        return String.join(
            File.pathSeparator,
            files.stream().map(File::getAbsolutePath).toList()
        );
    }

    /**
     * Splits on the platform path separator taken literally through Pattern.quote, trims each
     * piece and drops blanks. For example, with ';' as separator, " a.edi ; ;b.edi" gives two
     * files, a.edi and b.edi.
     */
    List<File> parseEdiFiles(String ediFileText) {
        if (ediFileText == null || ediFileText.isBlank()) {
            return List.of();
        }
        return Stream.of(ediFileText.split(Pattern.quote(File.pathSeparator)))
            .map(String::trim)
            .filter(path -> !path.isBlank())
            .map(File::new)
            .toList();
    }

    /**
     * Prefers the parent of the first typed file, then the remembered EDI folder. A bare relative
     * name has no parent, so getParentFile returns null and the remembered folder is used.
     */
    File initialEdiFilesDirectory() {
        File typedParent = parseEdiFiles(ediFileField.getText()).stream()
            .findFirst()
            .map(File::getParentFile)
            .orElse(null);
        return existingDirectory(typedParent, settings.lastEdiFilesDirectory());
    }

    File initialOutputDirectory() {
        String outputDirectoryText = outputDirectoryField.getText();
        File preferredDirectory = outputDirectoryText == null || outputDirectoryText.isBlank()
            ? null
            : new File(outputDirectoryText);
        return existingDirectory(preferredDirectory, settings.lastOutputDirectory());
    }

    /**
     * Returns the preferred directory if it exists as a directory, else the fallback path if it
     * names an existing directory, else null.
     */
    private File existingDirectory(File preferredDirectory, String fallbackDirectory) {
        if (preferredDirectory != null && preferredDirectory.isDirectory()) {
            return preferredDirectory;
        }
        if (fallbackDirectory == null || fallbackDirectory.isBlank()) {
            return null;
        }
        File fallback = new File(fallbackDirectory);
        return fallback.isDirectory() ? fallback : null;
    }

    /**
     * Only the first file's parent is used, and nothing is saved when the list is empty, that
     * parent is null or it is not an existing directory.
     */
    private void rememberLastEdiFilesDirectory(List<File> selectedFiles) {
        selectedFiles.stream()
            .findFirst()
            .map(File::getParentFile)
            .filter(File::isDirectory)
            .ifPresent(directory -> {
                settings.lastEdiFilesDirectory(directory.getAbsolutePath());
                saveSettings();
            });
    }

    private void rememberLastOutputDirectory(File selectedDirectory) {
        if (selectedDirectory == null) {
            return;
        }
        settings.lastOutputDirectory(selectedDirectory.getAbsolutePath());
        saveSettings();
    }

    /**
     * Reloads the stored file and copies in only the two directory fields, so keys such as the
     * validation flag and CSV mode saved elsewhere after this panel loaded are not overwritten
     * with stale values. Write failures are swallowed, and the in-memory settings keep the new
     * directories either way.
     */
    private void saveSettings() {
        try {
            EdiConverterSettings latestSettings = settingsStore.load();
            latestSettings.lastEdiFilesDirectory(settings.lastEdiFilesDirectory());
            latestSettings.lastOutputDirectory(settings.lastOutputDirectory());
            settingsStore.save(latestSettings);
        } catch (IOException exception) {
            // A failure to save the settings is ignored.
        }
    }

    /**
     * HTML with a <br> after each path, so the tooltip lists one file per line.
     */
    private String createSelectedFilesTooltip() {
        StringBuilder tooltip = new StringBuilder("<html>");
        for (File ediFile : ediFiles) {
            tooltip.append(ediFile.getAbsolutePath()).append("<br>");
        }
        return tooltip.append("</html>").toString();
    }

    /**
     * The label is what the combo box displays through toString; each constant maps to the
     * converter's OutputFormat, with NDJSON mapping to JSONL.
     */
    private enum UiOutputFormat {
        CSV("CSV", OutputFormat.CSV),
        EXCEL("Excel", OutputFormat.EXCEL),
        JSON("JSON", OutputFormat.JSON),
        NDJSON("NDJSON", OutputFormat.JSONL);

        private final String label;
        private final OutputFormat outputFormat;

        UiOutputFormat(String label, OutputFormat outputFormat) {
            this.label = label;
            this.outputFormat = outputFormat;
        }

        private OutputFormat outputFormat() {
            return outputFormat;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Directories are accepted so the user can still navigate. The extension check lowercases the
     * name, so .EDI matches as well as .edi.
     */
    private static class EdiFileFilter extends FileFilter {
        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            String name = file.getName().toLowerCase();
            return name.endsWith(".edi") || name.endsWith(".x12") || name.endsWith(".txt") || name.endsWith(".dat");
        }

        @Override
        public String getDescription() {
            return "EDI files (*.edi, *.x12, *.txt, *.dat)";
        }
    }

    /**
     * doInBackground runs off the event thread, and process and done run back on it, so all widget
     * updates here happen on the event thread.
     */
    private class ConversionWorker extends SwingWorker<Void, String> {
        private final List<File> ediFiles;
        private final File outputFileOrDirectory;
        private final OutputFormat outputFormat;
        private final boolean isOutputFile;

        private ConversionWorker(List<File> ediFiles, File outputFileOrDirectory, OutputFormat outputFormat, boolean isOutputFile) {
            this.ediFiles = ediFiles;
            this.outputFileOrDirectory = outputFileOrDirectory;
            this.outputFormat = outputFormat;
            this.isOutputFile = isOutputFile;
        }

        @Override
        protected Void doInBackground() {
            // publish is passed as the progress callback; each published string later reaches
            // process, possibly batched with others.
            converter.convert(ediFiles, outputFileOrDirectory, outputFormat, this::publish, isOutputFile);
            return null;
        }

        @Override
        protected void process(List<String> chunks) {
            // One call may carry several messages coalesced by SwingWorker, and they are appended
            // in order.
            chunks.forEach(EdiConverterPanel.this::appendProgressMessage);
        }

        @Override
        protected void done() {
            // The button is restored before the result is checked, so it becomes usable again
            // after both success and failure.
            convertButton.setEnabled(true);
            convertButton.setText("Convert");
            try {
                get();
                showSuccess(outputFileOrDirectory);
            } catch (Exception exception) {
                Throwable cause = exception.getCause() == null ? exception : exception.getCause();
                showError(cause.getMessage());
            }
        }
    }
}
