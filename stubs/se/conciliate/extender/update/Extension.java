// Stand-in for the maker's extension updater: an extension.
package se.conciliate.extender.update;

import org.osgi.framework.Version;

public class Extension {

    private final String id;
    private final Version version;
    private final String name;
    private final boolean autoInstallable;
    private final String location;

    public Extension(String id, Version version, String name, boolean autoInstallable, String location) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.autoInstallable = autoInstallable;
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public boolean isAutoInstallable() {
        return autoInstallable;
    }

    public String getLocation() {
        return location;
    }
}
