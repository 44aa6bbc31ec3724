// Stand-in for the maker's store module: a model of a workspace in the repository file.
package se.conciliate.extensions.store;

public class MTModelHeader {

    private final String uuid;
    private final String title;

    public MTModelHeader(String uuid, String title) {
        this.uuid = uuid;
        this.title = title;
    }

    public String getUUID() {
        return uuid;
    }

    @Override
    public String toString() {
        return title;
    }
}
