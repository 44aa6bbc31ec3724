// Stand-in for the maker's tools module: facts about the display.
package se.conciliate.mt.tools.graphics;

import java.awt.GraphicsEnvironment;

public class GraphicsUtil {

    public static boolean isRetinaDisplay() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform().getScaleX() >= 2;
    }
}
