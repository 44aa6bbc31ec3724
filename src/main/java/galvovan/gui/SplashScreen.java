package galvovan.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** The splash window: the art (a blank placeholder) and a progress bar. */
public class SplashScreen implements Splash {

    private final JWindow window = new JWindow();

    private final JProgressBar progressBar = new JProgressBar(0, 100);

    protected final JComponent art;
    public SplashScreen() {
        this(new JLabel());
    }

    protected SplashScreen(JComponent art) {
        this.art = art;
        art.setPreferredSize(new Dimension(480, 270));
        window.add(art, BorderLayout.CENTER);
        window.add(progressBar, BorderLayout.SOUTH);
    }

    @Override
    public void show() {
        SwingUtilities.invokeLater(() -> {
            window.pack();
            window.setLocationRelativeTo(null);
            window.setVisible(true);
        });
    }

    @Override
    public void hide() {
        SwingUtilities.invokeLater(window::dispose);
    }

    @Override
    public void progress(int percent) {
        SwingUtilities.invokeLater(() -> progressBar.setValue(percent));
    }
}
