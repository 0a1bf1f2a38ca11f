/*
 * Builds a centred, scrollable popup panel from a raw source string and draws it clipped inside
 * the panel. load splits the source into alternating text and image sections. Text runs go through
 * appendText, addLines and addLineItems, which wrap them into CounterItem rows stacked downward by
 * lineHeight. Image descriptors become Region entries looked up in the supplied image table.
 * update turns pointer drags, releases and two key states into a scroll target, clamps it to
 * 0..maxScroll with a half-panel overshoot allowance, and eases scrollY toward it; paint then
 * draws only the rows and images in the visible band. The scroll fields are static, so every
 * instance shares them, and the single instance comes from getInstance.
 */
package game;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Scrollable popup that lays out formatted text lines and images.
public final class RichTextView extends ScreenOverlay {
    /**
     * Shared view, created lazily by getInstance and set back to null by the close action and by
     * clears, so the next getInstance call builds a fresh view.
     */
    public static RichTextView instance;
    /**
     * Panel size from updateBounds, which leaves a 20 px margin on the screen; load can then
     * shrink it to fit the content or raise the height to a minimum.
     */
    private int panelWidth;
    private int panelHeight;
    /**
     * Top-left corner, recomputed by load so the panel is centred above the soft-key strip.
     */
    private int panelX;
    private int panelY;
    /**
     * CounterItem rows in layout order with increasing y; paint walks all of them and culls by y.
     */
    private Vector lines = new Vector();
    /**
     * Region entries in source order; a stacked image adjusts the entry before it, so the order
     * matters.
     */
    private Vector imageItems = new Vector();
    // empty until load gives the text its images: the close (handleAction 0) clears it, and a
    // bite on the player's line (PacketHandler2 84) closes a view getInstance has just made
    private Hashtable imageMap = new Hashtable();
    /**
     * Title drawn in the panel header; load also measures it for textWidth, and relayout passes it
     * back in.
     */
    private String text = "";
    /**
     * Kept so that relayout can rebuild the same layout after the bounds change.
     */
    private String rawSource = "";
    /**
     * Layout cursor: y is advanced by lineHeight before each row is created, and load starts it at
     * -10.
     */
    private int x = 5;
    private int y = 5;
    /**
     * Widest wrapped row measured so far; load uses it to narrow the panel.
     */
    private int maxLineWidth = 0;
    /**
     * Header width: the title width plus 20 * Scale.factor, with a floor that load applies.
     */
    private int textWidth = 30;
    /**
     * -1 means load adds no confirm command; any other value is passed to the event logger when
     * the confirm action (id 1) fires.
     */
    private byte flags;
    /**
     * Horizontal offset of the content from the panel's left edge; paint also uses it for the
     * image columns.
     */
    private int innerIndent;
    /**
     * Any row that contains this substring is wrapped with markupFont instead of the plain font.
     */
    private static String tagMarker;
    /**
     * Offset that scrolling moves toward; scrollY is the offset actually drawn, in pixels, and
     * both are 0 at the top.
     */
    private static int scrollTarget;
    private static int scrollY;
    /**
     * Sub-pixel part of the easing step, kept in sixteenths between frames.
     */
    private static int remainder;
    private static int delta;
    /**
     * Largest offset that is not overshoot; load sets it and never lets it go below 0.
     */
    private static int maxScroll;
    /**
     * Halved toward zero on each update.
     */
    private static int velocity;
    /**
     * Row pitch: 14 after the static initializer, replaced by Scale.fontHeight in the constructor,
     * and set to 0 by clears.
     */
    private static int lineHeight;
    private long lastTick;
    /**
     * scrollY at the moment a drag began; the drag delta is added to it.
     */
    private int baseScroll = 0;
    private boolean dragging = false;
    /**
     * Fling speed: a glide frame adds momentum / 10 to scrollY and then removes a tenth of the
     * momentum.
     */
    private int momentum;
    /**
     * Counts update calls since the last load; paired with lastFrame to time a fling.
     */
    private int frameCount;
    /**
     * frameCount when pressY was last sampled; set to -1 after a release uses the sample.
     */
    private int lastFrame;
    /**
     * Pointer y sampled every third frame during a drag; on release it gives the distance used for
     * a fling.
     */
    private int pressY;

    static {
        // Runs once at class load, so tagMarker and lineHeight are set before any constructor,
        // load or addLineItems reads them.
        Static.regClass(84);
        initEncodedStrings();
    }

    /**
     * Rebuilds tagMarker from a literal and resets lineHeight to 14. After clears has nulled
     * tagMarker, this method is what sets it again before any new layout.
     */
    public static void initEncodedStrings() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR-decodes the marker
        while (i < length) {
            int key;
            // The key repeats with a period of seven characters; for example, character 9 uses the
            // case-2 key.
            switch (i % 7) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 50;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 22;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        tagMarker = new String(chars);
        lineHeight = 14;
    }

    /**
     * Returns the same object on every call until the close action or clears sets instance to
     * null.
     */
    public static RichTextView getInstance() {
        if (instance == null) {
            return instance = new RichTextView();
        }
        return instance;
    }

    /**
     * n is the command id: 0 matches the close command built in the constructor and 1 matches the
     * confirm command built in load; any other id does nothing.
     */
    public final void handleAction(int n, char c, int n2, int n3, int n4) {
        // Puts c in bits 48..63, n3 in bits 16..47 and the low 16 bits of n4 in bits 0..15, then
        // XORs with a fixed mask; eventId takes the top 16 bits and eventValue the low 48.
        long key = ((long) c << 48 | (long) n3 << 32 >>> 16 | (long) n4 << 48 >>> 48) ^ 0x13e0283f00b8L;
        int eventId = (int) (key >>> 48);
        long eventValue = key << 16 >>> 16;
        switch (n) {
            case 0:
                // Closing empties every layout container and detaches the overlay, then drops the
                // shared instance so the next getInstance starts clean.
                lines.removeAllElements();
                imageItems.removeAllElements();
                imageMap.clear();
                Display2.overlay = null;
                Display2.refresh();
                instance = null;
                return;
            case 1:
                EventLogger.getInstance().logSmallEvent(flags, (short) eventId, eventValue);
                break;
            default:
                break;
        }
    }

    /**
     * The bounds must be set before load lays text against panelWidth. Setting lineHeight here
     * changes the static pitch for every instance.
     */
    public RichTextView() {
        updateBounds();
        rightCommand = new Widget2(StringTable2.closeLabel, 0);
        lineHeight = Scale.fontHeight;
    }

    /**
     * For example, a 240x320 screen with a 40 px soft-key strip gives a 220x260 panel.
     */
    private void updateBounds() {
        panelWidth = Display2.screenWidth - 20;
        panelHeight = Display2.screenHeight - Display2.softKeyHeight - 20;
    }

    /**
     * Restores the full-screen bounds first, because the last load may have narrowed or shortened
     * the panel, and then lays out the stored inputs again.
     */
    public final void relayout() {
        updateBounds();
        load(imageMap, text, rawSource, flags);
    }

    /**
     * Cuts text at each separator. The part before it goes to addLines, then the part after it up
     * to the next newline, and the loop resumes after that newline; with no newline left, the
     * remainder is added and the method returns.
     */
    private void appendText(String text) {
        long key = 0x8941a63ce42L ^ 0x14d72ba97f74L;
        // The three addLines arguments come from one fixed long: bits 32 and up become j, bits
        // 16..31 k, and bits 0..15 l.
        int j = (int) (key >>> 32);
        int k = (int) (key << 32 >>> 48);
        int l = (int) (key << 48 >>> 48);
        int index;
        String rest;
        int newline;
        for (; (index = text.indexOf("")) != -1; text = rest.substring(newline + 1)) {
            addLines(j, text.substring(0, index), (char) k, "", (short) l);
            rest = text.substring(index + 1);
            newline = rest.indexOf("\n");
            if (newline == -1) {
                addLines(j, rest, (char) k, "", (short) l);
                return;
            }
            addLines(j, rest.substring(0, newline), (char) k, "", (short) l);
        }
        addLines(j, text, (char) k, "", (short) l);
    }

    /**
     * j, c and n are packed and XORed with a mask. The result is split into keyHigh (everything
     * but the low byte) and keyLow (the low byte), which addLineItems takes as key and b. An empty
     * string adds nothing.
     */
    private void addLines(int j, String string, char c, String prefix, short n) {
        long key = ((long) j << 32 | (long) c << 48 >>> 32 | (long) n << 48 >>> 48) ^ 0x7a7e2bd8c513L;
        long keyHigh = key >>> 8;
        int keyLow = (int) (key << 56 >>> 56);
        while (true) {
            if (string.equals("")) {
                return;
            }
            int indexOf = string.indexOf("");
            if (indexOf == -1) {
                break;
            }
            String substring = string.substring(0, indexOf);
            // align is 1 when the marker opens the string and 0 otherwise; when n is positive this
            // value is kept instead of the parsed digit.
            int align = substring.equals("") ? 1 : 0;
            if (n <= 0) {
                if (align == 0) {
                    addLineItems(substring, prefix, 0, keyHigh, (byte) keyLow);
                }
                // the digit after the marker selects the column
                align = Integer.parseInt(string.substring(indexOf + 1, indexOf + 2));
            }
            if (j < 0) {
                return;
            }
            // Skips the marker and its one-digit column, which together are two characters.
            string = string.substring(indexOf + 2, string.length());
            int indexOf2 = string.indexOf("\n");
            if (indexOf2 != -1) {
                // The text up to the newline is added in the chosen column. When n is negative the
                // loop goes on with what follows, so that text may carry another marker; otherwise
                // the rest is added in the same column.
                addLineItems(string.substring(0, indexOf2), prefix, align, keyHigh, (byte) keyLow);
                string = string.substring(indexOf2 + 1);
                if (n < 0) {
                    continue;
                }
            }
            addLineItems(string, prefix, align, keyHigh, (byte) keyLow);
            return;
        }
        // With no marker, the whole string becomes rows in column 0.
        addLineItems(string, prefix, 0, keyHigh, (byte) keyLow);
    }

    /**
     * Wraps s to panelWidth - 30 - 8 * Scale.factor, for example 182 px when panelWidth is 220 and
     * the factor is 1. Each wrapped row becomes a CounterItem with prefix in front and column n in
     * its index; a row containing tagMarker wraps with markupFont unless b is negative.
     */
    private void addLineItems(String s, String prefix, int n, long key, byte b) {
        long packed = key << 8 | (long) b << 56 >>> 56;
        int markup = 0;
        String[] wrapped;
        if (s.indexOf(tagMarker) != -1) {
            markup = 1;
            wrapped = Display2.markupFont.wrapText(s, panelWidth - 2 * 15 - 8 * Scale.factor);
            if (b < 0) {
                wrapped = Display2.font.wrapText(s, panelWidth - 2 * 15 - 8 * Scale.factor);
            }
        } else {
            wrapped = Display2.font.wrapText(s, panelWidth - 2 * 15 - 8 * Scale.factor);
        }
        int j = 0;
        // without a positive key the first line is added before the bounds check
        boolean checkBounds = key > 0L;
        // When key is not positive, width is not measured and stays at markup, which is 0 or 1.
        while (!checkBounds || j < wrapped.length) {
            int width = markup;
            if (key > 0L) {
                if (markup == 1) {
                    width = Display2.markupFont.stringWidth(wrapped[j]);
                } else {
                    width = Display2.font.stringWidth(wrapped[j]);
                }
            }
            // load later narrows the panel to this widest row.
            if (width > maxLineWidth) {
                maxLineWidth = width;
            }
            // y grows before the item is built, so with load's start of -10 and lineHeight 14 the
            // first rows sit at 4, 18 and 32.
            CounterItem item = new CounterItem(x, y += lineHeight, new StringBuffer(String.valueOf(prefix)).append(wrapped[j]).toString());
            // paint reads this column: index 2 is shifted to the middle and index 1 to the right
            // edge, and the index is also passed as the draw anchor.
            item.index = n;
            lines.addElement(item);
            j++;
            checkBounds = true;
        }
    }

    /**
     * Resets the layout and adds a confirm command unless flags is -1. It then walks the source in
     * sections that alternate between text and image descriptors, sizes the panel and the scroll
     * range from the result, and centres the panel. For example, at factor 1 a title 20 px wide
     * gives textWidth 40, which is raised to the floor of 70.
     */
    public final void load(Hashtable imageMap, String text, String rawSource, byte flags) {
        frameCount = 0;
        leftCommand = null;
        if (flags != -1) {
            leftCommand = new Widget2(StringTable2.confirmLabel, 1);
        }
        this.flags = flags;
        maxLineWidth = 0;
        textWidth = Display2.font.stringWidth(text) + 20 * Scale.factor;
        if (textWidth < 50 + 20 * Scale.factor) {
            textWidth = 50 + 20 * Scale.factor;
        }
        this.imageMap = imageMap;
        this.text = text;
        this.rawSource = rawSource;
        lines.removeAllElements();
        imageItems.removeAllElements();
        int loops = 0;
        x = 0;
        y = -10;
        String string = rawSource;
        int index;
        // sections alternate between text and image descriptors
        while ((index = string.indexOf("")) != -1) {
            String substring = string.substring(0, index);
            string = string.substring(index + 1, string.length());
            // Odd sections are image descriptors of the form key,anchor,stacked, such as 5,17,1.
            // The key must parse as an integer, because it becomes the Region id and is used again
            // for the lookup.
            if (loops != 0) {
                int index2 = substring.indexOf(",");
                String imageKey = substring.substring(0, index2);
                String substring2 = substring.substring(index2 + 1, substring.length());
                int index3 = substring2.indexOf(",");
                int anchor = Integer.parseInt(substring2.substring(0, index3));
                int stacked = Integer.parseInt(substring2.substring(index3 + 1, substring2.length())) != 0 ? 1 : 0;
                Image image = (Image) this.imageMap.get(new StringBuffer(String.valueOf(imageKey)).toString());
                int column = 0;
                // The anchor goes to Graphics.drawImage, where 17 is HCENTER|TOP and 24 is
                // RIGHT|TOP. The column therefore places x at the middle or the right edge to
                // match the anchor.
                if (anchor == 17) {
                    column = 1;
                } else if (anchor == 24) {
                    column = 2;
                }
                // an image block: y holds the image id, width the column, x the top, height the
                // anchor and flags the image height
                Region item = new Region(Integer.parseInt(imageKey), column, y + lineHeight + 5, anchor);
                image.getWidth();
                item.flags = image.getHeight();
                // A stacked image lines its bottom up with the previous one. For example, if the
                // previous top is 50 with height 20 and the new height is 30, the previous top
                // moves to 60 and the new top becomes 50, so both end at 80.
                if (stacked != 0) {
                    Region previous = (Region) imageItems.elementAt(imageItems.size() - 1);
                    int height = ((Image) this.imageMap.get(new StringBuffer(String.valueOf(previous.y)).toString())).getHeight();
                    if (image.getHeight() > height) {
                        previous.x += image.getHeight() - height;
                    }
                    item.x = previous.x + height - image.getHeight();
                }
                // The cursor moves to the image bottom minus 10, so the next text row lands
                // lineHeight - 10 px below the image.
                y = item.x + image.getHeight() - 10;
                imageItems.addElement(item);
                // The descriptor is used up, so the text loop below adds nothing for this section.
                substring = "";
            }
            loops = loops != 0 ? 0 : 1;
            // Splits a text section into pieces. A piece that parses as hexadecimal is a rule
            // colour: it is appended, and y moves back half a line so the rule takes less height;
            // with lineHeight 14, the next row follows 7 px later instead of 14.
            while (true) {
                int index4 = substring.indexOf("");
                if (index4 != -1) {
                    String substring3 = substring.substring(0, index4);
                    substring = substring.substring(index4 + 1, substring.length());
                    try {
                        Integer.parseInt(substring3, 16);
                        appendText("".concat(String.valueOf(substring3)));
                        y -= lineHeight / 2;
                    } catch (Exception ex) {
                        appendText(substring3);
                    }
                    continue;
                }
                if (!substring.equals("")) {
                    // The trailing piece is appended without its last character.
                    appendText(substring.substring(0, substring.length() - 1));
                }
                if (string.indexOf("") != -1 || string.indexOf("") == -1) {
                    break;
                }
                substring = string;
                string = "";
            }
        }
        // The text after the last section separator is appended as plain text.
        appendText(string);
        innerIndent = 9 * Scale.factor;
        // The width has a floor of 140 * Scale.factor. A narrower content shrinks the panel: at
        // factor 1, a widest row of 150 with panelWidth 220 gives panelWidth 170.
        if (maxLineWidth < 140 * Scale.factor) {
            maxLineWidth = 140 * Scale.factor;
        }
        if (maxLineWidth >= 120 && maxLineWidth < panelWidth - 2 * 15) {
            panelWidth = maxLineWidth + 20 * Scale.factor;
            innerIndent = 10 * Scale.factor;
        }
        // The height shrinks to the content: y 100 with lineHeight 14 gives 158. It is then raised
        // to at least 80 * Scale.factor + Screen.topMargin.
        if (y + 10 + (lineHeight << 1) < panelHeight - 2 * 15) {
            panelHeight = y + 10 + (lineHeight << 1) + 20;
        }
        if (panelHeight < 80 * Scale.factor + Screen.topMargin) {
            panelHeight = 80 * Scale.factor + Screen.topMargin;
        }
        // maxScroll is the content bottom minus the visible body height. For example, y 400,
        // panelHeight 260, header 20, margin 5 and lineHeight 14 give 400 - 202 = 198.
        if ((maxScroll = y - (panelHeight - Colors.headerHeight - 2 * Scale.margin - (lineHeight << 1))) < 0) {
            maxScroll = 0;
        }
        // Each load starts at the top with no scroll in progress.
        scrollTarget = 0;
        scrollY = 0;
        panelX = (Display2.screenWidth - panelWidth) / 2;
        panelY = (Display2.screenHeight - Display2.softKeyHeight - panelHeight) / 2;
        lastTick = System.currentTimeMillis();
    }

    /**
     * Runs once per frame. The steps below are reached with q, n and n2 positive, and other signs
     * skip parts of them. The order is: velocity decay, drag start, drag follow, release and
     * fling, key scrolling, clamping, momentum glide with overshoot limits, and finally easing.
     */
    public final void update(int q, short n, short n2) {
        if (System.currentTimeMillis() - lastTick >= 1000L) {
            lastTick = System.currentTimeMillis();
        }
        ++frameCount;
        int keyScrolled = 0;
        // the parameters only steer the branches; state holds the value under test
        int state = velocity;
        // Halving with an arithmetic shift takes 9 to 4, 2, 1 and then 0.
        if (n2 >= 0) {
            if (state != 0) {
                int current = velocity;
                velocity = current + (-current >> 1);
            }
            state = velocity;
        }
        if (q >= 0) {
            // -1 never changes under that halving, because -1 + (1 >> 1) is still -1, so it is set
            // to zero here.
            if (state == -1) {
                velocity = 0;
            }
            state = Display2.pointerDown ? 1 : 0;
        }
        // A press inside the panel starts a drag: the current offset is stored as the base and any
        // glide is cancelled.
        if (n >= 0) {
            if (state != 0) {
                state = Display2.isPointerIn(panelX, panelY, panelWidth, panelHeight) ? 1 : 0;
                if (n >= 0) {
                    if (state != 0) {
                        state = dragging ? 1 : 0;
                        if (n2 >= 0) {
                            if (state == 0) {
                                baseScroll = scrollY;
                                dragging = true;
                                momentum = 0;
                            }
                            state = dragging ? 1 : 0;
                        }
                    } else {
                        state = dragging ? 1 : 0;
                    }
                }
            } else {
                state = dragging ? 1 : 0;
            }
        }
        drag: {
            if (q > 0) {
                if (state != 0) {
                    int dragDelta = Display2.dragDeltaY();
                    state = Display2.pointerDragged ? 1 : 0;
                    if (n2 > 0) {
                        if (state != 0) {
                            // pressY and lastFrame are sampled on every third global frame, so a
                            // release measures speed over the last few frames only.
                            int next = Display2.frameCounter % 3;
                            if (q >= 0) {
                                if (next == 0) {
                                    pressY = Display2.pointerY;
                                    lastFrame = frameCount;
                                }
                                scrollTarget = baseScroll + dragDelta;
                                momentum = 0;
                                next = scrollTarget;
                            }
                            int position;
                            if (q > 0) {
                                // Past either end, only half the drag is applied as resistance.
                                // For example, base 100, delta 40 and maxScroll 120 give 120
                                // instead of 140, and base 0 with delta -30 gives -15.
                                if (next >= 0) {
                                    position = scrollTarget;
                                    if (q >= 0) {
                                        if (position > maxScroll) {
                                            next = baseScroll + dragDelta / 2;
                                            scrollTarget = next;
                                        }
                                        position = scrollTarget;
                                    }
                                } else {
                                    next = baseScroll + dragDelta / 2;
                                    scrollTarget = next;
                                    position = scrollTarget;
                                }
                            } else {
                                scrollTarget = next;
                                position = scrollTarget;
                            }
                            scrollY = position;
                        }
                        state = Display2.pointerReleased ? 1 : 0;
                    }
                    if (n >= 0) {
                        // On release the drag ends. A fling is set only if the pointer moved more
                        // than 40 px since the last sample, within fewer than 10 frames, and with
                        // the target strictly inside 0..maxScroll: 60 px over 3 frames gives
                        // momentum 200. The division is done before the multiplication by 10.
                        if (state != 0) {
                            dragging = false;
                            int frames = frameCount - lastFrame;
                            int distance = pressY - Display2.pointerY;
                            state = MathUtil.abs(distance);
                            int limit = 40;
                            fling: {
                                if (n > 0) {
                                    if (state > limit) {
                                        state = frames;
                                        limit = 10;
                                        if (q < 0) {
                                            break fling;
                                        }
                                        if (state < limit) {
                                            state = scrollTarget;
                                            if (q >= 0) {
                                                if (state > 0) {
                                                    state = scrollTarget;
                                                    limit = maxScroll;
                                                    if (q <= 0) {
                                                        break fling;
                                                    }
                                                    if (state < limit) {
                                                        momentum = distance / frames * 10;
                                                    }
                                                }
                                                // Marks the timing sample as used.
                                                lastFrame = -1;
                                                state = Math.abs(dragDelta);
                                            }
                                        } else {
                                            lastFrame = -1;
                                            state = Math.abs(dragDelta);
                                        }
                                    } else {
                                        lastFrame = -1;
                                        state = Math.abs(dragDelta);
                                    }
                                    if (n2 < 0) {
                                        break drag;
                                    }
                                    limit = 10;
                                }
                            }
                            // A drag of less than 10 px leaves the target exactly at the drag
                            // position, with no fling.
                            if (state < limit) {
                                scrollTarget = baseScroll + dragDelta;
                            }
                            // While held, keyStates[2] moves the target 14 px toward the top and
                            // keyStates[8] 14 px toward the bottom. With q positive, only the
                            // first applies in a frame where it is held.
                            state = Display2.keyStates[2] ? 1 : 0;
                        } else {
                            state = Display2.keyStates[2] ? 1 : 0;
                        }
                    }
                } else {
                    state = Display2.keyStates[2] ? 1 : 0;
                }
            }
        }
        keys: {
            if (n2 > 0) {
                if (state != 0) {
                    scrollTarget -= 14;
                    keyScrolled = 1;
                    if (q > 0) {
                        state = keyScrolled;
                        break keys;
                    }
                }
                state = Display2.keyStates[8] ? 1 : 0;
            }
            if (n2 > 0) {
                if (state != 0) {
                    keyScrolled = 1;
                    scrollTarget += 14;
                }
                state = keyScrolled;
            }
        }
        // After a key step, the target is clamped to 0..maxScroll so keys never overshoot.
        if (n >= 0) {
            if (state != 0) {
                state = scrollTarget;
                if (n2 > 0) {
                    if (state < 0) {
                        scrollTarget = 0;
                    }
                    state = scrollTarget;
                }
                if (n2 >= 0) {
                    if (state > maxScroll) {
                        scrollTarget = maxScroll;
                    }
                    state = momentum;
                }
            } else {
                state = momentum;
            }
        }
        int target;
        settle: {
            if (n2 >= 0) {
                // While momentum is set and scrollY is inside the range, the code below glides.
                // Outside the range it also stops the glide once momentum / 10 is at most 1, which
                // includes any negative momentum.
                if (state != 0) {
                    int position = scrollY;
                    glide: {
                        if (n >= 0) {
                            if (position >= 0) {
                                position = scrollY;
                                if (n < 0) {
                                    break glide;
                                }
                                if (position <= maxScroll) {
                                    position = scrollY;
                                    break glide;
                                }
                            }
                            // outside the scroll range the momentum is damped harder
                            momentum -= momentum / 4;
                            scrollY += momentum / 20;
                            position = momentum / 10;
                        }
                        if (q > 0) {
                            if (position <= 1) {
                                momentum = 0;
                            }
                            position = scrollY;
                        }
                    }
                    int dividend;
                    int divisor;
                    // Overshoot may reach at most half a panel past either end. Beyond that,
                    // scrollY is pinned there, the target snaps to the edge and the glide stops:
                    // with panelHeight 200, scrollY never goes below -100.
                    bounce: {
                        overshoot: {
                            if (n >= 0) {
                                if (position < 0) {
                                    dividend = scrollY;
                                    divisor = -panelHeight / 2;
                                    if (q <= 0) {
                                        break bounce;
                                    }
                                    if (dividend >= divisor) {
                                        break overshoot;
                                    }
                                    scrollY = -panelHeight / 2;
                                    scrollTarget = 0;
                                    momentum = 0;
                                    if (n2 > 0) {
                                        break overshoot;
                                    }
                                }
                                position = scrollY;
                            }
                            int limit = maxScroll;
                            if (n2 > 0) {
                                if (position > limit) {
                                    dividend = scrollY;
                                    divisor = maxScroll + panelHeight / 2;
                                    if (q <= 0) {
                                        break bounce;
                                    }
                                    if (dividend > divisor) {
                                        scrollY = maxScroll + panelHeight / 2;
                                        scrollTarget = maxScroll;
                                        momentum = 0;
                                        if (n <= 0) {
                                            position = scrollY;
                                            limit = momentum / 10;
                                            scrollY = position + limit;
                                        }
                                    }
                                } else {
                                    position = scrollY;
                                    // Inside the range, momentum 200 moves scrollY by 20 px this
                                    // frame.
                                    limit = momentum / 10;
                                    scrollY = position + limit;
                                }
                            } else {
                                scrollY = position + limit;
                            }
                        }
                        // The target follows scrollY during a glide, so the easing step does not
                        // pull against it. The momentum then loses a tenth, so 200 becomes 180.
                        scrollTarget = scrollY;
                        momentum -= momentum / 10;
                        dividend = momentum;
                        divisor = 10;
                    }
                    // Once momentum / 10 rounds to 0, for example at momentum 9, the momentum is
                    // cleared and the glide ends.
                    state = dividend / divisor;
                    if (q <= 0) {
                        target = scrollTarget;
                        break settle;
                    }
                    if (state != 0) {
                        state = scrollY;
                        target = scrollTarget;
                        break settle;
                    }
                    momentum = 0;
                    if (n2 >= 0) {
                        state = scrollY;
                        target = scrollTarget;
                        break settle;
                    }
                }
                state = scrollY;
            }
            // Without a glide, the target is clamped to 0..maxScroll, so an overshooting drag
            // springs back after release.
            if (n > 0) {
                if (state < 0) {
                    scrollTarget = 0;
                    if (n > 0) {
                        state = scrollY;
                        target = scrollTarget;
                        break settle;
                    }
                }
                state = scrollY;
            }
            target = maxScroll;
            if (q > 0) {
                if (state > target) {
                    scrollTarget = maxScroll;
                }
                state = scrollY;
                target = scrollTarget;
            }
        }
        if (n > 0) {
            if (state != target) {
                // eases scrollY towards scrollTarget, keeping the sub-step remainder
                delta = scrollTarget - scrollY << 2;
                // Moves scrollY a quarter of the gap per frame. For a gap of 100, the step is 400
                // >> 4 = 25 with remainder 0; for the next gap of 75, 300 gives 18 with remainder
                // 12 carried forward.
                remainder += delta;
                scrollY += remainder >> 4;
                state = remainder;
                target = 15;
                remainder = state & target;
            }
        } else {
            remainder = state & target;
        }
        super.update(q, n, n2);
    }

    /**
     * Dims the screen and draws the framed panel with its title, then clips to the body. It
     * translates to layout space shifted up by scrollY, and draws the rows in the visible band and
     * then the images. Rows longer than two characters that open with a marker are drawn as a
     * coloured rule or in markupFont; rows opening with "0" get a filled box behind labelFont
     * text; all other rows use the plain font.
     */
    public final void paint(Graphics graphics, int n, short n2, int n3) {
        // n, n2 and n3 are packed into one long and split back into n5..n7, which are handed on to
        // super.paint.
        long n4 = ((long) n << 32 | (long) n2 << 48 >>> 32 | (long) n3 << 48 >>> 48) ^ 0L;
        int n5 = (int) (n4 >>> 32);
        int n6 = (int) (n4 << 32 >>> 48);
        int n7 = (int) (n4 << 48 >>> 48);
        Display2.dimBackground(graphics);
        Display2.painter.drawScrollGrid(graphics, panelX, panelY, panelHeight, panelWidth, 0, 0, Colors.getInstance().borderColor, textWidth, Colors.headerHeight, 1, 1, Colors.getInstance().titleColor, Colors.getInstance().textColor, text);
        // The clip is inset 4 px from the frame and starts below the header.
        graphics.setClip(panelX + 4, panelY + Colors.headerHeight + 4 * Scale.factor, panelWidth - 8, panelHeight - Colors.headerHeight - 8 * Scale.factor);
        graphics.translate(panelX + innerIndent, panelY + Colors.headerHeight);
        graphics.translate(0, -scrollY);
        graphics.setColor(0);
        for (int i = 0; i < lines.size(); ++i) {
            CounterItem counterItem = (CounterItem) lines.elementAt(i);
            int value = counterItem.y;
            // Rows are drawn only when scrollY - 10 < y < scrollY + panelHeight; for example,
            // scrollY 100 and panelHeight 200 draw rows with y from 91 to 299.
            int bound = scrollY - 10;
            if (n >= 0) {
                if (value <= bound) {
                    continue;
                }
                value = counterItem.y;
                bound = scrollY + panelHeight;
            }
            rule: {
                if (n > 0) {
                    if (value >= bound) {
                        continue;
                    }
                    value = counterItem.text.length();
                    if (n2 <= 0) {
                        break rule;
                    }
                    bound = 2;
                }
                if (value > bound) {
                    value = counterItem.text.substring(0, 1).equals("") ? 1 : 0;
                    if (n2 > 0) {
                        if (value != 0) {
                            // a marked line is drawn as a coloured rule
                            int color = Integer.parseInt(counterItem.text.substring(1, counterItem.text.length()), 16);
                            // The rule is 1 px high and spans the screen width minus twice the
                            // row's x.
                            Colors.fillRect(counterItem.x, counterItem.y, Display2.screenWidth - (counterItem.x << 1), 1, color, graphics);
                            if (n3 >= 0) {
                                continue;
                            }
                        }
                        value = counterItem.x;
                    }
                } else {
                    value = counterItem.x;
                }
            }
            int drawX = value;
            int check = counterItem.index;
            int limit = 2;
            column: {
                if (n > 0) {
                    if (check == limit) {
                        // Column shifts: with panelWidth 220, index 2 adds 99 px (centre) and
                        // index 1 adds 200 px (right edge).
                        drawX += (panelWidth - 2 * 15) / 2 + 4;
                        if (n2 >= 0) {
                            check = counterItem.text.length();
                            limit = 2;
                            break column;
                        }
                    }
                    check = counterItem.index;
                    limit = 1;
                }
                if (n >= 0) {
                    if (check == limit) {
                        drawX += panelWidth - 2 * 15 + 10;
                    }
                    check = counterItem.text.length();
                    limit = 2;
                }
            }
            plain: {
                label: {
                    if (n > 0) {
                        if (check > limit) {
                            check = counterItem.text.substring(0, 1).equals("") ? 1 : 0;
                            if (n2 >= 0) {
                                if (check != 0) {
                                    Display2.markupFont.drawString(graphics, counterItem.text.substring(1, counterItem.text.length()), drawX, counterItem.y, counterItem.index);
                                    if (n >= 0) {
                                        continue;
                                    }
                                }
                                check = counterItem.text.length();
                            }
                        } else {
                            check = counterItem.text.length();
                        }
                        if (n2 < 0) {
                            break label;
                        }
                        limit = 1;
                    }
                    if (check <= limit) {
                        break plain;
                    }
                    check = counterItem.text.substring(0, 1).equals("0") ? 1 : 0;
                }
                if (n3 >= 0) {
                    if (check == 0) {
                        break plain;
                    }
                    graphics.setColor(8654855);
                    // The label box is 20 px wider than the text and is centred on drawX. Its
                    // height is the label font height, centred on the middle of the row.
                    check = Display2.labelFont.stringWidth(new StringBuffer(String.valueOf(counterItem.text.substring(1))).toString()) + 20;
                }
                int labelWidth = check;
                graphics.fillRect(drawX - labelWidth / 2, counterItem.y + Scale.rowHeight / 2 - Scale.labelHeight / 2 - 1, labelWidth, Display2.labelFont.getHeight());
                Display2.labelFont.drawString(graphics, new StringBuffer(String.valueOf(counterItem.text.substring(1))).toString(), drawX, counterItem.y + Scale.rowHeight / 2 - Scale.fontHeight / 2, counterItem.index);
                if (n3 > 0) {
                    continue;
                }
            }
            Display2.font.drawString(graphics, counterItem.text, drawX, counterItem.y, counterItem.index);
        }
        // Walks imageItems and draws each image whose span from top to top plus height overlaps
        // scrollY..scrollY + panelHeight, then hands off to super.paint.
        int j = 0;
        boolean checkBounds = n2 > 0;
        while (true) {
            Object element;
            if (checkBounds) {
                if (j < imageItems.size()) {
                    checkBounds = false;
                    continue;
                }
                element = this;
                if (n3 > 0) {
                    super.paint(graphics, n5, (short) n6, n7);
                    return;
                }
            } else {
                element = imageItems.elementAt(j);
            }
            Region item = (Region) element;
            int bottom = item.x + item.flags;
            int bound = scrollY;
            visible: {
                if (n2 > 0) {
                    if (bottom <= bound) {
                        break visible;
                    }
                    bottom = item.x;
                    bound = scrollY + panelHeight;
                }
                if (bottom < bound) {
                    // x is the column times half the inner width: with panelWidth 220 and
                    // innerIndent 9 that is 0, 101 or 202 px, and the descriptor's anchor aligns
                    // the image to that point.
                    graphics.drawImage((Image) imageMap.get(new StringBuffer(String.valueOf(item.y)).toString()), item.width * ((panelWidth - (innerIndent << 1)) / 2), item.x, item.height);
                }
            }
            j++;
            checkBounds = true;
        }
    }

    /**
     * Resets every static field, including lineHeight to 0 and tagMarker to null. A later layout
     * needs a new instance, whose constructor restores lineHeight, and initEncodedStrings to set
     * tagMarker again.
     */
    public static void clears() {
        instance = null;
        scrollTarget = 0;
        scrollY = 0;
        remainder = 0;
        delta = 0;
        maxScroll = 0;
        velocity = 0;
        lineHeight = 0;
        tagMarker = null;
    }
}
