package galvovan;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;
import java.util.jar.*;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import se.conciliate.extender.ExtensionFramework;
import se.conciliate.extender.update.*;

class ExtensionsTest {

    private static void jar(Path file, String name, String version, String imports) throws Exception {
        Manifest manifest = new Manifest();
        String[] headers = {"Manifest-Version", "1.0", "Bundle-ManifestVersion", "2", "Bundle-SymbolicName", name, "Bundle-Name", name, "Bundle-Version", version, "Import-Package", imports};
        for (int i = 0; i < headers.length; i += 2) {
            manifest.getMainAttributes().putValue(headers[i], headers[i + 1]);
        }
        new JarOutputStream(Files.newOutputStream(file), manifest).close();
    }

    private static List<String> installed() {
        return ExtensionFramework.getInstalledPlugins().stream().filter(b -> b.getState() == Bundle.ACTIVE).map(b -> b.getSymbolicName() + " " + b.getVersion()).sorted().toList();
    }

    @Test
    void updatesOrUninstallsTheExtensionsThatCannotStart() throws Exception {
        Path home = Gui.home();
        Path extensions = home.resolve("local/extensions");
        jar(extensions.resolve("current.jar"), "current", "1.0", "org.osgi.framework");
        jar(extensions.resolve("outdated.jar"), "outdated", "1.0", "missing.api");
        jar(extensions.resolve("broken.jar"), "broken", "1.0", "missing.api");
        jar(home.resolve("outdated-2.jar"), "outdated", "2.0", "org.osgi.framework");
        jar(home.resolve("extra.jar"), "extra", "1.0", "org.osgi.framework");
        Files.writeString(home.resolve("extensions.properties"), "current=1.0,Current,current.jar,false\noutdated=2.0,Outdated,outdated-2.jar,false\n"
                + "broken=0.9,Broken,broken.jar,false\nextra=1.0,Extra,extra.jar,true");
        for (String profile : new String[]{"default", "demo"}) {
            Files.writeString(home.resolve("roaming/profiles/" + profile + ".properties"), "pluginUpdateServer=file:" + home);
        }
        Application.run(false, () -> {
        });
        assertEquals(List.of("current 1.0.0"), installed());

        Gui.find(JList.class, l -> l.getModel().getSize() == 1 && "Outdated 2.0.0".equals(l.getModel().getElementAt(0)));
        Gui.press("Update");
        Gui.label("Extensions are out of date and can not start.");
        Gui.press("Yes");
        Gui.label("- broken");
        Gui.press("Yes");
        Gui.await(() -> !Files.exists(extensions.resolve("broken.jar")));
        assertEquals(List.of("current 1.0.0", "outdated 2.0.0"), installed());

        new AutoExtensionUpdater(new ExtensionManager("file:" + home)).install();
        assertEquals(List.of("current 1.0.0", "extra 1.0.0", "outdated 2.0.0"), installed());
    }
}
