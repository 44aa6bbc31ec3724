package galvovan.gui;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The status bar: texts by key, icons, and the running actions that keep a workspace open. */
public class StatusBar extends JPanel {

    private final Map<String, JLabel> texts = new HashMap<>();

    private final List<String> runningActions = new CopyOnWriteArrayList<>();

    public StatusBar() {
        super(new FlowLayout(FlowLayout.LEFT));
    }

    /** Shows a text, replacing the one under the same key. */
    public void showText(String key, String text) {
        texts.computeIfAbsent(key, k -> (JLabel) add(new JLabel())).setText(text);
        revalidate();
    }

    public void removeText(String key) {
        JLabel label = texts.remove(key);
        if (label != null) {
            removeIcon(label);
        }
    }

    public void showIcon(JComponent icon) {
        add(icon);
        revalidate();
    }

    public void removeIcon(JComponent icon) {
        remove(icon);
        revalidate();
        repaint();
    }

    /** Adds a running action; the workspace does not close while one runs. */
    public void addRunningAction(String description) {
        runningActions.add(description);
    }

    public void removeRunningAction(String description) {
        runningActions.remove(description);
    }

    public boolean isRunningActions() {
        return !runningActions.isEmpty();
    }

    public List<String> getRunningActionDescriptions() {
        return new ArrayList<>(runningActions);
    }
}
