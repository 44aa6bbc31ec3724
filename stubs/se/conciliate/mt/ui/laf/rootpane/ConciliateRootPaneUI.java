// Stand-in for the maker's look and feel: the root pane; its title bar icon runs an action.
package se.conciliate.mt.ui.laf.rootpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

public class ConciliateRootPaneUI extends MetalRootPaneUI {

    private JRootPane rootPane;
    private Action iconAction;

    public static ComponentUI createUI(JComponent component) {
        return new ConciliateRootPaneUI();
    }

    @Override
    public void installUI(JComponent component) {
        super.installUI(component);
        rootPane = (JRootPane) component;
    }

    public void setIconAction(Action action) {
        if (iconAction == null) {
            for (Component titlePane : rootPane.getLayeredPane().getComponentsInLayer(JLayeredPane.FRAME_CONTENT_LAYER)) {
                for (Component icon : ((Container) titlePane).getComponents()) {
                    if (icon instanceof JMenuBar) {
                        ((JMenuBar) icon).getMenu(0).addMouseListener(new MouseAdapter() {
                            @Override
                            public void mousePressed(MouseEvent e) {
                                iconAction.actionPerformed(new ActionEvent(rootPane, ActionEvent.ACTION_PERFORMED, "icon"));
                            }
                        });
                    }
                }
            }
        }
        iconAction = action;
    }
}
