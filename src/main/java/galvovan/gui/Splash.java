package galvovan.gui;

/** A splash shown while the program starts. */
public interface Splash {

    void show();
    void hide();
    void progress(int percent);
}
