/*
 * Builds the Swing menu bar and wires each item to an EdiConverterActions callback. On macOS only
 * a Help menu is built, without its About entry; on every other system there are also File and
 * Settings menus.
 */
package hdi.converter.ui;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public final class EdiConverterMenuBar {

    private static final String APP_NAME = "EDI Converter";

    public enum Platform {
        MAC,
        WINDOWS
    }

    private EdiConverterMenuBar() {
    }

    public static JMenuBar create(EdiConverterActions actions) {
        return create(currentPlatform(), actions);
    }

    /**
     * Taking the platform as an argument lets either layout be built on any system, whereas the
     * one-argument overload detects it.
     */
    public static JMenuBar create(Platform platform, EdiConverterActions actions) {
        JMenuBar menuBar = new JMenuBar();
        if (platform != Platform.MAC) {
            menuBar.add(createFileMenu(actions));
            menuBar.add(createSettingsMenu(actions));
        }
        menuBar.add(createHelpMenu(platform, actions));
        return menuBar;
    }

    private static JMenu createFileMenu(EdiConverterActions actions) {
        JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menu.add(createItem("Exit", actions::exit));
        return menu;
    }

    private static JMenu createSettingsMenu(EdiConverterActions actions) {
        JMenu menu = new JMenu("Settings");
        menu.setMnemonic(KeyEvent.VK_S);
        menu.add(createItem("Preferences...", actions::showSettings));
        return menu;
    }

    private static JMenu createHelpMenu(Platform platform, EdiConverterActions actions) {
        JMenu menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.add(createItem("Documentation", actions::openDocumentation));
        menu.add(createItem("Release Notes", actions::openReleaseNotes));
        menu.add(createItem("Support", actions::openSupport));
        menu.addSeparator();
        // On Mac this skips both the About item and its separator, so only one separator remains
        // before Manage License.
        if (platform != Platform.MAC) {
            menu.add(createItem("About " + APP_NAME, actions::showAbout));
            menu.addSeparator();
        }
        menu.add(createItem("Manage License...", actions::manageLicense));
        return menu;
    }

    /**
     * The action is run on every click; the event itself is ignored.
     */
    private static JMenuItem createItem(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(event -> action.run());
        return item;
    }

    /**
     * Any system whose name contains neither "mac" nor "darwin", Linux included, gets the WINDOWS
     * layout.
     */
    static Platform currentPlatform() {
        String osName = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        return osName.contains("mac") || osName.contains("darwin") ? Platform.MAC : Platform.WINDOWS;
    }
}
