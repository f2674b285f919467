/*
 * Acts as the application entry point. The constructor picks a language index, builds the game
 * canvas, loads its sprites and shows it. The lifecycle callbacks start or resume the canvas's
 * game thread, pause the game, and clear the display on exit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {
    public static CMIDlet instance;
    public LotrCanvas gameCanvas;
    public Thread gameThread;
    private String[] locales = { "en", "de", "es", "fr", "it" };

    public CMIDlet() {
        instance = this;
        // The Force-Locale property is tried first, then the device locale, then index 0 ("en"). A
        // missing device locale throws inside findLocale, and that exception is caught here.
        int loc = -1;
        String locApp = getAppProperty("Force-Locale");
        if (locApp != null) {
           loc = findLocale(locApp);
        }
        if (loc == -1) {
            try {
               loc = findLocale(System.getProperty("microedition.locale"));
            } catch (Exception e) {}
            if (loc == -1) {
                loc = 0;
            }
        }
        gameCanvas = new LotrCanvas(loc);
        gameCanvas.loadSprites();
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void startApp() {
        if (gameThread != null && gameThread.isAlive()) {
            gameCanvas.onResume();
        } else {
            // A thread that has ended is replaced by a new one, and the canvas is told to resume
            // before the new thread runs it.
            if (gameThread != null) {
                gameCanvas.onResume();
            }
            gameThread = new Thread(gameCanvas);
            gameThread.start();
        }
    }

    // Returns the index of the supported language matching the first two letters, or -1.
    public int findLocale(String locale) {
        String prefix = locale.toLowerCase().substring(0, 2);
        for (int i = 0; i < locales.length; i++) {
            if (prefix.equals(locales[i])) {
                return i;
            }
        }
        return -1;
    }

    public void pauseApp() {
        gameCanvas.pauseGame();
    }

    public void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }
}
