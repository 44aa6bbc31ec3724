// Stand-in for the maker's extension updater: a failure.
package se.conciliate.extender.update;

public class ExtensionManagerException extends Exception {

    public ExtensionManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
