package galvovan.about;

import galvovan.Application;
import galvovan.ApplicationProperties;
import galvovan.language.Babel;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import se.conciliate.extensions.ui.Shell;

/** Tells the user when a newer version is available. */
public class UpdateChecker {

    private static final Logger LOG = Logger.getLogger(UpdateChecker.class.getName());

    /**
     * Off the EDT, reads the {@code version} and {@code build} at the application property {@code update.url}.
     *
     * @param shell the shell whose frame tells the user.
     */
    public static void runUpdateCheck(Shell shell) {
        new Thread(() -> {
            Properties update = new Properties();
            try (InputStream in = new URL(ApplicationProperties.getProperty("update.url", "https://acme.example/modeling-tool/update.properties")).openStream()) {
                update.load(in);
                if (Integer.parseInt(update.getProperty("build").trim()) > Application.getClientBuild()) {
                    String message = String.format(Babel.getInstance().getLanguageBundle().getString("UpdateChecker.available"), update.getProperty("version"));
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(shell.getShellFrame(), message));
                } else {
                    LOG.log(Level.INFO, "No newer build than {0}", Application.getClientBuild());
                }
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "Could not check for updates", ex);
            }
        }, "update-check").start();
    }
}
