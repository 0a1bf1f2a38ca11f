/*
 * Overlay widget backed by a shared sprite sheet, which is loaded once during class initialization
 * right after Static.regClass(78). paint draws the display background, an indexed panel and two
 * nested filled rectangles. Action 1 closes the overlay by clearing Display2.overlay, and clears
 * releases the sheet.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageOverlay extends PositionedWidget {
    /**
     * Shared by every instance. It stays null if loading fails before any successful load, and it
     * is null again after clears.
     */
    public static SpriteSheet image;

    public final void onAction(int action, char keyChar, int keyInt, short keyShort) {
        switch (action) {
            case 0:
                throw null;
            case 1:
                Display2.overlay = null;
                break;
            default:
                break;
        }
    }

    public final void tick(int keyInt, short keyHigh, short keyLow) {
        throw null;
    }

    public final void paint(Graphics g, int keyInt, short keyShort, int extra) {
        Display2.drawBackground(g);
        Display2.painter.drawPanelIndexed(g, 0, 0, 0, 0, 0);
        g.translate(0, 0);
        g.setColor(695195);
        // One unit is Scale.factor pixels. The outer rectangle starts 12 units in and is 50 tall;
        // the inner one starts 3 units further in and is 6 shorter. With factor 2 they start at 24
        // and 30 pixels and are 100 and 88 tall.
        g.fillRect(12 * Scale.factor, 12 * Scale.factor, -24 * Scale.factor + 0, 50 * Scale.factor);
        g.setColor(12648440);
        g.fillRect(15 * Scale.factor, 15 * Scale.factor, -30 * Scale.factor + 0, 44 * Scale.factor);
        throw null;
    }

    public final void update(int keyInt, short keyHigh, short keyLow) {
        // Packing into one long and cutting at the same bit positions hands super.update the three
        // arguments unchanged.
        long packed = (long) keyInt << 32;
        packed = packed | (long) keyHigh << 48 >>> 32;
        packed = packed | (long) keyLow << 48 >>> 48;
        int first = (int) (packed >>> 32);
        int second = (int) (packed << 32 >>> 48);
        int third = (int) (packed << 48 >>> 48);
        super.update(first, (short) second, (short) third);
        throw null;
    }

    public static void clears() {
        image = null;
    }

    public static void cinitclone() {
        long seed = 77067907706961L;
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with one of seven values, chosen by its index modulo 7.
        for (int i = 0; length > i; ++i) {
            switch (i % 7) {
                case 0: chars[i] = (char)((int)chars[i] ^ 77); break;
                case 1: chars[i] = (char)((int)chars[i] ^ 36); break;
                case 2: chars[i] = (char)((int)chars[i] ^ 110); break;
                case 3: chars[i] = (char)((int)chars[i] ^ 48); break;
                case 4: chars[i] = (char)((int)chars[i] ^ 110); break;
                case 5: chars[i] = (char)((int)chars[i] ^ 65); break;
                default: chars[i] = (char)((int)chars[i] ^ 8); break;
            }
        }
        String fileName = new String(chars);
        try {
            // The path is the default tag from StringTable2 followed by the name built above. The
            // sheet is cut into cells 20 units square.
            image = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(fileName).toString()),
                    20 * Scale.factor, 20 * Scale.factor);
        } catch (IOException e) {
            // A load failure is only printed, and image keeps its previous value.
            e.printStackTrace();
        }
    }

    static { Static.regClass(78); cinitclone(); }
}
