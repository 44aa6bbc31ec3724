// Stand-in for the maker's UI module: a page of the binder.
package se.conciliate.extensions.ui;

import javax.swing.JComponent;

public class Page<T> {

    private final String title;
    private final T content;
    private final JComponent component;

    public Page(String title, T content, JComponent component) {
        this.title = title;
        this.content = content;
        this.component = component;
    }

    public String getTitle() {
        return title;
    }

    public T getContent() {
        return content;
    }

    public JComponent getComponent() {
        return component;
    }
}
