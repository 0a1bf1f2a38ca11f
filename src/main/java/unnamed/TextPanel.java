/*
 * Lays out a scrollable panel of wrapped text and images and handles its scrolling and drawing.
 * setContent splits a source string into alternating text and image sections. Text goes through
 * parseText, addLines and addEntry, which wrap it into ScrollingText entries in lines. Image
 * sections become Region entries in blocks; the panel is then shrunk to fit and maxOffset
 * computed. tick turns drags, flings and key presses into scrollOffset and eases the static
 * targetOffset towards it, and render draws the visible lines and images shifted by targetOffset.
 * The scroll fields, lineHeight and marker are static, so every instance shares them, and
 * clearStatics resets them.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A shared panel obtained through getInstance; action 0 of handleEvent tears it down, so the next
 * getInstance builds a new one.
 */
public final class TextPanel
extends ActiveScreen {
    /**
     * Created on demand by getInstance; action 0 in handleEvent and clearStatics set it back to
     * null.
     */
    public static TextPanel instance;
    /**
     * ScrollingText entries, one per wrapped line, appended in layout order; render walks all of
     * them and skips those outside the view.
     */
    private Vector lines = new Vector();
    /**
     * Region entries for images, in source order; a same-row image also moves the last region
     * added here.
     */
    private Vector blocks = new Vector();
    /**
     * Image table keyed by image id strings; the reference passed to setContent is kept as is, so
     * action 0 of handleEvent empties the caller's table.
     */
    private Hashtable images;
    /**
     * Kept with source, images and mode so reload can rebuild; text is also measured for
     * contentHeight and handed to drawPanel.
     */
    private String text = "";
    private String source = "";
    /**
     * Layout cursor; addEntry adds lineHeight to lineTop before placing each line, and image
     * sections move lineTop below the image.
     */
    private int lineLeft = 5;
    private int lineTop = 5;
    /**
     * Width of text in the body font plus 20*scale, never below 50+20*scale; render passes it to
     * drawPanel.
     */
    private int contentHeight = 30;
    /**
     * -1 means no action item; any other value is passed to Dispatcher by action 1.
     */
    private byte mode;
    /**
     * Top-left corner of the panel, centred by setContent in the space above the bottom bar.
     */
    private int originX;
    private int originY;
    /**
     * Both start as the screen size minus margins in updateBounds; setContent may shrink them to
     * fit the content.
     */
    private int width;
    private int height;
    /**
     * Horizontal inset of the content: 9*scale, or 10*scale once the panel is narrowed.
     */
    private int padding;
    /**
     * The offset the input asks for; tick eases targetOffset towards it.
     */
    private static int scrollOffset = 0;
    /**
     * The offset render scrolls by. A drag sets it directly; otherwise it follows scrollOffset
     * with easing and is capped at half the panel height beyond the top.
     */
    private static int targetOffset = 0;
    /**
     * Easing carry between ticks; after each step only its low four bits, the leftover sixteenths,
     * are kept.
     */
    private static int velocity = 0;
    /**
     * Four times the gap between scrollOffset and targetOffset, added to velocity on each easing
     * step.
     */
    private static int delta = 0;
    /**
     * Largest valid scroll offset, never negative, and zero when all content fits.
     */
    private static int maxOffset = 0;
    /**
     * Decays towards zero by halving in tick while checkB is non-negative.
     */
    private static int bounce = 0;
    /**
     * Time stamp that tick moves forward once at least a second has passed.
     */
    private long lastTick;
    /**
     * Vertical step between lines: 14 after decodeMarker, then Metrics.fontHeight from the
     * constructor, and 0 after clearStatics.
     */
    private static int lineHeight = 0;
    /**
     * Widest wrapped line measured by addEntry; setContent resets it and uses it to narrow the
     * panel.
     */
    private int maxLineWidth = 0;
    /**
     * targetOffset at the moment a drag started; drag deltas are added to it.
     */
    private int anchorOffset = 0;
    private boolean dragging = false;
    /**
     * Fling speed set on release from pointer travel per tick; tick decays it, and a new drag or
     * an edge clears it.
     */
    private int momentum;
    /**
     * Ticks since the last setContent, used to time flings.
     */
    private int tickCount;
    /**
     * tickCount at the last pointer sample, taken every third frame while dragging; -1 once a
     * release has used it.
     */
    private int lastTickIndex;
    /**
     * pointerY at the last sample, compared with the release position to get the fling distance.
     */
    private int lastTouch;
    /**
     * Built by decodeMarker; addEntry wraps any line containing it as a heading.
     */
    private static String marker;

    static {
        Static.regClass(84);
        TextPanel.decodeMarker();
    }

    /**
     * Fills marker by XOR of a literal with seven key values chosen by index % 7, so the eighth
     * character reuses the first key. It also sets lineHeight to 14, which the constructor later
     * replaces with Metrics.fontHeight.
     */
    public static void decodeMarker() {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // each character is XORed with a repeating seven-value key
        do {
            int key;
            switch (index % 7) {
                case 0: {
                    key = 65;
                    break;
                }
                case 1: {
                    key = 110;
                    break;
                }
                case 2: {
                    key = 47;
                    break;
                }
                case 3: {
                    key = 50;
                    break;
                }
                case 4: {
                    key = 38;
                    break;
                }
                case 5: {
                    key = 22;
                    break;
                }
                default: {
                    key = 86;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        } while (index < length);
        TextPanel.marker = new String(chars);
        TextPanel.lineHeight = 14;
    }

    /**
     * Returns the shared panel, constructing it the first time or after instance was cleared;
     * construction does no layout, so content still comes from setContent.
     */
    public static TextPanel getInstance() {
        if (instance == null) {
            instance = new TextPanel();
        }
        return instance;
    }

    /**
     * Action 0 tears the panel down, action 1 forwards the unpacked event, and any other action is
     * ignored.
     */
    public final void handleEvent(int action, char packedHigh, int extra, int packedMid, int packedLow) {
        // Reassembles one long value: packedHigh in the top 16 bits, the 32 bits of packedMid in
        // bits 16 to 47, and the low 16 bits of packedLow at the bottom, then XORs it with a
        // constant.
        long packed = ((long)packedHigh << 48 | (long)packedMid << 32 >>> 16 | (long)packedLow << 48 >>> 48) ^ 0x13E0283F00B8L;
        // eventId is the top 16 bits of the result and payload the lower 48 bits.
        int eventId = (int)(packed >>> 48);
        long payload = packed << 16 >>> 16;
        switch (action) {
            case 0: {
                // Teardown drops the laid out lines, the image regions and the image table's
                // entries, clears Display2.header and flushes the display.
                this.lines.removeAllElements();
                this.blocks.removeAllElements();
                this.images.clear();
                Display2.header = null;
                Display2.flush();
                // With instance null, the next getInstance builds a new panel; this object's
                // fields are not reset.
                instance = null;
                return;
            }
            case 1: {
                // Forwards mode, the event id and the payload to the current dispatcher.
                Dispatcher.current().dispatch(this.mode, (short)eventId, payload);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sizes the panel from the screen, creates the close item and takes lineHeight from the font
     * metrics; since lineHeight is static, this changes it for every panel.
     */
    public TextPanel() {
        this.updateBounds();
        closeItem = new Item2(StringConstants.closeLabel, 0);
        lineHeight = Metrics.fontHeight;
    }

    /**
     * Resets width and height to the screen minus 20-pixel margins and the bottom bar. setContent
     * only ever shrinks them, so without this reset each reload would start from the previous,
     * smaller size.
     */
    private void updateBounds() {
        this.width = Display2.screenWidth - 20;
        this.height = Display2.screenHeight - Display2.bottomBarHeight - 20;
    }

    /**
     * Repeats the last setContent with sizes taken from the current screen.
     */
    public final void reload() {
        this.updateBounds();
        this.setContent(this.images, this.text, this.source, this.mode);
    }

    /**
     * Splits content at a separator. The text before it and the rest up to the next newline each
     * go to addLines, and the loop repeats on what follows the newline; text with no further
     * separator is passed whole.
     */
    private void parseText(String content) {
        // The seed and the two check values come from XOR of two constants and are handed
        // unchanged to every addLines call.
        long packed = 0x8941A63CE42L ^ 0x14D72BA97F74L;
        int seed = (int)(packed >>> 32);
        int packedMid = (int)(packed << 32 >>> 48);
        int packedLow = (int)(packed << 48 >>> 48);
        int markerIndex;
        String rest;
        int lineEnd;
        for (; (markerIndex = content.indexOf("")) != -1; content = rest.substring(lineEnd + 1)) {
            this.addLines(seed, content.substring(0, markerIndex), (char)packedMid, "", (short)packedLow);
            // With no newline after the separator, the rest is one chunk and parsing stops.
            if ((lineEnd = (rest = content.substring(markerIndex + 1)).indexOf("\n")) == -1) {
                this.addLines(seed, rest, (char)packedMid, "", (short)packedLow);
                return;
            }
            this.addLines(seed, rest.substring(0, lineEnd), (char)packedMid, "", (short)packedLow);
        }
        this.addLines(seed, content, (char)packedMid, "", (short)packedLow);
    }

    /**
     * Recombines seed, packedMid and packedLow into one long XORed with a constant. key is its
     * upper 56 bits and flag its low 8 bits, both passed to addEntry, where a positive key turns
     * on width measuring and a negative flag keeps headings in the body font.
     */
    private void addLines(int seed, String content, char packedMid, String prefix, short packedLow) {
        long packed = ((long)seed << 32 | (long)packedMid << 48 >>> 32 | (long)packedLow << 48 >>> 48) ^ 0x7A7E2BD8C513L;
        long key = packed >>> 8;
        int flag = (int)(packed << 56 >>> 56);
        while (true) {
            // Empty content adds no line.
            if (content.equals("")) {
                return;
            }
            int markerIndex;
            if ((markerIndex = content.indexOf("")) == -1) {
                break;
            }
            String head;
            // alignment briefly flags an empty head, so empty text before the separator adds no
            // line.
            int alignment = (head = content.substring(0, markerIndex)).equals("") ? 1 : 0;
            // The separator must be followed by a digit, or parseInt throws NumberFormatException.
            if (packedLow <= 0) {
                if (alignment == 0) {
                    this.addEntry(head, prefix, 0, key, (byte)flag);
                }
                // the digit after the marker selects the alignment of the following text
                alignment = Integer.parseInt(content.substring(markerIndex + 1, markerIndex + 2));
            }
            if (seed < 0) {
                return;
            }
            int lineEnd;
            // Text after the separator and its digit, up to a newline, gets the parsed alignment.
            // When packedLow is negative, the text after the newline is processed again; otherwise
            // it is added as one entry with the same alignment.
            if ((lineEnd = (content = content.substring(markerIndex + 2, content.length())).indexOf("\n")) != -1) {
                this.addEntry(content.substring(0, lineEnd), prefix, alignment, key, (byte)flag);
                content = content.substring(lineEnd + 1);
                if (packedLow < 0) {
                    continue;
                }
            }
            this.addEntry(content, prefix, alignment, key, (byte)flag);
            return;
        }
        // With no separator left, the whole content becomes one entry with alignment 0.
        this.addEntry(content, prefix, 0, key, (byte)flag);
    }

    /**
     * Wraps content to width - 30 - 8*scale pixels, for example 182 for width 220 at scale 1, and
     * appends one ScrollingText per wrapped line. Each entry gets prefix in front and has
     * alignment stored in its index.
     */
    private void addEntry(String content, String prefix, int alignment, long key, byte flag) {
        int heading = 0;
        String[] wrapped;
        if (content.indexOf(marker) != -1) {
            heading = 1;
            wrapped = Display2.headingFont.wrap(content, this.width - 30 - 8 * Metrics.scale);
            if (flag < 0) {
                wrapped = Display2.bodyFont.wrap(content, this.width - 30 - 8 * Metrics.scale);
            }
        } else {
            wrapped = Display2.bodyFont.wrap(content, this.width - 30 - 8 * Metrics.scale);
        }
        int index = 0;
        // A positive key makes the loop check bounds before each line and measure its width;
        // otherwise the recorded width is just heading, 0 or 1.
        boolean checkBounds = key > 0L;
        while (true) {
            if (checkBounds) {
                if (index >= wrapped.length) {
                    return;
                }
                checkBounds = false;
                continue;
            }
            int lineWidth;
            if (key > 0L) {
                if (heading == 1) {
                    lineWidth = Display2.headingFont.measure(wrapped[index]);
                } else {
                    lineWidth = Display2.bodyFont.measure(wrapped[index]);
                }
            } else {
                lineWidth = heading;
            }
            if (lineWidth > this.maxLineWidth) {
                this.maxLineWidth = lineWidth;
            }
            // lineTop is raised before use. setContent starts it at -10, so with lineHeight 14 the
            // first line lands at 4 and the next at 18.
            ScrollingText entry = new ScrollingText(this.lineLeft, this.lineTop += lineHeight, String.valueOf(prefix) + wrapped[index]);
            entry.index = alignment;
            this.lines.addElement(entry);
            ++index;
            checkBounds = true;
        }
    }

    /**
     * Clears the old layout and lays out source from scratch, then fits the panel to the content
     * and centres it. Sections alternate between text and image, starting with text. Text sections
     * may split into parts, each laid out by parseText, and source left after the last section
     * separator is laid out as text. Both scroll offsets return to the top.
     */
    public final void setContent(Hashtable images, String text, String source, byte mode) {
        this.tickCount = 0;
        // An action item, with label actionLabel and id 1, exists only when mode is not -1.
        this.actionItem = null;
        if (mode != -1) {
            this.actionItem = new Item2(StringConstants.actionLabel, 1);
        }
        this.mode = mode;
        this.maxLineWidth = 0;
        // Example at scale 1: text 100 pixels wide gives 120, and anything under 70 is raised to
        // 70.
        this.contentHeight = Display2.bodyFont.measure(text) + 20 * Metrics.scale;
        if (this.contentHeight < 50 + 20 * Metrics.scale) {
            this.contentHeight = 50 + 20 * Metrics.scale;
        }
        this.images = images;
        this.text = text;
        this.source = source;
        // Old entries are removed so repeated calls do not stack layouts.
        this.lines.removeAllElements();
        this.blocks.removeAllElements();
        // sections alternate between text and image entries
        boolean imageSection = false;
        this.lineLeft = 0;
        this.lineTop = -10;
        int sectionEnd;
        while ((sectionEnd = source.indexOf("")) != -1) {
            String section = source.substring(0, sectionEnd);
            source = source.substring(sectionEnd + 1, source.length());
            if (imageSection) {
                // image entry: id, anchor, shares the row of the previous image
                int comma = section.indexOf(",");
                String imageId = section.substring(0, comma);
                String settings = section.substring(comma + 1, section.length());
                int secondComma = settings.indexOf(",");
                // Both numbers must parse as integers and the commas must be present, or the
                // parsing throws.
                int anchor = Integer.parseInt(settings.substring(0, secondComma));
                boolean sameRow = Integer.parseInt(settings.substring(secondComma + 1, settings.length())) != 0;
                Image image = (Image)this.images.get(new StringBuffer(String.valueOf(imageId)).toString());
                // The anchor is a Graphics anchor: 17 is HCENTER|TOP and goes in column 1, 24 is
                // RIGHT|TOP and goes in column 2, and anything else stays in column 0.
                int column = 0;
                if (anchor == 17) {
                    column = 1;
                } else if (anchor == 24) {
                    column = 2;
                }
                // The region starts five pixels below where the next text line would go.
                Region region = new Region(Integer.parseInt(imageId), column, this.lineTop + lineHeight + 5, anchor);
                image.getWidth();
                region.height = image.getHeight();
                // Same-row images share a bottom edge with the previous region, and the shorter
                // one moves down. Example: previous top 100 and height 20, new height 30: previous
                // moves to 110, the new one gets 110 + 20 - 30 = 100, and both end at 130.
                if (sameRow) {
                    Region previous = (Region)this.blocks.elementAt(this.blocks.size() - 1);
                    int previousHeight = ((Image)this.images.get(new StringBuffer(String.valueOf(previous.imageId)).toString())).getHeight();
                    if (image.getHeight() > previousHeight) {
                        previous.top += image.getHeight() - previousHeight;
                    }
                    region.top = previous.top + previousHeight - image.getHeight();
                }
                // lineTop goes to the image bottom minus 10, so the next line lands at bottom - 10
                // + lineHeight, for example 134 for bottom 130 and lineHeight 14.
                this.lineTop = region.top + image.getHeight() - 10;
                this.blocks.addElement(region);
                // Image sections carry no text, so the part loop below only decides whether to go
                // on.
                section = "";
            }
            imageSection = !imageSection;
            while (true) {
                int partEnd;
                if ((partEnd = section.indexOf("")) != -1) {
                    String part = section.substring(0, partEnd);
                    section = section.substring(partEnd + 1, section.length());
                    // Only a part that parses as hexadecimal takes the prefixed path; any
                    // exception sends the plain part to parseText instead.
                    try {
                        // a hexadecimal part is parsed with a prefix and takes half a line less
                        Integer.parseInt(part, 16);
                        this.parseText("".concat(String.valueOf(part)));
                        // With lineHeight 14, the next entry starts 7 pixels higher.
                        this.lineTop -= lineHeight / 2;
                        continue;
                    }
                    catch (Exception e) {
                        this.parseText(part);
                        continue;
                    }
                }
                if (!section.equals("")) {
                    // The final piece of the section drops its last character before layout.
                    this.parseText(section.substring(0, section.length() - 1));
                }
                if (source.indexOf("") != -1 || source.indexOf("") == -1) {
                    break;
                }
                // The remaining source becomes the section and the loop runs again with source
                // emptied.
                section = source;
                source = "";
            }
        }
        // Source after the last section separator is laid out as plain text.
        this.parseText(source);
        this.padding = 9 * Metrics.scale;
        // maxLineWidth is at least 140*scale. When it is at least 120 and narrower than width -
        // 30, the panel narrows to it plus 20*scale, with padding 10*scale. Example at scale 1
        // with width 220: a widest line of 150 gives width 170, while one of 200 keeps 220.
        if (this.maxLineWidth < 140 * Metrics.scale) {
            this.maxLineWidth = 140 * Metrics.scale;
        }
        if (this.maxLineWidth >= 120 && this.maxLineWidth < this.width - 30) {
            this.width = this.maxLineWidth + 20 * Metrics.scale;
            this.padding = 10 * Metrics.scale;
        }
        // Height shrinks to the content, lineTop + 10 + two lines + 20, when lineTop + 10 + two
        // lines is under height - 30. Example: lineTop 60, lineHeight 14, height 280: 98 < 250, so
        // height becomes 118.
        if (this.lineTop + 10 + 2 * lineHeight < this.height - 30) {
            this.height = this.lineTop + 10 + 2 * lineHeight + 20;
        }
        // The panel is never lower than 80*scale plus BaseScreen.minHeight.
        if (this.height < 80 * Metrics.scale + BaseScreen.minHeight) {
            this.height = 80 * Metrics.scale + BaseScreen.minHeight;
        }
        // How far the last line sits below the visible area: height less the header, two gaps and
        // two lines. Example: lineTop 400, height 280, header 30, gap 4, lineHeight 14: 400 - 214
        // = 186.
        TextPanel.maxOffset = this.lineTop - (this.height - Config.headerHeight - 2 * Metrics.gap - 2 * lineHeight);
        if (TextPanel.maxOffset < 0) {
            TextPanel.maxOffset = 0;
        }
        TextPanel.scrollOffset = 0;
        TextPanel.targetOffset = 0;
        // Centred horizontally, and vertically in the space above the bottom bar.
        this.originX = (Display2.screenWidth - this.width) / 2;
        this.originY = (Display2.screenHeight - Display2.bottomBarHeight - this.height) / 2;
        this.lastTick = System.currentTimeMillis();
    }

    /**
     * Advances scrolling by one frame. Drags, releases, fling momentum, key steps and edge limits
     * update scrollOffset, then targetOffset, the offset that is drawn, moves towards it. The
     * signs of seed, checkA and checkB decide which of these checks run.
     */
    public final void tick(int seed, short checkA, short checkB) {
        // the arguments are handed on unchanged to the superclass
        long packed = ((long)seed << 32 | (long)checkA << 48 >>> 32 | (long)checkB << 48 >>> 48) ^ 0L;
        int superSeed = (int)(packed >>> 32);
        int superCheckA = (int)(packed << 32 >>> 48);
        int superCheckB = (int)(packed << 48 >>> 48);
        // lastTick is moved forward once at least a second has passed; nothing else in tick reads
        // it.
        if (System.currentTimeMillis() - this.lastTick >= 1000L) {
            this.lastTick = System.currentTimeMillis();
        }
        // tickCount times flings between the last pointer sample and the release.
        ++this.tickCount;
        int keyScrolled = 0;
        int state = bounce;
        if (checkB >= 0) {
            if (state != 0) {
                // bounce + (-bounce >> 1) halves towards zero, taking 10 to 5, 2, 1 and then 0.
                // Because >> rounds down, -1 would stay at -1, so the check below sets it to 0.
                int current = bounce;
                bounce = current + (-current >> 1);
            }
            state = bounce;
        }
        if (seed >= 0) {
            if (state == -1) {
                bounce = 0;
            }
            // A drag can only start while the pointer is down inside the panel rectangle.
            state = Display2.pointerDown ? 1 : 0;
        }
        if (checkA >= 0) {
            if (state != 0) {
                state = Display2.isTouchInside(this.originX, this.originY, this.width, this.height) ? 1 : 0;
                if (checkA >= 0) {
                    if (state != 0) {
                        state = this.dragging ? 1 : 0;
                        if (checkB >= 0) {
                            if (state == 0) {
                                // A new drag anchors on the offset currently drawn and cancels any
                                // fling.
                                this.anchorOffset = targetOffset;
                                this.dragging = true;
                                this.momentum = 0;
                            }
                            state = this.dragging ? 1 : 0;
                        }
                    } else {
                        state = this.dragging ? 1 : 0;
                    }
                }
            } else {
                state = this.dragging ? 1 : 0;
            }
        }
        drag: {
            if (seed > 0) {
                if (state != 0) {
                    int dragDelta = Display2.getDragDelta();
                    state = Display2.pointerHeld ? 1 : 0;
                    if (checkB > 0) {
                        if (state != 0) {
                            // The pointer y and tick are sampled every third frame, so the fling
                            // speed reflects only the last few frames of the drag.
                            int value = Display2.frameCount % 3;
                            if (seed >= 0) {
                                if (value == 0) {
                                    this.lastTouch = Display2.pointerY;
                                    this.lastTickIndex = this.tickCount;
                                }
                                scrollOffset = this.anchorOffset + dragDelta;
                                this.momentum = 0;
                                value = scrollOffset;
                            }
                            int offset;
                            if (seed > 0) {
                                if (value >= 0) {
                                    offset = scrollOffset;
                                    if (seed >= 0) {
                                        // Beyond either end, the drag moves at half rate. Example:
                                        // anchor 50, delta 40, maxOffset 60: 90 is past the end,
                                        // so the offset becomes 50 + 20 = 70.
                                        if (offset > maxOffset) {
                                            value = this.anchorOffset + dragDelta / 2;
                                            scrollOffset = value;
                                        }
                                        offset = scrollOffset;
                                    }
                                } else {
                                    value = this.anchorOffset + dragDelta / 2;
                                    scrollOffset = value;
                                    offset = scrollOffset;
                                }
                            } else {
                                scrollOffset = value;
                                offset = scrollOffset;
                            }
                            // targetOffset is set directly, so the drawn offset follows the
                            // pointer without easing.
                            targetOffset = offset;
                        }
                        state = Display2.pointerReleased ? 1 : 0;
                    }
                    if (checkA >= 0) {
                        if (state != 0) {
                            // On release the drag ends and a fling may start.
                            this.dragging = false;
                            int elapsed = this.tickCount - this.lastTickIndex;
                            int distance;
                            // distance is the pointer travel since the last sample. A fling needs
                            // more than 40 pixels in under 10 ticks, with scrollOffset strictly
                            // between 0 and maxOffset.
                            state = MathUtil.abs(distance = this.lastTouch - Display2.pointerY);
                            int limit = 40;
                            fling: {
                                if (checkA > 0) {
                                    if (state > limit) {
                                        state = elapsed;
                                        limit = 10;
                                        if (seed < 0) {
                                            break fling;
                                        }
                                        if (state < limit) {
                                            state = scrollOffset;
                                            if (seed >= 0) {
                                                if (state > 0) {
                                                    state = scrollOffset;
                                                    limit = maxOffset;
                                                    if (seed <= 0) {
                                                        break fling;
                                                    }
                                                    if (state < limit) {
                                                        // Example: 60 pixels over 3 ticks gives 60 / 3 * 10
                                                        // = 200; the integer division truncates before the
                                                        // multiply.
                                                        this.momentum = distance / elapsed * 10;
                                                    }
                                                }
                                                // -1 marks the sample as used.
                                                this.lastTickIndex = -1;
                                                state = Math.abs(dragDelta);
                                            }
                                        } else {
                                            this.lastTickIndex = -1;
                                            state = Math.abs(dragDelta);
                                        }
                                    } else {
                                        this.lastTickIndex = -1;
                                        state = Math.abs(dragDelta);
                                    }
                                    if (checkB < 0) {
                                        break drag;
                                    }
                                    limit = 10;
                                }
                            }
                            // A release with a drag delta under 10 pixels sets scrollOffset to
                            // anchorOffset plus that delta, without the half-rate edge damping.
                            if (state < limit) {
                                scrollOffset = this.anchorOffset + dragDelta;
                            }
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
            if (checkB > 0) {
                if (state != 0) {
                    // Key state 2 scrolls 14 pixels one way; when seed is positive, the key state
                    // 8 check is skipped for that tick.
                    scrollOffset -= 14;
                    keyScrolled = 1;
                    if (seed > 0) {
                        state = keyScrolled;
                        break keys;
                    }
                }
                state = Display2.keyStates[8] ? 1 : 0;
            }
            if (checkB > 0) {
                if (state != 0) {
                    keyScrolled = 1;
                    // Key state 8 scrolls 14 pixels the other way.
                    scrollOffset += 14;
                }
                state = keyScrolled;
            }
        }
        if (checkA >= 0) {
            if (state != 0) {
                // After a key step, scrollOffset is kept within 0..maxOffset.
                state = scrollOffset;
                if (checkB > 0) {
                    if (state < 0) {
                        scrollOffset = 0;
                    }
                    state = scrollOffset;
                }
                if (checkB >= 0) {
                    if (state > maxOffset) {
                        scrollOffset = maxOffset;
                    }
                    state = this.momentum;
                }
            } else {
                state = this.momentum;
            }
        }
        int reference;
        settle: {
            if (checkB >= 0) {
                if (state != 0) {
                    // With momentum, while targetOffset is outside 0..maxOffset, the fling loses a
                    // quarter and moves the target by momentum / 20; once momentum / 10 is at most
                    // 1, it stops.
                    int value = targetOffset;
                    clamp: {
                        if (checkA >= 0) {
                            if (value >= 0) {
                                value = targetOffset;
                                if (checkA < 0) {
                                    break clamp;
                                }
                                if (value <= maxOffset) {
                                    value = targetOffset;
                                    break clamp;
                                }
                            }
                            this.momentum -= this.momentum / 4;
                            targetOffset += this.momentum / 20;
                            value = this.momentum / 10;
                        }
                        if (seed > 0) {
                            if (value <= 1) {
                                this.momentum = 0;
                            }
                            value = targetOffset;
                        }
                    }
                    int dividend;
                    int divisor;
                    glide: {
                        edge: {
                            if (checkA >= 0) {
                                if (value < 0) {
                                    dividend = targetOffset;
                                    divisor = -this.height / 2;
                                    if (seed <= 0) {
                                        break glide;
                                    }
                                    if (dividend >= divisor) {
                                        break edge;
                                    }
                                    // Overscroll is capped at half the panel height above the top,
                                    // where scrollOffset and momentum reset to 0.
                                    targetOffset = -this.height / 2;
                                    scrollOffset = 0;
                                    this.momentum = 0;
                                    if (checkB > 0) {
                                        break edge;
                                    }
                                }
                                value = targetOffset;
                            }
                            int bound = maxOffset;
                            if (checkB > 0) {
                                if (value > bound) {
                                    dividend = targetOffset;
                                    divisor = maxOffset + this.height / 2;
                                    if (seed <= 0) {
                                        break glide;
                                    }
                                    if (dividend < divisor) {
                                        targetOffset = maxOffset + this.height / 2;
                                        scrollOffset = maxOffset;
                                        this.momentum = 0;
                                        if (checkA <= 0) {
                                            value = targetOffset;
                                            bound = this.momentum / 10;
                                            targetOffset = value + bound;
                                        }
                                    }
                                } else {
                                    // Inside the range, the fling moves targetOffset by momentum /
                                    // 10.
                                    value = targetOffset;
                                    bound = this.momentum / 10;
                                    targetOffset = value + bound;
                                }
                            } else {
                                targetOffset = value + bound;
                            }
                        }
                        // scrollOffset follows the fling, then momentum loses a tenth each tick.
                        // Example: momentum 200 moves 20 and leaves 180, then moves 18 and leaves
                        // 162.
                        scrollOffset = targetOffset;
                        this.momentum -= this.momentum / 10;
                        dividend = this.momentum;
                        divisor = 10;
                    }
                    state = dividend / divisor;
                    if (seed <= 0) {
                        reference = scrollOffset;
                        break settle;
                    }
                    if (state != 0) {
                        state = targetOffset;
                        reference = scrollOffset;
                        break settle;
                    }
                    // When momentum / 10 reaches 0, the fling is cleared.
                    this.momentum = 0;
                    if (checkB >= 0) {
                        state = targetOffset;
                        reference = scrollOffset;
                        break settle;
                    }
                }
                state = targetOffset;
            }
            if (checkA > 0) {
                if (state < 0) {
                    // With no fling, a drawn offset above the top sends scrollOffset to 0, and one
                    // past maxOffset sends it to maxOffset, so easing pulls the view back.
                    scrollOffset = 0;
                    if (checkA > 0) {
                        state = targetOffset;
                        reference = scrollOffset;
                        break settle;
                    }
                }
                state = targetOffset;
            }
            reference = maxOffset;
            if (seed > 0) {
                if (state > reference) {
                    scrollOffset = maxOffset;
                }
                state = targetOffset;
                reference = scrollOffset;
            }
        }
        if (checkA > 0) {
            if (state != reference) {
                // ease the drawn offset towards the scroll position
                delta = scrollOffset - targetOffset << 2;
                velocity += delta;
                // Each step moves targetOffset by a quarter of the gap, (gap * 4) >> 4, and
                // velocity keeps the remainder. Example: scrollOffset 100, target 60: velocity 160
                // moves the target 10 to 70 and keeps 160 & 15 = 0; the next gap of 30 gives 120,
                // moves 7 to 77 and keeps 8.
                targetOffset += velocity >> 4;
                state = velocity;
                reference = 15;
                velocity = state & reference;
            }
        } else {
            velocity = state & reference;
        }
        // The superclass tick runs after the scroll update.
        super.tick(superSeed, (short)superCheckA, (short)superCheckB);
    }

    /**
     * Draws the panel frame, then the visible lines and images scrolled by targetOffset, then the
     * superclass content. The signs of seed, checkA and checkB again pick the branches.
     */
    public final void render(Graphics graphics, int seed, short checkA, int checkB) {
        // The three arguments are only split back out for super.render.
        long packed = ((long)seed << 32 | (long)checkA << 48 >>> 32 | (long)checkB << 48 >>> 48) ^ 0L;
        int superSeed = (int)(packed >>> 32);
        int superCheckA = (int)(packed << 32 >>> 48);
        int superCheckB = (int)(packed << 48 >>> 48);
        Display2.clearBackground(graphics);
        Display2.panel.drawPanel(graphics, this.originX, this.originY, this.height, this.width, 0, 0, Config.getStyle().radius, this.contentHeight, Config.headerHeight, 1, 1, Config.getStyle().fillColors, Config.getStyle().borderColors, this.text);
        // Clips to the panel interior, below the header and four pixels in from the sides, so
        // scrolled content cannot spill over the frame.
        graphics.setClip(this.originX + 4, this.originY + Config.headerHeight + 4 * Metrics.scale, this.width - 8, this.height - Config.headerHeight - 8 * Metrics.scale);
        graphics.translate(this.originX + this.padding, this.originY + Config.headerHeight);
        // After this translation, lines and regions are drawn at their layout y.
        graphics.translate(0, -TextPanel.targetOffset);
        graphics.setColor(0);
        for (int i = 0; i < this.lines.size(); ++i) {
            ScrollingText line = (ScrollingText)this.lines.elementAt(i);
            int value = line.lineY;
            // Only lines with lineY strictly between targetOffset - 10 and targetOffset + height
            // are drawn.
            int bound = TextPanel.targetOffset - 10;
            if (seed >= 0) {
                if (value <= bound) {
                    continue;
                }
                value = line.lineY;
                bound = TextPanel.targetOffset + this.height;
            }
            divider: {
                if (seed > 0) {
                    if (value >= bound) {
                        continue;
                    }
                    value = line.label.length();
                    if (checkA <= 0) {
                        break divider;
                    }
                    bound = 2;
                }
                if (value > bound) {
                    value = line.label.substring(0, 1).equals("") ? 1 : 0;
                    if (checkA > 0) {
                        if (value != 0) {
                            // A divider label holds a hexadecimal colour after its first
                            // character; the rule spans the screen width less twice lineX.
                            int color = Integer.parseInt(line.label.substring(1, line.label.length()), 16);
                            Config.drawDivider(line.lineX, line.lineY, Display2.screenWidth - (line.lineX << 1), 1, color, graphics);
                            if (checkB >= 0) {
                                continue;
                            }
                        }
                        value = line.lineX;
                    }
                } else {
                    value = line.lineX;
                }
            }
            int x = value;
            int probe = line.index;
            int limit = 2;
            align: {
                if (seed > 0) {
                    if (probe == limit) {
                        // Index 2 centres the line, moving x by (width - 30) / 2 + 4, which is 99
                        // for width 220. Index 1 moves it right by width - 20, which is 200. The
                        // index is also passed to the draw calls.
                        x += (this.width - 30) / 2 + 4;
                        if (checkA >= 0) {
                            probe = line.label.length();
                            limit = 2;
                            break align;
                        }
                    }
                    probe = line.index;
                    limit = 1;
                }
                if (seed >= 0) {
                    if (probe == limit) {
                        x += this.width - 30 + 10;
                    }
                    probe = line.label.length();
                    limit = 2;
                }
            }
            plain: {
                badge: {
                    if (seed > 0) {
                        if (probe > limit) {
                            probe = line.label.substring(0, 1).equals("") ? 1 : 0;
                            if (checkA >= 0) {
                                if (probe != 0) {
                                    // Heading labels drop their first character and use the
                                    // heading font.
                                    Display2.headingFont.draw(graphics, line.label.substring(1, line.label.length()), x, line.lineY, line.index);
                                    if (seed >= 0) {
                                        continue;
                                    }
                                }
                                probe = line.label.length();
                            }
                        } else {
                            probe = line.label.length();
                        }
                        if (checkA < 0) {
                            break badge;
                        }
                        limit = 1;
                    }
                    if (probe <= limit) {
                        break plain;
                    }
                    // A label longer than one character that starts with "0" is drawn as a badge:
                    // a filled box 20 pixels wider than the rest of the label, with that text in
                    // the label font.
                    probe = line.label.substring(0, 1).equals("0") ? 1 : 0;
                }
                if (checkB >= 0) {
                    if (probe == 0) {
                        break plain;
                    }
                    graphics.setColor(8654855);
                    probe = Display2.labelFont.measure(new StringBuffer(String.valueOf(line.label.substring(1))).toString()) + 20;
                }
                int badgeWidth = probe;
                // The box is centred on x, hence x minus half its width.
                graphics.fillRect(x - badgeWidth / 2, line.lineY + Metrics.descent / 2 - Metrics.ascent / 2 - 1, badgeWidth, Display2.labelFont.height());
                Display2.labelFont.draw(graphics, new StringBuffer(String.valueOf(line.label.substring(1))).toString(), x, line.lineY + Metrics.descent / 2 - Metrics.fontHeight / 2, line.index);
                if (checkB > 0) {
                    continue;
                }
            }
            // Plain lines use the body font, with index as the alignment argument.
            Display2.bodyFont.draw(graphics, line.label, x, line.lineY, line.index);
        }
        // Image regions are drawn only when they overlap the view: bottom greater than
        // targetOffset and top less than targetOffset + height.
        int index = 0;
        boolean checkBounds = checkA > 0;
        while (true) {
            Object entry;
            if (checkBounds) {
                if (index < this.blocks.size()) {
                    checkBounds = false;
                    continue;
                }
                entry = this;
                if (checkB > 0) {
                    // After the last region, the superclass draws its part.
                    super.render(graphics, superSeed, (short)superCheckA, superCheckB);
                    return;
                }
            } else {
                entry = this.blocks.elementAt(index);
            }
            Region region = (Region)entry;
            int edge = region.top + region.height;
            int bound = TextPanel.targetOffset;
            visible: {
                if (checkA > 0) {
                    if (edge <= bound) {
                        break visible;
                    }
                    edge = region.top;
                    bound = TextPanel.targetOffset + this.height;
                }
                if (edge < bound) {
                    // Column c is drawn at c times half the inner width, using the region's
                    // anchor. Example: width 220, padding 10: half is 100, so column 2 sits at x
                    // 200, its right edge there when the anchor is RIGHT|TOP.
                    graphics.drawImage((Image)this.images.get(new StringBuffer(String.valueOf(region.imageId)).toString()), region.column * ((this.width - (this.padding << 1)) / 2), region.top, region.anchor);
                }
            }
            ++index;
            checkBounds = true;
        }
    }

    /**
     * Resets every static field; lineHeight becomes 0 and marker null. decodeMarker must run again
     * before addEntry, since indexOf(null) throws NullPointerException, and a new panel takes
     * lineHeight from the font again.
     */
    public static void clearStatics() {
        TextPanel.instance = null;
        TextPanel.scrollOffset = 0;
        TextPanel.targetOffset = 0;
        TextPanel.velocity = 0;
        TextPanel.delta = 0;
        TextPanel.maxOffset = 0;
        TextPanel.bounce = 0;
        TextPanel.lineHeight = 0;
        TextPanel.marker = null;
    }
}
