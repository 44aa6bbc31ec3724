// Stand-in for the maker's editor grid settings; the editor is not rebuilt.
package se.conciliate.mt.gui;

public class Grid {

    private static final Grid INSTANCE = new Grid();

    public static Grid instance() {
        return INSTANCE;
    }
}
