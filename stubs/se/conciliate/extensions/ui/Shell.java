// Stand-in for the maker's UI module: the modeling shell.
package se.conciliate.extensions.ui;

import javax.swing.JFrame;

public interface Shell {

    JFrame getShellFrame();
}
