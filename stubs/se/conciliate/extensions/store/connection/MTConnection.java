// Stand-in for the maker's repository connection: a repository file, read and written; no server is rebuilt.
package se.conciliate.extensions.store.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.logging.Logger;

public class MTConnection {

    public interface DataSource extends AutoCloseable {

        @Override
        void close();
    }

    private final File file;
    private final Properties properties = new Properties();
    private long workspaceID = 1;
    private long currentWorkspaceID = 1;

    public MTConnection(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        } else {
            properties.setProperty("title", file.getName().replaceFirst("\\.properties$", ""));
            setStringProperty("workspaces", "Default");
        }
    }

    public DataSource getDataSource() {
        return this::close;
    }

    public void close() {
        Logger.getLogger(MTConnection.class.getName()).info("Closed the connection to " + file);
    }

    public String getStringProperty(String key) {
        return properties.getProperty(key);
    }

    public void setStringProperty(String key, String value) {
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void setWorkspaceID(long id) {
        workspaceID = id;
    }

    public void updateWorkspace() {
        currentWorkspaceID = workspaceID;
    }

    public long getWorkspaceID() {
        return currentWorkspaceID;
    }
}
