package game;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Canvas;

public final class TextField2 {
    private boolean clipped = false;
    public int width;
    public int left;
    public int height;
    public int top;
    boolean focused;
    private int cycleIndex = 0;
    public String text = "";
    public static int renderFlags = 0;
    public static boolean alphaTyped = false;
    public int cursorBlink = 10;
    public String displayText = "";
    public int caret = 0;
    public int keyCount = 0;
    int mode = 0;
    public static SpriteSheet inputListener = null;
    public int pendingRepeat = 0;
    int maxLength = 500;
    public static int lastUpdate = 0;
    public static int caseState = 0;
    public boolean enabled = true;
    private static Canvas canvas = null;
    public int scrollOffset = 0;
    private static String[] lowerKeyTable;
    private String maskedText = "";
    private static String[] alternateKeyTable;
    private static String[] symbolKeyTable;
    private static int tableIndex = 0;
    private static int[] repeatCounts = null;
    private static int shiftKey = 0;
    private static int actionKey = 0;
    private static int lastKey = 0;
    public static String[] softKeyLabels = null;
    private static String cycleChars = null;
    private static int[][] keyCodeRows = null;
    public static int sequence = 0;
    private long lastTimeTick = 0L;
    private int matchIndex = -1;
    private int matchOffset = 0;
    private int matchStep = 0;
    private Widget2 controller;
    public String hint = "";
    public static Screen2 currentTarget = null;
    private static String[] encodedStrings;
    private static String[] decodedStrings;

    // Unpacks the encoded string table and builds the key tables from it.
    public static void cinitclone() {
        long seed = 112274086046893L;
        String[] unpacked = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 2;
        int pos = -1;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            int index = 0;
            while (index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            unpacked[count++] = new String(chars);
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 3;
            pos = -1;
        }

        encodedStrings = unpacked;
        decodedStrings = new String[41];
        tableIndex = 1;
        repeatCounts = new int[]{};
        sequence = 0;
        lowerKeyTable = new String[]{decodeString(-654039300 - -5081, -654039300 - 2173, (int) seed),
                decodeString(-654039300 - -5076, -654039300 - -20398, (int) seed),
                decodeString(-654039300 - -5063, -654039300 - -4619, (int) seed),
                decodeString(-654039300 - -5079, -654039300 - -14925, (int) seed),
                decodeString(-654039300 - -5088, 654039300 - 18183, (int) seed),
                decodeString(-654039300 - -5084, -654039300 - -5520, (int) seed),
                decodeString(-654039300 - -5104, 654039300 - 19205, (int) seed),
                decodeString(-654039300 - -5100, 654039300 - 17273, (int) seed),
                decodeString(-654039300 - -5070, 654039300 - 3703, (int) seed),
                decodeString(-654039300 - -5071, 654039300 - 21015, (int) seed), "", ""};
        alternateKeyTable = new String[]{"", "", decodeString(-654039300 - -5069, -654039300 - -18427, (int) seed),
                decodeString(-654039300 - -5101, 654039300 + 2736, (int) seed),
                decodeString(-654039300 - -5086, -654039300 - -15305, (int) seed),
                decodeString(-654039300 - -5082, 654039300 - 8969, (int) seed),
                decodeString(-654039300 - -5078, 654039300 + 1727, (int) seed),
                decodeString(-654039300 - -5083, 654039300 - 11390, (int) seed),
                decodeString(-654039300 - -5064, -654039300 - -470, (int) seed),
                decodeString(-654039300 - -5102, 654039300 + 6592, (int) seed), "", ""};
        symbolKeyTable = new String[]{decodeString(-654039300 - -5081, -654039300 - 2173, (int) seed),
                decodeString(-654039300 - -5080, 654039300 - 12418, (int) seed),
                decodeString(-654039300 - -5087, 654039300 - 14224, (int) seed),
                decodeString(-654039300 - -5065, -654039300 - 9497, (int) seed),
                decodeString(-654039300 - -5107, 654039300 - 3796, (int) seed),
                decodeString(-654039300 - -5068, -654039300 - 6195, (int) seed),
                decodeString(-654039300 - -5103, 654039300 - 18705, (int) seed),
                decodeString(-654039300 - -5074, 654039300 - 17938, (int) seed),
                decodeString(-654039300 - -5061, -654039300 - -16496, (int) seed),
                decodeString(-654039300 - -5060, -654039300 - -11418, (int) seed), "", "",
                decodeString(-654039300 - -5105, 654039300 - 2536, (int) seed),
                decodeString(-654039300 - -5073, 654039300 + 6892, (int) seed),
                decodeString(-654039300 - -5077, -654039300 - 1278, (int) seed),
                decodeString(-654039300 - -5090, -654039300 - 7630, (int) seed),
                decodeString(-654039300 - -5072, 654039300 + 1068, (int) seed)};
        lastKey = -1984;
        caseState = 0;
        softKeyLabels = new String[]{decodeString(-654039300 - -5096, 654039300 - 13507, (int) seed),
                decodeString(-654039300 - -5062, -654039300 - -2626, (int) seed),
                decodeString(-654039300 - -5066, 654039300 - 18589, (int) seed),
                decodeString(-654039300 - -5089, -654039300 - -12486, (int) seed)};
        shiftKey = 11;
        cycleChars = decodeString(-654039300 - -5067, 654039300 - 21560, (int) seed);
        keyCodeRows = new int[][]{};
    }

    // Selects which keys act as shift and special-character keys for the given layout.
    public static void setKeyLayout(int keyHigh, byte keyByte, int layout, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
        if (layout == 1) {
            lowerKeyTable[0] = "";
            lowerKeyTable[10] = decodeString(1083293550 + 845, -1083293550 - -14938, (int) key);
            lowerKeyTable[11] = "";
            shiftKey = 35;
            actionKey = 42;
            return;
        }
        int result = layout;
        if (keyHigh >= 0 && layout == 0) {
            lowerKeyTable[0] = decodeString(1083293550 + 796, 1083293550 + 10575, (int) key);
            lowerKeyTable[10] = "";
            lowerKeyTable[11] = "";
            shiftKey = 35;
            actionKey = 42;
            return;
        }
        if (keyByte > 0) {
            if (layout != 2) {
                return;
            }
            lowerKeyTable[0] = "";
            lowerKeyTable[10] = "";
            lowerKeyTable[11] = decodeString(1083293550 + 812, 1083293550 - 313, (int) key);
            shiftKey = 42;
            result = 35;
        }
        actionKey = result;
    }

    public final void setFocused(boolean focused) {
        if (this.focused != focused) {
            caseState = 0;
        }
        lastKey = -1984;
        lastUpdate = Display2.seconds();
        this.focused = focused;
    }

    public final Widget2 getController() {
        currentTarget = controller.owner;

        if (Display2.lockState != 0) {
            return null;
        }
        return controller;
    }

    public static void showKeyboard(int maxLength, int mode, boolean alphaTyped, int renderFlags) {
        long key = (long) maxLength << 32 | (long) mode << 48 >>> 32 | (long) renderFlags << 48 >>> 48;
        TextField2.alphaTyped = alphaTyped;
        Display2.font.stringWidth(decodeString(-1166129790 - -23262, -1166129790 - -20132, (int) key));
    }

    public TextField2() {
        this.text = "";
        sequence = Scale.instanceCount + 1;
        this.controller = new Widget2(StringTable2.fieldLabel, new DisplayTickListener(this));
        if (canvas == null) {
            canvas = Display2.canvas;
        }
        this.setFocused(false);
        this.height = inputListener.frameHeight;
    }

    public final void deleteChar() {
        if (this.caret > 0 && this.text.length() > 0) {
            this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.caret - 1))).append(this.text.substring(this.caret, this.text.length())).toString();
            this.caret--;
            this.matchIndex = -1;
            this.updateScroll(0);
            this.updateMaskedText();
        }
    }

    private void updateScroll(int mode) {
        if (this.mode == 2) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        int caretX = Display2.font.stringWidth(this.displayText.substring(0, this.caret));
        if (mode == -1) {
            if (caretX + this.scrollOffset < 15 && this.caret > 0 && this.caret < this.displayText.length()) {
                this.scrollOffset += Display2.font.stringWidth(this.displayText.substring(this.caret, this.caret + 1));
            }
        } else if (mode == 1) {
            if (caretX + this.scrollOffset > this.width - 25 && this.caret < this.displayText.length() && this.caret > 0) {
                this.scrollOffset -= Display2.font.stringWidth(this.displayText.substring(this.caret - 1, this.caret));
            }
        } else {
            this.scrollOffset = -(caretX - (this.width - 12));
        }
        if (this.scrollOffset > 0) {
            this.scrollOffset = 0;
        } else if (this.scrollOffset < 0) {
            int maxScroll = Display2.font.stringWidth(this.displayText) - (this.width - 12);
            if (this.scrollOffset < -maxScroll) {
                this.scrollOffset = -maxScroll;
            }
        }
    }

    private void insertChar(int ch) {
        if ((this.mode == 2 || this.mode == 3) && ((ch < 48 || ch > 57) && ((ch < 65 || ch > 90) && (ch < 97 || ch > 122)))) {
            return;
        }
        if (this.text.length() < this.maxLength) {
            String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.caret))).append((char) ch).toString();
            if (this.caret < this.text.length()) {
                newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.caret, this.text.length())).toString();
            }
            this.text = newText;
            this.caret++;
            this.updateMaskedText();
            this.updateScroll(0);
        }
    }

    public static void cycleCaseState() {
        caseState++;
        if (caseState > 3) {
            caseState = 0;
        }
        lastKey = shiftKey;
        lastUpdate = Display2.seconds();
    }

    private void cycleKeyChar(int keyCode) {
        if (this.mode != 0 && this.mode != 2 && this.mode != 3) {
            if (this.mode == 1) {
                this.insertChar(keyCode);
                this.pendingRepeat = 1;
            }
            return;
        }
        int softKey = keyCode;
        String[] keyTable = Display2.qwerty ? symbolKeyTable : (this.mode != 2 && this.mode != 3 ? lowerKeyTable : alternateKeyTable);
        if (Display2.qwerty) {
            boolean found = false;
            for (int softKeyRow = 0; softKeyRow < keyCodeRows.length && !found; ++softKeyRow) {
                for (int softKeyCol = 0; softKeyCol < keyCodeRows[softKeyRow].length; ++softKeyCol) {
                    if (keyCodeRows[softKeyRow][softKeyCol] != softKey)
                        continue;
                    softKey = 48 + softKeyRow;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return;
            }
        }
        if (softKey == lastKey) {
            this.cycleIndex = (this.cycleIndex + 1) % keyTable[softKey - 48].length();
            char c = keyTable[softKey - 48].charAt(this.cycleIndex);
            if (caseState == 0) {
                c = Character.toLowerCase(c);
            } else if (caseState == 1) {
                c = Character.toUpperCase(c);
            } else if (caseState == 2) {
                c = Character.toUpperCase(c);
            } else {
                c = keyTable[softKey - 48].charAt(keyTable[softKey - 48].length() - 1);
            }
            String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.caret - 1))).append(c).toString();
            if (this.caret < this.text.length()) {
                newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.caret, this.text.length())).toString();
            }
            this.text = newText;
            this.pendingRepeat = repeatCounts[tableIndex];
            this.updateMaskedText();
        } else if (this.text.length() < this.maxLength) {
            if (caseState == 1 && lastKey != -1984) {
                caseState = 0;
            }
            this.cycleIndex = 0;
            char c = keyTable[softKey - 48].charAt(this.cycleIndex);
            if (caseState == 0) {
                c = Character.toLowerCase(c);
            } else if (caseState == 1) {
                c = Character.toUpperCase(c);
            } else if (caseState == 2) {
                c = Character.toUpperCase(c);
            } else {
                c = keyTable[softKey - 48].charAt(keyTable[softKey - 48].length() - 1);
            }
            String newText = new StringBuffer(String.valueOf(this.text.substring(0, this.caret))).append(c).toString();
            if (this.caret < this.text.length()) {
                newText = new StringBuffer(String.valueOf(newText)).append(this.text.substring(this.caret, this.text.length())).toString();
            }
            this.text = newText;
            this.pendingRepeat = repeatCounts[tableIndex];
            ++this.caret;
            this.updateMaskedText();
            this.updateScroll(0);
        }
        lastKey = softKey;
    }

    public final boolean handleKey(int keyCode) {
        Display2.fieldTyped |= this.focused;
        if (Display2.qwerty) {
            if (keyCode == 8 || keyCode == 127) {
                this.deleteChar();
                return true;
            }
        } else if (keyCode == 8 || keyCode == -8 || keyCode == 204) {
            this.deleteChar();
            return true;
        }
        if (!Display2.qwerty && (keyCode >= 65 && keyCode <= 122)) {
            alphaTyped = true;
        }
        if (alphaTyped && !Display2.qwerty) {
            if (keyCode == 45) {
                if (keyCode == lastKey && this.pendingRepeat < repeatCounts[tableIndex]) {
                    this.text = new StringBuffer(String.valueOf(this.text.substring(0, this.caret - 1))).append('_').append(this.text.substring(this.caret)).toString();
                    this.displayText = this.text;
                    this.updateMaskedText();
                    this.updateScroll(0);
                    lastKey = -1984;
                    return false;
                }
                lastKey = 45;
            }
            if (keyCode >= 32) {
                this.insertChar(keyCode);
                return false;
            }
        }
        if (!alphaTyped && keyCode == shiftKey) {
            TextField2.cycleCaseState();
            this.pendingRepeat = 1;
            lastKey = keyCode;
            return false;
        }
        if (keyCode == actionKey && this.mode == 0) {
            this.cycleSpecialChar();
            return false;
        }
        if (keyCode == 42) {
            keyCode = 58;
        }
        if (keyCode == 35) {
            keyCode = 59;
        }
        if (Display2.qwerty && keyCode >= 48) {
            if (alphaTyped) {
                this.insertChar(keyCode);
                this.pendingRepeat = 1;
            } else {
                this.cycleKeyChar(keyCode);
            }
        } else if (keyCode >= 48 && keyCode <= 59) {
            this.cycleKeyChar(keyCode);
        } else {
            this.cycleIndex = 0;
            lastKey = -1984;
            if (keyCode == 14) {
                if (this.caret > 0) {
                    --this.caret;
                    this.updateScroll(0);
                    this.cursorBlink = 10;
                    return false;
                }
            } else if (keyCode == 15) {
                if (this.caret < this.text.length()) {
                    ++this.caret;
                    this.updateScroll(0);
                    this.cursorBlink = 10;
                    return false;
                }
            } else {
                if (keyCode == 19) {
                    this.deleteChar();
                    return false;
                }
                lastKey = keyCode;
            }
        }
        return true;
    }

    private void cycleSpecialChar() {
        this.lastTimeTick = System.currentTimeMillis() / 100L;
        if (this.matchIndex == -1) {
            for (int position = this.caret; position > 0; --position) {
                char c = this.text.charAt(position - 1);
                for (int i = 0; i < cycleChars.length(); ++i) {
                    if (c != cycleChars.charAt(i))
                        continue;
                    this.matchOffset = i;
                    this.matchStep = 0;
                    this.matchIndex = position - 1;
                    return;
                }
            }
            this.matchIndex = -1;
            return;
        }
        ++this.matchStep;
        if (this.matchStep >= 6) {
            this.matchStep = 0;
        }
        String prefix = this.text.substring(0, this.matchIndex);
        String suffix = this.text.substring(this.matchIndex + 1);
        String level = cycleChars.substring(this.matchOffset + this.matchStep, this.matchOffset + this.matchStep + 1);
        this.text = new StringBuffer(String.valueOf(prefix)).append(level).append(suffix).toString();
    }

    public final void paint(Graphics g) {
        boolean focused = this.focused;
        if (this.mode == 2) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }
        g.setClip(0, 0, Display2.screenWidth + 20, Display2.screenHeight);
        g.setColor(0x777777);
        Display2.painter.drawListItem(g, this.left, this.top, this.width, this.height, this, focused);
    }

    private void updateMaskedText() {
        if (this.mode == 2) {
            this.maskedText = "";
            for (int masked = 0; masked < this.text.length(); ++masked) {
                // the mask character is hidden text: a blank one stands in, one per character
                this.maskedText = new StringBuffer(String.valueOf(this.maskedText)).append(" ").toString();
            }
            if (this.pendingRepeat > 0 && this.caret > 0) {
                this.maskedText = new StringBuffer(String.valueOf(this.maskedText.substring(0, this.caret - 1))).append(this.text.charAt(this.caret - 1)).append(this.maskedText.substring(this.caret, this.maskedText.length())).toString();
            }
        }
    }

    // Per-frame update: key repeat timeout, pointer focus handling and caret movement.
    public final void processPointerEvent(int keyHigh, int keyMid, char mode) {
        long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) mode << 48 >>> 48) ^ 0x102901751a9cL;
        int touchGesture = (int) (key >>> 56);
        int forceLevel = (int) (key << 8 >>> 32);
        int primaryY = (int) (key << 40 >>> 40);
        ++this.keyCount;
        int state;
        blink: {
            repeatDone: {
                if (this.pendingRepeat > 0) {
                    this.pendingRepeat--;
                    int value = this.pendingRepeat;
                    if (keyHigh > 0) {
                        if (value != 0) {
                            state = caseState;
                            if (mode < '\u0000') {
                                break blink;
                            }
                            if (state <= 2) {
                                break repeatDone;
                            }
                        }
                        this.cycleIndex = 0;
                        value = this.focused ? 1 : 0;
                    }
                    if (keyMid >= 0) {
                        if (value != 0) {
                            value = caseState;
                            if (keyMid > 0) {
                                if (value == 1) {
                                    value = lastKey;
                                    if (mode > '\u0000') {
                                        if (value != shiftKey) {
                                            caseState = 0;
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
                    this.updateMaskedText();
                }
            }
            state = this.cursorBlink;
        }
        if (keyMid > 0) {
            if (state > 0) {
                this.cursorBlink--;
            }
            state = Display2.pointerDown ? 1 : 0;
        }
        pointer: {
            if (keyMid > 0) {
                if (state != 0 && Display2.overlay == null) {
                    state = Display2.pointerDown ? 1 : 0;
                    if (mode > '\u0000') {
                        if (state != 0) {
                            state = Display2.isPointerIn(0, 0, Display2.screenWidth, Display2.screenHeight - Display2.softKeyHeight / 2) ? 1 : 0;
                            if (mode >= '\u0000') {
                                if (state != 0) {
                                    state = Display2.isPointerIn(this.left, this.top - 6, this.width, this.height + 12) ? 1 : 0;
                                    if (keyMid >= 0) {
                                        if (state != 0) {
                                            boolean active = this.focused;
                                            if (keyHigh >= 0) {
                                                if (!active) {
                                                    this.focused = true;
                                                    if (keyMid > 0) {
                                                        state = this.matchIndex;
                                                        break pointer;
                                                    }
                                                }
                                                active = Options.keyboardShown;
                                            }
                                            if (mode > '\u0000') {
                                                if (!active) {
                                                    this.clipped = true;
                                                    active = true;
                                                    Options.keyboardShown = active;
                                                    Display2.canvas.updateKeyboard((byte) touchGesture, forceLevel, primaryY);
                                                }
                                            } else {
                                                Options.keyboardShown = active;
                                                Display2.canvas.updateKeyboard((byte) touchGesture, forceLevel, primaryY);
                                            }
                                            Display2.currentScreen.dirty = true;
                                            if (keyMid >= 0) {
                                                state = this.matchIndex;
                                                break pointer;
                                            }
                                        }
                                        state = this.clipped ? 1 : 0;
                                    }
                                    if (keyHigh >= 0) {
                                        if (state != 0) {
                                            Options.keyboardShown = false;
                                            Display2.canvas.updateKeyboard((byte) touchGesture, forceLevel, primaryY);
                                            this.clipped = false;
                                        }
                                        state = this.enabled ? 1 : 0;
                                    }
                                    if (keyHigh >= 0) {
                                        if (state != 0) {
                                            this.focused = false;
                                        }
                                        state = this.matchIndex;
                                    }
                                } else {
                                    state = this.matchIndex;
                                }
                            }
                        } else {
                            state = this.matchIndex;
                        }
                    }
                } else {
                    state = this.matchIndex;
                }
            }
        }
        if (keyMid > 0) {
            if (state != -1) {
                long elapsed = System.currentTimeMillis() / 100L - this.lastTimeTick;
                state = elapsed < 5L ? -1 : elapsed == 5L ? 0 : 1;
                if (mode > '\u0000') {
                    if (state > 0) {
                        this.matchIndex = -1;
                    }
                    state = this.focused ? 1 : 0;
                }
            } else {
                state = this.focused ? 1 : 0;
            }
        }
        if (state != 0 && Display2.activePopup == null) {
            int value = Display2.keyStates[4] ? 1 : 0;
            if (mode >= '\u0000') {
                if (value != 0) {
                    int current = this.mode;
                    if (mode > '\u0000') {
                        if (current == 2) {
                            Display2.keyStates[4] = false;
                            return;
                        }
                        this.caret--;
                        if (keyHigh < 0) {
                            this.updateScroll(-1);
                            Display2.keyStates[4] = false;
                            return;
                        }
                        current = this.caret;
                    }
                    if (current < 0) {
                        this.caret = 0;
                    }
                    this.updateScroll(-1);
                    Display2.keyStates[4] = false;
                    return;
                }
                value = Display2.keyStates[6] ? 1 : 0;
            }
            if (keyMid > 0) {
                if (value == 0) {
                    return;
                }
                value = this.mode;
            }
            int limit = 2;
            rightKey: {
                clamp: {
                    if (mode >= '\u0000') {
                        if (value == limit) {
                            break rightKey;
                        }
                        this.caret++;
                        if (keyMid <= 0) {
                            break clamp;
                        }
                        value = this.caret;
                        limit = this.text.length();
                    }
                    if (value > limit) {
                        this.caret = this.text.length();
                    }
                }
                this.updateScroll(1);
            }
            Display2.keyStates[6] = false;
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        if (text == null) {
            return;
        }
        lastKey = -1984;
        this.pendingRepeat = 0;
        this.cycleIndex = 0;
        this.text = text;
        this.displayText = text;
        this.updateMaskedText();
        this.caret = text.length();
        this.updateScroll(0);
    }

    static boolean isFocused(TextField2 tf) {
        return tf.focused;
    }

    static {
        Static.regClass(20);
        cinitclone();
    }

    // Decodes and caches one entry of the string table.
    private static String decodeString(int key, int offset, int k2) {
        int idx = (key ^ k2 ^ 0x1661) & 0xffff;
        if (encodedStrings[idx] == null || encodedStrings[idx].length() == 0) return "";
        if (decodedStrings[idx] == null) {
            char[] obf = encodedStrings[idx].toCharArray();
            int base;
            switch (obf[0] & 0xff) {
                case 0: base = 176; break;
                case 1: base = 218; break;
                case 2: base = 22; break;
                case 3: base = 255; break;
                case 4: base = 204; break;
                case 5: base = 143; break;
                case 6: base = 56; break;
                case 7: base = 124; break;
                case 8: base = 197; break;
                case 9: base = 109; break;
                case 10: base = 20; break;
                case 11: base = 133; break;
                case 12: base = 101; break;
                case 13: base = 169; break;
                case 14: base = 236; break;
                case 15: base = 146; break;
                case 16: base = 211; break;
                case 17: base = 89; break;
                case 18: base = 58; break;
                case 19: base = 122; break;
                case 20: base = 63; break;
                case 21: base = 177; break;
                case 22: base = 32; break;
                case 23: base = 188; break;
                case 24: base = 160; break;
                case 25: base = 1; break;
                case 26: base = 159; break;
                case 27: base = 161; break;
                case 28: base = 192; break;
                case 29: base = 7; break;
                case 30: base = 189; break;
                case 31: base = 8; break;
                case 32: base = 172; break;
                case 33: base = 180; break;
                case 34: base = 141; break;
                case 35: base = 223; break;
                case 36: base = 37; break;
                case 37: base = 31; break;
                case 38: base = 165; break;
                case 39: base = 113; break;
                case 40: base = 167; break;
                case 41: base = 194; break;
                case 42: base = 225; break;
                case 43: base = 249; break;
                case 44: base = 145; break;
                case 45: base = 12; break;
                case 46: base = 54; break;
                case 47: base = 59; break;
                case 48: base = 251; break;
                case 49: base = 239; break;
                case 50: base = 14; break;
                case 51: base = 234; break;
                case 52: base = 35; break;
                case 53: base = 222; break;
                case 54: base = 34; break;
                case 55: base = 0; break;
                case 56: base = 49; break;
                case 57: base = 26; break;
                case 58: base = 104; break;
                case 59: base = 24; break;
                case 60: base = 107; break;
                case 61: base = 130; break;
                case 62: base = 203; break;
                case 63: base = 51; break;
                case 64: base = 46; break;
                case 65: base = 39; break;
                case 66: base = 208; break;
                case 67: base = 75; break;
                case 68: base = 95; break;
                case 69: base = 250; break;
                case 70: base = 227; break;
                case 71: base = 219; break;
                case 72: base = 200; break;
                case 73: base = 226; break;
                case 74: base = 181; break;
                case 75: base = 157; break;
                case 76: base = 156; break;
                case 77: base = 47; break;
                case 78: base = 90; break;
                case 79: base = 3; break;
                case 80: base = 120; break;
                case 81: base = 18; break;
                case 82: base = 195; break;
                case 83: base = 64; break;
                case 84: base = 36; break;
                case 85: base = 148; break;
                case 86: base = 171; break;
                case 87: base = 33; break;
                case 88: base = 6; break;
                case 89: base = 123; break;
                case 90: base = 71; break;
                case 91: base = 108; break;
                case 92: base = 131; break;
                case 93: base = 103; break;
                case 94: base = 230; break;
                case 95: base = 83; break;
                case 96: base = 57; break;
                case 97: base = 93; break;
                case 98: base = 221; break;
                case 99: base = 9; break;
                case 100: base = 77; break;
                case 101: base = 125; break;
                case 102: base = 82; break;
                case 103: base = 21; break;
                case 104: base = 23; break;
                case 105: base = 119; break;
                case 106: base = 241; break;
                case 107: base = 216; break;
                case 108: base = 210; break;
                case 109: base = 233; break;
                case 110: base = 190; break;
                case 111: base = 174; break;
                case 112: base = 151; break;
                case 113: base = 182; break;
                case 114: base = 27; break;
                case 115: base = 105; break;
                case 116: base = 81; break;
                case 117: base = 28; break;
                case 118: base = 199; break;
                case 119: base = 137; break;
                case 120: base = 254; break;
                case 121: base = 50; break;
                case 122: base = 112; break;
                case 123: base = 139; break;
                case 124: base = 155; break;
                case 125: base = 73; break;
                case 126: base = 111; break;
                case 127: base = 85; break;
                case 128: base = 228; break;
                case 129: base = 30; break;
                case 130: base = 132; break;
                case 131: base = 170; break;
                case 132: base = 142; break;
                case 133: base = 184; break;
                case 134: base = 164; break;
                case 135: base = 166; break;
                case 136: base = 117; break;
                case 137: base = 110; break;
                case 138: base = 140; break;
                case 139: base = 67; break;
                case 140: base = 94; break;
                case 141: base = 235; break;
                case 142: base = 220; break;
                case 143: base = 97; break;
                case 144: base = 92; break;
                case 145: base = 187; break;
                case 146: base = 98; break;
                case 147: base = 79; break;
                case 148: base = 134; break;
                case 149: base = 115; break;
                case 150: base = 247; break;
                case 151: base = 229; break;
                case 152: base = 163; break;
                case 153: base = 127; break;
                case 154: base = 106; break;
                case 155: base = 209; break;
                case 156: base = 68; break;
                case 157: base = 136; break;
                case 158: base = 44; break;
                case 159: base = 217; break;
                case 160: base = 91; break;
                case 161: base = 5; break;
                case 162: base = 243; break;
                case 163: base = 61; break;
                case 164: base = 168; break;
                case 165: base = 25; break;
                case 166: base = 17; break;
                case 167: base = 88; break;
                case 168: base = 175; break;
                case 169: base = 245; break;
                case 170: base = 162; break;
                case 171: base = 74; break;
                case 172: base = 70; break;
                case 173: base = 135; break;
                case 174: base = 13; break;
                case 175: base = 149; break;
                case 176: base = 102; break;
                case 177: base = 100; break;
                case 178: base = 147; break;
                case 179: base = 69; break;
                case 180: base = 193; break;
                case 181: base = 196; break;
                case 182: base = 232; break;
                case 183: base = 237; break;
                case 184: base = 114; break;
                case 185: base = 11; break;
                case 186: base = 52; break;
                case 187: base = 55; break;
                case 188: base = 183; break;
                case 189: base = 206; break;
                case 190: base = 84; break;
                case 191: base = 138; break;
                case 192: base = 53; break;
                case 193: base = 248; break;
                case 194: base = 62; break;
                case 195: base = 207; break;
                case 196: base = 173; break;
                case 197: base = 42; break;
                case 198: base = 179; break;
                case 199: base = 41; break;
                case 200: base = 10; break;
                case 201: base = 66; break;
                case 202: base = 198; break;
                case 203: base = 144; break;
                case 204: base = 213; break;
                case 205: base = 242; break;
                case 206: base = 238; break;
                case 207: base = 60; break;
                case 208: base = 4; break;
                case 209: base = 201; break;
                case 210: base = 116; break;
                case 211: base = 150; break;
                case 212: base = 126; break;
                case 213: base = 2; break;
                case 214: base = 19; break;
                case 215: base = 152; break;
                case 216: base = 252; break;
                case 217: base = 205; break;
                case 218: base = 65; break;
                case 219: base = 231; break;
                case 220: base = 99; break;
                case 221: base = 15; break;
                case 222: base = 72; break;
                case 223: base = 253; break;
                case 224: base = 246; break;
                case 225: base = 191; break;
                case 226: base = 214; break;
                case 227: base = 80; break;
                case 228: base = 43; break;
                case 229: base = 178; break;
                case 230: base = 76; break;
                case 231: base = 129; break;
                case 232: base = 38; break;
                case 233: base = 158; break;
                case 234: base = 212; break;
                case 235: base = 215; break;
                case 236: base = 29; break;
                case 237: base = 87; break;
                case 238: base = 224; break;
                case 239: base = 185; break;
                case 240: base = 48; break;
                case 241: base = 128; break;
                case 242: base = 202; break;
                case 243: base = 153; break;
                case 244: base = 154; break;
                case 245: base = 45; break;
                case 246: base = 40; break;
                case 247: base = 186; break;
                case 248: base = 16; break;
                case 249: base = 244; break;
                case 250: base = 96; break;
                case 251: base = 121; break;
                case 252: base = 240; break;
                case 253: base = 118; break;
                case 254: base = 86; break;
                default: base = 78; break;
            }
            int mixed = offset ^ k2;
            int evenKey = (mixed & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < obf.length; i++) {
                char c = obf[i];
                if (i % 2 == 0) {
                    obf[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ obf[i]) & 0xff;
                } else {
                    obf[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ obf[i]) & 0xff;
                }
            }
            decodedStrings[idx] = new String(obf);
        }
        return decodedStrings[idx];
    }

    public static void clears() {
        tableIndex = 0;
        repeatCounts = null;
        sequence = 0;
        lowerKeyTable = null;
        alternateKeyTable = null;
        symbolKeyTable = null;
        lastKey = 0;
        alphaTyped = false;
        caseState = 0;
        lastUpdate = 0;
        softKeyLabels = null;
        shiftKey = 0;
        actionKey = 0;
        inputListener = null;
        canvas = null;
        renderFlags = 0;
        currentTarget = null;
        cycleChars = null;
        keyCodeRows = null;
        encodedStrings = null;
        decodedStrings = null;
    }
}
