package galvovan;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import se.conciliate.extensions.store.MTStore;

/** The configured repositories: the application property {@code repositories}, repository files separated by ';'. */
public class RepositoryConfigurationManager {

    private static MTStore store;

    public static void init(MTStore mtStore) {
        store = mtStore;
    }

    public static List<String> getRepositories() {
        String defaultRepository = new File(System.getProperty("2c8.appdata.roaming"), "repository.properties").getPath();
        return Arrays.asList(ApplicationProperties.getProperty("repositories", defaultRepository).split(";"));
    }

    public static void connect(String repository) {
        store.connect(repository);
    }
}
