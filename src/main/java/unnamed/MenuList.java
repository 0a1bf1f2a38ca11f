/*
 * Shows a Vector of Item2 entries in one of two ways: as a horizontal popup strip (showPopup) or
 * as a vertical list with at most five visible rows (showList). It also runs the input, animation
 * and painting for whichever one is open. Both show methods size the box, work out maxScroll and
 * span, clear the shared listener and icon table, and make the widget GameCanvas.activeWidget.
 * Each frame, setBounds reads keys and pointer to move the cursor, drag-scroll, start a fling or
 * pick an item. onLayout eases offsetY and moves scrollOffset toward scrollPos, and paintContent
 * draws with those values.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Relies on RepackingWidget for the backItem, nextItem and dirty fields and for the super
 * setBounds and paintContent calls. Here dirty also marks a drag past the threshold, which hides
 * the cursor highlight while painting.
 */
public final class MenuList extends RepackingWidget
{
    /**
     * Built on the first getInstance call and kept until clears sets it back to null.
     */
    private static MenuList instance;
    /**
     * The caller's Vector itself is stored, not a copy, and every element is cast to Item2 when
     * read.
     */
    private Vector items;
    /**
     * Index of the selected item. Key moves wrap it around, and clampCursor sends any out-of-range
     * value to 0 rather than to the nearest end.
     */
    public int cursor;
    /**
     * Box of the widget in screen pixels; showPopup or showList set left, top, width and height
     * from the items and the screen size.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Current top of the list panel. List painting and hit-testing use this rather than top, and
     * onLayout sets it to top.
     */
    private int scrollY;
    /**
     * Row height in list mode. In popup mode the same value is the horizontal step between cells,
     * so scroll and index math divide by it on both axes.
     */
    public int itemHeight;
    public static ImageStrip sharedPainter;
    /**
     * True only while the popup strip is open. It switches index picking from pointer y to pointer
     * x and selects the horizontal paint path.
     */
    private boolean popupOpen = false;
    /**
     * Scroll target in pixels along the list axis, set by drags, key moves and flings.
     */
    private int scrollPos;
    /**
     * Scroll actually drawn. onLayout eases it toward scrollPos, while a drag writes it directly.
     */
    private int scrollOffset;
    /**
     * Sixteenths of a pixel left over from the easing step, carried to the next frame so small
     * gaps still close.
     */
    private int scrollFraction;
    /**
     * Last easing input: four times the gap between scrollPos and scrollOffset.
     */
    private int scrollDelta;
    /**
     * Largest normal scroll value, never below 0. Drags past either end move at a third of the
     * pointer travel, and flings stop half a span beyond it.
     */
    private int maxScroll;
    /**
     * Vertical slide-in offset applied by paintContent. The show methods start it at the screen
     * height and onLayout halves it toward 0.
     */
    private int offsetY;
    /**
     * Number of items, read from the Vector when the menu is shown.
     */
    private int itemCount = 0;
    /**
     * Run when the menu is dismissed by command 1 or by a release outside the panel. Both show
     * methods clear it, so it has to be set after showing.
     */
    public static GameView sharedListener;
    /**
     * Optional icon id per list row, where -1 means no icon; rows past the array's length get
     * none. Both show methods clear it.
     */
    public static short[] itemIcons;
    /**
     * Fling speed set when a short, fast drag is released; onLayout moves scrollOffset by a tenth
     * of it each frame and decays it.
     */
    private int velocity;
    /**
     * Length of the visible window along the scroll axis: width for the popup, height for the
     * list. Used to centre the cursor and to limit fling overshoot.
     */
    private int span;
    /**
     * scrollOffset captured at the press; drag positions are measured from here.
     */
    private int dragStart = 0;
    /**
     * Pointer y sampled every third frame during a touch, used with dragTick to measure release
     * speed.
     */
    private int dragY;
    /**
     * Set when a tap lands inside the panel and cleared when a drag ends. A drag ending outside
     * the panel with this unset dismisses the menu.
     */
    private boolean pressed = false;
    /**
     * Press time in hundredths of a second (milliseconds divided by 10), compared against 10 and
     * 20 to tell short holds from long ones.
     */
    private long pressTime;
    /**
     * Counts setBounds calls and serves as the time base for fling speed.
     */
    private long tick;
    /**
     * The tick of the last dragY sample, set to -1 once a release has been handled.
     */
    private long dragTick;

    static {
        // Registers the class with Static under a numeric id, then runs the empty cinitclone hook.
        Static.regClass(112);
        cinitclone();
    }

    /**
     * Creates the shared menu on the first call and returns that same object until clears runs.
     */
    public static MenuList getInstance() {
        if (MenuList.instance == null) {
            return MenuList.instance = new MenuList();
        }
        return MenuList.instance;
    }

    /**
     * Construction only builds the back and next command items via init; bounds and items stay
     * unset until a show method runs.
     */
    public MenuList() {
        this.init();
    }

    /**
     * Dispatches a menu command. Action 0 activates the item under the cursor, action 1 closes the
     * menu and runs sharedListener if one is set, and any other action does nothing.
     */
    public final void onCommand(final int action, final char key, final int extra, final int seedHigh, final int seedLow) {
        // split the packed arguments into the keys handed on to the callees
        long packed = (long) key << 48 | (long) seedHigh << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        // Bit layout of packed: key in bits 48-63, all of seedHigh in bits 16-47, and the low 16
        // bits of seedLow in bits 0-15. For example, key 1, seedHigh 2 and seedLow 3 pack to
        // 0x0001000000020003.
        long listenerKey = packed ^ 0x7ca1e96a091fL;
        int listenerKeyHigh = (int) (listenerKey >>> 48);
        int listenerKeyMid = (int) (listenerKey << 16 >>> 48);
        int listenerKeyLow = (int) (listenerKey << 32 >>> 32);
        // The two XORed copies are split differently: the listener key as 16/16/32 bits (char,
        // short, int) and the activate key as 16/32/16 bits (short, int, char), matching each
        // callee's parameter order.
        long activateKey = packed ^ 0x131793c56c9bL;
        int activateKeyHigh = (int) (activateKey >>> 48);
        int activateKeyMid = (int) (activateKey << 16 >>> 32);
        int activateKeyLow = (int) (activateKey << 48 >>> 48);
        switch (action) {
            case 0: {
                // Takes the same path as a pointer pick, so the menu is closed before the item
                // acts.
                this.activateItem((short) activateKeyHigh, activateKeyMid, (char) activateKeyLow);
                return;
            }
            case 1: {
                // Closing clears popupOpen and activeWidget before the listener runs, so a
                // listener that opens another widget keeps that widget active.
                this.popupOpen = false;
                GameCanvas.activeWidget = null;
                GameView listener = MenuList.sharedListener;
                // A char is never below zero, so this test always passes and the listener runs
                // only when one is set.
                if (key >= '\0') {
                    if (listener == null) {
                        break;
                    }
                    listener = MenuList.sharedListener;
                }
                listener.execute((char) listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Makes fresh Item2 commands for the soft keys. A back item is made only when layoutMode is 0,
     * and a next item is always made; showList later drops backItem when layoutMode is above 0.
     */
    public final void init() {
        if (GameCanvas.layoutMode == 0) {
            final RepackingWidget repackingWidget = this;
            repackingWidget.backItem = new Item2(StringConstants.backLabel, 0);
        }
        final RepackingWidget repackingWidget2 = this;
        repackingWidget2.nextItem = new Item2(StringConstants.nextLabel, 1);
    }

    /**
     * Opens the horizontal popup strip, centred on centerX. An empty Vector returns at once and
     * leaves the previous state untouched.
     */
    public final void showPopup(final Vector items, final int centerX, final int cellWidth, final int cellHeight) {
        if (items.size() == 0) {
            return;
        }
        if (GameCanvas.layoutMode > 0) {
            super.dirty = true;
        }
        this.itemCount = items.size();
        this.offsetY = GameCanvas.screenHeight;
        this.popupOpen = true;
        // Width is all cells plus padding on both sides and a 4 px border, capped at the screen
        // width before left is derived from it. With 3 cells of 30 and padding 4 this gives 90 + 8
        // + 4 = 102.
        this.width = this.itemCount * cellWidth + (Metrics.padding << 1) + 4;
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        // Only a negative left edge is corrected: centerX 40 with width 102 gives -11, which
        // becomes 0.
        this.left = centerX - this.width / 2;
        this.height = cellHeight + (Metrics.padding << 1) + 4;
        if (this.left < 0) {
            this.left = 0;
        }
        // Sits above the bottom of the view, less the top margin, its own height and two paddings.
        this.top = GameCanvas.viewHeight - GameCanvas.topMargin - this.height - (Metrics.padding << 1);
        // scrollY starts at top, so in popup mode only offsetY moves the panel vertically.
        this.scrollY = this.top;
        // Cells are laid out and picked at multiples of itemHeight, which is cellHeight here, so
        // cellWidth only sizes the box.
        this.itemHeight = cellHeight;
        this.items = items;
        // Keeps the previous cursor if it is still a valid index; otherwise the cursor starts at
        // 0.
        this.clampCursor();
        // Full strip length minus the inner width: 10 cells of 24 in a 102-wide box give 240 - 90
        // = 150. A strip that fits gives a negative value, which is clamped to 0.
        this.maxScroll = this.itemCount * this.itemHeight - (this.width - (Metrics.padding << 1) - 4);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // The popup scrolls sideways, so its visible span is its width.
        this.span = this.width;
        // The shared listener and icons from an earlier menu are dropped, so callers set them
        // after this call.
        MenuList.sharedListener = null;
        MenuList.itemIcons = null;
        GameCanvas.activeWidget = this;
    }

    /**
     * Both out-of-range cases go to 0: with 5 items, cursor -1 and cursor 7 both become 0.
     */
    private void clampCursor() {
        if (this.cursor < 0) {
            this.cursor = 0;
        }
        if (this.cursor >= this.itemCount) {
            this.cursor = 0;
        }
    }

    /**
     * Opens a vertical list anchored near the bottom of the screen. Alignment 0 puts it at the
     * left, 1 at the right, and anything else centres it. An empty Vector returns without changes.
     */
    public final void showList(final Vector items, final int alignment) {
        if (items.size() == 0) {
            return;
        }
        if (GameCanvas.layoutMode > 0) {
            super.dirty = true;
        }
        // Rows use BaseScreen.rowHeight, so the per-row step agrees with the five-row cap below,
        // which uses the same value.
        this.itemHeight = BaseScreen.rowHeight;
        MenuList.itemIcons = null;
        this.offsetY = GameCanvas.screenHeight;
        final Vector items2 = items;
        this.items = items2;
        this.itemCount = this.items.size();
        this.height = 0;
        this.width = 0;
        // Width follows the widest label plus 20 px, and height grows by one row per item before
        // the cap.
        for (int i = 0; i < this.itemCount; ++i) {
            final Item2 item = (Item2) this.items.elementAt(i);
            int width;
            if ((width = GameCanvas.measurer.textWidth(item.label) + 20) > this.width) {
                this.width = width;
            }
            this.height += this.itemHeight;
        }
        // The lower bound is applied first, then the upper one, so on very narrow screens the
        // screenWidth - 4 limit wins. With screenWidth 240 and a widest label of 50, the width of
        // 70 is raised to 80.
        if (this.width < GameCanvas.screenWidth / 3) {
            this.width = GameCanvas.screenWidth / 3;
        }
        if (this.width > GameCanvas.screenWidth - 4) {
            this.width = GameCanvas.screenWidth - 4;
        }
        this.height += 4;
        if (alignment == 0) {
            // Left margin is 2 px, or 4 px when layoutMode is not 0.
            this.left = 2 * ((GameCanvas.layoutMode != 0) ? 2 : 1);
        }
        else if (alignment == 1) {
            this.left = GameCanvas.screenWidth - this.width - 2;
        }
        else {
            // Centred: screenWidth 240 and width 80 give 120 - 40 = 80.
            this.left = (GameCanvas.screenWidth >> 1) - (this.width >> 1);
        }
        // More than five items show five rows plus the 4 px border and scroll for the rest.
        if (this.itemCount > 5) {
            this.height = BaseScreen.rowHeight * 5 + 4;
        }
        // Bottom-anchored above the margin. Touch mode measures from viewHeight with a 5 px gap,
        // and screens under 200 px tall move the list 10 px lower.
        this.top = GameCanvas.screenHeight - this.height - Metrics.padding - GameCanvas.topMargin;
        if (Flags.touchMode) {
            this.top = GameCanvas.viewHeight - GameCanvas.topMargin - this.height - 5;
        }
        if (GameCanvas.screenHeight < 200) {
            this.top += 10;
        }
        // Starts the panel one row above the bottom of the screen; onLayout then sets scrollY to
        // top.
        this.scrollY = GameCanvas.screenHeight - this.itemHeight;
        // With layoutMode above 0 the list is placed against viewHeight instead, 7 px higher for
        // mode 1, and the back command is removed.
        if (GameCanvas.layoutMode > 0) {
            this.top = GameCanvas.viewHeight - this.height - Metrics.padding - 3;
            if (GameCanvas.layoutMode == 1) {
                this.top -= 7;
            }
            super.backItem = null;
        }
        this.popupOpen = false;
        // A new list always opens unscrolled with the first item selected, whereas the popup keeps
        // a still-valid cursor.
        this.cursor = 0;
        // Rows beyond the first five set the scroll range: 8 rows of 20 give (8 - 5) * 20 = 60.
        this.maxScroll = (this.itemCount - 5) * this.itemHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.scrollOffset = (this.scrollPos = 0);
        // A refresh happens only when GameCanvas has flagged that it needs one.
        if (GameCanvas.needsRefresh) {
            GameCanvas.refresh();
        }
        MenuList.sharedListener = null;
        // The list scrolls vertically, so its span is its height.
        this.span = this.height;
        GameCanvas.activeWidget = this;
    }

    /**
     * Runs the item under the cursor. An item with a renderer gets renderer.update with its
     * spriteId. Otherwise, for a non-negative seed, an item with no kind goes to
     * GameCanvas.commandHandler with its spriteId and layer, and in the remaining case
     * kind.execute runs.
     */
    private void activateItem(final short seed, final int salt, final char key) {
        // split the packed arguments into the keys handed on to the callees
        long packed = (long) seed << 48 | (long) salt << 32 >>> 16 | (long) key << 48 >>> 48;
        // Same layout as onCommand: seed in bits 48-63, salt in bits 16-47, and the low 16 bits of
        // key in bits 0-15. Three XORed copies are then split to fit each callee's parameters.
        long commandKey = packed ^ 0x26bd075f13dL;
        int commandKeyHigh = (int) (commandKey >>> 48);
        int commandKeyMid = (int) (commandKey << 16 >>> 32);
        int commandKeyLow = (int) (commandKey << 48 >>> 48);
        long kindKey = packed ^ 0x6fb67aaf6584L;
        int kindKeyHigh = (int) (kindKey >>> 48);
        int kindKeyMid = (int) (kindKey << 16 >>> 48);
        int kindKeyLow = (int) (kindKey << 32 >>> 32);
        long rendererKey = packed ^ 0x68f57ad3796dL;
        int rendererKeyHigh = (int) (rendererKey >>> 48);
        int rendererKeyMid = (int) (rendererKey << 16 >>> 32);
        int rendererKeyLow = (int) (rendererKey << 48 >>> 48);
        // The menu is closed before dispatch, so a handler that opens another widget keeps that
        // widget active.
        this.popupOpen = false;
        GameCanvas.activeWidget = null;
        // cursor has to be a valid index here, because Vector.elementAt throws for any index
        // outside 0 to size - 1.
        final Item2 item = (Item2) this.items.elementAt(this.cursor);
        if (item.renderer != null) {
            item.renderer.update(item.spriteId, (char) rendererKeyHigh, rendererKeyMid, (short) rendererKeyLow);
            return;
        }
        GameView kind = item.kind;
        if (seed >= 0) {
            if (kind == null) {
                GameCanvas.commandHandler.dispatchCommand(item.spriteId, item.layer, (short) commandKeyHigh, commandKeyMid, (char) commandKeyLow);
                return;
            }
            kind = item.kind;
        }
        kind.execute((char) kindKeyHigh, (short) kindKeyMid, kindKeyLow);
    }

    /**
     * Per-frame input for the open menu. Key moves step the cursor with wrap-around, a tap inside
     * the panel starts a press, and touching drags the scroll. A release inside the panel either
     * starts a fling or activates the picked row. A release outside that began without a press
     * closes the menu and runs sharedListener. The signs of mode, seed and salt select among these
     * paths.
     */
    public final void setBounds(final int mode, final short seed, final short salt) {
        // split the packed arguments into the keys handed on to the callees
        long packed = (long) mode << 32 | (long) seed << 48 >>> 32 | (long) salt << 48 >>> 48;
        // Layout: mode in bits 32-63, seed in bits 16-31, and salt's low 16 bits in bits 0-15. XOR
        // with 0 leaves packed unchanged, so super.setBounds gets the original mode, seed and salt
        // back.
        long listenerKey = packed ^ 0x580948311ce8L;
        int listenerKeyHigh = (int) (listenerKey >>> 48);
        int listenerKeyMid = (int) (listenerKey << 16 >>> 48);
        int listenerKeyLow = (int) (listenerKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long activateKey = packed ^ 0x37bf329e796cL;
        int activateKeyHigh = (int) (activateKey >>> 48);
        int activateKeyMid = (int) (activateKey << 16 >>> 32);
        int activateKeyLow = (int) (activateKey << 48 >>> 48);
        // The base class runs first, before this frame's tick and key handling.
        super.setBounds(superKeyHigh, (short) superKeyMid, (short) superKeyLow);
        ++this.tick;
        int moved = 0;
        int state;
        afterKeys: {
            afterNavigation: {
                MenuList upTarget;
                afterUp: {
                    int upState;
                    upCheck: {
                        // With positive seed and non-negative mode, key 2 or 4 moves the cursor up
                        // and key 8 or 6 moves it down. Any move sets moved and clears dirty, so
                        // the highlight shows again.
                        if (!GameCanvas.isKeyHeld(2)) {
                            upState = GameCanvas.isKeyHeld(4) ? 1 : 0;
                            if (seed <= 0) {
                                break upCheck;
                            }
                            if (upState == 0) {
                                int downState = GameCanvas.isKeyHeld(8) ? 1 : 0;
                                MenuList downTarget;
                                afterDown: {
                                    if (seed > 0) {
                                        if (downState == 0) {
                                            state = GameCanvas.isKeyHeld(6) ? 1 : 0;
                                            if (mode < 0) {
                                                break afterKeys;
                                            }
                                            if (state == 0) {
                                                break afterNavigation;
                                            }
                                        }
                                        moved = 1;
                                        this.cursor++;
                                        downTarget = this;
                                        if (seed < 0) {
                                            break afterDown;
                                        }
                                        downState = downTarget.cursor;
                                    }
                                    // Wrap forward: with 5 items, cursor 4 steps to 5 and is reset
                                    // to 0.
                                    if (downState > this.itemCount - 1) {
                                        this.cursor = 0;
                                    }
                                    downTarget = this;
                                }
                                downTarget.dirty = false;
                                if (seed > 0) {
                                    break afterNavigation;
                                }
                            }
                        }
                        moved = 1;
                        this.cursor--;
                        upTarget = this;
                        if (seed <= 0) {
                            break afterUp;
                        }
                        upState = upTarget.cursor;
                    }
                    // Wrap back: cursor 0 steps to -1 and becomes itemCount - 1.
                    if (upState < 0) {
                        this.cursor = this.itemCount - 1;
                    }
                    upTarget = this;
                }
                upTarget.dirty = false;
            }
            // With no key move, a pending tap is checked next.
            state = GameCanvas.tapPending ? 1 : 0;
        }
        // With positive mode, a pending tap is hit-tested against the drawn panel rectangle: 2 px
        // wider on each side, 7 px above scrollY and 15 px taller. A hit consumes the tap, records
        // dragStart and the press time, and sets pressed.
        if (mode > 0) {
            if (state != 0) {
                state = GameCanvas.hitsRect(this.left - 2, this.scrollY - 7, this.width + 4, this.height + 15) ? 1 : 0;
                if (salt >= 0) {
                    if (state != 0) {
                        GameCanvas.tapPending = false;
                        this.dragStart = this.scrollOffset;
                        this.pressTime = System.currentTimeMillis() / 10L;
                        this.pressed = true;
                    }
                    state = this.pressed ? 1 : 0;
                }
            }
            else {
                state = this.pressed ? 1 : 0;
            }
        }
        if (salt > 0) {
            if (state != 0) {
                // delta is the pointer travel since the press; in popup mode pointerVelocity
                // supplies it instead.
                int delta = GameCanvas.pointerDelta();
                int open = this.popupOpen ? 1 : 0;
                if (mode > 0) {
                    if (open != 0) {
                        open = GameCanvas.pointerVelocity();
                        delta = open;
                    }
                }
                else {
                    delta = open;
                }
                // Hold time in hundredths of a second since the press.
                final long held = System.currentTimeMillis() / 10L - this.pressTime;
                state = GameCanvas.touching ? 1 : 0;
                if (seed >= 0) {
                    if (state != 0) {
                        // while touching: sample the drag, pick the item under a short drag, scroll by the drag
                        int sample = GameCanvas.frameCounter % 3;
                        // Every third frame the pointer y and tick are saved for the release
                        // speed, and any running fling is cancelled on every touching frame.
                        if (seed > 0) {
                            if (sample == 0) {
                                this.dragY = GameCanvas.pointerY;
                                this.dragTick = this.tick;
                            }
                            this.velocity = 0;
                            sample = Math.abs(delta);
                        }
                        // The drag threshold scales with Metrics.unit, so unit 2 gives 40 px.
                        int threshold = 20 * Metrics.unit;
                        MenuList scrollTarget;
                        scrolled: {
                            MenuList clampTarget;
                            clampCheck: {
                                scrollSet: {
                                    compareHeld: {
                                        if (salt > 0) {
                                            // While the drag is still under the threshold, the row
                                            // under the pointer becomes the cursor. For example,
                                            // scrollPos 40, pointerY 130, scrollY 100 and
                                            // itemHeight 20 give (40 + 30) / 20 = 3. The popup
                                            // uses pointerX and left instead, and clampCursor
                                            // sends a miss to 0.
                                            if (sample < threshold) {
                                                final int listTop = this.scrollY;
                                                int index = (this.scrollPos + GameCanvas.pointerY - listTop) / this.itemHeight;
                                                MenuList indexTarget = this;
                                                if (seed > 0) {
                                                    if (indexTarget.popupOpen) {
                                                        final int listLeft = this.left;
                                                        index = (this.scrollPos + GameCanvas.pointerX - listLeft) / this.itemHeight;
                                                    }
                                                    this.cursor = index;
                                                    indexTarget = this;
                                                }
                                                indexTarget.clampCursor();
                                            }
                                            sample = MathUtil.abs(delta);
                                            if (seed < 0) {
                                                break compareHeld;
                                            }
                                            threshold = 20 * Metrics.unit;
                                        }
                                        // Passing the threshold sets dirty, which hides the
                                        // highlight and blocks activation on release.
                                        if (sample >= threshold) {
                                            this.dirty = true;
                                            if (mode > 0) {
                                                break scrollSet;
                                            }
                                        }
                                        // The hold is compared against 10: shorter gives -1, equal
                                        // 0, longer 1. With positive mode, a hold over 10 but
                                        // under 20 clears dirty again.
                                        sample = held < 10L ? -1 : held == 10L ? 0 : 1;
                                    }
                                    if (mode < 0) {
                                        break clampCheck;
                                    }
                                    if (sample > 0) {
                                        sample = held < 20L ? -1 : held == 20L ? 0 : 1;
                                        if (mode <= 0) {
                                            break clampCheck;
                                        }
                                        if (sample < 0) {
                                            this.dirty = false;
                                        }
                                    }
                                }
                                // The drag scroll follows the pointer from dragStart. Past either
                                // end only a third of delta applies, so dragStart 0 and delta -30
                                // give -10 instead of -30.
                                this.scrollPos = this.dragStart + delta;
                                clampTarget = this;
                                if (salt < 0) {
                                    clampTarget.scrollPos = clampTarget.dragStart + delta / 3;
                                    scrollTarget = this;
                                    break scrolled;
                                }
                                sample = clampTarget.scrollPos;
                            }
                            if (sample >= 0) {
                                scrollTarget = this;
                                if (seed > 0) {
                                    if (scrollTarget.scrollPos > this.maxScroll) {
                                        clampTarget = this;
                                        clampTarget.scrollPos = clampTarget.dragStart + delta / 3;
                                    }
                                    scrollTarget = this;
                                }
                            }
                            else {
                                clampTarget = this;
                                clampTarget.scrollPos = clampTarget.dragStart + delta / 3;
                                scrollTarget = this;
                            }
                        }
                        // The drawn offset follows the drag directly, without easing.
                        scrollTarget.scrollOffset = scrollTarget.scrollPos;
                    }
                    // dragging is read next to handle the end of a drag.
                    state = GameCanvas.dragging ? 1 : 0;
                }
                if (seed >= 0) {
                    if (state != 0) {
                        // The release is acted on only when the pointer is inside the panel
                        // rectangle; otherwise dragging stays set for the dismissal check further
                        // down.
                        state = GameCanvas.hitsRect(this.left - 2, this.scrollY - 7, this.width + 4, this.height + 15) ? 1 : 0;
                        if (salt >= 0) {
                            if (state != 0) {
                                // on release: start a fling for a fast drag, else activate the item under the pointer
                                final int elapsed = (int) (this.tick - this.dragTick);
                                final int travel = this.dragY - GameCanvas.pointerY;
                                int result = MathUtil.abs(travel);
                                int limit = 40;
                                released: {
                                    flingCheck: {
                                        // A fling needs more than 40 px of travel in fewer than 10
                                        // ticks, with scrollPos strictly inside 0 to maxScroll.
                                        // Speed is travel / elapsed * 10 with the division done
                                        // first, so 60 px over 3 ticks gives 200.
                                        if (mode > 0) {
                                            if (result > limit) {
                                                result = elapsed;
                                                limit = 10;
                                                if (mode < 0) {
                                                    break flingCheck;
                                                }
                                                if (result < limit) {
                                                    result = this.scrollPos;
                                                    if (salt >= 0) {
                                                        if (result > 0) {
                                                            result = this.scrollPos;
                                                            limit = this.maxScroll;
                                                            if (salt < 0) {
                                                                break flingCheck;
                                                            }
                                                            if (result < limit) {
                                                                this.velocity = travel / elapsed * 10;
                                                            }
                                                        }
                                                        // The release clears dragTick, and the whole drag
                                                        // delta is compared with the threshold next.
                                                        this.dragTick = -1L;
                                                        result = Math.abs(delta);
                                                    }
                                                }
                                                else {
                                                    this.dragTick = -1L;
                                                    result = Math.abs(delta);
                                                }
                                            }
                                            else {
                                                this.dragTick = -1L;
                                                result = Math.abs(delta);
                                            }
                                            if (mode <= 0) {
                                                break released;
                                            }
                                            limit = 20 * Metrics.unit;
                                        }
                                    }
                                    // A short drag with dirty clear picks and activates the row
                                    // under the pointer, computed as during the touch; a longer
                                    // drag just ends.
                                    if (result < limit) {
                                        // Holds of 10 hundredths or less clear dirty, so quick
                                        // taps activate.
                                        result = held < 10L ? -1 : held == 10L ? 0 : 1;
                                        if (mode >= 0) {
                                            if (result <= 0) {
                                                this.dirty = false;
                                            }
                                            result = this.dirty ? 1 : 0;
                                        }
                                        if (salt >= 0) {
                                            if (result == 0) {
                                                final int listTop = this.scrollY;
                                                int index = (this.scrollPos + GameCanvas.pointerY - listTop) / this.itemHeight;
                                                MenuList picker = this;
                                                if (mode > 0) {
                                                    if (picker.popupOpen) {
                                                        final int listLeft = this.left;
                                                        index = (this.scrollPos + GameCanvas.pointerX - listLeft) / this.itemHeight;
                                                    }
                                                    this.cursor = index;
                                                    this.clampCursor();
                                                    picker = this;
                                                }
                                                picker.activateItem((short) activateKeyHigh, activateKeyMid, (char) activateKeyLow);
                                            }
                                            result = 0;
                                        }
                                    }
                                    else {
                                        result = 0;
                                    }
                                }
                                // With positive mode, result ends at 0 on these paths, so dragging
                                // is cleared once the release inside the panel is handled.
                                GameCanvas.dragging = (result & 1) != 0;
                            }
                            state = GameCanvas.dragging ? 1 : 0;
                        }
                    }
                    else {
                        state = GameCanvas.dragging ? 1 : 0;
                    }
                }
            }
            else {
                state = GameCanvas.dragging ? 1 : 0;
            }
        }
        // A drag still marked here ended outside the panel. If no press started inside, the menu
        // closes and sharedListener runs if set; in both cases pressed and dragging are cleared.
        if (seed >= 0) {
            if (state != 0) {
                boolean stillPressed = this.pressed;
                if (seed >= 0) {
                    if (!stillPressed) {
                        this.popupOpen = false;
                        GameCanvas.activeWidget = null;
                        if (mode >= 0) {
                            if (MenuList.sharedListener != null) {
                                MenuList.sharedListener.execute((char) listenerKeyHigh, (short) listenerKeyMid, listenerKeyLow);
                            }
                            this.pressed = false;
                        }
                    }
                    else {
                        this.pressed = false;
                    }
                    stillPressed = false;
                }
                GameCanvas.dragging = stillPressed;
            }
            // state now holds moved, so only a key step recentres below.
            state = moved;
        }
        // With positive mode, a key move centres the cursor the same way centerOnCursor does and
        // clamps it to 0 to maxScroll. A frame without a key move returns here and keeps the drag
        // or fling position.
        if (mode > 0) {
            if (state == 0) {
                return;
            }
            this.scrollPos = this.cursor * this.itemHeight - this.span / 2 + this.itemHeight / 2;
            state = this.scrollPos;
        }
        MenuList target;
        if (salt >= 0) {
            if (state > this.maxScroll) {
                this.scrollPos = this.maxScroll;
                return;
            }
            target = this;
            if (seed <= 0) {
                target.scrollPos = 0;
                return;
            }
            state = target.scrollPos;
        }
        if (state >= 0) {
            return;
        }
        target = this;
        target.scrollPos = 0;
    }

    public final void centerOnCursor() {
        // Puts the middle of the cursor cell at the middle of span. Cursor 4, itemHeight 24 and
        // span 120 give 96 - 60 + 12 = 48. The clamp makes the first and last cells sit at the
        // ends instead.
        this.scrollPos = this.cursor * this.itemHeight - this.span / 2 + this.itemHeight / 2;
        if (this.scrollPos > this.maxScroll) {
            this.scrollPos = this.maxScroll;
        }
        else if (this.scrollPos < 0) {
            this.scrollPos = 0;
        }
    }

    /**
     * Draws the open menu. The popup path draws the sideways-scrolled strip of cells plus a
     * caption for the selected item above it. The list path draws the panel at scrollY and each
     * row, with highlight and optional icon. The base paintContent then runs with the original
     * arguments.
     */
    public final void paintContent(final Graphics graphics, final int mode, final short seed, final int salt) {
        // split the packed arguments into the keys handed on to the callees
        long packed = (long) mode << 32 | (long) seed << 48 >>> 32 | (long) salt << 48 >>> 48;
        // XOR with 0 keeps packed as it is, so super gets back mode, seed and salt unchanged. The
        // item key is a separate XORed copy split into 32, 16 and 16 bits.
        long superKey = packed ^ 0L;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long itemKey = packed ^ 0x7ba3c15287a8L;
        int itemKeyHigh = (int) (itemKey >>> 32);
        int itemKeyMid = (int) (itemKey << 32 >>> 48);
        int itemKeyLow = (int) (itemKey << 48 >>> 48);
        // The slide-in offset shifts everything; the list path later resets all translation, so
        // only the popup slides.
        graphics.translate(0, this.offsetY);
        if (this.popupOpen) {
            final Graphics target = graphics;
            final MenuList menu = this;
            GameCanvas.resetClip(graphics);
            GameCanvas.frame.drawPanel(graphics, this.left, this.top, this.width, this.height);
            // The origin moves to the inner corner and the clip shrinks to one itemHeight-tall row
            // of cells.
            graphics.translate(this.left + Metrics.padding + 2, this.top + Metrics.padding + 2);
            graphics.setClip(0, 0, this.width - (Metrics.padding << 1) - 4, this.itemHeight);
            // Scrolling is a horizontal shift by scrollOffset, after which cell i sits at x = i *
            // itemHeight.
            graphics.translate(-this.scrollOffset, 0);
            // Only cells that can be on screen are painted. scrollOffset 50 and itemHeight 24 give
            // a first cell of 2, and a width of 102 adds 102 / 24 + 2 = 6, so cells 2 to 7 are
            // painted, cut to itemCount.
            int first = this.scrollOffset / this.itemHeight;
            int start = first;
            if (salt >= 0) {
                if (first < 0) {
                    start = 0;
                }
                first = start + this.width / this.itemHeight + 2;
            }
            int end = first;
            if (mode > 0) {
                if (first > this.itemCount) {
                    end = this.itemCount;
                }
                // The cursor cell is marked only while no drag past the threshold is under way.
                first = super.dirty ? 1 : 0;
            }
            if (mode >= 0) {
                if (first == 0) {
                    Layout.drawSelection(graphics, this.cursor * this.itemHeight, 0, this.itemHeight, this.itemHeight);
                }
                first = start;
            }
            int index = first;
            int scanning;
            if (mode < 0) {
                scanning = 0;
            }
            else {
                scanning = 1;
            }
            // Two-state loop: with scanning set it checks index against end, and with scanning
            // cleared it paints cell index and sets scanning again. Once index reaches end it
            // draws the caption and leaves.
            while (true) {
                Object entry;
                if (scanning != 0) {
                    if (index < end) {
                        scanning = 0;
                        continue;
                    }
                    entry = menu;
                    if (salt >= 0) {
                        int selected = ((MenuList) entry).cursor;
                        labelDone: {
                            Object selectedEntry;
                            labelLookup: {
                                if (salt >= 0) {
                                    // No caption is drawn when the cursor is outside 0 to
                                    // items.size() - 1.
                                    if (selected < 0) {
                                        break labelDone;
                                    }
                                    selectedEntry = menu;
                                    if (mode < 0) {
                                        break labelLookup;
                                    }
                                    selected = ((MenuList) selectedEntry).cursor;
                                }
                                if (selected >= menu.items.size()) {
                                    break labelDone;
                                }
                                selectedEntry = menu.items.elementAt(menu.cursor);
                            }
                            // caption of the selected item, kept inside the screen
                            final Item2 selectedItem = (Item2) selectedEntry;
                            // The clip is widened so the caption can sit above the strip and
                            // extend past it.
                            target.setClip(menu.scrollOffset - 50, -100, menu.scrollOffset + GameCanvas.screenWidth + 100, menu.height + 200);
                            // The caption centre starts at the middle of the cursor cell.
                            int labelX = menu.cursor * menu.itemHeight + menu.itemHeight / 2;
                            // If the whole strip fits on screen the caption stays centred on its
                            // cell; otherwise it is kept inside the visible range.
                            int edge = menu.itemCount * menu.itemHeight + (Metrics.padding << 1) + 10;
                            int limit = GameCanvas.screenWidth;
                            placed: {
                                if (salt >= 0) {
                                    if (edge <= limit) {
                                        break placed;
                                    }
                                    end = GameCanvas.textFont.textWidth(selectedItem.label) / 2;
                                    edge = labelX - end;
                                    limit = menu.scrollOffset;
                                }
                                // Left overflow pins the caption's left edge to scrollOffset.
                                // Right overflow moves it so its right edge sits 15 px inside the
                                // screen: screenWidth 240, scrollOffset 0, half width 40 and
                                // centre 220 give 240 - 40 - 15 = 185.
                                if (salt > 0) {
                                    if (edge < limit) {
                                        labelX = menu.scrollOffset + end;
                                        if (seed > 0) {
                                            break placed;
                                        }
                                    }
                                    edge = labelX + end;
                                    limit = GameCanvas.screenWidth + menu.scrollOffset - 15;
                                }
                                if (mode >= 0) {
                                    if (edge > limit) {
                                        edge = GameCanvas.screenWidth + menu.scrollOffset - end;
                                        limit = 15;
                                        labelX = edge - limit;
                                    }
                                }
                                else {
                                    labelX = edge - limit;
                                }
                            }
                            final GameView font = GameCanvas.textFont;
                            final String label = selectedItem.label;
                            final int textX = labelX;
                            // The caption sits one line plus padding and 6 px above the strip, and
                            // 15 px higher again when Metrics.unit is 2.
                            final int textY = -Metrics.lineHeight - Metrics.padding - 6;
                            int lift = Metrics.unit;
                            if (salt > 0) {
                                lift = lift == 2 ? 15 : 0;
                            }
                            font.drawText(target, label, textX, textY - lift, 2);
                        }
                        GameCanvas.resetClip(target);
                        if (mode <= 0) {
                            break;
                        }
                        super.paintContent(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
                        return;
                    }
                }
                else {
                    entry = menu.items.elementAt(index);
                }
                ((Item2) entry).paint(itemKeyHigh, target, index * menu.itemHeight + menu.itemHeight / 2, (char) itemKeyMid, menu.itemHeight / 2, (char) itemKeyLow);
                index++;
                scanning = 1;
            }
        }
        final MenuList list = this;
        // A negative seed draws only the base widget.
        if (seed < 0) {
            super.paintContent(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
            return;
        }
        if (list.itemCount != 0) {
            // Translation is reset to the origin, cancelling the offsetY shift, so the list is
            // placed purely by left and scrollY.
            graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
            final Graphics target = graphics;
            final MenuList menu = this;
            GameCanvas.resetClip(graphics);
            framed: {
                if (seed >= 0) {
                    // The panel frame is 2 px wider on each side, starts 7 px above scrollY and is
                    // 15 px taller, which is the same rectangle setBounds hit-tests. Touch mode
                    // uses the touch frame style.
                    if (!Flags.touchMode) {
                        GameCanvas.frame.drawPanel(graphics, this.left - 2, this.scrollY - 7, this.width + 4, this.height + 15);
                        break framed;
                    }
                    GameCanvas.frame.drawTouchPanel(graphics, this.left - 2, this.scrollY - 7, this.width + 4, this.height + 15);
                }
                if (mode <= 0) {
                    GameCanvas.frame.drawPanel(graphics, this.left - 2, this.scrollY - 7, this.width + 4, this.height + 15);
                }
            }
            // Clipped to the list area, so of the rows painted, those scrolled out of view are not
            // visible.
            graphics.setClip(this.left, this.scrollY, this.width, this.height);
            graphics.translate(this.left + 3, this.scrollY + 1);
            graphics.translate(0, -this.scrollOffset);
            // Centres text vertically in the row: itemHeight 20 and charHeight 12 give 4.
            final int textOffset = (this.itemHeight - Metrics.charHeight) / 2;
            int row = 0;
            int checking;
            if (seed < 0) {
                checking = 0;
            }
            else {
                checking = 1;
            }
            // Same two-state loop as the popup: checking tests row against itemCount, and the
            // other state paints one row.
            while (true) {
                if (checking != 0) {
                    if (row >= menu.itemCount) {
                        break;
                    }
                    checking = 0;
                }
                else {
                    target.setColor(0);
                    // The cursor row is highlighted only when dirty is clear. Touch mode fills it
                    // with a solid colour, while other modes use the frame highlight.
                    int selectionState = menu.dirty ? 1 : 0;
                    if (seed > 0) {
                        if (selectionState == 0) {
                            selectionState = row;
                            if (salt > 0) {
                                if (selectionState == menu.cursor) {
                                    if (Flags.touchMode) {
                                        target.setColor(35217);
                                        target.fillRect(0, row * menu.itemHeight, menu.width - 6, menu.itemHeight);
                                        if (mode < 0) {
                                            GameCanvas.frame.drawHighlight(target, row * menu.itemHeight, menu.width - 6, menu.itemHeight);
                                        }
                                    }
                                    else {
                                        GameCanvas.frame.drawHighlight(target, row * menu.itemHeight, menu.width - 6, menu.itemHeight);
                                    }
                                }
                                // selectionState ends at 0, so iconWidth starts at 0 and text
                                // begins at x 5 when no icon is drawn.
                                selectionState = 0;
                            }
                        }
                        else {
                            selectionState = 0;
                        }
                    }
                    int iconWidth = selectionState;
                    int iconState;
                    // An icon is drawn when the table has a non -1 entry for this row and
                    // SaveDataManager returns an image for it. The label then moves right by the
                    // icon width, so a 16 px icon puts text at x 21.
                    if (MenuList.itemIcons != null) {
                        iconState = row;
                        if (seed >= 0) {
                            if (iconState < MenuList.itemIcons.length) {
                                iconState = MenuList.itemIcons[row];
                                if (seed > 0) {
                                    if (iconState != -1) {
                                        iconState = MenuList.itemIcons[row];
                                        if (salt > 0) {
                                            if (SaveDataManager.getIcon((short) iconState) != null) {
                                                iconWidth = SaveDataManager.getIcon(MenuList.itemIcons[row]).width;
                                                SaveDataManager.drawIcon(target, MenuList.itemIcons[row], 3, row * menu.itemHeight + textOffset + 1, 0);
                                            }
                                            iconState = Flags.touchMode ? 1 : 0;
                                        }
                                    }
                                    else {
                                        iconState = Flags.touchMode ? 1 : 0;
                                    }
                                }
                            }
                            else {
                                iconState = Flags.touchMode ? 1 : 0;
                            }
                        }
                    }
                    else {
                        iconState = Flags.touchMode ? 1 : 0;
                    }
                    // Touch mode draws labels with GameCanvas.textFont, and other modes with the
                    // frame's text drawing.
                    if (iconState != 0) {
                        GameCanvas.textFont.drawText(target, ((Item2) menu.items.elementAt(row)).label, iconWidth + 5, row * menu.itemHeight + textOffset, 0);
                        if (salt < 0) {
                            GameCanvas.frame.drawText(target, ((Item2) menu.items.elementAt(row)).label, iconWidth + 5, row * menu.itemHeight + textOffset, 0);
                        }
                    }
                    else {
                        GameCanvas.frame.drawText(target, ((Item2) menu.items.elementAt(row)).label, iconWidth + 5, row * menu.itemHeight + textOffset, 0);
                    }
                    row++;
                    checking = 1;
                }
            }
        }
        // The base widget is painted last, over the list.
        super.paintContent(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
    }

    /**
     * Per-frame animation: slides offsetY toward 0, runs a fling from velocity, and eases
     * scrollOffset toward scrollPos. The signs of mode, seed and salt select which steps run.
     */
    public final void onLayout(final int mode, final short seed, final short salt) {
        // ease the vertical offset, apply fling momentum and steer the scroll offset towards scrollPos
        int current = this.offsetY;
        if (salt >= 0) {
            if (current != 0) {
                // Halves the remaining offset each frame and reaches exactly 0, because -1 >> 1 is
                // -1: 240, 120, 60, 30, 15, 7, 3, 1, 0.
                this.offsetY += -this.offsetY >> 1;
            }
            current = this.offsetY;
        }
        if (seed < 0) {
            if (current == -1) {
                this.offsetY = 0;
            }
            current = this.velocity;
        }
        int goal;
        settled: {
            if (seed < 0) {
                // With negative seed and non-zero velocity a fling step runs. Outside 0 to
                // maxScroll it first loses a quarter of its speed. scrollOffset then moves by
                // velocity / 10 and velocity keeps nine tenths, so 200 moves 20, then 18.
                if (current != 0) {
                    int probe = this.scrollOffset;
                    friction: {
                        if (salt > 0) {
                            if (probe >= 0) {
                                probe = this.scrollOffset;
                                if (seed >= 0) {
                                    break friction;
                                }
                                if (probe <= this.maxScroll) {
                                    probe = this.scrollOffset;
                                    break friction;
                                }
                            }
                            this.velocity -= this.velocity / 4;
                            this.scrollOffset += this.velocity / 20;
                            probe = this.velocity / 10;
                        }
                        if (mode > 0) {
                            if (probe <= 1) {
                                this.velocity = 0;
                            }
                            probe = this.scrollOffset;
                        }
                    }
                    int numerator;
                    int divisor;
                    decayed: {
                        moved: {
                            MenuList target;
                            if (seed <= 0) {
                                // Overshoot is capped at half a span past either end; reaching the
                                // cap sets scrollPos to that end and stops the fling.
                                if (probe < 0) {
                                    numerator = this.scrollOffset;
                                    divisor = -this.span / 2;
                                    if (seed > 0) {
                                        break decayed;
                                    }
                                    if (numerator >= divisor) {
                                        break moved;
                                    }
                                    this.scrollOffset = -this.span / 2;
                                    this.scrollPos = 0;
                                    this.velocity = 0;
                                    if (salt >= 0) {
                                        break moved;
                                    }
                                }
                                target = this;
                                if (salt <= 0) {
                                    target.scrollOffset += this.velocity / 10;
                                    break moved;
                                }
                                probe = target.scrollOffset;
                            }
                            if (probe > this.maxScroll) {
                                numerator = this.scrollOffset;
                                divisor = this.maxScroll + this.span / 2;
                                if (seed > 0) {
                                    break decayed;
                                }
                                if (numerator > divisor) {
                                    this.scrollOffset = this.maxScroll + this.span / 2;
                                    this.scrollPos = this.maxScroll;
                                    this.velocity = 0;
                                    if (mode <= 0) {
                                        target = this;
                                        target.scrollOffset += this.velocity / 10;
                                    }
                                }
                            }
                            else {
                                target = this;
                                target.scrollOffset += this.velocity / 10;
                            }
                        }
                        // scrollPos follows the fling, so the easing below has no gap to close
                        // while it runs.
                        this.scrollPos = this.scrollOffset;
                        this.velocity -= this.velocity / 10;
                        numerator = this.velocity;
                        divisor = 10;
                    }
                    current = numerator / divisor;
                    if (salt < 0) {
                        goal = this.scrollPos;
                        break settled;
                    }
                    // The fling ends once velocity / 10 rounds to 0, that is once the absolute
                    // velocity is under 10.
                    if (current != 0) {
                        current = this.scrollOffset;
                        goal = this.scrollPos;
                        break settled;
                    }
                    this.velocity = 0;
                    if (mode > 0) {
                        current = this.scrollOffset;
                        goal = this.scrollPos;
                        break settled;
                    }
                }
                current = this.scrollOffset;
            }
            if (mode >= 0) {
                if (current < 0) {
                    this.scrollPos = 0;
                    if (mode > 0) {
                        current = this.scrollOffset;
                        goal = this.scrollPos;
                        break settled;
                    }
                }
                current = this.scrollOffset;
            }
            // When scrollOffset is past maxScroll and mode is positive, scrollPos is set to
            // maxScroll so the easing brings the view back.
            goal = this.maxScroll;
            if (mode > 0) {
                if (current > goal) {
                    this.scrollPos = this.maxScroll;
                }
                current = this.scrollOffset;
                goal = this.scrollPos;
            }
        }
        MenuList target;
        if (salt > 0) {
            if (current != goal) {
                // Eases a quarter of the gap per frame, counted in sixteenths. The gap times 4 is
                // added to scrollFraction, the whole part (>> 4) moves scrollOffset, and the low 4
                // bits carry over. A gap of 10 moves 2 and keeps 8, while a gap of 3 moves 0 the
                // first frame and 1 the next.
                this.scrollDelta = this.scrollPos - this.scrollOffset << 2;
                this.scrollFraction += this.scrollDelta;
                this.scrollOffset += this.scrollFraction >> 4;
                // Masking keeps the carry in 0 to 15 for negative sums too, since (x >> 4) * 16 +
                // (x & 15) equals x.
                this.scrollFraction &= 0xF;
            }
            target = this;
            if (mode < 0) {
                target.scrollY = target.top;
                return;
            }
            current = target.scrollY;
            goal = this.top;
        }
        if (current > goal) {
            // Steps scrollY up by a quarter of its gap to top, at least 1 px.
            int step = this.scrollY - this.top >> 2;
            int applied = step;
            if (salt >= 0) {
                if (step <= 0) {
                    step = 1;
                    applied = step;
                }
            }
            else {
                applied = step;
            }
            this.scrollY -= applied;
        }
        // scrollY ends every call equal to top.
        target = this;
        target.scrollY = target.top;
    }

    /**
     * Empty hook run from the static initializer.
     */
    public static void cinitclone() {
    }

    /**
     * Drops the shared instance and all static state, so the next getInstance builds a fresh menu
     * with new back and next items.
     */
    public static void clears() {
        MenuList.instance = null;
        MenuList.sharedPainter = null;
        MenuList.sharedListener = null;
        MenuList.itemIcons = null;
    }
}
