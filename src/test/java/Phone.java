import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts CMIDlet in the emulator's headless host on the game's phone (emulator/phone) and presses
 * that phone's keys. The game's classes live in the emulator's MIDlet class loader; their state is
 * read by reflection.
 */
public class Phone {
    /**
     * Key codes of the emulator phone. Digits are passed as characters, such as '2', and so as
     * their character codes.
     */
    public static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, UP = -59, DOWN = -60, LEFT = -61,
            RIGHT = -62, SELECT = -26;

    /** The phone of emulator/phone/device.xml, counting its vibrations. */
    public static class Device extends J2SEDevice {
        public static int vibrations;

        public void init(EmulatorContext context) {
            init(context, "phone/device.xml");
        }

        public boolean vibrate(int duration) {
            // Counts instead of vibrating, so the tests can check how many vibrations happened.
            vibrations++;
            return true;
        }
    }

    /** Starts the game (after ending one still running) and waits for the main menu. */
    public static void start(String... args) throws Exception {
        launch(args);
        waitFor(() -> num("LotrCanvas.state") == 2, 10000);
    }

    public static void launch(String... args) throws Exception {
        // A game from an earlier start is ended by setting its state to 0. Waiting for its thread
        // to stop keeps two games from running at once.
        if (MIDletResourceLoader.classLoader != null) {
            set("LotrCanvas.state", 0);
            waitFor(() -> !((Thread) get("CMIDlet.instance.gameThread")).isAlive(), 5000);
        }
        // The count is reset at each launch, so the tests see only this game's vibrations.
        Device.vibrations = 0;
        // Four extra slots: --device, the device class, --quiet, then the caller's arguments, with
        // the MIDlet class last.
        String[] all = new String[args.length + 4];
        all[0] = "--device";
        all[1] = Device.class.getName();
        all[2] = "--quiet";
        System.arraycopy(args, 0, all, 3, args.length);
        all[all.length - 1] = "CMIDlet";
        Headless.main(all);
    }

    /** A static field of a game class, then fields or array items: "LotrCanvas.level.npcs.3.x". */
    public static Object get(String path) throws Exception {
        String[] names = path.split("\\.");
        Object value = null;
        // Loaded through the MIDlet class loader, because the game classes live there.
        Class<?> type = MIDletResourceLoader.classLoader.loadClass(names[0]);
        for (int i = 1; i < names.length; i++) {
            // The first step reads a static field, because value is still null. A name after an
            // array is an index.
            value = value != null && value.getClass().isArray()
                    ? Array.get(value, Integer.parseInt(names[i])) : field(type, names[i]).get(value);
            type = value == null ? null : value.getClass();
        }
        return value;
    }

    public static int num(String path) throws Exception {
        Object v = get(path);
        // Booleans read as 1 or 0, so the tests can compare every field as an int.
        return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue();
    }

    public static void set(String path, Object v) throws Exception {
        int dot = path.lastIndexOf('.');
        // A path with a single dot, such as "LotrCanvas.state", names a static field with no
        // owner. "LotrCanvas.bestScores.0" sets an item of an array.
        Object owner = dot == path.indexOf('.') ? null : get(path.substring(0, dot));
        Class<?> type = owner == null ? MIDletResourceLoader.classLoader.loadClass(path.substring(0, dot))
                : owner.getClass();
        String name = path.substring(dot + 1);
        if (type.isArray()) {
            Array.set(owner, Integer.parseInt(name), v);
        } else {
            field(type, name).set(owner, v);
        }
    }

    /** Calls a public method of the object at a path. */
    public static Object call(String path, String method, Object... args) throws Exception {
        Object owner = get(path);
        for (java.lang.reflect.Method m : owner.getClass().getMethods()) {
            // The first public method with that name and number of arguments is called; overloads
            // with the same count are not told apart.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(owner, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks up the superclasses, because fields such as x and markerIndex are inherited by
        // AnimationSet rather than declared in it.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Presses a key for about three frames, as a finger does. */
    public static void press(int key) throws InterruptedException {
        // Held for 120 ms, then released for 80 ms, so two presses in a row are read as separate
        // presses.
        hold(key, 120);
    }

    public static void hold(int key, int ms) throws InterruptedException {
        down(key);
        Thread.sleep(ms);
        up(key);
        Thread.sleep(80);
    }

    public static void down(int key) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
    }

    public static void up(int key) {
        // Once the MIDlet is destroyed there is no access, and the release is skipped.
        if (MIDletBridge.getMIDletAccess() != null) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        }
    }

    public static void waitFor(Callable<Boolean> condition, int ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // Throws AssertionError, so a timeout fails the test like a failed assert.
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** New Game from the main menu, its story skipped: waits for stage 0 to be played. */
    public static void newGame() throws Exception {
        press(SELECT);
        // Select opens New Game and the left soft key skips its story.
        press(SOFT_LEFT);
        waitFor(() -> num("LotrCanvas.state") == 7, 5000);
    }

    /** Opens the pause menu, which holds the level still. */
    public static void pause() throws Exception {
        press(SOFT_LEFT);
        waitFor(() -> num("CMIDlet.instance.gameCanvas.menuId") == 2, 2000);
    }

    /** Moves the player to a ledge while the game is paused; the camera follows. */
    public static void put(int x, int y) throws Exception {
        set("LotrCanvas.level.player.x", x);
        set("LotrCanvas.level.player.y", y);
        set("LotrCanvas.level.player.markerIndex", call("LotrCanvas.level.player", "findMarker", x, y, true));
        // findMarker with true picks the ledge the point stands on; updating the camera keeps it
        // on the player.
        call("LotrCanvas.level", "updateCamera", true);
    }

    /** Resume, the first item of the pause menu. */
    public static void resume() throws Exception {
        press(SELECT);
        // Gives the game 200 ms to run again before the test goes on.
        Thread.sleep(200);
    }

    public static void place(int x, int y) throws Exception {
        pause();
        put(x, y);
        resume();
    }
}
