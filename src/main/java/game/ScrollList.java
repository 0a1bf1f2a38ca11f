/*
 * Shows a centered panel of icon-and-label rows and scrolls it by pointer drag, release fling and
 * key steps. update works on two offsets: scrollOffset, which paint uses to shift the rows, and
 * targetOffset, which a spring at the end of update eases scrollOffset toward. Momentum in
 * scrollSpeed moves the offset, decays each frame and is stopped half a view past either end. The
 * constructor fixes the panel width and maxScroll from the labels and icon count, and every update
 * ends by calling AbstractEntity.update.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ScrollList extends AbstractEntity
{
    /**
     * Title text built by initSharedText and handed to drawScrollGrid in paint; clears sets it to
     * null.
     */
    private static String sharedText;
    private int viewHeight;
    private short[] icons;
    /**
     * Largest scrollOffset the rows need, set by the constructor and clamped there to zero or
     * more.
     */
    private int maxScroll;
    private int airResistance;
    private int frameCount;
    private String[] labels;
    private int touchStartY;
    private int baseOffset = 0;
    private boolean dragging = false;
    /**
     * Fling momentum: inside [0, maxScroll] the offset moves scrollSpeed / 10 per frame, and past
     * the ends it moves scrollSpeed / 20.
     */
    private int scrollSpeed;
    private int lastTouchFrame;
    /**
     * Spring accumulator in sixteenths of a pixel; only its fractional remainder is kept between
     * frames.
     */
    private int reboundVelocity;
    /**
     * Where the spring pulls scrollOffset. Drag, keys and momentum write it, and it is put back
     * inside [0, maxScroll] after key steps and whenever the offset leaves that range.
     */
    private int targetOffset;
    private int scrollOffset;
    private int contentWidth;
    private int rowHeight;

    /**
     * test is reused to carry each stage's result into the next: the dragging flag, then pointer
     * release, then key state 2, whether a key moved the target, scrollSpeed and finally
     * scrollOffset. Each stage is also gated on the signs of scrollDelta, revision and param. With
     * all three positive, the stages run in source order.
     */
    public final void update(int scrollDelta, short revision, short param) {
        this.frameCount++;

        boolean keyChange = false;
        int test;
        // The hit area is the centered contentWidth by viewHeight rectangle that paint translates
        // the rows into. A touch there starts a drag, remembering the current offset as baseOffset
        // and cancelling any fling.
        if (Display2.pointerDown) {
            test = Display2.isPointerIn((Display2.screenWidth - this.contentWidth) / 2,
                                    (Display2.screenHeight - this.viewHeight) / 2,
                                    this.contentWidth, this.viewHeight) ? 1 : 0;
            if (scrollDelta >= 0) {
                if (test != 0) {
                    test = this.dragging ? 1 : 0;
                    if (revision > 0) {
                        if (test == 0) {
                            this.baseOffset = this.scrollOffset;
                            this.dragging = true;
                            scrollSpeed = 0;
                        }
                        test = this.dragging ? 1 : 0;
                    }
                } else {
                    test = this.dragging ? 1 : 0;
                }
            }
        } else {
            test = this.dragging ? 1 : 0;
        }

        touch: {
            if (param > 0) {
                if (test != 0) {
                    // This value is added to baseOffset below, so it acts as the drag distance
                    // since the drag started; it is also reused by the release check.
                    int mouseY = Display2.dragDeltaY();
                    test = Display2.pointerDown ? 1 : 0;
                    if (revision > 0) {
                        if (test != 0) {
                            // Every third display frame the pointer Y and frame number are
                            // sampled, so the release check measures speed over only the last few
                            // frames of the swipe rather than the whole drag.
                            int probe = Display2.frameCounter % 3;
                            follow: {
                                if (param > 0) {
                                    if (probe == 0) {
                                        this.touchStartY = Display2.pointerY;
                                        this.lastTouchFrame = this.frameCount;
                                    }
                                    // The target is the start offset plus the full drag. The
                                    // checks below halve the drag once the target falls below 0
                                    // or, when scrollDelta is positive, rises above maxScroll.
                                    this.targetOffset = this.baseOffset + mouseY;
                                    scrollSpeed = 0;
                                    if (revision <= 0) {
                                        this.targetOffset = this.baseOffset + mouseY / 2;
                                        break follow;
                                    }
                                    probe = this.targetOffset;
                                }
                                // Dragging past either end moves at half speed
                                if (probe >= 0) {
                                    if (scrollDelta > 0) {
                                        if (this.targetOffset > this.maxScroll) {
                                            this.targetOffset = this.baseOffset + mouseY / 2;
                                        }
                                    }
                                } else {
                                    this.targetOffset = this.baseOffset + mouseY / 2;
                                }
                            }
                            // While the pointer is held, scrollOffset jumps straight to the
                            // target, so the rows follow the finger without spring lag.
                            this.scrollOffset = this.targetOffset;
                        }
                        // Once the pointer is released, the next block ends the drag and decides
                        // whether to fling.
                        test = Display2.pointerReleased ? 1 : 0;
                    }

                    if (scrollDelta >= 0) {
                        if (test != 0) {
                            this.dragging = false;
                            // Frames and pixels are measured since the last sample. A release
                            // counts as a fling when the finger moved more than 40 pixels within
                            // fewer than 10 frames.
                            int frameDelta = this.frameCount - this.lastTouchFrame;
                            int rawDelta = this.touchStartY - Display2.pointerY;
                            test = MathUtil.abs(rawDelta);
                            int limit = 40;

                            // A fast, long swipe starts a fling
                            fling: {
                                if (scrollDelta >= 0) {
                                    if (test > limit) {
                                        test = frameDelta;
                                        limit = 10;
                                        if (scrollDelta < 0) {
                                            break fling;
                                        }
                                        if (test < limit) {
                                            test = this.targetOffset;
                                            if (revision >= 0) {
                                                if (test > 0) {
                                                    test = this.targetOffset;
                                                    limit = this.maxScroll;
                                                    if (revision <= 0) {
                                                        break fling;
                                                    }
                                                    if (test < limit) {
                                                        // Integer division comes first: 60 pixels over 3
                                                        // frames gives 60 / 3 * 10 = 200. A finger moving up
                                                        // makes touchStartY larger than pointerY, so the
                                                        // speed is positive and the offset grows. This
                                                        // assignment runs only while the target lies
                                                        // strictly between 0 and maxScroll.
                                                        scrollSpeed = rawDelta / frameDelta * 10;
                                                    }
                                                }
                                                // On a later release with no fresh sample, -1 makes
                                                // frameDelta equal frameCount + 1. That blocks a
                                                // fling once frameCount reaches 9.
                                                this.lastTouchFrame = -1;
                                                test = Math.abs(mouseY);
                                            }
                                        } else {
                                            this.lastTouchFrame = -1;
                                            test = Math.abs(mouseY);
                                        }
                                    } else {
                                        this.lastTouchFrame = -1;
                                        test = Math.abs(mouseY);
                                    }
                                    if (param <= 0) {
                                        break touch;
                                    }
                                    limit = 10;
                                }
                            }

                            // A drag shorter than 10 pixels gets its target reset to the full,
                            // unhalved drag position.
                            if (test < limit) {
                                this.targetOffset = this.baseOffset + mouseY;
                            }
                            test = Display2.keyStates[2] ? 1 : 0;
                        } else {
                            test = Display2.keyStates[2] ? 1 : 0;
                        }
                    }
                } else {
                    test = Display2.keyStates[2] ? 1 : 0;
                }
            }
        }

        // Keyboard scroll
        keys: {
            if (scrollDelta > 0) {
                if (test != 0) {
                    // Key state 2 lowers the target by one text line and key state 8 raises it.
                    // When scrollDelta is positive and both are set, key 2 wins because of the
                    // break.
                    this.targetOffset -= Scale.lineHeight;
                    keyChange = true;
                    if (scrollDelta >= 0) {
                        test = keyChange ? 1 : 0;
                        break keys;
                    }
                }
                test = Display2.keyStates[8] ? 1 : 0;
            }
            if (scrollDelta >= 0) {
                if (test != 0) {
                    keyChange = true;
                    this.targetOffset += Scale.lineHeight;
                }
                test = keyChange ? 1 : 0;
            }
        }

        // A frame where a key moved the target clamps it to [0, maxScroll] here, so key steps stop
        // at the ends instead of overshooting.
        if (scrollDelta >= 0) {
            if (test != 0) {
                test = this.targetOffset;
                if (revision > 0) {
                    if (test < 0) {
                        this.targetOffset = 0;
                    }
                    test = this.targetOffset;
                }
                if (revision > 0) {
                    if (test > this.maxScroll) {
                        this.targetOffset = this.maxScroll;
                    }
                    test = scrollSpeed;
                }
            } else {
                test = scrollSpeed;
            }
        }

        // Scroll interpolation and momentum
        int target;
        compare: {
            settled: {
                limits: {
                    if (scrollDelta >= 0) {
                        if (test != 0) {
                            // This momentum branch is entered on frames where scrollSpeed is
                            // non-zero.
                            int offset = this.scrollOffset;
                            overscroll: {
                                if (scrollDelta >= 0) {
                                    if (offset >= 0) {
                                        offset = this.scrollOffset;
                                        if (scrollDelta < 0) {
                                            break overscroll;
                                        }
                                        if (offset <= this.maxScroll) {
                                            offset = this.scrollOffset;
                                            break overscroll;
                                        }
                                    }
                                    // Past either end the speed loses a quarter and the offset
                                    // moves at half rate: speed 200 becomes 150, and the offset
                                    // moves 150 / 20 = 7.
                                    scrollSpeed -= this.scrollSpeed / 4;
                                    this.scrollOffset += this.scrollSpeed / 20;
                                    offset = this.scrollSpeed / 10;
                                }
                                if (scrollDelta > 0) {
                                    if (offset <= 1) {
                                        // The quarter loss repeats each frame until scrollSpeed /
                                        // 10 is 1 or less, which zeroes the speed.
                                        scrollSpeed = 0;
                                    }
                                    offset = this.scrollOffset;
                                }
                            }

                            int numerator;
                            int divisor;
                            slowDown: {
                                bounds: {
                                    if (scrollDelta > 0) {
                                        // Momentum cannot carry the offset more than half a view
                                        // past an end. With viewHeight 150 it stops at -75 or
                                        // maxScroll + 75, zeroing the speed and setting the target
                                        // to the edge so the spring pulls it back.
                                        if (offset < 0) {
                                            numerator = this.scrollOffset;
                                            divisor = -this.viewHeight / 2;
                                            if (param < 0) {
                                                break slowDown;
                                            }
                                            if (numerator >= divisor) {
                                                break bounds;
                                            }
                                            this.scrollOffset = -this.viewHeight / 2;
                                            this.targetOffset = 0;
                                            scrollSpeed = 0;
                                            if (scrollDelta > 0) {
                                                break bounds;
                                            }
                                        }
                                        if (param <= 0) {
                                            this.scrollOffset += scrollSpeed / 10;
                                            break bounds;
                                        }
                                        offset = this.scrollOffset;
                                    }
                                    if (offset > this.maxScroll) {
                                        numerator = this.scrollOffset;
                                        divisor = this.maxScroll + this.viewHeight / 2;
                                        if (scrollDelta < 0) {
                                            break slowDown;
                                        }
                                        if (numerator > divisor) {
                                            this.scrollOffset = this.maxScroll + this.viewHeight / 2;
                                            this.targetOffset = this.maxScroll;
                                            scrollSpeed = 0;
                                            if (revision <= 0) {
                                                this.scrollOffset += scrollSpeed / 10;
                                            }
                                        }
                                    } else {
                                        // Inside the range, the offset moves a tenth of the speed
                                        // each frame.
                                        this.scrollOffset += scrollSpeed / 10;
                                    }
                                }
                                // Keeping the target on the coasting offset stops the spring from
                                // fighting the momentum.
                                this.targetOffset = this.scrollOffset;
                                // Speed loses a tenth per frame, but the truncated tenth is 0
                                // below 10. So 15 goes 14, 13, ..., 10, 9 and would stall at 9;
                                // the zero test on speed / 10 below ends the fling there.
                                scrollSpeed -= scrollSpeed / 10;
                                numerator = scrollSpeed;
                                divisor = 10;
                            }
                            test = numerator / divisor;
                            if (param < 0) {
                                break settled;
                            }
                            if (test != 0) {
                                break limits;
                            }
                            scrollSpeed = 0;
                            if (scrollDelta > 0) {
                                break limits;
                            }
                        }
                        test = this.scrollOffset;
                    }

                    // Once the offset is outside [0, maxScroll], the target is put back on the
                    // nearer edge, and the spring below produces the rebound.
                    if (scrollDelta >= 0) {
                        if (test < 0) {
                            this.targetOffset = 0;
                            if (revision > 0) {
                                break limits;
                            }
                        }
                        test = this.scrollOffset;
                    }
                    target = this.maxScroll;
                    if (revision < 0) {
                        break compare;
                    }
                    if (test > target) {
                        this.targetOffset = this.maxScroll;
                    }
                }
                if (param <= 0) {
                    super.update(scrollDelta, revision, param);
                    return;
                }
                test = this.scrollOffset;
            }
            target = this.targetOffset;
        }

        // Spring the scroll offset toward the target
        if (test != target) {
            // Four times the gap is added to a sixteenths accumulator, so each frame covers about
            // a quarter of the remaining gap: a gap of 10 adds 40, moves 2 pixels and keeps 8 for
            // the next frame.
            this.airResistance = (this.targetOffset - this.scrollOffset) << 2;
            reboundVelocity += this.airResistance;
            this.scrollOffset += reboundVelocity >> 4;
            // The shift and mask split the accumulator exactly even when it is negative: -40 gives
            // a move of -3 and a remainder of 8, since -3 * 16 + 8 = -40.
            reboundVelocity = reboundVelocity & 0xF;
        }

        super.update(scrollDelta, revision, param);
    }

    /**
     * paint draws labels[i] beside each icons[i], so labels needs at least as many entries as
     * icons.
     */
    public ScrollList(short[] icons, String[] labels) {
        this.icons = icons;
        this.labels = labels;
        this.centerCommand = new Widget2(StringTable2.listMenuLabel, null);
        this.viewHeight = 150 * Scale.factor;
        this.contentWidth = 200 * Scale.factor;
        // The width is recomputed from the labels, so it ends as the widest label plus 40 scaled
        // pixels, covering the 35-pixel label indent used by paint.
        this.contentWidth = 0;
        for (int i = 0; i < labels.length; i++) {
            int w = Display2.font.stringWidth(labels[i]) + 40 * Scale.factor;
            if (w > this.contentWidth) {
                this.contentWidth = w;
            }
        }
        this.rowHeight = Scale.lineHeight + 5 * Scale.factor;
        // maxScroll is the total row height less the visible strip, which is viewHeight minus 10
        // scaled pixels to match the clip in paint. With factor 1 and rowHeight 20, ten icons give
        // 200 - 140 = 60.
        this.maxScroll = icons.length * this.rowHeight - (this.viewHeight - 10 * Scale.factor);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    public final void paint(Graphics g, int dt, short revision, int param) {
        // The frame starts headerHeight + 3 scaled pixels above the list area and is that much
        // taller, leaving a header band above the rows; sharedText is passed along with it.
        Display2.painter.drawScrollGrid(
            g,
            (Display2.screenWidth - this.contentWidth) / 2,
            (Display2.screenHeight - this.viewHeight) / 2 - (Colors.headerHeight + 3 * Scale.factor),
            this.viewHeight + (Colors.headerHeight + 3 * Scale.factor),
            this.contentWidth, 0, 0,
            Colors.getInstance().borderColor, Colors.getInstance().fillColor,
            Colors.headerHeight, 1, 1,
            Colors.getInstance().titleColor, Colors.getInstance().textColor, sharedText);

        Display2.drawBackground(g);
        // After translating to the list's top-left corner, the clip keeps a 5-pixel margin at top
        // and bottom. The second translate applies the scroll, so row i sits at 15 + i * rowHeight
        // scaled content pixels.
        g.translate((Display2.screenWidth - this.contentWidth) / 2,
                    (Display2.screenHeight - this.viewHeight) / 2);
        g.setClip(0, 5 * Scale.factor, this.contentWidth, this.viewHeight - 10 * Scale.factor);
        g.translate(0, -this.scrollOffset);

        for (int i = 0; ; i++) {
            if (i >= this.icons.length) {
                // After the last row, the base class paints with param narrowed to its low 16
                // bits.
                super.paint(g, dt, revision, param & 0xFFFF);
                if (revision >= 0) {
                    return;
                }
            } else {
                GameDataStore.drawSpriteAt(g, this.icons[i],
                                           15 * Scale.factor,
                                           15 * Scale.factor + i * this.rowHeight, 3);
                // The label starts at x 35 and is lifted half a line above its row's y.
                Display2.font.drawString(g, this.labels[i],
                                       35 * Scale.factor,
                                       15 * Scale.factor + i * this.rowHeight - Scale.lineHeight / 2, 0);
            }
        }
    }

    // Decodes the XOR-masked title text
    public static void initSharedText() {
        // Each character of the literal is XORed in place, in index order, with a key that repeats
        // every 7 positions. The array then becomes sharedText.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        boolean haveMore = length != 1;
        while (true) {
            if (haveMore) {
                if (length <= i) {
                    ScrollList.sharedText = new String(chars);
                    return;
                }
                haveMore = false;
                continue;
            }
            char[] buf = chars;
            int idx = i;
            char c;
            do {
                c = buf[idx];
                char key;
                switch (i % 7) {
                    case 0: key = 14; break;
                    case 1: key = 50; break;
                    case 2: key = 114; break;
                    case 3: key = 104; break;
                    case 4: key = 49; break;
                    case 5: key = 24; break;
                    default: key = 26; break;
                }
                buf[idx] = (char)(key ^ c);
                i++;
                if (length != 0) {
                    haveMore = true;
                    break;
                }
                buf = chars;
                idx = length;
            } while (true);
        }
    }

    public static void clears() {
        // After this, paint passes null until initSharedText runs again.
        ScrollList.sharedText = null;
    }

    static {
        // Class loading registers the class through Static and builds sharedText before any
        // instance can paint.
        Static.regClass(98);
        ScrollList.initSharedText();
    }
}
