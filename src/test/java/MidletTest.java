/*
 * Runs the Midlet headless in MicroEmulator once per class, with standard input swapped for a pipe
 * that carries accelerometer readings. Before each test it pauses and restarts the midlet and
 * waits for a new FlaskCanvas. Tests drive that canvas with pointer and key calls, then read its
 * private fields by reflection. Sensor readings arrive on another thread, so those checks poll a
 * field until it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Uruchamia Midlet w MicroEmulatorze bez ekranu i sprawdza zadania strzelby
 */
public class MidletTest {
    /** standardowe wejscie programu, z ktorego czyta akcelerometr */
    private static PipedOutputStream accelerometer;
    private FlaskCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        accelerometer = new PipedOutputStream();
        // Swapped before the midlet starts, so the sensor reader thread, which wraps System.in
        // when it runs, reads what tests write to the pipe.
        System.setIn(new PipedInputStream(accelerometer));
        Headless.main(new String[] {"--usesystemclassloader", "Midlet"});
        awaitCanvasAfter(null);
    }

    /**
     * Czeka, az wyswietlacz pokaze kanwe inna niz dotychczasowa
     */
    private static FlaskCanvas awaitCanvasAfter(Displayable shown) throws Exception {
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Polls at most 250 times at 20 ms, about 5 seconds. The loop stops only once the current
        // displayable is a FlaskCanvas other than shown. On timeout it returns whatever is
        // current.
        for (int i = 0; i < 250 && (display.getCurrent() == shown
                || !(display.getCurrent() instanceof FlaskCanvas)); i++) {
            Thread.sleep(20);
        }
        return (FlaskCanvas) display.getCurrent();
    }

    /**
     * Wstrzymuje i wznawia Midlet, jak zwiniecie i przywrocenie okna; wznowiony pokazuje nowa kanwe
     */
    @Before
    public void resume() throws Exception {
        Midlet midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        Displayable shown = Display.getDisplay(midlet).getCurrent();
        // Pausing and then starting again must yield a new canvas instance, because
        // awaitCanvasAfter waits until the current one differs from shown.
        midlet.pauseApp();
        midlet.startApp();
        canvas = awaitCanvasAfter(shown);
    }

    /**
     * Primitive fields come back boxed, so assertEquals(23, ...) compares Integer objects.
     */
    private Object state(String name) throws Exception {
        Field field = FlaskCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    private void drag(int x, int fromY, int toY) {
        canvas.pointerPressed(x, fromY);
        canvas.pointerDragged(x, toY);
        canvas.pointerReleased(x, toY);
    }

    /**
     * A drag down at x 144 from 30 to 80 cocks the gun, and a drag back up loads it.
     */
    private void pump() {
        drag(144, 30, 80);
        drag(144, 80, 30);
    }

    private void fire() {
        canvas.pointerPressed(124, 317);
        canvas.pointerReleased(124, 317);
    }

    private void accelerate(String reading) throws Exception {
        // The newline ends one "x y z" reading for the reader thread.
        accelerometer.write((reading + "\n").getBytes());
        accelerometer.flush();
    }

    private void await(String name, Object value) throws Exception {
        // Polls at most 100 times at 20 ms. The final assert reports the last value when the field
        // never reached the expected one.
        for (int i = 0; i < 100 && !state(name).equals(value); i++) {
            Thread.sleep(20);
        }
        assertEquals(value, state(name));
    }

    @Test
    public void startShowsBarAtTopWithFullMagazine() throws Exception {
        Image screen = Image.createImage(240, 400);
        canvas.paint(screen.getGraphics());
        int[] column = new int[2];
        // Reads the pixels at x 144, rows 22 and 23. They differ where the bar begins at y 23.
        screen.getRGB(column, 0, 1, 144, 22, 1, 2);
        assertNotEquals("kolba od y 23", column[0], column[1]);
        assertEquals(23, state("barY"));
        assertEquals(6, state("ammo"));
    }

    @Test
    public void touchPumpCocksAtBottomAndLoadsAtTop() throws Exception {
        // A drag at x 100 misses the bar, so it stays at 23.
        drag(100, 30, 80);
        assertEquals(23, state("barY"));

        drag(144, 30, 80);
        // The bar follows the drag distance: 23 + 50 = 73.
        assertEquals(73, state("barY"));
        assertEquals(Boolean.TRUE, state("cocked"));
        assertEquals(Boolean.FALSE, state("loaded"));

        drag(144, 80, 30);
        assertEquals(23, state("barY"));
        assertEquals(Boolean.TRUE, state("loaded"));
    }

    @Test
    public void fireSpendsRoundOnlyWhenCockedLoadedAndNotEmpty() throws Exception {
        // The gun is cocked but not loaded, so firing spends nothing.
        drag(144, 30, 80);
        fire();
        assertEquals(6, state("ammo"));
        assertEquals(Boolean.TRUE, state("cocked"));

        // Six pump and fire cycles take the magazine from 6 to 0.
        for (int shot = 0; shot < 6; shot++) {
            pump();
            fire();
        }
        assertEquals(0, state("ammo"));
        assertEquals(Boolean.FALSE, state("cocked"));
        assertEquals(Boolean.FALSE, state("loaded"));

        pump();
        fire();
        assertEquals(0, state("ammo"));
        assertEquals(Boolean.TRUE, state("loaded"));
    }

    @Test
    public void rightSoftKeyPutsRoundBackUnlessFull() throws Exception {
        pump();
        // -7 is the right soft key. With a full magazine the round stays loaded.
        canvas.keyPressed(-7);
        assertEquals(6, state("ammo"));
        assertEquals(Boolean.TRUE, state("loaded"));

        // Firing leaves 5 rounds. Pumping and then pressing the key puts a round back, giving 6,
        // and clears cocked and loaded.
        fire();
        pump();
        canvas.keyPressed(-7);
        assertEquals(6, state("ammo"));
        assertEquals(Boolean.FALSE, state("cocked"));
        assertEquals(Boolean.FALSE, state("loaded"));
    }

    @Test
    public void jerkOnAxisYPumps() throws Exception {
        accelerate("0 -12 0");
        await("cocked", Boolean.TRUE);
        assertEquals(73, state("barY"));

        accelerate("0 12 0");
        await("loaded", Boolean.TRUE);
        assertEquals(23, state("barY"));

        // The drag leaves the bar at 23 + 20 = 43. The weak reading of 3 must not move it.
        drag(144, 30, 50);
        accelerate("0 3 0");
        Thread.sleep(300);
        assertEquals(43, state("barY"));

        // After resume, jerks reach only the new canvas. The old one keeps its bar at 43.
        FlaskCanvas paused = canvas;
        resume();
        accelerate("0 -12 0");
        await("cocked", Boolean.TRUE);
        canvas = paused;
        assertEquals("kanwa sprzed wstrzymania", 43, state("barY"));
    }
}
