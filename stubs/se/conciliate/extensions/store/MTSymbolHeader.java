// Stand-in for the maker's store module: a symbol of a model.
package se.conciliate.extensions.store;

public class MTSymbolHeader {

    private final String title;

    public MTSymbolHeader(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
