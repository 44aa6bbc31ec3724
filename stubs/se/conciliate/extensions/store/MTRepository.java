// Stand-in for the maker's store module: a repository file.
package se.conciliate.extensions.store;

public class MTRepository {

    private final long id;
    private final String title;

    public MTRepository(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
