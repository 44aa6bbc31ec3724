// Stand-in for the maker's look and feel: the icon cache; no icons here.
package se.conciliate.mt.ui.laf;

import java.util.concurrent.CompletableFuture;

public class HiDpiIcon {

    public static CompletableFuture<Void> initializeCache() {
        return CompletableFuture.completedFuture(null);
    }
}
