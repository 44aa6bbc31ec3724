// Stand-in for the maker's shell module: the binder, a tab for each page.
package se.conciliate.mt.shell.binder;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import se.conciliate.extensions.ui.Binder;
import se.conciliate.extensions.ui.Page;

public class BinderImpl extends JTabbedPane implements Binder {

    private final List<Page<?>> pages = new ArrayList<>();

    @Override
    public List<Page<?>> findAllPages() {
        return new ArrayList<>(pages);
    }

    @Override
    public void openAttachedPage(Page<?> page, int index) {
        pages.add(index, page);
        insertTab(page.getTitle(), null, page.getComponent(), null, index);
        setSelectedIndex(index);
    }

    @Override
    public void openPage(Page<?> page) {
        if (pages.contains(page)) {
            setSelectedComponent(page.getComponent());
        } else {
            openAttachedPage(page, pages.size());
        }
    }

    public void closeAllPages(boolean saveChanges, Runnable after, boolean includeAttached, boolean force) {
        pages.clear();
        removeAll();
        after.run();
    }
}
