// Stand-in for the maker's shell module: the shell's actions.
package se.conciliate.mt.shell;

import galvovan.Application;

import java.util.EnumMap;
import java.util.Map;

import javax.swing.JOptionPane;

import se.conciliate.extensions.ui.ShellAction;

public class DefaultShellActions {

    public enum ActionID {
        ABOUT_DIALOG, CLOSE_WORKSPACE, EXIT
    }

    private final Map<ActionID, ShellAction> actions = new EnumMap<>(ActionID.class);

    public DefaultShellActions() {
        actions.put(ActionID.ABOUT_DIALOG, () -> JOptionPane.showMessageDialog(Application.getMainFrame(), "Acme Modeling Tool " + System.getProperty("2c8.version"), "About", JOptionPane.INFORMATION_MESSAGE));
        actions.put(ActionID.CLOSE_WORKSPACE, Application::tryToCloseWorkspace);
        actions.put(ActionID.EXIT, () -> Application.closeWorkspace(true, true));
    }

    public ShellAction getAction(ActionID id) {
        return actions.get(id);
    }

    public void dispose() {
        actions.clear();
    }
}
