// Stand-in for the maker's extension updater: auto-installs, finds updates, updates bundles in place.
package se.conciliate.extender.update;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extender.update.gui.InstallCallback;

public class AutoExtensionUpdater {

    private final ExtensionManager manager;
    private final List<String> found = new ArrayList<>();
    private final List<String> hidden = new ArrayList<>();

    public AutoExtensionUpdater(ExtensionManager manager) {
        this.manager = manager;
    }

    public void install() throws ExtensionManagerException {
        List<String> installed = ExtensionFramework.getInstalledPlugins().stream().map(Bundle::getSymbolicName).toList();
        for (Extension extension : manager.getKnownCompatible()) {
            if (extension.isAutoInstallable() && !installed.contains(extension.getId())) {
                manager.installExtension(extension, new InstallCallback() {
                });
            }
        }
    }

    public List<ExtensionManager.UpdateInfo> check() throws ExtensionManagerException {
        List<ExtensionManager.UpdateInfo> updates = new ArrayList<>();
        for (Bundle bundle : ExtensionFramework.getInstalledPlugins()) {
            Optional<ExtensionManager.UpdateInfo> update = manager.getUpdateInfo(manager.createExtensionFromBundle(bundle));
            if (update.isPresent()) {
                String key = update.get().getExtension().getId() + "@" + update.get().getExtension().getVersion();
                found.add(key);
                if (!hidden.contains(key)) {
                    updates.add(update.get());
                }
            }
        }
        return updates;
    }

    public List<Bundle> update(List<Extension> extensions) {
        List<Bundle> updated = new ArrayList<>();
        for (Extension extension : extensions) {
            for (Bundle bundle : ExtensionFramework.getInstalledPlugins()) {
                if (bundle.getSymbolicName().equals(extension.getId())) {
                    try {
                        manager.download(extension, new File(URI.create(bundle.getLocation())), new InstallCallback() {
                        });
                        bundle.update();
                        bundle.start();
                        updated.add(bundle);
                    } catch (ExtensionManagerException | BundleException ex) {
                        Logger.getLogger(AutoExtensionUpdater.class.getName()).log(Level.WARNING, "Could not update " + extension.getId(), ex);
                    }
                }
            }
        }
        return updated;
    }

    public void hideAll() {
        hidden.addAll(found);
    }
}
