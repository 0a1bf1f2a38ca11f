/*
 * Widget that loads one shared icon strip when the class initializes and paints a framed panel
 * made of two nested filled rectangles. The static block registers the class and then calls
 * cinitclone, which builds the resource path from the keyword prefix plus a decoded file name and
 * cuts the image into frames 20 units square. The strip lives in a static field until clears sets
 * it to null. Command 1 in handleCommand removes the overlay held by Display2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconPanel extends RepackingWidget {
    public static ImageStrip icon;

    static {
        Static.regClass(78);
        cinitclone();
    }

    // Decodes the icon file name and loads the icon strip
    public static void cinitclone() {
        final char[] chars = "".toCharArray();
        // Each character is XORed with a mask picked by its index modulo 7, so the masks repeat
        // every seven characters.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        final String fileName = new String(chars);
        // A missing or unreadable resource only prints the trace and leaves icon unchanged.
        try {
            // Frame size scales with Metrics.unit; with a unit of 2 each frame is 40 by 40 pixels.
            IconPanel.icon = new ImageStrip(Image.createImage(new StringBuffer(String.valueOf(StringConstants.getKeyword())).append(fileName).toString()), 20 * Metrics.unit, 20 * Metrics.unit);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void handleCommand(int command, char key, int value, short flags) {
        switch (command) {
            case 0:
                throw null;
            // Command 1 clears Display2's overlay; any command other than 0 and 1 is ignored.
            case 1:
                Display2.overlay = null;
                break;
            default:
                break;
        }

    }

    public final void onLayout(int position, short width, short height) {
        throw null;
    }

    public final void setBounds(int position, short width, short height) {
        super.setBounds(position, width, height);
        throw null;
    }

    public final void paintContent(Graphics g, int offset, short mode, int extra) {
        Display2.paintBackground(g);
        Display2.painter.paintFrame(g, 0, 0, 0, 0, 0);
        g.translate(0, 0);
        // The outer rectangle is inset 12 units and is 50 units tall; the inner one below is inset
        // 3 units further on each side, so it is 44 units tall.
        g.setColor(695195);
        g.fillRect(12 * Metrics.unit, 12 * Metrics.unit, 0 - 24 * Metrics.unit, 50 * Metrics.unit);
        g.setColor(12648440);
        g.fillRect(15 * Metrics.unit, 15 * Metrics.unit, 0 - 30 * Metrics.unit, 44 * Metrics.unit);
        throw null;
    }

    public static void clears() {
        IconPanel.icon = null;
    }
}
