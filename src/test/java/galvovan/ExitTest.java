package galvovan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The jobs that end the JVM, each run in a JVM of its own. */
class ExitTest {

    public static void main(String[] args) throws Exception {
        WorkspaceTest.start();
        WorkspaceTest.openDefault();
        if (args.length == 0) {
            Gui.press("Exit");
        } else {
            Application.shutDownWithError();
        }
    }

    private static String run(String... args) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ExitTest.class.getName());
        builder.command().addAll(List.of(args));
        Process process = builder.redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        return process.waitFor() + output;
    }

    @Test
    void fileExitEndsTheProgram() throws Exception {
        String output = run();
        assertTrue(output.startsWith("0") && output.contains("Closed the connection"), output);
    }

    @Test
    void shutDownWithErrorEndsWithStatusOne() throws Exception {
        String output = run("error");
        assertTrue(output.startsWith("1") && output.contains("Closed the connection"), output);
    }
}
