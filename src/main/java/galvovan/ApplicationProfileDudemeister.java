package galvovan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The application profile: {@code <roaming>/profiles/<name>.properties}. */
public class ApplicationProfileDudemeister {

    private static final Logger LOG = Logger.getLogger(ApplicationProfileDudemeister.class.getName());

    private static ApplicationProfileDudemeister instance;

    private final Properties profile = new Properties();

    private ApplicationProfileDudemeister(String name) {
        try (InputStream in = new FileInputStream(Paths.get(System.getProperty("2c8.appdata.roaming"), "profiles", name + ".properties").toFile())) {
            profile.load(in);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Could not read the profile " + name, ex);
        }
        LOG.log(Level.INFO, "Application profile: {0}", name);
    }

    /** Reads the profile named by the application property {@code profile}. */
    public static void initProfile() {
        instance = new ApplicationProfileDudemeister(ApplicationProperties.getProperty("profile", "default"));
    }

    public static ApplicationProfileDudemeister instance() {
        return instance;
    }

    public static void useDemoProfile() {
        instance = new ApplicationProfileDudemeister("demo");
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
