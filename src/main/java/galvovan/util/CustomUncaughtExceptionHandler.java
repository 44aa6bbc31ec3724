package galvovan.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Logs what no one caught and, in GUI mode, shows it. */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        handle(error);
    }

    public void handle(Throwable error) {
        Logger.getLogger(CustomUncaughtExceptionHandler.class.getName()).log(Level.SEVERE, "Uncaught exception", error);
        if (Boolean.getBoolean("2c8.gui")) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, error.toString(), "Error", JOptionPane.ERROR_MESSAGE));
        }
    }
}
