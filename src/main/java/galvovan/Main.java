package galvovan;

import java.io.File;

/** Starts the Acme Modeling Tool. */
public class Main {

    /** Sets the appdata folders when the launcher did not, then runs the GUI. @param args not used */
    public static void main(String[] args) {
        String home = System.getProperty("user.home") + File.separator + ".acme-modeling-tool" + File.separator;
        for (String name : new String[]{"roaming", "local"}) {
            if (System.getProperty("2c8.appdata." + name) == null) {
                System.setProperty("2c8.appdata." + name, home + name);
            }
        }
        Application.runGUI();
    }
}
