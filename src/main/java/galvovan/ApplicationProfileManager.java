package galvovan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The application profile: {@code <roaming>/profiles/<name>.properties}. */
public class ApplicationProfileManager {

    private static final Logger LOG = Logger.getLogger(ApplicationProfileManager.class.getName());

    private static ApplicationProfileManager instance;

    private final Properties profile = new Properties();

    private ApplicationProfileManager(String name) {
        try (InputStream in = new FileInputStream(Paths.get(System.getProperty("2c8.appdata.roaming"), "profiles", name + ".properties").toFile())) {
            profile.load(in);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Could not read the profile " + name, ex);
        }
        LOG.log(Level.INFO, "Application profile: {0}", name);
    }

    /** Reads the profile named by the application property {@code profile}. */
    public static void initProfile() {
        instance = new ApplicationProfileManager(ApplicationProperties.getProperty("profile", "default"));
    }

    public static ApplicationProfileManager instance() {
        return instance;
    }

    public static void useDemoProfile() {
        instance = new ApplicationProfileManager("demo");
    }

    public boolean isSaveSession() {
        return Boolean.parseBoolean(getProperty("saveSession"));
    }

    public boolean isPluginAutoInstallExtensions() {
        return Boolean.parseBoolean(getProperty("pluginAutoInstallExtensions"));
    }

    public String getPluginUpdateServer() {
        return getProperty("pluginUpdateServer");
    }

    public boolean isInternationalFont() {
        return Boolean.parseBoolean(getProperty("internationalFont"));
    }

    public boolean isUseMessenger() {
        return Boolean.parseBoolean(getProperty("useMessenger"));
    }

    public String getProperty(String key) {
        return profile.getProperty(key);
    }
}
