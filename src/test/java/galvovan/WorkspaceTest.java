package galvovan;

import static org.junit.jupiter.api.Assertions.*;

import galvovan.gui.StatusLanguageIcon;
import galvovan.repository.manager.RepositoryManager;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.nio.file.*;
import java.util.*;

import javax.swing.*;

import org.junit.jupiter.api.*;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extensions.store.MTSymbolHeader;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorkspaceTest {

    private static Path repository;

    @BeforeAll
    static void start() throws Exception {
        Path home = Gui.home();
        repository = home.resolve("repository.properties");
        Files.writeString(repository, "title=Demo repository\nuser=Ada Lovelace\nlanguages=English,Svenska\nworkspaces=Default,Sales\n"
                + "workspace.1.models=Order process,Billing\nworkspace.2.models=Lead handling\nopenedModelsUUID=not-a-uuid;" + uuid("Billing"));
        Files.writeString(home.resolve("roaming/application.properties"), "repositories=" + repository + "\nupdate.url=file:/nowhere");
        Application.runGUI();
    }

    private static String uuid(String model) {
        return UUID.nameUUIDFromBytes(("Default/" + model).getBytes()).toString();
    }

    private static List<String> pages() {
        return Application.getMainFrame().getBinder().findAllPages().stream().map(p -> p.getTitle()).toList();
    }

    static void openDefault() throws Exception {
        JList<?> workspaces = Gui.find(JList.class, l -> l.getModel().getSize() == 2 && !(l.getModel().getElementAt(0) instanceof String));
        SwingUtilities.invokeLater(() -> workspaces.setSelectedIndex(0));
        Gui.press("Open");
        Gui.await(() -> Application.getMainFrame() != null && Application.getMainFrame().isShowing());
    }

    @Test
    @Order(1)
    void opensTheChosenWorkspaceWithTheModelsOfTheLastSession() throws Exception {
        Gui.press("Open");
        Gui.press("OK");
        openDefault();
        Gui.await(() -> pages().equals(List.of("Default", "Billing")));
        assertEquals("Acme Modeling Tool", Application.getMainFrame().getTitle());
        Gui.label("Ada Lovelace");
        Gui.label("Demo repository");
        Gui.label("English");
        Gui.find(JMenu.class, m -> "Switch workspace".equals(m.getText()));
    }

    @Test
    @Order(2)
    void opensModelsAndSymbolsInPages() throws Exception {
        var order = ExtensionFramework.getStore().getCurrentWorkspace().getModels().get(0);
        SwingUtilities.invokeAndWait(() -> {
            Application.open(order);
            Application.open(order);
            Application.open(new MTSymbolHeader("Start event"));
        });
        assertEquals(List.of("Default", "Billing", "Order process", "Start event"), pages());
    }

    @Test
    @Order(3)
    void showsTheWaitCursorUntilTheLastRequestEnds() throws Exception {
        var frame = Application.getMainFrame();
        SwingUtilities.invokeAndWait(() -> {
            Application.displayWaitCursor();
            Application.displayWaitCursor();
            Application.hideWaitCursor();
        });
        assertEquals(Cursor.WAIT_CURSOR, frame.getCursor().getType());
        assertTrue(frame.getGlassPane().isVisible());
        SwingUtilities.invokeAndWait(Application::hideWaitCursor);
        assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
        Gui.await(() -> !frame.getGlassPane().isVisible());
    }

    @Test
    @Order(4)
    void switchesTheModelingLanguage() throws Exception {
        StatusLanguageIcon icon = Gui.find(StatusLanguageIcon.class, l -> true);
        SwingUtilities.invokeLater(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        Gui.press("Svenska");
        Gui.await(() -> "Svenska".equals(icon.getText()));
    }

    @Test
    @Order(5)
    void refusesToCloseWhileAnActionRuns() throws Exception {
        Application.getMainFrame().getStatusBar().addRunningAction("Export");
        SwingUtilities.invokeLater(Application::tryToCloseWorkspace);
        Gui.label("\"Export\"");
        Gui.press("OK");
        Application.getMainFrame().getStatusBar().removeRunningAction("Export");
    }

    @Test
    @Order(6)
    void closesAndReopensTheModelsOpenInPages() throws Exception {
        SwingUtilities.invokeLater(Application::tryToCloseWorkspace);
        Gui.await(() -> RepositoryManager.instance().isShowing() && !Application.getMainFrame().isShowing());
        assertTrue(Files.readString(repository).contains("openedModelsUUID=" + uuid("Billing") + ";" + uuid("Order process") + ";\n"));
        openDefault();
        Gui.await(() -> pages().equals(List.of("Default", "Billing", "Order process")));
    }

    @Test
    @Order(7)
    void switchesToAnotherWorkspace() throws Exception {
        Gui.press("Sales");
        Gui.find(JLabel.class, l -> "Sales".equals(l.getText()));
        Gui.await(() -> pages().equals(List.of("Sales")));
    }
}
