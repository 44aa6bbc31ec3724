package galvovan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The user's settings, kept in {@code <roaming>/application.properties}. */
public class ApplicationProperties {

    private static final Logger LOG = Logger.getLogger(ApplicationProperties.class.getName());

    private static final Properties PROPERTIES = new Properties();

    private static File file() {
        return new File(System.getProperty("2c8.appdata.roaming"), "application.properties");
    }

    public static void createProperties() {
        try (InputStream in = new FileInputStream(file())) {
            PROPERTIES.load(in);
        } catch (IOException ex) {
            LOG.log(Level.INFO, "No application properties read: {0}", ex.toString());
        }
    }

    public static String getProperty(String key, String defaultValue) {
        return PROPERTIES.getProperty(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getProperty(key, Boolean.toString(defaultValue)));
    }

    public static void setProperty(String key, String value) {
        PROPERTIES.setProperty(key, value);
    }

    public static void storeProperties() {
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            PROPERTIES.store(out, "Acme Modeling Tool");
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Could not store the application properties", ex);
        }
    }
}
