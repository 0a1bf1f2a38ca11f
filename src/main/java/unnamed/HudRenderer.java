/*
 * Draws the game's HUD, menus, dialogs and playing cards on a MIDP Graphics, and loads the images
 * they need into static fields, some here and some on other classes. A static setup step builds an
 * encoded string table and the per-rank card pip layouts. The constructor and the load methods
 * then fetch sheets and images, naming each file through decodeString with a key packed from their
 * arguments. The draw methods only read those statics and a shared arrow animation counter, so the
 * matching load method must run first, and clears() drops it all again. Pointer and key handlers
 * for the soft-key bar and the bet panel keep the per-instance armed flags between calls.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * All image, layout and colour state is static, so every instance draws from the same loaded
 * sheets; only the three soft-key flags belong to an instance.
 */
public final class HudRenderer implements Font {

    /**
     * Pip layouts indexed by card rank, filled by cinitclone: each row is a run of (image, dx, dy)
     * byte triples, with dx and dy measured from the card's top-left corner. Image codes 0 and 4
     * are offset by the card's suit when drawn.
     */
    private static byte[][] cardLayouts;
    /**
     * animFrame drives the arrow bobbing in drawArrows and cycles 0 to 14; the four colour fields
     * are packed RGB ints set in cinitclone and read by drawWindow, fillBottomArea, fillAccentRect
     * and drawSoftKeyBackground.
     */
    private static int animFrame, accentColor, barColor, backColor, lineColor;
    private static Image cardFace, cardFaceAlt, smallCardFace, background;
    /**
     * Card artwork: index suit is the pip drawn in the card body, 4 + suit the mark beside the
     * rank, 11 a special body pip and 12 the composited card back.
     */
    private static Image[] cardImages;
    /**
     * tileSheet holds the 8x8 corner and tab tiles for drawFrame and drawPanel, smallSheet the
     * checkbox frames, buttonSheet the caption buttons, markerSheet the list row marker and
     * cornerSheet the 10x10 round-box corners.
     */
    private static SaveStore tileSheet, smallSheet, buttonSheet, markerSheet, cornerSheet;
    /**
     * Two rank sheets chosen by card.colorIndex; the frame drawn is the card's rank value.
     */
    private static SaveStore[] cardSheets;
    /**
     * Eight window pieces in the order drawWindow places them: top-left, top edge, top-right, left
     * side, right side, bottom-left, bottom edge, bottom-right.
     */
    private static Image[] frameParts;
    /**
     * Set to 1 when a press lands on the left, middle or right soft key; handleSoftKeys runs a
     * key's command only if its flag is still 1 at release.
     */
    private byte flagA, flagB, flagC;
    /**
     * Decode cache parallel to stringTable; a null slot has not been decoded yet.
     */
    private static String[] decodedStrings;
    /**
     * Encoded entries built by cinitclone and read only through decodeString.
     */
    private static String[] stringTable;
    static { Static.regClass(61);cinitclone(); }

    /**
     * Builds the encoded string table in two passes over two chunked sources, then sets the card
     * layouts and the starting colours and counters. It runs from the static initializer and must
     * run again after clears() before any decodeString call.
     */
    public static void cinitclone() {
        String[] result = new String[38];
        int index = 0;
        String text = "";
        int length = "".length();
        // The first chunk of each pass has no length prefix; its length comes from block, 7 in the
        // first pass and 9 in the second.
        int block = 7;
        // Starts at -1 because the loop increments before reading, so the first chunk starts at
        // position 0 and each later chunk begins just past its length character.
        int cursor = -1;
        boolean secondPart = false;

        // Each chunk is prefixed by its length and XOR-masked with a repeating 7-byte pattern.
        while (true) {
            cursor++;
            char[] array = text.substring(cursor, cursor + block).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask depends on the position inside the chunk and repeats every 7
                // characters, so a 9-character chunk reuses the masks of positions 0 and 1 at
                // positions 7 and 8.
                switch (i % 7) {
                    case 0: mask = 56; break;
                    case 1: mask = 6; break;
                    case 2: mask = 119; break;
                    case 3: mask = 81; break;
                    case 4: mask = 50; break;
                    case 5: mask = 45; break;
                    default: mask = 61; break;
                }
                array[i] = (char) (array[i] ^ mask);
                i++;
            } while (i < array.length);
            // Chunks from both passes go into result in order, so the second pass continues the
            // numbering where the first stopped.
            result[index++] = new String(array);

            // After a chunk, cursor points at the next length character; while that is still
            // inside the text it becomes the next chunk's length.
            if ((cursor += block) < length) {
                block = text.charAt(cursor);
                continue;
            }

            // When the first source runs out the same cursor state is reset for the second pass;
            // secondPart keeps a third pass from starting.
            if (!secondPart) {
                text = "";
                length = "".length();
                block = 9;
                cursor = -1;
                secondPart = true;
                continue;
            }

            // The table is published only after both passes finish, together with a fresh all-null
            // decode cache of the same size.
            stringTable = result;
            decodedStrings = new String[38];

            // Row index is the rank value read from card.ranks; row 0, for example, puts a corner
            // mark at (6,17) and two body pips at (27,14) and (27,36).
            byte[][] layoutTable = new byte[13][];
            layoutTable[0] = new byte[]{4, 6, 17, 0, 27, 14, 0, 27, 36};
            layoutTable[1] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13};
            layoutTable[2] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 27, 36};
            layoutTable[3] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36};
            layoutTable[4] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 36, 0, 37, 36, 0, 27, 30};
            layoutTable[5] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28};
            layoutTable[6] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 36};
            layoutTable[7] = new byte[]{4, 6, 17, 0, 17, 13, 0, 37, 13, 0, 17, 28, 0, 37, 28, 0, 27, 20};
            // Ranks 8 to 10 have no pips, so drawFullCard draws only the face and the two rank
            // marks for them.
            layoutTable[8] = new byte[0];
            layoutTable[9] = new byte[0];
            layoutTable[10] = new byte[0];
            layoutTable[11] = new byte[]{4, 6, 17, 0, 27, 36};
            layoutTable[12] = new byte[]{4, 6, 17, 0, 27, 14};
            cardLayouts = layoutTable;
            // Shared state starts empty: no palette entries and the arrow animation at frame 0.
            // drawFrame reads palette entries 0 to 3, so something must fill the palette before
            // any frame is drawn.
            MenuItem.index = 0;
            Layout.palette = new int[0];
            animFrame = 0;
            accentColor = 35217;
            barColor = 32382;
            backColor = 23135;
            lineColor = 14414578;
            return;
        }
    }

    /**
     * Loads the main HUD assets. The three arguments are packed into one 64-bit key; two XOR mixes
     * of it give the id and type values passed to SaveStore.load and ResourceLoader.loadImage, and
     * its low 32 bits feed every decodeString call that names a file.
     */
    public HudRenderer(char loadType, short resourceId, int resourceIndex) {
        // loadType fills bits 48-63, the low 16 bits of resourceId fill bits 32-47 (shifting up 48
        // then down 16 drops its sign), and resourceIndex fills bits 0-31; 1, 2, 3 give
        // 0x0001000200000003. (int) packed, as passed to decodeString, is therefore resourceIndex.
        long packed = (long) loadType << 48 | (long) resourceId << 48 >>> 16 | (long) resourceIndex << 32 >>> 32;
        long encoded = packed ^ 0x559b91a62588L;
        // From the first mix, imgId is the high 32 bits and typeId the low 32; both go to every
        // SaveStore.load call.
        int imgId = (int) (encoded >>> 32);
        int typeId = (int) (encoded << 32 >>> 32);
        encoded = packed ^ 0x21250e01bL;
        // From the second mix, res2 is the high 32 bits, type2 bits 16-31 and idx2 bits 0-15; all
        // three go to every ResourceLoader.loadImage call.
        int res2 = (int) (encoded >>> 32);
        int type2 = (int) (encoded << 32 >>> 48);
        int idx2 = (int) (encoded << 48 >>> 48);

        // A failure here only prints the trace and loading carries on, leaving bgImage as it was.
        try {
            GameCanvas.bgImage = Image.createImage(Strings.getKeyword() + decodeString(-279310170 - -(char) -13035, -279310170 - -31698, (int) packed));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Opens the resource pack; the SaveStore.load and ResourceLoader.loadImage calls below run
        // between this call and ResourceLoader.release at the third loop step.
        ResourceLoader.load(Strings.packName);
        Unit2.auraSprite = SaveStore.load(imgId, "", 50, 48, typeId);
        Unit2.weaponSprite = SaveStore.load(imgId, "", 11, 10, typeId);
        GameCanvas.hudImage = ResourceLoader.loadImage(res2, (char) type2, (short) idx2,
                decodeString(-279310170 - -(char) -13043, -279310170 - -31944, (int) packed));
        WalkingEnemy.frames[0] = ResourceLoader.loadImage(res2, (char) type2, (short) idx2,
                decodeString(-279310170 - -(char) -13073, 279310170 - (char) -27626, (int) packed));
        WalkingEnemy.frames[1] = ResourceLoader.loadImage(res2, (char) type2, (short) idx2,
                decodeString(-279310170 - -(char) -13041, 279310170 - (char) -5518, (int) packed));
        Layout.frameSheet = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13050, 279310170 - (char) -20162, (int) packed), 9, 6, typeId);
        ShopIcons.sheet = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13051, -279310170 - -(char) -26489, (int) packed), 16, 16, typeId);
        MenuManager.sharedPainter = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13061, 279310170 - 30758, (int) packed), 24, 24, typeId);
        BuildFlags.frontImage = ResourceLoader.loadImage(res2, (char) type2, (short) idx2,
                decodeString(-279310170 - -(char) -13040, 279310170 - (char) -22482, (int) packed));
        BuildFlags.backImage = ResourceLoader.loadImage(res2, (char) type2, (short) idx2,
                decodeString(-279310170 - -(char) -13071, 279310170 - (char) -31386, (int) packed));
        SaveStore.load(imgId, decodeString(-279310170 - -(char) -13054, -279310170 - -(char) -23159, (int) packed), 17, 19, typeId);

        Unit2.smallBadge = new SaveStore(ResourceLoader.loadImage(res2, (char) type2, (short) idx2, decodeString(-279310170 - -(char) -13075, -279310170 - -(char) -4798, (int) packed)), 9, 9);
        smallSheet = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13057, 279310170 - (char) -7584, (int) packed), 12, 12, typeId);
        MenuItem.settings = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13032, 279310170 - (char) -14055, (int) packed), 4, 19, typeId);
        tileSheet = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13047, 279310170 - (char) -8867, (int) packed), 8, 8, typeId);
        Layout.iconSheet = SaveStore.load(imgId, decodeString(-279310170 - -(char) -13060, -279310170 - -(char) -8655, (int) packed), 4, 6, typeId);
        buttonSheet = new SaveStore(ResourceLoader.loadImage(res2, (char) type2, (short) idx2, decodeString(-279310170 - -(char) -13049, 279310170 - (char) -24097, (int) packed)), 6, 11);
        // Steps 0 and 1 load two effect images whose names end in 0 and 1; step 2 releases the
        // pack and loads two images by plain path.
        int index = 0;

        while (true) {
            if (index < 2) {
                Registry.effectImages[index] = ResourceLoader.loadImage(res2, (char) type2, (short) idx2, decodeString(-279310170 - -(char) -13031, 279310170 - (char) -8012, (int) packed) + String.valueOf(index));
            } else {
                // Released before the two Image.createImage loads, which do not go through the
                // pack.
                ResourceLoader.release();

                try {
                    HudState.coinIcon = Image.createImage(Strings.getKeyword() + decodeString(-279310170 - -(char) -13036, -279310170 - -(char) -6436, (int) packed));
                    RankIcons.sheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-279310170 - -(char) -13074, -279310170 - -(char) -16046, (int) packed)), 11, 11);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                if (resourceIndex >= 0) {
                    return;
                }
            }

            ++index;
        }
    }

    /**
     * Draws a text-entry menu field: a two-piece frame from MenuItem.settings, layered colour
     * strips, the text or its hint, a blinking caret and, for a short time after
     * MenuItem.lastTime, the current mode label in the corner.
     */
    public final void drawSprite(Graphics g, int x, int y, int w, int h, MenuItem item, boolean selected) {
        // Selected fields use end frames 2 and 3 and strips w - 8 wide; unselected fields use
        // frames 0 and 1, strips w - 9 wide and a thinner top strip.
        if (selected) {
            MenuItem.settings.drawFrameAt(2, x + 1, y + 1, 0, g);
            MenuItem.settings.drawFrameAt(3, x + w - 5, y + 1, 0, g);
            Layout.fillBox(x + 4, y + 1, w - 8, 2, 2716523, g);
            // fillRect draws in whatever colour g holds after the Layout.fillBox call above, so
            // this bottom edge matches the top strip.
            g.fillRect(x + 4, y + 18, w - 8, 2);
            Layout.fillBox(x + 4, y + 3, w - 8, 1, 2704964, g);
            Layout.fillBox(x + 4, y + 4, w - 8, 1, 5014141, g);
            Layout.fillBox(x + 4, y + 5, w - 8, 13, 6201499, g);
        } else {
            MenuItem.settings.drawFrameAt(0, x + 1, y + 1, 0, g);
            MenuItem.settings.drawFrameAt(1, x + w - 5, y + 1, 0, g);
            Layout.fillBox(x + 4, y + 2, w - 9, 1, 11074288, g);
            g.fillRect(x + 4, y + 18, w - 9, 1);
            Layout.fillBox(x + 4, y + 3, w - 9, 1, 2704964, g);
            Layout.fillBox(x + 4, y + 4, w - 9, 1, 5014141, g);
            Layout.fillBox(x + 4, y + 5, w - 9, 13, 6201499, g);
        }

        // Clips the text to the field interior so long entries do not spill over the end pieces.
        g.setClip(x + 3, y + 1, w - 8, h - 2);
        g.setColor(0);
        // An empty text shows the hint in the title font instead.
        if (item.text.equals("")) {
            GameCanvas.titleFont.drawText(g, item.hint, 5 + item.indent + x, y + (h - Scale.lineHeight) / 2, 0);
        } else {
            // Entered text sits 1 px lower than the hint.
            GameCanvas.smallFont.drawText(g, item.text, item.indent + x + 5, y + (h - Scale.lineHeight) / 2 + 1, 0);
        }

        // The caret stays on while blinkTimer is positive; otherwise it blinks on blinkCounter,
        // shown for 0-4, hidden for 5-9, shown for 10-14 and so on.
        if (item.focused && item.pending == 0 && (item.blinkTimer > 0 || item.blinkCounter / 5 % 2 == 0)) {
            g.setColor(16777215);
            // Caret x is the left inset plus the pixel width of the text before item.cursor,
            // measured with the same small font that draws the text.
            g.fillRect(item.indent + x + 5 + GameCanvas.smallFont.indexOfName(item.text.substring(0, item.cursor)) - 1 + 1, y + (h - MenuItem.counter) / 2 + 2, 1, h - 5 * Scale.scale);
        }

        // The mode label appears while less than 2 time units have passed since MenuItem.lastTime;
        // the clip is widened first because the label box reaches past the text clip's right edge.
        if (selected && GameCanvas.getTime() - MenuItem.lastTime < 2) {
            int labelWidth = GameCanvas.titleFont.indexOfName(MenuItem.labels[MenuItem.caseMode]);
            g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            Layout.fillBox(x + w - labelWidth - 4, y + 4, labelWidth + 1, h - 6, 8969676, g);
            Layout.fillBox(x + w - labelWidth - 4, y + 4, labelWidth + 1, 1, 5614233, g);
            GameCanvas.titleFont.drawText(g, MenuItem.labels[MenuItem.caseMode], x + w - 3, y + 3, 1);
        }
    }

    /**
     * Draws a rounded rectangle: four 8x8 corner tiles from tileSheet, a colorA fill and a 1 px
     * colorB border along the straight edges. style picks the tile set, frames style * 4 to style
     * * 4 + 3, so style 0 uses 0-3 and style 1 uses 4-7.
     */
    public final void drawFrame(Graphics g, int x, int y, int w, int h, int colorA, int colorB, int style) {
        tileSheet.drawFrameAt(0 + (style << 2), x, y, 0, g);
        tileSheet.drawFrameAt(1 + (style << 2), x + w - 8, y, 0, g);
        tileSheet.drawFrameAt(2 + (style << 2), x, y + h - 8, 0, g);
        tileSheet.drawFrameAt(3 + (style << 2), x + w - 8, y + h - 8, 0, g);
        // The three fills cover everything except the four 8x8 corner squares; the bottom strip is
        // 7 high so the last row is left for the border.
        Layout.fillBox(x + 8, y, w - 16, 8, colorA, g);
        g.fillRect(x + 8, y + h - 8, w - 16, 7);
        g.fillRect(x, y + 8, w, h - 16);
        // Border lines run only between the corners on each side; the three fillRect calls after
        // this one draw in whatever colour it leaves on g.
        Layout.fillBox(x + 8, y, w - 16, 1, colorB, g);
        g.fillRect(x + 8, y + h - 1, w - 16, 1);
        g.fillRect(x, y + 8, 1, h - 16);
        g.fillRect(x + w - 1, y + 8, 1, h - 16);
    }

    /**
     * Draws a tabbed panel: outer frame, the visible tabs, an inner frame below them and the
     * selected tab's label. Tabs left of selectedTab are drawn left to right, the rest right to
     * left ending at selectedTab, so the selected tab is drawn last and covers its neighbours
     * where they meet.
     */
    public final void drawPanel(Graphics g, int x, int y, int height, int width, int selectedTab, int firstTab, int tabSpacing, int tabWidth, int tabHeight, int tabCount, int maxTabs, int[] blinkTimers, int[] tabColors, String label) {
        GameCanvas.clearBackground(g);
        // palette needs entries 0 to 3 here, and the tabs also read entries 2 + color / 2 and 3 +
        // color / 2.
        drawFrame(g, x, y, width, height, Layout.palette[0], Layout.palette[1], 0);

        for (int i = firstTab; i < selectedTab; ++i) {
            // Each call advances the tab's timer and wraps 21 back to 0, so it cycles 0 to 20;
            // blinkTimers and tabColors need an entry for every visible tab index.
            ++blinkTimers[i];
            if (blinkTimers[i] > 20) {
                blinkTimers[i] = 0;
            }

            int color = tabColors[i];
            // A tab left of the selection falls back to colour 0 when its Layout.current().heights
            // entry exceeds 5.
            if (Layout.current().heights[i] > 5) {
                color = 0;
            }

            // column is the on-screen slot, so tab firstTab sits at x + 3 and each later tab
            // tabSpacing further right.
            int column = i - firstTab;
            // Tile color + 4 is a tab's left corner and color + 5 its right corner; palette index
            // 2 + color / 2 maps colours 0 and 1 to entry 2 and colours 2 and 3 to entry 3.
            tileSheet.drawFrameAt(color + 4, x + 3 + column * tabSpacing, y + 3, 0, g);
            Layout.fillBox(x + 11 + column * tabSpacing, y + 3, tabWidth - 16, tabHeight - 2, Layout.palette[2 + color / 2], g);
            g.fillRect(x + 3 + column * tabSpacing, y + 11, tabWidth - 1, tabHeight);
            Layout.fillBox(x + 11 + column * tabSpacing, y + 3, tabWidth - 16, 1, Layout.palette[3 + color / 2], g);
            g.fillRect(x + 3 + column * tabSpacing, y + 11, 1, tabHeight + 1);
            g.fillRect(x + 2 + tabWidth + column * tabSpacing, y + 11, 1, tabHeight + 1);
        }

        // Only maxTabs tabs fit: with tabCount 8, maxTabs 5 and firstTab 2 the window ends at 7
        // and draws tabs 2 to 6; below maxTabs, end is simply tabCount.
        int end = tabCount;
        if (tabCount >= maxTabs) {
            end = maxTabs + firstTab;
        }

        for (int i = end - 1; i >= selectedTab; --i) {
            ++blinkTimers[i];
            if (blinkTimers[i] > 20) {
                blinkTimers[i] = 0;
            }

            int color = tabColors[i];
            // The tab shows its colour only for timer values 0 to 5, 6 of every 21 calls, which
            // makes it blink.
            if (blinkTimers[i] > 5) {
                color = 0;
            }

            int column = i - firstTab;
            // Tabs right of the selection get no left corner tile; only the selected one does.
            if (i == selectedTab) {
                tileSheet.drawFrameAt(color + 4, x + 3 + column * tabSpacing, y + 3, 0, g);
            }

            tileSheet.drawFrameAt(color + 5, x + 3 + tabWidth - 8 + column * tabSpacing, y + 3, 0, g);
            Layout.fillBox(x + 11 + column * tabSpacing, y + 3, tabWidth - 16, 8, Layout.palette[2 + color / 2], g);
            g.fillRect(x + 3 + column * tabSpacing, y + 11, tabWidth - 1, 15);
            Layout.fillBox(x + 11 + column * tabSpacing, y + 3, tabWidth - 16, 1, Layout.palette[3 + color / 2], g);
            g.fillRect(x + 3 + column * tabSpacing, y + 11, 1, 20);
            g.fillRect(x + 2 + tabWidth + column * tabSpacing, y + 11, 1, 15);
        }

        // The inner frame starts at tabHeight, under the lower part of the tabs; the fill after it
        // repaints the selected tab's base in palette[2], the inner frame's fill colour, so the
        // two join.
        drawFrame(g, x + 3, y + tabHeight, width - 6, height - tabHeight - 3, Layout.palette[2], Layout.palette[3], 1);
        Layout.fillBox(x + 4 + (selectedTab - firstTab) * tabSpacing, y + tabHeight / 2, tabWidth - 2, tabHeight, Layout.palette[2], g);
        // The label is centred over the selected tab's slot.
        GameCanvas.titleFont.drawText(g, label, x + 3 + tabWidth / 2 + (selectedTab - firstTab) * tabSpacing, y + tabHeight / 2 - Scale.smallHeight / 2, 2);
    }

    /**
     * Draws up to three soft-key labels at the anchors set by layoutSoftKeys, skipping null keys
     * or labels. Left text starts 2 px in, middle text is centred in its softKeyWidth box and
     * right text ends 2 px before its box edge; anchors 0, 2 and 1 pair with left, centre and
     * right text throughout this class.
     */
    public final void drawSoftKeys(Graphics g, SoftKey left, SoftKey middle, SoftKey right) {
        if (left != null && left.label != null) {
            GameCanvas.hudFont.drawText(g, left.label, GameCanvas.softKeyAnchors[0].x + 2, GameCanvas.softKeyAnchors[0].y + GameCanvas.softKeyHeight / 2 - Scale.textHeight / 2, 0);
        }
        if (middle != null && middle.label != null) {
            GameCanvas.hudFont.drawText(g, middle.label, GameCanvas.softKeyAnchors[1].x + HudState.softKeyWidth / 2, GameCanvas.softKeyAnchors[1].y + GameCanvas.softKeyHeight / 2 - Scale.textHeight / 2, 2);
        }
        if (right != null && right.label != null) {
            GameCanvas.hudFont.drawText(g, right.label, GameCanvas.softKeyAnchors[2].x + HudState.softKeyWidth - 2, GameCanvas.softKeyAnchors[2].y + GameCanvas.softKeyHeight / 2 - Scale.textHeight / 2, 1);
        }
    }

    /**
     * Shorthand for the outer colour pair at palette entries 0 and 1.
     */
    public final void drawRect(Graphics g, int x, int y, int w, int h) {
        drawRect(g, x, y, w, h, 0);
    }

    /**
     * Loads the card artwork once; later calls do nothing while cardFace is set. Any failure
     * before cardFace is assigned leaves it null, so the next call starts over from the first
     * image.
     */
    public final void loadCardImages(short keyHigh, char keyMid, int keyLow) {
        // keyHigh fills bits 48-63, keyMid bits 32-47 and keyLow bits 0-31, so (int) key, as
        // passed to decodeString, is keyLow.
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        if (cardFace == null) {
            try {
                cardImages = new Image[14];
                cardSheets = new SaveStore[2];
                int index = 0;
                while (true) {
                    if (index < 14) {
                        // Names are prefix + index + suffix for indices 0 to 13.
                        cardImages[index] = Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5562, -1929088260 - -(char) -32557, (int) key)
                                + index + decodeString(-1929088260 - -5565, 1929088260 - 31666, (int) key));
                    } else {
                        // Image 12 is mirrored into all four quadrants to form the full card back.
                        int width = cardImages[12].getWidth();
                        int height = cardImages[12].getHeight();
                        // Builds a back twice the size of image 12: the original top-left, a
                        // horizontal mirror top-right (transform 2), a vertical flip bottom-left
                        // (1) and a 180° rotation bottom-right (3) over a solid fill; the result
                        // passes through ImageUtil.removeBackground and replaces image 12.
                        Image image = Image.createImage(width << 1, height << 1);
                        Graphics graphics = image.getGraphics();
                        graphics.setColor(-523560);
                        graphics.fillRect(0, 0, width << 1, height << 1);
                        graphics.drawImage(cardImages[12], 0, 0, 0);
                        graphics.drawRegion(cardImages[12], 0, 0, width, height, 2, width, 0, 0);
                        graphics.drawRegion(cardImages[12], 0, 0, width, height, 1, 0, height, 0);
                        graphics.drawRegion(cardImages[12], 0, 0, width, height, 3, width, height, 0);
                        cardImages[12] = ImageUtil.removeBackground(image, -65315);
                        // Two rank sheets with 8x9 frames, picked later by card.colorIndex.
                        cardSheets[0] = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5545, 1929088260 - 12435, (int) key)), 8, 9);
                        cardSheets[1] = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5555, -1929088260 - -32135, (int) key)), 8, 9);
                        cardFace = Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5531, 1929088260 - 20019, (int) key));
                        cardFaceAlt = Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5556, -1929088260 - -5502, (int) key));
                        smallCardFace = Image.createImage(Strings.getKeyword() + decodeString(-1929088260 - -5547, -1929088260 - -17964, (int) key));
                        if (keyHigh >= 0) {
                            return;
                        }
                    }
                    index++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like drawCard but with the alternate face. card.x and card.y are the card's centre: the
     * face's top-left is 27 px left and 36 px up, and a state of -1 shows the back instead.
     */
    public final void drawCardAlt(Graphics g, Card card) {
        if (card.state == -1) {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);
            return;
        }
        g.drawImage(cardFaceAlt, card.x - 27, card.y - 36, 0);
        drawCardPips(g, card);
    }

    /**
     * Draws the face plus the corner index from drawCardPips; drawFullCard draws all the pips.
     */
    public final void drawCard(Graphics g, Card card) {
        if (card.state == -1) {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);
            return;
        }
        g.drawImage(cardFace, card.x - 27, card.y - 36, 0);
        drawCardPips(g, card);
    }

    /**
     * Reads only the first (image, dx, dy) triple of the rank's layout, because the loop ends once
     * i reaches 3. In every non-empty row that triple is the corner mark 4 + suit at (6,17); the
     * rank frame follows at (5,7).
     */
    private static void drawCardPips(Graphics g, Card card) {
        int i = 0;
        while (i < 2) {
            int image;
            // Codes 0 and 4 are offset by suit; suit 2 turns a 4 into image 6.
            if ((image = cardLayouts[card.ranks[card.rankIndex]][i++]) == 0 || image == 4) {
                image += card.suit;
            }
            // For suit 0 at rank 11 a body pip 0 becomes image 11.
            if (card.suit == 0 && card.ranks[card.rankIndex] == 11 && image == 0) {
                image = 11;
            }
            byte dx = cardLayouts[card.ranks[card.rankIndex]][i++];
            byte dy = cardLayouts[card.ranks[card.rankIndex]][i++];
            // Anchor 3, HCENTER | VCENTER, centres each pip on its layout point.
            g.drawImage(cardImages[image], card.x - 27 + dx, card.y - 36 + dy, 3);
        }
        cardSheets[card.colorIndex].drawFrame(card.ranks[card.rankIndex], card.x - 27 + 5, card.y - 36 + 7, 0, 3, g);
    }

    /**
     * Draws every triple of the rank's layout and reflects each point with dy below 30 through the
     * card centre, so a layout row lists only the upper-half pips plus the centre pips; dy values
     * 30 and 36 are drawn once.
     */
    public final void drawFullCard(Graphics g, Card card) {
        if (card.state == -1) {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);
            return;
        }
        g.drawImage(cardFace, card.x - 27, card.y - 36, 0);
        int i = 0;
        while (i < cardLayouts[card.ranks[card.rankIndex]].length) {
            int image;
            if ((image = cardLayouts[card.ranks[card.rankIndex]][i++]) == 0 || image == 4) {
                image += card.suit;
            }
            if (card.suit == 0 && card.ranks[card.rankIndex] == 11 && image == 0) {
                image = 11;
            }
            byte dx = cardLayouts[card.ranks[card.rankIndex]][i++];
            byte dy = cardLayouts[card.ranks[card.rankIndex]][i++];
            g.drawImage(cardImages[image], card.x - 27 + dx, card.y - 36 + dy, 3);
            // Pips in the upper half are mirrored into the lower half.
            if (dy < 30) {
                // The reflected point is (27 - dx, 36 - dy) from the centre, drawn with transform
                // 1, a vertical flip: the pip at (27,14) also lands 22 px below the centre, and
                // the corner mark at (6,17) lands 21 px right and 19 px below it.
                g.drawRegion(cardImages[image], 0, 0, cardImages[image].getWidth(), cardImages[image].getHeight(), 1, card.x + 27 - dx, card.y + 36 - dy,
                        3);
            }
        }
        cardSheets[card.colorIndex].drawFrame(card.ranks[card.rankIndex], card.x - 27 + 5, card.y - 36 + 7, 0, 3, g);
        // A second rank mark goes in the opposite corner, 22 px right and 29 px below the centre,
        // with 3 in place of 0 as the fourth argument.
        cardSheets[card.colorIndex].drawFrame(card.ranks[card.rankIndex], card.x + 27 - 5, card.y + 36 - 7, 3, 3, g);
    }

    /**
     * Small variant anchored 13 px left and 16 px above the centre: the rank at (6,7), a suit mark
     * either beside the rank (horizontal, 7 px further right) or below it at y 17, and the body
     * pip at (17,17).
     */
    public final void drawSmallCard(Graphics g, Card card, boolean horizontal) {
        if (card.state == -1) {
            g.drawImage(cardImages[12], card.x - 13, card.y - 16, 0);
            return;
        }
        g.drawImage(smallCardFace, card.x - 13, card.y - 16, 0);
        cardSheets[card.colorIndex].drawFrame(card.ranks[card.rankIndex], card.x - 13 + 6, card.y - 16 + 7, 0, 3, g);
        if (horizontal) {
            g.drawImage(cardImages[card.suit + 4], card.x - 13 + 6 + 7, card.y - 16 + 7, 3);
        } else {
            g.drawImage(cardImages[card.suit + 4], card.x - 13 + 6, card.y - 16 + 17, 3);
        }
        g.drawImage(cardImages[card.suit], card.x - 13 + 17, card.y - 16 + 17, 3);
    }

    /**
     * Scale.padding sets the inset drawCaption uses: its line height is (height - 2 * padding) /
     * 4, so a 100 px box gives (100 - 10) / 4 = 22.
     */
    public final void setupPadding(char keyHigh, short keyMid, int keyLow) {
        Scale.padding = 5;
    }

    /**
     * Draws the coin count and the status icons. On the form dialog and registry screens the coin
     * display moves 14 px down.
     */
    public final void drawStatusIcons(Graphics g) {
        int offset = 0;
        if (GameCanvas.currentScreen == FormDialog.instance || GameCanvas.currentScreen == Registry.instance) {
            offset = 14;
        }
        // Coins show only when positive and no dialog is open. Anchor 17 (TOP | HCENTER) centres
        // the icon 8 * scale + 2 px from the right edge, and the count is right-aligned to its
        // left.
        if (HudState.coinCount > 0 && GameCanvas.activeDialog == null) {
            g.drawImage(HudState.coinIcon, GameCanvas.width - 8 * Scale.scale - 2, offset + 2, 17);
            GameCanvas.hudFont.drawText(g, new StringBuffer().append(HudState.coinCount).toString(), GameCanvas.width - 16 * Scale.scale - 4, 1 + 6 * Scale.scale - Scale.textHeight / 2 + offset,
                    1);
        }
        if (HudState.statusIcon != null && GameCanvas.showsStatusIcons()) {
            g.drawImage(HudState.statusIcon, 25, 25, 3);
            // Device type 9 also gets a badge 50 px right of the status icon.
            if (GameMidlet.deviceType == 9) {
                g.drawImage(HudState.badgeIcon, 75, 25, 3);
            }
        }
    }

    /**
     * Sets the title and soft-key bar heights, the soft-key width and the three soft-key anchors
     * plus the corner anchor, all from the screen size. The bar starts at height / 18 and the
     * title at height / 12, and the clamps depend on variant and keyLow.
     */
    public final void layoutSoftKeys(int variant, short keyHigh, short keyLow) {
        HudState.titleHeight = GameCanvas.height / 12;
        int barHeight = GameCanvas.height / 18;
        HudState.barHeight = barHeight;
        int limit = 18;
        // With variant > 0 the bar is at least 18. If keyLow <= 0 the block ends with barHeight
        // still holding that non-zero height, so the check below sets 35; otherwise barHeight
        // becomes the touch-mode flag, giving 35 in touch mode and the clamped height without.
        // Height 320 gives 320 / 18 = 17, raised to 18: 18 without touch, 35 with it.
        clamp: {
            if (variant > 0) {
                if (barHeight < limit) {
                    HudState.barHeight = 18;
                }
                barHeight = HudState.barHeight;
                if (keyLow <= 0) {
                    break clamp;
                }
                limit = 45;
            }
            if (barHeight > limit) {
                HudState.barHeight = 45;
            }
            barHeight = GameCanvas.touchMode ? 1 : 0;
        }
        // Only non-negative variants publish softKeyHeight and reset Scale.offsetY; the anchors
        // below use keyHeight either way.
        if (variant >= 0) {
            if (barHeight != 0) {
                HudState.barHeight = 35;
            }
            Scale.offsetY = 0;
            barHeight = HudState.barHeight;
            GameCanvas.softKeyHeight = barHeight;
        }
        int keyHeight = barHeight;
        int titleHeight = HudState.titleHeight;
        int widthSource;
        // For variant > 0 the title height becomes 20 when it is below 20 or touch mode is off;
        // with a non-negative variant any value over 50 is then cut to 50.
        if (variant > 0) {
            if (titleHeight >= 20 && GameCanvas.instance != null) {
                widthSource = GameCanvas.touchMode ? 1 : 0;
                if (variant >= 0) {
                    if (widthSource == 0) {
                        titleHeight = 20;
                        HudState.titleHeight = titleHeight;
                    }
                    widthSource = HudState.titleHeight;
                }
            } else {
                titleHeight = 20;
                HudState.titleHeight = titleHeight;
                widthSource = HudState.titleHeight;
            }
        } else {
            HudState.titleHeight = titleHeight;
            widthSource = HudState.titleHeight;
        }
        int divisor = 50;
        if (variant >= 0) {
            if (widthSource > divisor) {
                HudState.titleHeight = 50;
            }
            widthSource = GameCanvas.width;
            divisor = 4;
        }
        // For non-negative variants the divisor is 4 and widthSource the screen width, so each
        // soft key is a quarter of it; a width of 240 gives 60.
        HudState.softKeyWidth = widthSource / divisor;
        // The left key sits 2 px from the left edge, the middle one is centred on centerX and the
        // right one ends 2 px from the right edge, all at the bar's top; width 240 and centerX 120
        // give x = 2, 90 and 178.
        GameCanvas.softKeyAnchors[0] = new Anchor(2, GameCanvas.height - keyHeight, 2);
        GameCanvas.softKeyAnchors[1] = new Anchor(GameCanvas.centerX - HudState.softKeyWidth / 2, GameCanvas.height - keyHeight, 2);
        GameCanvas.softKeyAnchors[2] = new Anchor(GameCanvas.width - HudState.softKeyWidth - 2, GameCanvas.height - keyHeight, 2);
        GameCanvas.cornerAnchor = new Anchor(GameCanvas.width - 2, 1, 1);
    }

    /**
     * Returns 0, 1 or 2 for the first soft-key box (anchor plus softKeyWidth by softKeyHeight)
     * under the pointer, or -1. The result is 0-based, unlike softKeyAt's 1 to 3.
     */
    public final int softKeyUnderPointer() {
        for (int i = 0; i < 3; i++) {
            if (GameCanvas.isPointerOver(GameCanvas.softKeyAnchors[i].x, GameCanvas.softKeyAnchors[i].y, HudState.softKeyWidth, GameCanvas.softKeyHeight)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sizes and centres a form dialog and stacks its four fields: 176 wide, and 170 tall when
     * extended or 130 otherwise. When 176 does not fit, the width drops to the screen width and
     * the height to 100.
     */
    public final void layoutForm(FormDialog form) {
        form.width = 176;
        if (form.extended) {
            form.height = 170;
        } else {
            form.height = 130;
        }
        if (form.width > GameCanvas.width) {
            form.width = GameCanvas.width;
            form.height = 100;
        }
        // rowHeight splits the height minus 20 into three: 50, 36 or 26 for heights 170, 130 or
        // 100.
        form.rowHeight = (form.height - 20) / 3;
        form.margin = 10;
        form.x = GameCanvas.centerX - form.width / 2;
        // Centred on screen, then shifted 5 px down.
        form.y = GameCanvas.centerY - form.height / 2 + 5;
        // Fields stack from 19 px below the form top, each firstField.height + 15 below the
        // previous one. With y 100 and a field height of 20 they sit at 119, 154, 189 and 224, and
        // labelY is 179.
        int top = form.y + 15 + 4;
        form.firstField.y = top;
        MenuItem first = form.firstField;
        MenuItem second = form.secondField;
        MenuItem third = form.thirdField;
        MenuItem fourth = form.fourthField;
        // All four fields share the form's fieldX and fieldWidth.
        int fieldX = form.fieldX;
        fourth.x = fieldX;
        third.x = fieldX;
        second.x = fieldX;
        first.x = fieldX;
        int fieldWidth = form.fieldWidth;
        fourth.width = fieldWidth;
        third.width = fieldWidth;
        second.width = fieldWidth;
        first.width = fieldWidth;
        int secondY = top + (form.firstField.height + 15);
        form.secondField.y = secondY;
        int thirdY = secondY + (form.firstField.height + 15);
        form.thirdField.y = thirdY;
        form.labelY = thirdY - 10;
        int fourthY = thirdY + (form.firstField.height + 15);
        form.fourthField.y = fourthY;
        // The button column sits 40 px left of the fields.
        form.buttonX = form.secondField.x - 40;
    }

    /**
     * Draws two nested frames: an outer one in palette entries colorIndex and colorIndex + 1 with
     * style 0 tiles, and an inner one 3 px in on each side in entries 2 and 3 with style 1 tiles.
     * The palette needs at least max(colorIndex + 2, 4) entries.
     */
    public final void drawRect(Graphics g, int x, int y, int w, int h, int colorIndex) {
        drawFrame(g, x, y, w, h, Layout.palette[colorIndex], Layout.palette[colorIndex + 1], 0);
        drawFrame(g, x + 3, y + 3, w - 6, h - 6, Layout.palette[2], Layout.palette[3], 1);
    }

    /**
     * Uses box frame 1 for state 2 and frame 0 for any other state; the tick, frame 2, is drawn
     * over it when checked, and the shared checkbox label follows 15 px to the right.
     */
    public final void drawCheckbox(Graphics g, int x, int y, int state, boolean checked) {
        int frame = 0;
        if (state == 2) {
            frame = 1;
        }
        smallSheet.drawFrameAt(frame, x, y + Scale.smallHeight / 2, 0, g);
        if (checked) {
            smallSheet.drawFrameAt(2, x, y + Scale.smallHeight / 2, 0, g);
        }
        GameCanvas.titleFont.drawText(g, Strings.checkboxLabel, x + 15, y + smallSheet.frameHeight / 2, 0);
    }

    /**
     * Always starts at x = 0, whatever the caller's layout.
     */
    public final void fillRow(Graphics g, int y, int w, int h) {
        g.setColor(15530985);
        g.fillRect(0, y, w, h);
    }

    /**
     * Draws an arrow pair around a span; the arrows step outward by animFrame / 5 px, that is 0, 1
     * and 2 px, each held for 5 calls, then snap back. animFrame is static, so every call anywhere
     * advances the same counter. The right arrow passes 3 instead of 0 as the fourth argument.
     */
    public final void drawArrows(Graphics g, int x, int y, int w, int leftFrame, int rightFrame) {
        Layout.iconSheet.drawFrame(leftFrame, x - animFrame / 5, y - 3, 0, 3, g);
        Layout.iconSheet.drawFrame(rightFrame, x + w + animFrame / 5, y - 3, 3, 3, g);
        if (++animFrame >= 15) {
            animFrame = 0;
        }
    }

    public final void drawTitle(Graphics g, String text, int x, int y, int anchor) {
        GameCanvas.titleFont.drawText(g, text, x, y, anchor);
    }

    public final void fillHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(14279153);
        g.fillRect(x, y, w, h);
    }

    /**
     * Events 14, 15 and 16 force a relayout: MenuItem.resized is raised only with auto-scaling on,
     * the screen is marked dirty and sizeChanged is called with zero sizes. Other ids are ignored.
     */
    public final void handleEvent(int eventId) {
        if (eventId == 14 || eventId == 15 || eventId == 16) {
            if (Scale.autoScale) {
                MenuItem.resized = true;
            }
            ScreenState.dirty = true;
            GameCanvas.instance.sizeChanged(0, 0);
        }
    }

    /**
     * Places the four table seats, index 0 at top centre, 1 on the left, 2 at bottom centre and 3
     * on the right, and stores their pile, slot and label anchors on TableLayout. Screens narrower
     * than 200 px use a separate set of offsets.
     */
    public final void layoutTable() {
        int height = GameCanvas.height;
        Anchor[] edgeAnchors = {new Anchor(GameCanvas.centerX + 5, 5, 0), new Anchor(5, height / 2, 0), new Anchor(GameCanvas.centerX + 5, height - 50, 0),
                new Anchor(GameCanvas.width - 5, height / 2, 1)};
        Anchor[] innerAnchors = {new Anchor(GameCanvas.centerX, 2, 3), new Anchor(10, height / 2, 20), new Anchor(GameCanvas.centerX - 10, height - 75 - HudState.barHeight, 3),
                new Anchor(GameCanvas.width - 60, height / 2, 3)};
        // The left and right seats sit at the middle of areaHeight, the screen height less 24;
        // bottom is 15 px above the soft-key bar.
        int areaHeight = GameCanvas.height - 24;
        int bottom = height - 15 - GameCanvas.softKeyHeight;
        if (GameCanvas.width < 200) {
            TableLayout.pileAnchors = new Anchor[]{new Anchor(GameCanvas.centerX, Deck.cardHeight / 2, 0), new Anchor(Deck.cardWidth / 2, areaHeight / 2, 0), new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight + 20, 0),
                    new Anchor(GameCanvas.width - Deck.cardWidth / 2 - 3, areaHeight / 2, 0)};
            TableLayout.slotAnchors = new Anchor[]{new Anchor(GameCanvas.centerX, Deck.cardHeight, 0), new Anchor(Deck.cardWidth + 3, areaHeight / 2, 0), new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight / 2 + 20, 0),
                    new Anchor(GameCanvas.width - 3, areaHeight / 2, 0)};
            Anchor[] labels = new Anchor[4];
            int centerX = GameCanvas.centerX;
            int cardHeight = Deck.cardHeight;
            labels[0] = new Anchor(centerX, cardHeight + cardHeight / 2 + 2, 2);
            labels[1] = new Anchor(Deck.cardWidth / 4 * 3 + Deck.cardWidth / 2 + 5, areaHeight / 2, 0);
            labels[2] = new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight - Scale.margin - 5, 2);
            labels[3] = new Anchor(GameCanvas.width - Deck.cardWidth - 5, areaHeight / 2 - 5, 1);
            TableLayout.labelAnchors = labels;
            return;
        }
        TableLayout.pileAnchors = new Anchor[]{new Anchor(GameCanvas.centerX, Deck.cardHeight / 2, 0), new Anchor(Deck.cardWidth / 2, areaHeight / 2, 0), new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight / 2, 0),
                new Anchor(GameCanvas.width - Deck.cardWidth / 2, areaHeight / 2, 0)};
        TableLayout.slotAnchors = new Anchor[]{new Anchor(GameCanvas.centerX, 0, 0), new Anchor(Deck.cardWidth / 4 * 3, areaHeight / 2, 0),
                new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight / 2 + Deck.cardHeight / 4, 0), new Anchor(GameCanvas.width - Deck.cardWidth / 4, areaHeight / 2, 0)};
        TableLayout.labelAnchors = new Anchor[]{new Anchor(GameCanvas.centerX, Deck.cardHeight + 2, 2), new Anchor(Deck.cardWidth / 4 * 3 + Deck.cardWidth / 2 + 5, areaHeight / 2 - 10, 0),
                new Anchor(GameCanvas.centerX, bottom - Deck.cardHeight - Scale.margin - 1, 2), new Anchor(GameCanvas.width - Deck.cardWidth - 5, areaHeight / 2 - 10, 1)};
    }

    /**
     * Draws grid cell i as a boxed caption: icon, number, label and two button frames. The grid
     * uses columnWidth for both the column and the row pitch and starts one row down; with cols 3
     * and columnWidth 60, i = 5 gives a cell starting at x 120 with its centre at x 150 and its
     * top at y 120.
     */
    public final void drawCaption(Graphics g, int i, int cols, int columnWidth, int totalWidth, int height, int barHeight, int headerHeight, String label, int slotCount, int maxVisible) {
        int cellX = i % cols * columnWidth;
        int y = (i / cols + 1) * columnWidth;
        int x = cellX + columnWidth / 2;
        // Clips to the box and leaves that clip in place afterwards.
        g.setClip(x - totalWidth / 2, y, totalWidth, height);
        int lineH = (height - (Scale.padding << 1)) / 4;
        drawRect(g, x - totalWidth / 2, y, totalWidth, height, 0);
        int iconY = y + (Scale.padding + 8);
        int iconCenterY = iconY + lineH / 2;
        // barHeight 1 draws the i-th TileMap trigger and any other value the i-th TileMap sprite,
        // both centred on iconCenterY.
        if (barHeight == 1) {
            ((Command2) TileMap.triggers.elementAt(i)).draw(g, x, iconCenterY);
        } else {
            TileMap.sprites[i].draw(g, 7, x, iconCenterY, 3);
        }

        // headerHeight is printed as a number just under the icon, and the label two line heights
        // below the icon's centre.
        GameCanvas.hudFont.drawText(g, String.valueOf(headerHeight), x, iconCenterY + lineH - 2, 2);
        GameCanvas.titleFont.drawText(g, label, x, iconCenterY + (lineH << 1), 2);
        int baseY = iconCenterY + lineH + Scale.smallHeight / 2;
        // The button frames come from slotCount / 3 and maxVisible / 3, so 7 gives frame 2; the
        // pair sits 17 px left and 18 px right of the centre.
        buttonSheet.drawFrame(slotCount / 3, x - 17, baseY + 1, 2, 3, g);
        buttonSheet.drawFrame(maxVisible / 3, x - 17 + 35, baseY, 0, 3, g);
    }

    /**
     * Draws a scrolling grid of rank icons with a page caption and a cursor box. It leaves g
     * translated and clipped, so the caller must reset both.
     */
    public final void drawChoices(Graphics g, int cellSize, int columns, int rows, boolean hideCursor, int selected, int[] icons) {
        GameCanvas.pageFont.drawText(g, Strings.pageLabel + selected, GameCanvas.centerX, GameCanvas.centerY + cellSize * rows / 2 - 20, 2);
        // The grid is centred on screen and inset 4 px, then moved up by Offset.scrollY so grid
        // coordinates stay fixed while it scrolls.
        g.translate(GameCanvas.centerX - (cellSize * columns + 10) / 2 + 4, GameCanvas.centerY - cellSize * rows / 2 + 4);
        g.setClip(0, 3, cellSize * columns + 2, cellSize * rows - 32);
        g.translate(1, -Offset.scrollY);

        if (!hideCursor) {
            // The cursor box sits at the selected index's column and row.
            GameCanvas.shapes.drawBox(g, selected % columns * cellSize, selected / columns * cellSize, cellSize, cellSize);
        }

        // Draws only from the first visible row to 8 rows later: cellSize * 7 / cellSize is 7, so
        // end = start + 8 * columns. With columns 4, cellSize 40 and scrollY 100, start is 8 and
        // end 40, capped at icons.length.
        int start = Offset.scrollY / cellSize * columns;
        int end = start + cellSize * 7 / cellSize * columns + columns;
        if (end > icons.length) {
            end = icons.length;
        }

        for (int i = start; i < end; ++i) {
            RankIcons.sheet.drawFrame(icons[i], i % columns * cellSize + cellSize / 2, i / columns * cellSize + cellSize / 2, 0, 3, g);
        }
    }

    /**
     * Tiles the 50x71 background over the canvas; width / 50 + 1 columns cover any remainder, so a
     * width of 240 gives 5 columns reaching x 250.
     */
    public final void drawBackground(Graphics g) {
        for (int x = 0; x < GameCanvas.width / 50 + 1; ++x) {
            for (int y = 0; y < GameCanvas.canvasHeight / 71 + 1; ++y) {
                g.drawImage(background, x * 50, y * 71, 0);
            }
        }
    }

    public final void drawPopupIcon(Graphics g, int x, int y) {
        g.drawImage(Popup.icon, x, y, 3);
    }

    public final void drawHeader(Graphics g, String title, String leftText, String rightText) {
        // Resets the clip to the whole screen first so a narrower clip left by earlier drawing
        // cannot cut off the header.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        GameCanvas.shapes.drawBackdrop(g);
        GameCanvas.headerFont.drawText(g, title, GameCanvas.centerX, 2, 2);
        g.setColor(6192786);
        // The band starts at y 25 and is HudState.headerHeight tall; the two texts sit on it at
        // the left and right.
        g.fillRect(0, 25, GameCanvas.width, HudState.headerHeight);
        GameCanvas.smallFont.drawText(g, leftText, 10, 28, 0);
        GameCanvas.smallFont.drawText(g, rightText, GameCanvas.width - 10, 28, 1);
    }

    /**
     * Loads one of three portrait sheets with 60x46 frames: one for variant 0, one for variant 1
     * and one for any other value.
     */
    public final void loadPortrait(char keyHigh, int variant, int keyMid, short keyLow) {
        // keyHigh fills bits 48-63, keyMid bits 16-47 and keyLow bits 0-15, so (int) key is
        // keyMid's low 16 bits above keyLow's.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        try {
            if (variant == 0) {
                Avatars.portraitSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(958252770 + (char) -14474, 958383840 - (char) -11702, (int) key)), 60, 46);
                return;
            }
            if (variant == 1) {
                Avatars.portraitSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(958252770 + (char) -14472, 958383840 - (char) -6504, (int) key)), 60, 46);
                return;
            }
            Avatars.portraitSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(958252770 + (char) -14470, 958383840 - (char) -728, (int) key)), 60, 46);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the window, tile and corner art and empties the palette. The eight frameParts names
     * are prefix + index + suffix for 0 to 7; a failure stops there, leaving the later fields as
     * they were.
     */
    public final void loadFrameImages(int keyHigh, short keyMid, char keyLow) {
        // keyHigh fills bits 32-63, keyMid bits 16-31 and keyLow bits 0-15, so (int) key is keyMid
        // above keyLow.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        try {
            Layout.palette = new int[]{};
            tileSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-837144090 - -1395, 837144090 - 3146, (int) key)), 8, 8);
            background = Image.createImage(Strings.getKeyword() + decodeString(-837144090 - -1386, -837144090 - -8544, (int) key));
            frameParts = new Image[8];
            for (int index = 0; index < 8; index++) {
                frameParts[index] = Image.createImage(Strings.getKeyword() + decodeString(-837144090 - -1396, -837144090 - -11422, (int) key) + index
                        + decodeString(-837144090 - -1370, 837144090 + 7156, (int) key));
            }
            cornerSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-837144090 - -1413, -837144090 - 9138, (int) key)), 10, 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads tileSheet from the pack and drops the background, the corner art and the lobby,
     * shop, table, popup, deck and intro images. drawBackground and drawRoundBox need
     * loadFrameImages again before use.
     */
    public final void releaseMenuImages(short keyHigh, char keyMid, int keyLow) {
        // Packed as in loadCardImages, so (int) key is keyLow; imgId and typeId are the high and
        // low halves of the XOR mix.
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long encoded = key ^ 0x2056d31c1e2fL;
        int imgId = (int) (encoded >>> 32);
        int typeId = (int) (encoded << 32 >>> 32);
        Layout.palette = new int[]{};
        ResourceLoader.load(Strings.packName);
        tileSheet = SaveStore.load(imgId, decodeString(-1377807840 - -(char) -27680, -1377807840 - -(char) -24722, (int) key), 8, 8, typeId);
        ResourceLoader.release();
        background = null;
        cornerSheet = null;
        Lobby.image = null;
        Shop.image = null;
        TableLayout.image = null;
        Popup.image = null;
        Deck.images = null;
        Intro.image = null;
    }

    /**
     * Loads markerSheet (45x44 frames) for drawList rows and the avatar frame image.
     */
    public final void loadListImages(short keyHigh, int keyMid, int keyLow) {
        // Packed as in loadPortrait, so (int) key is keyMid's low 16 bits above keyLow's.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        try {
            markerSheet = new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-878955420 - -(char) -16884, 878955420 - 21630, (int) key)), 45, 44);
            new SaveStore(Image.createImage(Strings.getKeyword() + decodeString(-878955420 - -(char) -16893, -878955420 - -24346, (int) key)), 11, 4);
            Avatars.frameImage = Image.createImage(Strings.getKeyword() + decodeString(-878955420 - -(char) -16883, 878955420 - (char) -24614, (int) key));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops game-screen images held on other classes; nothing here loads them back.
     */
    public final void releaseGameImages() {
        RankIcons.images = null;
        Avatars.cache = null;
        Deck.images = null;
        Ranking.image = null;
        Chat.image = null;
    }

    /**
     * Draws the bet panel: a band that is 30 px tall, or 50 px and 40 px lower when expanded > 0,
     * the side caption, two arrow frames spaced by leftWidth and rightWidth, the player's avatar,
     * and the level and money lines.
     */
    public final void drawBetPanel(Graphics g, int expanded, int side, int leftWidth, byte keyHigh, long keyLow, int rightWidth) {
        // keyHigh fills the top 8 bits and keyLow the lower 56; after the XOR the avatar arguments
        // are the high 32 bits, bits 16-31 and bits 0-15.
        long key = ((long) keyHigh << 56 | keyLow << 8 >>> 8) ^ 0x775d34f26d5bL;
        int avatarKey = (int) (key >>> 32);
        int avatarType = (int) (key << 32 >>> 48);
        int avatarIndex = (int) (key << 48 >>> 48);
        g.setColor(12442838);
        int offset = 0;
        int boxHeight = 30;
        if (expanded > 0) {
            boxHeight = 50;
            offset = 40;
        }
        g.fillRect(4, Layout.panelY + 20 + Scale.lineHeight / 2 + offset - boxHeight / 2, Layout.current().width - 8, boxHeight);
        GameCanvas.titleFont.drawText(g, side == 1 ? Strings.sideLabels[0] : Strings.sideLabels[1], Layout.current().width / 2, Layout.panelY + 20, 2);
        // The arrows sit 35 px plus half of leftWidth or rightWidth either side of the panel
        // centre.
        Layout.frameSheet.drawFrame(0, Layout.current().width / 2 - 35 - leftWidth / 2, Layout.panelY + 20 + Scale.lineHeight / 2 + offset, 4, 3, g);
        Layout.frameSheet.drawFrame(0, Layout.current().width / 2 + 35 + rightWidth / 2, Layout.panelY + 20 + Scale.lineHeight / 2 + offset, 7, 3, g);
        GameMidlet.player.draw(g, Layout.current().width / 2 + 1, Layout.panelY + 87, avatarKey, (char) avatarType, (short) avatarIndex, false);
        GameCanvas.titleFont.drawText(g, Strings.levelLabel + GameMidlet.player.level, Layout.current().width / 2,
                Layout.panelY + 100, 2);
        GameCanvas.titleFont.drawText(g, Strings.moneyLabel + GameMidlet.player.money, Layout.current().width / 2,
                Layout.panelY + 115, 2);
    }

    /**
     * Handles a pointer tap on the bet panel, then one key press per call. A tap that hits a
     * region consumes pointerPressed, and the key checks still run after it.
     */
    public final void handleBetInput() {
        if (GameCanvas.pointerPressed) {
            // The centre box on the top row selects row 0 and the box around the avatar selects
            // row 1. The boxes 40 px left and right of centre, on the selected row at 50 px per
            // row, step the value by -1 or +1.
            if (GameCanvas.isPressedIn(Layout.current().left + Layout.current().width / 2 - 20, Layout.current().top + Layout.panelY + Scale.lineHeight / 2, 40, 40)) {
                BetPanel.getInstance().select(0);
                GameCanvas.pointerPressed = false;
            } else if (GameCanvas.isPressedIn(Layout.current().left + Layout.current().width / 2 - 20, Layout.current().top + Layout.panelY + 95 - GameMidlet.player.height / 2 - 20, 40, 45)) {
                BetPanel.getInstance().select(1);
                GameCanvas.pointerPressed = false;
            } else if (GameCanvas.isPressedIn(Layout.current().left + Layout.current().width / 2 - 20 - 40, Layout.current().top + Layout.panelY + Scale.lineHeight / 2 + 50 * BetPanel.getInstance().selection, 40, 40)) {
                BetPanel.getInstance().step(-1);
                BetPanel.getInstance().leftArrowTimer = 6;
                GameCanvas.pointerPressed = false;
            } else if (GameCanvas.isPressedIn(Layout.current().left + Layout.current().width / 2 - 20 + 40, Layout.current().top + Layout.panelY + Scale.lineHeight / 2 + 50 * BetPanel.getInstance().selection, 40, 40)) {
                BetPanel.getInstance().step(1);
                BetPanel.getInstance().rightArrowTimer = 6;
                GameCanvas.pointerPressed = false;
            }
        }
        // Key codes 2 and 8 move the selection by -1 and +1, and 4 and 6 step the value; only the
        // first pressed one acts.
        if (GameCanvas.isKeyPressed(2)) {
            BetPanel.getInstance().select(BetPanel.getInstance().selection - 1);
            return;
        }
        if (GameCanvas.isKeyPressed(4)) {
            BetPanel.getInstance().step(-1);
            BetPanel.getInstance().leftArrowTimer = 6;
            return;
        }
        if (GameCanvas.isKeyPressed(6)) {
            BetPanel.getInstance().step(1);
            BetPanel.getInstance().rightArrowTimer = 6;
            return;
        }
        if (GameCanvas.isKeyPressed(8)) {
            BetPanel.getInstance().select(BetPanel.getInstance().selection + 1);
        }
    }

    /**
     * Centres the labels vertically in the bar at the canvas bottom, 4 px from the left, centred,
     * and 4 px from the right.
     */
    public final void drawSoftKeyBar(Graphics g, SoftKey left, SoftKey middle, SoftKey right) {
        int y = GameCanvas.canvasHeight - GameCanvas.softKeyHeight / 2 - Scale.textHeight / 2;
        if (left != null && left.label != "") {
            GameCanvas.hudFont.drawText(g, left.label, 4, y, 0);
        }
        if (middle != null && middle.label != "") {
            GameCanvas.hudFont.drawText(g, middle.label, GameCanvas.centerX, y, 2);
        }
        if (right != null && right.label != "") {
            GameCanvas.hudFont.drawText(g, right.label, GameCanvas.width - 4, y, 1);
        }
    }

    /**
     * Builds a window from eight equal-sized pieces: corners 0, 2, 5 and 7, top and bottom edges 1
     * and 6 repeated along the width, and sides 3 and 4 down the height, then fills the interior
     * 10 px in with backColor. The last edge piece is placed flush against the right corner so
     * widths that are not a multiple of the piece width still close up; with 20 px pieces and w
     * 100, top pieces sit at 20, 40 and 60, the flush one at 60 and the corner at 80.
     */
    public final void drawWindow(Graphics g, int x, int y, int w, int h) {
        int width = frameParts[0].getWidth();
        int height = frameParts[0].getHeight();
        g.drawImage(frameParts[0], x, y, 0);
        for (int i = 1; i < w / width - 1; i++) {
            g.drawImage(frameParts[1], x + width * i, y, 0);
        }
        g.drawImage(frameParts[1], x + w - (width << 1), y, 0);
        g.drawImage(frameParts[2], x + w - width, y, 0);
        // Side pieces repeat only when the height spans more than two pieces, with a last one
        // flush above the bottom corner; for heights between 2 * height - 20 and 3 * height one
        // piece is also centred on each side.
        if (h / height > 2) {
            for (int i = 1; i < h / height; i++) {
                g.drawImage(frameParts[3], x, y + height * i, 0);
                g.drawImage(frameParts[4], x + w - width, y + height * i, 0);
            }
            g.drawImage(frameParts[3], x, y + h - (height << 1), 0);
            g.drawImage(frameParts[4], x + w - width, y + h - (height << 1), 0);
        }
        if (h > (height << 1) - 20 && h <= height * 3) {
            g.drawImage(frameParts[3], x, y + h / 2 - height / 2, 0);
            g.drawImage(frameParts[4], x + w - width, y + h / 2 - height / 2, 0);
        }
        g.drawImage(frameParts[5], x, y + h - height, 0);
        for (int i = 1; i < w / width - 1; i++) {
            g.drawImage(frameParts[6], x + width * i, y + h - height, 0);
        }
        g.drawImage(frameParts[6], x + w - (width << 1), y + h - height, 0);
        g.drawImage(frameParts[7], x + w - width, y + h - height, 0);
        g.setColor(backColor);
        g.fillRect(x + 10, y + 10, w - 20, h - 20);
    }

    /**
     * Fills from the row below top down to bottom, plus one extra row when Scale.scale is not 1:
     * top 100 and bottom 120 fill 21 rows at scale 1 and 22 otherwise.
     */
    public final void fillBottomArea(Graphics g, int top, int w, int bottom) {
        if (Scale.scale == 1) {
            g.setColor(barColor);
            g.fillRect(0, top + 1, w, bottom - top + 1);
            return;
        }
        g.setColor(barColor);
        g.fillRect(0, top + 1, w, bottom - top + 2);
    }

    public final void fillAccentRect(Graphics g, int y, int w, int h) {
        g.setColor(accentColor);
        g.fillRect(2, y, w, h);
    }

    /**
     * Draws a 1 px lineColor line on the bar's top edge with the barColor bar below it.
     */
    public final void drawSoftKeyBackground(Graphics g) {
        g.setColor(barColor);
        g.fillRect(0, GameCanvas.canvasHeight - GameCanvas.softKeyHeight + 1, GameCanvas.width, GameCanvas.softKeyHeight);
        g.setColor(lineColor);
        g.fillRect(0, GameCanvas.canvasHeight - GameCanvas.softKeyHeight, GameCanvas.width, 1);
    }

    /**
     * Turns pointer press, move and release into soft-key commands. A press over a key arms its
     * flag; a move clears the other keys' flags, or all of them when the pointer is off every key;
     * a release over an armed key runs its command and disarms it. A command therefore runs only
     * when press and release land on the same key without the pointer moving off it in between.
     */
    public final void handleSoftKeys(SoftKey left, SoftKey middle, SoftKey right) {
        // A fixed key split into keyHigh (top 16 bits), keyMid (bits 16-47) and keyLow (bottom 16
        // bits), passed to every execute call.
        long key = 0x258e4b6a0580L ^ 0x52c262abb19cL;
        int keyHigh = (int) (key >>> 48);
        int keyMid = (int) (key << 16 >>> 32);
        int keyLow = (int) (key << 48 >>> 48);
        if (GameCanvas.pointerPressed) {
            switch (softKeyAt(left, middle, right)) {
                case 1:
                    flagA = 1;
                    // Clears the shared pressed flag once a soft key takes the press.
                    GameCanvas.pointerPressed = false;
                    break;
                case 2:
                    flagB = 1;
                    GameCanvas.pointerPressed = false;
                    break;
                case 3:
                    flagC = 1;
                    GameCanvas.pointerPressed = false;
                    break;
                default:
                    break;
            }
        }
        if (GameCanvas.pointerMoved) {
            switch (softKeyAt(left, middle, right)) {
                case 1:
                    flagC = 0;
                    flagB = 0;
                    break;
                case 2:
                    flagC = 0;
                    flagA = 0;
                    break;
                case 3:
                    flagA = 0;
                    flagB = 0;
                    break;
                default:
                    flagC = 0;
                    flagA = 0;
                    flagB = 0;
                    break;
            }
        }
        if (GameCanvas.pointerReleased) {
            switch (softKeyAt(left, middle, right)) {
                case 1:
                    if (flagA == 1) {
                        left.execute((short) keyHigh, keyMid, (char) keyLow);
                        // The release is consumed as well, and the flag goes back to 0 so a later
                        // release alone cannot fire it again.
                        GameCanvas.pointerReleased = false;
                        flagA = 0;
                        return;
                    }
                    break;
                case 2:
                    if (flagB == 1) {
                        flagB = 0;
                        middle.execute((short) keyHigh, keyMid, (char) keyLow);
                        GameCanvas.pointerReleased = false;
                        return;
                    }
                    break;
                case 3:
                    if (flagC == 1) {
                        flagC = 0;
                        right.execute((short) keyHigh, keyMid, (char) keyLow);
                        GameCanvas.pointerReleased = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 1, 2 or 3 for the left, middle or right key under the pointer in the bottom bar, or
     * 0 for none. Each zone is 95 px wide and needs a non-empty label. The checks run left,
     * middle, right, so the earlier key wins where zones overlap: with width 240 the middle zone
     * spans 69-163 and the right 145-239, and 145-163 goes to the middle key.
     */
    private static int softKeyAt(SoftKey left, SoftKey middle, SoftKey right) {
        if (left != null && !left.label.equals("") && GameCanvas.isPointerOver(0, GameCanvas.canvasHeight - GameCanvas.softKeyHeight, 95, GameCanvas.softKeyHeight)) {
            return 1;
        }
        if (middle != null && !middle.label.equals("") && GameCanvas.isPointerOver(GameCanvas.width / 2 - 43 - 8, GameCanvas.canvasHeight - GameCanvas.softKeyHeight, 95, GameCanvas.softKeyHeight)) {
            return 2;
        }
        if (right != null && !right.label.equals("") && GameCanvas.isPointerOver(GameCanvas.width - 87 - 8, GameCanvas.canvasHeight - GameCanvas.softKeyHeight, 95, GameCanvas.softKeyHeight)) {
            return 3;
        }
        return 0;
    }

    /**
     * Draws the visible rows of a scrolling list: category headers and numbered entries with a
     * marker and an optional rank icon. g is translated to the list top and by -Offset.scrollY,
     * and stays that way afterwards.
     */
    public final void drawList(Graphics g, Vector entries, int rowHeight, int selected) {
        GameCanvas.clearBackground(g);
        g.translate(0, GameCanvas.listView.top);
        g.translate(0, -Offset.scrollY);
        int textOffset = (rowHeight - Scale.textHeight) / 2;
        int first;
        // Starts two rows above the first visible one and covers the visible rows plus 3;
        // rowHeight 30, scrollY 300 and height 320 give rows 8 to 19.
        if ((first = Offset.scrollY / rowHeight - 2) < 0) {
            first = 0;
        }
        int last;
        if ((last = first + (GameCanvas.height - 40) / rowHeight + 3) > entries.size()) {
            last = entries.size();
        }
        // Row y is absolute in list space, 4 px below its top, so the translation above moves it
        // into view.
        int y = 4 + first * rowHeight;
        for (; first < last; first++) {
            ListEntry entry = (ListEntry) entries.elementAt(first);
            // Headers are never highlighted, even when selected.
            if (first == selected && entry.number != -1) {
                GameCanvas.shapes.drawSelection(g, y, GameCanvas.width - 4, rowHeight);
            }
            // Entries numbered -1 are category headers.
            if (entry.number == -1) {
                // fontMode 0 lifts the header text by 4 px.
                GameCanvas.hudFont.drawText(g, Strings.categoryNames[entry.category], 15, y + 8 + (GameCanvas.fontMode == 0 ? -4 : 0), 0);
                GameCanvas.shapes.drawSeparator(g, y + 25, GameCanvas.width, y + 25);
            } else {
                markerSheet.drawFrame(0, 22, y + rowHeight / 2 + 1, 0, 3, g);
                GameCanvas.smallFont.drawText(g, Strings.itemLabel + entry.number, 50, y + textOffset, 0);
                // Rank icons appear only for ranks 0, 1 and 2.
                if (entry.rank >= 0 && entry.rank <= 2) {
                    RankIcons.sheet.drawFrame(entry.rank, GameCanvas.width - 20, y + rowHeight / 2, 0, 3, g);
                }
            }
            y += rowHeight;
        }
    }

    /**
     * Draws a rounded box from cornerSheet's four 10x10 corners, fills it, then adds white 1 px
     * edges between the corners. The fills leave the outer pixel on each side free for those white
     * lines.
     */
    public final void drawRoundBox(Graphics g, int x, int y, int w, int h) {
        cornerSheet.drawFrameAt(0, x, y, 0, g);
        cornerSheet.drawFrameAt(1, x + w - 10, y, 0, g);
        cornerSheet.drawFrameAt(2, x, y + h - 10, 0, g);
        cornerSheet.drawFrameAt(3, x + w - 10, y + h - 10, 0, g);
        g.setColor(29555);
        g.fillRect(x + 10, y + 1, w - 20, h - 2);
        g.fillRect(x + 1, y + 10, 9, h - 20);
        g.fillRect(x + w - 10, y + 10, 9, h - 20);
        g.setColor(16777215);
        g.fillRect(x + 10, y, w - 20, 1);
        g.fillRect(x + 10, y + h - 1, w - 20, 1);
        g.fillRect(x, y + 10, 1, h - 20);
        g.fillRect(x + w - 1, y + 10, 1, h - 20);
    }

    // Decodes the string table entry selected by id and key, caching the result.
    private static String decodeString(int id, int seed, int key) {
        // The slot is the low 16 bits of id ^ key ^ 0xfffffc1e and must fall below 38, the table
        // size.
        int slot = (id ^ key ^ 0xfffffc1e) & 0xffff;
        // Each slot is decoded once; later calls return the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = stringTable[slot].toCharArray();
            int base;
            // The first encoded character's low byte picks a base value from a fixed table.
            switch (chars[0] & 0xff) {
                case 0: base = 86; break;
                case 1: base = 220; break;
                case 2: base = 146; break;
                case 3: base = 108; break;
                case 4: base = 111; break;
                case 5: base = 120; break;
                case 6: base = 93; break;
                case 7: base = 48; break;
                case 8: base = 27; break;
                case 9: base = 142; break;
                case 10: base = 250; break;
                case 11: base = 218; break;
                case 12: base = 19; break;
                case 13: base = 12; break;
                case 14: base = 91; break;
                case 15: base = 46; break;
                case 16: base = 106; break;
                case 17: base = 141; break;
                case 18: base = 217; break;
                case 19: base = 11; break;
                case 20: base = 61; break;
                case 21: base = 153; break;
                case 22: base = 203; break;
                case 23: base = 10; break;
                case 24: base = 249; break;
                case 25: base = 230; break;
                case 26: base = 44; break;
                case 27: base = 114; break;
                case 28: base = 235; break;
                case 29: base = 3; break;
                case 30: base = 225; break;
                case 31: base = 79; break;
                case 32: base = 57; break;
                case 33: base = 252; break;
                case 34: base = 35; break;
                case 35: base = 152; break;
                case 36: base = 177; break;
                case 37: base = 161; break;
                case 38: base = 162; break;
                case 39: base = 96; break;
                case 40: base = 126; break;
                case 41: base = 40; break;
                case 42: base = 223; break;
                case 43: base = 229; break;
                case 44: base = 147; break;
                case 45: base = 123; break;
                case 46: base = 80; break;
                case 47: base = 14; break;
                case 48: base = 105; break;
                case 49: base = 50; break;
                case 50: base = 99; break;
                case 51: base = 197; break;
                case 52: base = 231; break;
                case 53: base = 227; break;
                case 54: base = 219; break;
                case 55: base = 109; break;
                case 56: base = 149; break;
                case 57: base = 175; break;
                case 58: base = 172; break;
                case 59: base = 179; break;
                case 60: base = 154; break;
                case 61: base = 241; break;
                case 62: base = 207; break;
                case 63: base = 87; break;
                case 64: base = 116; break;
                case 65: base = 41; break;
                case 66: base = 194; break;
                case 67: base = 187; break;
                case 68: base = 201; break;
                case 69: base = 51; break;
                case 70: base = 88; break;
                case 71: base = 200; break;
                case 72: base = 110; break;
                case 73: base = 166; break;
                case 74: base = 64; break;
                case 75: base = 118; break;
                case 76: base = 251; break;
                case 77: base = 151; break;
                case 78: base = 24; break;
                case 79: base = 209; break;
                case 80: base = 89; break;
                case 81: base = 98; break;
                case 82: base = 222; break;
                case 83: base = 15; break;
                case 84: base = 28; break;
                case 85: base = 183; break;
                case 86: base = 77; break;
                case 87: base = 236; break;
                case 88: base = 180; break;
                case 89: base = 17; break;
                case 90: base = 59; break;
                case 91: base = 117; break;
                case 92: base = 133; break;
                case 93: base = 103; break;
                case 94: base = 20; break;
                case 95: base = 83; break;
                case 96: base = 184; break;
                case 97: base = 26; break;
                case 98: base = 69; break;
                case 99: base = 121; break;
                case 100: base = 224; break;
                case 101: base = 54; break;
                case 102: base = 119; break;
                case 103: base = 102; break;
                case 104: base = 72; break;
                case 105: base = 62; break;
                case 106: base = 18; break;
                case 107: base = 68; break;
                case 108: base = 155; break;
                case 109: base = 158; break;
                case 110: base = 43; break;
                case 111: base = 143; break;
                case 112: base = 66; break;
                case 113: base = 165; break;
                case 114: base = 204; break;
                case 115: base = 181; break;
                case 116: base = 255; break;
                case 117: base = 221; break;
                case 118: base = 189; break;
                case 119: base = 58; break;
                case 120: base = 156; break;
                case 121: base = 148; break;
                case 122: base = 195; break;
                case 123: base = 131; break;
                case 124: base = 186; break;
                case 125: base = 134; break;
                case 126: base = 246; break;
                case 127: base = 67; break;
                case 128: base = 21; break;
                case 129: base = 94; break;
                case 130: base = 97; break;
                case 131: base = 182; break;
                case 132: base = 237; break;
                case 133: base = 22; break;
                case 134: base = 2; break;
                case 135: base = 212; break;
                case 136: base = 254; break;
                case 137: base = 90; break;
                case 138: base = 136; break;
                case 139: base = 144; break;
                case 140: base = 71; break;
                case 141: base = 56; break;
                case 142: base = 6; break;
                case 143: base = 140; break;
                case 144: base = 52; break;
                case 145: base = 82; break;
                case 146: base = 100; break;
                case 147: base = 226; break;
                case 148: base = 132; break;
                case 149: base = 138; break;
                case 150: base = 37; break;
                case 151: base = 1; break;
                case 152: base = 239; break;
                case 153: base = 7; break;
                case 154: base = 92; break;
                case 155: base = 5; break;
                case 156: base = 240; break;
                case 157: base = 49; break;
                case 158: base = 4; break;
                case 159: base = 193; break;
                case 160: base = 107; break;
                case 161: base = 75; break;
                case 162: base = 198; break;
                case 163: base = 137; break;
                case 164: base = 23; break;
                case 165: base = 74; break;
                case 166: base = 112; break;
                case 167: base = 127; break;
                case 168: base = 191; break;
                case 169: base = 65; break;
                case 170: base = 85; break;
                case 171: base = 211; break;
                case 172: base = 29; break;
                case 173: base = 234; break;
                case 174: base = 38; break;
                case 175: base = 122; break;
                case 176: base = 36; break;
                case 177: base = 129; break;
                case 178: base = 190; break;
                case 179: base = 125; break;
                case 180: base = 55; break;
                case 181: base = 245; break;
                case 182: base = 8; break;
                case 183: base = 135; break;
                case 184: base = 76; break;
                case 185: base = 47; break;
                case 186: base = 159; break;
                case 187: base = 34; break;
                case 188: base = 176; break;
                case 189: base = 248; break;
                case 190: base = 253; break;
                case 191: base = 233; break;
                case 192: base = 192; break;
                case 193: base = 63; break;
                case 194: base = 202; break;
                case 195: base = 167; break;
                case 196: base = 42; break;
                case 197: base = 53; break;
                case 198: base = 70; break;
                case 199: base = 139; break;
                case 200: base = 242; break;
                case 201: base = 247; break;
                case 202: base = 9; break;
                case 203: base = 150; break;
                case 204: base = 0; break;
                case 205: base = 238; break;
                case 206: base = 145; break;
                case 207: base = 244; break;
                case 208: base = 81; break;
                case 209: base = 95; break;
                case 210: base = 164; break;
                case 211: base = 13; break;
                case 212: base = 213; break;
                case 213: base = 228; break;
                case 214: base = 208; break;
                case 215: base = 30; break;
                case 216: base = 104; break;
                case 217: base = 115; break;
                case 218: base = 31; break;
                case 219: base = 196; break;
                case 220: base = 214; break;
                case 221: base = 73; break;
                case 222: base = 169; break;
                case 223: base = 45; break;
                case 224: base = 174; break;
                case 225: base = 215; break;
                case 226: base = 210; break;
                case 227: base = 128; break;
                case 228: base = 173; break;
                case 229: base = 32; break;
                case 230: base = 185; break;
                case 231: base = 84; break;
                case 232: base = 101; break;
                case 233: base = 232; break;
                case 234: base = 124; break;
                case 235: base = 113; break;
                case 236: base = 216; break;
                case 237: base = 39; break;
                case 238: base = 16; break;
                case 239: base = 160; break;
                case 240: base = 157; break;
                case 241: base = 60; break;
                case 242: base = 243; break;
                case 243: base = 25; break;
                case 244: base = 205; break;
                case 245: base = 168; break;
                case 246: base = 206; break;
                case 247: base = 163; break;
                case 248: base = 33; break;
                case 249: base = 188; break;
                case 250: base = 171; break;
                case 251: base = 78; break;
                case 252: base = 170; break;
                case 253: base = 130; break;
                case 254: base = 199; break;
                default: base = 178; break;
            }
            int mixed;
            // Both keys start from seed ^ key, the even key from its low byte and the odd key from
            // the next byte, each minus base and wrapped into 0-255; a byte of 10 with base 86
            // gives 10 - 86 + 256 = 180.
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character the key is
            // rotated right 3 bits within a byte and XORed with the decoded character, so each
            // output depends on every earlier one of the same parity; a key of 1 rotates to 32
            // before the XOR.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // & 0xff drops the bits that << 5 pushes above bit 7.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars);
        }
        return decodedStrings[slot];
    }

    /**
     * Drops every static image, table and colour here. Afterwards decodeString has no tables, so
     * cinitclone must run again before any load method, and each draw method needs its load method
     * again.
     */
    public static void clears() {
        tileSheet = null;
        cardFace = null;
        cardFaceAlt = null;
        smallCardFace = null;
        background = null;
        cardImages = null;
        cardSheets = null;
        smallSheet = null;
        buttonSheet = null;
        frameParts = null;
        markerSheet = null;
        cornerSheet = null;
        cardLayouts = null;
        animFrame = 0;
        accentColor = 0;
        barColor = 0;
        backColor = 0;
        lineColor = 0;
        stringTable = null;
        decodedStrings = null;
    }
}
