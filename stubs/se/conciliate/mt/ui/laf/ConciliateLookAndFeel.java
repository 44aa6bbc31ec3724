// Stand-in for the maker's look and feel: Metal with its own root panes.
package se.conciliate.mt.ui.laf;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

import se.conciliate.mt.ui.laf.rootpane.ConciliateRootPaneUI;

public class ConciliateLookAndFeel extends MetalLookAndFeel {

    @Override
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        table.put("RootPaneUI", ConciliateRootPaneUI.class.getName());
    }
}
