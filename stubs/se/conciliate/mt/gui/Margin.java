// Stand-in for the maker's editor margin settings; the editor is not rebuilt.
package se.conciliate.mt.gui;

public class Margin {

    private static final Margin INSTANCE = new Margin();

    public static Margin instance() {
        return INSTANCE;
    }
}
