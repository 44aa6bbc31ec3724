// Stand-in for the maker's profiles module: copies the bundled profiles.
package se.conciliate.profiles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultProfiles {

    public void loadDefaultProfiles() {
        Path profiles = Paths.get(System.getProperty("2c8.appdata.roaming"), "profiles");
        for (String name : new String[]{"default.properties", "demo.properties"}) {
            try (InputStream in = DefaultProfiles.class.getResourceAsStream("/profiles/" + name)) {
                Files.createDirectories(profiles);
                if (!Files.exists(profiles.resolve(name))) {
                    Files.copy(in, profiles.resolve(name));
                }
            } catch (IOException ex) {
                Logger.getLogger(DefaultProfiles.class.getName()).log(Level.WARNING, "Could not copy the profile " + name, ex);
            }
        }
    }
}
