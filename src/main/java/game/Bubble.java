package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class Bubble {

    public final void setAnchor(int anchorX, int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public final boolean tick() {
        if (ttl > 0) {
            ttl--;
        }
        if (ttl == 0) {
            return true;
        }
        if (Display2.currentScreen != GameScreen2.instance) {
            return false;
        }
        if ((anchorY - height) < 0) {
            anchorY = height + 10;
        }
        if ((anchorX - 30) < 0) {
            anchorX = 32;
        }
        if ((anchorX + 30) > Display2.screenWidth) {
            anchorX = Display2.screenWidth - 40;
            return false;
        }
        return false;
    }

    public Bubble() {
    }

    public Bubble(int ttl, String text, byte style) {
        this.style = style;
        layout(ttl, text);
    }

    public final void layout(int ttl, String text) {
        width = 80 * Scale.factor;
        lines = Display2.font.wrapText(text, width - 25);
        height = (Scale.lineHeight * lines.length) + 4 + 4;
        if (height < (margin << 1)) {
            height = margin << 1;
        }
        if (lines.length == 1) {
            width = Display2.font.stringWidth(lines[0]) + 20;
        }
        if (width < (30 * Scale.factor)) {
            width = 30 * Scale.factor;
        }
        this.ttl = ttl;
    }

    public final void paint(Graphics graphics) {
        int factor = Scale.factor;
        if (Display2.currentScreen == GameScreen2.instance) {
            factor = 1;
        }
        drawFrame(
            graphics,
            (anchorX * factor) - (width / 2), (anchorY * factor) - height,
            width,
            height,
            style == 1 ? 0xFFF1CC : 0xFFFFFF,
            style == 1 ? 0xE43A00 : 0x01,
            style
        );
        graphics.drawImage(icons[style], anchorX * factor, (anchorY * factor) - 1, 17);
        int lineHeight = Scale.lineHeight;
        for (int line = 0; line < lines.length; line++) {
            Display2.font.drawString(graphics, lines[line], ((anchorX * factor) - (width / 2)) + (width / 2), ((anchorY * factor) - (height / 2)) + (line * lineHeight) - ((lines.length * lineHeight) / 2), 2);
        }
    }

    public static void drawFrame(Graphics graphics, int left, int top, int frameWidth, int frameHeight, int fillColor, int borderColor, byte frameStyle) {
        frames[frameStyle].drawFrame(0, left, top, 0, graphics);
        frames[frameStyle].drawFrame(1, (left + frameWidth) - margin, top, 0, graphics);
        frames[frameStyle].drawFrame(3, left, (top + frameHeight) - margin, 0, graphics);
        frames[frameStyle].drawFrame(2, (left + frameWidth) - margin, (top + frameHeight) - margin, 0, graphics);
        graphics.setColor(fillColor);
        graphics.fillRect(left + margin, top, frameWidth - (margin << 1), margin);
        graphics.fillRect(left + margin, (top + frameHeight) - margin, frameWidth - (margin << 1), margin - 1);
        graphics.fillRect(left, top + margin, frameWidth, frameHeight - (margin << 1));
        graphics.setColor(borderColor);
        graphics.fillRect(left + margin, top, frameWidth - (margin << 1), 1);
        graphics.fillRect(left + margin, (top + frameHeight) - 1, frameWidth - (margin << 1), 1);
        graphics.fillRect(left, top + margin, 1, frameHeight - (margin << 1));
        graphics.fillRect((left + frameWidth) - 1, top + margin, 1, frameHeight - (margin << 1));
    }

    static {
        Static.regClass(58);
        cinitclone();
    }

    // Decodes the packed resource names, then loads the frame sheets and tail icons.
    public static void cinitclone() {
        long seed = 55427165282853L;
        long sheetKey = seed ^ 0x119ba57c6604L;
        int sheetHigh = (int) (sheetKey >>> 32);
        int sheetLow = (int) (sheetKey << 32 >>> 32);
        long imageKey = seed ^ 0x4402268aa397L;
        int imageHigh = (int) (imageKey >>> 32);
        int imageMid = (int) (imageKey << 32 >>> 48);
        int imageLow = (int) (imageKey << 48 >>> 48);
        String[] names = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0003';
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, Math.min(position + partLength, packedLength)).toCharArray();
            int length = chars.length;
            int index = 0;
            int end = length;
            char[] buffer = chars;
            int done;
            if (length == 1) {
                done = 0;
            } else {
                done = 1;
            }
            while (true) {
                if (done != 0) {
                    if (end <= index) {
                        names[count++] = new String(buffer);
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        frames = new SpriteSheet[2];
                        icons = new Image[2];
                        ResourceFile.open(StringTable2.bubblePack);
                        margin = 8;
                        frames[0] = SpriteSheet.load(sheetHigh, "", margin, margin, sheetLow);
                        frames[1] = SpriteSheet.load(sheetHigh, names[2], margin, margin, sheetLow);
                        icons[0] = ResourceFile.loadImage(imageHigh, (char) imageMid, (short) imageLow, names[1]);
                        icons[1] = ResourceFile.loadImage(imageHigh, (char) imageMid, (short) imageLow, names[0]);
                        ResourceFile.disposeInstance();
                        return;
                    }
                    done = 0;
                    continue;
                }
                char[] target = buffer;
                int at = index;
                while (true) {
                    char c = target[at];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 2;
                            break;
                        case 1:
                            mask = 106;
                            break;
                        case 2:
                            mask = 27;
                            break;
                        case 3:
                            mask = 111;
                            break;
                        case 4:
                            mask = 20;
                            break;
                        case 5:
                            mask = 111;
                            break;
                        default:
                            mask = 100;
                            break;
                    }
                    target[at] = (char) (c ^ mask);
                    index++;
                    if (end != 0) {
                        done = 1;
                        break;
                    }
                    target = buffer;
                    at = end;
                }
            }
        }
    }

    public int anchorX;
    public int anchorY;
    private int ttl;
    private int width;
    public int height;
    public String[] lines;
    private byte style = 0;

    private static short margin;
    private static SpriteSheet[] frames;
    private static Image[] icons;

    public static void clears() {
        frames = null;
        icons = null;
        margin = 0;
    }
}
