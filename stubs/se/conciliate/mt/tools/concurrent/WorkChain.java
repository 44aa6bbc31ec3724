// Stand-in for the maker's tools module: work off the EDT, result on the EDT.
package se.conciliate.mt.tools.concurrent;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

public class WorkChain<T> {

    private final Callable<T> work;

    private BiConsumer<T, Optional<Throwable>> receiver;

    private WorkChain(Callable<T> work) {
        this.work = work;
    }

    public static WorkChain<Void> start() {
        return new WorkChain<>(() -> null);
    }

    public <R> WorkChain<R> make(Callable<R> next) {
        return new WorkChain<>(next);
    }

    public WorkChain<T> send(BiConsumer<T, Optional<Throwable>> receiver) {
        this.receiver = receiver;
        return this;
    }

    public void done() {
        new Thread(() -> {
            try {
                T result = work.call();
                SwingUtilities.invokeLater(() -> receiver.accept(result, Optional.empty()));
            } catch (Exception ex) {
                SwingUtilities.invokeLater(() -> receiver.accept(null, Optional.of(ex)));
            }
        }, "work-chain").start();
    }
}
