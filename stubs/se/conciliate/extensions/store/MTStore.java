// Stand-in for the maker's store: the repository file's workspaces, models, user and languages.
package se.conciliate.extensions.store;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import se.conciliate.extensions.store.connection.MTConnection;
import se.conciliate.extensions.store.event.MTLanguageListener;

public class MTStore {

    private final List<MTLanguageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MTWorkspace> workspaces = new ArrayList<>();
    private final List<MTLanguage> languages = new ArrayList<>();
    private MTConnection connection;
    private MTRepository repository;
    private MTLanguage currentLanguage;

    public synchronized void connect(String repositoryFile) {
        File file = new File(repositoryFile);
        connection = new MTConnection(file);
        long id = UUID.nameUUIDFromBytes(file.getAbsolutePath().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits();
        repository = new MTRepository(id, connection.getStringProperty("title"));
        workspaces.clear();
        List<String> titles = list("workspaces", "Default");
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            List<MTModelHeader> models = new ArrayList<>();
            for (String model : list("workspace." + (i + 1) + ".models", "")) {
                models.add(new MTModelHeader(UUID.nameUUIDFromBytes((title + "/" + model).getBytes(StandardCharsets.UTF_8)).toString(), model));
            }
            workspaces.add(new MTWorkspace(i + 1, id, title, models));
        }
        languages.clear();
        list("languages", "English").forEach(name -> languages.add(new MTLanguage(name)));
        currentLanguage = languages.get(0);
    }

    private List<String> list(String key, String defaultValue) {
        List<String> values = new ArrayList<>();
        String property = connection.getStringProperty(key);
        for (String value : (property == null ? defaultValue : property).split(",")) {
            if (!value.isBlank()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    public List<MTWorkspace> getWorkspaces() {
        return new ArrayList<>(workspaces);
    }

    public MTConnection getConnection() {
        return connection;
    }

    public MTConnection getRepositoryConnection() {
        return connection;
    }

    public MTRepository getCurrentRepository() {
        return repository;
    }

    public MTWorkspace getCurrentWorkspace() {
        return workspaces.get((int) connection.getWorkspaceID() - 1);
    }

    public MTUser getCurrentUser() {
        String user = connection.getStringProperty("user");
        return new MTUser(user == null ? System.getProperty("user.name") : user);
    }

    public List<MTLanguage> getLanguages() {
        return new ArrayList<>(languages);
    }

    public MTLanguage getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(MTLanguage language) {
        MTLanguage oldLanguage = currentLanguage;
        currentLanguage = language;
        listeners.forEach(l -> l.languageChanged(oldLanguage, language));
    }

    public void addLanguageListener(MTLanguageListener listener) {
        listeners.add(listener);
    }

    public void removeLanguageListener(MTLanguageListener listener) {
        listeners.remove(listener);
    }
}
