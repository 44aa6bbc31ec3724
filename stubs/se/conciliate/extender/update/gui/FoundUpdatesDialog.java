// Stand-in for the maker's extension updater: the dialog of the updates found.
package se.conciliate.extender.update.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.osgi.framework.Bundle;

import se.conciliate.extender.update.AutoExtensionUpdater;
import se.conciliate.extender.update.Extension;
import se.conciliate.extender.update.ExtensionManager;

public class FoundUpdatesDialog extends JDialog {

    private List<Bundle> updated = new ArrayList<>();

    public FoundUpdatesDialog(Frame owner, List<ExtensionManager.UpdateInfo> updates) {
        super(owner, "Extension updates", true);
        List<Extension> extensions = updates.stream().map(ExtensionManager.UpdateInfo::getExtension).toList();
        JButton update = new JButton("Update");
        update.addActionListener(e -> {
            // The jars of the updates lie beside the catalog of their server.
            String location = extensions.get(0).getLocation();
            updated = new AutoExtensionUpdater(new ExtensionManager(location.substring(0, location.lastIndexOf('/')))).update(extensions);
            dispose();
        });
        add(new JScrollPane(new JList<>(extensions.stream().map(x -> x.getName() + " " + x.getVersion()).toArray(String[]::new))), BorderLayout.CENTER);
        add(update, BorderLayout.SOUTH);
        pack();
    }

    public List<Bundle> getUpdated() {
        return updated;
    }
}
