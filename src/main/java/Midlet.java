import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Glowna klasa programu
 */
public class Midlet extends MIDlet {


    public void startApp() {
        Display disp = Display.getDisplay(this);
        // The canvas is created anew on every resume, so shooting state restarts after a pause.
        disp.setCurrent(new FlaskCanvas(disp));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean b) {
    }
}
