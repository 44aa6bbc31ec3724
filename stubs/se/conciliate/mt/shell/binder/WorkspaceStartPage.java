// Stand-in for the maker's shell module: the workspace's start page.
package se.conciliate.mt.shell.binder;

import galvovan.Application;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JScrollPane;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extensions.store.MTModelHeader;
import se.conciliate.extensions.store.MTWorkspace;
import se.conciliate.extensions.ui.Binder;
import se.conciliate.extensions.ui.Page;
import se.conciliate.mt.shell.DefaultShellActions;

public class WorkspaceStartPage extends Page<MTWorkspace> {

    public WorkspaceStartPage(DefaultShellActions actions, Binder binder) {
        this(ExtensionFramework.getStore().getCurrentWorkspace());
    }

    private WorkspaceStartPage(MTWorkspace workspace) {
        super(workspace.getTitle(), workspace, new JScrollPane(modelList(workspace)));
    }

    private static JList<MTModelHeader> modelList(MTWorkspace workspace) {
        JList<MTModelHeader> list = new JList<>(workspace.getModels().toArray(new MTModelHeader[0]));
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    Application.open(list.getSelectedValue());
                }
            }
        });
        return list;
    }
}
