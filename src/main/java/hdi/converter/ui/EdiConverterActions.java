/*
 * Defines the menu commands the converter window can handle; each one defaults to doing nothing.
 */
package hdi.converter.ui;

public interface EdiConverterActions {
    default void showAbout() {
    }

    default void showSettings() {
    }

    default void exit() {
    }

    default void openDocumentation() {
    }

    default void openReleaseNotes() {
    }

    default void openSupport() {
    }

    default void manageLicense() {
    }
}
