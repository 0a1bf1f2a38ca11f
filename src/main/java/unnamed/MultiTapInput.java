/*
 * Edits one line of text from keypad input. Digit keys cycle through character groups in place
 * (multi-tap), letter keys type straight in, a symbol key cycles punctuation where it stands, and
 * arrow keys move a cursor. handleKey takes each press and hands it to cycleKey, appendChar,
 * cycleSymbol, deleteChar or a cursor move. handleKeyHold runs the timed side: each call counts
 * down multiPending, ends an idle symbol cycle, handles touch focus and moves the cursor for held
 * arrows. The key tables and case state are static and shared by every instance; text, cursor and
 * scroll belong to each instance. After each edit, updateMasked and updateScroll bring displayText
 * and scrollX in line with text and cursor, and paint passes them to the shared field renderer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class MultiTapInput {
    /**
     * Upper bound on text length; appendChar and the new-key branch of cycleKey drop input once
     * text reaches it, while replacing a tapped character or cycling a symbol does not grow the
     * text.
     */
    int maxLength = 500;
    private Item2 model;
    public boolean enabled = true;
    /**
     * Whether the field has focus; setActive, the touch path in handleKeyHold and the constructor
     * write it, and paint passes it to the renderer.
     */
    boolean active;
    /**
     * Set while a touch on the field has been passed on to the canvas, so that the matching
     * release is passed on once and then clears it.
     */
    private boolean keyHeld = false;
    public String hint = "";
    /**
     * When true, keys go through appendChar instead of multi-tap cycling; handleKey sets it on any
     * key code from 0x41 to 0x7A, and applyAlphaMode sets it directly.
     */
    public static boolean letterTyped;
    public static int counter;
    /**
     * Case state shared by all fields, cycling 0 to 3: cycleKey uses 0 for lower case, 1 and 2 for
     * upper case, and 3 for the last character of the key's group.
     */
    public static int caseMode;
    /**
     * Horizontal pixel offset of the text inside the field. updateScroll keeps it at zero or
     * below, so text only ever shifts left.
     */
    public int scrollX = 0;
    public int tick = 0;
    /**
     * Key code that toggleCase handles while letterTyped is false; it starts at 11 and
     * setKeyLabels changes it to 35 or 42.
     */
    private static int modeKey;
    /**
     * Key code that starts or advances cycleSymbol, but only in inputMode 0; setKeyLabels sets it,
     * and until then it keeps the default 0.
     */
    private static int symbolKey;
    /**
     * Last multi-tap key, or -1984 when there is none; a press matching it cycles the character
     * already typed instead of adding a new one.
     */
    private static int lastKey;
    /**
     * Index in text of the character being cycled through symbols, or -1 when no symbol cycle is
     * running.
     */
    private int symbolPos = -1;
    /**
     * Position in symbols of the character found on the first press; later presses step from here.
     */
    private int symbolBase = 0;
    private int symbolStep = 0;
    /**
     * Time of the last symbol press in tenths of a second (milliseconds divided by 100), compared
     * in handleKeyHold to end the cycle.
     */
    private long lastEventTime = 0L;
    public int left;
    public int top;
    public int width;
    public int height;
    public static GameView hostInfo;
    public static int savedMode;
    private static Canvas canvas;
    public int cursor = 0;
    public String text = "";
    /**
     * Time from Display2.now() of the last focus change or case toggle.
     */
    public static int lastTime;
    public static String[] labels;
    // 0 and 3: multi-tap, 1: direct entry, 2: masked multi-tap
    int inputMode = 0;
    /**
     * Multi-tap timeout values; the entry at index group is loaded into multiPending after each
     * tapped character.
     */
    private static int[] delays;
    /**
     * Character groups per key, indexed by key code minus 48: entries 0 to 9 are the digit keys,
     * and 10 and 11 are the slots for '*' and '#', which handleKey maps to codes 58 and 59.
     */
    private static String[] lowerChars;
    private static String[] upperChars;
    private static String[] altChars;
    private static int[][] keyGroups;
    /**
     * Ordered punctuation for cycleSymbol; each cycle reads six consecutive characters starting at
     * the symbol found.
     */
    private static String symbols;
    /**
     * Encoded entries that decode() reads by index, with decodedStrings caching each result after
     * its first use.
     */
    private static String[] encodedStrings;
    private static String[] decodedStrings;
    // index into delays for the multi-tap timeout
    private static int group;

    /**
     * Builds encodedStrings by cutting a packed string into chunks. The first chunk is 2 chars
     * long. After that, the char that follows each chunk gives the next chunk's length, and each
     * chunk is XORed with a seven-value repeating mask before it is stored. After the first string
     * is used up, a second one is read the same way with a first chunk of 3. It then resets the
     * shared state and fills the key, label and symbol tables through decode(). Every decode()
     * call here depends on encodedStrings and decodedStrings, so those two are assigned first.
     */
    public static void cinitclone() {
        long _dk = 112274086046893L;
        String[] table = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 2;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            // pos starts at -1, so this step brings it to the first chunk and, on later passes,
            // past the length char just read.
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars. For example, the eighth char (index 7) uses
                // the same mask as the first, 80.
                switch (index % 7) {
                    case 0: mask = 80; break;
                    case 1: mask = 125; break;
                    case 2: mask = 55; break;
                    case 3: mask = 114; break;
                    case 4: mask = 17; break;
                    case 5: mask = 3; break;
                    default: mask = 65; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars);
            // When chars remain after this chunk, the char at the new position gives the length of
            // the next chunk, and the loop steps past it.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Switches once to the second packed string; the flag makes sure the loop ends after
            // the second string instead of starting over.
            if (!secondPart) {
                packed = "";
                packedLength = "".length();
                chunkLength = 3;
                pos = -1;
                secondPart = true;
                continue;
            }
            break;
        }
        encodedStrings = table;
        decodedStrings = new String[41];
        group = 1;
        delays = new int[]{};
        counter = 0;
        // Key 0 is the entry at index 0; entries 10 and 11 start empty and are filled by
        // setKeyLabels for '*' and '#'.
        lowerChars = new String[]{decode(-654039300 - -5081, -654039300 - 2173, (int)_dk), decode(-654039300 - -5076, -654039300 - -20398, (int)_dk), decode(-654039300 - -5063, -654039300 - -4619, (int)_dk), decode(-654039300 - -5079, -654039300 - -14925, (int)_dk), decode(-654039300 - -5088, 654039300 - 18183, (int)_dk), decode(-654039300 - -5084, -654039300 - -5520, (int)_dk), decode(-654039300 - -5104, 654039300 - 19205, (int)_dk), decode(-654039300 - -5100, 654039300 - 17273, (int)_dk), decode(-654039300 - -5070, 654039300 - 3703, (int)_dk), decode(-654039300 - -5071, 654039300 - 21015, (int)_dk), "", ""};
        // Groups used in input modes 2 and 3; the entries for keys 0 and 1 are empty.
        upperChars = new String[]{"", "", decode(-654039300 - -5069, -654039300 - -18427, (int)_dk), decode(-654039300 - -5101, 654039300 + 2736, (int)_dk), decode(-654039300 - -5086, -654039300 - -15305, (int)_dk), decode(-654039300 - -5082, 654039300 - 8969, (int)_dk), decode(-654039300 - -5078, 654039300 + 1727, (int)_dk), decode(-654039300 - -5083, 654039300 - 11390, (int)_dk), decode(-654039300 - -5064, -654039300 - -470, (int)_dk), decode(-654039300 - -5102, 654039300 + 6592, (int)_dk), "", ""};
        // Groups used in numeric mode, reached through keyGroups, which maps raw codes to a group
        // index.
        altChars = new String[]{decode(-654039300 - -5081, -654039300 - 2173, (int)_dk), decode(-654039300 - -5080, 654039300 - 12418, (int)_dk), decode(-654039300 - -5087, 654039300 - 14224, (int)_dk), decode(-654039300 - -5065, -654039300 - 9497, (int)_dk), decode(-654039300 - -5107, 654039300 - 3796, (int)_dk), decode(-654039300 - -5068, -654039300 - 6195, (int)_dk), decode(-654039300 - -5103, 654039300 - 18705, (int)_dk), decode(-654039300 - -5074, 654039300 - 17938, (int)_dk), decode(-654039300 - -5061, -654039300 - -16496, (int)_dk), decode(-654039300 - -5060, -654039300 - -11418, (int)_dk), "", "", decode(-654039300 - -5105, 654039300 - 2536, (int)_dk), decode(-654039300 - -5073, 654039300 + 6892, (int)_dk), decode(-654039300 - -5077, -654039300 - 1278, (int)_dk), decode(-654039300 - -5090, -654039300 - 7630, (int)_dk), decode(-654039300 - -5072, 654039300 + 1068, (int)_dk)};
        // -1984 marks that there is no previous multi-tap key, so the next digit always starts a
        // new character.
        lastKey = -1984;
        caseMode = 0;
        labels = new String[]{decode(-654039300 - -5096, 654039300 - 13507, (int)_dk), decode(-654039300 - -5062, -654039300 - -2626, (int)_dk), decode(-654039300 - -5066, 654039300 - 18589, (int)_dk), decode(-654039300 - -5089, -654039300 - -12486, (int)_dk)};
        modeKey = 11;
        symbols = decode(-654039300 - -5067, 654039300 - 21560, (int)_dk);
        keyGroups = new int[][]{};
    }

    static {
        // Registers the class with id 20 before its tables are built.
        Static.regClass(20);
        cinitclone();
    }

    /**
     * The case is reset only when focus really changes, but the pending multi-tap key is dropped
     * on every call. This means a repeated press after setActive always types a new character.
     */
    public final void setActive(boolean a) {
        if (active != a) { caseMode = 0; }
        lastKey = -1984;
        lastTime = Display2.now();
        active = a;
    }

    /**
     * Chooses the masked string in mode 2 and plain text otherwise. It then sets a clip 20 px
     * wider than the screen and hands the field box, this instance and the focus flag to the
     * shared field renderer.
     */
    public final void paint(Graphics g) {
        boolean f = this.active;

        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }

        g.setClip(0, 0, Display2.screenWidth + 20, Display2.screenHeight);

        g.setColor(0x777777);
        Display2.drawField.paint(g, left, top, width, height, this, f);
    }

    public final String getText() { return text; }

    /**
     * Null is ignored. Otherwise it drops any pending tap, puts the cursor after the last
     * character and calls updateScroll(0), which shifts the text so that the end is in view.
     */
    public final void setText(String a) {
        if (a == null) return;
        lastKey = -1984;
        multiPending = 0;
        multiTapIndex = 0;
        text = a;
        displayText = a;
        updateMasked();
        cursor = a.length();
        updateScroll(0);
    }

    /**
     * Returns false when the key edited the field through '-' joining, appendChar, the mode key,
     * the symbol key, a cursor move or code 19. Returns true after a backspace, after a multi-tap
     * character and for keys it did not use. In letter mode, any printable code is inserted as is;
     * otherwise '*' and '#' become codes 58 and 59, so that they index slots 10 and 11 of the
     * group tables.
     */
    public final boolean handleKey(int a) {
        int b = a;

        // Backspace keys
        if (Display2.numericMode) {
            // In numeric mode only 8 and 127 erase; outside it, -8 and 204 also do.
            if (a == 8 || a == 127) { deleteChar(); return true; }
        } else {
            if (a == 8 || a == -8 || a == 204) { deleteChar(); return true; }
        }

        // A letter key switches to direct letter entry
        if (!Display2.numericMode && a >= 0x41 && a <= 0x7A) {
            letterTyped = true;
        }

        if (letterTyped && !Display2.numericMode) {
            // A '-' pressed while lastKey is already '-' and multiPending is below the timeout
            // value replaces the character before the cursor with '_'. This needs cursor above 0,
            // and lastKey is cleared so that a third '-' is typed normally.
            if (a == 45) {
                if (a == lastKey && multiPending < delays[group]) {
                    // a second quick '-' turns into '_'
                    String s = text.substring(0, cursor - 1) + '_';
                    if (cursor < text.length()) {
                        s += text.substring(cursor, text.length());
                    }
                    text = s;
                    displayText = text;
                    updateMasked();
                    updateScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
                // Codes below 32 are not inserted and fall through to the key handling below.
                if (a >= 32) { appendChar(a); return false; }
            } else {
                if (a >= 32) { appendChar(a); return false; }
            }
        }

        // Mode key cycles the letter case
        if (!letterTyped && a == modeKey) {
            toggleCase();
            // A one-frame pending count lets handleKeyHold settle lastKey on the next frame.
            multiPending = 1;
            lastKey = a;
            return false;
        }

        if (a == symbolKey && inputMode == 0) {
            cycleSymbol();
            return false;
        }

        if (a == 42) b = 58; // '*' -> ':'
        if (a == 35) b = 59; // '#' -> ';'

        // In numeric mode, every code from 48 up is accepted, either typed directly or sent to
        // cycleKey, which ignores codes not found in keyGroups.
        if (Display2.numericMode && b >= 48) {
            if (letterTyped) {
                appendChar(b);
                multiPending = 1;
            } else {
                cycleKey(b);
            }
        } else {
            if (b >= 48 && b <= 59) {
                cycleKey(b);
            } else {
                // Any other key ends the current tap, so the next digit starts a new character.
                multiTapIndex = 0;
                lastKey = -1984;

                if (b == 14) {
                    // Left moves the cursor only when cursor is above 0; at 0 the key falls
                    // through and is stored as lastKey. Resetting blinkTimer to 10 shows the
                    // cursor right after the move.
                    if (cursor > 0) { cursor--; updateScroll(0); blinkTimer = 10; return false; }
                } else if (b == 15) {
                    if (cursor < text.length()) { cursor++; updateScroll(0); blinkTimer = 10; return false; }
                } else if (b == 19) {
                    deleteChar();
                    return false;
                } else {
                    lastKey = b;
                }
            }
        }
        return true;
    }

    /**
     * Kept in step with text or maskedText by updateScroll, and used for width measurement and
     * drawing.
     */
    public String displayText = "";   // text to render (masked in mode 2)
    private String maskedText = "";    // masked display string

    // Multi-tap state
    public int multiPending = 0;       // frames left before the tapped character is confirmed
    private int multiTapIndex = 0;     // current cycle position in the key's characters

    public int blinkTimer = 10;

    private static final int SYM_MAX = 6;

    // Per-frame update: multi-tap timeout, cursor blink, touch focus, symbol timeout and
    // held arrow keys. The three arguments also carry the key for the canvas touch call.
    public final void handleKeyHold(int keys, int action, char type) {
        // Packs the three arguments into one 64-bit value: keys in the top 32 bits, the low 16
        // bits of action in bits 16 to 31, and the low 16 bits of type in bits 0 to 15. It then
        // XORs a fixed constant and splits the result into the touch event's code (top byte),
        // first argument (bits 24 to 55) and second argument (low 24 bits).
        long seed = ((long) keys << 32 | (long) action << 48 >>> 32 | (long) type << 48 >>> 48) ^ 0x102901751a9cL;
        int code = (int) (seed >>> 56);
        int arg1 = (int) (seed << 8 >>> 32);
        int arg2 = (int) (seed << 40 >>> 40);
        tick++;
        int state;
        // Labelled blocks let branches jump to the blink, touch, symbol or arrow stage with state
        // already loaded. The usual path tries each stage in turn.
        timeout: {
            pending: {
                // When the countdown reaches zero, multiTapIndex is reset when keys is above 0,
                // and lastKey ends as -1984 on most paths. Then a later press of the same digit
                // starts a new character. In masked mode, updateMasked hides the tapped character
                // again.
                if (multiPending > 0) {
                    multiPending--;
                    int value = multiPending;
                    if (keys > 0) {
                        if (value != 0) {
                            state = caseMode;
                            if (type < '\0') {
                                break timeout;
                            }
                            if (state <= 2) {
                                break pending;
                            }
                        }
                        multiTapIndex = 0;
                        value = this.active ? 1 : 0;
                    }
                    if (action >= 0) {
                        if (value != 0) {
                            value = caseMode;
                            if (action > 0) {
                                if (value == 1) {
                                    value = lastKey;
                                    if (type > '\0') {
                                        if (value != modeKey) {
                                            // Case mode 1 is dropped here unless the last key was
                                            // the mode key itself. This keeps a case change made
                                            // just before.
                                            caseMode = 0;
                                        }
                                        value = -1984;
                                    }
                                } else {
                                    value = -1984;
                                }
                            }
                        } else {
                            value = -1984;
                        }
                    }
                    lastKey = value;
                    updateMasked();
                }
            }
            state = blinkTimer;
        }
        if (action > 0) {
            if (state > 0) {
                // blinkTimer counts down while positive; cursor moves in handleKey set it back to
                // 10.
                blinkTimer--;
            }
            state = Display2.touchEnabled ? 1 : 0;
        }
        touch: {
            if (action > 0) {
                if (state != 0 && Display2.popup2 == null) {
                    state = Display2.touchEnabled ? 1 : 0;
                    if (type > '\0') {
                        if (state != 0) {
                            // a touch in the lower part of the screen
                            state = Display2.contains(0, 0, Display2.screenWidth, Display2.screenHeight - Display2.softkeyHeight / 2) ? 1 : 0;
                            if (type >= '\0') {
                                if (state != 0) {
                                    // The field's hit box reaches 6 px above and below it, so that
                                    // thin fields are easier to touch.
                                    state = Display2.contains(left, top - 6, width, height + 12) ? 1 : 0;
                                    if (action >= 0) {
                                        if (state != 0) {
                                            boolean flag = this.active;
                                            if (keys >= 0) {
                                                if (!flag) {
                                                    // A touch on a field without focus gives it focus.
                                                    this.active = true;
                                                    if (action > 0) {
                                                        state = symbolPos;
                                                        break touch;
                                                    }
                                                }
                                                flag = Game.confirmed;
                                            }
                                            if (type > '\0') {
                                                if (!flag) {
                                                    // The press is passed to the canvas only once:
                                                    // keyHeld and Game.confirmed block a repeat until
                                                    // the release path below runs.
                                                    keyHeld = true;
                                                    flag = true;
                                                    Game.confirmed = flag;
                                                    Display2.displayCanvas.handleTouch((byte) code, arg1, arg2);
                                                }
                                            } else {
                                                Game.confirmed = flag;
                                                Display2.displayCanvas.handleTouch((byte) code, arg1, arg2);
                                            }
                                            Display2.screen.dirty = true;
                                            if (action >= 0) {
                                                state = symbolPos;
                                                break touch;
                                            }
                                        }
                                        state = keyHeld ? 1 : 0;
                                    }
                                    if (keys >= 0) {
                                        if (state != 0) {
                                            // When the touch is released or leaves the field, the
                                            // held press is closed by passing the event again with
                                            // confirmed cleared.
                                            Game.confirmed = false;
                                            Display2.displayCanvas.handleTouch((byte) code, arg1, arg2);
                                            keyHeld = false;
                                        }
                                        state = enabled ? 1 : 0;
                                    }
                                    if (keys >= 0) {
                                        if (state != 0) {
                                            // A touch outside the field removes focus, but only
                                            // while enabled is true.
                                            this.active = false;
                                        }
                                        state = symbolPos;
                                    }
                                } else {
                                    state = symbolPos;
                                }
                            }
                        } else {
                            state = symbolPos;
                        }
                    }
                } else {
                    state = symbolPos;
                }
            }
        }
        // Release the symbol after half a second
        if (action > 0) {
            if (state != -1) {
                long diff = System.currentTimeMillis() / 100L - lastEventTime;
                // diff is in tenths of a second. For example, last press at 1000 and now 1006
                // gives diff 6 and state 1, which ends the cycle. diff 5 gives 0 and keeps it, and
                // anything under 5 gives -1.
                state = diff < 5L ? -1 : diff == 5L ? 0 : 1;
                if (type > '\0') {
                    if (state > 0) {
                        symbolPos = -1;
                    }
                    state = this.active ? 1 : 0;
                }
            } else {
                state = this.active ? 1 : 0;
            }
        }
        // Held left / right keys move the cursor
        if (state != 0 && Display2.overlay == null) {
            // keyDown[4] and keyDown[6] are the held left and right flags. Each is set back to
            // false once handled, so each one moves the cursor one step per frame.
            int value = Display2.keyDown[4] ? 1 : 0;
            if (type >= '\0') {
                if (value != 0) {
                    int mode = inputMode;
                    if (type > '\0') {
                        // In masked mode, left is used up without moving the cursor.
                        if (mode == 2) {
                            Display2.keyDown[4] = false;
                            return;
                        }
                        cursor--;
                        if (keys < 0) {
                            updateScroll(-1);
                            Display2.keyDown[4] = false;
                            return;
                        }
                        mode = cursor;
                    }
                    if (mode < 0) {
                        // Keeps the cursor from going below 0 when left is held at the start.
                        cursor = 0;
                    }
                    updateScroll(-1);
                    Display2.keyDown[4] = false;
                    return;
                }
                value = Display2.keyDown[6] ? 1 : 0;
            }
            if (action > 0) {
                if (value == 0) {
                    return;
                }
                value = inputMode;
            }
            int limit = 2;
            right: {
                moved: {
                    if (type >= '\0') {
                        if (value == limit) {
                            break right;
                        }
                        cursor++;
                        if (action <= 0) {
                            break moved;
                        }
                        value = cursor;
                        limit = text.length();
                    }
                    if (value > limit) {
                        // Keeps the cursor within text length when right is held at the end.
                        cursor = text.length();
                    }
                }
                updateScroll(1);
            }
            Display2.keyDown[6] = false;
        }
    }

    /**
     * Sets the character slots and which key changes case and which cycles symbols for three
     * layouts. When c is 1, slot 10 ('*') is filled and '#' changes case. When c is 0 and a is 0
     * or more, slot 0 is filled. When c is 2 and b is above 0, slot 11 ('#') is filled and the two
     * keys swap roles. The decode key passed on keeps only the low byte of b (bits 24 to 31) and
     * the low 24 bits of d, because the cast to int drops the shifted a.
     */
    public static void setKeyLabels(int a, byte b, int c, int d) {
        if (c == 1) {
            lowerChars[0] = "";
            lowerChars[10] = decode(1083293550 + 845, -1083293550 - -14938, (int)(((long)a << 32 | (long)b << 56 >>> 32 | (long)d << 40 >>> 40)));
            lowerChars[11] = "";
            modeKey = 35;
            symbolKey = 42;
            return;
        }
        int mode = c;
        if (a >= 0) {
            if (mode == 0) {
                lowerChars[0] = decode(1083293550 + 796, 1083293550 + 10575, (int)(((long)a << 32 | (long)b << 56 >>> 32 | (long)d << 40 >>> 40)));
                lowerChars[10] = "";
                lowerChars[11] = "";
                modeKey = 35;
                symbolKey = 42;
                return;
            }
            mode = c;
        }

        if (b > 0) {
            if (mode != 2) {
                return;
            }
            lowerChars[0] = "";
            lowerChars[10] = "";
            lowerChars[11] = decode(1083293550 + 812, 1083293550 - 313, (int)(((long)a << 32 | (long)b << 56 >>> 32 | (long)d << 40 >>> 40)));
            modeKey = 42;
            mode = 35;
        }
        // On paths that do not return early, symbolKey takes the value of c, except in the c == 2
        // branch, which sets it to 35.
        symbolKey = mode;
    }

    /**
     * Removes the character before the cursor; with the cursor at 0 or empty text, nothing
     * changes. A running symbol cycle is ended because its stored index may no longer point at the
     * same character.
     */
    public final void deleteChar() {
        if (cursor > 0 && text.length() > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor, text.length());
            cursor--;
            symbolPos = -1;
            updateScroll(0);
            updateMasked();
        }
    }

    /**
     * Inserts the character at the cursor, not only at the end, and moves the cursor past it. For
     * example, text "ac" with cursor 1 and 'b' gives "abc" with cursor 2.
     */
    private void appendChar(int a) {
        // Modes 2 and 3 only accept letters and digits
        if ((inputMode == 2 || inputMode == 3) && !(a >= 48 && a <= 57) && !(a >= 65 && a <= 90) && !(a >= 97 && a <= 122)) { return; }

        if (text.length() < maxLength) {
            String s = text.substring(0, cursor) + (char)a;
            if (cursor < text.length()) {
                s += text.substring(cursor, text.length());
            }
            text = s;
            cursor++;
            updateMasked();
            updateScroll(0);
        }
    }

    /**
     * Only acts in mode 2. While a tap is pending, the character just before the cursor is shown
     * in plain form so that the user can see what is being cycled.
     */
    private void updateMasked() {
        if (inputMode == 2) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText += "";
            }
            if (multiPending > 0 && cursor > 0) {
                // show the character still being tapped
                maskedText = maskedText.substring(0, cursor - 1) + text.charAt(cursor - 1) + maskedText.substring(cursor, maskedText.length());
            }
        }
    }

    /**
     * Cycles 0, 1, 2, 3 and back to 0. It sets lastKey to the mode key, so the next digit counts
     * as a new key and not as a repeat.
     */
    public static void toggleCase() {
        caseMode++;
        if (caseMode > 3) { caseMode = 0; }
        lastKey = modeKey;
        lastTime = Display2.now();
    }

    /**
     * Mode 1 types the code directly. Modes 0, 2 and 3 cycle a group: numeric mode uses altChars,
     * modes 2 and 3 use upperChars, and other modes use lowerChars. A repeat of lastKey replaces
     * the character before the cursor with the next one in the group. A different key inserts the
     * group's first character at the cursor, but only below maxLength.
     */
    private void cycleKey(int a) {
        if (inputMode != 0 && inputMode != 2 && inputMode != 3) {
            if (inputMode == 1) {
                appendChar(a);
                multiPending = 1;
            }
            return;
        }
        String[] items;
        if (Display2.numericMode) {
            items = altChars;
        } else if (this.inputMode != 2 && this.inputMode != 3) {
            items = lowerChars;
        } else {
            items = upperChars;
        }
        int keyIdx = a;
        if (Display2.numericMode) {
            int found = -1;
            // In numeric mode, the raw code is looked up in keyGroups. The row it is found in,
            // plus 48, becomes the key index, and codes found in no row are ignored.
            for (int i = 0; i < keyGroups.length; i++) {
                for (int j = 0; j < keyGroups[i].length; j++) {
                    if (keyGroups[i][j] == a) {
                        found = i + 48;
                        break;
                    }
                }
                if (found != -1) break;
            }
            if (found == -1) return;
            keyIdx = found;
        }

        if (keyIdx == lastKey) {
            // same key again: replace the last character with the next one
            multiTapIndex = (multiTapIndex + 1) % items[keyIdx - 48].length();
            char c = items[keyIdx - 48].charAt(multiTapIndex);

            if (caseMode == 0) {
                c = Character.toLowerCase(c);
            } else if (caseMode == 1) {
                c = Character.toUpperCase(c);
            } else if (caseMode == 2) {
                c = Character.toUpperCase(c);
            } else {
                // Case mode 3 always gives the group's last character, whatever the tap position.
                c = items[keyIdx - 48].charAt(items[keyIdx - 48].length() - 1);
            }

            // Overwrites the character at cursor - 1, so cursor stays where it is; this relies on
            // the earlier tap having left the cursor just after that character.
            String s = text.substring(0, cursor - 1) + c;
            if (cursor < text.length()) {
                s += text.substring(cursor, text.length());
            }
            text = s;
            multiPending = delays[group];
            updateMasked();
        } else {
            // New Key
            if (text.length() < maxLength) {
                // Case mode 1 falls back to lower case when a new key follows another key. A new
                // key right after lastKey has been cleared to -1984 keeps upper case.
                if (caseMode == 1 && (lastKey != -1984)) {
                    caseMode = 0;
                }
                multiTapIndex = 0;
                char c = items[keyIdx - 48].charAt(multiTapIndex);

                if (caseMode == 0) {
                    c = Character.toLowerCase(c);
                } else if (caseMode == 1) {
                    c = Character.toUpperCase(c);
                } else if (caseMode == 2) {
                    c = Character.toUpperCase(c);
                } else {
                    c = items[keyIdx - 48].charAt(items[keyIdx - 48].length() - 1);
                }

                String s = text.substring(0, cursor) + c;
                if (cursor < text.length()) {
                    s += text.substring(cursor, text.length());
                }
                text = s;
                multiPending = delays[group];
                cursor++;
                updateMasked();
                updateScroll(0);
            }
        }
        // Remembers the group index and not the raw code, so in numeric mode different codes in
        // one keyGroups row count as the same key.
        lastKey = keyIdx;
    }

    /**
     * The first press searches back from the cursor for the nearest character found in symbols and
     * records its position; it does not change the text. Each later press advances the step,
     * wrapping at SYM_MAX, and replaces that character with symbols[symbolBase + step]. For
     * example, a base of 3 gives 4, 5, 6, 7, 8, then 3 again. handleKeyHold ends the cycle after
     * half a second without a press.
     */
    private void cycleSymbol() {
        lastEventTime = System.currentTimeMillis() / 100L;
        if (symbolPos == -1) {
            // find the nearest symbol before the cursor
            for (int pos = cursor; pos > 0; pos--) {
                char ch = text.charAt(pos - 1);
                for (int i = 0; i < symbols.length(); i++) {
                    if (ch == symbols.charAt(i)) {
                        symbolBase = i;
                        symbolStep = 0;
                        symbolPos = pos - 1;
                        return;
                    }
                }
            }
            // No symbol before the cursor: the press does nothing and the next press searches
            // again.
            symbolPos = -1;
            return;
        }
        symbolStep++;
        if (symbolStep >= SYM_MAX) {
            symbolStep = 0;
        }
        String before = text.substring(0, symbolPos);
        String after = text.substring(symbolPos + 1);
        String symbol = symbols.substring(symbolBase + symbolStep, symbolBase + symbolStep + 1);
        text = before + symbol + after;
    }

    /**
     * Mode 0 places the text so that the cursor sits 12 px from the right edge. Modes -1 and 1
     * move the offset one character at a time, and only when the cursor comes within 15 px of the
     * left edge or 25 px of the right edge. Then the offset is clamped. For example, with width
     * 100, a width of 120 up to the cursor and a text width of 150, mode 0 gives -(120 - 88) =
     * -32. This stays, because it is above the lower limit of -62.
     */
    private void updateScroll(int a) {
        if (inputMode == 2) {
            displayText = maskedText;
        } else {
            displayText = text;
        }
        int hint = Display2.font.width(displayText.substring(0, cursor));
        if (a == -1) {
            if (hint + scrollX < 15 && cursor > 0 && cursor < displayText.length()) {
                scrollX += Display2.font.width(displayText.substring(cursor, cursor + 1));
            }
        } else if (a == 1) {
            if (hint + scrollX > width - 25 && cursor < displayText.length() && cursor > 0) {
                scrollX -= Display2.font.width(displayText.substring(cursor - 1, cursor));
            }
        } else {
            scrollX = -(hint - (width - 12));
        }

        // A positive result means the text is narrower than the field, so it is aligned left at 0
        // instead.
        if (scrollX > 0) { scrollX = 0; }
        else if (scrollX < 0) {
            int i = Display2.font.width(displayText) - (width - 12);
            if (scrollX < -i) { scrollX = -i; }
        }
    }

    /**
     * hostInfo is updated before the busy check, so it changes even on calls that return null
     * because Display2 is busy.
     */
    public final Item2 getModel() {
        hostInfo = model.layer;
        if (Display2.busy != 0) return null;
        return model;
    }

    /**
     * Sets letterTyped from numMode, then measures a decoded string with the shared font. The
     * decode key keeps the low 16 bits of mode in its upper half and those of _x in its lower
     * half; key is dropped by the cast to int.
     */
    public static void applyAlphaMode(int key, int mode, boolean numMode, int _x) {
        long lx = _x;
        letterTyped = numMode;
        Display2.font.width(decode(-1166129790 - -23262, -1166129790 - -20132, (int)(((long)key << 32 | (long)mode << 48 >>> 32 | lx << 48 >>> 48))));
    }

    /**
     * Resets every static field to null or 0. After this call, the key tables, symbols and decoder
     * cache stay null until cinitclone runs again.
     */
    public static void clears() {
        group = 0;
        delays = null;
        counter = 0;
        lowerChars = null;
        upperChars = null;
        altChars = null;
        lastKey = 0;
        letterTyped = false;
        caseMode = 0;
        lastTime = 0;
        labels = null;
        modeKey = 0;
        symbolKey = 0;
        settings = null;
        canvas = null;
        savedMode = 0;
        hostInfo = null;
        symbols = null;
        keyGroups = null;
        encodedStrings = null;
        decodedStrings = null;
    }

    static boolean isActive(MultiTapInput a) {
        return a.active;
    }

    public static ImageStrip settings;

    /**
     * Returns the cached string at index (_k ^ _dk ^ 0x1661) & 0xFFFF, decoding it on first use.
     * The first char's low byte picks a value from a fixed table, and that value is subtracted,
     * modulo 256, from the low and second bytes of _len ^ _dk. This gives two running keys: even
     * positions use the first and odd positions the second. After each char, its key is rotated
     * right by 3 within 8 bits and XORed with the char just decoded; for example, a key of 0x01
     * rotates to 0x20.
     */
    private static String decode(int _k, int _len, int _dk) {
        int _h = (_k ^ _dk ^ 0x1661) & 0xFFFF;
        if (decodedStrings[_h] == null) {
            char[] _c = encodedStrings[_h].toCharArray();
            int _m;
            switch (_c[0] & 0xFF) {
                case 0: _m = 176; break;
                case 1: _m = 218; break;
                case 2: _m = 22; break;
                case 3: _m = 255; break;
                case 4: _m = 204; break;
                case 5: _m = 143; break;
                case 6: _m = 56; break;
                case 7: _m = 124; break;
                case 8: _m = 197; break;
                case 9: _m = 109; break;
                case 10: _m = 20; break;
                case 11: _m = 133; break;
                case 12: _m = 101; break;
                case 13: _m = 169; break;
                case 14: _m = 236; break;
                case 15: _m = 146; break;
                case 16: _m = 211; break;
                case 17: _m = 89; break;
                case 18: _m = 58; break;
                case 19: _m = 122; break;
                case 20: _m = 63; break;
                case 21: _m = 177; break;
                case 22: _m = 32; break;
                case 23: _m = 188; break;
                case 24: _m = 160; break;
                case 25: _m = 1; break;
                case 26: _m = 159; break;
                case 27: _m = 161; break;
                case 28: _m = 192; break;
                case 29: _m = 7; break;
                case 30: _m = 189; break;
                case 31: _m = 8; break;
                case 32: _m = 172; break;
                case 33: _m = 180; break;
                case 34: _m = 141; break;
                case 35: _m = 223; break;
                case 36: _m = 37; break;
                case 37: _m = 31; break;
                case 38: _m = 165; break;
                case 39: _m = 113; break;
                case 40: _m = 167; break;
                case 41: _m = 194; break;
                case 42: _m = 225; break;
                case 43: _m = 249; break;
                case 44: _m = 145; break;
                case 45: _m = 12; break;
                case 46: _m = 54; break;
                case 47: _m = 59; break;
                case 48: _m = 251; break;
                case 49: _m = 239; break;
                case 50: _m = 14; break;
                case 51: _m = 234; break;
                case 52: _m = 35; break;
                case 53: _m = 222; break;
                case 54: _m = 34; break;
                case 55: _m = 0; break;
                case 56: _m = 49; break;
                case 57: _m = 26; break;
                case 58: _m = 104; break;
                case 59: _m = 24; break;
                case 60: _m = 107; break;
                case 61: _m = 130; break;
                case 62: _m = 203; break;
                case 63: _m = 51; break;
                case 64: _m = 46; break;
                case 65: _m = 39; break;
                case 66: _m = 208; break;
                case 67: _m = 75; break;
                case 68: _m = 95; break;
                case 69: _m = 250; break;
                case 70: _m = 227; break;
                case 71: _m = 219; break;
                case 72: _m = 200; break;
                case 73: _m = 226; break;
                case 74: _m = 181; break;
                case 75: _m = 157; break;
                case 76: _m = 156; break;
                case 77: _m = 47; break;
                case 78: _m = 90; break;
                case 79: _m = 3; break;
                case 80: _m = 120; break;
                case 81: _m = 18; break;
                case 82: _m = 195; break;
                case 83: _m = 64; break;
                case 84: _m = 36; break;
                case 85: _m = 148; break;
                case 86: _m = 171; break;
                case 87: _m = 33; break;
                case 88: _m = 6; break;
                case 89: _m = 123; break;
                case 90: _m = 71; break;
                case 91: _m = 108; break;
                case 92: _m = 131; break;
                case 93: _m = 103; break;
                case 94: _m = 230; break;
                case 95: _m = 83; break;
                case 96: _m = 57; break;
                case 97: _m = 93; break;
                case 98: _m = 221; break;
                case 99: _m = 9; break;
                case 100: _m = 77; break;
                case 101: _m = 125; break;
                case 102: _m = 82; break;
                case 103: _m = 21; break;
                case 104: _m = 23; break;
                case 105: _m = 119; break;
                case 106: _m = 241; break;
                case 107: _m = 216; break;
                case 108: _m = 210; break;
                case 109: _m = 233; break;
                case 110: _m = 190; break;
                case 111: _m = 174; break;
                case 112: _m = 151; break;
                case 113: _m = 182; break;
                case 114: _m = 27; break;
                case 115: _m = 105; break;
                case 116: _m = 81; break;
                case 117: _m = 28; break;
                case 118: _m = 199; break;
                case 119: _m = 137; break;
                case 120: _m = 254; break;
                case 121: _m = 50; break;
                case 122: _m = 112; break;
                case 123: _m = 139; break;
                case 124: _m = 155; break;
                case 125: _m = 73; break;
                case 126: _m = 111; break;
                case 127: _m = 85; break;
                case 128: _m = 228; break;
                case 129: _m = 30; break;
                case 130: _m = 132; break;
                case 131: _m = 170; break;
                case 132: _m = 142; break;
                case 133: _m = 184; break;
                case 134: _m = 164; break;
                case 135: _m = 166; break;
                case 136: _m = 117; break;
                case 137: _m = 110; break;
                case 138: _m = 140; break;
                case 139: _m = 67; break;
                case 140: _m = 94; break;
                case 141: _m = 235; break;
                case 142: _m = 220; break;
                case 143: _m = 97; break;
                case 144: _m = 92; break;
                case 145: _m = 187; break;
                case 146: _m = 98; break;
                case 147: _m = 79; break;
                case 148: _m = 134; break;
                case 149: _m = 115; break;
                case 150: _m = 247; break;
                case 151: _m = 229; break;
                case 152: _m = 163; break;
                case 153: _m = 127; break;
                case 154: _m = 106; break;
                case 155: _m = 209; break;
                case 156: _m = 68; break;
                case 157: _m = 136; break;
                case 158: _m = 44; break;
                case 159: _m = 217; break;
                case 160: _m = 91; break;
                case 161: _m = 5; break;
                case 162: _m = 243; break;
                case 163: _m = 61; break;
                case 164: _m = 168; break;
                case 165: _m = 25; break;
                case 166: _m = 17; break;
                case 167: _m = 88; break;
                case 168: _m = 175; break;
                case 169: _m = 245; break;
                case 170: _m = 162; break;
                case 171: _m = 74; break;
                case 172: _m = 70; break;
                case 173: _m = 135; break;
                case 174: _m = 13; break;
                case 175: _m = 149; break;
                case 176: _m = 102; break;
                case 177: _m = 100; break;
                case 178: _m = 147; break;
                case 179: _m = 69; break;
                case 180: _m = 193; break;
                case 181: _m = 196; break;
                case 182: _m = 232; break;
                case 183: _m = 237; break;
                case 184: _m = 114; break;
                case 185: _m = 11; break;
                case 186: _m = 52; break;
                case 187: _m = 55; break;
                case 188: _m = 183; break;
                case 189: _m = 206; break;
                case 190: _m = 84; break;
                case 191: _m = 138; break;
                case 192: _m = 53; break;
                case 193: _m = 248; break;
                case 194: _m = 62; break;
                case 195: _m = 207; break;
                case 196: _m = 173; break;
                case 197: _m = 42; break;
                case 198: _m = 179; break;
                case 199: _m = 41; break;
                case 200: _m = 10; break;
                case 201: _m = 66; break;
                case 202: _m = 198; break;
                case 203: _m = 144; break;
                case 204: _m = 213; break;
                case 205: _m = 242; break;
                case 206: _m = 238; break;
                case 207: _m = 60; break;
                case 208: _m = 4; break;
                case 209: _m = 201; break;
                case 210: _m = 116; break;
                case 211: _m = 150; break;
                case 212: _m = 126; break;
                case 213: _m = 2; break;
                case 214: _m = 19; break;
                case 215: _m = 152; break;
                case 216: _m = 252; break;
                case 217: _m = 205; break;
                case 218: _m = 65; break;
                case 219: _m = 231; break;
                case 220: _m = 99; break;
                case 221: _m = 15; break;
                case 222: _m = 72; break;
                case 223: _m = 253; break;
                case 224: _m = 246; break;
                case 225: _m = 191; break;
                case 226: _m = 214; break;
                case 227: _m = 80; break;
                case 228: _m = 43; break;
                case 229: _m = 178; break;
                case 230: _m = 76; break;
                case 231: _m = 129; break;
                case 232: _m = 38; break;
                case 233: _m = 158; break;
                case 234: _m = 212; break;
                case 235: _m = 215; break;
                case 236: _m = 29; break;
                case 237: _m = 87; break;
                case 238: _m = 224; break;
                case 239: _m = 185; break;
                case 240: _m = 48; break;
                case 241: _m = 128; break;
                case 242: _m = 202; break;
                case 243: _m = 153; break;
                case 244: _m = 154; break;
                case 245: _m = 45; break;
                case 246: _m = 40; break;
                case 247: _m = 186; break;
                case 248: _m = 16; break;
                case 249: _m = 244; break;
                case 250: _m = 96; break;
                case 251: _m = 121; break;
                case 252: _m = 240; break;
                case 253: _m = 118; break;
                case 254: _m = 86; break;
                default: _m = 78; break;
            }
            // Both keys are wrapped into 0 to 255. For example, a low byte of 10 minus 30 gives
            // -20, and adding 256 gives 236.
            int _mix = _len ^ _dk;
            int _st1 = (_mix & 0xFF) - _m; if (_st1 < 0) _st1 += 256;
            int _st2 = ((_mix & 0xFFFF) >>> 8) - _m; if (_st2 < 0) _st2 += 256;
            for (int _j = 0; _j < _c.length; _j++) {
                if (_j % 2 == 0) {
                    _c[_j] = (char)(_c[_j] ^ _st1);
                    _st1 = (_st1 >>> 3 | _st1 << 5) & 0xFF;
                    _st1 = (_st1 ^ _c[_j]) & 0xFF;
                } else {
                    _c[_j] = (char)(_c[_j] ^ _st2);
                    _st2 = (_st2 >>> 3 | _st2 << 5) & 0xFF;
                    _st2 = (_st2 ^ _c[_j]) & 0xFF;
                }
            }
            decodedStrings[_h] = new String(_c);
        }
        return decodedStrings[_h];
    }

    /**
     * Each field gets an Item2 model with a PanelRefresher that points back to it. The first
     * instance caches the display canvas for all the others. The field starts without focus, and
     * its height comes from settings.frameHeight, so settings must be assigned before any field is
     * built.
     */
    public MultiTapInput() {
        this.text = "";
        counter = InstanceCounter.count + 1;
        model = new Item2(StringConstants.headerText, new PanelRefresher(this));
        if (canvas == null) canvas = Display2.displayCanvas;
        setActive(false);
        this.height = MultiTapInput.settings.frameHeight;
    }

}
