package galvovan.gui.objectinfo;

import galvovan.Application;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** The tree of the pages open in the main frame. */
public class ObjectInfoManager {

    private static final ObjectInfoManager INSTANCE = new ObjectInfoManager();

    private final JTree tree = new JTree(new DefaultMutableTreeNode());

    public static ObjectInfoManager instance() {
        return INSTANCE;
    }

    /** Follows the main frame's pages. @param dimension the tree's preferred size. */
    public void init(Dimension dimension) {
        tree.setPreferredSize(dimension);
        tree.setRootVisible(false);
        ((JTabbedPane) Application.getMainFrame().getBinder()).addChangeListener(e -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            Application.getMainFrame().getBinder().findAllPages().forEach(p -> root.add(new DefaultMutableTreeNode(p.getTitle())));
            tree.setModel(new DefaultTreeModel(root));
        });
    }

    public JComponent getComponent() {
        return tree;
    }
}
