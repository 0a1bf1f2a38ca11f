/*
 * Draws the game's menus, dialogs, soft-key bars, list rows, tab strips and piece tiles with MIDP
 * Graphics, and loads the images those drawings need into static fields that every instance
 * shares. Loading the class builds a table of length-prefixed records and the per-value part
 * layouts. decodeString turns a table entry into a resource name on first use and caches it. The
 * loaders (the constructor, loadImages, loadDialogImages, loadBigImages, loadPageImage) must run
 * before the draw methods that read their images, because those methods use the fields without
 * null checks. Soft-key touch handling keeps three press flags per instance, and clears drops
 * every static field.
 */
package game;

import game.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Screen2, so other code holds it through that interface. All image, table and colour
 * state is static; only the three soft-key press flags belong to an instance, so two instances
 * share every loaded image.
 */
public final class MenuRenderer implements Screen2 {

    /**
     * 8x8 corner tiles for rounded rectangles and tab strips. Frames style * 4 to style * 4 + 3
     * form one corner set, and tab corners use frames from 4 upward. The constructor,
     * loadDialogImages and releaseImages each replace it.
     */
    private static SpriteSheet tileSet;
    /**
     * Full-size tile background drawn by drawUnitFront and drawUnitFull. It is the last image of
     * its group assigned in loadImages, so a null value means that group never finished loading
     * and the next call retries.
     */
    private static Image frameImage;
    /**
     * Background drawn by drawUnitBack in place of frameImage, loaded in the same group.
     */
    private static Image panelImage;
    /**
     * Background of the small tile form drawn by drawUnitHead.
     */
    private static Image borderImage;
    /**
     * 50x71 tile repeated across the screen by drawTiledBackground. loadDialogImages sets it and
     * releaseImages sets it to null.
     */
    private static Image bgImage;
    /**
     * Fourteen part images indexed by the part numbers in unitOffsets. loadImages replaces entry
     * 12 with a 2x2 mirrored composite, which is drawn alone for pieces whose code is -1.
     */
    private static Image[] unitImages;
    /**
     * One 8x9 sheet per side, indexed by Piece.side. The frame drawn is the piece's current value,
     * so each sheet needs a frame for every value in use.
     */
    private static SpriteSheet[] healthBars;
    /**
     * 12x12 checkbox frames. Frames 0 and 1 are the box in its two looks, and frame 2 is the mark
     * drawn over it when checked.
     */
    private static SpriteSheet cursorSprite;
    /**
     * 6x11 frames drawn on either side of a card; drawCard picks the frame as the icon value
     * divided by 3.
     */
    private static SpriteSheet iconSprite;
    /**
     * The eight pieces of the stretchable frame. Judged by where drawFrame places them, they are:
     * top-left, top edge, top-right, left edge, right edge, bottom-left, bottom edge,
     * bottom-right.
     */
    private static Image[] frameParts;
    /**
     * 45x44 sheet whose frame 0 is the icon at the left of every room row in drawList.
     */
    private static SpriteSheet bigSprite;
    /**
     * 10x10 corner frames for drawFrameBorder2, in the order top-left, top-right, bottom-left,
     * bottom-right.
     */
    private static SpriteSheet smallIcon;
    /**
     * Part layouts per piece value. Row v, chosen by the piece's current value, is a run of (part,
     * dx, dy) triples. Each offset is measured from the tile's top-left corner to the centre of
     * the part image.
     */
    private static byte[][] unitOffsets;
    /**
     * Spinner phase, 0 to 14. It is static, so every drawSpinner call from any instance advances
     * the same counter.
     */
    private static int animTick;
    /**
     * Press flag for the left soft key, 1 while a press that began on it is still valid. Dragging
     * off the key or a firing release clears it.
     */
    private byte selectedA;
    /**
     * Press flag for the middle soft key, with the same rules as selectedA.
     */
    private byte selectedB;
    /**
     * Press flag for the right soft key, with the same rules as selectedA.
     */
    private byte selectedC;

    /**
     * Colours held as 0xRRGGBB ints for setColor. shadowColor fills the selected list row,
     * lineColor the separators and the soft-key bar, fillColor the inside of drawFrame, and
     * highlightColor the one-pixel line along the top of the bar.
     */
    private static int shadowColor;
    private static int lineColor;
    private static int fillColor;
    private static int highlightColor;
    /**
     * Records unpacked by cinitclone. Each slot is one record whose characters decodeString still
     * has to transform before use.
     */
    private static String[] encodedStrings;
    /**
     * Decoded form of each slot, filled lazily and shared by every caller. The first call for a
     * slot fixes the cached text for all later calls.
     */
    private static String[] decodedCache;

    static {
        Static.regClass(61);
        // Runs once at class load, so encodedStrings, decodedCache and unitOffsets exist before
        // any instance or static method reads them.
        cinitclone();
    }

    // Unpacks the encoded string table and sets up the unit part offsets and colours.
    public static void cinitclone() {
        // 38 slots, matching decodedCache. A slot not filled by a record stays null, and
        // decodeString returns an empty string for it.
        String[] table = new String[38];
        int tableIndex = 0;
        String source = "";
        int sourceLength = "".length();
        // Length of the first record. Every later record's length is read from the character just
        // before that record.
        char chunkSize = 7;
        // Starts at -1 so that the pos++ at the top of the loop lands on index 0. The first record
        // has no length character in the source, because its length is given here in code.
        int pos = -1;
        l1:
        while (true) {
            pos++;
            // Math.min stops the last record from reading past the end of the source when its
            // length runs over.
            String chunk = source.substring(pos, Math.min(pos + chunkSize, sourceLength));
            // -1 marks a record from the first source. Such records go through the default branch,
            // which restarts the outer loop with mode -1 again for the next record.
            int state = -1;
            while (true) {
                int mode = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                char[] chars1 = chars;
                int len = charCount;
                int loop;
                // Only an empty chunk skips the XOR branch. A one-character record enters it
                // directly, and a longer one enters it after the length check fails with k at 0.
                if (charCount == 1) {
                    loop = 0;
                } else {
                    loop = 1;
                }
                int k = 0;
                while (true) {
                    if (loop != 0) {
                        // Reached after each XOR step. Once k has covered every character, the
                        // record is complete and is stored according to mode.
                        if ((len = len) <= k) {
                            String decoded = new String(chars1);
                            int idx = len;
                            switch (mode) {
                                case 0:
                                    table[tableIndex++] = decoded;
                                    // pos now points at the next record's length character. That
                                    // character is read here, and the pos++ on the shared path
                                    // below steps past it, so the record itself starts one
                                    // character later.
                                    if ((pos = pos + chunkSize) < sourceLength) {
                                        chunkSize = source.charAt(pos);
                                        break;
                                    } else {
                                        // End of the second source: the table is published, a
                                        // fresh cache of matching size is made, and the fixed
                                        // layout rows are built.
                                        encodedStrings = table;
                                        decodedCache = new String[38];
                                        // Thirteen layout rows, one per piece value. Each byte
                                        // array holds triples, and slots left unset stay zero,
                                        // which means part 0 or an offset of 0.
                                        byte[][] bs = new byte[13][];
                                        byte[] bs1 = new byte[9];
                                        // Row 0 holds the triples (4, 6, 17), (0, 27, 14) and (0,
                                        // 27, 36). That is part 4 centred 6 across and 17 down,
                                        // then part 0 twice in the middle column.
                                        bs1[0] = (byte) 4;
                                        bs1[1] = (byte) 6;
                                        bs1[2] = (byte) 17;
                                        bs1[4] = (byte) 27;
                                        bs1[5] = (byte) 14;
                                        bs1[7] = (byte) 27;
                                        bs1[8] = (byte) 36;
                                        bs[0] = bs1;
                                        byte[] bs2 = new byte[9];
                                        bs2[0] = (byte) 4;
                                        bs2[1] = (byte) 6;
                                        bs2[2] = (byte) 17;
                                        bs2[4] = (byte) 17;
                                        bs2[5] = (byte) 13;
                                        bs2[7] = (byte) 37;
                                        bs2[8] = (byte) 13;
                                        bs[1] = bs2;
                                        // Rows with twelve, fifteen or eighteen bytes carry four,
                                        // five or six parts. drawUnitFull draws them all, while
                                        // drawUnitParts uses only the first triple.
                                        byte[] bs3 = new byte[12];
                                        bs3[0] = (byte) 4;
                                        bs3[1] = (byte) 6;
                                        bs3[2] = (byte) 17;
                                        bs3[4] = (byte) 17;
                                        bs3[5] = (byte) 13;
                                        bs3[7] = (byte) 37;
                                        bs3[8] = (byte) 13;
                                        bs3[10] = (byte) 27;
                                        bs3[11] = (byte) 36;
                                        bs[2] = bs3;
                                        byte[] bs4 = new byte[15];
                                        bs4[0] = (byte) 4;
                                        bs4[1] = (byte) 6;
                                        bs4[2] = (byte) 17;
                                        bs4[4] = (byte) 17;
                                        bs4[5] = (byte) 13;
                                        bs4[7] = (byte) 37;
                                        bs4[8] = (byte) 13;
                                        bs4[10] = (byte) 17;
                                        bs4[11] = (byte) 36;
                                        bs4[13] = (byte) 37;
                                        bs4[14] = (byte) 36;
                                        bs[3] = bs4;
                                        byte[] bs5 = new byte[18];
                                        bs5[0] = (byte) 4;
                                        bs5[1] = (byte) 6;
                                        bs5[2] = (byte) 17;
                                        bs5[4] = (byte) 17;
                                        bs5[5] = (byte) 13;
                                        bs5[7] = (byte) 37;
                                        bs5[8] = (byte) 13;
                                        bs5[10] = (byte) 17;
                                        bs5[11] = (byte) 36;
                                        bs5[13] = (byte) 37;
                                        bs5[14] = (byte) 36;
                                        bs5[16] = (byte) 27;
                                        bs5[17] = (byte) 30;
                                        bs[4] = bs5;
                                        byte[] bs6 = new byte[15];
                                        bs6[0] = (byte) 4;
                                        bs6[1] = (byte) 6;
                                        bs6[2] = (byte) 17;
                                        bs6[4] = (byte) 17;
                                        bs6[5] = (byte) 13;
                                        bs6[7] = (byte) 37;
                                        bs6[8] = (byte) 13;
                                        bs6[10] = (byte) 17;
                                        bs6[11] = (byte) 28;
                                        bs6[13] = (byte) 37;
                                        bs6[14] = (byte) 28;
                                        bs[5] = bs6;
                                        byte[] bs7 = new byte[18];
                                        bs7[0] = (byte) 4;
                                        bs7[1] = (byte) 6;
                                        bs7[2] = (byte) 17;
                                        bs7[4] = (byte) 17;
                                        bs7[5] = (byte) 13;
                                        bs7[7] = (byte) 37;
                                        bs7[8] = (byte) 13;
                                        bs7[10] = (byte) 17;
                                        bs7[11] = (byte) 28;
                                        bs7[13] = (byte) 37;
                                        bs7[14] = (byte) 28;
                                        bs7[16] = (byte) 27;
                                        bs7[17] = (byte) 36;
                                        bs[6] = bs7;
                                        byte[] bs8 = new byte[18];
                                        bs8[0] = (byte) 4;
                                        bs8[1] = (byte) 6;
                                        bs8[2] = (byte) 17;
                                        bs8[4] = (byte) 17;
                                        bs8[5] = (byte) 13;
                                        bs8[7] = (byte) 37;
                                        bs8[8] = (byte) 13;
                                        bs8[10] = (byte) 17;
                                        bs8[11] = (byte) 28;
                                        bs8[13] = (byte) 37;
                                        bs8[14] = (byte) 28;
                                        bs8[16] = (byte) 27;
                                        bs8[17] = (byte) 20;
                                        bs[7] = bs8;
                                        // J, Q and K: the corner's suit, and the face images 8-10 (which no other
                                        // layout names) where the ace shows its one pip
                                        bs[8] = new byte[] { 4, 6, 17, 8, 27, 36 };
                                        bs[9] = new byte[] { 4, 6, 17, 9, 27, 36 };
                                        bs[10] = new byte[] { 4, 6, 17, 10, 27, 36 };
                                        // Row 11 draws part 4 in the corner and part 0 at the
                                        // middle point (27, 36). drawUnitParts swaps that part 0
                                        // for image 11 when col is 0.
                                        byte[] bs9 = new byte[6];
                                        bs9[0] = (byte) 4;
                                        bs9[1] = (byte) 6;
                                        bs9[2] = (byte) 17;
                                        bs9[4] = (byte) 27;
                                        bs9[5] = (byte) 36;
                                        bs[11] = bs9;
                                        // Row 12 matches row 11 except that its second part sits
                                        // at dy 14 instead of the middle.
                                        byte[] bs10 = new byte[6];
                                        bs10[0] = (byte) 4;
                                        bs10[1] = (byte) 6;
                                        bs10[2] = (byte) 17;
                                        bs10[4] = (byte) 27;
                                        bs10[5] = (byte) 14;
                                        bs[12] = bs10;
                                        // drawUnitParts and drawUnitFull index this by
                                        // unit.values[unit.row], so those values must stay in
                                        // 0..12 or the lookup throws.
                                        unitOffsets = bs;
                                        // Also resets state owned by other classes: the text field
                                        // render flags, a six-entry zeroed palette
                                        // (loadDialogImages recreates the same size), and the
                                        // spinner phase.
                                        TextField2.renderFlags = 0;
                                        Colors.palette = new int[6];
                                        animTick = 0;
                                        // These four colours are read by fillTopBar,
                                        // drawFrameBorder, drawBottomBar and drawFrame; clears
                                        // sets them back to 0.
                                        shadowColor = 35217;
                                        lineColor = 32382;
                                        fillColor = 23135;
                                        highlightColor = 14414578;
                                        return;
                                    }
                                default:
                                    // A first-source record is stored. If more records remain, the
                                    // next one is fetched through continue l1; at the end, the
                                    // second source is selected with its own first length of 9.
                                    table[tableIndex++] = decoded;
                                    if ((pos = pos + chunkSize) < sourceLength) {
                                        chunkSize = source.charAt(pos);
                                        continue l1;
                                    } else {
                                        // Switching sources resets pos to -1, so the pos++ below
                                        // lands on the first character. The state 0 set below then
                                        // sends every later record to case 0.
                                        source = "";
                                        sourceLength = "".length();
                                        chunkSize = 9;
                                        pos = -1;
                                        break;
                                    }
                            }
                            // Shared path for case 0 with more records left and for the source
                            // switch. It skips the length character, cuts the next record, and
                            // reruns the decode loop with mode 0.
                            pos++;
                            chunk = source.substring(pos, Math.min(pos + chunkSize, sourceLength));
                            state = 0;
                            break;
                        } else {
                            loop = 0;
                            continue;
                        }
                    } else {
                        char[] chars2 = chars1;
                        int idx2 = k;
                        while (true) {
                            char ch = chars2[idx2];
                            int mask;
                            // Each character is XORed with one of seven masks chosen by its
                            // position mod 7. Applying the same masks a second time would restore
                            // the input, because XOR undoes itself.
                            switch (k % 7) {
                                case 0:
                                    mask = 56;
                                    break;
                                case 1:
                                    mask = 6;
                                    break;
                                case 2:
                                    mask = 119;
                                    break;
                                case 3:
                                    mask = 81;
                                    break;
                                case 4:
                                    mask = 50;
                                    break;
                                case 5:
                                    mask = 45;
                                    break;
                                default:
                                    mask = 61;
                                    break;
                            }
                            chars2[idx2] = (char) (ch ^ mask);
                            k++;
                            // len is non-zero for every record that reaches this point, so after
                            // each character control returns to the length check to see whether
                            // another XOR step is needed.
                            if ((len = len) != 0) {
                                loop = 1;
                                break;
                            }
                            chars2 = chars1;
                            idx2 = len;
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads shared sprites and images into this class and several others. The three arguments are
     * packed into one key, and its derived parts go to every resource-file loader.
     */
    public MenuRenderer(char keyA, short keyB, int keyC) {
        // keyA fills bits 48 to 63. keyB fills bits 32 to 47; shifting left 48 and then unsigned
        // right 16 drops its sign extension. keyC fills bits 0 to 31.
        long packed = ((long) keyA << 48) | ((long) keyB << 48 >>> 16) | ((long) keyC << 32 >>> 32);
        // XOR with a constant yields hi (upper 32 bits) and lo (lower 32 bits), the extra
        // arguments for every SpriteSheet.load. A second constant yields hi2, mid and low for
        // ResourceFile.loadImage.
        long xored = packed ^ 0x559b91a62588L;
        int hi = (int) (xored >>> 32);
        int lo = (int) (xored << 32 >>> 32);
        long xored2 = packed ^ 0x21250e01bL;
        int hi2 = (int) (xored2 >>> 32);
        int mid = (int) (xored2 << 32 >>> 48);
        int low = (int) (xored2 << 48 >>> 48);
        // The loading image is read on its own before the resource file opens. If it fails, the
        // error is printed and the resource-file loads below still run.
        try {
            Display2.loadingImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-279310170 - -(char) -13035), (-279310170 - -31698), (int) packed)).toString());
        } catch (IOException e) {
            IOException cause = e;
            e.printStackTrace();
        }
        // Opens the resource file that every SpriteSheet.load and ResourceFile.loadImage call
        // below reads. disposeInstance after the loop ends that phase, and later images in this
        // method come through MathUtil.createImage instead.
        ResourceFile.open(StringTable2.valueSix);
        // The two numbers after each name give the sheet's cell size. They match the steps the
        // draw methods use, such as the 8-pixel corners drawRoundedRect places.
        Unit.statusSheet = SpriteSheet.load(hi, "", 50, 48, lo);
        Unit.numberSheet = SpriteSheet.load(hi, "", 11, 10, lo);
        Display2.titleImage = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13043), (-279310170 - -31944), (int) packed));
        Wanderer.frames[0] = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13073), (279310170 - (char) -27626), (int) packed));
        Wanderer.frames[1] = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13041), (279310170 - (char) -5518), (int) packed));
        Colors.arrowSheet = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13050), (279310170 - (char) -20162), (int) packed), 9, 6, lo);
        Colors.icons = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13051), (-279310170 - -(char) -26489), (int) packed), 16, 16, lo);
        PopupList.sharedState = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13061), (279310170 - 30758), (int) packed), 24, 24, lo);
        GameScreen.barImage = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13040), (279310170 - (char) -22482), (int) packed));
        GameScreen.background = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13071), (279310170 - (char) -31386), (int) packed));
        SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13054), (-279310170 - -(char) -23159), (int) packed), 17, 19, lo);
        // markerSheet wraps an image from the resource file into 9x9 cells directly instead of
        // going through SpriteSheet.load.
        Unit.markerSheet = new SpriteSheet(ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13075), (-279310170 - -(char) -4798), (int) packed)), 9, 9);
        cursorSprite = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13057), (279310170 - (char) -7584), (int) packed), 12, 12, lo);
        TextField2.inputListener = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13032), (279310170 - (char) -14055), (int) packed), 4, 19, lo);
        MenuRenderer.tileSet = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13047), (279310170 - (char) -8867), (int) packed), 8, 8, lo);
        Colors.spinnerSheet = SpriteSheet.load(hi, decodeString((-279310170 - -(char) -13060), (-279310170 - -(char) -8655), (int) packed), 4, 6, lo);
        // iconSprite also wraps a plain image, into 6x11 cells; drawCard reads it.
        iconSprite = new SpriteSheet(ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13049), (279310170 - (char) -24097), (int) packed)), 6, 11);
        // Loads blob images 0 and 1, each named by the decoded base with the index appended. The
        // sign of keyA only decides whether the first pass begins at the index check or at the
        // load; both paths load the same two images.
        int index = 0;
        int loop;
        if (keyA < 0) {
            loop = 0;
        } else {
            loop = 1;
        }
        while (true) {
            if (loop != 0) {
                if (index < 2) {
                    loop = 0;
                    continue;
                } else {
                    // All resource-file loads are finished here. The two images after this come
                    // from MathUtil.createImage, and a failure prints the error and ends the
                    // constructor at once.
                    ResourceFile.disposeInstance();
                    try {
                        Screen.counterIcon = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-279310170 - -(char) -13036), (-279310170 - -(char) -6436), (int) packed)).toString());
                        ItemMenu.sheet = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-279310170 - -(char) -13074), (-279310170 - -(char) -16046), (int) packed)).toString()), 11, 11);
                    } catch (IOException e) {
                        IOException cause = e;
                        e.printStackTrace();
                        return;
                    }
                    if (keyC >= 0) {
                        return;
                    }
                }
            } else {
                // The index is added to the name with String.valueOf, so image 0 and image 1
                // differ only in their final digit.
                MapScreen.blobImages[index] = ResourceFile.loadImage(hi2, (char) mid, (short) low, decodeString((-279310170 - -(char) -13031), (279310170 - (char) -8012), (int) packed).concat(String.valueOf(index)));
            }
            index++;
            loop = 1;
        }
    }

    /**
     * Draws an editable field as a bordered bar showing its text or its hint. It adds the caret
     * when it is due, and shows the case-mode label while that mode changed less than two seconds
     * ago.
     */
    public final void drawListItem(Graphics c, int x, int y, int width, int height, TextField2 field, boolean selected) {
        // Selected fields use end caps 2 and 3 and a body one pixel wider. Unselected fields use
        // caps 0 and 1 and a thinner top line.
        if (selected) {
            TextField2.inputListener.drawFrame(2, x + 1, y + 1, 0, c);
            TextField2.inputListener.drawFrame(3, (x + width) - 5, y + 1, 0, c);
            Colors.fillRect(x + 4, y + 1, width - 8, 2, 2716523, c);
            // This plain fillRect reuses the colour set by the Colors.fillRect call just before
            // it, and draws the matching bottom edge at y + 18.
            c.fillRect(x + 4, y + 18, width - 8, 2);
            Colors.fillRect(x + 4, y + 3, width - 8, 1, 2704964, c);
            Colors.fillRect(x + 4, y + 4, width - 8, 1, 5014141, c);
            Colors.fillRect(x + 4, y + 5, width - 8, 13, 6201499, c);
        } else {
            TextField2.inputListener.drawFrame(0, x + 1, y + 1, 0, c);
            TextField2.inputListener.drawFrame(1, (x + width) - 5, y + 1, 0, c);
            Colors.fillRect(x + 4, y + 2, width - 9, 1, 11074288, c);
            c.fillRect(x + 4, y + 18, width - 9, 1);
            Colors.fillRect(x + 4, y + 3, width - 9, 1, 2704964, c);
            Colors.fillRect(x + 4, y + 4, width - 9, 1, 5014141, c);
            Colors.fillRect(x + 4, y + 5, width - 9, 13, 6201499, c);
        }
        // Clips to the inside of the field, so text scrolled by scrollOffset is cut at the
        // borders. The label code below resets the clip to the full screen before drawing outside
        // it.
        c.setClip((x + 3), y + 1, width - 8, height - 2);
        c.setColor(0);
        // An empty field shows its hint in the small font. Non-empty text uses the text font one
        // pixel lower.
        if (field.displayText.equals("")) {
            Display2.smallFont.drawString(c, field.hint, ((field.scrollOffset + 5) + x), y + ((height - Scale.fontHeight) / 2), 0);
        } else {
            Display2.textFont.drawString(c, field.displayText, ((field.scrollOffset + 5) + x), y + ((height - Scale.fontHeight) / 2) + 1, 0);
        }
        TextField2 textField = field;
        // The caret is skipped when the field is unfocused, when a repeat key is pending, or when
        // the blink timer has run out and keyCount / 5 is odd. For example, keyCount 0 to 4 shows
        // it and 5 to 9 hides it, a ten-count blink.
        if (!field.focused || textField.pendingRepeat != 0 || (textField.cursorBlink <= 0 && (textField.keyCount / 5) % 2 != 0)) {
            // Both exits draw the same label box: a filled box right-aligned inside the field with
            // a one-pixel top line, holding the softKeyLabels entry for the current caseState.
            if (selected && Display2.seconds() - TextField2.lastUpdate < 2) {
                int labelWidth = Display2.smallFont.stringWidth(TextField2.softKeyLabels[TextField2.caseState]);
                c.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
                Colors.fillRect((x + width) - labelWidth - 4, y + 4, labelWidth + 1, height - 6, 8969676, c);
                Colors.fillRect((x + width) - labelWidth - 4, y + 4, labelWidth + 1, 1, 5614233, c);
                Display2.smallFont.drawString(c, TextField2.softKeyLabels[TextField2.caseState], (x + width) - 3, y + 3, 1);
                return;
            }
            return;
        }
        c.setColor(16777215);
        // Caret x is the text origin (x + 5 + scrollOffset) plus the width of the text before the
        // caret; the -1 and +1 cancel out. The caret is 1 pixel wide, and its height shrinks by 5
        // pixels per Scale.factor.
        c.fillRect(((((textField.scrollOffset + 5) + x) + Display2.textFont.stringWidth(textField.displayText.substring(0, textField.caret))) - 1) + 1, y + ((height - TextField2.sequence) / 2) + 2, 1, height - (5 * Scale.factor));
        if (selected && Display2.seconds() - TextField2.lastUpdate < 2) {
            int labelWidth2 = Display2.smallFont.stringWidth(TextField2.softKeyLabels[TextField2.caseState]);
            c.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
            Colors.fillRect((x + width) - labelWidth2 - 4, y + 4, labelWidth2 + 1, height - 6, 8969676, c);
            Colors.fillRect((x + width) - labelWidth2 - 4, y + 4, labelWidth2 + 1, 1, 5614233, c);
            Display2.smallFont.drawString(c, TextField2.softKeyLabels[TextField2.caseState], (x + width) - 3, y + 3, 1);
        }
    }

    /**
     * Draws a rectangle from 8x8 corner tiles and filled edges. style picks the tile set: style 0
     * uses frames 0 to 3, style 1 frames 4 to 7.
     */
    public final void drawRoundedRect(Graphics c, int x, int y, int width, int height, int bodyColor, int edgeColor, int style) {
        tileSet.drawFrame(0 + (style << 2), x, y, 0, c);
        tileSet.drawFrame(1 + (style << 2), (x + width) - 8, y, 0, c);
        tileSet.drawFrame(2 + (style << 2), x, (y + height) - 8, 0, c);
        tileSet.drawFrame(3 + (style << 2), (x + width) - 8, (y + height) - 8, 0, c);
        // The body is filled as three bands: a top strip between the corners, a bottom strip
        // between the corners, and the full-width middle. A width or height under 16 gives those
        // bands no area, since MIDP draws nothing for a size of zero or less.
        Colors.fillRect(x + 8, y, width - 16, 8, bodyColor, c);
        c.fillRect(x + 8, (y + height) - 8, width - 16, 7);
        c.fillRect(x, y + 8, width, height - 16);
        // One-pixel edge lines in edgeColor run along all four sides and stop short of the corner
        // tiles, which carry their own outline.
        Colors.fillRect(x + 8, y, width - 16, 1, edgeColor, c);
        c.fillRect(x + 8, (y + height) - 1, width - 16, 1);
        c.fillRect(x, y + 8, 1, height - 16);
        c.fillRect((x + width) - 1, y + 8, 1, height - 16);
    }

    /**
     * Draws a tab strip over a content panel. Tabs left of the selected one are painted left to
     * right; then tabs from the last visible one down to the selected one are painted right to
     * left. The selected tab is therefore painted last and overlaps its neighbours.
     */
    public final void drawScrollGrid(Graphics c, int x, int y, int height, int width, int selectedTab, int firstTab, int tabSpacing, int tabWidth, int tabHeight, int tabCount, int visibleTabs, int[] tabTimers, int[] tabStates, String title) {
        Display2.resetClip(c);
        drawRoundedRect(c, x, y, width, height, Colors.palette[0], Colors.palette[1], 0);
        for (int tab = firstTab; tab < selectedTab; tab++) {
            // Each tab's timer counts 0 to 20 and then wraps, so a tab drawn every frame repeats
            // every 21 frames.
            tabTimers[tab] = tabTimers[tab] + 1;
            if (tabTimers[tab] > 20) {
                tabTimers[tab] = 0;
            }
            int state = tabStates[tab];
            // Tabs left of the selection take their flash phase from the blinkTimers array in
            // Colors, not from tabTimers.
            if (Colors.getInstance().blinkTimers[tab] > 5) {
                state = 0;
            }
            int column = tab - firstTab;
            tileSet.drawFrame(state + 4, (x + 3) + (column * tabSpacing), y + 3, 0, c);
            // state indexes both tileSet (frame state + 4 or + 5) and the palette (2 + state / 2
            // and 3 + state / 2). With a six-entry palette, state must stay in 0..5.
            Colors.fillRect((x + 11) + (column * tabSpacing), y + 3, tabWidth - 16, tabHeight - 2, Colors.palette[2 + (state / 2)], c);
            c.fillRect((x + 3) + (column * tabSpacing), y + 11, tabWidth - 1, tabHeight);
            Colors.fillRect((x + 11) + (column * tabSpacing), y + 3, tabWidth - 16, 1, Colors.palette[3 + (state / 2)], c);
            c.fillRect((x + 3) + (column * tabSpacing), y + 11, 1, tabHeight + 1);
            c.fillRect((x + 2) + tabWidth + (column * tabSpacing), y + 11, 1, tabHeight + 1);
        }
        // When there are at least visibleTabs tabs, only that many are drawn from firstTab. For
        // example, tabCount 6, visibleTabs 4 and firstTab 1 draw tabs 1 to 4.
        int lastTab = tabCount;
        if (tabCount >= visibleTabs) {
            lastTab = visibleTabs + firstTab;
        }
        for (int tab = lastTab - 1; tab >= selectedTab; tab--) {
            tabTimers[tab] = tabTimers[tab] + 1;
            if (tabTimers[tab] > 20) {
                tabTimers[tab] = 0;
            }
            int state = tabStates[tab];
            // While its timer is above 5, a tab is drawn in state 0. A tab in another state
            // therefore shows its own look for 6 of every 21 frames.
            if (tabTimers[tab] > 5) {
                state = 0;
            }
            int column = tab - firstTab;
            // Only the selected tab gets a left corner in this loop. Each tab to its right has its
            // left part covered by its left neighbour, which is painted after it.
            if (tab == selectedTab) {
                tileSet.drawFrame(state + 4, (x + 3) + (column * tabSpacing), y + 3, 0, c);
            }
            tileSet.drawFrame(state + 5, ((x + 3) + tabWidth) - 8 + (column * tabSpacing), y + 3, 0, c);
            Colors.fillRect((x + 11) + (column * tabSpacing), y + 3, tabWidth - 16, 8, Colors.palette[2 + (state / 2)], c);
            c.fillRect((x + 3) + (column * tabSpacing), y + 11, tabWidth - 1, 15);
            Colors.fillRect((x + 11) + (column * tabSpacing), y + 3, tabWidth - 16, 1, Colors.palette[3 + (state / 2)], c);
            c.fillRect((x + 3) + (column * tabSpacing), y + 11, 1, 20);
            c.fillRect((x + 2) + tabWidth + (column * tabSpacing), y + 11, 1, 15);
        }
        // The content panel starts tabHeight below y and uses the style 1 colours. The fill after
        // it covers the seam, joining the selected tab to the panel.
        drawRoundedRect(c, x + 3, y + tabHeight, width - 6, height - tabHeight - 3, Colors.palette[2], Colors.palette[3], 1);
        Colors.fillRect((x + 4) + ((selectedTab - firstTab) * tabSpacing), y + (tabHeight / 2), tabWidth - 2, tabHeight, Colors.palette[2], c);
        // The title is centred on the selected tab, half a small-font line above the tab's middle.
        Display2.smallFont.drawString(c, title, ((x + 3) + (tabWidth / 2)) + ((selectedTab - firstTab) * tabSpacing), (y + (tabHeight / 2)) - (Scale.smallFontHeight / 2), 2);
    }

    /**
     * Draws the soft-key captions in the bold font at the positions layoutHud computed, each
     * centred vertically in the bar. The left caption starts 2 pixels in, the middle one is
     * centred on its key, and the right one ends 2 pixels before its key's edge. A caption is
     * skipped when its widget or text is null.
     */
    public final void drawNameTags(Graphics c, Widget2 left, Widget2 middle, Widget2 right) {
        if (left != null && left.text != null) {
            Display2.boldFont.drawString(c, left.text, Display2.softKeyPositions[0].posX + 2, (Display2.softKeyPositions[0].posY + (Display2.softKeyHeight / 2)) - (Scale.boldFontHeight / 2), 0);
        }
        if (middle != null && middle.text != null) {
            Display2.boldFont.drawString(c, middle.text, Display2.softKeyPositions[1].posX + (Screen.softKeyWidth / 2), (Display2.softKeyPositions[1].posY + (Display2.softKeyHeight / 2)) - (Scale.boldFontHeight / 2), 2);
        }
        if (right != null && right.text != null) {
            Display2.boldFont.drawString(c, right.text, ((Display2.softKeyPositions[2].posX + Screen.softKeyWidth) - 2), (Display2.softKeyPositions[2].posY + (Display2.softKeyHeight / 2)) - (Scale.boldFontHeight / 2), 1);
        }
    }

    /**
     * Uses palette colours 0 and 1 for the outer frame.
     */
    public final void drawPanel(Graphics c, int x, int y, int width, int height) {
        drawPanelIndexed(c, x, y, width, height, 0);
    }

    /**
     * Loads the tile images once. frameImage is assigned last, so it stays null until the whole
     * group has loaded, and a later call retries after any failure.
     */
    public final void loadImages(short seedShort, char seedChar, int seedInt) {
        long packed = (((long) seedShort << 48) | ((long) seedChar << 48 >>> 16) | ((long) seedInt << 32 >>> 32));
        if (frameImage == null) {
            Throwable failure;
            l1:
            {
                int index;
                int flag;
                try {
                    // The arrays are created before any image loads, so a retry after a failure
                    // starts from empty arrays.
                    unitImages = new Image[14];
                    healthBars = new SpriteSheet[2];
                    index = 0;
                    if (seedShort < 0) {
                        flag = 0;
                    } else {
                        flag = 1;
                    }
                } catch (Exception ex) {
                    failure = ex;
                    break l1;
                }
                while (true) {
                    l3:
                    {
                        try {
                            while (true) {
                                if (flag == 0) {
                                    // Part images are named by a decoded prefix, the index and a
                                    // decoded suffix, for indexes 0 to 13.
                                    unitImages[index] = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5562), (-1929088260 - -(char) -32557), (int) packed)).append(index).append(decodeString((-1929088260 - -5565), (1929088260 - 31666), (int) packed)).toString());
                                    break l3;
                                }
                                // After the fourteenth part, image 12 is rebuilt as a composite
                                // twice its width and height; here index is reused to hold the
                                // part's width.
                                if (index >= 14) {
                                    index = unitImages[12].getWidth();
                                    int height = unitImages[12].getHeight();
                                    Image image;
                                    Graphics graphics;
                                    (graphics = (image = Image.createImage(index << 1, height << 1)).getGraphics()).setColor(-523560);
                                    // The new image is first filled with one colour and then
                                    // passed through makeTransparent with a second colour value,
                                    // after the four copies are drawn.
                                    graphics.fillRect(0, 0, index << 1, height << 1);
                                    // The quadrants are: the original at top-left, mirrored
                                    // (transform 2) at top-right, flipped vertically (transform 1,
                                    // mirror plus 180 degrees) at bottom-left, and turned 180
                                    // degrees (transform 3) at bottom-right. A 27x36 part gives a
                                    // 54x72 image, the tile size the draw methods centre.
                                    graphics.drawImage(unitImages[12], 0, 0, 0);
                                    graphics.drawRegion(unitImages[12], 0, 0, index, height, 2, index, 0, 0);
                                    graphics.drawRegion(unitImages[12], 0, 0, index, height, 1, 0, height, 0);
                                    graphics.drawRegion(unitImages[12], 0, 0, index, height, 3, index, height, 0);
                                    Image image1 = MathUtil.makeTransparent(image, -65315);
                                    unitImages[12] = image1;
                                    // The two side sheets use 8x9 cells; drawUnitParts and
                                    // drawUnitHead pick a sheet by Piece.side.
                                    healthBars[0] = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5545), (1929088260 - 12435), (int) packed)).toString()), 8, 9);
                                    healthBars[1] = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5555), (-1929088260 - -32135), (int) packed)).toString()), 8, 9);
                                    frameImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5531), (1929088260 - 20019), (int) packed)).toString());
                                    panelImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5556), (-1929088260 - -5502), (int) packed)).toString());
                                    borderImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-1929088260 - -5547), (-1929088260 - -17964), (int) packed)).toString());
                                    break;
                                }
                                flag = 0;
                            }
                        } catch (Exception ex) {
                            failure = ex;
                            break;
                        }
                        // A non-negative seedShort ends the method here once every image is in
                        // place.
                        if (seedShort >= 0) {
                            return;
                        }
                    }
                    try {
                        index++;
                        flag = 1;
                    } catch (Exception ex) {
                        failure = ex;
                        break;
                    }
                }
            }
            // Any exception during loading ends up here. It is printed, and the method returns
            // with frameImage still null.
            Exception ex = (Exception) failure;
            failure.printStackTrace();
        }
    }

    /**
     * Draws a tile centred on (curX, curY), with its top-left corner at (curX - 27, curY - 36).
     * Code -1 draws only the composite from loadImages; otherwise panelImage is drawn with the
     * first layout part and the health bar.
     */
    public final void drawUnitBack(Graphics c, Piece unit) {
        if (unit.code == -1) {
            c.drawImage(unitImages[12], unit.curX - 27, unit.curY - 36, 0);
            return;
        }
        c.drawImage(panelImage, unit.curX - 27, unit.curY - 36, 0);
        drawUnitParts(c, unit);
    }

    /**
     * Same as drawUnitBack but over frameImage.
     */
    public final void drawUnitFront(Graphics c, Piece unit) {
        if (unit.code == -1) {
            c.drawImage(unitImages[12], unit.curX - 27, unit.curY - 36, 0);
            return;
        }
        c.drawImage(frameImage, unit.curX - 27, unit.curY - 36, 0);
        drawUnitParts(c, unit);
    }

    /**
     * Draws only the first (part, dx, dy) triple of the piece's layout. Each pass reads three
     * bytes, so the test pos < 2 fails after one pass.
     */
    private static void drawUnitParts(Graphics c, Piece unit) {
        int part;
        int pos = 0;
        while (pos < 2) {
            // Parts 0 and 4 are bases shifted by unit.col, so a piece with col 2 draws images 2
            // and 6. Any other part number names an image directly.
            if ((part = unitOffsets[unit.values[unit.row]][pos++]) == 0 || part == 4) {
                part += unit.col;
            }
            // For value 11 with col 0, part 0 becomes image 11 instead.
            if (unit.col == 0 && unit.values[unit.row] == 11 && part == 0) {
                part = 11;
            }
            byte dx = unitOffsets[unit.values[unit.row]][pos++];
            byte dy = unitOffsets[unit.values[unit.row]][pos++];
            // Anchor 3 centres the image on the offset point. For example, dx 6 and dy 17 put the
            // centre at (curX - 21, curY - 19).
            c.drawImage(unitImages[part], ((unit.curX - 27) + dx), ((unit.curY - 36) + dy), 3);
        }
        // The health bar frame equals the piece's value. It is centred near the top-left corner,
        // at (curX - 22, curY - 29).
        healthBars[unit.side].drawFrame(unit.values[unit.row], ((unit.curX - 27) + 5), ((unit.curY - 36) + 7), 0, 3, c);
    }

    /**
     * Draws every layout triple of the piece. Each triple with dy under 30 is drawn a second time,
     * flipped vertically, at the point mirrored through the tile centre.
     */
    public final void drawUnitFull(Graphics c, Piece unit) {
        if (unit.code == -1) {
            c.drawImage(unitImages[12], unit.curX - 27, unit.curY - 36, 0);
            return;
        }
        c.drawImage(frameImage, unit.curX - 27, unit.curY - 36, 0);
        int part;
        int pos = 0;
        while (pos < unitOffsets[unit.values[unit.row]].length) {
            if ((part = unitOffsets[unit.values[unit.row]][pos++]) == 0 || part == 4) {
                part += unit.col;
            }
            if (unit.col == 0 && unit.values[unit.row] == 11 && part == 0) {
                part = 11;
            }
            byte dx = unitOffsets[unit.values[unit.row]][pos++];
            byte dy = unitOffsets[unit.values[unit.row]][pos++];
            c.drawImage(unitImages[part], ((unit.curX - 27) + dx), ((unit.curY - 36) + dy), 3);
            // Triples with dy of 30 or more are drawn once. The others repeat at (curX + 27 - dx,
            // curY + 36 - dy); for example, dx 6 and dy 17 give (curX + 21, curY + 19).
            if (dy < 30) {
                c.drawRegion(unitImages[part], 0, 0, unitImages[part].getWidth(), unitImages[part].getHeight(), 1, (unit.curX + 27) - dx, (unit.curY + 36) - dy, 3);
            }
        }
        healthBars[unit.side].drawFrame(unit.values[unit.row], ((unit.curX - 27) + 5), ((unit.curY - 36) + 7), 0, 3, c);
        // A second health bar goes in the opposite corner at (curX + 22, curY + 29), passing 3
        // where the first passes 0.
        healthBars[unit.side].drawFrame(unit.values[unit.row], ((unit.curX + 27) - 5), ((unit.curY + 36) - 7), 3, 3, c);
    }

    /**
     * Draws the small form of a piece around (curX, curY), with its top-left corner at (curX - 13,
     * curY - 16). Code -1 again draws only the composite.
     */
    public final void drawUnitHead(Graphics c, Piece unit, boolean sideways) {
        if (unit.code == -1) {
            c.drawImage(unitImages[12], unit.curX - 13, unit.curY - 16, 0);
            return;
        }
        c.drawImage(borderImage, unit.curX - 13, unit.curY - 16, 0);
        healthBars[unit.side].drawFrame(unit.values[unit.row], ((unit.curX - 13) + 6), ((unit.curY - 16) + 7), 0, 3, c);
        // Image col + 4 goes to the right of the health bar, centred at (curX, curY - 9), when
        // sideways. Otherwise it goes below the bar at (curX - 7, curY + 1).
        if (sideways) {
            c.drawImage(unitImages[unit.col + 4], ((unit.curX - 13) + 6) + 7, ((unit.curY - 16) + 7), 3);
        } else {
            c.drawImage(unitImages[unit.col + 4], (unit.curX - 13) + 6, ((unit.curY - 16) + 17), 3);
        }
        // Image col is always centred at (curX + 4, curY + 1).
        c.drawImage(unitImages[unit.col], (unit.curX - 13) + 17, ((unit.curY - 16) + 17), 3);
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        // 5 is the inset drawCard subtracts twice from the card height before splitting it into
        // four rows.
        Scale.margin = 5;
    }

    /**
     * Draws the counter badge at the top right and the status image. On the login and map screens
     * the badge moves 14 pixels down.
     */
    public final void drawHud(Graphics c) {
        int topOffset = 0;
        if (Display2.currentScreen == LoginScreen.instance || Display2.currentScreen == MapScreen.instance) {
            topOffset = 14;
        }
        // The counter shows only while it is positive and no popup is open. Its icon is centred 8
        // * factor + 2 pixels from the right edge, and the number is drawn to its left.
        if (Screen.counter > 0 && Display2.activePopup == null) {
            c.drawImage(Screen.counterIcon, (Display2.screenWidth - (8 * Scale.factor)) - 2, 2 + topOffset, 17);
            Display2.boldFont.drawString(c, new StringBuffer().append(Screen.counter).toString(), (Display2.screenWidth - (16 * Scale.factor)) - 4, (6 * Scale.factor) - (Scale.boldFontHeight / 2) + 1 + topOffset, 1);
        }
        if (Screen.statusImage != null && Display2.isStatusVisible()) {
            c.drawImage(Screen.statusImage, 25, 25, 3);
            // Device type 9 adds a second status image 50 pixels to the right of the first.
            if (GameMidlet.deviceType == 9) {
                c.drawImage(Screen.statusImage2, 75, 25, 3);
            }
        }
    }

    /**
     * Computes the soft-key bar height, the button width and the three soft-key positions from the
     * screen size. mode and variant choose which clamping rules apply.
     */
    public final void layoutHud(int mode, short key, short variant) {
        // The starting values are fractions of the screen height: button width H / 12 and bar
        // height H / 18. For example, H = 320 gives 26 and 17.
        Screen.buttonWidth = Display2.screenHeight / 12;
        int value = Display2.screenHeight / 18;
        Screen.barHeight = value;
        int limit = 18;
        l1:
        {
            // A positive mode raises the bar to at least 18 (for example, 17 becomes 18). With a
            // positive variant, the cap below becomes 45 instead of 18.
            if (mode > 0) {
                if (value < limit) {
                    Screen.barHeight = 18;
                }
                value = Screen.barHeight;
                if (variant <= 0) {
                    break l1;
                }
                limit = 45;
            }
            if (value > limit) {
                Screen.barHeight = 45;
            }
            // On the path through this line, value holds the touch-screen flag, so a touch screen
            // sets the bar to 35 below.
            value = Display2.touchScreen ? 1 : 0;
        }
        if (mode >= 0) {
            if (value != 0) {
                Screen.barHeight = 35;
            }
            // A non-negative mode publishes the bar height as softKeyHeight, which
            // findTouchedButton, hitTestButtons and drawBottomBar read.
            Scale.offset = 0;
            value = Screen.barHeight;
            Display2.softKeyHeight = value;
        }
        int barHeight = value;
        int buttonWidth = Screen.buttonWidth;
        int width;
        // With a positive mode, the button width becomes 20 when it is under 20, when there is no
        // canvas, or when the screen has no touch. A touch screen keeps H / 12.
        if (mode > 0) {
            if (buttonWidth >= 20 && Display2.canvas != null) {
                width = Display2.touchScreen ? 1 : 0;
                if (mode >= 0) {
                    if (width == 0) {
                        buttonWidth = 20;
                        Screen.buttonWidth = buttonWidth;
                    }
                    width = Screen.buttonWidth;
                }
            } else {
                buttonWidth = 20;
                Screen.buttonWidth = buttonWidth;
                width = Screen.buttonWidth;
            }
        } else {
            Screen.buttonWidth = buttonWidth;
            width = Screen.buttonWidth;
        }
        int divisor = 50;
        // The button width is capped at 50, and each soft key is a quarter of the screen width;
        // 240 pixels wide gives 60.
        if (mode >= 0) {
            if (width > divisor) {
                Screen.buttonWidth = 50;
            }
            width = Display2.screenWidth;
            divisor = 4;
        }
        Screen.softKeyWidth = width / divisor;
        // The keys sit barHeight above the bottom: the left one at x 2, the middle one centred on
        // centerX, and the right one ending 2 pixels from the right edge.
        Display2.softKeyPositions[0] = new Position(2, (Display2.screenHeight - barHeight), 2);
        Display2.softKeyPositions[1] = new Position((Display2.centerX - (Screen.softKeyWidth / 2)), (Display2.screenHeight - barHeight), 2);
        Display2.softKeyPositions[2] = new Position(((Display2.screenWidth - Screen.softKeyWidth) - 2), (Display2.screenHeight - barHeight), 2);
        Display2.closeButtonPosition = new Position(Display2.screenWidth - 2, 1, 1);
    }

    /**
     * Returns 0, 1 or 2 for the first soft key whose rectangle contains the pointer, or -1 for
     * none. The rectangles come from the last layoutHud call.
     */
    public final int findTouchedButton() {
        for (int i = 0; i < 3; i++) {
            if (Display2.isPointerIn(Display2.softKeyPositions[i].posX, Display2.softKeyPositions[i].posY, Screen.softKeyWidth, Display2.softKeyHeight)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sizes and centres the login dialog and stacks its four fields one below another.
     */
    public final void layoutDialog(LoginScreen dialog) {
        // The dialog is 176x130, or 176x170 when its menu is open. A screen narrower than 176 gets
        // the full screen width and a height of 100.
        dialog.width = 176;
        if (dialog.menuOpen) {
            dialog.height = 170;
        } else {
            dialog.height = 130;
        }
        if (dialog.width > Display2.screenWidth) {
            dialog.width = Display2.screenWidth;
            dialog.height = 100;
        }
        // Three item rows share the height less 20: 130 gives 36, 170 gives 50, and 100 gives 26.
        dialog.itemHeight = (dialog.height - 20) / 3;
        dialog.contentOffset = 10;
        dialog.posX = Display2.centerX - (dialog.width / 2);
        // The dialog is centred and then shifted down 5 pixels. For example, centerY 160 and
        // height 130 give posY 100, and the first field's top is 119.
        dialog.posY = (Display2.centerY - (dialog.height / 2)) + 5;
        int nextY = (dialog.posY + 15) + 4;
        dialog.loginField.top = nextY;
        TextField2 login = dialog.loginField;
        TextField2 password = dialog.passwordField;
        TextField2 server = dialog.serverField;
        TextField2 host = dialog.hostField;
        // All four fields share one left edge taken from boxY and one width taken from boxHeight,
        // as the dialog holds them.
        int boxY = dialog.boxY;
        host.left = boxY;
        server.left = boxY;
        password.left = boxY;
        login.left = boxY;
        TextField2 loginField = dialog.loginField;
        TextField2 passwordField = dialog.passwordField;
        TextField2 serverField = dialog.serverField;
        TextField2 hostField = dialog.hostField;
        int boxH = dialog.boxHeight;
        hostField.width = boxH;
        serverField.width = boxH;
        passwordField.width = boxH;
        loginField.width = boxH;
        // Each field sits loginField.height + 15 below the one above. The login field's height is
        // used for every step, so all fields should be the same height.
        int nextY2 = nextY + (dialog.loginField.height + 15);
        dialog.passwordField.top = nextY2;
        int nextY3 = nextY2 + (dialog.loginField.height + 15);
        dialog.serverField.top = nextY3;
        // cursorY sits 10 pixels above the server field, and cursorX 40 pixels left of the fields.
        dialog.cursorY = nextY3 - 10;
        int nextY4 = nextY3 + (dialog.loginField.height + 15);
        dialog.hostField.top = nextY4;
        dialog.cursorX = dialog.passwordField.left - 40;
    }

    /**
     * Draws an outer style 0 frame in palette colours colorIndex and colorIndex + 1, then an inner
     * style 1 frame inset 3 pixels in colours 2 and 3. colorIndex + 1 must lie inside the palette.
     */
    public final void drawPanelIndexed(Graphics c, int x, int y, int width, int height, int colorIndex) {
        drawRoundedRect(c, x, y, width, height, Colors.palette[colorIndex], Colors.palette[colorIndex + 1], 0);
        drawRoundedRect(c, x + 3, y + 3, width - 6, height - 6, Colors.palette[2], Colors.palette[3], 1);
    }

    /**
     * State 2 picks box frame 1 and any other state picks frame 0. When checked, frame 2 is drawn
     * over the box. The label starts 15 pixels to the right, centred on the sprite's height.
     */
    public final void drawCheckboxRow(Graphics c, int x, int y, int state, boolean checked) {
        int frame = 0;
        if (state == 2) {
            frame = 1;
        }
        cursorSprite.drawFrame(frame, x, y + (Scale.smallFontHeight / 2), 0, c);
        if (checked) {
            cursorSprite.drawFrame(2, x, y + (Scale.smallFontHeight / 2), 0, c);
        }
        Display2.smallFont.drawString(c, StringTable2.rememberLabel, x + 15, y + (cursorSprite.frameHeight / 2), 0);
    }

    public final void fillBackdrop(Graphics c, int top, int width, int height) {
        c.setColor(15530985);
        c.fillRect(0, top, width, height);
    }

    /**
     * Draws two frames that move apart by animTick / 5 pixels each way (0, then 1, then 2). The
     * right frame passes 3 where the left one passes 0.
     */
    public final void drawSpinner(Graphics c, int x, int y, int gap, int leftFrame, int rightFrame) {
        Colors.spinnerSheet.drawFrame(leftFrame, x - (animTick / 5), y - 3, 0, 3, c);
        Colors.spinnerSheet.drawFrame(rightFrame, (x + gap) + (animTick / 5), y - 3, 3, 3, c);
        // Because animTick is static, each call from any spinner advances the shared phase. It
        // wraps from 15 to 0, giving a 15-call cycle.
        animTick++;
        if (animTick >= 15) {
            animTick = 0;
        }
    }

    public final void drawText(Graphics c, String text, int x, int y, int anchor) {
        Display2.smallFont.drawString(c, text, x, y, anchor);
    }

    public final void fillMenuBar(Graphics c, int x, int y, int width, int height) {
        c.setColor(14279153);
        c.fillRect(x, y, width, height);
    }

    public final void onMenuKey(int key) {
        // Keys 14, 15 and 16 mark the layout as changed and call sizeChanged so the canvas lays
        // itself out again. In keypad input mode, alphaTyped is also set first.
        if (key == 14 || key == 15 || key == 16) {
            if (Scale.keypadInput) {
                TextField2.alphaTyped = true;
            }
            Options.layoutChanged = true;
            Display2.canvas.sizeChanged(0, 0);
        }
    }

    /**
     * Computes the four seat positions on the board: index 0 top centre, 1 left, 2 bottom centre
     * and 3 right. Screens under 200 pixels wide use a tighter set.
     */
    public final void buildButtonRects() {
        int height = Display2.screenHeight;
        Position[] rects = {new Position(Display2.centerX + 5, 5, 0), new Position(5, height / 2, 0), new Position(Display2.centerX + 5, height - 50, 0), new Position(Display2.screenWidth - 5, height / 2, 1)};
        Position[] rects2 = {new Position(Display2.centerX, 2, 3), new Position(10, height / 2, 20), new Position(Display2.centerX - 10, (height - 75) - Screen.barHeight, 3), new Position(Display2.screenWidth - 60, height / 2, 3)};
        // areaHeight leaves 24 pixels for the header. bottom lies 15 pixels above the soft-key
        // bar; for example, H 320 with a bar of 18 gives 287.
        int areaHeight = Display2.screenHeight - 24;
        int bottom = (height - 15) - Display2.softKeyHeight;
        if (Display2.screenWidth < 200) {
            // In the narrow layout, slots sit half a panel from each edge, except the bottom slot,
            // which sits at bottom - panelWidth + 20. The hand positions sit a whole panel from
            // each edge.
            BoardScreen.slotPositions = new Position[]{new Position(Display2.centerX, GameScreen2.panelWidth / 2, 0), new Position(GameScreen2.panelHeight / 2, areaHeight / 2, 0), new Position(Display2.centerX, (bottom - GameScreen2.panelWidth) + 20, 0), new Position((Display2.screenWidth - (GameScreen2.panelHeight / 2)) - 3, areaHeight / 2, 0)};
            BoardScreen.handPositions = new Position[]{new Position(Display2.centerX, GameScreen2.panelWidth, 0), new Position(GameScreen2.panelHeight + 3, areaHeight / 2, 0), new Position(Display2.centerX, (bottom - (GameScreen2.panelWidth / 2)) + 20, 0), new Position(Display2.screenWidth - 3, areaHeight / 2, 0)};
            Position[] smallCells = new Position[4];
            smallCells[0] = new Position(Display2.centerX, GameScreen2.panelWidth + (GameScreen2.panelWidth / 2) + 2, 2);
            smallCells[1] = new Position((GameScreen2.panelHeight / 4 * 3) + (GameScreen2.panelHeight / 2) + 5, areaHeight / 2, 0);
            smallCells[2] = new Position(Display2.centerX, ((bottom - GameScreen2.panelWidth) - Scale.padding) - 5, 2);
            smallCells[3] = new Position((Display2.screenWidth - GameScreen2.panelHeight) - 5, (areaHeight / 2) - 5, 1);
            BoardScreen.cellImages = smallCells;
            return;
        }
        // In the wide layout, the top hand is at y 0 and the side hands are three quarters of a
        // panel in from their edges. Cells on the left and right are raised 10 pixels.
        BoardScreen.slotPositions = new Position[]{new Position(Display2.centerX, GameScreen2.panelWidth / 2, 0), new Position(GameScreen2.panelHeight / 2, areaHeight / 2, 0), new Position(Display2.centerX, bottom - (GameScreen2.panelWidth / 2), 0), new Position(Display2.screenWidth - (GameScreen2.panelHeight / 2), areaHeight / 2, 0)};
        BoardScreen.handPositions = new Position[]{new Position(Display2.centerX, 0, 0), new Position((GameScreen2.panelHeight / 4) * 3, areaHeight / 2, 0), new Position(Display2.centerX, (bottom - (GameScreen2.panelWidth / 2)) + (GameScreen2.panelWidth / 4), 0), new Position(Display2.screenWidth - (GameScreen2.panelHeight / 4), areaHeight / 2, 0)};
        BoardScreen.cellImages = new Position[]{new Position(Display2.centerX, GameScreen2.panelWidth + 2, 2), new Position(((GameScreen2.panelHeight / 4) * 3) + (GameScreen2.panelHeight / 2) + 5, (areaHeight / 2) - 10, 0), new Position(Display2.centerX, ((bottom - GameScreen2.panelWidth) - Scale.padding) - 1, 2), new Position((Display2.screenWidth - GameScreen2.panelHeight) - 5, (areaHeight / 2) - 10, 1)};
    }

    /**
     * Draws one card in a grid. The column comes from index % columns and the row from index /
     * columns plus one, both stepped by cellWidth. For example, index 5, columns 3 and cellWidth
     * 60 give cellX 120, top 120 and centre 150.
     */
    public final void drawCard(Graphics c, int index, int columns, int cellWidth, int cardWidth, int cardHeight, int kind, int amount, String label, int leftIcon, int rightIcon) {
        int cellX = (index % columns) * cellWidth;
        int top = (index / columns + 1) * cellWidth;
        int centerX = cellX + (cellWidth / 2);
        // The clip is set to the card and is still set when the method returns.
        c.setClip(centerX - (cardWidth / 2), top, cardWidth, cardHeight);
        // The card height less two margins is split into four rows; height 100 with margin 5 gives
        // rowStep 22.
        int rowStep = (cardHeight - (Scale.margin << 1)) / 4;
        drawPanelIndexed(c, centerX - (cardWidth / 2), top, cardWidth, cardHeight, 0);
        // offset lies 8 pixels under the top margin. The picture, amount and label centres follow
        // at one half, one and a half, and two and a half rows below it.
        int offset = top + (Scale.margin + 8);
        // kind 1 draws the event entry at this index, and any other kind draws the sprite at this
        // index. index must therefore be valid in whichever list applies.
        if (kind == 1) {
            ((SpriteEntry) ResourceLoader.events.elementAt(index)).draw(c, centerX, offset + (rowStep / 2));
        } else {
            ResourceLoader.sprites[index].draw(c, 7, centerX, offset + (rowStep / 2), 3);
        }
        Display2.boldFont.drawString(c, String.valueOf(amount), centerX, ((offset + (rowStep / 2)) + rowStep) - 2, 2);
        Display2.smallFont.drawString(c, label, centerX, offset + (rowStep / 2) + (rowStep << 1), 2);
        // The icons flank the amount, centred 17 pixels left and 18 pixels right of the card
        // centre, each using frame icon / 3; icon 7 shows frame 2.
        int iconY = offset + (rowStep / 2) + rowStep + (Scale.smallFontHeight / 2);
        iconSprite.drawFrame(leftIcon / 3, (centerX - 17), iconY + 1, 2, 3, c);
        iconSprite.drawFrame(rightIcon / 3, ((centerX - 17) + 35), iconY, 0, 3, c);
    }

    /**
     * Draws a scrolled grid of item icons centred on the screen, with the page label below it and
     * a panel behind the selected cell unless hideCursor is set.
     */
    public final void drawGrid(Graphics c, int cellSize, int columns, int rows, boolean hideCursor, int selected, int[] items) {
        Display2.largeFont.drawString(c, new StringBuffer(String.valueOf(StringTable2.pageLabel)).append(selected).toString(), Display2.centerX, (Display2.centerY + ((cellSize * rows) / 2)) - 20, 2);
        // The origin moves to the grid's top-left and then up by scrollY. Both translations are
        // still in effect after the method returns.
        c.translate((Display2.centerX - (((cellSize * columns) + 10) / 2)) + 4, (Display2.centerY - ((cellSize * rows) / 2)) + 4);
        c.setClip(0, 3, (cellSize * columns) + 2, (cellSize * rows) - 32);
        c.translate(1, -ScrollController.scrollY);
        if (!hideCursor) {
            Display2.painter.drawPanel(c, (selected % columns) * cellSize, (selected / columns) * cellSize, cellSize, cellSize);
        }
        // Only rows that can be visible are drawn: eight rows from the first scrolled row. For
        // example, scrollY 100, cellSize 40 and columns 4 give start 8 and end 40, cut to
        // items.length.
        int start = ScrollController.scrollY / cellSize * columns;
        int end = (start + (((cellSize * 7) / cellSize) * columns)) + columns;
        if (end > items.length) {
            end = items.length;
        }
        int index = start;
        while (index < end) {
            // Each icon is centred in its cell with anchor 3, and the frame drawn is the item's
            // value.
            ItemMenu.sheet.drawFrame(items[index], ((index % columns) * cellSize) + (cellSize / 2), ((index / columns) * cellSize) + (cellSize / 2), 0, 3, c);
            index++;
        }
    }

    /**
     * Covers the screen with 50x71 tiles. One extra column and row let partial tiles reach the
     * edges; a screen 240 wide needs 5 columns.
     */
    public final void drawTiledBackground(Graphics c) {
        for (int col = 0; col < (Display2.screenWidth / 50) + 1; col++) {
            for (int row = 0; row < (Display2.screenHeight / 71) + 1; row++) {
                c.drawImage(bgImage, col * 50, row * 71, 0);
            }
        }
    }

    public final void drawLogo(Graphics c, int x, int y) {
        c.drawImage(IntroScreen.image, x, y, 3);
    }

    /**
     * Resets the clip and repaints the tiled background. It then draws the title at the top, a
     * header band from y 25, and the two labels inside that band at y 28.
     */
    public final void drawHeaderBar(Graphics c, String title, String leftLabel, String rightLabel) {
        c.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
        Display2.painter.drawTiledBackground(c);
        Display2.titleFont.drawString(c, title, Display2.centerX, 2, 2);
        c.setColor(6192786);
        c.fillRect(0, 25, Display2.screenWidth, Screen.headerHeight);
        Display2.textFont.drawString(c, leftLabel, 10, 28, 0);
        Display2.textFont.drawString(c, rightLabel, Display2.screenWidth - 10, 28, 1);
    }

    /**
     * Loads the 60x46 sheet for a page. Pages 0 and 1 each have their own image, and any other
     * page uses a third. A failure is printed and the previous sheet is kept.
     */
    public final void loadPageImage(char keyChar, int page, int keyInt, short keyShort) {
        long packed = ((long) keyChar << 48) | ((long) keyInt << 32 >>> 16) | ((long) keyShort << 48 >>> 48);
        try {
            if (page == 0) {
                Config.pageSheet = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((958252770 + (char) -14474), (958383840 - (char) -11702), (int) packed)).toString()), 60, 46);
            } else if (page == 1) {
                Config.pageSheet = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((958252770 + (char) -14472), (958383840 - (char) -6504), (int) packed)).toString()), 60, 46);
            } else {
                Config.pageSheet = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((958252770 + (char) -14470), (958383840 - (char) -728), (int) packed)).toString()), 60, 46);
            }
        } catch (IOException e) {
            IOException cause = e;
            e.printStackTrace();
        }
    }

    /**
     * Resets the palette to six zeros and loads the dialog graphics: the tile corners, the
     * background tile, the eight frame parts and the small corner sheet.
     */
    public final void loadDialogImages(int keyInt, short keyShort, char keyChar) {
        Throwable failure;
        // Here the int takes the top 32 bits, the short bits 16 to 31 and the char the low 16
        // bits, a different order from the other loaders.
        long packed = ((long) keyInt << 32) | ((long) keyShort << 48 >>> 32) | ((long) keyChar << 48 >>> 48);
        int index;
        try {
            Colors.palette = new int[6];
            tileSet = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-837144090 - -1395), (837144090 - 3146), (int) packed)).toString()), 8, 8);
            bgImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-837144090 - -1386), (-837144090 - -8544), (int) packed)).toString());
            frameParts = new Image[8];
            index = 0;
        } catch (IOException e) {
            failure = e;
            failure.printStackTrace();
            return;
        }
        while (true) {
            l2:
            {
                try {
                    if (index < 8) {
                        // Frame parts are named prefix + index + suffix for 0 to 7. A failure
                        // stops the loop and prints the error once, and later parts stay null.
                        frameParts[index] = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-837144090 - -1396), (-837144090 - -11422), (int) packed)).append(index).append(decodeString((-837144090 - -1370), (837144090 + 7156), (int) packed)).toString());
                        break l2;
                    }
                    smallIcon = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-837144090 - -1413), (-837144090 - 9138), (int) packed)).toString()), 10, 10);
                } catch (IOException e) {
                    failure = e;
                    break;
                }
                // A non-negative keyChar ends the method once smallIcon is loaded.
                if (keyChar >= 0) {
                    return;
                }
            }
            index++;
        }
        failure.printStackTrace();
    }

    /**
     * Drops the dialog graphics and several screen instances, and reloads tileSet from the
     * resource file. The palette becomes empty, so any draw that reads Colors.palette needs
     * loadDialogImages to run again first.
     */
    public final void releaseImages(short keyShort, char keyChar, int keyInt) {
        long packed = ((long) keyShort << 48) | ((long) keyChar << 48 >>> 16) | ((long) keyInt << 32 >>> 32);
        long xored = packed ^ 0x2056d31c1e2fL;
        int hi = (int) (xored >>> 32);
        int lo = (int) (xored << 32 >>> 32);
        Colors.palette = new int[0];
        // Open and dispose bracket the single tileSet load, the same pairing the constructor uses.
        ResourceFile.open(StringTable2.valueSix);
        tileSet = SpriteSheet.load(hi, decodeString((-1377807840 - -(char) -27680), (-1377807840 - -(char) -24722), (int) packed), 8, 8, lo);
        ResourceFile.disposeInstance();
        bgImage = null;
        smallIcon = null;
        GridMenuScreen.instance = null;
        HandScreen.instance2 = null;
        BoardScreen.instance3 = null;
        IntroScreen.instance = null;
        GameScreen2.instance = null;
        Intro.image = null;
    }

    /**
     * Loads the 45x44 row-icon sheet for drawList and the banner image. A failure is printed, and
     * images after the failing one stay unchanged.
     */
    public final void loadBigImages(short keyShort, int keyInt, int keyLow) {
        long packed = ((long) keyShort << 48) | ((long) keyInt << 32 >>> 16) | ((long) keyLow << 48 >>> 48);
        try {
            bigSprite = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-878955420 - -(char) -16884), (878955420 - 21630), (int) packed)).toString()), 45, 44);
            new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-878955420 - -(char) -16893), (-878955420 - -24346), (int) packed)).toString()), 11, 4);
            Config.bannerImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault())).append(decodeString((-878955420 - -(char) -16883), (878955420 - (char) -24614), (int) packed)).toString());
        } catch (IOException e) {
            IOException cause = e;
            e.printStackTrace();
        }
    }

    public final void releaseOverlay() {
        // Sets these shared references to null so this class no longer keeps the overlay image or
        // those screen instances reachable.
        ItemMenu.instance = null;
        Config.overlayImage = null;
        GameScreen2.instance = null;
        BoardScreen2.instance4 = null;
        GridMenu.instance5 = null;
    }

    /**
     * Draws the turn box, two arrows, the player picture and its level and wins lines, all centred
     * on the width of the Colors panel.
     */
    public final void drawScoreBox(Graphics c, int expanded, int turn, int leftWidth, byte keyByte, long key, int rightWidth) {
        // keyByte fills the top 8 bits and key the low 56 bits. The XORed value is split into hi,
        // mid and low for the player's paint call.
        long packed = ((long) keyByte << 56) | (key << 8 >>> 8);
        long xored = packed ^ 0x775d34f26d5bL;
        int hi = (int) (xored >>> 32);
        int mid = (int) (xored << 32 >>> 48);
        int low = (int) (xored << 48 >>> 48);
        c.setColor(12442838);
        // expanded > 0 makes the box 50 pixels high instead of 30, and moves it and the arrows 40
        // pixels down.
        int shift = 0;
        int boxHeight = 30;
        if (expanded > 0) {
            boxHeight = 50;
            shift = 40;
        }
        c.fillRect(4, ((Colors.top + 20) + (Scale.fontHeight / 2)) + shift - (boxHeight / 2), Colors.getInstance().width - 8, boxHeight);
        // turn 1 shows turn label 0; any other turn shows label 1.
        Display2.smallFont.drawString(c, turn == 1 ? StringTable2.turnLabels[0] : StringTable2.turnLabels[1], Colors.getInstance().width / 2, Colors.top + 20, 2);
        // The arrows sit 35 pixels plus half the given width on either side of centre; the right
        // arrow passes 7 where the left passes 4.
        Colors.arrowSheet.drawFrame(0, (Colors.getInstance().width / 2) - 35 - (leftWidth / 2), (Colors.top + 20) + (Scale.fontHeight / 2) + shift, 4, 3, c);
        Colors.arrowSheet.drawFrame(0, (Colors.getInstance().width / 2) + 35 + (rightWidth / 2), (Colors.top + 20) + (Scale.fontHeight / 2) + shift, 7, 3, c);
        GameMidlet.player.paint(c, (Colors.getInstance().width / 2) + 1, Colors.top + 87, hi, (char) mid, (short) low, false);
        // The level and wins lines go at 100 and 115 below the panel top, under the player picture
        // drawn at 87.
        Display2.smallFont.drawString(c, new StringBuffer(String.valueOf(StringTable2.levelLabel)).append(GameMidlet.player.level).toString(), Colors.getInstance().width / 2, Colors.top + 100, 2);
        Display2.smallFont.drawString(c, new StringBuffer(String.valueOf(StringTable2.winsLabel)).append(GameMidlet.player.getCoins()).toString(), Colors.getInstance().width / 2, Colors.top + 115, 2);
    }

    /**
     * Turns taps and keys into BattleMenu changes. A tap that hits a target clears pointerPressed,
     * so later handlers ignore it.
     */
    public final void handleInput() {
        if (Display2.pointerPressed) {
            // Tap areas are 40 pixels wide around the panel centre. The top one selects 0 and the
            // one around the player picture selects 1. Two boxes 40 pixels to either side, at the
            // current selection's row (50 pixels per selection), step it left or right.
            if (Display2.wasTappedInside((Colors.getInstance().offsetX + (Colors.getInstance().width / 2)) - 20, Colors.getInstance().offsetY + Colors.top + (Scale.fontHeight / 2), 40, 40)) {
                BattleMenu.getInstance().setSelection(0);
                Display2.pointerPressed = false;
            } else if (Display2.wasTappedInside((Colors.getInstance().offsetX + (Colors.getInstance().width / 2)) - 20, Colors.getInstance().offsetY + Colors.top + 95 - (GameMidlet.player.size / 2) - 20, 40, 45)) {
                BattleMenu.getInstance().setSelection(1);
                Display2.pointerPressed = false;
            } else if (Display2.wasTappedInside(((Colors.getInstance().offsetX + (Colors.getInstance().width / 2)) - 20) - 40, ((Colors.getInstance().offsetY + Colors.top) + (Scale.fontHeight / 2)) + (50 * BattleMenu.getInstance().selection), 40, 40)) {
                // Left steps set delay to 6 and right steps set counter to 6, both by taps and by
                // keys.
                BattleMenu.getInstance().moveSelection(-1);
                BattleMenu.getInstance().delay = 6;
                Display2.pointerPressed = false;
            } else if (Display2.wasTappedInside(((Colors.getInstance().offsetX + (Colors.getInstance().width / 2)) - 20) + 40, ((Colors.getInstance().offsetY + Colors.top) + (Scale.fontHeight / 2)) + (50 * BattleMenu.getInstance().selection), 40, 40)) {
                BattleMenu.getInstance().moveSelection(1);
                BattleMenu.getInstance().counter = 6;
                Display2.pointerPressed = false;
            }
        }
        // Keys 2 and 8 move the selection by one and keys 4 and 6 step it like the side taps. Only
        // the first pressed key in this order acts.
        if (Display2.isKeyPressed(2)) {
            BattleMenu.getInstance().setSelection(BattleMenu.getInstance().selection - 1);
        } else if (Display2.isKeyPressed(4)) {
            BattleMenu.getInstance().moveSelection(-1);
            BattleMenu.getInstance().delay = 6;
        } else if (Display2.isKeyPressed(6)) {
            BattleMenu.getInstance().moveSelection(1);
            BattleMenu.getInstance().counter = 6;
        } else if (Display2.isKeyPressed(8)) {
            BattleMenu.getInstance().setSelection(BattleMenu.getInstance().selection + 1);
        }
    }

    /**
     * Draws the three captions on one line, centred vertically in the bottom bar: the left one at
     * x 4, the middle one at centerX, and the right one ending 4 pixels from the edge.
     */
    public final void drawNameTagsBottom(Graphics c, Widget2 left, Widget2 middle, Widget2 right) {
        int y = (Display2.screenHeight - (Display2.softKeyHeight / 2)) - (Scale.boldFontHeight / 2);
        if (!(left == null || left.text == "")) {
            Display2.boldFont.drawString(c, left.text, 4, y, 0);
        }
        if (!(middle == null || middle.text == "")) {
            Display2.boldFont.drawString(c, middle.text, Display2.centerX, y, 2);
        }
        if (right != null && right.text != "") {
            Display2.boldFont.drawString(c, right.text, Display2.screenWidth - 4, y, 1);
        }
    }

    /**
     * Builds a stretchable frame from the eight frameParts, assuming they all share part 0's size,
     * then fills the interior inset 10 pixels with fillColor.
     */
    public final void drawFrame(Graphics c, int x, int y, int width, int height) {
        int partWidth = frameParts[0].getWidth();
        int partHeight = frameParts[0].getHeight();
        c.drawImage(frameParts[0], x, y, 0);
        // Edge tiles run from column 1 to width / partWidth - 2, and one more tile against the
        // right corner covers any leftover. For example, width 100 and part 16 place tiles at 16
        // to 64, the extra at 68 and the corner at 84.
        for (int col = 1; col < (width / partWidth) - 1; col++) {
            c.drawImage(frameParts[1], x + (partWidth * col), y, 0);
        }
        c.drawImage(frameParts[1], (x + width) - (partWidth << 1), y, 0);
        c.drawImage(frameParts[2], (x + width) - partWidth, y, 0);
        // Side pieces are stacked when the frame is more than two parts tall, plus one extra pair
        // ending just above the bottom corners.
        if (height / partHeight > 2) {
            for (int row = 1; row < height / partHeight; row++) {
                c.drawImage(frameParts[3], x, y + (partHeight * row), 0);
                c.drawImage(frameParts[4], (x + width) - partWidth, y + (partHeight * row), 0);
            }
            c.drawImage(frameParts[3], x, (y + height) - (partHeight << 1), 0);
            c.drawImage(frameParts[4], (x + width) - partWidth, (y + height) - (partHeight << 1), 0);
        }
        // A frame between 2 * partHeight - 20 and 3 * partHeight high also gets one side pair
        // centred vertically, which fills the gap a short frame leaves.
        if (height > (partHeight << 1) - 20 && height <= partHeight * 3) {
            c.drawImage(frameParts[3], x, (y + (height / 2)) - (partHeight / 2), 0);
            c.drawImage(frameParts[4], (x + width) - partWidth, (y + (height / 2)) - (partHeight / 2), 0);
        }
        c.drawImage(frameParts[5], x, (y + height) - partHeight, 0);
        for (int col = 1; col < (width / partWidth) - 1; col++) {
            c.drawImage(frameParts[6], x + (partWidth * col), (y + height) - partHeight, 0);
        }
        c.drawImage(frameParts[6], (x + width) - (partWidth << 1), (y + height) - partHeight, 0);
        c.drawImage(frameParts[7], (x + width) - partWidth, (y + height) - partHeight, 0);
        // The interior fill comes last and paints over the inner part of the tiles.
        c.setColor(fillColor);
        c.fillRect(x + 10, y + 10, width - 20, height - 20);
    }

    /**
     * Fills a band from top + 1 to bottom in lineColor, one row taller when Scale.factor is not 1.
     * drawList passes equal top and bottom values, giving a separator 1 or 2 pixels high.
     */
    public final void drawFrameBorder(Graphics c, int top, int width, int bottom) {
        if (Scale.factor == 1) {
            c.setColor(lineColor);
            c.fillRect(0, top + 1, width, (bottom - top) + 1);
            return;
        }
        c.setColor(lineColor);
        c.fillRect(0, top + 1, width, (bottom - top) + 2);
    }

    /**
     * Highlight for the selected list row, starting 2 pixels in from the left.
     */
    public final void fillTopBar(Graphics c, int top, int width, int height) {
        c.setColor(shadowColor);
        c.fillRect(2, top, width, height);
    }

    /**
     * Fills the soft-key bar in lineColor below a one-pixel line in highlightColor along its top
     * edge.
     */
    public final void drawBottomBar(Graphics c) {
        c.setColor(lineColor);
        c.fillRect(0, (Display2.screenHeight - Display2.softKeyHeight) + 1, Display2.screenWidth, Display2.softKeyHeight);
        c.setColor(highlightColor);
        c.fillRect(0, Display2.screenHeight - Display2.softKeyHeight, Display2.screenWidth, 1);
    }

    /**
     * Runs a press, drag and release cycle over the three soft keys. A key's widget is dispatched
     * only when the pointer is both pressed and released on that same key.
     */
    public final void handleTouchTargets(Widget2 left, Widget2 middle, Widget2 right) {
        // The dispatch key is fixed by these two constants and split into a short, an int and a
        // char.
        long key = 0x258e4b6a0580L ^ 0x52c262abb19cL;
        int keyShort = (int) (key >>> 48);
        int keyInt = (int) (key << 16 >>> 32);
        int keyChar = (int) (key << 48 >>> 48);
        // A press on a key sets that key's flag and consumes the press.
        if (Display2.pointerPressed) {
            switch (hitTestButtons(left, middle, right)) {
                case 1:
                    selectedA = 1;
                    Display2.pointerPressed = false;
                    break;
                case 2:
                    selectedB = 1;
                    Display2.pointerPressed = false;
                    break;
                case 3:
                    selectedC = 1;
                    Display2.pointerPressed = false;
                    break;
                default:
                    break;
            }
        }
        // Dragging clears the flags of every key not under the pointer, and all flags when it is
        // over none. A key is never set by dragging onto it, so a press on left followed by a drag
        // to middle leaves no flag set.
        if (Display2.pointerDragged) {
            switch (hitTestButtons(left, middle, right)) {
                case 1:
                    selectedC = 0;
                    selectedB = 0;
                    break;
                case 2:
                    selectedC = 0;
                    selectedA = 0;
                    break;
                case 3:
                    selectedA = 0;
                    selectedB = 0;
                    break;
                default:
                    selectedC = 0;
                    selectedA = 0;
                    selectedB = 0;
                    break;
            }
        }
        // A release fires only a key whose flag is still 1. It then clears that flag and consumes
        // the release.
        if (Display2.pointerReleased) {
            switch (hitTestButtons(left, middle, right)) {
                case 1:
                    if (selectedA == 1) {
                        left.dispatch((short) keyShort, keyInt, (char) keyChar);
                        Display2.pointerReleased = false;
                        selectedA = 0;
                        return;
                    }
                    break;
                case 2:
                    if (selectedB == 1) {
                        selectedB = 0;
                        middle.dispatch((short) keyShort, keyInt, (char) keyChar);
                        Display2.pointerReleased = false;
                        return;
                    }
                    break;
                case 3:
                    if (selectedC == 1) {
                        selectedC = 0;
                        right.dispatch((short) keyShort, keyInt, (char) keyChar);
                        Display2.pointerReleased = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 1, 2 or 3 for the left, middle or right key under the pointer, or 0; keys with empty
     * text are ignored. The zones are 95 pixels wide and the first match wins. On a 240-wide
     * screen, middle spans 69 to 163 and right 145 to 239, so their overlap goes to middle.
     */
    private static int hitTestButtons(Widget2 left, Widget2 middle, Widget2 right) {
        if (left != null && !left.text.equals("") && Display2.isPointerIn(0, Display2.screenHeight - Display2.softKeyHeight, 95, Display2.softKeyHeight)) {
            return 1;
        }
        if (middle != null && !middle.text.equals("") && Display2.isPointerIn((Display2.screenWidth / 2) - 43 - 8, Display2.screenHeight - Display2.softKeyHeight, 95, Display2.softKeyHeight)) {
            return 2;
        }
        if (right == null || right.text.equals("") || !Display2.isPointerIn((Display2.screenWidth - 87) - 8, Display2.screenHeight - Display2.softKeyHeight, 95, Display2.softKeyHeight)) {
            return 0;
        }
        return 3;
    }

    /**
     * Draws the visible rows of a scrolled list of ByteRecord entries. A record whose first field
     * is -1 is a section heading; every other record is a room row.
     */
    public final void drawList(Graphics c, Vector vector, int rowHeight, int selectedRow) {
        ByteRecord entry;
        Display2.resetClip(c);
        // The origin moves to the list area and then up by scrollY. Both translations are still in
        // effect after the method returns.
        c.translate(0, Display2.listArea.top);
        c.translate(0, -ScrollController.scrollY);
        int textOffset = (rowHeight - Scale.boldFontHeight) / 2;
        // Drawn rows start two rows above the first visible one and run three rows past a
        // screenful. For example, scrollY 150, rowHeight 30 and screen height 320 draw rows 3 to
        // 14.
        int first = (ScrollController.scrollY / rowHeight) - 2;
        if (first < 0) {
            first = 0;
        }
        int last = (first + ((Display2.screenHeight - 40) / rowHeight)) + 3;
        if (last > vector.size()) {
            last = vector.size();
        }
        // Rows start 4 pixels down, so rowY matches each row's index even when earlier rows are
        // skipped.
        int rowY = 4 + first * rowHeight;
        int index = first;
        while (index < last) {
            entry = (ByteRecord) vector.elementAt(index);
            // Headings are never highlighted, even when they hold the selected index.
            if (index == selectedRow && entry.first != -1) {
                Display2.painter.fillTopBar(c, rowY, Display2.screenWidth - 4, rowHeight);
            }
            if (entry.first == -1) {
                Display2.boldFont.drawString(c, StringTable2.sectionTitles[entry.third], 15, rowY + 8 + (Display2.scale == 0 ? -4 : 0), 0);
                Display2.painter.drawFrameBorder(c, rowY + 25, Display2.screenWidth, rowY + 25);
            } else {
                // Room rows get the big icon centred at x 22 and the room label with the number
                // from first at x 50.
                bigSprite.drawFrame(0, 22, (rowY + (rowHeight / 2)) + 1, 0, 3, c);
                Display2.textFont.drawString(c, new StringBuffer(String.valueOf(StringTable2.roomLabel)).append(entry.first).toString(), 50, rowY + textOffset, 0);
                // An icon at the right is drawn only when second is 0, 1 or 2.
                if (entry.second >= 0 && entry.second <= 2) {
                    ItemMenu.sheet.drawFrame(entry.second, Display2.screenWidth - 20, rowY + (rowHeight / 2), 0, 3, c);
                }
            }
            rowY += rowHeight;
            index++;
        }
    }

    /**
     * Draws a box with 10x10 corner frames, filled in one colour and outlined by white one-pixel
     * edges between the corners.
     */
    public final void drawFrameBorder2(Graphics c, int x, int y, int width, int height) {
        smallIcon.drawFrame(0, x, y, 0, c);
        smallIcon.drawFrame(1, (x + width) - 10, y, 0, c);
        smallIcon.drawFrame(2, x, (y + height) - 10, 0, c);
        smallIcon.drawFrame(3, (x + width) - 10, (y + height) - 10, 0, c);
        c.setColor(29555);
        c.fillRect(x + 10, y + 1, width - 20, height - 2);
        c.fillRect(x + 1, y + 10, 9, height - 20);
        c.fillRect((x + width) - 10, y + 10, 9, height - 20);
        c.setColor(16777215);
        c.fillRect(x + 10, y, width - 20, 1);
        c.fillRect(x + 10, (y + height) - 1, width - 20, 1);
        c.fillRect(x, y + 10, 1, height - 20);
        c.fillRect((x + width) - 1, y + 10, 1, height - 20);
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decodeString(int seedA, int seedB, int seedC) {
        // The slot is seedA XOR seedC XOR a constant, kept to 16 bits. The result must be below
        // 38, or the table lookup throws.
        int idx = ((seedA ^ seedC) ^ 0xfffffc1e) & 0xffff;
        // A null or zero-length slot gives an empty string and leaves the cache untouched.
        if (encodedStrings[idx] == null || encodedStrings[idx].length() == 0) return "";
        if (decodedCache[idx] == null) {
            char[] cs = encodedStrings[idx].toCharArray();
            int shift;
            // The low byte of the first character picks a base value from a table of 256 entries.
            switch (cs[0] & 0xff) {
                case 0:
                    shift = 86;
                    break;
                case 1:
                    shift = 220;
                    break;
                case 2:
                    shift = 146;
                    break;
                case 3:
                    shift = 108;
                    break;
                case 4:
                    shift = 111;
                    break;
                case 5:
                    shift = 120;
                    break;
                case 6:
                    shift = 93;
                    break;
                case 7:
                    shift = 48;
                    break;
                case 8:
                    shift = 27;
                    break;
                case 9:
                    shift = 142;
                    break;
                case 10:
                    shift = 250;
                    break;
                case 11:
                    shift = 218;
                    break;
                case 12:
                    shift = 19;
                    break;
                case 13:
                    shift = 12;
                    break;
                case 14:
                    shift = 91;
                    break;
                case 15:
                    shift = 46;
                    break;
                case 16:
                    shift = 106;
                    break;
                case 17:
                    shift = 141;
                    break;
                case 18:
                    shift = 217;
                    break;
                case 19:
                    shift = 11;
                    break;
                case 20:
                    shift = 61;
                    break;
                case 21:
                    shift = 153;
                    break;
                case 22:
                    shift = 203;
                    break;
                case 23:
                    shift = 10;
                    break;
                case 24:
                    shift = 249;
                    break;
                case 25:
                    shift = 230;
                    break;
                case 26:
                    shift = 44;
                    break;
                case 27:
                    shift = 114;
                    break;
                case 28:
                    shift = 235;
                    break;
                case 29:
                    shift = 3;
                    break;
                case 30:
                    shift = 225;
                    break;
                case 31:
                    shift = 79;
                    break;
                case 32:
                    shift = 57;
                    break;
                case 33:
                    shift = 252;
                    break;
                case 34:
                    shift = 35;
                    break;
                case 35:
                    shift = 152;
                    break;
                case 36:
                    shift = 177;
                    break;
                case 37:
                    shift = 161;
                    break;
                case 38:
                    shift = 162;
                    break;
                case 39:
                    shift = 96;
                    break;
                case 40:
                    shift = 126;
                    break;
                case 41:
                    shift = 40;
                    break;
                case 42:
                    shift = 223;
                    break;
                case 43:
                    shift = 229;
                    break;
                case 44:
                    shift = 147;
                    break;
                case 45:
                    shift = 123;
                    break;
                case 46:
                    shift = 80;
                    break;
                case 47:
                    shift = 14;
                    break;
                case 48:
                    shift = 105;
                    break;
                case 49:
                    shift = 50;
                    break;
                case 50:
                    shift = 99;
                    break;
                case 51:
                    shift = 197;
                    break;
                case 52:
                    shift = 231;
                    break;
                case 53:
                    shift = 227;
                    break;
                case 54:
                    shift = 219;
                    break;
                case 55:
                    shift = 109;
                    break;
                case 56:
                    shift = 149;
                    break;
                case 57:
                    shift = 175;
                    break;
                case 58:
                    shift = 172;
                    break;
                case 59:
                    shift = 179;
                    break;
                case 60:
                    shift = 154;
                    break;
                case 61:
                    shift = 241;
                    break;
                case 62:
                    shift = 207;
                    break;
                case 63:
                    shift = 87;
                    break;
                case 64:
                    shift = 116;
                    break;
                case 65:
                    shift = 41;
                    break;
                case 66:
                    shift = 194;
                    break;
                case 67:
                    shift = 187;
                    break;
                case 68:
                    shift = 201;
                    break;
                case 69:
                    shift = 51;
                    break;
                case 70:
                    shift = 88;
                    break;
                case 71:
                    shift = 200;
                    break;
                case 72:
                    shift = 110;
                    break;
                case 73:
                    shift = 166;
                    break;
                case 74:
                    shift = 64;
                    break;
                case 75:
                    shift = 118;
                    break;
                case 76:
                    shift = 251;
                    break;
                case 77:
                    shift = 151;
                    break;
                case 78:
                    shift = 24;
                    break;
                case 79:
                    shift = 209;
                    break;
                case 80:
                    shift = 89;
                    break;
                case 81:
                    shift = 98;
                    break;
                case 82:
                    shift = 222;
                    break;
                case 83:
                    shift = 15;
                    break;
                case 84:
                    shift = 28;
                    break;
                case 85:
                    shift = 183;
                    break;
                case 86:
                    shift = 77;
                    break;
                case 87:
                    shift = 236;
                    break;
                case 88:
                    shift = 180;
                    break;
                case 89:
                    shift = 17;
                    break;
                case 90:
                    shift = 59;
                    break;
                case 91:
                    shift = 117;
                    break;
                case 92:
                    shift = 133;
                    break;
                case 93:
                    shift = 103;
                    break;
                case 94:
                    shift = 20;
                    break;
                case 95:
                    shift = 83;
                    break;
                case 96:
                    shift = 184;
                    break;
                case 97:
                    shift = 26;
                    break;
                case 98:
                    shift = 69;
                    break;
                case 99:
                    shift = 121;
                    break;
                case 100:
                    shift = 224;
                    break;
                case 101:
                    shift = 54;
                    break;
                case 102:
                    shift = 119;
                    break;
                case 103:
                    shift = 102;
                    break;
                case 104:
                    shift = 72;
                    break;
                case 105:
                    shift = 62;
                    break;
                case 106:
                    shift = 18;
                    break;
                case 107:
                    shift = 68;
                    break;
                case 108:
                    shift = 155;
                    break;
                case 109:
                    shift = 158;
                    break;
                case 110:
                    shift = 43;
                    break;
                case 111:
                    shift = 143;
                    break;
                case 112:
                    shift = 66;
                    break;
                case 113:
                    shift = 165;
                    break;
                case 114:
                    shift = 204;
                    break;
                case 115:
                    shift = 181;
                    break;
                case 116:
                    shift = 255;
                    break;
                case 117:
                    shift = 221;
                    break;
                case 118:
                    shift = 189;
                    break;
                case 119:
                    shift = 58;
                    break;
                case 120:
                    shift = 156;
                    break;
                case 121:
                    shift = 148;
                    break;
                case 122:
                    shift = 195;
                    break;
                case 123:
                    shift = 131;
                    break;
                case 124:
                    shift = 186;
                    break;
                case 125:
                    shift = 134;
                    break;
                case 126:
                    shift = 246;
                    break;
                case 127:
                    shift = 67;
                    break;
                case 128:
                    shift = 21;
                    break;
                case 129:
                    shift = 94;
                    break;
                case 130:
                    shift = 97;
                    break;
                case 131:
                    shift = 182;
                    break;
                case 132:
                    shift = 237;
                    break;
                case 133:
                    shift = 22;
                    break;
                case 134:
                    shift = 2;
                    break;
                case 135:
                    shift = 212;
                    break;
                case 136:
                    shift = 254;
                    break;
                case 137:
                    shift = 90;
                    break;
                case 138:
                    shift = 136;
                    break;
                case 139:
                    shift = 144;
                    break;
                case 140:
                    shift = 71;
                    break;
                case 141:
                    shift = 56;
                    break;
                case 142:
                    shift = 6;
                    break;
                case 143:
                    shift = 140;
                    break;
                case 144:
                    shift = 52;
                    break;
                case 145:
                    shift = 82;
                    break;
                case 146:
                    shift = 100;
                    break;
                case 147:
                    shift = 226;
                    break;
                case 148:
                    shift = 132;
                    break;
                case 149:
                    shift = 138;
                    break;
                case 150:
                    shift = 37;
                    break;
                case 151:
                    shift = 1;
                    break;
                case 152:
                    shift = 239;
                    break;
                case 153:
                    shift = 7;
                    break;
                case 154:
                    shift = 92;
                    break;
                case 155:
                    shift = 5;
                    break;
                case 156:
                    shift = 240;
                    break;
                case 157:
                    shift = 49;
                    break;
                case 158:
                    shift = 4;
                    break;
                case 159:
                    shift = 193;
                    break;
                case 160:
                    shift = 107;
                    break;
                case 161:
                    shift = 75;
                    break;
                case 162:
                    shift = 198;
                    break;
                case 163:
                    shift = 137;
                    break;
                case 164:
                    shift = 23;
                    break;
                case 165:
                    shift = 74;
                    break;
                case 166:
                    shift = 112;
                    break;
                case 167:
                    shift = 127;
                    break;
                case 168:
                    shift = 191;
                    break;
                case 169:
                    shift = 65;
                    break;
                case 170:
                    shift = 85;
                    break;
                case 171:
                    shift = 211;
                    break;
                case 172:
                    shift = 29;
                    break;
                case 173:
                    shift = 234;
                    break;
                case 174:
                    shift = 38;
                    break;
                case 175:
                    shift = 122;
                    break;
                case 176:
                    shift = 36;
                    break;
                case 177:
                    shift = 129;
                    break;
                case 178:
                    shift = 190;
                    break;
                case 179:
                    shift = 125;
                    break;
                case 180:
                    shift = 55;
                    break;
                case 181:
                    shift = 245;
                    break;
                case 182:
                    shift = 8;
                    break;
                case 183:
                    shift = 135;
                    break;
                case 184:
                    shift = 76;
                    break;
                case 185:
                    shift = 47;
                    break;
                case 186:
                    shift = 159;
                    break;
                case 187:
                    shift = 34;
                    break;
                case 188:
                    shift = 176;
                    break;
                case 189:
                    shift = 248;
                    break;
                case 190:
                    shift = 253;
                    break;
                case 191:
                    shift = 233;
                    break;
                case 192:
                    shift = 192;
                    break;
                case 193:
                    shift = 63;
                    break;
                case 194:
                    shift = 202;
                    break;
                case 195:
                    shift = 167;
                    break;
                case 196:
                    shift = 42;
                    break;
                case 197:
                    shift = 53;
                    break;
                case 198:
                    shift = 70;
                    break;
                case 199:
                    shift = 139;
                    break;
                case 200:
                    shift = 242;
                    break;
                case 201:
                    shift = 247;
                    break;
                case 202:
                    shift = 9;
                    break;
                case 203:
                    shift = 150;
                    break;
                case 204:
                    shift = 0;
                    break;
                case 205:
                    shift = 238;
                    break;
                case 206:
                    shift = 145;
                    break;
                case 207:
                    shift = 244;
                    break;
                case 208:
                    shift = 81;
                    break;
                case 209:
                    shift = 95;
                    break;
                case 210:
                    shift = 164;
                    break;
                case 211:
                    shift = 13;
                    break;
                case 212:
                    shift = 213;
                    break;
                case 213:
                    shift = 228;
                    break;
                case 214:
                    shift = 208;
                    break;
                case 215:
                    shift = 30;
                    break;
                case 216:
                    shift = 104;
                    break;
                case 217:
                    shift = 115;
                    break;
                case 218:
                    shift = 31;
                    break;
                case 219:
                    shift = 196;
                    break;
                case 220:
                    shift = 214;
                    break;
                case 221:
                    shift = 73;
                    break;
                case 222:
                    shift = 169;
                    break;
                case 223:
                    shift = 45;
                    break;
                case 224:
                    shift = 174;
                    break;
                case 225:
                    shift = 215;
                    break;
                case 226:
                    shift = 210;
                    break;
                case 227:
                    shift = 128;
                    break;
                case 228:
                    shift = 173;
                    break;
                case 229:
                    shift = 32;
                    break;
                case 230:
                    shift = 185;
                    break;
                case 231:
                    shift = 84;
                    break;
                case 232:
                    shift = 101;
                    break;
                case 233:
                    shift = 232;
                    break;
                case 234:
                    shift = 124;
                    break;
                case 235:
                    shift = 113;
                    break;
                case 236:
                    shift = 216;
                    break;
                case 237:
                    shift = 39;
                    break;
                case 238:
                    shift = 16;
                    break;
                case 239:
                    shift = 160;
                    break;
                case 240:
                    shift = 157;
                    break;
                case 241:
                    shift = 60;
                    break;
                case 242:
                    shift = 243;
                    break;
                case 243:
                    shift = 25;
                    break;
                case 244:
                    shift = 205;
                    break;
                case 245:
                    shift = 168;
                    break;
                case 246:
                    shift = 206;
                    break;
                case 247:
                    shift = 163;
                    break;
                case 248:
                    shift = 33;
                    break;
                case 249:
                    shift = 188;
                    break;
                case 250:
                    shift = 171;
                    break;
                case 251:
                    shift = 78;
                    break;
                case 252:
                    shift = 170;
                    break;
                case 253:
                    shift = 130;
                    break;
                case 254:
                    shift = 199;
                    break;
                default:
                    shift = 178;
                    break;
            }
            int base = shift;
            int mixed;
            // Two starting keys come from seedB XOR seedC: the low byte for even positions and the
            // next byte for odd ones. Each has the base subtracted and is wrapped into 0..255; for
            // example, a low byte of 16 and a base of 100 give 16 - 100 + 256 = 172.
            int evenKey = ((mixed = seedB ^ seedC) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are XORed with separate running keys. After each character,
            // that key is rotated right by 3 within 8 bits and XORed with the decoded character,
            // so each output depends on every earlier character of the same parity. A key of 1,
            // for instance, rotates to 32.
            for (int pos = 0; pos < cs.length; pos++) {
                int parity = pos % 2;
                int slot = pos;
                char ch = cs[slot];
                if (parity == 0) {
                    cs[slot] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ((int) cs[pos])) & 0xff;
                } else {
                    cs[slot] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ((int) cs[pos])) & 0xff;
                }
            }
            // The result is cached by slot alone, so later calls for the same slot return it
            // whatever seedB they pass.
            decodedCache[idx] = new String(cs);
        }
        return decodedCache[idx];
    }

    /**
     * Releases every static image, table and colour. Afterwards decodeString and the draw methods
     * need cinitclone and the loaders to run again, because they read these fields without null
     * checks.
     */
    public static void clears() {
        tileSet = null;
        frameImage = null;
        panelImage = null;
        borderImage = null;
        bgImage = null;
        unitImages = null;
        healthBars = null;
        cursorSprite = null;
        iconSprite = null;
        frameParts = null;
        bigSprite = null;
        smallIcon = null;
        unitOffsets = null;
        animTick = 0;
        shadowColor = 0;
        lineColor = 0;
        fillColor = 0;
        highlightColor = 0;
        encodedStrings = null;
        decodedCache = null;
    }
}
