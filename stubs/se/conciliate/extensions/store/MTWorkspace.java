// Stand-in for the maker's store module: a workspace of the repository file.
package se.conciliate.extensions.store;

import java.util.List;

public class MTWorkspace {

    private final long id;
    private final long repositoryID;
    private final String title;
    private final List<MTModelHeader> models;

    public MTWorkspace(long id, long repositoryID, String title, List<MTModelHeader> models) {
        this.id = id;
        this.repositoryID = repositoryID;
        this.title = title;
        this.models = models;
    }

    public long getID() {
        return id;
    }

    public long getRepositoryID() {
        return repositoryID;
    }

    public String getTitle() {
        return title;
    }

    public List<MTModelHeader> getModels() {
        return models;
    }

    public MTIterator<MTModelHeader> findModelHeadersByUUID(List<String> uuids) {
        return new MTIterator<>(uuids.stream().flatMap(uuid -> models.stream().filter(m -> m.getUUID().equals(uuid))).toList());
    }

    @Override
    public String toString() {
        return title;
    }
}
