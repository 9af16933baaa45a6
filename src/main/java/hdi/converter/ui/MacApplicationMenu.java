package hdi.converter.ui;

import java.awt.Desktop;

/**
 * On a Mac the About, Preferences and Quit items live in the application menu, so they are wired
 * to the same actions as the menu bar. Other platforms are left untouched.
 */
public final class MacApplicationMenu {

    private MacApplicationMenu() {
    }

    public static void configure(EdiConverterActions actions) {
        if (EdiConverterMenuBar.currentPlatform() != EdiConverterMenuBar.Platform.MAC) {
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        desktop.setAboutHandler(event -> actions.showAbout());
        desktop.setPreferencesHandler(event -> actions.showSettings());
        // The quit is cancelled here because exit closes the window, which ends the app itself.
        desktop.setQuitHandler((event, response) -> {
            response.cancelQuit();
            actions.exit();
        });
    }
}
