/*
 * Each resume builds a fresh flask canvas and shows it; pause and destroy close that canvas's
 * accelerometer listener.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Glowna klasa programu
 */
public class Midlet extends MIDlet {
    /** kanwa pokazana przy ostatnim wznowieniu */
    private FlaskCanvas canvas;

    public void startApp() {
        Display disp = Display.getDisplay(this);
        canvas = new FlaskCanvas(disp);
        disp.setCurrent(canvas);
    }

    public void pauseApp() {
        // The next startApp opens a new listener with a new canvas instead of reopening this one.
        canvas.listener.close();
    }

    public void destroyApp(boolean b) {
        canvas.listener.close();
    }
}
