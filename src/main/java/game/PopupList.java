/*
 * Shows one shared popup menu of Widget2 entries, either as a horizontal strip of cells (showMenu)
 * or as a vertical text list with at most five visible rows (showPopup), and routes the chosen
 * entry to a listener or screen. A show method sets the geometry, resets scroll state and
 * registers the instance in Display2.activePopup. The host then calls update for key and pointer
 * input, tick each frame to slide the strip in and ease scrolling, and paint to draw. Selection,
 * drag and fling state live in instance fields shared by those three methods. handler and
 * itemIcons are static and are cleared by every show call that gets a non-empty vector, so callers
 * assign them afterwards.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * update and paint both pass their arguments on to PositionedWidget first or last. leftCommand and
 * rightCommand are not declared here and are set in initEntries and showPopup.
 */
public final class PopupList extends PositionedWidget {

    // Singleton instance
    private static PopupList instance;
    /**
     * Entries shown by the popup, each cast to Widget2 when measured, painted or activated.
     */
    private Vector items;
    /**
     * Index into items of the highlighted entry. Key navigation wraps it, and a pointer tap sets
     * it from the pointer position.
     */
    public int selectedIndex;
    /**
     * left, top, width and height describe the frame in screen pixels, as computed by the last
     * show call.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Y of the vertical list's first row. showPopup puts it one row above the screen bottom, and
     * tick resets it to top.
     */
    private int barY;
    /**
     * Row height in the list, or the cell step in the strip. Both the hit-test index and the paint
     * positions divide by it.
     */
    public int itemHeight;
    public static SpriteSheet sharedState;
    /**
     * Set to true only by showMenu. paint and update treat true as the horizontal strip and false
     * as the vertical list. Closing also clears it.
     */
    private boolean open = false;
    /**
     * Hides the selection highlight and blocks tap activation on release. Touch input modes and
     * drags past the threshold set it; key navigation and quick taps clear it.
     */
    public boolean scrolling;
    /**
     * Target scroll position. Outside a drag or fling it is kept within [0, maxScroll], and tick
     * eases scrollX towards it.
     */
    private int scrollOffset;
    /**
     * Scroll position actually drawn by paint and used as the base of a new drag.
     */
    private int scrollX;
    /**
     * Accumulated easing step in sixteenths of a pixel; only the low 4 bits carry over between
     * ticks.
     */
    private int scrollForce;
    /**
     * Last easing step, four times the gap between scrollOffset and scrollX.
     */
    private int scrollSpeed;
    /**
     * Largest scroll position, never below 0 after a show call.
     */
    private int maxScroll;
    /**
     * Vertical slide-in offset applied to the strip. It starts at the screen height and tick
     * halves it towards 0.
     */
    private int baseY;
    private int itemCount = 0;
    /**
     * Notified through execute when the popup is dismissed without an entry being chosen. Both
     * show methods null it.
     */
    public static Screen2 handler;
    /**
     * Optional sprite ids parallel to items for the vertical list, with -1 for a row without an
     * icon.
     */
    public static short[] itemIcons;
    /**
     * Fling speed set on a quick release, in pixels per frame times ten. tick decays it.
     */
    private int flingVelocity;
    /**
     * Length of the view along the scroll axis: the frame width for the strip, the list height for
     * the list.
     */
    private int viewSize;

    // Touch drag fields
    private int dragStart = 0;
    /**
     * Pointer y sampled every third Display2 frame during a drag; a release measures the fling
     * distance from it.
     */
    private int dragOrigin;
    /**
     * True from a press inside the frame until the matching release is handled.
     */
    private boolean dragging = false;
    /**
     * Time of the press in 10 ms units, so elapsed values of 10 and 20 mean 100 and 200 ms.
     */
    private long touchStartTime;
    /**
     * Counts update calls; dragFrame and dragTicks measure drag duration in these units.
     */
    private long frameCounter;
    /**
     * frameCounter value at the last drag sample. It is set to -1 on each release handled inside
     * the frame with action positive.
     */
    private long dragFrame;

    static {
        Static.regClass(112);
        cinitclone();
    }

    /**
     * Creates the shared instance on first use. After clears() the next call builds a fresh one,
     * whose soft commands follow the input mode of that moment.
     */
    public static PopupList getInstance() {
        if (instance == null) {
            instance = new PopupList();
        }
        return instance;
    }

    /**
     * Soft commands are built here, so they reflect Display2.inputMode at construction time.
     */
    public PopupList() {
        this.initEntries();
    }

    /**
     * Entry point for outside commands. Code 0 activates the selected entry as a tap would. Code 1
     * closes the popup and calls execute on handler when one is set. Other codes are ignored.
     */
    public final void handleAction(int code, char param1, int param2, int param3, int flags) {
        // Decode the packed arguments passed on to callees
        long combined = ((long)param1 << 48L) | ((long)param3 << 32L >>> 16L) | (long)(flags & 0xFFFF);
        // param1 fills the top 16 bits, param3 the middle 32 and the low 16 bits of flags the
        // bottom. Each XOR with a fixed constant gives one set of fields, and the constants are
        // used as they stand.
        long k1 = combined ^ 0x7ca1e96a091fL;
        char mappedParam1 = (char)(k1 >>> 48L);
        int mappedParam2 = (int)(k1 << 16L >>> 48L);
        int mappedParam3 = (int)(k1 << 32L >>> 32L);
        
        long k2 = combined ^ 0x131793c56c9bL;
        int v1 = (int)(k2 >>> 48L);
        int v2 = (int)(k2 << 16L >>> 32L);
        int v3 = (int)(k2 << 48L >>> 48L);

        switch (code) {
            case 0:
                // activateItem reads selectedIndex itself, so the selection must already point at
                // a valid entry.
                this.activateItem((short) v1, v2, (char) v3);
                return;
            case 1: {
                // The popup is closed before the listener runs, so the listener sees no active
                // popup.
                this.open = false;
                Display2.activePopup = null;
                Screen2 target = handler;
                // A char is never below zero, so this test always passes and a null handler simply
                // ends the call.
                if (param1 >= '\0') {
                    if (target == null) {
                        break;
                    }
                    target = handler;
                }
                target.execute((char) mappedParam1, (short) mappedParam2, mappedParam3);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The left command exists only in input mode 0, while the right one is always rebuilt. Labels
     * come from StringTable2 at the time of the call.
     */
    public final void initEntries() {
        if (Display2.inputMode == 0) {
            this.leftCommand = new Widget2(StringTable2.leftKeyLabel, 0);
        }
        this.rightCommand = new Widget2(StringTable2.rightKeyLabel, 1);
    }

    /**
     * Lays out the horizontal strip above the soft-key bar, centred on centerX. The frame width
     * comes from cellWidth, while painting and scrolling step by itemHeight, which is set to
     * cellHeight. An empty vector returns at once and leaves any earlier layout and activePopup as
     * they were.
     */
    public final void showMenu(Vector elements, int centerX, int cellWidth, int cellHeight) {
        int sizeCheck = elements.size();
        if (sizeCheck == 0) return;

        // Touch modes start with scrolling set, which hides the highlight until key navigation or
        // a quick tap clears it.
        if (Display2.inputMode > 0) {
            this.scrolling = true;
        }

        this.itemCount = elements.size();
        this.baseY = Display2.screenHeight;

        this.open = true;
        int totalWidth = this.itemCount * cellWidth;

        // Example: 6 cells of 30 with border 2 give 180 + 4 + 4 = 188, capped at the screen width.
        this.width = totalWidth + (Scale.border << 1) + 4;
        if (this.width > Display2.screenWidth) {
            this.width = Display2.screenWidth;
        }

        // The frame is centred on centerX, and a negative left is pulled back to 0 below.
        this.left = centerX - this.width / 2;
        this.height = cellHeight + (Scale.border << 1) + 4;

        if (this.left < 0) {
            this.left = 0;
        }

        // The strip sits above the soft keys with a two-border gap. barY starts equal to top, and
        // the strip's slide-in comes from baseY instead.
        this.top = Display2.screenHeight - Display2.softKeyHeight - this.height - (Scale.border << 1);
        this.barY = this.top;

        this.itemHeight = cellHeight;
        this.items = elements;

        // clampSelection needs the itemCount set above. Otherwise selectedIndex is kept from the
        // previous show, so reopening the strip keeps an earlier choice while it is still in
        // range.
        this.clampSelection();
        // Content length minus the inner frame width. Example: 10 cells of 20 in a frame 120 wide
        // with border 2 give 200 - (120 - 4 - 4) = 88.
        this.maxScroll = this.itemCount * this.itemHeight - (this.width - (Scale.border << 1) - 4);

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // viewSize is used by centring and by tick's overscroll limit of half a view.
        this.viewSize = this.width;
        // These statics are reset on each show, so callers assign handler and itemIcons after this
        // call returns.
        handler = null;
        itemIcons = null;
        Display2.activePopup = this;
    }

    /**
     * Call this only after itemCount is set. With itemCount 0, any index becomes 0.
     */
    private void clampSelection() {
        // Bounds check: if selectedIndex is out of range, fall back to 0.
        if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }
        if (this.selectedIndex >= this.itemCount) {
            this.selectedIndex = 0;
        }
    }

    /**
     * Lays out the vertical list with rows of Scale.rowHeight and a width fitted to the widest
     * label. alignment 0 pins it to the left, 1 to the right, and any other value centres it. An
     * empty vector returns at once and leaves any earlier state untouched.
     */
    public final void showPopup(Vector elements, int alignment) {
        int sizeCheck = elements.size();
        if (sizeCheck == 0) return;

        if (Display2.inputMode > 0) {
            this.scrolling = true;
        }

        this.itemHeight = Scale.rowHeight;
        itemIcons = null;
        this.baseY = Display2.screenHeight;
        this.items = elements;
        this.itemCount = this.items.size();
        this.height = 0;
        this.width = 0;

        for (int i = 0; i < this.itemCount; i++) {
            Widget2 item = (Widget2) this.items.elementAt(i);
            // Each label is measured with menuFont, plus 20 pixels of padding.
            int itemWidth = Display2.menuFont.stringWidth(item.text) + 20;
            if (itemWidth > this.width) {
                this.width = itemWidth;
            }
            this.height += this.itemHeight;
        }

        // Example: on a 240-wide screen the width ends up between 80 and 236.
        if (this.width < Display2.screenWidth / 3) {
            this.width = Display2.screenWidth / 3;
        }
        if (this.width > Display2.screenWidth - 4) {
            this.width = Display2.screenWidth - 4;
        }

        this.height += 4;

        if (alignment == 0) {
            // Left alignment leaves a 2-pixel margin, or 4 in touch modes.
            this.left = 2 * (Display2.inputMode != 0 ? 2 : 1);
        } else if (alignment == 1) {
            this.left = Display2.screenWidth - this.width - 2;
        } else {
            // Example: a 100-wide list on a 240-wide screen gets left 120 - 50 = 70.
            this.left = (Display2.screenWidth >> 1) - (this.width >> 1);
        }

        // Above five entries the box shows five rows, and maxScroll below covers the hidden ones.
        if (this.itemCount > 5) {
            this.height = Scale.rowHeight * 5 + 4;
        }

        // The box sits above the soft keys. GridMenuScreen.needsRedraw replaces the border gap
        // with a fixed 5 pixels, and screens under 200 pixels tall move the box 10 lower.
        this.top = Display2.screenHeight - this.height - Scale.border - Display2.softKeyHeight;
        if (GridMenuScreen.needsRedraw) {
            this.top = Display2.screenHeight - Display2.softKeyHeight - this.height - 5;
        }

        if (Display2.screenHeight < 200) {
            this.top += 10;
        }

        // Rows are drawn from barY; tick sets it to top.
        this.barY = Display2.screenHeight - this.itemHeight;

        // Touch modes ignore the soft-key height, putting the box just above the border and 7
        // pixels higher in mode 1, and drop the left command.
        if (Display2.inputMode > 0) {
            this.top = Display2.screenHeight - this.height - Scale.border - 3;
            if (Display2.inputMode == 1) {
                this.top -= 7;
            }
            this.leftCommand = null;
        }

        // Unlike showMenu, a list opens with the first entry selected and unscrolled.
        this.open = false;
        this.selectedIndex = 0;
        // Example: 8 entries of 20 pixels give (8 - 5) * 20 = 60, while five or fewer entries give
        // 0.
        this.maxScroll = (this.itemCount - 5) * this.itemHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.scrollOffset = 0;
        this.scrollX = 0;
        // closeAll runs before activePopup is assigned below, so this popup's registration comes
        // last.
        if (Display2.needsReset) {
            Display2.closeAll();
        }

        handler = null;
        this.viewSize = this.height;
        Display2.activePopup = this;
    }

    /**
     * Closes the popup and delivers the entry at selectedIndex. items must hold that index, or
     * elementAt throws.
     */
    private void activateItem(short selector, int param2, char param3) {
        // Decode the packed arguments passed on to callees
        long combined = ((long) selector << 48L) | ((long) param2 << 32L >>> 16L) | ((long) param3 << 48L >>> 48L);
        // The same packed long, XORed with three different constants and cut at different widths,
        // gives the arguments for the three possible receivers: k1 for dispatchAction, k2 for
        // owner.execute and k3 for the entry's handler.
        long k1 = combined ^ 0x26bd075f13dL;
        int mappedParam1 = (int)(k1 >>> 48L);
        int mappedParam2 = (int)(k1 << 16L >>> 32L);
        int mappedParam3 = (int)(k1 << 48L >>> 48L);
        
        long k2 = combined ^ 0x6fb67aaf6584L;
        int v1 = (int)(k2 >>> 48L);
        int v2 = (int)(k2 << 16L >>> 48L);
        int v3 = (int)(k2 << 32L >>> 32L);
        
        long k3 = combined ^ 0x68f57ad3796dL;
        int v4 = (int)(k3 >>> 48L);
        int v5 = (int)(k3 << 16L >>> 32L);
        int v6 = (int)(k3 << 48L >>> 48L);

        // Closing before dispatch means that a receiver which opens a popup keeps its registration
        // in Display2.activePopup.
        this.open = false;
        Display2.activePopup = null;
        Widget2 selectedItem = (Widget2) this.items.elementAt(this.selectedIndex);

        // Dispatch order: the item's own listener, then its target screen, and
        // Display2.currentScreen only when the item has neither.
        if (selectedItem.handler != null) {
            selectedItem.handler.onAction(selectedItem.kind, (char) v4, v5, (short) v6);
            return;
        }

        Screen2 target = selectedItem.owner;
        // For a non-negative selector, an entry with no owner goes to Display2.currentScreen
        // together with its kind and slot.
        if (selector >= 0) {
            if (target == null) {
                Display2.currentScreen.dispatchAction(selectedItem.kind, selectedItem.slot, (short) mappedParam1, mappedParam2, (char) mappedParam3);
                return;
            }
            target = selectedItem.owner;
        }
        target.execute((char) v1, (short) v2, v3);
    }

    /**
     * Per-frame input handling, where the signs of action, param2 and param3 select the steps.
     * With all three positive: keys move and wrap the selection; a press inside the frame starts a
     * drag; movement scrolls the content or tracks the pointer; a release flings, activates the
     * tapped entry or, when no drag is active, dismisses the popup.
     */
    public final void update(int action, short param2, short param3) {
        // Decode the packed arguments passed on to callees
        long combined = (((long) action) << 32L) | (((long) param2) << 48L >>> 32L) | (((long) param3) << 48L >>> 48L);
        // action fills the top 32 bits, param2 bits 16 to 31 and param3 the low 16. key2 XORs with
        // zero, so super.update receives action, param2 and param3 unchanged.
        long key1 = combined ^ 0x580948311ce8L;
        int handlerArg1 = (int)(key1 >>> 48L);
        int handlerArg2 = (int)(key1 << 16L >>> 48L);
        int handlerArg3 = (int)(key1 << 32L >>> 32L);

        long key2 = combined ^ 0x0L;
        int superArg1 = (int)(key2 >>> 32L);
        int superArg2 = (int)(key2 << 32L >>> 48L);
        int superArg3 = (int)(key2 << 48L >>> 48L);

        long key3 = combined ^ 0x37bf329e796cL;
        int activateArg1 = (int)(key3 >>> 48L);
        int activateArg2 = (int)(key3 << 16L >>> 32L);
        int activateArg3 = (int)(key3 << 48L >>> 48L);

        // The superclass update runs before any popup state changes.
        super.update(superArg1, (short) superArg2, (short) superArg3);
        this.frameCounter += 1L;

        int navigated = 0;
        int state;
        pointer: {
            navDone: {
                upDone: {
                    int upPressed;
                    upCheck: {
                        // Key 2 or 4 decrements the selection and wraps below 0 to the last entry.
                        // Key 8 or 6 increments it and wraps past the end to 0. Either sets
                        // navigated and clears scrolling. Example: with 4 entries, up from 0 gives
                        // 3 and down from 3 gives 0.
                        if (!Display2.isKeyPressed(2)) {
                            upPressed = Display2.isKeyPressed(4) ? 1 : 0;
                            if (param2 <= 0) {
                                break upCheck;
                            }
                            if (upPressed == 0) {
                                int downPressed = Display2.isKeyPressed(8) ? 1 : 0;
                                downCheck: {
                                    if (param2 > 0) {
                                        if (downPressed == 0) {
                                            state = Display2.isKeyPressed(6) ? 1 : 0;
                                            if (action < 0) {
                                                break pointer;
                                            }
                                            if (state == 0) {
                                                break navDone;
                                            }
                                        }
                                        navigated = 1;
                                        this.selectedIndex++;
                                        if (param2 < 0) {
                                            break downCheck;
                                        }
                                        downPressed = this.selectedIndex;
                                    }
                                    if (downPressed > this.itemCount - 1) {
                                        this.selectedIndex = 0;
                                    }
                                }
                                this.scrolling = false;
                                if (param2 > 0) {
                                    break navDone;
                                }
                            }
                        }
                        navigated = 1;
                        this.selectedIndex--;
                        if (param2 <= 0) {
                            break upDone;
                        }
                        upPressed = this.selectedIndex;
                    }
                    if (upPressed < 0) {
                        this.selectedIndex = this.itemCount - 1;
                    }
                }
                this.scrolling = false;
            }
            // From here state carries whether the pointer was pressed this frame.
            state = Display2.pointerPressed ? 1 : 0;
        }

        if (action > 0) {
            if (state != 0) {
                // The hit box is the frame rectangle that paint draws around the vertical list:
                // left - 2, barY - 7, width + 4, height + 15.
                state = Display2.isPointerIn(this.left - 2, this.barY - 7, this.width + 4, this.height + 15) ? 1 : 0;
                if (param3 >= 0) {
                    if (state != 0) {
                        // pointerPressed is cleared so the press is handled once. dragStart
                        // records the drawn position the drag moves from.
                        Display2.pointerPressed = false;
                        this.dragStart = this.scrollX;
                        this.touchStartTime = System.currentTimeMillis() / 10L;
                        this.dragging = true;
                    }
                    state = this.dragging ? 1 : 0;
                }
            } else {
                state = this.dragging ? 1 : 0;
            }
        }

        if (param3 > 0) {
            if (state != 0) {
                // Drag distance is vertical for the list and horizontal for the strip.
                int drag = Display2.dragDeltaY();
                int horizontal = this.open ? 1 : 0;
                if (action > 0) {
                    if (horizontal != 0) {
                        horizontal = Display2.dragDeltaX();
                        drag = horizontal;
                    }
                } else {
                    drag = horizontal;
                }

                // elapsed is in 10 ms units since the press.
                long elapsed = System.currentTimeMillis() / 10L - this.touchStartTime;
                state = Display2.pointerDragged ? 1 : 0;
                if (param2 >= 0) {
                    if (state != 0) {
                        // On every third Display2 frame the pointer y and the local frame count
                        // are sampled, so a release measures movement since the latest sample.
                        int value = Display2.frameCounter % 3;
                        if (param2 > 0) {
                            if (value == 0) {
                                this.dragOrigin = Display2.pointerY;
                                this.dragFrame = this.frameCounter;
                            }
                            // Any drag movement cancels a running fling.
                            this.flingVelocity = 0;
                            value = Math.abs(drag);
                        }

                        // Below 20 pixels times Scale.factor, the selection follows the pointer:
                        // index = (scrollOffset + pointerY - barY) / itemHeight, using pointerX
                        // and left for the strip. Example: scrollOffset 40, pointerY 130, barY 100
                        // and itemHeight 20 give 70 / 20 = 3.
                        int threshold = 20 * Scale.factor;
                        moved: {
                            clamp: {
                                follow: {
                                    timing: {
                                        if (param3 > 0) {
                                            if (value < threshold) {
                                                int index = (this.scrollOffset + Display2.pointerY - this.barY) / this.itemHeight;
                                                if (param2 > 0) {
                                                    if (this.open) {
                                                        index = (this.scrollOffset + Display2.pointerX - this.left) / this.itemHeight;
                                                    }
                                                    this.selectedIndex = index;
                                                }
                                                this.clampSelection();
                                            }
                                            value = MathUtil.abs(drag);
                                            if (param2 < 0) {
                                                break timing;
                                            }
                                            threshold = 20 * Scale.factor;
                                        }
                                        // Past the threshold the popup counts as scrolling, which
                                        // hides the highlight and stops the release from
                                        // activating an entry.
                                        if (value >= threshold) {
                                            this.scrolling = true;
                                            if (action > 0) {
                                                break follow;
                                            }
                                        }
                                        value = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
                                    }
                                    if (action < 0) {
                                        break clamp;
                                    }
                                    if (value > 0) {
                                        value = elapsed < 20L ? -1 : elapsed == 20L ? 0 : 1;
                                        if (action <= 0) {
                                            break clamp;
                                        }
                                        if (value < 0) {
                                            this.scrolling = false;
                                        }
                                    }
                                }
                                // Content follows the finger from dragStart. Beyond 0 or maxScroll
                                // only a third of the drag applies. Example: dragStart 10 and drag
                                // -40 give -30, which is replaced by 10 + (-13) = -3.
                                this.scrollOffset = this.dragStart + drag;
                                if (param3 < 0) {
                                    this.scrollOffset = this.dragStart + drag / 3;
                                    break moved;
                                }
                                value = this.scrollOffset;
                            }
                            if (value >= 0) {
                                if (param2 > 0) {
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.dragStart + drag / 3;
                                    }
                                }
                            } else {
                                this.scrollOffset = this.dragStart + drag / 3;
                            }
                        }
                        // scrollX is set directly, so the drawn position tracks the finger without
                        // easing.
                        this.scrollX = this.scrollOffset;
                    }
                    // From here state carries whether the pointer was released this frame.
                    state = Display2.pointerReleased ? 1 : 0;
                }

                if (param2 >= 0) {
                    if (state != 0) {
                        state = Display2.isPointerIn(this.left - 2, this.barY - 7, this.width + 4, this.height + 15) ? 1 : 0;
                        if (param3 >= 0) {
                            if (state != 0) {
                                // A fling needs more than 40 pixels since the last sample, fewer
                                // than 10 update frames, and a scroll position strictly between 0
                                // and maxScroll. Example: 60 pixels over 3 frames give 60 / 3 * 10
                                // = 200.
                                int dragTicks = (int) (this.frameCounter - this.dragFrame);
                                int dragDistance = this.dragOrigin - Display2.pointerY;
                                int value = MathUtil.abs(dragDistance);
                                int limit = 40;
                                release: {
                                    tap: {
                                        if (action > 0) {
                                            if (value > limit) {
                                                value = dragTicks;
                                                limit = 10;
                                                if (action < 0) {
                                                    break tap;
                                                }
                                                if (value < limit) {
                                                    value = this.scrollOffset;
                                                    if (param3 >= 0) {
                                                        if (value > 0) {
                                                            value = this.scrollOffset;
                                                            limit = this.maxScroll;
                                                            if (param3 < 0) {
                                                                break tap;
                                                            }
                                                            if (value < limit) {
                                                                this.flingVelocity = dragDistance / dragTicks * 10;
                                                            }
                                                        }
                                                        this.dragFrame = -1L;
                                                        value = Math.abs(drag);
                                                    }
                                                } else {
                                                    this.dragFrame = -1L;
                                                    value = Math.abs(drag);
                                                }
                                            } else {
                                                this.dragFrame = -1L;
                                                value = Math.abs(drag);
                                            }
                                            if (action <= 0) {
                                                break release;
                                            }
                                            limit = 20 * Scale.factor;
                                        }
                                    }
                                    // A release that moved less than the threshold is a tap. A tap
                                    // within 100 ms of the press clears scrolling, and if the
                                    // popup is not scrolling, the entry under the pointer is
                                    // selected and activated.
                                    if (value < limit) {
                                        value = elapsed < 10L ? -1 : elapsed == 10L ? 0 : 1;
                                        if (action >= 0) {
                                            if (value <= 0) {
                                                this.scrolling = false;
                                            }
                                            value = this.scrolling ? 1 : 0;
                                        }
                                        if (param3 >= 0) {
                                            if (value == 0) {
                                                int index = (this.scrollOffset + Display2.pointerY - this.barY) / this.itemHeight;
                                                if (action > 0) {
                                                    if (this.open) {
                                                        index = (this.scrollOffset + Display2.pointerX - this.left) / this.itemHeight;
                                                    }
                                                    this.selectedIndex = index;
                                                    this.clampSelection();
                                                }
                                                this.activateItem((short) activateArg1, activateArg2, (char) activateArg3);
                                            }
                                            value = 0;
                                        }
                                    } else {
                                        value = 0;
                                    }
                                }
                                // With action positive, value is 0 here, so the release is
                                // consumed and the dismissal step below is skipped.
                                Display2.pointerReleased = (value & 1) != 0;
                            }
                            state = Display2.pointerReleased ? 1 : 0;
                        }
                    } else {
                        state = Display2.pointerReleased ? 1 : 0;
                    }
                }
            } else {
                state = Display2.pointerReleased ? 1 : 0;
            }
        }

        // A release that is still pending either ends an active drag or, when there is none,
        // closes the popup and notifies handler.
        if (param2 >= 0) {
            if (state != 0) {
                boolean wasDragging = this.dragging;
                if (param2 >= 0) {
                    if (!wasDragging) {
                        // Released outside of a drag: close the popup
                        this.open = false;
                        Display2.activePopup = null;
                        if (action >= 0) {
                            if (handler != null) {
                                handler.execute((char) handlerArg1, (short) handlerArg2, handlerArg3);
                            }
                            this.dragging = false;
                        }
                    } else {
                        this.dragging = false;
                    }
                    wasDragging = false;
                }
                // wasDragging has been reset above, so the release is consumed in both cases.
                Display2.pointerReleased = wasDragging;
            }
            // From here state is whether a key moved the selection, and only then is the view
            // re-centred.
            state = navigated;
        }

        if (action > 0) {
            if (state == 0) {
                return;
            }
            // Centres the selected cell in the view. Example: index 4, itemHeight 20, viewSize 100
            // gives 80 - 50 + 10 = 40. The result is then clamped to [0, maxScroll].
            this.scrollOffset = this.selectedIndex * this.itemHeight - this.viewSize / 2 + this.itemHeight / 2;
            state = this.scrollOffset;
        }
        // With param2 and param3 positive, the centred offset is clamped to [0, maxScroll].
        if (param3 >= 0) {
            if (state > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
                return;
            }
            if (param2 <= 0) {
                this.scrollOffset = 0;
                return;
            }
            state = this.scrollOffset;
        }
        if (state >= 0) {
            return;
        }
        this.scrollOffset = 0;
    }

    /**
     * centerSelection does not touch scrollX, so tick eases the drawn view over to the new offset.
     */
    public final void centerSelection() {
        // Same centring as after key navigation, clamped to [0, maxScroll]. viewSize is the view
        // length along the scroll axis.
        this.scrollOffset = this.selectedIndex * this.itemHeight - this.viewSize / 2 + this.itemHeight / 2;
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        } else if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
    }

    /**
     * With positive arguments, paint draws the strip when open is set and the vertical list when
     * it is not. Every path ends with the superclass paint, so inherited drawing lands on top of
     * the popup.
     */
    public final void paint(Graphics g, int depth, short modePacked, int flags) {
        // Decode the packed arguments passed on to callees
        long combined = ((long) depth << 32L) | ((long) modePacked << 48L >>> 32L) | ((long) flags << 48L >>> 48L);
        long key1 = combined ^ 0L;
        int superArg1 = (int) (key1 >>> 32L);
        int superArg2 = (int) (key1 << 32L >>> 48L);
        int superArg3 = (int) (key1 << 48L >>> 48L);
        long key2 = combined ^ 0x7ba3c15287a8L;
        int itemArg1 = (int) (key2 >>> 32L);
        int itemArg2 = (int) (key2 << 32L >>> 48L);
        int itemArg3 = (int) (key2 << 48L >>> 48L);

        // baseY shifts the strip down by the slide-in distance that tick shrinks towards 0.
        g.translate(0, this.baseY);
        if (this.open) {
            // Horizontal strip of item cells
            Display2.resetClip(g);
            Display2.painter.drawFrame(g, this.left, this.top, this.width, this.height);
            // The origin moves inside the border and 2-pixel padding, and the clip keeps a single
            // row of itemHeight.
            g.translate(this.left + Scale.border + 2, this.top + Scale.border + 2);
            g.setClip(0, 0, this.width - (Scale.border << 1) - 4, this.itemHeight);
            // Shifting by -scrollX scrolls the strip, so cells are drawn at their unscrolled x.
            g.translate(-this.scrollX, 0);
            // Only visible cells are painted, from scrollX / itemHeight (at least 0) up to that
            // plus width / itemHeight + 2, capped at itemCount. Example: scrollX 45, itemHeight 20
            // and width 100 give cells 2 to 8.
            int value = this.scrollX / this.itemHeight;
            int firstIndex = value;
            if (flags >= 0) {
                if (value < 0) {
                    firstIndex = 0;
                }
                value = firstIndex + this.width / this.itemHeight + 2;
            }
            int endIndex = value;
            if (depth > 0) {
                if (value > this.itemCount) {
                    endIndex = this.itemCount;
                }
                value = this.scrolling ? 1 : 0;
            }
            if (depth >= 0) {
                if (value == 0) {
                    // The highlight lies under the selected cell and is hidden while scrolling.
                    Display2.painter.fillMenuBar(g, this.selectedIndex * this.itemHeight, 0, this.itemHeight, this.itemHeight);
                }
                value = firstIndex;
            }
            int index = value;
            int pending;
            if (depth < 0) {
                pending = 0;
            } else {
                pending = 1;
            }
            // pending alternates between the bound test and painting one cell. Once index reaches
            // endIndex, the selected cell's label is drawn.
            while (true) {
                Object entry;
                if (pending != 0) {
                    if (index < endIndex) {
                        pending = 0;
                        continue;
                    }
                    entry = this;
                    if (flags >= 0) {
                        // Label of the selected cell above the strip
                        int selection = ((PopupList) entry).selectedIndex;
                        tooltip: {
                            Object selectedEntry;
                            lookup: {
                                if (flags >= 0) {
                                    if (selection < 0) {
                                        break tooltip;
                                    }
                                    selectedEntry = this;
                                    if (depth < 0) {
                                        break lookup;
                                    }
                                    selection = ((PopupList) selectedEntry).selectedIndex;
                                }
                                if (selection >= this.items.size()) {
                                    break tooltip;
                                }
                                selectedEntry = this.items.elementAt(this.selectedIndex);
                            }
                            Widget2 selected = (Widget2) selectedEntry;
                            // The clip is widened around the scrolled view so the label can sit
                            // above the strip.
                            g.setClip(this.scrollX - 50, -100, this.scrollX + Display2.screenWidth + 100, this.height + 200);
                            // The label is centred on the selected cell. When the whole strip is
                            // wider than the screen, a left edge before scrollX moves the label to
                            // scrollX plus half its width, and a right edge past screenWidth +
                            // scrollX - 15 pulls it back to end there.
                            int labelX = this.selectedIndex * this.itemHeight + this.itemHeight / 2;
                            int edge = this.itemCount * this.itemHeight + (Scale.border << 1) + 10;
                            int limit = Display2.screenWidth;
                            placement: {
                                if (flags >= 0) {
                                    if (edge <= limit) {
                                        break placement;
                                    }
                                    // endIndex is reused for half the label width
                                    endIndex = Display2.font.stringWidth(selected.text) / 2;
                                    edge = labelX - endIndex;
                                    limit = this.scrollX;
                                }
                                if (flags > 0) {
                                    if (edge < limit) {
                                        labelX = this.scrollX + endIndex;
                                        if (modePacked > 0) {
                                            break placement;
                                        }
                                    }
                                    edge = labelX + endIndex;
                                    limit = Display2.screenWidth + this.scrollX - 15;
                                }
                                if (depth >= 0) {
                                    if (edge > limit) {
                                        edge = Display2.screenWidth + this.scrollX - endIndex;
                                        limit = 15;
                                        labelX = edge - limit;
                                    }
                                } else {
                                    labelX = edge - limit;
                                }
                            }
                            GameFont font = Display2.font;
                            String label = selected.text;
                            int textX = labelX;
                            // The label sits one line plus border and 6 pixels above the strip,
                            // and another 15 higher when Scale.factor is 2.
                            int textY = -Scale.lineHeight - Scale.border - 6;
                            int lift = Scale.factor;
                            if (flags > 0) {
                                lift = lift == 2 ? 15 : 0;
                            }
                            font.drawString(g, label, textX, textY - lift, 2);
                        }
                        Display2.resetClip(g);
                        if (depth <= 0) {
                            break;
                        }
                        this.superPaintAt(g, superArg1, (short) superArg2, superArg3);
                        return;
                    }
                } else {
                    entry = this.items.elementAt(index);
                }
                ((Widget2) entry).paint(itemArg1, g, index * this.itemHeight + this.itemHeight / 2, (char) itemArg2, this.itemHeight / 2, (char) itemArg3);
                index++;
                pending = 1;
            }
        }

        if (modePacked < 0) {
            this.superPaintAt(g, superArg1, (short) superArg2, superArg3);
            return;
        }
        if (this.itemCount != 0) {
            // Vertical list
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            Display2.resetClip(g);
            frame: {
                if (modePacked >= 0) {
                    if (!GridMenuScreen.needsRedraw) {
                        // This frame matches the rectangle update hit-tests, and needsRedraw swaps
                        // in drawFrameBorder2.
                        Display2.painter.drawFrame(g, this.left - 2, this.barY - 7, this.width + 4, this.height + 15);
                        break frame;
                    }
                    Display2.painter.drawFrameBorder2(g, this.left - 2, this.barY - 7, this.width + 4, this.height + 15);
                }
                if (depth <= 0) {
                    Display2.painter.drawFrame(g, this.left - 2, this.barY - 7, this.width + 4, this.height + 15);
                }
            }
            // Rows are clipped to the list box, inset by 3 and 1 pixels, and scrolled by the same
            // eased scrollX the strip uses.
            g.setClip(this.left, this.barY, this.width, this.height);
            g.translate(this.left + 3, this.barY + 1);
            g.translate(0, -this.scrollX);
            // Centres text in its row. Example: itemHeight 24 and fontHeight 14 leave 5 pixels
            // above the text.
            int textOffsetY = (this.itemHeight - Scale.fontHeight) / 2;
            int row = 0;
            int pending;
            if (modePacked < 0) {
                pending = 0;
            } else {
                pending = 1;
            }
            while (true) {
                if (pending != 0) {
                    if (row >= this.itemCount) {
                        break;
                    }
                    pending = 0;
                } else {
                    // The selected row is highlighted only while not scrolling: a solid fill under
                    // needsRedraw, otherwise fillTopBar.
                    g.setColor(0);
                    int textX = this.scrolling ? 1 : 0;
                    if (modePacked > 0) {
                        if (textX == 0) {
                            textX = row;
                            if (flags > 0) {
                                if (textX == this.selectedIndex) {
                                    if (GridMenuScreen.needsRedraw) {
                                        g.setColor(35217);
                                        g.fillRect(0, row * this.itemHeight, this.width - 6, this.itemHeight);
                                        if (depth < 0) {
                                            Display2.painter.fillTopBar(g, row * this.itemHeight, this.width - 6, this.itemHeight);
                                        }
                                    } else {
                                        Display2.painter.fillTopBar(g, row * this.itemHeight, this.width - 6, this.itemHeight);
                                    }
                                }
                                textX = 0;
                            }
                        } else {
                            textX = 0;
                        }
                    }
                    int useFont;
                    // When itemIcons has an entry other than -1 for this row and GameDataStore
                    // returns an entry for it, the sprite is drawn at x 3 and the text moves right
                    // by that entry's width.
                    if (itemIcons != null) {
                        useFont = row;
                        if (modePacked >= 0) {
                            if (useFont < itemIcons.length) {
                                useFont = itemIcons[row];
                                if (modePacked > 0) {
                                    if (useFont != -1) {
                                        useFont = itemIcons[row];
                                        if (flags > 0) {
                                            if (GameDataStore.getEntryCopy((short) useFont) != null) {
                                                textX = GameDataStore.getEntryCopy(itemIcons[row]).width;
                                                GameDataStore.drawSpriteAt(g, itemIcons[row], 3, row * this.itemHeight + textOffsetY + 1, 0);
                                            }
                                            useFont = GridMenuScreen.needsRedraw ? 1 : 0;
                                        }
                                    } else {
                                        useFont = GridMenuScreen.needsRedraw ? 1 : 0;
                                    }
                                }
                            } else {
                                useFont = GridMenuScreen.needsRedraw ? 1 : 0;
                            }
                        }
                    } else {
                        useFont = GridMenuScreen.needsRedraw ? 1 : 0;
                    }
                    // Text goes through Display2.font when needsRedraw is set, otherwise through
                    // painter.drawText.
                    if (useFont != 0) {
                        Display2.font.drawString(g, ((Widget2) this.items.elementAt(row)).text, textX + 5, row * this.itemHeight + textOffsetY, 0);
                        if (flags < 0) {
                            Display2.painter.drawText(g, ((Widget2) this.items.elementAt(row)).text, textX + 5, row * this.itemHeight + textOffsetY, 0);
                        }
                    } else {
                        Display2.painter.drawText(g, ((Widget2) this.items.elementAt(row)).text, textX + 5, row * this.itemHeight + textOffsetY, 0);
                    }
                    row++;
                    pending = 1;
                }
            }
        }
        this.superPaintAt(g, superArg1, (short) superArg2, superArg3);
    }

    /**
     * Per-frame animation that slides the strip in by halving baseY, runs a fling, eases scrollX
     * towards scrollOffset and leaves barY equal to top. As in update, the signs of phase, param2
     * and param3 select which of these steps run.
     */
    public final void tick(int phase, short param2, short param3) {
        int value = this.baseY;
        if (param3 >= 0) {
            if (value != 0) {
                // -baseY >> 1 rounds towards minus infinity, so the halving lands exactly on 0.
                // Example: 320 goes 160, 80, … 2, 1, 0, and 3 goes 1 then 0.
                this.baseY += -this.baseY >> 1;
            }
            value = this.baseY;
        }
        if (param2 < 0) {
            if (value == -1) {
                this.baseY = 0;
            }
            value = this.flingVelocity;
        }
        int target;
        settle: {
            if (param2 < 0) {
                if (value != 0) {
                    // Fling: decay velocity and bounce at the ends
                    int position = this.scrollX;
                    decay: {
                        if (param3 > 0) {
                            if (position >= 0) {
                                position = this.scrollX;
                                if (param2 >= 0) {
                                    break decay;
                                }
                                if (position <= this.maxScroll) {
                                    position = this.scrollX;
                                    break decay;
                                }
                            }
                            this.flingVelocity -= this.flingVelocity / 4;
                            this.scrollX += this.flingVelocity / 20;
                            position = this.flingVelocity / 10;
                        }
                        if (phase > 0) {
                            if (position <= 1) {
                                this.flingVelocity = 0;
                            }
                            position = this.scrollX;
                        }
                    }
                    int numerator;
                    int divisor;
                    step: {
                        bounds: {
                            if (param2 <= 0) {
                                // Overscroll is limited to half a view past either end, and
                                // reaching that limit pins scrollX there and stops the fling.
                                if (position < 0) {
                                    numerator = this.scrollX;
                                    divisor = -this.viewSize / 2;
                                    if (param2 > 0) {
                                        break step;
                                    }
                                    if (numerator >= divisor) {
                                        break bounds;
                                    }
                                    this.scrollX = -this.viewSize / 2;
                                    this.scrollOffset = 0;
                                    this.flingVelocity = 0;
                                    if (param3 >= 0) {
                                        break bounds;
                                    }
                                }
                                if (param3 <= 0) {
                                    this.scrollX += this.flingVelocity / 10;
                                    break bounds;
                                }
                                position = this.scrollX;
                            }
                            if (position > this.maxScroll) {
                                numerator = this.scrollX;
                                divisor = this.maxScroll + this.viewSize / 2;
                                if (param2 > 0) {
                                    break step;
                                }
                                if (numerator > divisor) {
                                    this.scrollX = this.maxScroll + this.viewSize / 2;
                                    this.scrollOffset = this.maxScroll;
                                    this.flingVelocity = 0;
                                    if (phase <= 0) {
                                        this.scrollX += this.flingVelocity / 10;
                                    }
                                }
                            } else {
                                this.scrollX += this.flingVelocity / 10;
                            }
                        }
                        this.scrollOffset = this.scrollX;
                        this.flingVelocity -= this.flingVelocity / 10;
                        numerator = this.flingVelocity;
                        divisor = 10;
                    }
                    value = numerator / divisor;
                    if (param3 < 0) {
                        target = this.scrollOffset;
                        break settle;
                    }
                    if (value != 0) {
                        value = this.scrollX;
                        target = this.scrollOffset;
                        break settle;
                    }
                    this.flingVelocity = 0;
                    if (phase > 0) {
                        value = this.scrollX;
                        target = this.scrollOffset;
                        break settle;
                    }
                }
                value = this.scrollX;
            }
            // Once no fling is running, a scrollX below 0 or above maxScroll resets scrollOffset
            // to that end, so the easing below pulls the view back.
            if (phase >= 0) {
                if (value < 0) {
                    this.scrollOffset = 0;
                    if (phase > 0) {
                        value = this.scrollX;
                        target = this.scrollOffset;
                        break settle;
                    }
                }
                value = this.scrollX;
            }
            target = this.maxScroll;
            if (phase > 0) {
                if (value > target) {
                    this.scrollOffset = this.maxScroll;
                }
                value = this.scrollX;
                target = this.scrollOffset;
            }
        }
        if (param3 > 0) {
            if (value != target) {
                // Ease the scroll position towards the target in 1/16 steps
                this.scrollSpeed = this.scrollOffset - this.scrollX << 2;
                this.scrollForce += this.scrollSpeed;
                this.scrollX += this.scrollForce >> 4;
                this.scrollForce &= 0xf;
            }
            // barY ends every tick equal to top, either here or at the last statement.
            if (phase < 0) {
                this.barY = this.top;
                return;
            }
            value = this.barY;
            target = this.top;
        }
        if (value > target) {
            int delta = this.barY - this.top >> 2;
            int amount = delta;
            if (param3 >= 0) {
                if (delta <= 0) {
                    delta = 1;
                    amount = delta;
                }
            } else {
                amount = delta;
            }
            this.barY -= amount;
        }
        this.barY = this.top;
    }

    public static void cinitclone() {}

    /**
     * Drops the singleton and all static state; the next getInstance builds a fresh popup.
     */
    public static void clears() {
        instance = null;
        sharedState = null;
        handler = null;
        itemIcons = null;
    }

    /**
     * Gives paint a named call to the superclass paint from inside its labelled blocks.
     */
    private void superPaintAt(Graphics g, int depth, short modePacked, int flags) {
        super.paint(g, depth, modePacked, flags);
    }
}
