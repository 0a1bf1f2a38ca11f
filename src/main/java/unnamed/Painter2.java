/*
 * Speech bubble box. setText wraps text into lines, sizes the box and starts a countdown;
 * tickTimer counts it down and, on the match screen, clamps the anchor inside the screen; draw
 * renders a rounded frame, a pointer image and the centred lines around the anchor. Corner strips
 * and pointer images are static, loaded once by initStatics and indexed by style. Actor2 owns one
 * bubble at a time and re-anchors it before each tick.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter2 {
    public int boxHeight;
    private int boxWidth;
    private byte style;
    /**
     * Side of each square corner tile; twice this is also the minimum box height.
     */
    private static short cornerSize;
    public String[] lines;
    public int anchorX;
    public int anchorY;
    /**
     * Ticks left before tickTimer reports expiry; set from the duration given to setText.
     */
    private int timer;
    /**
     * Shared assets indexed by style, so style must be 0 or 1.
     */
    private static ImageStrip[] corners;
    private static Image[] frames;

    static  {
        Static.regClass(58);
        Painter2.initStatics();
    }

    public Painter2() {
        super();
        this.style = 0;
    }

    public Painter2(int duration, String text, byte style) {
        super();
        this.style = 0;
        this.style = style;
        this.setText(duration, text);
    }

    public static void initStatics() {
        // Two loader key sets are derived by XORing a fixed seed with constants and slicing the
        // results into 32- and 16-bit fields.
        long seed = 55427165282853L;
        long stripKey = seed ^ 0x119ba57c6604L;
        int stripA = (int)(stripKey >>> 32);
        int stripB = (int)(stripKey << 32 >>> 32);
        long imageKey = seed ^ 0x4402268aa397L;
        int imageA = (int)(imageKey >>> 32);
        int imageB = (int)(imageKey << 32 >>> 48);
        int imageC = (int)(imageKey << 48 >>> 48);
        // Filled in order by the loop below; all three names are used by the loads after it.
        String[] names = new String[3];
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = 3;
        int pos = -1;
        // each part is preceded by its length
        while(true) {
            ++pos;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int n = chars.length;
            int k = 0;
            boolean check = n > 1;
            // The check flag alternates between testing the end and processing one char, so each
            // index from 0 to n-1 is handled once.
            while(true) {
                if(check) {
                    if(n <= k) {
                        break;
                    }

                    check = false;
                    continue;
                }

                int key;
                // Each char is XORed with a key chosen by its index within the part, cycling
                // through seven values.
                switch(k % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 111;
                        break;
                    case 4:
                        key = 20;
                        break;
                    case 5:
                        key = 111;
                        break;
                    default:
                        key = 100;
                        break;
                }

                chars[k] = (char)(chars[k] ^ key);
                ++k;
                check = true;
            }

            names[count++] = new String(chars);
            // Stops once the read position reaches the end; otherwise the char at pos gives the
            // next part's length and pos steps past it on the next pass.
            if((pos += partLength) >= length) {
                break;
            }

            partLength = packed.charAt(pos);
        }

        Painter2.corners = new ImageStrip[2];
        Painter2.frames = new Image[2];
        // Assets are read between ResourceLoader.load and release; index 0 and 1 of corners and
        // frames match the style values draw and drawFrame pass.
        ResourceLoader.load(Strings.bubbleResource);
        Painter2.cornerSize = 8;
        Painter2.corners[0] = ImageStrip.load(stripA, "", Painter2.cornerSize, Painter2.cornerSize, stripB);
        Painter2.corners[1] = ImageStrip.load(stripA, names[2], Painter2.cornerSize, Painter2.cornerSize, stripB);
        Painter2.frames[0] = ResourceLoader.loadImage(imageA, (char)imageB, (short)imageC, names[1]);
        Painter2.frames[1] = ResourceLoader.loadImage(imageA, (char)imageB, (short)imageC, names[0]);
        ResourceLoader.release();
    }

    public final void setAnchor(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    /**
     * Counts down once per call and returns true when the timer reaches 0; a timer already at 0
     * expires on the first call and a negative one is left as is and never expires. Example:
     * duration 3 gives false, false, true.
     */
    public final boolean tickTimer() {
        boolean expired = false;
        if(this.timer > 0) {
            --this.timer;
        }

        if(this.timer == 0) {
            expired = true;
        }
        else {
            Painter2 bubble = this;
            // While the bubble is still showing on the match screen: a box top above y 0 moves the
            // anchor so the top sits at y 10, and the anchor is kept at least 30 pixels from each
            // side edge.
            if(GameCanvas.currentScreen == MatchScreen.currentScreen) {
                if(bubble.anchorY - bubble.boxHeight < 0) {
                    bubble.anchorY = bubble.boxHeight + 10;
                }

                if(bubble.anchorX - 30 < 0) {
                    bubble.anchorX = 32;
                }

                if(bubble.anchorX + 30 > GameCanvas.screenWidth) {
                    bubble.anchorX = GameCanvas.screenWidth - 40;
                }
            }
        }

        return expired;
    }

    /**
     * Wraps text to 80 units minus a 25-pixel margin, then sizes the box: height is lines times
     * lineHeight plus 8, at least twice cornerSize; one-line text takes the font's value plus 20
     * as width; width never drops below 30 units. Example: two lines of height 12 give height 32.
     */
    public final void setText(int duration, String text) {
        this.boxWidth = 80 * Scale.unit;
        this.lines = GameCanvas.font.readLines(text, this.boxWidth - 25);
        this.boxHeight = Scale.lineHeight * this.lines.length + 4 + 4;
        if(this.boxHeight < Painter2.cornerSize << 1) {
            this.boxHeight = Painter2.cornerSize << 1;
        }

        if(this.lines.length == 1) {
            this.boxWidth = GameCanvas.font.indexOfName(this.lines[0]) + 20;
        }

        if(this.boxWidth < 30 * Scale.unit) {
            this.boxWidth = 30 * Scale.unit;
        }

        this.timer = duration;
    }

    public final void draw(Graphics g) {
        int unit = Scale.unit;
        // On the match screen the anchor is used as screen pixels; elsewhere it is multiplied by
        // Scale.unit.
        if(GameCanvas.currentScreen == MatchScreen.currentScreen) {
            unit = 1;
        }

        // The box is centred horizontally on the anchor with its bottom edge on it; style 1
        // selects a different fill and border colour pair.
        Painter2.drawFrame(g, this.anchorX * unit - this.boxWidth / 2, this.anchorY * unit - this.boxHeight, this.boxWidth, this.boxHeight, this.style == 1 ? 16773580 : 16777215, this.style == 1 ? 14957056 : 1, this.style);
        // The pointer image hangs from the anchor, its top edge centred on it (TOP | HCENTER).
        g.drawImage(Painter2.frames[this.style], this.anchorX * unit, this.anchorY * unit - 1, 16 | 1);
        byte lineHeight = Scale.lineHeight;
        for(int line = 0; line < this.lines.length; ++line) {
            // Lines are stacked around the box's vertical centre and the x offsets cancel to
            // anchorX times unit. Example: two lines of height 12 start 12 pixels above the
            // centre.
            GameCanvas.font.drawText(g, this.lines[line], this.anchorX * unit - this.boxWidth / 2 + this.boxWidth / 2, this.anchorY * unit - this.boxHeight / 2 + line * lineHeight - this.lines.length * lineHeight / 2, 0 | 2);
        }
    }

    /**
     * Draws four corner frames from the style's strip, fills the three bands between them, then a
     * 1-pixel border along each straight edge; width and height need to be at least 2 * cornerSize
     * for the band sizes to stay non-negative.
     */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, int fillColor, int borderColor, byte style) {
        Painter2.corners[style].drawFrameAt(0, x, y, 0, g);
        Painter2.corners[style].drawFrameAt(1, x + width - Painter2.cornerSize, y, 0, g);
        Painter2.corners[style].drawFrameAt(3, x, y + height - Painter2.cornerSize, 0, g);
        Painter2.corners[style].drawFrameAt(2, x + width - Painter2.cornerSize, y + height - Painter2.cornerSize, 0, g);
        g.setColor(fillColor);
        g.fillRect(x + Painter2.cornerSize, y, width - (Painter2.cornerSize << 1), Painter2.cornerSize);
        // The bottom band stops one row short; the bottom border line drawn below covers that row.
        g.fillRect(x + Painter2.cornerSize, y + height - Painter2.cornerSize, width - (Painter2.cornerSize << 1), Painter2.cornerSize - 1);
        g.fillRect(x, y + Painter2.cornerSize, width, height - (Painter2.cornerSize << 1));
        g.setColor(borderColor);
        g.fillRect(x + Painter2.cornerSize, y, width - (Painter2.cornerSize << 1), 1);
        g.fillRect(x + Painter2.cornerSize, y + height - 1, width - (Painter2.cornerSize << 1), 1);
        g.fillRect(x, y + Painter2.cornerSize, 1, height - (Painter2.cornerSize << 1));
        g.fillRect(x + width - 1, y + Painter2.cornerSize, 1, height - (Painter2.cornerSize << 1));
    }

    public static void clearStatics() {
        // initStatics must run again before any bubble is drawn.
        Painter2.cornerSize = 0;
        Painter2.corners = null;
        Painter2.frames = null;
    }
}
