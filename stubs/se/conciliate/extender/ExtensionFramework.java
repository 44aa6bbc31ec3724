// Stand-in for the maker's extension host, on a real Apache Felix framework.
package se.conciliate.extender;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

import se.conciliate.extensions.activation.Activation;
import se.conciliate.extensions.activation.AuthorizedPlugins;
import se.conciliate.extensions.messaging.MessageService;
import se.conciliate.extensions.store.MTStore;

public class ExtensionFramework {

    private static final Logger LOG = Logger.getLogger(ExtensionFramework.class.getName());

    public interface StartProgress {

        void framework(int value, String message);

        void installing(int percent, String bundle);

        void starting(int percent, String bundle);

        void waitingForExpectedService(String name);

        void expectedServiceStarted(int percent, String name);

        void startupFullyCompleted();
    }

    private static Felix felix;
    private static MTStore store;

    public static void start(String version, boolean useMessenger, StartProgress progress) {
        String local = System.getProperty("2c8.appdata.local");
        progress.framework(0, "Starting the extension framework for " + version);
        felix = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, new File(local, "felix-cache").getPath(),
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        try {
            felix.start();
        } catch (BundleException ex) {
            throw new IllegalStateException("The extension framework could not start", ex);
        }
        File[] jars = new File(local, "extensions").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            progress.installing(30, jar.getName());
            try {
                getBundleContext().installBundle(jar.toURI().toString());
            } catch (BundleException ex) {
                LOG.log(Level.WARNING, "Could not install " + jar, ex);
            }
        }
        for (Bundle bundle : getInstalledPlugins()) {
            progress.starting(60, bundle.getSymbolicName());
            try {
                bundle.start();
            } catch (BundleException ex) {
                LOG.log(Level.WARNING, "Could not start " + bundle.getSymbolicName(), ex);
            }
        }
        progress.starting(90, "se.conciliate.extensions.activation");
        registerService(Activation.class, () -> true);
        registerService(AuthorizedPlugins.class, Collections::emptyList);
        if (useMessenger) {
            registerService(MessageService.class, new MessageService());
        }
        store = new MTStore();
        progress.startupFullyCompleted();
    }

    public static boolean isStarted() {
        return felix != null && felix.getState() == Bundle.ACTIVE;
    }

    public static void close() {
        try {
            if (isStarted()) {
                felix.stop();
                felix.waitForStop(10000);
            }
        } catch (BundleException | InterruptedException ex) {
            LOG.log(Level.WARNING, "Could not stop the extension framework", ex);
        }
    }

    public static MTStore getStore() {
        return store;
    }

    public static <T> T getService(Class<T> type) {
        ServiceReference<T> reference = getBundleContext().getServiceReference(type);
        return reference == null ? null : getBundleContext().getService(reference);
    }

    public static List<Bundle> getInstalledPlugins() {
        return Arrays.stream(getBundleContext().getBundles()).filter(b -> b.getBundleId() != 0).toList();
    }

    public static <T> void registerService(Class<T> type, T service) {
        getBundleContext().registerService(type, service, null);
    }

    public static BundleContext getBundleContext() {
        return felix.getBundleContext();
    }
}
