package galvovan.gui;

import galvovan.ApplicationProperties;
import galvovan.gui.objectinfo.ObjectInfoManager;
import galvovan.language.Babel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import se.conciliate.extensions.ui.Binder;
import se.conciliate.extensions.ui.Page;
import se.conciliate.mt.shell.DefaultShellActions;
import se.conciliate.mt.shell.binder.BinderImpl;

/** The main window of an open workspace: the pages, the navigation bar, the sidebar and the status bar. */
public class MainFrame extends JFrame {

    private final BinderImpl binder = new BinderImpl();

    private final StatusBar statusBar = new StatusBar();

    private final JToolBar navigationBar = new JToolBar();

    private final List<Page<?>> visited = new ArrayList<>();

    private final JTabbedPane sidebar = new JTabbedPane();

    private final JLabel properties = new JLabel();

    public MainFrame(DefaultShellActions actions) {
        add(binder, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        add(navigationBar, BorderLayout.NORTH);
        navigationBar.setFloatable(false);
        properties.setVerticalAlignment(JLabel.TOP);
        JPanel glass = new JPanel();
        glass.setOpaque(false);
        glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        glass.addMouseListener(new MouseAdapter() {
        });
        setGlassPane(glass);
        binder.addChangeListener(e -> binder.findAllPages().stream().filter(p -> p.getComponent() == binder.getSelectedComponent()).findFirst().ifPresent(this::pageSelected));
    }

    private void pageSelected(Page<?> page) {
        properties.setText("<html>" + page.getTitle() + "<br>" + page.getContent());
        if (!visited.contains(page)) {
            visited.add(page);
            JButton button = new JButton(page.getTitle());
            button.addActionListener(e -> binder.openPage(page));
            navigationBar.add(button);
            navigationBar.revalidate();
        }
    }

    public Binder getBinder() {
        return binder;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public void setGlassPaneVisible(boolean visible) {
        getGlassPane().setVisible(visible);
    }

    public void initAppearance() {
        setSize(Integer.parseInt(ApplicationProperties.getProperty("mainframe.width", "1024")),
                Integer.parseInt(ApplicationProperties.getProperty("mainframe.height", "768")));
    }

    public void storeWindowSize() {
        ApplicationProperties.setProperty("mainframe.width", Integer.toString(getWidth()));
        ApplicationProperties.setProperty("mainframe.height", Integer.toString(getHeight()));
    }

    public void clearNavigationBar() {
        visited.clear();
        navigationBar.removeAll();
        navigationBar.repaint();
    }

    /** Adds the tab that shows the selected page's title and content. */
    public void installPropertiesTab() {
        sidebar.addTab(Babel.getInstance().getLanguageBundle().getString("MainFrame.properties"), properties);
    }

    /** Adds the object information to the sidebar and puts the sidebar in place. */
    public void initializeSidebars() {
        sidebar.addTab(Babel.getInstance().getLanguageBundle().getString("MainFrame.objects"), ObjectInfoManager.instance().getComponent());
        add(sidebar, BorderLayout.EAST);
    }
}
