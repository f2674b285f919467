/*
 * Runs the whole game as a screen state machine: run calls repaint at a fixed frame period, paint
 * draws and advances the screen named by the static state, and key events set bits in the static
 * keys mask that the rest of the code reads through isHeld. Menus are overlays whose entries are
 * string indices, and activateItem turns the chosen index into an action. Text comes from one
 * language table, is wrapped once per string, and is drawn on a 132 by 176 screen with either a
 * bitmap font sheet or the system font. Assets load and unload in stages, with garbage collection
 * between large loads. Options, progress and best scores persist in one record-store record.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LotrCanvas extends GameCanvas implements Runnable {

    /**
     * Current screen. paint, keyPressed, onResume and run all switch on it, and setting it to 0
     * ends the run loop, which then destroys the application. The values used here are 1 splash, 2
     * main menu, 3 and 4 scrolling text pages, 5 story scroll, 6 loading, 7 in a level, 8 results,
     * 10 game completed and 11 yes/no question.
     */
    public static int state;
    /**
     * Graphics passed to the latest paint call. The static drawing helpers draw through it, so
     * they are only usable from inside paint.
     */
    public static Graphics g;
    public static SoundPlayer sound = new SoundPlayer(CMIDlet.instance, 0);
    /**
     * Bit mask of held inputs, set in keyPressed and cleared in keyReleased: 1 up (key 2), 2 down
     * (key 8), 4 left (key 4), 8 right (key 6), 0x10 fire (key 5), 0x40 key 0, 0x80 and 0x100 the
     * two device key groups. State changes reset it to 0 so that a press is not acted on twice.
     */
    public static int keys;
    public static GameLevel level;
    /**
     * When true, the next in-level paint draws without calling updateLevel. paint resets it to
     * false after each draw.
     */
    public boolean levelReady = false;
    /**
     * Counts iterations of the run loop. drawMenu uses frame % 6 to animate the cursor sprite.
     */
    public static int frame = 0;
    /**
     * Set once in showResults, so the results screen computes the same time on every frame.
     */
    public static long levelEndTime;
    /**
     * Eight sheets that loadAssets reads from /sprites.pak after the three interface sheets.
     * unloadAssets clears all eight.
     */
    public static SpriteSheet[] objectSprites = new SpriteSheet[8];
    /**
     * Pixel height of the wrapped story text for the current stage, at 12 px per line.
     */
    public int scrollHeight;
    public int scrollY;
    public int tickCount;
    /**
     * Set by the select keys during the story scroll (state 5). It ends the scroll on the next
     * paint and is cleared by startLevel.
     */
    public static boolean skipRequested;
    public SpriteSheet logoSprite;
    public SpriteSheet backgroundSprite;
    /**
     * Time the splash was shown. The state 1 paint moves to the main menu once 1500 ms have
     * passed.
     */
    public long splashStartTime;
    public SpriteSheet menuSprites;
    public static SpriteSheet hudSprites;
    public static SpriteSheet softkeySprites;
    /**
     * Index of the current level, 0 to 5. It selects the story string (0-5), the level title (40 +
     * stage), parTimes and bestScores.
     */
    public static int stage;
    /**
     * 0 or 1. activateItem flips it with 1 - difficulty, and the menu shows string 9 for 0 and
     * string 10 for 1.
     */
    public static int difficulty = 0;
    /**
     * Highest unlocked level index in difficulty 0. Menu 1 lists normalProgress + 1 levels.
     */
    public static int normalProgress = 0;
    public static int expertProgress = 0;
    /**
     * One best score per level. Each is stored in two bytes of the settings record.
     */
    public static int[] bestScores = {0, 0, 0, 0, 0, 0};
    /**
     * Par time in seconds for each level. The results score moves by 100 points for each second
     * away from par.
     */
    public static int[] parTimes = {77, 90, 238, 248, 296, 780};
    public static boolean vibrationOn = true;
    public static AnimationSet player = new AnimationSet();
    /**
     * Offset table of the fourth table pair read from /anims.pk. It is paired with animData.
     */
    public static int[] animOffsets;
    public static byte[] animData;
    /**
     * Records whether the page opened by item 17 came from the main menu. Closing that page
     * returns to the main menu when true, or to the level otherwise.
     */
    public boolean fromMenu = false;
    /**
     * Volatile because pauseGame and onResume change it from the host's threads while run polls
     * it. run waits on the monitor while it is set, and onResume clears it and calls notify.
     */
    public volatile boolean paused;
    /**
     * Story scroll mode. 0 scrolls down by itself and 1 lets the up key scroll back. In state 5,
     * keyPressed switches to 1 on up and back to 0 on down.
     */
    public int scrollDirection;

    /**
     * Draws the current menu as a black box sized to its widest entry plus the cursor sprite,
     * centred on the 132 px screen. Entries sit 12 px apart from y. For example, if the widest
     * entry is 60 px and the sprite is 8 + 2 px, the box is 70 px wide and starts at x = 31.
     * hasSprites adds a yellow border; the in-level menu passes true.
     */
    public void drawMenu(int y, boolean hasSprites) {
        int[] items = menuItems[menuId];
        int maxWidth = 0;
        int totalHeight = itemCount * 12;
        // Widths come from every entry in the row, not just the first itemCount, so the
        // level-select box keeps the same width whatever is unlocked.
        for (int i = 0; i < items.length; i++) {
            int w = getStringWidth(items[i]);
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        int spriteWidth = menuSprites.frameWidth[0] + 2;
        int boxWidth = maxWidth + spriteWidth;
        int startX = (132 - boxWidth) / 2;
        g.setColor(0x000000);
        g.setClip(0, 0, 132, 176);
        g.fillRect(startX - 1, y - 1, boxWidth + 4, totalHeight + 4);
        g.setColor(0xf7da3b);
        if (hasSprites) {
            g.drawRect(startX - 2, y - 2, boxWidth + 4, totalHeight + 4);
        }
        // Menus 1 and 3 get a heading at y 36, using string 31 or 32.
        if (menuId == 1) {
            drawCenteredString(31, 0, 36);
        } else if (menuId == 3) {
            drawCenteredString(32, 0, 36);
        }
        for (int i = 0; i < items.length && i < itemCount; i++) {
            // Each entry is shifted right by half the sprite width, so the text and the cursor
            // sprite to its left are centred together.
            drawCenteredString(items[i], spriteWidth / 2, y + i * 12);
        }
        // The cursor is placed from the selected entry's own width. For a 40 px entry and a 10 px
        // sprite, x = (132 - 40 - 10) / 2 = 41, which leaves the text at 51 after the half-sprite
        // shift.
        menuSprites.paint(frame % 6, (132 - getStringWidth(items[cursor]) - spriteWidth) / 2, y + cursor * 12 + 2, 0);
        int h = softkeySprites.frameWidth[0] + 1;
        int v = softkeySprites.frameHeight[0] + 1;
        // In a level, the left softkey icon gets its own black box with a yellow frame in the
        // bottom-left corner. Other menus paint the icon at (0, 168).
        if (menuId == 2) {
            g.setClip(0, 0, 132, 176);
            g.setColor(0x000000);
            g.fillRect(1, 176 - v, h, v);
            g.setColor(0xf7da3b);
            g.drawRect(0, 175 - v, h, v);
            softkeySprites.paint(0, 1, 175 - v, 0);
        } else {
            softkeySprites.paint(0, 0, 168, 0);
        }
        // Menus 1 and 3 also show softkey frame 1 in the bottom-right corner, matching the back
        // key that handleInput accepts there.
        if (menuId == 1 || menuId == 3) {
            softkeySprites.paint(1, 132 - h, 176 - v, 0);
        }
    }


    /**
     * Makes menu the active overlay and sets its visible entry count and cursor. Entries that show
     * a setting are rewritten first, so their labels match the current values.
     */
    public void openMenu(int menu) {
        menuId = menu;
        keys = 0;
        itemCount = menuItems[menu].length;
        // Menu 3 (options) starts on its second entry, the sound toggle.
        if (menu == 3) {
            menuItems[menu][0] = (difficulty == 0 ? 9 : 10);
            menuItems[menu][1] = (sound.enabled ? 11 : 12);
            menuItems[menu][2] = (vibrationOn ? 13 : 14);
            cursor = 1;
        }
        // Menu 2 is the in-level menu. It starts the level timer, which is paired with stopTimer
        // when item 34 resumes, and it starts with the cursor on its first entry.
        if (menu == 2) {
            level.startTimer();
            cursor = 0;
            menuItems[menu][1] = (sound.enabled ? 11 : 12);
            menuItems[menu][2] = (vibrationOn ? 13 : 14);
        }
        // Only unlocked levels are listed, and the cursor starts on the last one. For example,
        // with normalProgress 2 there are 3 entries (strings 40-42) and the cursor starts at 2.
        if (menu == 1) {
            if (difficulty == 0) {
                itemCount = normalProgress + 1;
            } else {
                itemCount = expertProgress + 1;
            }
            cursor = itemCount - 1;
        }
    }

    /**
     * Runs the action of the selected entry. In state 11 it answers the question instead: screenId
     * 24 goes to the main menu, 25 sets state 0 so run ends the application, 26 zeroes and saves
     * all best scores, and 27 restarts the level. In all other cases the entry's string index
     * picks the action, so an entry's label and its behaviour are the same value.
     */
    public void activateItem() {
        sound.play(11);
        keys = 0;
        if (state == 11) {
            switch (screenId) {
                case 24:
                    goToMainMenu();
                    return;

                case 25:
                    sound.stopCurrent();
                    state = 0;
                    return;

                case 26:
                    // Clears and saves the scores for all six levels, then returns to the main
                    // menu screen.
                    for (int i = 0; i < 6; i++) {
                        bestScores[i] = 0;
                    }
                    saveSettings();
                    state = 2;
                    return;

                case 27:
                    menuId = -1;
                    state = 7;
                    // resetLevel is called with true; the level restarts without going through the
                    // story scroll.
                    level.resetLevel(true);
                    return;
            }
        }
        int[] items = menuItems[menuId];
        switch (items[cursor]) {
            // New game always starts at level 0 and closes the overlay before the story scroll.
            case 7:
                menuId = -1;
                startLevel(0);
                break;
            case 8:
                openMenu(1);
                break;
            case 9:
            case 10:
                // Flips between 0 and 1, then relabels the first options entry to match.
                difficulty = 1 - difficulty;
                menuItems[menuId][0] = (difficulty == 0 ? 9 : 10);
                saveSettings();
                break;
            case 11:
            case 12:
                sound.enabled = !sound.enabled;
                // Turning sound on restarts the menu music, except in the in-level menu (menuId
                // 2), which has no music.
                if (!sound.enabled) {
                    sound.stopCurrent();
                } else if (menuId != 2) {
                    sound.play(0);
                }
                menuItems[menuId][1] = (sound.enabled ? 11 : 12);
                saveSettings();
                break;
            case 13:
            case 14:
                vibrationOn = !vibrationOn;
                menuItems[menuId][2] = (vibrationOn ? 13 : 14);
                // When vibration is turned on, the current sound is stopped and a test vibration
                // runs, then the menu music resumes outside the in-level menu.
                if (vibrationOn) {
                    sound.stopCurrent();
                    sound.vibrate();
                    if (menuId != 2) {
                        sound.play(0);
                    }
                }
                saveSettings();
                break;
            // Item 15 opens text page state 3, which scrolls from 0 and plays music 2.
            case 15:
                scrollY = 0;
                menuId = -1;
                keys = 0;
                notifyScreen(15);
                sound.play(2);
                state = 3;
                break;
            // Item 16 asks the exit question (string 25) as a state 11 screen.
            case 16:
                screenId = 25;
                keys = 0;
                notifyScreen(screenId);
                state = 11;
                break;
            case 17:
                scrollY = 0;
                menuId = -1;
                keys = 0;
                notifyScreen(17);
                // Records whether the page was opened from the main menu (state 2) or from inside
                // a level, for the close key in keyPressed.
                fromMenu = (state == 2);
                state = 4;
                break;
            // Item 18 asks the restart question (string 27).
            case 18:
                screenId = 27;
                keys = 0;
                notifyScreen(screenId);
                state = 11;
                break;
            case 19:
                openMenu(3);
                break;
            case 20:
                keys = 0;
                screenId = 26;
                notifyScreen(screenId);
                state = 11;
                break;

            // Item 33 asks whether to quit the running game (string 24).
            case 33:
                screenId = 24;
                keys = 0;
                notifyScreen(screenId);
                state = 11;
                break;

            // Resume closes the in-level menu and stops the timer that openMenu(2) started.
            case 34:
                menuId = -1;
                level.stopTimer();
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                menuId = -1;
                // Level-select entries are strings 40-45, so subtracting 40 gives the level index.
                // For example, entry 43 starts level 3.
                startLevel(items[cursor] - 40);
                break;
        }
    }

    /**
     * idx selects one of the five language tables in stringTables. The width cache and
     * wrapped-line cache are sized to that table, one slot per string.
     */
    public LotrCanvas(int idx) {
        // false keeps the normal key event delivery, which keyPressed and keyReleased depend on.
        super(false);
        setFullScreenMode(true);
        currentStrings = stringTables[idx];
        stringWidthCache = new int[currentStrings.length];
        wrappedLines = new String[currentStrings.length][];
    }

    /**
     * Builds the level for levelIndex. It first drops the splash sheets and stops sound to free
     * memory, then loads the tileset, the shared sprite assets and the level data, collecting
     * garbage between the large loads. It finishes in state 7 with keys cleared.
     */
    public void prepareLevel(int levelIndex) {
        backgroundSprite = null;
        logoSprite = null;
        sound.stopCurrent();
        System.gc();
        level = new GameLevel();
        level.renderer = new SpriteSheet();
        // Levels 0-2 use the first tileset. Levels 3 and up use the other one and set tileOffset
        // to 85.
        if (levelIndex < 3) {
            level.renderer.loadFromResource("/moria.dat");
        } else {
            level.tileOffset = 85;
            level.renderer.loadFromResource("/minas_tirith.dat");
        }
        System.gc();
        loadAssets();
        System.gc();
        level.loadLevel(levelIndex);
        System.gc();
        keys = 0;
        state = 7;
    }

    /**
     * Reads the logo sheet and then the background sheet, in that order, from one stream of
     * /splash.pak. If reading fails, the exception is ignored, so a sheet may be only partly
     * loaded.
     */
    public void loadSplash() {
        backgroundSprite = null;
        logoSprite = null;
        try {
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/splash.pak"));
            logoSprite = new SpriteSheet();
            backgroundSprite = new SpriteSheet();
            logoSprite.loadFrames(dis);
            backgroundSprite.loadFrames(dis);
            dis.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the level and its assets, reloads the splash sheets for the menu background, and opens
     * the main menu with its music.
     */
    public void goToMainMenu() {
        cursor = 0;
        level = null;
        unloadAssets();
        loadSplash();
        keys = 0;
        openMenu(0);
        state = 2;
        sound.play(0);
    }

    /**
     * Starts the story scroll that comes before a level. The level data itself is built later by
     * prepareLevel, from paint in state 6.
     */
    public void startLevel(int levelIndex) {
        skipRequested = false;
        sound.stopCurrent();
        stage = levelIndex;
        unloadAssets();
        loadSplash();
        scrollDirection = 0;
        state = 5;
        notifyScreen(levelIndex);
        // -116 makes the story start 116 px below the top of the screen, so it scrolls up into
        // view.
        scrollY = -116;
        tickCount = 0;
        keys = 0;
        sound.play(1);
    }

    /**
     * Startup loading, run once before the splash. It loads the font, wraps every string of the
     * language table, reads the saved settings, and loads the menu, HUD and softkey sheets. It
     * ends in state 1 with the splash timer started.
     */
    public void loadSprites() {
        fontSheet = new SpriteSheet();
        fontSheet.loadFromResource("/font.dat");
        // Horizontal offsets are zeroed so that each glyph is drawn exactly at the x passed to
        // paint, which measureText and drawText assume.
        for (int i = 0; i < fontSheet.frameCount; i++) {
            fontSheet.offsetX[i] = 0;
        }
        for (int i = 0; i < wrappedLines.length; i++) {
            // Strings 58 and 59 are wrapped with system font widths because the text pages draw
            // them with textFont. All other strings use the bitmap font.
            wrappedLines[i] = wrapText(getString(i), 132, (i < 58));
        }
        System.gc();
        loadSettings();
        noOp();

        try {
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/sprites.pak"));
            menuSprites = new SpriteSheet();
            menuSprites.loadFrames(dis);
            hudSprites = new SpriteSheet();
            hudSprites.loadFrames(dis);
            softkeySprites = new SpriteSheet();
            softkeySprites.loadFrames(dis);
            dis.close();
        } catch (Exception ex) {
        }
        loadSplash();
        splashStartTime = System.currentTimeMillis();
        state = 1;
    }

    public void loadAssets() {
        // The four loadShapeTables calls must stay in this order. Each result is taken from
        // Sprite2's static fields right after its call, and the next call replaces those fields.
        // The four pairs go to the player, Enemy, Npc and the generic anim tables.
        openResource("/anims.pk");

        Sprite2.loadShapeTables();
        player.sequences = Sprite2.shapeTable;
        player.frameData = Sprite2.shapeData;

        Sprite2.loadShapeTables();
        Enemy.frames = Sprite2.shapeTable;
        Enemy.frameBytes = Sprite2.shapeData;
        Sprite2.loadShapeTables();
        Npc.frameTable = Sprite2.shapeTable;
        Npc.frameBytes = Sprite2.shapeData;
        Sprite2.loadShapeTables();
        animOffsets = Sprite2.shapeTable;
        animData = Sprite2.shapeData;
        closeResource();
        player.drawer = new SpriteSheet();
        player.drawer.loadFromResource("/aragorn.dat");
        Enemy.imageSet = new SpriteSheet();
        Enemy.imageSet.loadFromResource("/orc.dat");
        try {
            // /sprites.pak is read again from the start. The first three sheets are reloaded into
            // the existing objects, which advances the stream to the eight object sheets that
            // follow them.
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/sprites.pak"));
            menuSprites.loadFrames(dis);
            hudSprites.loadFrames(dis);
            softkeySprites.loadFrames(dis);
            // The eight object sheets follow the three interface sheets in /sprites.pak.
            for (int i = 0; i <= 7; i++) {
                objectSprites[i] = new SpriteSheet();
                objectSprites[i].loadFrames(dis);
            }
            dis.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the references that loadAssets set, and the level, so that the collector can reclaim
     * the memory before the splash or menu is loaded.
     */
    public void unloadAssets() {
        player.drawer = null;
        Enemy.imageSet = null;
        for (int i = 0; i <= 7; i++) {
            objectSprites[i] = null;
        }
        level = null;
        System.gc();
    }

    /**
     * True if any bit of mask is currently held.
     */
    public static boolean isHeld(int mask) {
        return (keys & mask) != 0;
    }

    /**
     * Synchronized with run, which holds the monitor except while it waits, so input never changes
     * state in the middle of a loop step. Digit key codes 48-56 are the characters '0'-'8'. Other
     * codes fall back to the game action, so arrow keys set the same bits as 2, 4, 6, 8 and 5.
     */
    public synchronized void keyPressed(int keyCode) {
        switch (keyCode) {
            case 48:
                keys |= 0x40;
                break;
            case 56:
                keys |= 2;
                break;
            case 54:
                keys |= 8;
                break;
            case 52:
                keys |= 4;
                break;
            case 50:
                keys |= 1;
                break;
            case 53:
                keys |= 0x10;
                break;
            case -11:
            case -1:
                // During the story scroll, either select key also ends the scroll.
                if (state == 5) {
                    skipRequested = true;
                }
                keys |= 0x80;
                break;
            case -4:
                keys |= 0x100;
                break;
            default:
                switch (getGameAction(keyCode)) {
                    case 6:
                        keys |= 2;
                        break;
                    case 8:
                        keys |= 16;
                        break;
                    case 5:
                        keys |= 8;
                        break;
                    case 2:
                        keys |= 4;
                        break;
                    case 1:
                        keys |= 1;
                        break;
                }
                break;
        }
        // While a menu is open, every key goes to handleInput and none of the screen handling
        // below runs.
        if (menuId != -1) {
            handleInput();
            return;
        }
        // Select during play opens the in-level menu.
        if ((state == 7) && isHeld(128)) {
            sound.play(11);
            openMenu(2);
            return;
        }
        // On the completion screen, any key returns to the main menu.
        if (state == 10) {
            sound.play(0);
            openMenu(0);
            state = 2;
        }
        // Scrolls the text page by 10 px per press. scrollEdge, from the last paint, blocks
        // scrolling below the end (1) or above the top (-1). The 0x100 key closes the page.
        if (state == 3) {
            boolean close = false;
            int scrollSpeed = 10;
            if (isHeld(256)) {
                close = true;
            } else if (isHeld(2) && (scrollEdge != 1)) {
                scrollY += scrollSpeed;
            } else if (isHeld(1) && (scrollEdge != -1)) {
                scrollY -= scrollSpeed;
            }
            if (close) {
                keys = 0;
                sound.play(0);
                openMenu(0);
                state = 2;
            }
        }
        // Same scrolling as the page above. Closing returns to the main menu or to the level,
        // depending on fromMenu.
        if (state == 4) {
            boolean close = false;
            int scrollSpeed = 10;
            if (isHeld(256)) {
                close = true;
            } else if (isHeld(2) && (scrollEdge != 1)) {
                scrollY += scrollSpeed;
            } else if (isHeld(1) && (scrollEdge != -1)) {
                scrollY -= scrollSpeed;
            }
            if (close) {
                keys = 0;
                if (fromMenu) {
                    state = 2;
                    openMenu(0);
                } else {
                    state = 7;
                }
            }
        }
        // Select on the results screen moves to the next level's story. After level 5, stage
        // reaches 6 and the completion screen (state 10) is shown instead.
        if ((state == 8) && isHeld(128)) {
            sound.onTick();
            stage++;
            if (stage == 6) {
                // Finishing the last level in difficulty 1 also unlocks every level in difficulty
                // 0.
                if (difficulty == 1) {
                    normalProgress = 5;
                    saveSettings();
                }
                goToMainMenu();
                // goToMainMenu opens menu 0, so it is closed again here to show the completion
                // text without the overlay.
                menuId = -1;
                notifyScreen(23);
                sound.play(2);
                state = 10;
            } else {
                startLevel(stage);
            }
        }
        // Up switches the story to manual backward scrolling, and down switches it back to
        // automatic.
        if (state == 5) {
            if (scrollDirection == 0) {
                if (isHeld(1)) {
                    scrollDirection = 1;
                }
            } else if (isHeld(2)) {
                scrollDirection = 0;
            }
        }
    }

    /**
     * Clears the bits that keyPressed set. Each constant is the complement of one bit: -3 clears
     * 2, -65 clears 0x40, -129 clears 0x80 and -257 clears 0x100. The select and back bits also
     * clear for extra key codes (-10, -6 and -7) that keyPressed does not set.
     */
    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case 48:
                keys &= -65;
                break;
            case 56:
                keys &= -3;
                break;
            case 54:
                keys &= -9;
                break;
            case 52:
                keys &= -5;
                break;
            case 50:
                keys &= -2;
                break;
            case 53:
                keys &= -17;
                break;
            case -11:
            case -10:
            case -6:
            case -1:
                keys &= -129;
                break;
            case -7:
            case -4:
                keys &= -257;
        }
        // This runs for every key, including digits, so releasing a key that also maps to a game
        // action clears that action's bit too.
        switch (getGameAction(keyCode)) {
            case 6:
                keys &= -3;
                break;
            case 8:
                keys &= -17;
                break;
            case 5:
                keys &= -9;
                break;
            case 2:
                keys &= -5;
                break;
            case 1:
                keys &= -2;
                break;
        }
    }

    /**
     * Moves the menu cursor, with wrap-around from the first entry to the last and back, and
     * triggers the selected entry on fire or select. It also handles the back key for main-menu
     * submenus and for the question screen.
     */
    public void handleInput() {
        if (isHeld(1)) {
            sound.play(12);
            cursor--;
            // Wraps against itemCount, not the row length, so locked levels in menu 1 can't be
            // reached.
            if (cursor < 0) {
                cursor = itemCount - 1;
            }
        }
        if (isHeld(2)) {
            sound.play(12);
            cursor++;
            if (cursor >= itemCount) {
                cursor = 0;
            }
        }
        if (isHeld(16) || isHeld(128)) {
            activateItem();
        }
        // Back from level select or options returns to menu 0 with the cursor on the entry that
        // opened it: index 1 for menu 1 and index 2 for menu 3.
        if ((isHeld(256) && (state == 2)) && ((menuId == 1) || (menuId == 3))) {
            if (menuId == 1) {
                cursor = 1;
            } else {
                cursor = 2;
            }
            openMenu(0);
        }
        // Back on a question: for the quit-game (24) and restart (27) questions it returns to the
        // level; for the other questions it returns to the main menu.
        if (isHeld(256) && (state == 11)) {
            if ((screenId == 24) || (screenId == 27)) {
                menuId = -1;
                state = 7;
            } else {
                state = 2;
            }
        }
    }

    /**
     * Called by the host when the canvas becomes visible again.
     */
    public synchronized void showNotify() {
        onResume();
    }

    /**
     * Restores the music that belongs to the current screen, clears keys, and wakes the run loop.
     * In a level, the paused timer is stopped first and the in-level menu is then opened, so play
     * waits for the player to resume.
     */
    public synchronized void onResume() {
        keys = 0;
        switch (state) {
            case 5:
                sound.play(1);
                break;
            case 8:
            case 2:
            case 4:
                sound.play(0);
                break;
            case 7:
                if (paused) {
                    level.stopTimer();
                }
                openMenu(2);
                break;
            case 3:
                sound.play(2);
                break;
        }
        paused = false;
        notify();
    }

    /**
     * Stops the run loop at its next check, clears held keys and, in a level, starts the timer
     * that onResume later stops.
     */
    public synchronized void pauseGame() {
        paused = true;
        keys = 0;
        sound.onTick();
        if (state == 7) {
            level.startTimer();
        }
    }


    /**
     * Draws one frame for the current state, and for some states also advances it. The splash
     * hands over to the menu, the story scroll moves and hands over to loading, the loading state
     * builds the level, and the results screen saves a new best score.
     */
    public void paint(Graphics graphics) {
        g = graphics;
        g.setFont(textFont);
        // In a level, the screen is not cleared first; the level drawing or menu overlay is
        // painted over the previous frame.
        if (state != 7) {
            g.setColor(0x000000);
            g.fillRect(0, 0, 132, 176);
        }
        switch (state) {
            case 1:
                logoSprite.paint(0, 14, 35, 0);
                // The handover to the main menu happens inside paint, once the logo has been up
                // for 1500 ms.
                if (System.currentTimeMillis() - splashStartTime >= 1500) {
                    goToMainMenu();
                }
                break;

            // Each menu sits at its own height over the background: 75 for the main menu, 82 for
            // level select and 88 for the rest.
            case 2:
                backgroundSprite.paint(0, 0, 0, 0);
                if (menuId == 0) {
                    drawMenu(75, false);
                } else if (menuId == 1) {
                    drawMenu(82, false);
                } else {
                    drawMenu(88, false);
                }
                break;
            case 3:
            case 4: {
                int yOffset = 2;
                // Text pages: state 3 puts its text below the background image and state 4 below a
                // 14 px gap. Each has a title line and then the scrolled text, which ends above
                // the softkey row.
                short softkeyHeight = softkeySprites.frameHeight[1];

                int titleStringIndex, textStringIndex;
                if (state == 3) {
                    backgroundSprite.paint(0, 0, 0, 0);
                    yOffset += backgroundSprite.frameHeight[0];
                    titleStringIndex = 28;
                    textStringIndex = 58;
                } else {
                    titleStringIndex = 29;
                    yOffset += 14;
                    textStringIndex = 59;
                }
                drawCenteredString(titleStringIndex, 0, yOffset);
                yOffset += 14;
                // The text area runs from yOffset down to the softkey row. The returned edge is
                // kept for keyPressed and for the arrows below.
                scrollEdge = drawTextBlock(textStringIndex, scrollY, yOffset, 176 - yOffset - softkeyHeight, false);
                softkeySprites.paint(1, 120, 168, 0);
                // The up arrow (frame 2) shows only when scrolled away from the top, and the down
                // arrow (frame 3) only when more text is below.
                if (scrollEdge != -1) {
                    softkeySprites.paint(2, 55, 176 - softkeyHeight, 0);
                }
                if (scrollEdge != 1) {
                    softkeySprites.paint(3, 63, 176 - softkeyHeight, 0);
                }
            }
            break;

            case 5:
                // Story scroll: the story text is drawn first, and then the background header is
                // painted over its top, so text appears to slide under the header.
                tickCount++;
                drawTextBlock(stage, scrollY, 0, 176, true);
                scrollHeight = wrappedLines[stage].length * 12;
                g.setClip(0, 0, 132, 176);
                // The colour is still black from the clear at the top of paint, so this blanks the
                // header band, 4 px taller than the image.
                g.fillRect(0, 0, 132, backgroundSprite.frameHeight[0] + 4);
                backgroundSprite.paint(0, 0, 0, 0);
                sound.onEvent(0, 100);
                // Automatic mode scrolls 1 px per frame, or 3 with down held. In backward mode, up
                // moves back 2 px per frame, but never above the starting -116.
                if (scrollDirection == 0) {
                    if (isHeld(2)) {
                        scrollY += 2;
                    }
                    scrollY++;
                } else if (isHeld(1)) {
                    scrollY -= 2;
                    if (scrollY < -116) {
                        scrollY = -116;
                    }
                }

                // The story ends 35 px before its last line would scroll away, or at once on skip.
                // For 10 lines, scrollHeight is 120 and the end comes at scrollY 85, which is 201
                // frames after -116 at 1 px per frame, about 8 s at 40 ms per frame.
                if ((scrollY >= scrollHeight - 35) || skipRequested) {
                    g.setColor(0x000000);
                    g.setClip(0, 0, 132, 176);
                    g.fillRect(0, 0, 132, 176);

                    // The loading text (string 6) is drawn in this frame and the heavy
                    // prepareLevel call waits for the next paint, so the text is on screen while
                    // the level loads.
                    state = 6;
                    drawAlignedText(getString(6), 0, 70, 0);
                    backgroundSprite.paint(0, 0, 0, 0);
                    keys = 0;
                    break;
                }
                g.setColor(0x000000);
                g.setClip(0, 0, 132, 176);
                // Clears a 5 px strip at the bottom and draws both arrows there.
                g.fillRect(0, 171, 132, 5);
                softkeySprites.paint(2, 55, 171, 0);
                softkeySprites.paint(3, 63, 171, 0);
                break;


            case 6:
                prepareLevel(stage);
                break;

            case 7:
                if (menuId != -1) {
                    drawMenu(54, true);
                } else {
                    // Updates game logic once per frame unless levelReady is set, and then draws.
                    // Logic is paused while the in-level menu is open, because this branch is
                    // skipped then.
                    if (!levelReady) {
                        level.updateLevel();
                    }
                    level.drawLevel();
                    levelReady = false;
                }
                break;

            case 8: {
                g.setColor(0xf7da3b);
                drawAlignedText(getString(40 + stage), 0, 8, 0);
                drawAlignedText(getString(35), 0, 20, 0);
                drawAlignedText(getString(36), 2, 45, 1);
                // Seconds played, paused time left out. levelEndTime is fixed in showResults, so
                // this stays the same on every frame of the results screen. For example, 125 s is
                // shown as "2 : 05".
                long totalSeconds = (levelEndTime - level.player.startTime - level.pausedTime) / 1000L;
                String timeStr = (totalSeconds / 60L) + " : ";
                long seconds = totalSeconds % 60L;
                if (seconds < 10L) {
                    timeStr = timeStr + "0";
                }
                timeStr = timeStr + seconds;

                drawAlignedText(timeStr, -4, 45, 2);
                int yOffset = 85;
                // The respawn count is shown only in difficulty 0. In difficulty 1 the score rows
                // move up 20 px to fill the gap.
                if (difficulty == 0) {
                    drawAlignedText(getString(37), 2, 65, 1);
                    drawAlignedText("" + level.player.respawns, -4, 65, 2);
                } else {
                    yOffset = 65;
                }

                drawAlignedText(getString(38), 2, yOffset, 1);
                // For example, level 0 (par 77) finished in 100 s with 2 respawns gives 8000 -
                // (1000 + 23 * 100) = 4700. Finishing under par adds 100 per second, and the
                // result is never below 500.
                long score = 8000L - (level.player.respawns * 500 + ((totalSeconds - parTimes[stage]) * 100L));
                if (score < 500L) {
                    score = 500L;
                }
                drawAlignedText("" + score, -4, yOffset, 2);

                drawAlignedText(getString(39), 2, yOffset + 20, 1);
                // The old best is shown on the first frame. It is updated and saved below, and
                // after that the score no longer exceeds it, so it is saved only once.
                drawAlignedText("" + bestScores[stage], -4, yOffset + 20, 2);

                if (score > bestScores[stage]) {
                    bestScores[stage] = (int) score;
                    saveSettings();
                }
                softkeySprites.paint(0, 0, 168, 0);
            }
            break;

            case 10: {
                backgroundSprite.paint(0, 0, 0, 0);
                drawTextBlock(23, 0, 44, 64, false);
                softkeySprites.paint(0, 0, 168, 0);
            }
            break;

            case 11:
                drawTextBlock(screenId, 0, 44, 48, true);
                drawAlignedText(getString(21), 2, 162, 1);
                drawAlignedText(getString(22), 132 - getStringWidth(22) - 2, 162, 1);
                break;
        }
    }

    /**
     * Ends a level: unlocks the next level for the current difficulty, capped at index 5, and
     * saves only if that raised the progress. It then records the end time for the time and score
     * shown in state 8.
     */
    public static void showResults() {
        int progressIndex = stage + 1;
        if (progressIndex > 5) {
            progressIndex = 5;
        }
        if (difficulty == 0) {
            if (progressIndex > normalProgress) {
                normalProgress = progressIndex;
                saveSettings();
            }
        } else if (progressIndex > expertProgress) {
            expertProgress = progressIndex;
            saveSettings();
        }
        keys = 0;
        sound.play(0);
        levelEndTime = System.currentTimeMillis();
        state = 8;
    }

    /**
     * The game thread. It runs until state becomes 0. While paused it waits until onResume
     * notifies it; otherwise it requests a repaint and waits for what remains of the frame period.
     * wait releases the monitor, which lets the synchronized key and resume handlers run between
     * frames.
     */
    public synchronized void run() {
        while (state != 0) {
            if (paused) {
                try {
                    wait();
                } catch (Exception ex) {
                }
            } else {
                long startTime = System.currentTimeMillis();
                // The paint runs on the host's event thread and is not waited for here: that thread
                // also delivers keyPressed, which needs this monitor.
                repaint();
                // The frame period is 40 ms (about 25 fps), or 70 ms while on the main menu.
                int delay = 40;
                if (state == 2) {
                    delay = 70;
                }
                // For example, if 12 ms passed since startTime, the wait is 40 + startTime - now =
                // 28 ms. If the frame period has already passed, it waits 1 ms instead of 0,
                // because wait(0) would block until notified.
                long waitTime = delay + startTime - System.currentTimeMillis();
                if (waitTime <= 0L) {
                    waitTime = 1L;
                }
                try {
                    wait(waitTime);
                } catch (Exception ex) {
                }
                frame++;
            }
        }
        CMIDlet.instance.destroyApp(false);
        CMIDlet.instance.notifyDestroyed();
    }

    public static void noOp() {
    }

    /**
     * Maps a character to a font sheet frame. Upper and lower case share frames 0-25, digits use
     * 26-35, and each character of specialChars uses 36 plus its position. For example, 'c' and
     * 'C' give 2, '7' gives 33 and ',' gives 37. Other characters give -1, which the measuring and
     * drawing code skips.
     */
    public static int charToGlyph(char ch) {
        if ((ch >= 'a') && (ch <= 'z')) {
            return ch - 'a';
        }
        if ((ch >= 'A') && (ch <= 'Z')) {
            return ch - 'A';
        }
        if ((ch >= '0') && (ch <= '9')) {
            return ((ch - '0') + 26);
        }
        for (int i = 0; i < specialChars.length(); i++) {
            if (specialChars.charAt(i) == ch) {
                return 36 + i;
            }
        }
        return -1;
    }

    public static void notifyScreen(int screenId) {
    }

    // Returns -1 when scrolled to the top, 1 when the end is visible, otherwise 0.
    public static int drawTextBlock(int textIndex, int scrollPos, int top, int height, boolean useFont) {
        // If a string has not been wrapped yet, it is wrapped here with width 132. Its source
        // entry is then nulled, so only the wrapped lines remain.
        if (wrappedLines[textIndex] == null) {
            wrappedLines[textIndex] = wrapText(getString(textIndex), 132, useFont);
            currentStrings[textIndex] = null;
        }
        lineCount = wrappedLines[textIndex].length;
        int lineHeight = 0;
        if (useFont) {
            lineHeight = 12;
        } else {
            lineHeight = textFont.getHeight();
        }
        int edge = 0;
        int totalHeight = lineCount * lineHeight;
        // The edge is worked out from scrollPos and the full text height. Any scrollPos of 0 or
        // less counts as the top, even when the whole text fits.
        if (scrollPos <= 0) {
            edge = -1;
        } else if (scrollPos + height >= totalHeight) {
            edge = 1;
        }
        int linesPerScreen = (height + lineHeight - 1) / lineHeight;
        int startLine = scrollPos / lineHeight;
        if (startLine < 0) {
            startLine = 0;
        }
        int endLine = startLine + linesPerScreen;
        if (endLine >= lineCount) {
            endLine = lineCount;
        }
        for (int i = startLine; i < endLine; i++) {

            // The clip limits the text to the band from top to top + height, so lines that are
            // partly scrolled out are cut at its edges.
            g.setClip(0, top, 132, height);
            String line = wrappedLines[textIndex][i];
            if (line.length() != 0) {
                if (useFont) {
                    drawAlignedText(line, 0, top + i * lineHeight - scrollPos, 0);
                } else {
                    g.setColor(0xf7da3b);
                    // System font lines are centred on x 66, the screen's midpoint, in yellow.
                    g.drawString(line, 66, top + i * lineHeight - scrollPos, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }

        return edge;
    }

    /**
     * Draws text in the bitmap font. Alignment 0 centres it on the 132 px screen, 2 aligns it to
     * the right edge, and any other value draws from x 0. dx is then added, so the right-aligned
     * results columns use -4 to keep a margin. As in drawCenteredString, y is moved down 12 px
     * before drawing.
     */
    public static void drawAlignedText(String text, int dx, int y, int alignment) {
        int w = measureText(text, true);
        int x = 0;
        if (alignment == 0) {
            x = ((132 - w) / 2);
        } else if (alignment == 2) {
            x = (132 - w);
        }
        drawText(text, x+dx, y+12, 0);
    }

    public static int getStringWidth(int idx) {
        // A zero entry means the width is not cached yet, so a string that measures 0 px is
        // measured again on every call.
        if (stringWidthCache[idx] == 0) {
            stringWidthCache[idx] = measureText(getString(idx), true);
        }
        return stringWidthCache[idx];
    }

    /**
     * Width in pixels of str. When sprite is true, it adds up the bitmap glyph widths, counts a
     * space or a non-breaking space as 5 px, and counts characters without a glyph as 0. Otherwise
     * it uses textFont.
     */
    public static int measureText(String str, boolean sprite) {
        if (!sprite) {
            return textFont.stringWidth(str);
        }
        int total = 0;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if ((ch == ' ') || (ch == '\u00a0')) {
                total += 5;
            } else {
                int glyph = charToGlyph(ch);
                if (glyph != -1) {
                    total += fontSheet.frameWidth[glyph];
                }
            }
        }
        return total;
    }

    /**
     * Draws str glyph by glyph from x, advancing by each glyph's width and by 5 px for each space.
     * It uses the same rules as measureText, so the measured widths match what is drawn.
     */
    public static void drawText(String str, int x, int y, int alignment) {
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if ((ch == ' ') || (ch == '\u00a0')) {
                x += 5;
            } else {
                int glyph = charToGlyph(ch);
                if (glyph != -1) {
                    fontSheet.paint(glyph, x, y, 0);
                    x += fontSheet.frameWidth[glyph];
                }
            }
        }
    }

    /**
     * Centres string idx on the screen using its cached width, then shifts it by x.
     */
    public static void drawCenteredString(int idx, int x, int y) {
        int w = getStringWidth(idx);
        drawText(getString(idx), ((132 - w) / 2) + x, y + 12, 0);
    }

    public static String getString(int idx) {
        return currentStrings[idx];
    }

    /**
     * Splits str into lines narrower than width, measured with the bitmap font when sprite is true
     * or with textFont otherwise. A line ends at a newline, when the next chunk would not fit, or
     * when the text runs out. Each line is trimmed, so break spaces and newlines are not kept.
     */
    public static String[] wrapText(String str, int width, boolean sprite) {
        // A trailing space makes sure the last word has a break after it. The loops treat the text
        // as finished when start reaches that final space.
        String text = str + ' ';
        Vector lines = new Vector(32, 32);
        String breakChars = "\n ,.!?;:";
        String breakChar = "";
        int breakCharCount = breakChars.length();
        int len = text.length();
        int start = 0;
        while (true) {
            String line = "";
            int lw = 0;
            boolean wrapped;
            do {
                wrapped = false;
                // takes the first break character, in list order, whose chunk still fits on the line
                for (int i = 0; i < breakCharCount; i++) {
                    // Only the first occurrence of each break character after start is tried. A
                    // newline that fits takes the whole stretch up to it at once; otherwise the
                    // next space usually adds one word, so lines grow word by word.
                    int pos = text.indexOf(breakChars.charAt(i), start);
                    if (pos == -1) {
                        continue;
                    }
                    if (pos < len) {
                        // The chunk includes the break character and any dots right after it, so
                        // an ellipsis such as "..." stays on the same line.
                        for (pos++; (pos < len) && (text.charAt(pos) == '.'); pos++);
                    }
                    int lw2 = measureText(text.substring(start, pos), sprite);
                    // Each line stays strictly under width. The chunk that reaches width is left
                    // for the next line.
                    if (lw + lw2 >= width) {
                        continue;
                    }
                    wrapped = true;
                    line = line + text.substring(start, pos);
                    lw += lw2;
                    start = pos;
                    break;
                }
                // a word longer than the line is cut where it stops fitting
                if (!wrapped && (lw == 0) && (start < len - 1)) {
                    int pos;
                    // Extends the cut one character at a time until the piece reaches width, then
                    // steps back one, so the cut piece is just under width.
                    for (pos = start + 1; measureText(text.substring(start, pos), sprite) < width; pos++);
                    pos--;
                    line = line + text.substring(start, pos);
                    start = pos;
                }
            } while (wrapped && (start != len - 1) && !line.endsWith("\n"));
            lines.addElement(line.trim());
            if (start >= len - 1) {
                break;
            }
        }

        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
    /**
     * Stream shared by openResource, closeResource and the read helpers below, so only one
     * resource can be read through them at a time.
     */
    public static InputStream resourceStream;

    public static void openResource(String path) {
        // The paths used start with '/', so they resolve from the root of the application's
        // resources, whatever class is used to look them up.
        resourceStream = path.getClass().getResourceAsStream(path);
    }

    public static void closeResource() {
        try {
            resourceStream.close();
        } catch (Exception ex) {
        }
        resourceStream = null;
    }

    public static short readShort() {
        try {
            // Little-endian: Java evaluates the two reads left to right, so the first byte is the
            // low one. For example, bytes 0x34 then 0x12 give 0x1234. At end of stream, read
            // returns -1, which the mask turns into 0xff, not into an exception.
            return (short) ((resourceStream.read() & 0xff) + ((resourceStream.read() & 0xff) << 8));
        } catch (Exception ex) {
            return 0;
        }
    }

    public static byte readByte() {
        try {
            return (byte) (resourceStream.read() & 0xff);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * DataInputStream adds no buffering, so wrapping the shared stream on each call keeps its
     * position in step with the other helpers. readFully fills the whole buffer; if it fails
     * partway, the error is ignored and the rest of the buffer stays as it was.
     */
    public static void readBytes(byte[] buffer) {
        try {
            new DataInputStream(resourceStream).readFully(buffer);
        } catch (Exception ex) {
        }
    }

    /**
     * Reads four bytes, low byte first. The fourth read is shifted to the top byte, so it becomes
     * the sign bit of the result.
     */
    public static int readInt() {
        int i = 0;
        try {
            int b0 = resourceStream.read() & 0xff;
            int b1 = resourceStream.read() & 0xff;
            int b2 = resourceStream.read() & 0xff;
            i = (resourceStream.read() & 0xff) << 24 | b2 << 16 | b1 << 8 | b0;
        } catch (Exception ex) {
        }
        return i;
    }

    // Record layout: progress (2 bytes), sound, vibration, difficulty, then six little-endian best scores.
    public static void loadSettings() {
        try {
            RecordStore rs = RecordStore.openRecordStore("lotr-conf", true);
            RecordEnumeration res = rs.enumerateRecords(null, null, false);
            // Only the first record is read. If the store is new and empty, the defaults in the
            // field initialisers stay.
            if (res.hasNextElement()) {
                int recordId = res.nextRecordId();
                try {
                    byte[] data = rs.getRecord(recordId);
                    normalProgress = data[0];
                    expertProgress = data[1];
                    sound.enabled = data[2] == 1;
                    vibrationOn = data[3] == 1;
                    difficulty = data[4];
                    for (int i = 0; i < 6; i++) {
                        // Each score is rebuilt from its low and high bytes. For example, bytes
                        // 0x10 then 0x27 give 0x2710, which is 10000. If the record is shorter
                        // than 17 bytes, the read fails partway and the values already set are
                        // kept.
                        bestScores[i] = ((data[5 + i * 2 + 1] & 0xff) << 8) + (data[5 + i * 2] & 0xff);
                    }
                    rs.closeRecordStore();
                } catch (Exception ex) {
                }
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Replaces the whole store with a single fresh 17-byte record, so loadSettings finds exactly
     * one record. Deleting first means a store that does not exist yet is no obstacle, and any
     * write failure is ignored.
     */
    public static void saveSettings() {
        try {
            RecordStore.deleteRecordStore("lotr-conf");
        } catch (Exception ex) {
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("lotr-conf", true);
            byte[] data = new byte[17];
            data[0] = (byte) normalProgress;
            data[1] = (byte) expertProgress;
            data[2] = (byte) (sound.enabled ? 1 : 0);
            data[3] = (byte) (vibrationOn ? 1 : 0);
            data[4] = (byte) difficulty;
            for (int i = 0; i < 6; i++) {
                data[5 + i * 2] = (byte) (bestScores[i] & 0xff);
                // Only the low 16 bits of each score are stored, high byte second, matching the
                // layout loadSettings reads.
                data[5 + i * 2 + 1] = (byte) (bestScores[i] >> 8);
            }
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }
    /**
     * Bitmap font width of each string, indexed like currentStrings. A 0 means it has not been
     * measured yet.
     */
    private static int[] stringWidthCache;
    /**
     * The language table chosen in the constructor. drawTextBlock may null an entry after caching
     * its wrapped lines.
     */
    public static String[] currentStrings;
    /**
     * Wrapped lines for each string, filled for every index by loadSprites and otherwise filled on
     * first draw by drawTextBlock.
     */
    private static String[][] wrappedLines;
    /**
     * Line count of the block drawn most recently by drawTextBlock.
     */
    public static int lineCount;
    /**
     * Characters drawn with glyphs 36 and up, in the order of their frames in the font sheet.
     * Changing the order here changes which glyph each character gets.
     */
    public static String specialChars = ".,!?:-'\u00a1\u00bf\u00ca\u00df\u00e0\u00e1\u00e2\u00e4\u00e8\u00e9\u00ec\u00ed\u00ee\u00f1\u00f2\u00f3\u00f6\u00f9\u00fa\u00fb\u00fc()_\u00ea\u00c1\u00da";
    public static int[] charWidths = new int[70];
    /**
     * Menu rows: 0 main menu, 1 level select, 2 in-level, 3 options. Each value is a string index
     * that serves both as the label and as the action code in activateItem. openMenu and
     * activateItem rewrite the toggle entries in place.
     */
    public int menuItems[][] = {
        {7, 8, 19, 17, 15, 16},
        {40, 41, 42, 43, 44, 45},
        {34, 11, 13, 17, 33, 18},
        {9, 11, 13, 20}
    };
    /**
     * Index into menuItems of the open overlay, or -1 when no menu is shown. keyPressed and paint
     * state 7 use -1 to tell play from the menu.
     */
    public int menuId = -1;
    public int cursor;
    /**
     * Number of entries reachable in the open menu. For level select it can be fewer than the row
     * length.
     */
    public int itemCount;
    public static SpriteSheet fontSheet;
    /**
     * Result of the last drawTextBlock call on a text page: -1 at the top, 1 at the end, 0 in
     * between. keyPressed checks it before scrolling.
     */
    public int scrollEdge = 0;
    public static Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * String index of the question on the state 11 screen (24-27). The same value decides what
     * activateItem and the back key do with it.
     */
    public int screenId;
    /**
     * One table per language, all in the same index order: 0-5 level stories, 6 loading, 7-20 and
     * 28-34 menu labels and page titles, 21-22 yes and no, 23 completion, 24-27 questions, 35-39
     * results labels, 40-45 level names, 46-57 short tips, 58-59 the two text pages. The
     * constructor's idx picks a table by its position.
     */
    public static final String[][] stringTables = {
        //English
        {
            "The world is changed. Much that once was is lost. The Dark Lord Sauron has returned and is planning to reclaim The One Ring. Begin your quest as Aragorn, son of Arathorn, to reunite the lands of Middle-Earth.",
            "There are older and fouler things than Orcs in the deep places of the world. Navigate the mines of Moria to reach Rohan. Beware the creatures that lurk in the shadows of the ancient Dwarven halls.",
            "We have barred the gates. The ground shakes with the drums in the deep. Balin's tomb has become overrun with orcs. Traverse the treacherous tomb to discover an exit and continue the journey toward Rohan.",
            "Do not trust to hope for it has forsaken these lands. You agree to travel to Helm's Deep with King Theoden to make a stand against the dark army. Secure the ramparts against the orc forces besieging the mountain fortress.",
            "This night the land will be stained with the blood of Rohan. There will be no dawn for men. Sauron's forces have breached the outer walls of Helm's Deep. Defend the people of Rohan against the orc hordes.",
            "Prepare for battle. Send these foul beasts into the abyss. The final battle for Middle-Earth has begun. Protect the Gondorian city of Minas Tirith and fulfill your destiny to become the One True King.",
            "Loading",
            "New Game",
            "Continue",
            "Difficulty: Normal",
            "Difficulty: Expert",
            "Sound: On",
            "Sound: Off",
            "Vibration: On",
            "Vibration: Off",
            "About",
            "Exit",
            "Help",
            "Restart",
            "Options",
            "Erase HighScores",
            "Yes",
            "No",
            "Congratulations!\nYou finished the game!",
            "Are you sure you want to quit your game in progress?",
            "Do you want to exit?",
            "Do you want to reset all the highscores ?",
            "Do you want to restart?",
            "About",
            "Help",
            "More Games",
            "Continue",
            "Options",
            "Main Menu",
            "Resume",
            "Completed",
            "Time",
            "Respawns",
            "Score",
            "Best Score",
            "Prologue",
            "Moria gate",
            "Mines of Moria",
            "Helm's Deep",
            "King's Hall",
            "Minas Tirith",
            "Press 4 or 6 to move.",
            "Press and quickly release a move key to make a small step. Hold it to start running.",
            "Press 2 to jump.",
            "Press 8 to climb down and 2 to climb up.",
            "Destroy barrels by clicking 5.",
            "Potions found in barrels replenish life or elf cloak.",
            "Some barrels burst into flames.",
            "Jump, then press 8 to duck the arrows. When ducking, attack by presing 5.",
            "Fire and boulders also kill orcs.",
            "Press 0 to hide. It has limited use.",
            "Press 2 to activate a lever.",
            "Even if you die and respawn, activated gates will remain open.",
            "Customer Service:\nhelp@brightleaf.example\n\nPublished by:\nBrightleaf Studio Co.\n\nCODE & MANAGEMENT:\nAlex Morrow\n\nGRAPHICS:\nBen Hale\n\nGAME DESIGN:\nCarl Dunn\n\n(c) MMIV New Line Productions, Inc. All Rights Reserved. The Lord of the Rings and the names of the characters, items, events and places therein are trademarks of The Saul Zaentz Company d/b/a Tolkien Enterprises under license to New Line Productions, Inc. Game Technology  Brightleaf Studio Co. 2004. All Rights Reserved. Published by Brightleaf Studio Co. Brightleaf, Brightleaf Studio and the bubbles logo are registered trademarks of Brightleaf Studio Co.",
            "Press 4, 6, Left, Right to move.\nPress 5 to attack.\nPress 0 to hide.\nDisappearing uses green potions.\nPress 2, Up Arrow to jump, or activate levers.\nPress 8, Down Arrow to duck.\nLeft softkey opens the ingame menu.\nOn expert mode, orcs are twice as fast and there are no checkpoints.\nGates won't remain open when you die.\nThe player can have a maximum of 2 elf cloaks."
        },
        //German
        {
            "Die Welt ist im Wandel. Viel,  was fr\u00fcher war, ist heut' nicht mehr. Der Dunkle Herrscher Sauron ist zur\u00fcckgekehrt und begehrt den Einen Ring. Starte als Aragorn, Sohn des Arathorn, und k\u00e4mpfe f\u00fcr Mittelerde.",
            "In den Tiefen der Erde hausen Wesen, \u00e4lter und \u00fcbler noch als Orks. Suche den Weg durch die Minen von Moria nach Rohan. H\u00fcte dich vor den Kreaturen, die im Dunkel der  alten Zwergenhallen lauern.",
            "Das Tor ist versperrt. Das Trommeln in der Tiefe l\u00e4sst den Erdboden zittern. Scharen von Orks sind in Balins Grab eingefallen. Durchstreife das t\u00fcckische Grab nach einem Ausgang und setze deine Reise nach Rohan fort.",
            "Die Hoffnung hat diesen trostlosen Ort l\u00e4ngst verlassen. Du willigst ein, mit K\u00f6nig Th\u00e9oden nach Helms Klamm zu ziehen, um gegen das dunkle Heer zu k\u00e4mpfen. Sichere die W\u00e4lle gegen das Heer der Orks, das die Bergfestung belagert.",
            "Heute Nacht wird das Land befleckt mit dem Blut Rohans. Es gibt kein Morgen f\u00fcr die Menschen. Saurons Heer hat die Au\u00dfenmauern von Helms Klamm durchbrochen. Verteidige  das Volk von Rohan gegen das Heer der Orks.",
            "R\u00fcste dich zum Kampf. Wirf diese Kreaturen in den Abgrund. Die letzte Schlacht um Mittelerde hat begonnen. Verteidige Minas Tirith, Gondors Hauptstadt. Erf\u00fclle deine Bestimmung u. werde der eine, rechtm\u00e4\u00dfige K\u00f6nig.",
            "Wird geladen . . .",
            "Neues Spiel",
            "Weiter",
            "Level: Normal",
            "Level: Experte",
            "Ton: Ein",
            "Ton: Aus",
            "Vibration: Ein",
            "Vibration: Aus",
            "Info",
            "Beenden",
            "Hilfe",
            "Neustart",
            "Optionen",
            "Highscores l\u00f6schen",
            "Ja",
            "Nein",
            "Gl\u00fcckwunsch!\nDu hast es geschafft!",
            "Bist du sicher, dass du das Spiel abbrechen m\u00f6chtest?",
            "M\u00f6chtest du das Spiel beenden?",
            "M\u00f6chtest du alle Highscores zur\u00fccksetzen?",
            "M\u00f6chtest du neu starten?",
            "Info",
            "Hilfe",
            "More Games",
            "Weiter",
            "Optionen",
            "Hauptmen\u00fc",
            "Fortfahren",
            "Abgeschlossen",
            "Zeit",
            "Leben",
            "Punkte",
            "Highscore",
            "Prolog",
            "Tor nach Moria",
            "Minen von Moria",
            "Helms Klamm",
            "Halle der K\u00f6nige",
            "Minas Tirith",
            "Taste 4 oder 6: Bewegen",
            "F\u00fcr kleine Schritte Bewegungstasten kurz dr\u00fccken. Zum Laufen gedr\u00fcckt halten.",
            "Taste 2: Springen",
            "Taste 8: Nach unten\n Taste 2: Nach oben",
            "Taste 5: F\u00e4sser zerst\u00f6ren",
            "Zaubertrank in F\u00e4ssern verleiht neues Leben od. Elbenumhang.",
            "Einige F\u00e4sser gehen in Flammen auf.",
            "Spring, dann weiche mit Taste 8 den Pfeilen aus. Dabei kannst du mit Taste 5 angreifen.",
            "Auch Feuer und Steine t\u00f6ten Orks.",
            "Taste 0: Verstecken Einsatz begrenzt",
            "Taste 2: Hebel aktivieren",
            "Auch wenn du stirbst und zur\u00fcckkehrst, bleiben die Tore offen.",
            "Kundendienst:\nhelp@brightleaf.example\n\nPublisher:\nBrightleaf Studio Co.\n\nCODE & MANAGEMENT:\nAlex Morrow\n\nGRAFIKEN:\nBen Hale\n\nSPIELENTWURF:\nCarl Dunn\n\n(c) MMIV New Line Productions, Inc. Alle Rechte vorbehalten. Der Herr der Ringe und die Namen der Personen, Gegenst\u00e4nde, Ereignisse und Orte sind Marken von The Saul Zaentz Company d/b/a Tolkien Enterprises, die unter Lizenz von New Line Productions, Inc. Game Technology  Brightleaf Studio Co. 2004. verwendet werden. Alle Rechte vorbehalten. Ver\u00f6ffentlicht von Brightleaf Studio Co. Brightleaf, Brightleaf Studio und das Bubbles-Logo sind eingetragene Marken von Brightleaf Studio Co.",
            "Taste 4: Nach links\nTaste 6: Nach rechts\nTaste 5: Angreifen\nTaste 0: Verstecken\nVerschwinden braucht den gr\u00fcnen Trank auf.\nTaste 2, Aufw\u00e4rtspfeil: Springen od. Hebel aktivieren\nTaste 8, Abw\u00e4rtspfeil: Ausweichen\nLinke Bildschirmtaste: Spielmen\u00fc \u00f6ffnen\nDer Expertenmodus hat doppelt so schnelle Orks u.\nkeine Checkpoints. Mit deinem Tod schlie\u00dfen sich die Tore.\nDer Spieler kann max. 2 Elbenumh\u00e4nge haben.\n"
        },
        //Spanish
        {
            "El mundo ha cambiado. Gran parte de lo que fue se ha perdido.\nSauron, el Se\u00f1or Oscuro, ha vuelto y piensa recuperar el Anillo \u00danico.\nInicia tu b\u00fasqueda como Aragorn, hijo de Arathorn, para reunificar los reinos de la Tierra Media.",
            "Hay criaturas m\u00e1s viejas y repugnantes que los orcos en las profundidades del mundo. Recorre las minas de Moria para llegar a Rohan.\nCuidado con las criaturas que acechan en las antiguas estancias de los enanos.",
            "Hemos bloqueado las puertas. El suelo tiembla por los tambores de las profundidades.\nLos orcos han invadido la tumba de Balin. Atraviesa la tumba traicionera para descubrir una salida y seguir tu camino hacia Rohan.",
            "La esperanza no \tte salvar\u00e1: ha abandonado estas tierras. Aceptas viajar al Abismo de Helm con el rey Th\u00e9oden para luchar contra el ej\u00e9rcito oscuro. Protege las murallas de las fuerzas de los orcos que asedian la fortaleza de la monta\u00f1a.",
            "Esta noche la tierra se te\u00f1ir\u00e1 con la sangre de Rohan. El sol no volver\u00e1 a salir para los hombres. Las fuerzas de Sauron han franqueado los muros exteriores del Abismo de Helm. Defiende al pueblo de Rohan de las hordas de orcos.",
            "Prep\u00e1rate para la batalla. Env\u00eda a estas bestias despreciables al abismo. La batalla final de la Tierra Media ha mpezado. Protege la ciudad de Minas Tirith de Gondor y cumple con tu destino convirti\u00e9ndote en el \u00fanico rey.",
            "Cargando",
            "Partida nueva",
            "Continuar",
            "Dificultad: Normal",
            "Dificultad: Experto",
            "Sonido: On",
            "Sonido: Off",
            "Vibraci\u00f3n: On",
            "Vibraci\u00f3n: Off",
            "Info",
            "Salir",
            "Ayuda",
            "Reiniciar",
            "Opciones",
            "Borrar r\u00e9cords",
            "S\u00ed",
            "No",
            "\u00a1Felicidades!\n\u00a1Has completado el juego!",
            "\u00bfSeguro que quieres salir de la partida?",
            "\u00bfQuieres salir?",
            "\u00bfQuieres restablecer todos los r\u00e9cords?",
            "\u00bfQuieres reiniciar?",
            "Info",
            "Ayuda",
            "- M\u00c1S JUEGOS -",
            "Continuar",
            "Opciones",
            "Men\u00fa principal",
            "Reanudar",
            "Completado",
            "Tiempo",
            "Vidas",
            "Puntuaci\u00f3n",
            "Mejor punt.",
            "Pr\u00f3logo",
            "Puertas de Moria",
            "Minas de Moria",
            "Abismo de Helm",
            "Sala del Trono",
            "Minas Tirith",
            "Pulsa 4 o 6 para moverte.",
            "Pulsa r\u00e1pidamente una tecla de movimiento para dar un paso corto. Mantenla pulsada para correr.",
            "Pulsa 2 para saltar.",
            "Pulsa 8 para bajar y 2 para trepar.",
            "Pulsa 5 para destruir barriles",
            "Las p\u00f3cimas de los barriles llenan la vida o la capa \u00e9lfica.",
            "Algunos barriles estallan.",
            "Salta y pulsa 8 para esquivar las flechas. Al esquivar, pulsa 5 para atacar.",
            "El fuego y las piedras tambi\u00e9n matan a los orcos.",
            "Pulsa 0 para esconderte. Uso limitado.",
            "Pulsa 2 para activar una palanca.",
            "Aunque mueras y luego resucites, las puertas activas permanecer\u00e1n abiertas.",
            "Atenci\u00f3n al cliente:\nhelp@brightleaf.example\n\nPublicado por:\nBrightleaf Studio Co.\n\nC\u00d3DIGO Y GESTI\u00d3N:\nAlex Morrow\n\nGR\u00c1FICOS:\nBen Hale\n\nDISE\u00d1O DEL JUEGO:\nCarl Dunn\n\n(c) MMIV New Line Productions, Inc. Reservados todos los derechos. \"El Se\u00f1or de los Anillos\" y los nombres de personajes, objetos, hechos y lugares del presente producto son marcas comerciales de The Saul Zaentz Company d/b/a Tolkien Enterprises usadas con licencia por New Line Productions, Inc. Game Technology (c) Brightleaf Studio Co. 2004. Reservados todos los derechos. Publicado por Brightleaf Studio Co. Brightleaf, Brightleaf Studio y el logotipo de las burbujas son marcas comerciales registradas de Brightleaf Studio Co.",
            "Pulsa 4, 6, izquierda, derecha para moverte.\nPulsa 5 para atacar.\nPulsa 0 para esconderte.\nLas p\u00f3cimas verdes sirven para desaparecer.\nPulsa 2, flecha arriba para saltar o activar palancas.\nPulsa 8, flecha abajo para agacharte.\nLa tecla izquierda abre el men\u00fa del juego.\nEn modo experto, los orcos son el doble de r\u00e1pidos y no hay puntos de control. Las puertas se cierran cuando mueres. El jugador puede tener un m\u00e1ximo de 2 capas \u00e9lficas.\n"
        },
        //French
        {
            "Le monde a chang\u00e9. Presque tout ce qui existait est perdu. Sauron, Seigneur des t\u00e9n\u00e8bres, est de retour et pense r\u00e9cup\u00e9rer l'Anneau Unique. Initiez votre qu\u00eate comme Aragorn, fils d'Arathorn, pour r\u00e9unifier la Terre du Milieu.",
            "Il y a des choses plus vieilles et hideuses que les orques dans les profondeurs du monde. Parcourez les mines de la Moria pour atteindre Rohan. Attention aux cr\u00e9atures tapies dans l'ombre des anciens manoirs des Nains.",
            "Nous avons bloqu\u00e9 les portes. Le sol tremble sous les tambours des profondeurs. Le tombeau de Balin est envahi d'orques. Franchissez le tombeau tra\u00eetre pour trouver la sortie et continuez le voyage vers Rohan.",
            "L'espoir ne vous sauvera pas, il a abandonn\u00e9 ces terres. Vous avez accept\u00e9 d'aller au Gouffre de Helm avec le roi Th\u00e9oden pour lutter contre l'arm\u00e9e des t\u00e9n\u00e8bres. Prot\u00e9gez les remparts contre les orques assi\u00e9geant la forteresse.",
            "Cette nuit, le sang de Rohan coulera sur cette terre. Les hommes ne verront pas l'aube. Les forces de Sauron ont franchi les limites du Gouffre de Helm. Prot\u00e9gez le peuple de Rohan contre les hordes d'orques.",
            "Le combat est proche. Envoyez ces b\u00eates hideuses au fond de l'ab\u00eeme. La bataille finale pour la Terre du Milieu a commenc\u00e9. Prot\u00e9gez la de Minas Tirith et devenez le Roi, l'Unique, pour accomplir votre destin.",
            "Chargmt",
            "Nouv. partie",
            "Continuer",
            "Difficult\u00e9 Moyen",
            "Difficult\u00e9 Expert",
            "Son On",
            "Son Off",
            "Vibreur On",
            "Vibreur Off",
            "Infos",
            "Quit.",
            "Aide",
            "Reprise",
            "Options",
            "Effacer scores",
            "Oui",
            "Non",
            "F\u00e9licitations !\nPartie termin\u00e9e",
            "\u00cates-vous s\u00fbr de vouloir quitter la partie en cours ?",
            "Voulez-vous quitter ?",
            "Voulez-vous r\u00e9initialiser tous les scores ?",
            "Voulez-vous reprendre ?",
            "Infos",
            "Aide",
            "Autres Jeux",
            "Continuer",
            "Options",
            "Menu princ.",
            "Retour",
            "Termin\u00e9",
            "Temps",
            "Ressusc.",
            "Score",
            "Meill. score",
            "Prologue",
            "Porte Moria",
            "Mines de Moria",
            "Gouffre Helm",
            "Ch\u00e2teau du roi",
            "Minas Tirith",
            "D\u00e9pl : 4 ou 6.",
            "Pour faire un petit pas, appuyez et rel\u00e2chez vite une touche de d\u00e9plac. Pour courir, ne rel\u00e2chez pas.",
            "Saut : pressez 2.",
            "Pour descendre, pressez 8 et pour monter, 2.",
            "Pour d\u00e9truire des tonneaux, pressez 5.",
            "Potions trouv\u00e9es reg\u00e9n\u00e9rant la vie ou manteau elfique.",
            "Certains tonneaux peuvent s'enflammer.",
            "Sautez et pressez 8 : (\u00e9vite les fl\u00e8ches). Pour esquiver et attaquer, 5.",
            "Feu et pierres tuent aussi les orques.",
            "Se cacher, pressez 0. Utilisation limit\u00e9e.",
            "Pour actionner un levier, pressez 2.",
            "Si vous mourez et ressuscitez, les portes activ\u00e9es resteront ouvertes.",
            "SAV :\nhelp@brightleaf.example\n\n\u00c9diteur :\nBrightleaf Studio Co.\n\nCODE ET GESTION :\nAlex Morrow\n\nR\u00c9ALISATION GRAPHIQUE :\nBen Hale\n\nCONCEPTION DU JEU :\nCarl Dunn\n\n(c) MMIV New Line Productions, Inc. Tous droits r\u00e9serv\u00e9s. Le Seigneur des Anneaux ainsi que le nom des personnages, les \u00e9v\u00e9nements, les \u00e9l\u00e9ments et lieux ci-inclus sont des marques de The Saul Zaentz Company d/b/a Tolkien Enterprises exploit\u00e9es sous licence par New Line Productions, Inc. Game Technology  Brightleaf Studio Co. 2004. Tous droits r\u00e9serv\u00e9s.\u00c9diteur : Brightleaf Studio Co. Brightleaf, Brightleaf Studio et le logo en forme de bulles sont des marques de Brightleaf Studio Co.",
            "D\u00e9pl. droit/gche, 4 et 6.\nAttaque, pressez 5.\nSe cacher, pressez 0.\nPotions vertes pour dispara\u00eetre.\nSauter ou activer les leviers, pressez 2, fl\u00e8che vers le haut.\nEsquiver, pressez 8 fl\u00e8che vers le bas.\nLa touche gauche ouvre le menu de part.\nMode Expert : orques 2 fois plus rapides. Pas de points de contr\u00f4le.\nLes portes ne restent pas ouvertes si vous mourez.\nLe joueur peut avoir un maximum de 2 manteaux elfiques."
        },
        //Italian
        {
            "Il mondo \u00e8 cambiato. Molto di ci\u00f2 che era si \u00e8 perduto. Sauron, il Signore Tenebroso, \u00e8 tornato per riconquistare l'Unico Anello. Tu sarai Aragorn figlio di Arathorn e dovrai riunificare le popolazioni della Terra di Mezzo.",
            "Esistono esseri pi\u00f9 antichi e terribili degli Orchetti nelle viscere della terra. Attraversa le Miniere di Moria per raggiungere Rohan. Fai attenzione alle creature che infestano le antiche dimore dei Nani.",
            "Le porte sono bloccate. La terra trema al rullo dei tamburi nell'oscurit\u00e0. La tomba di Balin \u00e8 in mano agli Orchetti. Attraversa l'insidioso sepolcro per uscire e proseguire il viaggio verso Rohan.",
            "Non aggrapparti alla speranza ormai dimenticata in queste terre. Accetti di recarti al Fosso di Helm con Re Theoden per combattere contro l'esercito delle tenebre. Proteggi i bastioni dagli Orchetti che assediano la fortezza sulla montagna!",
            "Con il buio la terra verr\u00e0 macchiata dal sangue di Rohan. Molti non arriveranno a vedere l'alba. Le forze di Sauron hanno aperto una breccia nelle mura del Fosso di Helm. Difendi il popolo di Rohan dalle orde di Orchetti.",
            "Preparati a combattere. Spingi queste bestie ripugnanti nell'abisso. La battaglia finale per la Terra di Mezzo \u00e8 cominciata. Proteggi la citt\u00e0 di Minas Tirith perch\u00e9 si compia la profezia e tu possa diventare il Re dei reami uniti.",
            "Caricamento in corso",
            "Nuova partita",
            "Continua",
            "Modalit\u00e0: Normale",
            "Modalit\u00e0: Esperto",
            "Audio: On",
            "Audio: Off",
            "Vibrazione: On",
            "Vibrazione: Off",
            "Info",
            "Esci",
            "Guida",
            "Riprendi",
            "Opzioni",
            "Cancella record",
            "S\u00ec",
            "No",
            "Complimenti!\nHai completato il gioco.",
            "Terminare la partita in corso?",
            "Uscire?",
            "Azzerare tutti i record?",
            "Riprendere la partita?",
            "Info",
            "Guida",
            "Altri Giochi",
            "Continua",
            "Opzioni",
            "Menu principale",
            "Indietro",
            "Completato",
            "Tempo imp.",
            "Vite",
            "Punteggio",
            "Record",
            "Prologo",
            "Porte di Moria",
            "Miniere di Moria",
            "Fosso di Helm",
            "Sala del trono",
            "Minas Tirith",
            "Premi 4 o 6 per spostarti.",
            "Premi e rilascia rapidamente uno dei tasti per camminare. Tienilo premuto per correre.",
            "Premi 2 per saltare.",
            "Premi 2 per andare su e 8 per tornare gi\u00f9.",
            "Premi 5 per distruggere le botti.",
            "Le pozioni nelle botti danno energia o mantelli elfici.",
            "Alcune botti esplodono.",
            "Salta e premi 8 per schivare le frecce. Mentre ti pieghi puoi attaccare premendo 5.",
            "Il fuoco e i macigni uccidono anche gli Orchetti.",
            "Premi 0 per nasconderti. L'utilizzo della funzione \u00e8 limitato.",
            "Premi 2 per attivare una leva.",
            "Le porte rimarranno aperte anche se muori e risusciti.",
            "Servizio clienti:\nhelp@brightleaf.example\n\nPubblic. da:\nBrightleaf Studio Co.\n\nCODICE E GESTIONE:\nAlex Morrow\n\nGRAFICA:\nBen Hale\n\nDESIGN GIOCO:\nCarl Dunn\n\n(c) MMIV New Line Productions, Inc. Tutti i diritti riservati. Il Signore degli Anelli e i relativi nomi di personaggi, oggetti ed eventi sono marchi di The Saul Zaentz Company d/b/a Tolkien Enterprises, concessi in licenza dalla New Line Productions, Inc. Game Technology Brightleaf Studio Co. 2004. Tutti i diritti riservati. Pubblicato da Brightleaf Studio Co. Brightleaf, Brightleaf Studio e il logo a bolla sono marchi di Brightleaf Studio Co.",
            "Premi 4, 6 e freccia destra/sinistra per spostarti.\nPremi 5 per attaccare.\nPremi 0 per nasconderti.\nLe pozioni verdi consentono di scomparire.\nPremi 2 o freccia Su per saltare o attivare le leve.\nPremi 8 o freccia Gi\u00f9 per piegarti.\nPer aprire il menu del gioco utilizza il tasto freccia Sinistra.\nIn modalit\u00e0 Esperto, gli Orchetti si muovono a doppia velocit\u00e0 e non ci sono posti di controllo.\nQuando muori le porte non rimarranno aperte.\nPuoi accumulare un massimo di 2 mantelli elfici."
        }
    };
}
