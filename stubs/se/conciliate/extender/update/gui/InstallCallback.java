// Stand-in for the maker's extension updater: told of each step of an installation.
package se.conciliate.extender.update.gui;

import java.io.File;

import se.conciliate.extender.update.Extension;

public interface InstallCallback {

    default void extensionDownloading(Extension ex, long bytesRead, long totalBytes) {
    }

    default void extensionDownloaded(Extension ex, File bundleJarFile) {
    }

    default void extensionBackuped(Extension ex, File backupPath) {
    }

    default void extensionUpdated(Extension ex, File bundleJarFile) {
    }

    default void extensionInstalled(Extension ex, File bundleJarFile) {
    }

    default void extensionUninstalled(Extension ex) {
    }
}
