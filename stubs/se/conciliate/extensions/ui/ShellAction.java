// Stand-in for the maker's UI module: an action of the shell.
package se.conciliate.extensions.ui;

public interface ShellAction {

    void run();
}
