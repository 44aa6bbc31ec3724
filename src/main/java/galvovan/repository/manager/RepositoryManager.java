package galvovan.repository.manager;

import galvovan.Application;
import galvovan.ApplicationProperties;
import galvovan.RepositoryConfigurationManager;
import galvovan.language.Babel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extensions.store.MTStore;
import se.conciliate.extensions.store.MTWorkspace;

/** The window before a workspace opens: the configured repositories and the chosen one's workspaces. */
public class RepositoryManager extends JFrame {

    private static RepositoryManager instance;

    private final ResourceBundle bundle = Babel.getInstance().getLanguageBundle();

    private final JList<String> repositories = new JList<>(RepositoryConfigurationManager.getRepositories().toArray(new String[0]));

    private final JList<MTWorkspace> workspaces = new JList<>();

    private RepositoryManager() {
        setTitle(bundle.getString("RepositoryManager.title"));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        repositories.addListSelectionListener(e -> {
            RepositoryConfigurationManager.connect(repositories.getSelectedValue());
            workspaces.setListData(ExtensionFramework.getStore().getWorkspaces().toArray(new MTWorkspace[0]));
        });
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(repositories));
        lists.add(new JScrollPane(workspaces));
        JButton open = new JButton(bundle.getString("RepositoryManager.open"));
        open.addActionListener(e -> openWorkspace());
        JButton exit = new JButton(bundle.getString("RepositoryManager.exit"));
        exit.addActionListener(e -> exit());
        JPanel buttons = new JPanel();
        buttons.add(open);
        buttons.add(exit);
        add(lists, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(640, 400);
        repositories.setSelectedIndex(0);
    }

    public static synchronized RepositoryManager instance() {
        if (instance == null) {
            instance = new RepositoryManager();
        }
        return instance;
    }

    private void openWorkspace() {
        MTWorkspace workspace = workspaces.getSelectedValue();
        if (workspace == null) {
            JOptionPane.showMessageDialog(this, bundle.getString("RepositoryManager.noWorkspace"));
            return;
        }
        RepositoryConfigurationManager.connect(repositories.getSelectedValue());
        MTStore store = ExtensionFramework.getStore();
        store.getRepositoryConnection().setWorkspaceID(workspace.getID());
        store.getRepositoryConnection().updateWorkspace();
        Application.startupWorkspace(false, store.getWorkspaces().size() == 1);
    }

    public void open() {
        open(null);
    }

    public void open(Component parent) {
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void close() {
        setVisible(false);
    }

    /** Closes the extension framework, stores the properties and ends the program. */
    public void exit() {
        ExtensionFramework.close();
        ApplicationProperties.storeProperties();
        System.exit(0);
    }
}
