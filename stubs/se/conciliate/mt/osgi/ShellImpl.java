// Stand-in for the maker's modeling shell, not rebuilt: pages for models and symbols, busy state, menus.
package se.conciliate.mt.osgi;

import galvovan.Application;
import galvovan.gui.MainFrame;

import java.awt.Cursor;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extensions.store.MTModelHeader;
import se.conciliate.extensions.store.MTStore;
import se.conciliate.extensions.store.MTSymbolHeader;
import se.conciliate.extensions.store.MTWorkspace;
import se.conciliate.extensions.ui.Binder;
import se.conciliate.extensions.ui.Page;
import se.conciliate.extensions.ui.Shell;
import se.conciliate.mt.gui.Grid;
import se.conciliate.mt.gui.Margin;
import se.conciliate.mt.shell.DefaultShellActions;
import se.conciliate.mt.shell.DefaultShellActions.ActionID;

public class ShellImpl implements Shell {

    private DefaultShellActions actions = new DefaultShellActions();
    private JFrame frame;

    public ShellImpl(boolean commandLine, ResourceBundle bundle) {
    }

    public void open(MTModelHeader model) {
        show(model);
    }

    public void edit(MTSymbolHeader symbol, int x, int y, String property) {
        show(symbol);
    }

    private void show(Object content) {
        Binder binder = ExtensionFramework.getService(Binder.class);
        binder.openPage(binder.findAllPages().stream().filter(p -> content.equals(p.getContent())).findFirst()
                .orElseGet(() -> new Page<>(content.toString(), content, new JLabel(content.toString(), JLabel.CENTER))));
    }

    public CompletableFuture<Void> openModels(List<MTModelHeader> models) {
        return CompletableFuture.runAsync(() -> models.forEach(this::open), SwingUtilities::invokeLater);
    }

    public void setBusy(boolean busy) {
        frame.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
        if (busy && frame instanceof MainFrame) {
            ((MainFrame) frame).setGlassPaneVisible(true);
        }
    }

    public void setShellFrame(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public JFrame getShellFrame() {
        return frame;
    }

    public void setGrid(Grid grid) {
    }

    public void setMargin(Margin margin) {
    }

    public DefaultShellActions getShellActions() {
        return actions;
    }

    public void initModeling(MainFrame mainFrame) {
        ExtensionFramework.registerService(Binder.class, mainFrame.getBinder());
    }

    public void setupMenuBar(boolean switchWorkspace, boolean singleWorkspace) {
        actions = new DefaultShellActions();
        JMenu file = new JMenu("File");
        if (!singleWorkspace) {
            JMenu other = (JMenu) file.add(new JMenu("Switch workspace"));
            MTStore store = ExtensionFramework.getStore();
            for (MTWorkspace workspace : store.getWorkspaces()) {
                if (!workspace.equals(store.getCurrentWorkspace())) {
                    other.add(workspace.getTitle()).addActionListener(e -> Application.closeWorkspace(true, false, workspace));
                }
            }
        }
        add(file, "Close workspace", ActionID.CLOSE_WORKSPACE);
        add(file, "Exit", ActionID.EXIT);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(add(new JMenu("Help"), "About", ActionID.ABOUT_DIALOG));
        frame.setJMenuBar(menuBar);
        frame.revalidate();
    }

    private JMenu add(JMenu menu, String text, ActionID id) {
        menu.add(text).addActionListener(e -> actions.getAction(id).run());
        return menu;
    }
}
