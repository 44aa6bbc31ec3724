// Stand-in for the maker's UI module: look and feel and screens.
package se.conciliate.mt.ui;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import se.conciliate.mt.ui.laf.ConciliateLookAndFeel;

public class UISwingUtils {

    public static final boolean WINDOWS = System.getProperty("os.name").toLowerCase().startsWith("windows");

    public static void initLAF(boolean internationalFont) {
        try {
            UIManager.setLookAndFeel(new ConciliateLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(UISwingUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
    }

    public static GraphicsConfiguration getScreen(Component component) {
        return component.getGraphicsConfiguration();
    }

    public static void centerOnScreen(Window window, GraphicsConfiguration screen) {
        Rectangle bounds = screen.getBounds();
        window.setLocation(bounds.x + (bounds.width - window.getWidth()) / 2, bounds.y + (bounds.height - window.getHeight()) / 2);
    }
}
