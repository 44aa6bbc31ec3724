// Stand-in for the maker's extension manager: reads the update server's catalog; the server is not rebuilt.
package se.conciliate.extender.update;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extender.update.gui.InstallCallback;

public class ExtensionManager {

    public static class UpdateInfo {

        private final Extension extension;

        UpdateInfo(Extension extension) {
            this.extension = extension;
        }

        public Extension getExtension() {
            return extension;
        }
    }

    private final String server;

    public ExtensionManager(String server) {
        this.server = server;
    }

    public List<Extension> getKnownCompatible() throws ExtensionManagerException {
        Properties catalog = new Properties();
        try {
            URL url = new URL(server + "/extensions.properties");
            try (InputStream in = url.openStream()) {
                catalog.load(in);
            }
            List<Extension> extensions = new ArrayList<>();
            for (String id : catalog.stringPropertyNames()) {
                String[] fields = catalog.getProperty(id).split(",");
                extensions.add(new Extension(id, Version.parseVersion(fields[0].trim()), fields[1].trim(), Boolean.parseBoolean(fields[3].trim()), new URL(url, fields[2].trim()).toString()));
            }
            return extensions;
        } catch (IOException | RuntimeException ex) {
            throw new ExtensionManagerException("Could not read the extension catalog of " + server, ex);
        }
    }

    public Extension createExtensionFromBundle(Bundle bundle) {
        return new Extension(bundle.getSymbolicName(), bundle.getVersion(), bundle.getHeaders().get(Constants.BUNDLE_NAME), false, bundle.getLocation());
    }

    public Optional<UpdateInfo> getUpdateInfo(Extension extension) throws ExtensionManagerException {
        return getKnownCompatible().stream().filter(c -> c.getId().equals(extension.getId()) && c.getVersion().compareTo(extension.getVersion()) > 0)
                .findFirst().map(UpdateInfo::new);
    }

    public void installExtension(Extension extension, InstallCallback callback) throws ExtensionManagerException {
        String location = extension.getLocation();
        File jar = download(extension, new File(new File(System.getProperty("2c8.appdata.local"), "extensions"), location.substring(location.lastIndexOf('/') + 1)), callback);
        try {
            ExtensionFramework.getBundleContext().installBundle(jar.toURI().toString()).start();
        } catch (BundleException ex) {
            throw new ExtensionManagerException("Could not install " + extension.getId(), ex);
        }
        callback.extensionInstalled(extension, jar);
    }

    File download(Extension extension, File jar, InstallCallback callback) throws ExtensionManagerException {
        jar.getParentFile().mkdirs();
        try (InputStream in = new URL(extension.getLocation()).openStream()) {
            Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            throw new ExtensionManagerException("Could not download " + extension.getLocation(), ex);
        }
        callback.extensionDownloaded(extension, jar);
        return jar;
    }

    public void uninstall(Bundle bundle, InstallCallback callback) throws ExtensionManagerException {
        Extension extension = createExtensionFromBundle(bundle);
        try {
            bundle.uninstall();
        } catch (BundleException ex) {
            throw new ExtensionManagerException("Could not uninstall " + extension.getId(), ex);
        }
        new File(URI.create(bundle.getLocation())).delete();
        callback.extensionUninstalled(extension);
    }
}
