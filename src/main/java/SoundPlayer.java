/*
 * Loads every sound clip from one resource into memory and plays one clip at a time through MMAPI
 * players. A fresh player is built for each start and closed on stop; the first three clips loop
 * and the rest play once. currentIndex tracks the clip that is playing, or -1 when none is.
 * vibrate acts only while LotrCanvas.vibrationOn is set.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundPlayer {
    private MIDlet midlet;
    private final int level;
    private Player[] players;
    private byte[][] soundData;
    private int currentIndex = -1;
    private String soundType;
    public boolean enabled;

    public SoundPlayer(MIDlet midlet, int sndType) {
        enabled = true;
        this.level = sndType;
        this.midlet = midlet;
        loadSounds();
    }

    public void vibrate() {
        if (LotrCanvas.vibrationOn) {
            Display.getDisplay(midlet).vibrate(200);
        }
    }

    public void onTick() {
    }

    public void onEvent(int eventType, int param) {
    }

    public void play(int soundNumber) {
        if (!enabled || soundNumber < 0 || soundNumber >= players.length) {
            return;
        }
        // Repeating the current clip restarts a one-shot player (index 3 and up) but leaves a
        // looping track running untouched.
        if (soundNumber == currentIndex) {
            if (soundNumber >= 3) {
                try {
                    players[soundNumber].start();
                } catch (Exception e) {
                }
            }
            return;
        }
        // A different clip first stops and releases the current one before its own player is
        // built.
        if (currentIndex != -1) {
            stopSound(currentIndex);
        }
        currentIndex = soundNumber;
        startPlayer();
    }

    private void startPlayer() {
        try {
            players[currentIndex] = createPlayer(soundData[currentIndex]);
            // The first three sounds are looping tracks
            if (currentIndex < 3) {
                players[currentIndex].setLoopCount(-1);
            }
            players[currentIndex].start();
        } catch (Exception e) {
        }
    }

    public void stopCurrent() {
        stopSound(currentIndex);
    }

    public void stopSound(int soundNumber) {
        if (soundNumber < 0 || soundNumber >= players.length) {
            return;
        }
        try {
            players[soundNumber].stop();
            // The next start builds a new player, so this one is released.
            players[soundNumber].close();
            // Clearing currentIndex makes the next play of the same clip build a new player
            // instead of reusing the closed one.
            currentIndex = -1;
        } catch (Exception e) {
        }
    }

    // Format: count (byte), content type (UTF), then per sound a length (short) and its bytes.
    public void loadSounds() {
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(getClass().getResourceAsStream("/sound.dat"));
            // The count is a signed byte and each length a signed short, so there are at most 127
            // clips of up to 32767 bytes each. All of them stay in memory for this object's
            // lifetime.
            players = new Player[stream.readByte()];
            soundData = new byte[players.length][];
            soundType = stream.readUTF();
            for (int i = 0; i < players.length; i++) {
                byte[] soundBytes = new byte[stream.readShort()];
                stream.readFully(soundBytes);
                soundData[i] = soundBytes;
            }
        } catch (Exception e) {
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    public Player createPlayer(byte[] soundBytes) throws Exception {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(soundBytes);
        Player player = Manager.createPlayer(byteStream, soundType);
        byteStream.close();
        return player;
    }
}
