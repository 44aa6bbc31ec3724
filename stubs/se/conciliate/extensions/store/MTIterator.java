// Stand-in for the maker's store module: iterates over what the store found.
package se.conciliate.extensions.store;

import java.util.Collection;
import java.util.Iterator;

public class MTIterator<T> implements Iterator<T> {

    private final Iterator<T> items;

    public MTIterator(Collection<T> items) {
        this.items = items.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public T next() {
        return items.next();
    }
}
