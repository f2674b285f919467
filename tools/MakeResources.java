/*
 * Builds the resource files named in main and writes each one under OUT. Each format has a builder
 * that returns bytes. sheet draws flat-coloured frames into one PNG row and adds a frame table,
 * block packs animation sequences, wav renders square-wave notes into a RIFF file, and Level
 * gathers a stage's tiles and objects and serialises them. Files with several parts are plain
 * concatenations from cat, with nothing between the parts, so each part carries its own lengths.
 * sheet and sound.dat write big-endian through DataOutputStream, while Out writes little-endian.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder data into src/main/resources: sprite sheets whose frames are flat
 * boxes of one colour per sheet, plain-tone sounds, the animation tables and the six levels.
 * Run from the project root: java tools/MakeResources.java
 */
public class MakeResources {
    static final String OUT = "src/main/resources/";
    /**
     * These are flag bits for the first value of a block sequence. block moves LOOP to bit 24 and
     * MOVE to bit 25, and MOVE makes the remaining values read as frame, dx, dy triples.
     */
    static final int LOOP = 1, MOVE = 2;

    public static void main(String[] args) throws IOException {
        // font.dat: 70 glyphs of 6 by 8, standing on the line's baseline
        int[][] glyphs = new int[70][];
        for (int i = 0; i < 70; i++) {
            // Each 6 by 8 frame fills only the 5 by 7 box at (0, 1), which leaves the top row and
            // the right column transparent.
            glyphs[i] = new int[] {6, 8, 0, -10, 0, 1, 5, 7};
        }
        write("font.dat", sheet(0xe0e0e0, false, glyphs));

        // splash.pak: the logo, then the background whose height is the header
        write("splash.pak", cat(sheet(0x806040, false, new int[][] {{104, 40, 0, 0}}),
                sheet(0x303060, false, new int[][] {{132, 30, 0, 0}})));

        // sprites.pak: menu cursor, HUD, soft keys, then the eight level sheets
        int[][] cursor = new int[6][];
        for (int i = 0; i < 6; i++) {
            // i % 3 runs 0, 1, 2 twice, so the filled box shrinks from all 8 rows to rows 1 to 6,
            // then to rows 2 to 5, and repeats.
            cursor[i] = new int[] {6, 8, 0, 0, 0, i % 3, 5, 8 - 2 * (i % 3)};
        }
        write("sprites.pak", cat(
                sheet(0xf7da3b, false, cursor),
                sheet(0xd02020, false, new int[][] {{11, 10, 1, 1}}),
                sheet(0xa0a0a0, false, new int[][] {{12, 8, 0, 0}, {12, 8, 0, 0}, {8, 5, 0, 0}, {8, 5, 0, 0}}),
                sheet(0xffffff, false, new int[][] {{12, 2, -12, 0}, {12, 2, 0, 0}}),
                sheet(0x8b5a2b, false, new int[][] {{14, 16, -7, -16}, {16, 12, -8, -12}, {18, 8, -9, -8}, {20, 3, -10, -3}}),
                sheet(0x808080, false, new int[][] {{16, 16, -8, -16}, {20, 10, -10, -10}, {24, 5, -12, -5}, {16, 3, -8, -3}}),
                sheet(0x20c020, false, new int[][] {{16, 40, -8, -40}}),
                sheet(0xff6000, false, new int[][] {{14, 16, -7, -16}, {12, 20, -6, -20}}),
                sheet(0x6060a0, false, gateFrames()),
                sheet(0xc0c000, false, new int[][] {{4, 14, -2, -14}, {12, 4, -6, -4}}),
                sheet(0x40c0c0, false, new int[][] {{8, 10, -4, -10}, {8, 8, -4, -8}})));

        // aragorn.dat: stand, walk 1-3, jump, climb 5-6, attack 7-8, duck, duck attack, hurt,
        // dying 12-14, hidden
        write("aragorn.dat", sheet(0x3070ff, false, new int[][] {
            {12, 40, -6, -40}, {12, 40, -6, -40}, {14, 39, -7, -39}, {12, 40, -6, -40},
            {12, 36, -6, -40}, {10, 40, -5, -40}, {12, 40, -6, -40}, {12, 40, -6, -40},
            {30, 40, -6, -40}, {12, 24, -6, -24}, {28, 24, -6, -24}, {14, 38, -7, -38},
            {20, 30, -10, -30}, {30, 20, -15, -20}, {40, 8, -20, -8}, {16, 16, -8, -16}}));

        // orc.dat: stand, archer, walk 2-3, high blow 4-6, low blow 7-8, bow drawn, dying 10-12
        write("orc.dat", sheet(0xa04080, false, new int[][] {
            {12, 36, -6, -36}, {12, 34, -6, -34}, {13, 36, -6, -36}, {12, 35, -6, -35},
            {12, 42, -6, -42}, {20, 36, -6, -36}, {28, 36, -6, -36}, {12, 30, -6, -30},
            {28, 20, -6, -20}, {20, 34, -6, -34}, {16, 30, -8, -30}, {28, 16, -14, -16},
            {36, 8, -18, -8}}));

        // Tiles of 16 by 24: 0 and 1 empty, 2 ledge, 3 rope, 4 solid; drawn opaque on black
        int[][] tiles = {
            {16, 24, 0, 0, 0, 0, 0, 0}, {16, 24, 0, 0, 0, 0, 0, 0}, {16, 24, 0, 0, 0, 0, 16, 6},
            {16, 24, 0, 0, 7, 0, 2, 24}, {16, 24, 0, 0, 0, 0, 16, 24}};
        // Both tilesets use the same five frames and differ only in colour, and opaque paints
        // everything outside each box black.
        write("moria.dat", sheet(0x705040, true, tiles));
        write("minas_tirith.dat", sheet(0x9090a0, true, tiles));

        // anims.pk: player, orcs, NPCs, boulders
        write("anims.pk", cat(
            block(new int[][] {{LOOP, 0}, {LOOP, 1, 2, 3, 2}, {LOOP, 4}, {LOOP, 4}, {LOOP, 5, 6},
                {0, 7, 8, 8, 7}, {LOOP, 9}, {0, 10, 10, 10, 9}, {LOOP, 11}, {0, 12, 13, 14, 14, 14, 14},
                {LOOP, 15}}),
            block(new int[][] {{LOOP, 0}, {LOOP, 1}, {LOOP | MOVE, 2, 2, 0, 3, 2, 0, 2, 2, 0, 3, 2, 0},
                {0, 4, 4, 5, 5, 5, 6, 6}, {0, 7, 7, 7, 8, 8}, {0, 1, 1, 9, 9, 9, 9, 9, 9, 9, 1},
                {0, 10, 11, 12, 12}}),
            block(new int[][] {{LOOP, 0}, {LOOP, 1}, {LOOP, 0, 1}, {LOOP, 0}, {0, 1, 2, 3}, {LOOP, 0},
                {LOOP, 0}, {LOOP, 1}, {LOOP, 0}, {0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, {LOOP, 11}}),
            block(new int[][] {{LOOP, 0}, {0, 1, 2, 2}})));

        // sound.dat: three looping tunes, then one-shot effects 3 to 12
        ByteArrayOutputStream sounds = new ByteArrayOutputStream();
        // The layout is a count byte, then the MIME type from writeUTF with its two-byte length,
        // then each sound as a big-endian short length followed by its WAV bytes.
        DataOutputStream ds = new DataOutputStream(sounds);
        int[][] tunes = {{262, 330, 392, 330}, {220, 262, 330, 262}, {294, 370, 440, 370}};
        ds.writeByte(13);
        ds.writeUTF("audio/x-wav");
        for (int i = 0; i < 13; i++) {
            // The first three sounds are four-note tunes of 250 ms each. The rest are one 100 ms
            // note at 300 + 60i Hz, so sound 3 is 480 Hz and sound 12 is 1020 Hz.
            byte[] wav = i < 3 ? wav(tunes[i], 250) : wav(new int[] {300 + i * 60}, 100);
            // A tune is 4 × 2000 samples plus the 44-byte header, 8044 bytes, well inside a 16-bit
            // length.
            ds.writeShort(wav.length);
            ds.write(wav);
        }
        write("sound.dat", sounds.toByteArray());

        write("l0.bin", stage0());
        for (int i = 1; i < 6; i++) {
            write("l" + i + ".bin", stage(i));
        }
    }

    static int[][] gateFrames() {
        int[][] frames = new int[12][];
        for (int i = 0; i < 12; i++) {
            // Heights fall by 5, from 60 down to 5 over the twelve frames, and each frame gets
            // offsets -4 and -h.
            int h = 60 - i * 5;
            frames[i] = new int[] {8, h, -4, -h};
        }
        return frames;
    }

    /** Stage 0 holds one of each thing the game handles. */
    static byte[] stage0() throws IOException {
        // 48 by 10 tiles of 16 by 24 give a 768 by 240 pixel stage, and every pixel position below
        // uses that scale.
        Level l = new Level(48, 10);
        // Row 9 is ground, columns 0 and 47 are side walls, and columns 7 to 10 of row 8 form the
        // step under ledge 1.
        l.solid(0, 9, 47, 9);
        l.solid(0, 0, 0, 8);
        l.solid(47, 0, 47, 8);
        l.solid(7, 8, 10, 8);
        // The ground and step ledges fall on solid cells, which tile() keeps, so those cells stay
        // solid in the grid.
        l.ledge(216, 0, 767);        // 0: ground
        l.ledge(192, 112, 175);      // 1: step, reached by a jump
        l.ledge(144, 576, 767);      // 2: upper ledge, reached by the rope
        // Walls are numbered in the order they are added, so the gate's wall is index 4. Walls 2
        // and 3, at x 112 and 176, bound the step from y 192 to 216.
        l.wall(16, 0, 216);
        l.wall(752, 0, 216);
        l.wall(112, 192, 216);
        l.wall(176, 192, 216);
        l.wall(496, 0, 0);           // 4: the gate's wall, set when the gate closes
        // The rope's top at y 144 meets ledge 2. Its column 37 cells in rows 6 to 8 become rope
        // entries, which replaces the ledge entry in row 6.
        l.rope(600, 144, 216);
        // Ground objects sit at y 215, one pixel above ledge 0 at 216, and the NPC at (700, 143)
        // sits the same way on ledge 2.
        l.start(40, 215);
        l.orc(360, 215, 1, 330, 400, 20, 30, 1);
        // This orc's left and right are both 540, so its range is a single point.
        l.orc(540, 215, 1, 540, 540, 0, 40, 0);
        l.boulder(430, 120, 100);
        // Items, NPCs, the lever and the gate share one list, and the lever's 7 is the gate's
        // index in it. Entries 0 to 8 are item, item, NPC, item, NPC, NPC, lever, gate, NPC.
        l.item(64, 215, 0);
        l.item(84, 215, 1);
        l.npc(220, 215, 2);
        l.item(220, 215, 0);
        l.npc(256, 215, 2);
        l.npc(256, 215, 1);
        l.lever(470, 215, 7);
        l.gate(496, 215, 4);
        l.npc(700, 143, 3);
        l.hazard(0, 60, 170, 215, 1, 0);
        l.hazard(290, 310, 176, 215, 0, 0);
        l.hazard(450, 465, 176, 215, 1, 10);
        l.hazard(590, 610, 176, 215, 1, 3);
        return l.bytes();
    }

    /** Stages 1 to 5: a walk along the ground past a few orcs to the exit. */
    static byte[] stage(int n) throws IOException {
        // 40 by 9 tiles give a 640 by 216 stage, whose ledge at y 192 lies on the solid row 8.
        Level l = new Level(40, 9);
        l.solid(0, 8, 39, 8);
        l.solid(0, 0, 0, 7);
        l.solid(39, 0, 39, 7);
        l.ledge(192, 0, 639);
        l.wall(16, 0, 192);
        l.wall(624, 0, 192);
        l.start(40, 191);
        // There are 2 + n / 2 orcs, so stages 1 to 5 get 2, 3, 3, 4 and 4. They stand 120 pixels
        // apart from x 200, and each covers 30 pixels on either side.
        for (int i = 0; i < 2 + n / 2; i++) {
            int x = 200 + i * 120;
            l.orc(x, 191, 1, x - 30, x + 30, 20, 40, 1);
        }
        l.npc(590, 191, 3);
        return l.bytes();
    }

    /**
     * Holds one stage: a row-major grid with one palette entry per 16 by 24 tile, plus object
     * lists of int arrays whose field order must match the width strings in bytes().
     */
    static class Level {
        int cols, rows;
        byte[] tiles;
        int px, py;
        List<int[]> markers = new ArrayList<>(), walls = new ArrayList<>(), ropes = new ArrayList<>(),
                orcs = new ArrayList<>(), boulders = new ArrayList<>(), npcs = new ArrayList<>(),
                hazards = new ArrayList<>();

        Level(int cols, int rows) {
            this.cols = cols;
            this.rows = rows;
            tiles = new byte[cols * rows];
        }

        /* Palette entries: 0 empty, 1 ledge, 2 rope, 3 solid */
        void tile(int col, int row, int entry) {
            // A solid cell is never replaced, so ledges and ropes laid over solid ground leave it
            // solid whatever order the calls come in.
            if (tiles[row * cols + col] != 3) {
                tiles[row * cols + col] = (byte) entry;
            }
        }

        void solid(int c0, int r0, int c1, int r1) {
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    tile(c, r, 3);
                }
            }
        }

        void ledge(int y, int x1, int x2) {
            markers.add(new int[] {y, x1, x2});
            // Marks columns x1 / 16 to x2 / 16 in row y / 24, so ledge(192, 112, 175) marks
            // columns 7 to 10 of row 8.
            for (int c = x1 / 16; c <= x2 / 16; c++) {
                tile(c, y / 24, 1);
            }
        }

        void wall(int x, int top, int bottom) {
            walls.add(new int[] {x, top, bottom, 0});
        }

        void rope(int x, int top, int bottom) {
            ropes.add(new int[] {x, top, bottom});
            // Fills rows top / 24 up to but not including bottom / 24, so rope(600, 144, 216)
            // fills rows 6, 7 and 8 of column 37.
            for (int r = top / 24; r < bottom / 24; r++) {
                tile(x / 16, r, 2);
            }
        }

        void start(int x, int y) {
            px = x;
            py = y;
        }

        void orc(int x, int y, int flip, int left, int right, int wait, int cooldown, int flags) {
            orcs.add(new int[] {x, y, flip, left, right, wait, cooldown, flags});
        }

        void boulder(int x, int y, int delay) {
            boulders.add(new int[] {x, y, delay});
        }

        void npc(int x, int y, int state) {
            npcs.add(new int[] {x, y, state});
        }

        void item(int x, int y, int kind) {
            npcs.add(new int[] {x, y, 0, kind});
        }

        void lever(int x, int y, int gate) {
            npcs.add(new int[] {x, y, 5, gate});
        }

        void gate(int x, int y, int wall) {
            npcs.add(new int[] {x, y, 6, 0, wall});
        }

        void hazard(int left, int right, int top, int bottom, int state, int text) {
            hazards.add(new int[] {left, right, top, bottom, state, text});
        }

        byte[] bytes() {
            // The order of writes here is the file layout: size bytes, the raw grid, the palette,
            // the ledge, wall and rope lists, the start position, and then the object lists.
            Out o = new Out();
            o.b(cols);
            o.b(rows);
            o.raw(tiles);
            // One int for each tile entry, 0 to 3, in entry order, with the count written first as
            // a byte.
            int[] palette = {0xffff00, 0xffff02, 0xffff03, 0xffff04};
            o.b(palette.length);
            for (int p : palette) {
                o.i(p);
            }
            o.list(markers, "sss");
            o.list(walls, "ssss");
            o.list(ropes, "sss");
            o.s(px);
            o.s(py);
            o.list(orcs, "ssbssbbb");
            o.list(boulders, "ssb");
            // The npc entries vary in length, so list() cannot write them. An item (state 0) adds
            // its kind as one byte. Any other state adds its remaining fields as shorts: none for
            // a plain NPC, the gate index for a lever, and 0 plus the wall index for a gate.
            o.s(npcs.size());
            for (int[] e : npcs) {
                o.s(e[0]);
                o.s(e[1]);
                o.b(e[2]);
                if (e[2] == 0) {
                    o.b(e[3]);
                }
                for (int k = 3; e[2] != 0 && k < e.length; k++) {
                    o.s(e[k]);
                }
            }
            o.list(hazards, "ssssbs");
            return o.toByteArray();
        }
    }

    /** Little-endian writer, as LotrCanvas.readShort and readInt read. */
    static class Out extends ByteArrayOutputStream {
        void b(int v) {
            // Only the low 8 bits are kept, so negative offsets are written in two's complement.
            write(v);
        }

        void s(int v) {
            // The low byte comes first, so s(0x1234) writes 34 then 12, and bits above 16 are
            // dropped.
            write(v);
            write(v >> 8);
        }

        void i(int v) {
            // Writes two shorts with the low half first, so i(0x01020304) writes 04 03 02 01.
            s(v);
            s(v >> 16);
        }

        void raw(byte[] data) {
            write(data, 0, data.length);
        }

        /** A count, then each entry's fields as shorts (s) or bytes (b). */
        void list(List<int[]> entries, String widths) {
            s(entries.size());
            for (int[] e : entries) {
                // widths is indexed by field position and must be at least as long as every entry,
                // or charAt throws.
                for (int k = 0; k < e.length; k++) {
                    if (widths.charAt(k) == 's') {
                        s(e[k]);
                    } else {
                        b(e[k]);
                    }
                }
            }
        }
    }

    /** One shape table: {flags, frames...}, or {flags, frame, dx, dy, ...} with MOVE. */
    static byte[] block(int[][] seqs) {
        // All frames go into one shared data area. Each descriptor int holds the sequence's offset
        // in that area in bits 0 to 15 and its step count in bits 16 to 23, so the area must stay
        // under 65536 bytes and each count under 256.
        Out data = new Out();
        Out o = new Out();
        o.s(seqs.length);
        for (int[] seq : seqs) {
            boolean move = (seq[0] & MOVE) != 0;
            // With MOVE each step takes three values, so the orc walk's twelve values make 4
            // steps. Without MOVE each value is one frame.
            int count = move ? (seq.length - 1) / 3 : seq.length - 1;
            // The player's first sequence, {LOOP, 0}, gives offset 0, count 1 and the loop bit,
            // which is 0x01010000.
            o.i(data.size() | count << 16 | (seq[0] & LOOP) << 24 | (move ? 1 << 25 : 0));
            for (int k = 1; k < seq.length; k++) {
                data.b(seq[k]);
                // A zero byte follows each frame, dx, dy triple, so each MOVE step takes four
                // bytes in the data area.
                if (move && k % 3 == 0) {
                    data.b(0);
                }
            }
        }
        // The data area's length follows the descriptors as a short, and then the area itself.
        o.s(data.size());
        o.raw(data.toByteArray());
        return o.toByteArray();
    }

    /**
     * A sprite sheet as SpriteSheet.loadFrames reads it. Each frame is {width, height, offsetX,
     * offsetY} and is filled with the colour, or {..., boxX, boxY, boxWidth, boxHeight} where only
     * that box is; the rest is black when opaque, else transparent. Frames lie in one row.
     */
    static byte[] sheet(int colour, boolean opaque, int[][] frames) throws IOException {
        // Frames sit side by side, so the image is as wide as all frames together and as tall as
        // the tallest one. The area below a shorter frame stays transparent even when opaque is
        // set.
        int width = 0, height = 0;
        for (int[] f : frames) {
            width += f[0];
            height = Math.max(height, f[1]);
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int x = 0;
        for (int[] f : frames) {
            int[] box = f.length > 4 ? new int[] {f[4], f[5], f[6], f[7]} : new int[] {0, 0, f[0], f[1]};
            for (int py = 0; py < f[1]; py++) {
                for (int px = 0; px < f[0]; px++) {
                    boolean in = px >= box[0] && px < box[0] + box[2] && py >= box[1] && py < box[1] + box[3];
                    img.setRGB(x + px, py, in ? 0xff000000 | colour : opaque ? 0xff000000 : 0);
                }
            }
            x += f[0];
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(out);
        // The PNG length is a big-endian short. Only the first four fields of each frame are
        // stored, and the box exists only in the pixels.
        ds.writeShort(png.size());
        png.writeTo(ds);
        ds.writeByte(frames.length);
        for (int[] f : frames) {
            // Each field takes one byte, so sizes must stay within 255, and an offset such as -40
            // is stored as 0xD8.
            ds.writeByte(f[0]);
            ds.writeByte(f[1]);
            ds.writeByte(f[2]);
            ds.writeByte(f[3]);
        }
        return out.toByteArray();
    }

    /** 8 kHz 8-bit mono PCM: square-wave notes of the given frequencies. */
    static byte[] wav(int[] notes, int noteMs) throws IOException {
        // At 8000 samples a second a note lasts 8 × noteMs samples, so 250 ms is 2000 samples.
        int per = 8 * noteMs;
        byte[] pcm = new byte[per * notes.length];
        for (int n = 0; n < notes.length; n++) {
            for (int k = 0; k < per; k++) {
                // k × f × 2 / 8000 counts half periods, so the level switches between 0x70 and
                // 0x90 every 8000 / (2f) samples, about 15 at 262 Hz. Both levels lie close to the
                // unsigned 8-bit midpoint 0x80.
                pcm[n * per + k] = (byte) ((k * notes[n] * 2 / 8000) % 2 == 0 ? 0x70 : 0x90);
            }
        }
        Out o = new Out();
        o.raw("RIFF".getBytes());
        // The RIFF size is the 36 header bytes after this field plus the sample data.
        o.i(36 + pcm.length);
        o.raw("WAVEfmt ".getBytes());
        o.i(16);
        // PCM format 1 with one channel, 8000 Hz, byte rate 8000 and block align 1, as a single
        // 8-bit channel needs.
        o.s(1);
        o.s(1);
        o.i(8000);
        o.i(8000);
        o.s(1);
        o.s(8);
        o.raw("data".getBytes());
        o.i(pcm.length);
        o.raw(pcm);
        return o.toByteArray();
    }

    static byte[] cat(byte[]... parts) {
        Out o = new Out();
        for (byte[] p : parts) {
            o.raw(p);
        }
        return o.toByteArray();
    }

    static void write(String name, byte[] data) throws IOException {
        // Creates OUT if needed on every call, and each file is replaced whole.
        new File(OUT).mkdirs();
        try (FileOutputStream f = new FileOutputStream(OUT + name)) {
            f.write(data);
        }
    }
}
