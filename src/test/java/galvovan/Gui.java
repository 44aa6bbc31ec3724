package galvovan;

import java.awt.*;
import java.nio.file.*;
import java.util.Arrays;
import java.util.function.*;
import java.util.stream.Stream;

import javax.swing.*;

/** A home of its own, and finding and pressing what the windows show. */
final class Gui {

    static Path home() throws Exception {
        Path home = Files.createTempDirectory("acme");
        System.setProperty("2c8.appdata.roaming", home.resolve("roaming").toString());
        System.setProperty("2c8.appdata.local", home.resolve("local").toString());
        Files.createDirectories(home.resolve("roaming/profiles"));
        Files.createDirectories(home.resolve("local/extensions"));
        return home;
    }

    static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T value = found.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Not seen in time");
    }

    static <T extends Component> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
        return await(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).flatMap(Gui::tree)
                .filter(type::isInstance).map(type::cast).filter(test).findFirst().orElse(null));
    }

    private static Stream<Component> tree(Component component) {
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents() : ((Container) component).getComponents();
        return Stream.concat(Stream.of(component), Arrays.stream(children).flatMap(Gui::tree));
    }

    static JLabel label(String text) throws InterruptedException {
        return find(JLabel.class, l -> String.valueOf(l.getText()).contains(text));
    }

    static void press(String text) throws InterruptedException {
        SwingUtilities.invokeLater(find(AbstractButton.class, b -> text.equals(b.getText()))::doClick);
    }
}
