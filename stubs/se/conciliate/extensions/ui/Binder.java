// Stand-in for the maker's UI module: holds the pages of the modeling shell.
package se.conciliate.extensions.ui;

import java.util.List;

public interface Binder {

    List<Page<?>> findAllPages();

    void openAttachedPage(Page<?> page, int index);

    void openPage(Page<?> page);
}
