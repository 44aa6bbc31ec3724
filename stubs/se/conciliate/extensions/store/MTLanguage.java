// Stand-in for the maker's store module: a modeling language of the repository file.
package se.conciliate.extensions.store;

public class MTLanguage {

    private final String name;

    public MTLanguage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
