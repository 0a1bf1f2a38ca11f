/*
 * A single shared pop-up dialog shows a vertical list of MultiTapInput fields, each with a one- or
 * two-line text label to its left, inside a titled frame centred on the screen. setup must run
 * before the other methods: it stores the items and labels, computes the layout and marks one item
 * selected. setLabel updates every item and moves the selection with keys 2 and 8; handleKey
 * forwards keys to the active item; paintMenu draws the frame, labels and items. Command 0 closes
 * the dialog by clearing Display2.popup, and other commands go to Display2.mainScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionMenu extends ActiveScreen {
    static {
        Static.regClass(65);
        OptionMenu.cinitclone();
    }

    public static OptionMenu instance;
    private MultiTapInput[] items;
    private String title;
    private int left;
    private int top;
    /**
     * Dialog width grows with the display scale, for example 200 at level 0 and 288 at level 1.
     */
    private int width = 200 + 88 * Display2.scaleLevel;
    private int height;
    /**
     * Index of the highlighted item; it survives between setup calls and is only reset when it no
     * longer fits the new item list.
     */
    private int selected;
    private int titleWidth;
    /**
     * One row per item, holding at least the label's first line and second line; an empty second
     * line makes the label one line tall.
     */
    private String[][] labels;

    /**
     * Creates the dialog on first use and returns the same object until clears drops it.
     */
    public static OptionMenu getInstance() {
        if (OptionMenu.instance == null)
            return (OptionMenu.instance = new OptionMenu());

        return OptionMenu.instance;
    }

    public final void onCommand(int type_id, char label_len, int flags,
                                int hiWord, int loWord) {
        // The argument words are packed into one long and unpacked again
        long packed = label_len;
        packed <<= 48;
        long middle = hiWord;
        middle = middle << 32 >>> 16;
        packed |= middle;
        long low = loWord;
        low <<= 48;
        low >>>= 48;
        packed |= low;
        packed ^= 0L;
        label_len = (char) (packed >>> 48);
        hiWord = (int) (packed << 16 >>> 32);
        // Unpacking keeps label_len and hiWord whole but keeps only the low 16 bits of loWord, so
        // 0x12345 arrives as 0x2345.
        loWord = (int) (packed << 48 >>> 48);
        switch (type_id) {
            case 0:
                Display2.popup = null;
                break;
            default:
                Display2.mainScreen.onCommand(type_id, label_len, flags, hiWord, loWord);
                return;
        }
        return;
    }

    public OptionMenu() {
        // Horizontal centring uses the screen width at construction, so a new instance is needed
        // to pick up a changed width.
        this.left = (Display2.screenWidth - this.width) / 2;
    }

    /**
     * items must be non-empty, because items[0] gives the row height, and labels needs a row for
     * each item.
     */
    public final void setup(MultiTapInput[] items, String title,
                            String[][] labels, Item2 command) {
        this.leftSoftKey = new Item2(StringConstants.SOFT_KEY_LABEL, 0);
        this.rightSoftKey = command;
        this.title = title;
        this.items = items;
        this.labels = labels;
        // Each item takes twice its own height, leaving a gap of equal size below it; with 3 items
        // 20 pixels high, the rows take 120 pixels.
        this.height = (BaseScreen.headerHeight + Scale.margin) + Scale.lineHeight + 2 * items[0].height * items.length + 12 * Display2.scaleLevel;
        // Centres the dialog vertically in the area above the soft key bar.
        this.top = (Display2.screenHeight - Display2.softKeyBarHeight - this.height) / 2;
        for (int i = 0; i < items.length; i++) {
            // Every field is narrowed by the width of the first label, so all fields share one
            // column; at scale 0 with a 40-pixel label, the width is 200 - 50 - 40 = 110.
            items[i].width = this.width - 50 * (1 + Display2.scaleLevel) - Display2.font.stringWidth(labels[0][0]);
            // Right-aligns the field with a 10*(1+scaleLevel) margin; in the example above, left
            // becomes left + 200 - 110 - 10 = left + 80.
            items[i].left = this.left + this.width - items[i].width - 10 * (1 + Display2.scaleLevel);
            items[i].top = this.top + Layout.titleHeight + Scale.margin + Scale.lineHeight + (2 * (items[0].height * i));
        }
        this.titleWidth = Display2.font.stringWidth(title) + 20 * Scale.unit;
        // Keeps the title tab at least 50 + 20*Scale.unit wide even for a short or empty title.
        if (this.titleWidth < 50 + 20 * Scale.unit) {
            this.titleWidth = 50 + 20 * Scale.unit;
        }
        if (this.selected >= items.length) {
            this.selected = 0;
        }
        updateSelection();
    }

    public final void setLabel(int type_id, short flags, short len) {
        OptionMenu this_ = this;
        long packed = type_id;
        packed <<= 32;
        long middle = flags;
        middle = middle << 48 >>> 32;
        packed |= middle;
        long low = len;
        low <<= 48;
        low >>>= 48;
        packed |= low;
        // Items receive the packed words XORed with a fixed mask, while the superclass receives
        // them unchanged.
        long decoded = packed ^ 0xbffe60c7ee5L;
        int updateHigh = (int) (decoded >>> 32);
        int updateMid = (int) (decoded << 32 >>> 48);
        int updateLow = (int) (decoded << 48 >>> 48);
        long passed = packed ^ 0L;
        int passHigh = (int) (passed >>> 32);
        int passMid = (int) (passed << 32 >>> 48);
        int passLow = (int) (passed << 48 >>> 48);
        int i = 0;
        while (true) {
            if (i >= this_.items.length) {
                i = 0;
                if (flags > 0) {
                    // Keys 2 and 8 move the selection up and down, wrapping around
                    int changed = Display2.isKeyPressed(2) ? 1 : 0;
                    keys: {
                        if (len >= 0) {
                            if (changed != 0) {
                                this_.selected--;
                                int index = this_.selected;
                                if (flags > 0) {
                                    if (index < 0)
                                        this_.selected = this_.items.length - 1;
                                    index = 1;
                                }
                                i = index;
                                if (flags > 0) {
                                    changed = i;
                                    break keys;
                                }
                            }
                            changed = Display2.isKeyPressed(8) ? 1 : 0;
                        }
                        if (flags >= 0) {
                            if (changed != 0) {
                                this_.selected++;
                                int index = this_.selected;
                                if (len >= 0) {
                                    if (index > this_.items.length - 1)
                                        this_.selected = 0;
                                    index = 1;
                                }
                                i = index;
                            }
                            changed = i;
                        }
                    }
                    // The active flags are only refreshed when a key actually moved the selection.
                    if (changed != 0)
                        updateSelection();
                    super.setLabel(passHigh, (short) passMid, (short) passLow);
                    return;
                }
            } else {
                this_.items[i].update(updateHigh, updateMid, (char) updateLow);
            }
            i++;
        }
    }

    /**
     * Clears every item's active flag before setting the selected one, so exactly one item is
     * active and activeModel follows it.
     */
    private void updateSelection() {
        int i = 0;
        for (; i < this.items.length; i++)
            this.items[i].setActive(false);
        this.items[this.selected].setActive(true);
        this.activeModel = this.items[this.selected].getModel();
    }

    /**
     * A key reaches only the item whose active flag is set, and then the superclass handles it.
     */
    public final void handleKey(int key, long high, int low) {
        OptionMenu this_ = this;
        long packed = high;
        packed <<= 32;
        long lowPart = low;
        lowPart = lowPart << 32 >>> 32;
        packed |= lowPart;
        packed ^= 0L;
        high = packed >>> 32;
        low = (int) (packed << 32 >>> 32);
        int i = 0;
        while (true) {
            OptionMenu screen;
            if ((i < this_.items.length))
                screen = this_;
            else {
                screen = this_;
                if (low > 0) {
                    super.handleKey(key, high, low);
                    return;
                }
            }
            MultiTapInput item = screen.items[i];
            boolean isActive = item.active;
            if (low > 0 && isActive)
                this_.items[i].handleKey(key);
            i++;
        }
    }

    public final void paintMenu(Graphics graphics, int high,
                                short middle, int low) {
        long packed = high;
        packed <<= 32;
        long middlePart = middle;
        middlePart = middlePart << 48 >>> 32;
        packed |= middlePart;
        long lowPart = low;
        lowPart <<= 48;
        lowPart >>>= 48;
        packed |= lowPart;
        packed ^= 0L;
        int passHigh = (int) (packed >>> 32);
        int passMid = (int) (packed << 32 >>> 48);
        int passLow = (int) (packed << 48 >>> 48);
        Display2.paintBackground(graphics);
        // Draws the frame with its title tab over the repainted background before any item is
        // drawn.
        Display2.frame.draw(graphics, this.left, this.top, this.height, this.width, 0, 0, Layout.getDefault()
                .fillColor, this.titleWidth, Layout.titleHeight, 1, 1, Layout.getDefault().borderColor, Layout.getDefault()
                .titleColor, this.title);
        int i = 0;
        while (true) {
            if (i >= this.items.length) {
                super.paintMenu(graphics, passHigh, (short) passMid, passLow);
                if (high >= 0)
                    return;
            } else {
                // Clips drawing to the frame's inner area, inset by 4*Scale.unit on each side, so
                // long labels cannot spill over the border.
                graphics.setClip(
                        this.left + 4 * Scale.unit, this.top, this.width - 8 * Scale.unit,
                        this.height);
            }
            // Labels end 5 pixels left of their field, and start further left as the label gets
            // wider.
            int start = this.items[i].left - Display2.font.stringWidth(
                    this.labels[i][0]) - 5;
            int textX = start;
            if (high > 0) {
                // A label too wide to fit starts at the inner edge plus 5 and is not allowed to
                // start further left.
                if (start < this.left + 4 * Scale.unit + 5)
                    textX = this.left + 4 * Scale.unit + 5;
                start = 2;
            }
            int lineCount = start;
            int line = this.labels[i][1].equals("") ? 1 : 0;
            if (low > 0) {
                if (line != 0)
                    lineCount = 1;
                line = 0;
            }
            boolean linesDone = low >= 0;
            while (true) {
                if (linesDone) {
                    if (line < lineCount) {
                        linesDone = false;
                        continue;
                    }
                    this.items[i].paint(graphics);
                    if (high >= 0) {
                        i++;
                        break;
                    }
                } else {
                    // Centres the label lines on the field; for top 100, height 20, line height 12
                    // and two lines, the lines are drawn at y 98 and 110.
                    Display2.font.drawString(graphics, this.labels[i][line],
                            textX,
                            this.items[i].top + this.items[i].height / 2
                                    - Scale.lineHeight * lineCount / 2 + Scale.lineHeight
                                    * line, 0);
                }
                line++;
                linesDone = true;
            }
        }
    }

    public static void cinitclone() {

    }

    /**
     * Drops the shared dialog so that the next getInstance builds a new one with a freshly centred
     * left edge.
     */
    public static void clears() {
        OptionMenu.instance = null;
    }
}
