import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Kanwa z grafika, repakinem i nasluchiwaniem zdarzen obslugi
 */
public final class FlaskCanvas extends Canvas {
    private Image background;
    private Image flask;
    /**
     * The bar starts at the top stop, neither cocked nor loaded, with a full magazine.
     */
    private int barY = new UIConstants().flaskPinCockMinY;
    private boolean cocked = false;
    private boolean loaded = false;
    private int grabOffset = 0;
    private boolean dragging = false;
    private Display display;
    private int ammo = new UIConstants().maxAmmo;
    /** nasluch akcelerometru, zamykany przez Midlet przy wstrzymaniu i zakonczeniu */
    final AccelerationListener listener;

    /**
     * Inicjuje kanwe z akcelerometrem i display'm
     * @param disp wyswietlacz
     */
    public FlaskCanvas(Display disp) {
        this.setFullScreenMode(true);
        try {
            background = Image.createImage("/Img/bg.jpg");
            flask = Image.createImage("/Img/kolba.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.display = disp;
        // The listener and this canvas keep references to each other.
        listener = new AccelerationListener(this);
    }


    /**
     * Rysuje obrazki tla i kolby
     * @param g kontekst rysowania
     */
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        // The fill and centring assume a 240 by 400 screen regardless of the real canvas size.
        g.fillRect(0, 0, 240, 400);

        g.drawImage(background,
                (240 - background.getWidth())/2, 0,
                Graphics.TOP | Graphics.LEFT);

        // Paint fails with an exception if either image failed to load in the constructor.
        g.drawImage(flask,
                new UIConstants().flaskX, barY,
                Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Obsluguje klawisz o kodzie -7 by przeladowac nabój
     */
    protected final synchronized void keyPressed(final int keyCode) {
        if (keyCode == -7) {
            // Adding a round also clears cocked and loaded, so the gun must be cycled again before
            // the next shot.
            if (ammo < new UIConstants().maxAmmo) {
                ammo++;
                playSound(new UIConstants().SOUND_LOAD);
                loaded = false;
                cocked = false;
            }
        }
    }

    /**
     * Przesuwa pasek za myszka
     */
    protected final void pointerDragged(final int x, final int y) {
        if (dragging) {
            setBarPosition(y, false);
        }
        repaint();
    }


    protected final synchronized void pointerPressed(final int x, final int y) {
        dragging = false;

        // przeciaganie repaka
        if (Math.abs(x - new UIConstants().flaskPinX) < 20
                && barY < y && 
                barY + flask.getHeight() > y) {
            dragging = true;
            // The offset keeps the grabbed point under the finger, so dragging does not make the
            // bar jump.
            grabOffset = y - barY;
        } else {
            dragging = false;
        }

        // klikniecie spustu
        if (Math.sqrt(
                (x - new UIConstants().flaskTriggerX)
                        * (x - new UIConstants().flaskTriggerX)
                + (y - new UIConstants().flaskTriggerY)
                        * (y - new UIConstants().flaskTriggerY))
                        < 20.0) {
                    // Firing needs all three: cocked, loaded and a round left; any shot clears the
                    // cycle.
                    if (cocked && loaded && ammo > 0) {
                        playSound(new UIConstants().SOUND_FIRE);

                        loaded = false;
                        cocked = false;
                        ammo--;
                    } else {
                        playSound(new UIConstants().SOUND_FAIL);
                    }
                }
    }

    /**
     * Ustawia pasek repaka na pozycji y
     * @param matchPin czy wspolrzedna zostala dana absolutna czy wzgedna
     * @param y pozycja na ekranie - lub odleglosc od poczatku dotyku, od zaczepu
     */
    public final synchronized void setBarPosition(int y, boolean matchPin) {
        // Relative positions subtract the grab offset; absolute ones come from the accelerometer.
        barY = matchPin ? y : y - grabOffset;

        if (barY >= new UIConstants().flaskPinCockMaxY) {
            barY = new UIConstants().flaskPinCockMaxY;
            // Reaching the bottom stop cocks the gun; if it was already loaded, the chambered
            // state is dropped and the cock sound plays again.
            if (!cocked || (loaded && cocked)) {
                playSound(new UIConstants().SOUND_COCK);
                cocked = true;
                loaded = false;
            }
        }

        if (barY <= new UIConstants().flaskPinCockMinY) {
            barY = new UIConstants().flaskPinCockMinY;
            // Returning to the top stop after cocking chambers a round; returning without cocking
            // does nothing.
            if (!loaded && cocked) {
                playSound(new UIConstants().SOUND_RELOAD);
                loaded = true;
            }
        }

        repaint();
        
    }

    protected final void pointerReleased(final int x, final int y) {
        dragging = false;
    }

    /**
     * Wlacza dzwieki i wibracje
     * @param sound typ dzwieku lub wibracji
     */
    private void playSound(final int sound) {
        if (player != null) {
            // Only one player is kept; a new sound cuts off the one still playing.
            player.close();
        }
        String name = "";

        int vibrate = 0;
        switch (sound) {
        case UIConstants.SOUND_FIRE:
            // The parity of the clock picks between two shot sounds at random.
            if ((System.currentTimeMillis() % 2) == 0) {
                name = "fire1";
            } else {
                name = "fire2";
            }
            vibrate = 200;

            break;
        case UIConstants.SOUND_FAIL:
            name = "fail";
            break;
        case UIConstants.SOUND_COCK:
            name = "reload1";
            vibrate = 50;
            break;
        case UIConstants.SOUND_RELOAD:
            name = "reload2";
            vibrate = 50;
            break;
        case UIConstants.SOUND_LOAD:
            name = "load";
            break;
        }

        try {
            InputStream is = this.getClass().getResourceAsStream("/Audio/"
                    + name
                    + ".wav");
            player = Manager.createPlayer(is, "audio/x-wav");
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A duration of 0 stops vibration, so silent sounds also cancel any vibration still
        // running.
        display.vibrate(vibrate);
    }

    private Player player;

    /**
     * Przechowuje i udostepnia stale definiujace wyglad UI
     */
    class UIConstants {

        /** stala dzwieku reloading 1. */
        public static final int SOUND_COCK = 1;
        /** stala dzwieku relodaing 2. */
        public static final int SOUND_RELOAD = 2;
        /** stala dzwieku strzalu. */
        public static final int SOUND_FIRE = 3;
        /** stala dzwieku niezaladowanej strzelby. */
        public static final int SOUND_FAIL = 4;
        /** stala dzwieku zaladowancia naboju. */
        public static final int SOUND_LOAD = 5;

        /** max liczba nabojow. */
        public int maxAmmo = 6;

        /** wspolrzedna X zaczepu repaka. */
        public int flaskPinX = 144;
        /** wspolrzedna X spustu. */
        public int flaskTriggerX = 124;
        /** wspolrzedna X kolby. */
        public int flaskX = 127;

        /** wspolrzedna Y zaczepu repaka - minimum. */
        public int flaskPinCockMinY = 23;
        /** wspolrzedna Y zaczepu repaka - maximum. */
        public int flaskPinCockMaxY = 73;
        /** wspolrzedna Y spustu. */
        public int flaskTriggerY = 317;
    }
}
