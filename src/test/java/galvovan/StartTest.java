package galvovan;

import static org.junit.jupiter.api.Assertions.*;

import galvovan.about.UpdateChecker;

import java.nio.file.*;
import java.util.concurrent.*;
import java.util.logging.*;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startsAtTheRepositoryManagerInDemoMode() throws Exception {
        Path home = Gui.home();
        Path missing = home.resolve("new.properties");
        Files.writeString(home.resolve("roaming/profiles/demo.properties"), "saveSession=false");
        Files.writeString(home.resolve("a.properties"), "workspaces=Default,Sales");
        Files.writeString(home.resolve("update.properties"), "version=9.1\nbuild=9100");
        Files.writeString(home.resolve("roaming/application.properties"), "repositories=" + home.resolve("a.properties") + ";" + missing
                + "\nupdate.url=" + home.resolve("update.properties").toUri());
        Application.runGUI();

        JList<?> repositories = Gui.find(JList.class, l -> l.getModel().getSize() == 2 && l.getModel().getElementAt(1).equals(missing.toString()));
        Gui.label("Version 9.1 of the Acme Modeling Tool is available.");
        assertEquals("true", System.getProperty("2c8.demo-license"));
        assertFalse(ApplicationProfileManager.instance().isSaveSession());
        JList<?> workspaces = Gui.find(JList.class, l -> l.getModel().getSize() == 2 && l.getModel().getElementAt(1).toString().equals("Sales"));
        SwingUtilities.invokeLater(() -> repositories.setSelectedIndex(1));
        Gui.await(() -> workspaces.getModel().getSize() == 1 && workspaces.getModel().getElementAt(0).toString().equals("Default"));
        assertTrue(Files.exists(missing));

        LinkedBlockingQueue<LogRecord> records = new LinkedBlockingQueue<>();
        Logger.getLogger(UpdateChecker.class.getName()).addHandler(new ConsoleHandler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }
        });
        Files.writeString(home.resolve("update.properties"), "version=5.3.44\nbuild=" + Application.getClientBuild());
        UpdateChecker.runUpdateCheck(() -> null);
        assertEquals("No newer build than {0}", records.poll(20, TimeUnit.SECONDS).getMessage());
        Files.delete(home.resolve("update.properties"));
        UpdateChecker.runUpdateCheck(() -> null);
        assertEquals("Could not check for updates", records.poll(20, TimeUnit.SECONDS).getMessage());
    }
}
