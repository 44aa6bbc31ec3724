// Stand-in for the maker's extension updater: the extensions that could not start.
package se.conciliate.extender.update;

import java.util.List;
import java.util.stream.Collectors;

import org.osgi.framework.Bundle;

import se.conciliate.extender.ExtensionFramework;

public class ExtensionComplianceChecker {

    public List<Bundle> checkAll() {
        return ExtensionFramework.getInstalledPlugins().stream().filter(b -> b.getState() != Bundle.ACTIVE).collect(Collectors.toList());
    }
}
