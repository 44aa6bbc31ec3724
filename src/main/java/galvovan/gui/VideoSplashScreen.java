package galvovan.gui;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

/** The splash with a JavaFX video area (a blank placeholder). Creating it starts the JavaFX toolkit. */
public class VideoSplashScreen extends SplashScreen {

    public VideoSplashScreen() {
        super(new JFXPanel());
        Platform.setImplicitExit(false);
        Platform.runLater(() -> ((JFXPanel) art).setScene(new Scene(new Group(), Color.BLACK)));
    }
}
