// Stand-in for the maker's store module: the user named by the repository file.
package se.conciliate.extensions.store;

public class MTUser {

    private final String fullName;

    public MTUser(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }
}
