/*
 * Shows a centred, titled panel that stacks text fields vertically, each with label rows drawn to
 * its left, as a singleton overlay. open() must run before update, keyPressed or paint, because it
 * supplies the items and rows those methods read and computes every position they use. update()
 * passes pointer events to all fields and moves the selection with the up and down keys.
 * keyPressed() routes keys to focused fields, and paint() draws the frame, then each field's
 * labels and the field itself. selectedIndex is kept between open() calls.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ListMenu extends ScreenOverlay {
    /**
     * Container class for menu
     */

    public static ListMenu instance;
    /**
     * Set once in the constructor so the panel is centred horizontally, e.g. screenWidth 320 with
     * scale 0 gives width 200 and left 60.
     */
    private int left;
    private int top;
    private int width = 200 + 88 * Display2.scale;
    private int height;

    //--------- List -----------------------------------------

    private TextField2[] items;
    /**
     * Kept across open() calls and reset to 0 only when it is beyond the new item count.
     */
    private int selectedIndex;
    /**
     * rows[i] holds the label lines for items[i]; open() also measures rows[0][0] to size every
     * field.
     */
    private String[][] rows;

    //--------- Header ----------------------------------------

    private String title;
    private int titleWidth;

    static {
        Static.regClass(65);
        cinitclone();
    }

    /**
     * Built lazily; after clears() the next call creates a fresh instance.
     */
    public static ListMenu getInstance() {
        if (instance == null) {
            instance = new ListMenu();
        }
        return instance;
    }

    @Override
    public void handleAction(int x, char y, int keyCode, int keyChar, int type) {

        // Code 0 closes the overlay by clearing Display2.overlay; any other code is handed to the
        // current screen with type cut to its low 16 bits.
        switch (x) {
            case 0:
                Display2.overlay = null;
                break;

            default:
                Display2.currentScreen.handleAction(x, y, keyCode, keyChar, type & 0xFFFF);
                break;
        }
    }

    @Override
    public void update(int x, short y, short type) {
        boolean changed = false; // Track if the selected index has been modified

        // Every field receives the pointer event, whatever the value of y.
        for (int i = 0; i < items.length; i++) {
            items[i].processPointerEvent(x ^ 0xBFF, (y & 0xFFFF) ^ 0xE60C, (char) ((type & 0xFFFF) ^ 0x7EE5));
        }

        if (y > 0) {
            if (type >= 0) {
                // With three items, index 0 and key 2, the index becomes -1 and wraps to 2.
                if (Display2.isKeyPressed(2)) {
                    // Move up, wrapping to the last item
                    selectedIndex -= 1;
                    if (selectedIndex < 0) {
                        selectedIndex = items.length - 1;
                    }
                    changed = true; // Indicate change for re-render
                } else if (Display2.isKeyPressed(8)) {
                    // Move down, wrapping to the first item
                    selectedIndex += 1;
                    if (selectedIndex > items.length - 1) {
                        selectedIndex = 0;
                    }
                    changed = true; // Indicate change for re-render
                }
            } else if (Display2.isKeyPressed(2)) {
                // No wrapping here; a non-zero index counts as a change
                selectedIndex += 1;
                changed = selectedIndex != 0;
            }

            if (changed) {
                updateSelection();
            }
            super.update(x, y, type);
        }

    }

    /**
     * Clears focus on every field and then sets it on one, so only the selected field is focused
     * and its controller becomes the centre command; selectedIndex must be inside items.
     */
    private void updateSelection() {
        for (int i = 0; i < items.length; i++) {
            items[i].setFocused(false);
        }
        items[selectedIndex].setFocused(true);
        centerCommand = items[selectedIndex].getController();
    }

    @Override
    public void keyPressed(int type, long x, int keyType) {
        for (int i = 0; i < items.length; i++) {
            // Keys reach only focused fields, and only when keyType is positive.
            if (keyType > 0 && items[i].focused) {
                items[i].handleKey(type);
            }
        }

        if (keyType > 0) {
            super.keyPressed(type, x & 0xFFFFFFFFL, keyType);
        }
    }

    public ListMenu() {

        left = (Display2.screenWidth - width) / 2;
    }

    public void open(
            TextField2[] items,
            String title,
            String[][] strings,
            Widget2 softKey
    ) {
        // The right soft key is always a new Back widget; the left one comes from the caller.
        this.rightCommand = new Widget2(StringTable2.backLabel, 0);
        this.leftCommand = softKey; // Update base class field
        this.title = title;
        this.items = items;
        this.rows = strings;
        // Each item takes twice its height, so three items 20 high add 120 below the header, gap
        // and one line.
        this.height = Screen.headerHeight + Scale.gap +
                Scale.lineHeight + (items[0].height << 1) * items.length + 12 * Display2.scale;

        // Centred vertically in the space above the soft-key bar.
        this.top = (Display2.screenHeight - Display2.softKeyHeight - height) / 2;

        for (int i = 0; i < items.length; i++) {
            // All fields share one width and are right-aligned with a margin of 10*(scale+1).
            items[i].width = width - 25 * 2 * (Display2.scale + 1) - Display2.font.stringWidth(strings[0][0]);
            items[i].left = left + width - items[i].width - 5 * 2 * (Display2.scale + 1);
            items[i].top = top + Colors.headerHeight + Scale.gap +
                    Scale.lineHeight + (items[0].height * i << 1);
        }

        this.titleWidth = (Display2.font.stringWidth(title) + 20 * Scale.factor);
        // Keeps the title tab at least 50 + 20*factor wide.
        if (titleWidth < 50 + 20 * Scale.factor) {
            titleWidth = 50 + 20 * Scale.factor;
        }

        // Clamps a stale index when the new list is shorter.
        if (selectedIndex >= items.length) {
            selectedIndex = 0;
        }
        // Focuses the current index and makes its controller the centre command.
        updateSelection();
    }

    @Override
    public void paint(Graphics g, int x, short y, int keyCode) {
        Display2.resetClip(g);

        Display2.painter.drawScrollGrid(g, left, top, height, width,
                0,
                0,
                Colors.getInstance().borderColor,
                titleWidth, Colors.headerHeight, 1,
                1,
                Colors.getInstance().titleColor,
                Colors.getInstance().textColor,
                title);

        for (int i = 0; i < items.length; i++) {
            // Clip to the inner area of the panel
            g.setClip(left + 4 * Scale.factor, top, width - 8 * Scale.factor, height);

            // Right-aligns the label 5 pixels left of its field.
            int labelOffset = items[i].left - Display2.font.stringWidth(
                    rows[i][0]) - 5;
            int maxRows = labelOffset;
            if (x > 0) {
                // Stops the label from starting left of the panel's inner edge.
                if (labelOffset < left + 4 * Scale.factor + 5) {
                    labelOffset = left + 4 * Scale.factor + 5;
                }
                maxRows = 2;
            }

            boolean singleRowOnly =
                    rows[i][1].equals("") ? true : false;

            if (keyCode > 0) {
                if (singleRowOnly) {
                    maxRows = 1;
                }
                singleRowOnly = false;
            }

            // With a negative keyCode the first row is drawn before the bound is checked
            boolean checkBound = keyCode >= 0;
            for (int row = (singleRowOnly) ? 1 : 0; !checkBound || row < maxRows; row++) {
                // Rows are centred on the field, e.g. field top 100, height 20, lineHeight 12 and
                // maxRows 2 put row 0 at 98 and row 1 at 110.
                Display2.font.drawString(
                        g, rows[i][row],
                        labelOffset,
                        items[i].top + items[i].height / 2 - Scale.lineHeight *
                                maxRows / 2 + Scale.lineHeight * row, 0);
                checkBound = true;
            }

            // The field is painted after its labels, inside the same clip.
            items[i].paint(g);
        }

        super.paint(g, x, y, keyCode & 0xFFFF);
    }

    public static void cinitclone() {}

    /**
     * Drops the singleton so getInstance() builds a new one.
     */
    public static void clears() {
        instance = null;
    }
}
