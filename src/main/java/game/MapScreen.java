/*
 * Runs the map view of a game. It draws a tile grid, a marker and a name for each unit in a
 * vector, and drifting background effects, and it moves a camera over the map in response to
 * drags, flings, taps and key presses. loadLevel installs the tiles, the units and the entry to
 * dispatch, and recomputeLayout derives the centring offsets and scroll limits from them. Each
 * frame, tick applies flings, easing and effect drift, update turns pointer and key input into a
 * new selection or camera target, and paint draws the result from scrollX and scrollY. Camera
 * state lives in static fields, and getInstance keeps one instance. Most public methods pack their
 * arguments into one 48-bit long, XOR it with a constant and slice out the values they pass on,
 * while strings come from a table that cinitclone unpacks and decodeString decrypts on demand.
 */
package game;

import game.main.GameMidlet;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

public final class MapScreen extends Screen {
    /**
     * The single instance built by getInstance and dropped by clears; the constructor itself does
     * not assign it.
     */
    public static MapScreen instance;
    // key of StatusMessageCommand.execute(char, short, int) when the place menu's first entry (14,
    // OpenMenuCommand) asks for the selected place: a non-negative second part sends one state
    // request
    static final long KEY_OPEN_PLACE = 0x100000001L;
    /**
     * Tile sheet from loadLevel; each map cell byte picks a frame, with row cell / frameCount and
     * column cell % frameCount.
     */
    private SpriteSheet tileset;
    /**
     * Sprite sheet loaded by the constructor with frames 13 by 11 times Scale.factor; this class
     * only stores it.
     */
    public SpriteSheet panel;
    /**
     * One byte per cell, read row by row with mapCols cells per row; paintOverlay draws every
     * element of it, whatever its length.
     */
    private byte[] tileMap;
    /**
     * MapUnit elements from loadLevel; selectedIndex indexes this vector, and centerOnSelected
     * returns early when it is empty.
     */
    private Vector units;
    /**
     * Grid width in cells; loadLevel always sets 34, and mapRows follows as 884 / 34 = 26.
     */
    private byte mapCols;
    private byte mapRows;
    /**
     * Cell edge in pixels, 16 until loadLevel replaces it with its targetTile argument; every map
     * pixel position is a cell index times this value.
     */
    private byte tileSize = 16;
    /**
     * Pixel offsets that centre the map when it is smaller than the screen; recomputeLayout keeps
     * them at 0 or more.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Marker images drawn above each unit, the second one for the selected unit; the constructor
     * loads both into these static fields.
     */
    private static Image normalSprite;
    private static Image selectedSprite;
    /**
     * Index into units of the highlighted unit; loadLevel resets it to 0, and key navigation wraps
     * it at both ends.
     */
    public int selectedIndex;
    /**
     * Camera state per axis. target is where easing heads, scroll is the current top-left pixel of
     * the view, vel holds the sub-pixel remainder of the easing step in sixteenths, force is the
     * last easing impulse, and max is the largest allowed scroll, never below 0.
     */
    private static int targetX;
    public static int scrollX;
    private static int scrollVelX;
    private static int scrollForceX;
    private static int maxScrollX;
    /**
     * The same roles as the horizontal fields above, for the vertical axis.
     */
    private static int targetY;
    public static int scrollY;
    private static int scrollVelY;
    private static int scrollForceY;
    private static int maxScrollY;
    /**
     * Optional overlay; while it is set, update skips key navigation and forwards to its execute
     * instead. loadLevel clears it.
     */
    public Screen2 popup;
    /**
     * Passed through Display2.shift by clearTexts; clears sets it to null.
     */
    public static String levelName = "";
    /**
     * True from the first drag frame of a gesture until its release, so the scroll a drag starts
     * from is captured once per gesture.
     */
    private boolean panning;
    /**
     * When set, loadLevel loads selectionMarker and the selected unit shows an animated marker
     * frame; advance also checks it before leaving the map.
     */
    public static boolean selectionActive;
    /**
     * Two images indexed by an effect's state in paintOverlay.
     */
    public static Image[] blobImages;
    /**
     * Position objects for the drifting background blobs; loadLevel refills it with seven and tick
     * moves them.
     */
    private static Vector effects;
    /**
     * Frames of 40 by 40 times Scale.factor, loaded only while selectionActive is set;
     * handleAction and advance drop it when they leave the map.
     */
    private static SpriteSheet selectionMarker;
    /**
     * Menu entry made by the constructor and restored as the left soft command by enter.
     */
    public Widget2 rootEntry;
    /**
     * Entry given to loadLevel and dispatched when the selected unit's marker is tapped.
     */
    private Widget2 pendingEntry;
    /**
     * Fling velocities in pixels per ten steps: each tick moves scroll by a tenth of them and then
     * decays them by a tenth.
     */
    private int flingY;
    private int flingX;
    /**
     * Scroll position when the current drag began; the drag target is this value plus the
     * pointer's drag delta.
     */
    private int dragStartX;
    private int dragStartY;
    /**
     * Set by key navigation so that update recentres on the new selection; cleared when pointer
     * handling starts.
     */
    boolean dirty;
    /**
     * Pointer position and tickCount, sampled every third frame during a drag, so a release
     * measures speed over the last few ticks only.
     */
    private int dragStartScreenY;
    private int dragStartScreenX;
    private long dragStartTime;
    /**
     * Counts update calls and serves as the clock for fling speed.
     */
    private long tickCount;
    /**
     * Dialog created by showDialog; reset to null after a login message is shown.
     */
    public static Screen2 dialog;
    /**
     * Checked in enter, where the value 1 makes it show PageStack.
     */
    public static byte mode;
    /**
     * Encrypted entries filled by cinitclone and their lazily decrypted copies; both have eight
     * slots and are indexed alike by decodeString.
     */
    private static String[] encodedStrings;
    private static String[] decodedStrings;

    static {
        // Registers the class with Static before the string table and the other statics are
        // prepared.
        Static.regClass(22);
        cinitclone();
    }

    // Unpacks the encrypted string table and sets up the static state.
    public static void cinitclone() {
        // Collects the decrypted segments in order; the array holds eight.
        String[] parts = new String[8];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        // Length of the first segment; each later segment's length is the char that comes just
        // before it in the literal.
        char partLength = '\u0013';
        int pos = -1;
        // Each round of outer takes the next segment, XORs every char with a mask that repeats
        // every seven positions, and stores the result; pos then steps over the segment and reads
        // the next length char.
        outer:
        while (true) {
            pos++;
            // The segment runs from pos for partLength chars and is cut short at the end of the
            // literal.
            String part = data.substring(pos, Math.min(pos + partLength, length));
            // -1 marks the first literal and 0 the second; the switch below tells them apart once
            // a segment is finished.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int checkEnd;
                // A one-char segment goes straight to the XOR step; longer ones check for the end
                // first, so an empty segment is stored unchanged.
                if (charCount == 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (limit <= index) {
                            String decoded = new String(buffer);
                            // A finished segment is stored, and then either the next length is
                            // read or, at the end of the literal, the code moves on.
                            switch (currentPass) {
                                case 0:
                                    parts[count++] = decoded;
                                    // pos steps past the segment; the char found there is the next
                                    // segment's length, and pos++ at the top of the loop skips it.
                                    if ((pos += partLength) < length) {
                                        partLength = data.charAt(pos);
                                        break;
                                    }
                                    // At the end of the second literal the table is published, an
                                    // empty cache with one slot per entry is made, and the other
                                    // statics get their starting values.
                                    encodedStrings = parts;
                                    decodedStrings = new String[8];
                                    selectionActive = false;
                                    blobImages = new Image[2];
                                    effects = new Vector();
                                    return;
                                default:
                                    // At the end of the first literal, work switches to the second
                                    // one, with a first segment length of 16 and pass 0.
                                    parts[count++] = decoded;
                                    if ((pos += partLength) < length) {
                                        partLength = data.charAt(pos);
                                        continue outer;
                                    }
                                    data = "";
                                    length = ""
                                            .length();
                                    partLength = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            pos++;
                            part = data.substring(pos, Math.min(pos + partLength, length));
                            pass = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char c = target[at];
                        int mask;
                        // The mask depends on the position within the segment modulo 7, so
                        // positions 0, 7 and 14 share a mask.
                        switch (index % 7) {
                            case 0:
                                mask = 91;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 66;
                                break;
                            case 3:
                                mask = 23;
                                break;
                            case 4:
                                mask = 48;
                                break;
                            case 5:
                                mask = 41;
                                break;
                            default:
                                mask = 92;
                                break;
                        }
                        target[at] = (char) (c ^ mask);
                        index++;
                        if (limit != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = buffer;
                        at = limit;
                    }
                }
            }
        }
    }

    /**
     * Packs flags into the top byte above the low 56 bits of packed, XORs the result with a
     * constant and slices it: bits 32 and up become the first constructor argument, bits 16 to 31
     * the second, and bits 0 to 15 the third. Only the first call builds the screen; later calls
     * return the existing instance and ignore their arguments.
     */
    public static MapScreen getInstance(byte flags, long packed) {
        long v = flags;
        // packed << 8 >>> 8 clears packed's top byte so that flags alone fills bits 56 to 63.
        v = v << 56 | packed << 8 >>> 8;
        v = v ^ 0x6d2f469a86f4L;
        int unitCount = (int) (v >>> 32);
        int selectedUnit = (int) (v << 32 >>> 48);
        int levelIndex = (int) (v << 48 >>> 48);
        if (instance == null) {
            instance = new MapScreen(unitCount, selectedUnit, (short) levelIndex);
        }
        return instance;
    }

    /**
     * Runs the base enter with the same values, then restores soft keys and pending dialogs. A
     * negative intVal puts rootEntry back as the left command and, when Display2.dialogEnabled is
     * set, opens a MessageDialog for the next message with the left command hidden. A positive
     * shortVal clears Display2.queue and recentres on the selected unit. The final handledAction,
     * -1 on the recentring path, is stored in GameScreen.height.
     */
    public final void enter(char charVal, short shortVal, int intVal) {
        long v = charVal;
        // charVal fills bits 48 to 63, shortVal bits 32 to 47 and intVal bits 0 to 31; the two XOR
        // keys below give two different views of the same 48 bits.
        v = v << 48 | (long) shortVal << 48 >>> 16 | (long) intVal << 32 >>> 32;
        long first = v ^ 0x4352c5812a93L;
        int levelIndex = (int) (first >>> 48);
        long unitCount = first << 16 >>> 16;
        long second = v ^ 0x43b7acf3ecc2L;
        int selectedUnit = (int) (second >>> 32);
        int mapRef = (int) (second << 32 >>> 48);
        int rootEntryRef = (int) (second << 48 >>> 48);
        // XOR with 0 leaves the packing unchanged, so super.enter gets the original three values
        // back.
        long base = v ^ 0L;
        super.enter((char) (int) (base >>> 48), (short) (int) (base << 16 >>> 48), (int) (base << 32 >>> 32));
        // The refresh is skipped while the chat menu is open.
        if (!ChatService.menuOpen) {
            Display2.refresh();
        }
        int handledAction = Board.activeIndex;
        // A second refresh runs when Board has an active index.
        if (intVal < 0) {
            if (handledAction != -1) {
                Display2.refresh();
            }
            leftCommand = rootEntry;
            handledAction = Display2.dialogEnabled ? 1 : 0;
        }
        label80:
        {
            if (intVal < 0) {
                if (handledAction != 0) {
                    (Display2.dialog = new MessageDialog()).showNextMessage((short) levelIndex, unitCount);
                    leftCommand = null;
                    // A non-negative charVal ends here with Display2.entered as the result and
                    // skips the mode check below.
                    if (charVal >= '\0') {
                        handledAction = Display2.entered;
                        break label80;
                    }
                }
                // Otherwise Screen.status becomes the result and decides whether the PageStack
                // check runs.
                handledAction = Screen.status;
            }
            if (intVal < 0) {
                // With a positive status, mode 1 and a positive shortVal show PageStack again over
                // the current screen.
                if (handledAction > 0) {
                    handledAction = mode;
                    if (shortVal > 0) {
                        if (handledAction == 1) {
                            PageStack.getInstance().show(selectedUnit, mapRef, rootEntryRef, Display2.currentScreen);
                        }
                        handledAction = Display2.entered;
                    }
                } else {
                    handledAction = Display2.entered;
                }
            }
        }

        // The screen is marked as entered if nothing else did so, queued items are dropped, and
        // the camera recentres before GameScreen is touched.
        if (shortVal > 0) {
            if (handledAction == 0)
                Display2.entered = 1;
            Display2.queue.removeAllElements();
            centerOnSelected();
            GameScreen.getInstance();
            handledAction = -1;
        }

        // GameScreen.height receives the last handledAction: -1 after recentring, otherwise a
        // status, mode or entered value.
        GameScreen.height = handledAction;
    }

    /**
     * Loads the panel sheet from one resource file and the two marker images from another. Each
     * ResourceFile.open is matched by disposeInstance before the next open. The packed arguments,
     * XORed two ways, supply the numeric arguments of these loads, and decodeString supplies their
     * names.
     */
    public MapScreen(int levelIndex, int unitCount, short selectedUnit) {
        super();
        long v = levelIndex;
        // levelIndex fills bits 32 and up, unitCount bits 16 to 31 and selectedUnit bits 0 to 15.
        v = v << 32 | (long) unitCount << 48 >>> 32 | (long) selectedUnit << 48 >>> 48;
        long sheetKey = v ^ 0x754da312c3f5L;
        int mapCols = (int) (sheetKey >>> 32);
        int mapRows = (int) (sheetKey << 32 >>> 32);
        long imageKey = v ^ 0x20d420e40666L;
        int spriteSpacing = (int) (imageKey >>> 32);
        int armyCount = (int) (imageKey << 32 >>> 48);
        int animSpeed = (int) (imageKey << 48 >>> 48);
        ResourceFile.open(StringTable2.valueSeven);
        // decodeString gets the packed value as its parts argument, so the packed value helps
        // choose which table entry is read.
        String resourcePrefix = decodeString(-571596270 - -15778, 571596270 - 10971, (int) v);
        this.panel = SpriteSheet.load(mapCols, resourcePrefix, 13 * Scale.factor, 11 * Scale.factor, mapRows);
        ResourceFile.disposeInstance();
        ResourceFile.open(StringTable2.valueSix);
        String path = decodeString(-571596270 - -15777, -571596270 - -16332, (int) v);
        // Both marker images use the same slice arguments and differ only in the table entry that
        // names them.
        normalSprite = ResourceFile.loadImage(spriteSpacing, (char) armyCount, (short) animSpeed, path);
        selectedSprite = ResourceFile.loadImage(spriteSpacing, (char) armyCount, (short) animSpeed, decodeString(-571596270 - -15775, -571596270 - -7067, (int) v));
        ResourceFile.disposeInstance();
        // Menu entry that enter puts back as the left soft command.
        this.rootEntry = new Widget2(StringTable2.menuLabel, 0);
        leftCommand = this.rootEntry;
    }

    /**
     * Case 0 opens the main popup menu unless an active message dialog is showing. Case 1 enters
     * GameScreen with fields sliced from the packed arguments and drops the selection marker.
     * Other values do nothing.
     */
    public final void handleAction(int inContext, char power, int range, int attacker, int target) {
        long v2 = power;
        // power fills bits 48 to 63, the low 32 bits of attacker fill bits 16 to 47, and the low
        // 16 bits of target fill bits 0 to 15, so attacker and target overlap there.
        v2 = v2 << 48 | (long) attacker << 32 >>> 16 | (long) target << 48 >>> 48;
        long resetKey = v2 ^ 0x12fc34bf4133L;
        int version = (int) (resetKey >>> 48);
        int seed = (int) (resetKey << 16 >>> 48);
        int cycle = (int) (resetKey << 32 >>> 32);
        long v3 = v2 ^ 0x9123c7fca08L;
        int levelIndex = (int) (v3 >>> 32);
        int unitCount = (int) (v3 << 32 >>> 48);
        int selectedUnit = (int) (v3 << 48 >>> 48);
        switch (inContext) {
            case 0:
                if (Display2.dialog == null || !MessageDialog.active) {
                    Vector vector = new Vector();
                    // The first two entries carry their own handlers; the numbered entries below
                    // use ids 1 to 6, the same values dispatchAction switches on.
                    vector.addElement(new Widget2(decodeString(1650302370 + 21910, -1650302370 - -297, (int) v2), new Widget2Closure(this)));
                    vector.addElement(new Widget2(decodeString(1650302370 + 21915, 1650302370 + 13334, (int) v2),
                            new Action(levelIndex, (short) unitCount, selectedUnit)));
                    int i = Display2.inputMode;
                    items:
                    {
                        // A positive target adds the timer item (in input mode 0), status and
                        // report, and a negative attacker then stops before the rest. Options
                        // appears in input mode 0 when target is not positive, or when target is
                        // positive, attacker is not negative and LoginScreen is not connected.
                        // Input, log and exit follow in every case except the early stop.
                        if (target > 0) {
                            if (i == 0) {
                                vector.addElement(GameScreen.getInstance().timerItem);
                            }
                            vector.addElement(new Widget2(StringTable2.statusLabel, 1));
                            vector.addElement(new Widget2(StringTable2.reportLabel, 2));
                            if (attacker < 0) {
                                break items;
                            }
                            i = LoginScreen.connected ? 1 : 0;
                        }
                        if (i == 0) {
                            vector.addElement(new Widget2(StringTable2.optionsLabel, 3));
                        }
                        vector.addElement(new Widget2(StringTable2.inputLabel, 4));
                        vector.addElement(new Widget2(StringTable2.logLabel, 5));
                        vector.addElement(new Widget2(StringTable2.exitLabel, 6));
                    }
                    PopupList.getInstance().showPopup(vector, 0);
                }
                return;
            case 1:
                // Leaving the map drops the marker sheet; loadLevel loads it again while
                // selectionActive is set.
                GameScreen.getInstance().enter((char) version, (short) seed, cycle);
                selectionMarker = null;
                break;
            default:
                break;
        }
    }

    /**
     * Carries out a numbered menu choice. Id 1 shows the Options status, 2 and 5 write a log
     * record with different byte codes, 3 opens a list of three text fields, 4 opens the form from
     * editString, 6 returns to the start screen, 7 restarts the message dialog and 14 sends the
     * place command. The packed slices feed these calls; other ids do nothing.
     */
    public final void dispatchAction(
            int actionType, int paramA, short paramB, int paramC, char paramD) {
        long l = paramB;
        // paramB fills bits 48 to 63, the low 32 bits of paramC fill bits 16 to 47, and paramD
        // fills bits 0 to 15.
        l = l << 48 | (long) paramC << 32 >>> 16 | (long) paramD << 48 >>> 48;
        long l1 = l ^ 0x40d2b28ef606L;
        int a = (int) (l1 >>> 48);
        long b = l1 << 16 >>> 16;
        long l2 = l ^ 0x16b1ea4131f1L;
        int a2 = (int) (l2 >>> 32);
        int b2 = (int) (l2 << 32 >>> 48);
        int c2 = (int) (l2 << 48 >>> 48);
        long l3 = l ^ 0x380770fdc95L;
        int d2 = (int) (l3 >>> 48);
        int e2 = (int) (l3 << 16 >>> 48);
        int f2 = (int) (l3 << 32 >>> 32);
        switch (actionType) {
            case 1:
                Options.getInstance().showStatus((char) d2, (short) e2, f2);
                return;
            case 2:
                EventLogger.getInstance().writeByteAndString(a2, b2, c2, (byte) 6, "");
                return;
            case 3: {
                GameScreen owner = GameScreen.getInstance();
                // The loop creates items[0] to items[2] and gives each mode 2 before the first one
                // is focused.
                TextField2[] items = new TextField2[3];
                int count = 0;
                int filled;
                if (paramC < 0) {
                    filled = 0;
                } else {
                    filled = 1;
                }
                while (true) {
                    if (filled != 0) {
                        if (count < 3) {
                            filled = 0;
                            continue;
                        }
                        items[0].setFocused(true);
                        // The list menu opens, and becomes the Display2 overlay, only for a
                        // positive paramC.
                        if (paramC > 0) {
                            // The OK entry's ChoiceHandler is built from the owner screen and the
                            // three fields.
                            Widget2 confirm = new Widget2(StringTable2.okLabel, new ChoiceHandler(owner, items));
                            ListMenu.getInstance().open(items, StringTable2.optionsLabel, StringTable2.optionsText, confirm);
                            Display2.overlay = ListMenu.getInstance();
                            return;
                        }
                    } else {
                        items[count] = new TextField2();
                    }
                    items[count].mode = 2;
                    count++;
                    filled = 1;
                }
            }
            case 4:
                editString();
                return;
            case 5:
                EventLogger.getInstance().writeByteAndString(a2, b2, c2, (byte) 3, null);
                return;
            case 6:
                GameScreen.getInstance().showStartScreen();
                return;
            case 14:
                // Splitting the key gives char 0, short 1 and int 1.
                new StatusMessageCommand().execute((char) (KEY_OPEN_PLACE >>> 48), (short) (KEY_OPEN_PLACE << 16 >>> 48), (int) (KEY_OPEN_PLACE << 32 >>> 32));
                return;
            case 7:
                // State is reset before the new dialog shows its next message, and the left
                // command stays hidden while the dialog is up.
                MessageDialog.resetState();
                (Display2.dialog = new MessageDialog()).showNextMessage((short) a, b);
                leftCommand = null;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the current displayable with a native LCDUI form that holds one text field of at
     * most 50 chars with constraint 3, which is TextField.PHONENUMBER. The submit command has type
     * OK and the cancel command type BACK, both with priority 1. The listener is built from the
     * submit command and the field.
     */
    private void editString() {
        Form form = new Form(StringTable2.formTitle);
        TextField tf = new TextField(StringTable2.fieldLabel, "", 50, 3);
        form.append(tf);
        form.append(StringTable2.formHint);
        Command cmdEdit = new Command(StringTable2.submitLabel, 4, 1);
        form.addCommand(cmdEdit);
        form.addCommand(new Command(StringTable2.cancelLabel, 2, 1));
        form.setCommandListener(new TextInputCommandListener(cmdEdit, tf));
        Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    /**
     * Leaves the map. Without an active selection, and when the current screen is not the menu, it
     * enters GameScreen with the sliced arguments and drops the selection marker; otherwise it
     * shows GameScreen's start screen.
     */
    public final void advance(int gameMode, short seedHigh, int seedLow) {
        long l1 = gameMode;
        // gameMode fills bits 32 and up, seedHigh bits 16 to 31 and seedLow bits 0 to 15; after
        // the XOR, the slices are read at bits 48 and up, 32 to 47 and 0 to 31, a different split
        // from the packing.
        l1 = l1 << 32 | (long) seedHigh << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        l1 ^= 0x2c5acdf2797fL;
        int gameModeInt = (int) (l1 >>> 48);
        int seedHighInt = (int) (l1 << 16 >>> 48);
        int seedLowInt = (int) (l1 << 32 >>> 32);
        if (!selectionActive && Display2.currentScreen != MenuScreen.instance) {
            GameScreen.getInstance().enter(
                    (char) gameModeInt,
                    (short) seedHighInt,
                    seedLowInt);
            selectionMarker = null;
            return;
        }
        GameScreen.getInstance().showStartScreen();
    }

    /**
     * Installs a level: the map arrays and units, the entry to dispatch on a tapped marker, a
     * fresh layout, seven background effects, and a camera reset to the first unit. The grid is
     * always 34 columns by 26 rows whatever tileData's length, and the cell size comes from
     * targetTile. The tileSize argument only feeds the packed value that addresses the marker
     * image. With selectionActive set and a non-negative levelId, the 40 by 40 marker sheet is
     * also loaded.
     */
    public final void loadLevel(
            short levelId, SpriteSheet sprites, int tileSize,
            byte[] tileData, Vector containers, char direction,
            int targetTile, Widget2 root) {
        long l = levelId;
        l = l << 48 | (long) tileSize << 32 >>> 16 | (long) direction << 48 >>> 48;
        l = l ^ 0x68cc396f8b28L;
        int folder = (int) (l >>> 32);
        int tag = (int) (l << 32 >>> 48);
        int index = (int) (l << 48 >>> 48);

        GameDataStore.getEntry((short) 839);
        Display2.active = false;

        // Assign map and tileset data
        this.tileSize = (byte) targetTile;
        tileset = sprites;
        tileMap = tileData;
        units = containers;
        mapCols = 34;
        pendingEntry = root;
        // The entry also becomes the centre soft command, but only in input mode 0.
        if (Display2.inputMode == 0) this.centerCommand = root;
        // 884 / 34 gives 26 rows.
        mapRows = (byte) (884 / mapCols);
        this.rightCommand = null;
        // This must come after mapCols, mapRows and tileSize are set, because the offsets and
        // scroll limits derive from them.
        recomputeLayout();
        popup = null;
        // Old effects are removed so that exactly seven are spawned below.
        effects.removeAllElements();

        // Spawn seven background effects, then reset the camera
        int count = 0;
        int filled;
        if (direction < '\0') {
            filled = 0;
        } else {
            filled = 1;
        }
        while (true) {
            if (filled != 0) {
                if (count < 7) {
                    filled = 0;
                    continue;
                }
                // Selection and camera restart at the first unit. centerOnSelected only moves the
                // targets while scrollX and scrollY stay at 0, so tick eases the view there
                // instead of jumping.
                selectedIndex = 0;
                targetX = 0;
                scrollX = 0;
                scrollY = 0;
                targetY = 0;
                centerOnSelected();
                if (levelId >= 0) {
                    if (levelId >= 0) {
                        if (!selectionActive) {
                            return;
                        }
                        // The marker sheet's image comes from the valueSix resource, addressed by
                        // the folder, tag and index slices of the packed value.
                        ResourceFile.open(StringTable2.valueSix);
                        Image image = ResourceFile.loadImage(folder, (char) tag, (short) index, "");
                        selectionMarker = new SpriteSheet(image, 40 * Scale.factor, 40 * Scale.factor);
                    }
                    ResourceFile.disposeInstance();
                    return;
                }
            } else {
                Vector vec = effects;
                // Effects start spread across the width in tenths: with 34 columns of 16 pixels,
                // effect 3 starts at 3 * 544 / 10 + 50 = 213.
                int x = count * this.mapCols * this.tileSize / 10 + 50;
                new MathUtil();
                // The vertical start is a random multiple of a tenth of the map height, plus 20;
                // with 26 rows of 16 pixels, a tenth is 41.
                int y = MathUtil.random(10) * (this.mapRows * this.tileSize / 10) + 20;
                new MathUtil();
                // The third value becomes the effect's state, which is its speed in tick and its
                // image index in paintOverlay.
                vec.addElement(new Position(x, y, MathUtil.random(2)));
            }
            count++;
            filled = 1;
        }
    }

    /**
     * Derives the centring offsets and scroll limits from the map size and Display2's screen size.
     * Example: a 240 pixel wide screen and a map 34 cells of 16 pixels wide give a width of 544,
     * offsetX (240 - 544) / 2 raised to 0, and maxScrollX 544 - 240 = 304. A map smaller than the
     * screen gets a positive offset, a maximum of 0 and its scroll forced to 0, so clampCamera
     * always has a non-empty range.
     */
    public final void recomputeLayout() {
        this.offsetX = (Display2.screenWidth - this.mapCols * this.tileSize) / 2;
        // The vertical offset leaves out the soft key height, while maxScrollY below uses the full
        // screen height.
        this.offsetY = (Display2.screenHeight - Display2.softKeyHeight - this.mapRows * this.tileSize) / 2;
        if (this.offsetX < 0) this.offsetX = 0;
        if (this.offsetY < 0) this.offsetY = 0;
        maxScrollX = this.mapCols * this.tileSize - Display2.screenWidth;
        maxScrollY = this.mapRows * this.tileSize - Display2.screenHeight;
        if (maxScrollX < 0) {
            scrollX = 0;
            maxScrollX = 0;
        }
        if (maxScrollY < 0) {
            scrollY = 0;
            maxScrollY = 0;
        }

    }

    /**
     * Advances the camera one frame. It applies and decays any fling, pins targets that overshoot
     * the map, eases the scroll towards its target, forces scroll and target into range, and then
     * drifts the background effects. The signs of mkt, bankType and bankSlot select among the
     * branches, so the caller decides which of these steps run.
     */
    public final void tick(
            int mkt, short bankType, short bankSlot) {
        // Vertical fling
        int value = flingY;
        if (mkt >= 0) {
            if (value != 0) {
                int pos = scrollY;
                int bound;
                flingYDone:
                {
                    flingYStep:
                    {
                        if (mkt >= 0) {
                            if (pos >= 0) {
                                pos = scrollY;
                                bound = maxScrollY;
                                if (mkt <= 0) {
                                    break flingYDone;
                                }
                                if (pos <= bound) {
                                    break flingYStep;
                                }
                            }
                            // Outside the scroll range the fling is damped by a quarter and moves
                            // only a twentieth of itself.
                            flingY -= flingY / 4;
                            scrollY += flingY / 20;
                            pos = flingY / 10;
                        }
                        bound = 1;
                        if (mkt <= 0) {
                            break flingYDone;
                        }
                        if (pos <= bound) {
                            // After that damping, a fling whose tenth is at most 1 is dropped.
                            flingY = 0;
                        }
                    }
                    // In the normal step, scroll moves by a tenth of the fling and the target
                    // follows, so easing does not pull it back; then the fling loses a tenth. A
                    // fling of 200 moves 20 pixels and becomes 180.
                    targetY = scrollY += flingY / 10;
                    flingY -= flingY / 10;
                    pos = flingY;
                    bound = 10;
                }
                // value becomes the remaining step, used just below to drop a fling that has died
                // out.
                value = pos / bound;
                if (bankType < 0) {
                    if (value == 0) {
                        flingY = 0;
                    }
                    value = scrollY;
                }
            } else {
                value = scrollY;
            }
        }
        // Going past the top pins the target at 0 and cancels the fling; going past maxScrollY
        // does the same at the bottom.
        clampY:
        {
            if (mkt >= 0) {
                if (value < 0) {
                    targetY = 0;
                    flingY = 0;
                    if (mkt > 0) {
                        value = flingX;
                        break clampY;
                    }
                }
                value = scrollY;
            }
            if (bankType < 0) {
                if (value > maxScrollY) {
                    targetY = maxScrollY;
                    flingY = 0;
                }
                value = flingX;
            }
        }
        // Horizontal fling
        if (bankType <= 0) {
            // The horizontal fling uses the same damping and stepping as the vertical one.
            if (value != 0) {
                int pos = scrollX;
                int bound;
                flingXDone:
                {
                    flingXStep:
                    {
                        if (bankSlot > 0) {
                            if (pos >= 0) {
                                pos = scrollX;
                                bound = maxScrollX;
                                if (bankType >= 0) {
                                    break flingXDone;
                                }
                                if (pos <= bound) {
                                    break flingXStep;
                                }
                            }
                            flingX -= flingX / 4;
                            scrollX += flingX / 20;
                            pos = flingX / 10;
                        }
                        bound = 1;
                        if (mkt <= 0) {
                            break flingXDone;
                        }
                        if (pos <= bound) {
                            flingX = 0;
                        }
                    }
                    scrollX += flingX / 10;
                    flingX -= flingX / 10;
                    targetX = scrollX;
                    pos = flingX;
                    bound = 10;
                }
                value = pos / bound;
                if (mkt > 0) {
                    if (value == 0) {
                        flingX = 0;
                    }
                    value = scrollX;
                }
            } else {
                value = scrollX;
            }
        }
        int limit;
        clampX:
        {
            // This is the horizontal counterpart of the pinning above; value and limit then carry
            // scrollY and targetY into the easing step.
            if (mkt >= 0) {
                if (value < 0) {
                    targetX = 0;
                    flingX = 0;
                    if (mkt >= 0) {
                        value = scrollY;
                        limit = targetY;
                        break clampX;
                    }
                }
                value = scrollX;
            }
            limit = maxScrollX;
            if (bankSlot > 0) {
                if (value > limit) {
                    targetX = maxScrollX;
                    flingX = 0;
                }
                value = scrollY;
                limit = targetY;
            }
        }
        // Ease the camera towards its target
        easing:
        {
            // Each eased step adds four times the remaining distance to a sixteenths accumulator,
            // moves by the whole pixels in it and keeps the fraction, which comes to a quarter of
            // the gap per frame. From 0 towards 100, a force of 400 moves 25 pixels; next, 75
            // away, a force of 300 moves 18 pixels and leaves 12 sixteenths.
            if (bankSlot > 0) {
                if (value != limit) {
                    scrollForceY = targetY - scrollY << 2;
                    scrollVelY += scrollForceY;
                    scrollY += scrollVelY >> 4;
                    // Only the low four bits, the sub-pixel remainder, carry over to the next
                    // frame.
                    scrollVelY &= 0xf;
                }
                value = scrollX;
                if (mkt < 0) {
                    break easing;
                }
                limit = targetX;
            }
            if (value != limit) {
                scrollForceX = targetX - scrollX << 2;
                scrollVelX += scrollForceX;
                scrollX += scrollVelX >> 4;
                scrollVelX &= 0xf;
            }
            value = targetY;
        }
        int y;
        // In the final hard clamp, scroll and target are forced into 0 to maxScrollY, and below
        // that into 0 to maxScrollX, whatever the fling and easing did.
        if (mkt >= 0) {
            if (value >= 0) {
                y = scrollY;
                if (mkt >= 0) {
                    if (y < 0) {
                        scrollY = 0;
                        value = 0;
                        targetY = value;
                    }
                    y = targetY;
                }
            } else {
                scrollY = 0;
                value = 0;
                targetY = value;
                y = targetY;
            }
        } else {
            targetY = value;
            y = targetY;
        }
        int maxY = maxScrollY;
        int next;
        clampMaxY:
        {
            setY:
            {
                if (mkt >= 0) {
                    if (y <= maxY) {
                        next = scrollY;
                        if (bankSlot < 0) {
                            break clampMaxY;
                        }
                        if (next <= maxScrollY) {
                            break setY;
                        }
                    }
                    y = maxScrollY;
                    maxY = y;
                }
                scrollY = maxY;
                targetY = y;
            }
            next = targetX;
        }
        int x;
        if (mkt > 0) {
            if (next >= 0) {
                x = scrollX;
                if (mkt > 0) {
                    if (x < 0) {
                        scrollX = 0;
                        next = 0;
                        targetX = next;
                    }
                    x = targetX;
                }
            } else {
                scrollX = 0;
                next = 0;
                targetX = next;
                x = targetX;
            }
        } else {
            targetX = next;
            x = targetX;
        }
        int maxX = maxScrollX;
        int start;
        clampMaxX:
        {
            setX:
            {
                if (bankType < 0) {
                    if (x <= maxX) {
                        start = scrollX;
                        if (mkt <= 0) {
                            break clampMaxX;
                        }
                        if (start <= maxScrollX) {
                            break setX;
                        }
                    }
                    x = maxScrollX;
                    maxX = x;
                }
                scrollX = maxX;
                targetX = x;
            }
            start = 0;
        }
        // Drift the background effects and respawn those that left the map
        int index = start;
        int done;
        if (mkt <= 0) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (index >= effects.size()) {
                    return;
                }
                done = 0;
                continue;
            }
            Position effect = (Position) effects.elementAt(index);
            int posX = effect.posX;
            int speed = effect.state;
            int jitter = Display2.frameCounter % 5;
            if (bankType < 0) {
                jitter = jitter == 1 ? 1 : 0;
            }
            effect.posX = posX - (speed + jitter);
            if (mkt > 0) {
                // Once an effect passes 50 pixels left of the map's screen origin, it respawns
                // beyond the right edge at a random multiple of 50 past the map width, with a new
                // height and state.
                if (effect.posX < -offsetX - 50) {
                    int left = offsetX;
                    new MathUtil();
                    effect.posX = left + MathUtil.random(4) * 50 + mapCols * tileSize;
                    new MathUtil();
                    effect.posY = MathUtil.random(10) * (mapRows * tileSize / 10) + 10;
                    new MathUtil();
                    effect.state = (short) MathUtil.random(2);
                }
            } else {
                // With a non-positive mkt no effect respawns; only its state is drawn again at
                // random.
                effect.state = (short) MathUtil.random(2);
            }
            index++;
            done = 1;
        }
    }

    /**
     * Empties three texts held by other screens and stores levelName, passed through
     * Display2.shift with -2, as GameScreen.levelData; GameScreen.getInstance is called before
     * that static is written.
     */
    public static void clearTexts() {
        MessageScreen.inputText = "";
        GameState.hintText = "";
        LoginScreen.lastError = "";
        GameScreen.getInstance();
        GameScreen.levelData = Display2.shift(levelName, -2);
    }

    /**
     * Handles one frame of input. It advances tickCount and lets the base screen update unless an
     * active message dialog is up. It then turns presses, drags, releases and taps inside the map
     * area into a new selection, camera target or fling, and finally turns key presses into a new
     * selection. A tap on the selected unit's marker dispatches pendingEntry, and a selection
     * changed by keys is recentred through dirty. As in tick, the signs of the arguments select
     * branches.
     */
    public final void update(
            int stage, short optionIndex, short phaseCol) {
        long l = stage;
        l = l << 32 | (long) optionIndex << 48 >>> 32 | (long) phaseCol << 48 >>> 48;
        // There are three XOR views of the packed arguments: the first feeds popup.execute, the
        // third feeds pendingEntry.dispatch, and the second, XORed with 0, hands the original
        // values to super.update.
        long l1 = l ^ 0x580948311ce8L;
        int cmdType = (int) (l1 >>> 48);
        int targetRow = (int) (l1 << 16 >>> 48);
        int levelId = (int) (l1 << 32 >>> 32);
        long l2 = l ^ 0L;
        int encodedType = (int) (l2 >>> 32);
        int row = (int) (l2 << 32 >>> 48);
        int col = (int) (l2 << 48 >>> 48);
        long l4 = l ^ 0x1c711538cab2L;
        int rouletteId = (int) (l4 >>> 48);
        int attackerRow = (int) (l4 << 16 >>> 32);
        int attackerHealth = (int) (l4 << 48 >>> 48);
        tickCount += 1L;
        pointerDone:
        {
            boolean touched;
            checkTouch:
            {
                // While an active message dialog is up, the base update is skipped.
                if (Display2.dialog != null) {
                    touched = MessageDialog.active;
                    if (stage < 0) {
                        break checkTouch;
                    }
                    if (!touched) {
                        super.update(encodedType, (short) row, (short) col);
                    }
                } else {
                    super.update(encodedType, (short) row, (short) col);
                }
                if (phaseCol < 0) {
                    break pointerDone;
                }
                dirty = false;
                // Only pointer positions inside the top Display2.viewHeight pixels of the screen
                // count.
                touched = Display2.isPointerIn(0, 0, Display2.screenWidth, Display2.viewHeight);
            }
            pointer:
            {
                if (touched) {
                    int dx = Display2.dragDeltaX();
                    int dy = Display2.dragDeltaY();
                    int flag;
                    // Without a dialog, a press can select a unit; with one, only dragging is
                    // considered.
                    if (Display2.dialog == null) {
                        flag = Display2.pointerPressed ? 1 : 0;
                        if (optionIndex > 0) {
                            if (flag != 0) {
                                // The press is consumed, so later readers of the flag do not see
                                // it again.
                                Display2.pointerPressed = false;
                                // Select the unit whose marker was tapped
                                int index = 0;
                                int checked;
                                if (stage <= 0) {
                                    checked = 0;
                                } else {
                                    checked = 1;
                                }
                                while (true) {
                                    if (checked == 0) {
                                        MapUnit unit = (MapUnit) units.elementAt(index);
                                        if (optionIndex >= 0) {
                                            if (!Display2.isPointerIn(offsetX + unit.tileX * tileSize + tileSize / 2 - 24 * Scale.factor - scrollX,
                                                    offsetY + unit.tileY * tileSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor)) {
                                                index++;
                                                checked = 1;
                                                continue;
                                            }
                                        }
                                        selectedIndex = index;
                                        return;
                                    }
                                    if (index >= units.size()) {
                                        break;
                                    }
                                    checked = 0;
                                }
                            }
                            flag = Display2.pointerDragged ? 1 : 0;
                        }
                    } else {
                        flag = Display2.pointerDragged ? 1 : 0;
                    }
                    if (stage >= 0) {
                        if (flag != 0) {
                            // Every third frame the drag start sample is refreshed, so the release
                            // speed reflects the last few ticks.
                            int value = Display2.frameCounter % 3;
                            if (phaseCol > 0) {
                                if (value == 0) {
                                    dragStartScreenY = Display2.pointerY;
                                    dragStartScreenX = Display2.pointerX;
                                    dragStartTime = tickCount;
                                }
                                flingY = 0;
                                flingX = 0;
                                value = panning ? 1 : 0;
                            }
                            if (stage > 0) {
                                // The first drag frame of a gesture captures the scroll it starts
                                // from.
                                if (value == 0) {
                                    panning = true;
                                    dragStartX = scrollX;
                                    dragStartY = scrollY;
                                }
                                // Dragging follows the pointer directly: the clamped target is
                                // copied into scroll, so easing is bypassed.
                                targetY = dragStartY + dy;
                                targetX = dragStartX + dx;
                                clampCamera();
                                scrollY = targetY;
                                value = targetX;
                            }
                            scrollX = value;
                        }
                        flag = Display2.pointerReleased ? 1 : 0;
                    }
                    if (stage >= 0) {
                        if (flag == 0) {
                            break pointer;
                        }
                        // On release, flag becomes the number of ticks since the last drag sample.
                        flag = (int) (tickCount - dragStartTime);
                    }
                    int elapsed = flag;
                    int delta = dragStartScreenY - Display2.pointerY;
                    int distance = elapsed;
                    int limit = 10;
                    release:
                    {
                        if (optionIndex > 0) {
                            fling:
                            {
                                // A release within 10 ticks of the last sample starts a fling of
                                // pixels moved divided by ticks, times 10, with the integer
                                // division done first, so 45 pixels over 3 ticks gives 150. A
                                // fling starts only while the target is inside the scroll range.
                                if (distance < limit) {
                                    distance = targetY;
                                    if (optionIndex > 0) {
                                        int from;
                                        int to;
                                        if (distance >= 0) {
                                            from = targetY;
                                            to = maxScrollY;
                                            if (optionIndex >= 0) {
                                                if (from < to) {
                                                    flingY = delta / elapsed * 10;
                                                }
                                                from = dragStartScreenX;
                                                to = Display2.pointerX;
                                            }
                                        } else {
                                            from = dragStartScreenX;
                                            to = Display2.pointerX;
                                        }
                                        delta = from - to;
                                        distance = targetX;
                                    }
                                    if (optionIndex < 0) {
                                        break fling;
                                    }
                                    if (distance >= 0) {
                                        distance = targetX;
                                        limit = maxScrollX;
                                        if (stage <= 0) {
                                            break release;
                                        }
                                        if (distance < limit) {
                                            flingX = delta / elapsed * 10;
                                        }
                                    }
                                }
                                // -1 marks that no drag sample is held; the gesture ends, and the
                                // horizontal drag distance decides below whether it was a tap.
                                dragStartTime = -1L;
                                if (optionIndex < 0) {
                                    break pointerDone;
                                }
                                panning = false;
                                new MathUtil();
                                distance = MathUtil.abs(dx);
                            }
                            limit = 10;
                        }
                    }
                    // A short tap either activates the selected unit or moves the camera
                    if (distance < limit) {
                        Object picked = new MathUtil();
                        // A tap is a gesture that moved less than 10 pixels on each axis.
                        if (optionIndex >= 0) {
                            if (MathUtil.abs(dy) >= 10) {
                                break pointer;
                            }
                            // Only the selected unit's marker is tested here, using the same box
                            // as the press handler.
                            picked = units.elementAt(selectedIndex);
                        }
                        MapUnit unit = (MapUnit) picked;
                        int hit = Display2.isPointerIn(offsetX + unit.tileX * tileSize + tileSize / 2 - 24 * Scale.factor - scrollX,
                                offsetY + unit.tileY * tileSize - 56 * Scale.factor - scrollY, 48 * Scale.factor, 56 * Scale.factor) ? 1 : 0;
                        if (stage > 0) {
                            if (hit != 0) {
                                pendingEntry.dispatch((short) rouletteId, attackerRow, (char) attackerHealth);
                                return;
                            }
                            // Otherwise the tapped point, in map pixels relative to Display2's
                            // origin, becomes the new camera target.
                            targetX = Display2.pointerX + scrollX - Display2.originX;
                            hit = Display2.pointerY + scrollY - Display2.originY;
                        }
                        targetY = hit;
                        clampCamera();
                    }
                }
            }
        }
        // Key navigation between units
        boolean recenter;
        keys:
        {
            handled:
            {
                if (popup == null) {
                    // Keys 2 and 4 step the selection back, wrapping from 0 to the last unit; keys
                    // 8 and 6 step it forward, wrapping past the end to 0. Either way dirty is set
                    // so that the camera recentres.
                    int pressed = Display2.isKeyPressed(2) ? 1 : 0;
                    up:
                    {
                        upCheck:
                        {
                            if (stage > 0) {
                                if (pressed == 0) {
                                    pressed = Display2.isKeyPressed(4) ? 1 : 0;
                                    if (optionIndex <= 0) {
                                        break upCheck;
                                    }
                                    if (pressed == 0) {
                                        int next = Display2.isKeyPressed(8) ? 1 : 0;
                                        down:
                                        {
                                            if (optionIndex > 0) {
                                                if (next == 0) {
                                                    recenter = Display2.isKeyPressed(6);
                                                    if (optionIndex <= 0) {
                                                        break keys;
                                                    }
                                                    if (!recenter) {
                                                        break handled;
                                                    }
                                                }
                                                selectedIndex++;
                                                if (stage <= 0) {
                                                    break down;
                                                }
                                                next = selectedIndex;
                                            }
                                            if (next >= units.size()) {
                                                selectedIndex = 0;
                                            }
                                        }
                                        dirty = true;
                                        if (phaseCol > 0) {
                                            break handled;
                                        }
                                    }
                                }
                                selectedIndex--;
                                if (phaseCol <= 0) {
                                    break up;
                                }
                                pressed = selectedIndex;
                            }
                        }
                        if (pressed < 0) {
                            selectedIndex = units.size() - 1;
                        }
                    }
                    dirty = true;
                    if (optionIndex >= 0) {
                        break handled;
                    }
                }
                // While a popup is showing, keys go to it instead, unless a dialog is up.
                if (Display2.dialog == null) {
                    popup.execute((char) cmdType, (short) targetRow, levelId);
                }
            }
            // With a non-positive optionIndex the camera recentres in any case; otherwise it
            // recentres only when dirty is set.
            if (optionIndex <= 0) {
                centerOnSelected();
                return;
            }
            recenter = dirty;
        }
        if (!recenter) {
            return;
        }
        centerOnSelected();
    }

    /**
     * Aims the camera so that the selected unit's cell corner lands mid-screen, then clamps; the
     * scroll itself moves later, in tick. Example: tileX 20, tileSize 16 and a 240 pixel wide
     * screen give targetX 320 - 120 = 200.
     */
    private void centerOnSelected() {
        // a map whose grid is missing has no places to centre on
        if (units.size() == 0) return;
        MapUnit selected = (MapUnit) units.elementAt(selectedIndex);
        targetX = selected.tileX * tileSize - Display2.screenWidth / 2;
        targetY = selected.tileY * tileSize - Display2.screenHeight / 2;
        clampCamera();
    }

    /**
     * Keeps both targets between 0 and the scroll maxima from recomputeLayout; the current scroll
     * is left for tick to clamp.
     */
    private static void clampCamera() {
        if (targetY < 0) {
            targetY = 0;
        }
        if (targetY > maxScrollY) {
            targetY = maxScrollY;
        }
        if (targetX < 0) {
            targetX = 0;
        }
        if (targetX > maxScrollX) {
            targetX = maxScrollX;
        }
    }

    /**
     * Draws the map first, then the base screen's content unless an active message dialog is up,
     * and Display2's overlay last, so dialogs and overlays sit above the map.
     */
    @Override
    public final void paint(Graphics g,
                             int priority, short width, int context) {
        long l = priority;
        l = l << 32 | (long) width << 48 >>> 32 | (long) context << 48 >>> 48;
        // The first XOR view becomes the arguments of paintOverlay; the second hands the original
        // values to super.paint.
        long l1 = l ^ 0x7a00ac456a6L;
        int v1 = (int) (l1 >>> 48);
        int v2 = (int) (l1 << 16 >>> 48);
        int v3 = (int) (l1 << 32 >>> 32);
        long l2 = l ^ 0L;
        int drawParam1 = (int) (l2 >>> 32);
        int drawParam2 = (int) (l2 << 32 >>> 48);
        int drawParam3 = (int) (l2 << 48 >>> 48);
        paintOverlay((char) v1, (char) v2, v3, g);
        if (Display2.dialog == null || !MessageDialog.active) {
            super.paint(g, drawParam1, (short) drawParam2, drawParam3);
        }
        Display2.paintOverlay(g);
    }

    /**
     * Clears the screen to black and then draws in map coordinates: translating by the centring
     * offset minus the scroll turns every later coordinate into a map pixel. Tiles come first,
     * then markers, then names, then effects, so each layer covers the ones before it. The signs
     * of the arguments choose branches within each layer.
     */
    public final void paintOverlay(
            char cameraX, char cameraY, int fromRow, Graphics g) {
        Display2.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
        g.translate(this.offsetX, this.offsetY);
        g.translate(-scrollX, -scrollY);
        // Tiles first, then unit markers, then unit names, then the effects
        int tile = 0;
        int tilesDone;
        if (cameraX < '\0') {
            tilesDone = 0;
        } else {
            tilesDone = 1;
        }
        while (true) {
            byte cell;
            if (tilesDone != 0) {
                if (tile < tileMap.length) {
                    tilesDone = 0;
                    continue;
                }
                cell = 0;
                if (cameraX >= '\0') {
                    int unitIndex = cell;
                    int unitsDone;
                    if (cameraX < '\0') {
                        unitsDone = 0;
                    } else {
                        unitsDone = 1;
                    }
                    while (true) {
                        Object current;
                        if (unitsDone != 0) {
                            if (unitIndex < units.size()) {
                                unitsDone = 0;
                                continue;
                            }
                            current = this;
                            if (fromRow > 0) {
                                int labelIndex = 0;
                                int labelsDone;
                                if (cameraY <= '\0') {
                                    labelsDone = 0;
                                } else {
                                    labelsDone = 1;
                                }
                                while (true) {
                                    Object labelItem;
                                    if (labelsDone != 0) {
                                        if (labelIndex < units.size()) {
                                            labelsDone = 0;
                                            continue;
                                        }
                                        labelItem = g;
                                        if (cameraX >= '\0') {
                                            int effectIndex = 0;
                                            int effectsDone;
                                            if (fromRow <= 0) {
                                                effectsDone = 0;
                                            } else {
                                                effectsDone = 1;
                                            }
                                            while (true) {
                                                Object effectItem;
                                                if (effectsDone != 0) {
                                                    if (effectIndex < effects.size()) {
                                                        effectsDone = 0;
                                                        continue;
                                                    }
                                                    effectItem = g;
                                                    if (cameraY >= '\0') {
                                                        Display2.resetClip(g);
                                                        return;
                                                    }
                                                } else {
                                                    effectItem = effects.elementAt(effectIndex);
                                                }
                                                Position effect = (Position) effectItem;
                                                int value = effect.posX;
                                                // An effect is drawn only within 30 pixels beyond
                                                // the view horizontally and 20 pixels vertically,
                                                // using the view height; anchor 3 centres the image
                                                // on its position.
                                                int bound = scrollX - 30;
                                                visible:
                                                {
                                                    if (fromRow >= 0) {
                                                        if (value <= bound) {
                                                            break visible;
                                                        }
                                                        value = effect.posX;
                                                        bound = scrollX + 30 + Display2.screenWidth;
                                                    }
                                                    if (cameraY > '\0') {
                                                        if (value >= bound) {
                                                            break visible;
                                                        }
                                                        value = effect.posY;
                                                        bound = scrollY - 20;
                                                    }
                                                    if (fromRow > 0) {
                                                        if (value <= bound) {
                                                            break visible;
                                                        }
                                                        value = effect.posY;
                                                        bound = scrollY + 20 + Display2.viewHeight;
                                                    }
                                                    if (value < bound) {
                                                        g.drawImage(blobImages[effect.state], effect.posX, effect.posY, 3);
                                                    }
                                                }
                                                effectIndex++;
                                                effectsDone = 1;
                                            }
                                        }
                                    } else {
                                        labelItem = units.elementAt(labelIndex);
                                    }
                                    MapUnit labelUnit = (MapUnit) labelItem;
                                    // Keep the name inside the visible area
                                    int x = labelUnit.tileX * tileSize;
                                    int value = labelUnit.tileY * tileSize;
                                    int y = value;
                                    // The label's cell corner is held at least 50 pixels below the
                                    // view's top and 20 pixels above its bottom, and between 20
                                    // pixels from the left edge and 47 pixels from the right.
                                    int bound = scrollY + 50;
                                    if (cameraX >= '\0') {
                                        if (value < bound) {
                                            y = scrollY + 50;
                                        }
                                        value = y;
                                        bound = scrollY + Display2.screenHeight - 20;
                                    }
                                    if (fromRow > 0) {
                                        if (value > bound) {
                                            y = scrollY + Display2.screenHeight - 20;
                                        }
                                        value = x;
                                        bound = scrollX + 20;
                                    }
                                    if (fromRow >= 0) {
                                        if (value < bound) {
                                            x = scrollX + 20;
                                        }
                                        value = x;
                                        bound = scrollX + Display2.screenWidth - 47;
                                    }
                                    if (cameraY >= '\0') {
                                        if (value > bound) {
                                            value = scrollX + Display2.screenWidth;
                                            bound = 47;
                                            x = value - bound;
                                        }
                                    } else {
                                        x = value - bound;
                                    }
                                    GameFont font = Display2.font;
                                    String name = labelUnit.name;
                                    // The text starts 10 pixels right of the clamped corner, is
                                    // lifted 70 times Scale.factor for the selected unit and 35
                                    // times it otherwise, and follows the marker's bounce.
                                    int textX = x + 10;
                                    int textY = y;
                                    int position = labelIndex;
                                    int selected = selectedIndex;
                                    int lift;
                                    if (cameraY > '\0') {
                                        if (position == selected) {
                                            lift = 70 * Scale.factor;
                                        } else {
                                            position = 35;
                                            selected = Scale.factor;
                                            lift = position * selected;
                                        }
                                    } else {
                                        lift = position * selected;
                                    }
                                    font.drawString(g, name, textX, textY - lift - labelUnit.bounce / 3, 2);
                                    labelIndex++;
                                    labelsDone = 1;
                                }
                            }
                        } else {
                            current = units.elementAt(unitIndex);
                        }
                        MapUnit unit = (MapUnit) current;
                        int value = unitIndex;
                        int bound = this.selectedIndex;
                        drawn:
                        {
                            // The selected unit gets selectedSprite, then selectionMarker's frame
                            // for unitIndex when selectionActive is set, and its icon when it is
                            // not set or when fromRow is not positive; its bounce does not
                            // advance.
                            if (cameraY >= '\0') {
                                if (value == bound) {
                                    g.drawImage(selectedSprite, unit.tileX * tileSize + tileSize / 2, unit.tileY * tileSize, 33);
                                    if (cameraY >= '\0') {
                                        if (selectionActive) {
                                            selectionMarker.drawFrame(unitIndex, unit.tileX * tileSize + tileSize / 2, unit.tileY * tileSize - 12 * Scale.factor, 0, 33, g);
                                            if (fromRow > 0) {
                                                break drawn;
                                            }
                                        }
                                        GameDataStore.drawSpriteAt(g, unit.icon, unit.tileX * tileSize + tileSize / 2, unit.tileY * tileSize - 12 * Scale.factor, 33);
                                    }
                                    if (cameraX >= '\0') {
                                        break drawn;
                                    }
                                }
                                // Unselected markers bob up and down
                                g.drawImage(normalSprite, unit.tileX * tileSize + tileSize / 2, unit.tileY * tileSize - unit.bounce / 3, 33);
                                // bounce counts from 0 to 8 and resets at 9, so the marker rises
                                // by bounce / 3, which gives 0, 0, 0, 1, 1, 1, 2, 2, 2 pixels.
                                unit.bounce++;
                                if (cameraX < '\0') {
                                    unit.bounce = 0;
                                    break drawn;
                                }
                                value = unit.bounce;
                                bound = 9;
                            }
                            if (value >= bound) {
                                unit.bounce = 0;
                            }
                        }
                        unitIndex++;
                        unitsDone = 1;
                    }
                }
            } else {
                cell = tileMap[tile];
            }
            // The cell value picks the sheet frame by row and column: with frameCount 5, cell 13
            // is row 2, column 3. The cell index gives the position: with 34 columns and tileSize
            // 16, index 70 is drawn at (32, 32).
            int tileRow = cell / tileset.frameCount;
            tileset.drawRow(tileRow, cell % tileset.frameCount, tile % mapCols * tileSize, tile / mapCols * tileSize, g);
            tile++;
            tilesDone = 1;
        }
    }

    /**
     * Chooses a dialog from fps: 0 makes a ShowDialogCommand with the title, and 1 with a
     * non-negative s makes a PromptDialog. Otherwise, with a non-positive timerCtrl and the
     * matching fps (2 for a non-negative s, 1 for a negative one), text and btn fill the login and
     * password fields. LoginScreen then saves its state, a message from the table is shown and
     * dialog is cleared; a positive timerCtrl skips the filling but still saves and shows the
     * message.
     */
    public final void showDialog(int s, int timerCtrl, byte fps, String title, String text, String btn) {
        long l = s;
        // s fills bits 32 and up and timerCtrl bits 0 to 31; three XOR keys slice the result
        // differently, one of them into bits 24 to 31, handed on as a byte, and bits 0 to 23.
        l = l << 32 | (long) timerCtrl << 32 >>> 32;
        long l2 = l ^ 0x23c5b28cdf97L;
        int a3 = (int) (l2 >>> 32);
        int b3 = (int) (l2 << 32 >>> 56);
        int c3 = (int) (l2 << 40 >>> 40);
        long l1 = l ^ 0x20a7e3434e72L;
        int a = (int) (l1 >>> 32);
        long b = l1 << 32 >>> 32;
        long l3 = l ^ 0xb81d35d6b62L;
        int a2 = (int) (l3 >>> 48);
        int b2 = (int) (l3 << 16 >>> 48);
        int c2 = (int) (l3 << 32 >>> 32);
        PrintStream out1 = System.out;
        new StringBuffer(decodeString(1109638620 - (char) -24503, 1109638620 - 16184, (int) l)).append(text)
                .append(decodeString(1109638620 - (char) -24506, 1109638620 - 19233, (int) l)).append(btn);
        if (fps == 0) {
            dialog = new ShowDialogCommand(this, title);
            return;
        }
        int first = fps;
        int second = 1;
        if (s >= 0) {
            if (first == second) {
                dialog = new PromptDialog(this, title);
                return;
            }
            first = fps;
            second = 2;
        }
        if (timerCtrl <= 0) {
            if (first != second) {
                return;
            }
            LoginScreen.getInstance((short) a2, (short) b2, c2).loginField.setText(text);
            // When the fields are filled, the message shown comes from a fixed pair of table
            // arguments instead of fps.
            first = 1109638620 - (char) -24507;
            LoginScreen.getInstance((short) a2, (short) b2, c2).passwordField.setText(btn);
            second = 1109638620 - (char) -18130;
        }
        LoginScreen.getInstance((short) a2, (short) b2, c2).saveState(a3, (byte) b3, c3);
        Display2.showMessage(decodeString(first, second, (int) l), a, b);
        dialog = null;
    }

    // Decrypts an entry of the string table and caches the result.
    private static String decodeString(int obf, int s, int parts) {
        // The low 16 bits of obf XOR parts XOR a constant select the entry; a missing or empty
        // entry returns the empty string without touching the cache.
        int idx = (obf ^ parts ^ 0xffff9862) & 0xffff;
        if (encodedStrings[idx] == null || encodedStrings[idx].length() == 0) return "";

        // Each index is decrypted once; later calls return the cached text whatever s they pass.
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int b;
            // The low byte of the first encrypted char picks a seed from a fixed table that covers
            // all 256 byte values.
            switch (chars[0] & 255) {
                case 0:
                    b = 76;
                    break;
                case 1:
                    b = 148;
                    break;
                case 2:
                    b = 172;
                    break;
                case 3:
                    b = 162;
                    break;
                case 4:
                    b = 171;
                    break;
                case 5:
                    b = 38;
                    break;
                case 6:
                    b = 72;
                    break;
                case 7:
                    b = 153;
                    break;
                case 8:
                    b = 149;
                    break;
                case 9:
                    b = 92;
                    break;
                case 10:
                    b = 156;
                    break;
                case 11:
                    b = 231;
                    break;
                case 12:
                    b = 35;
                    break;
                case 13:
                    b = 232;
                    break;
                case 14:
                    b = 22;
                    break;
                case 15:
                    b = 125;
                    break;
                case 16:
                    b = 163;
                    break;
                case 17:
                    b = 190;
                    break;
                case 18:
                    b = 101;
                    break;
                case 19:
                    b = 215;
                    break;
                case 20:
                    b = 39;
                    break;
                case 21:
                    b = 186;
                    break;
                case 22:
                    b = 4;
                    break;
                case 23:
                    b = 142;
                    break;
                case 24:
                    b = 1;
                    break;
                case 25:
                    b = 120;
                    break;
                case 26:
                    b = 126;
                    break;
                case 27:
                    b = 168;
                    break;
                case 28:
                    b = 47;
                    break;
                case 29:
                    b = 233;
                    break;
                case 30:
                    b = 169;
                    break;
                case 31:
                    b = 240;
                    break;
                case 32:
                    b = 141;
                    break;
                case 33:
                    b = 150;
                    break;
                case 34:
                    b = 161;
                    break;
                case 35:
                    b = 241;
                    break;
                case 36:
                    b = 193;
                    break;
                case 37:
                    b = 213;
                    break;
                case 38:
                    b = 174;
                    break;
                case 39:
                    b = 52;
                    break;
                case 40:
                    b = 114;
                    break;
                case 41:
                    b = 218;
                    break;
                case 42:
                    b = 68;
                    break;
                case 43:
                    b = 54;
                    break;
                case 44:
                    b = 170;
                    break;
                case 45:
                    b = 115;
                    break;
                case 46:
                    b = 129;
                    break;
                case 47:
                    b = 20;
                    break;
                case 48:
                    b = 192;
                    break;
                case 49:
                    b = 236;
                    break;
                case 50:
                    b = 228;
                    break;
                case 51:
                    b = 250;
                    break;
                case 52:
                    b = 106;
                    break;
                case 53:
                    b = 34;
                    break;
                case 54:
                    b = 25;
                    break;
                case 55:
                    b = 56;
                    break;
                case 56:
                    b = 58;
                    break;
                case 57:
                    b = 179;
                    break;
                case 58:
                    b = 107;
                    break;
                case 59:
                    b = 18;
                    break;
                case 60:
                    b = 62;
                    break;
                case 61:
                    b = 63;
                    break;
                case 62:
                    b = 212;
                    break;
                case 63:
                    b = 112;
                    break;
                case 64:
                    b = 196;
                    break;
                case 65:
                    b = 95;
                    break;
                case 66:
                    b = 82;
                    break;
                case 67:
                    b = 182;
                    break;
                case 68:
                    b = 224;
                    break;
                case 69:
                    b = 40;
                    break;
                case 70:
                    b = 7;
                    break;
                case 71:
                    b = 0;
                    break;
                case 72:
                    b = 55;
                    break;
                case 73:
                    b = 205;
                    break;
                case 74:
                    b = 239;
                    break;
                case 75:
                    b = 41;
                    break;
                case 76:
                    b = 80;
                    break;
                case 77:
                    b = 225;
                    break;
                case 78:
                    b = 235;
                    break;
                case 79:
                    b = 31;
                    break;
                case 80:
                    b = 255;
                    break;
                case 81:
                    b = 139;
                    break;
                case 82:
                    b = 220;
                    break;
                case 83:
                    b = 188;
                    break;
                case 84:
                    b = 117;
                    break;
                case 85:
                    b = 67;
                    break;
                case 86:
                    b = 113;
                    break;
                case 87:
                    b = 184;
                    break;
                case 88:
                    b = 229;
                    break;
                case 89:
                    b = 37;
                    break;
                case 90:
                    b = 10;
                    break;
                case 91:
                    b = 44;
                    break;
                case 92:
                    b = 244;
                    break;
                case 93:
                    b = 173;
                    break;
                case 94:
                    b = 252;
                    break;
                case 95:
                    b = 30;
                    break;
                case 96:
                    b = 181;
                    break;
                case 97:
                    b = 123;
                    break;
                case 98:
                    b = 57;
                    break;
                case 99:
                    b = 198;
                    break;
                case 100:
                    b = 242;
                    break;
                case 101:
                    b = 217;
                    break;
                case 102:
                    b = 6;
                    break;
                case 103:
                    b = 155;
                    break;
                case 104:
                    b = 8;
                    break;
                case 105:
                    b = 5;
                    break;
                case 106:
                    b = 43;
                    break;
                case 107:
                    b = 124;
                    break;
                case 108:
                    b = 128;
                    break;
                case 109:
                    b = 70;
                    break;
                case 110:
                    b = 99;
                    break;
                case 111:
                    b = 42;
                    break;
                case 112:
                    b = 53;
                    break;
                case 113:
                    b = 226;
                    break;
                case 114:
                    b = 143;
                    break;
                case 115:
                    b = 130;
                    break;
                case 116:
                    b = 27;
                    break;
                case 117:
                    b = 15;
                    break;
                case 118:
                    b = 2;
                    break;
                case 119:
                    b = 110;
                    break;
                case 120:
                    b = 194;
                    break;
                case 121:
                    b = 160;
                    break;
                case 122:
                    b = 191;
                    break;
                case 123:
                    b = 219;
                    break;
                case 124:
                    b = 51;
                    break;
                case 125:
                    b = 207;
                    break;
                case 126:
                    b = 14;
                    break;
                case 127:
                    b = 109;
                    break;
                case 128:
                    b = 84;
                    break;
                case 129:
                    b = 13;
                    break;
                case 130:
                    b = 100;
                    break;
                case 131:
                    b = 201;
                    break;
                case 132:
                    b = 157;
                    break;
                case 133:
                    b = 183;
                    break;
                case 134:
                    b = 237;
                    break;
                case 135:
                    b = 108;
                    break;
                case 136:
                    b = 119;
                    break;
                case 137:
                    b = 93;
                    break;
                case 138:
                    b = 79;
                    break;
                case 139:
                    b = 209;
                    break;
                case 140:
                    b = 206;
                    break;
                case 141:
                    b = 166;
                    break;
                case 142:
                    b = 175;
                    break;
                case 143:
                    b = 50;
                    break;
                case 144:
                    b = 87;
                    break;
                case 145:
                    b = 238;
                    break;
                case 146:
                    b = 48;
                    break;
                case 147:
                    b = 151;
                    break;
                case 148:
                    b = 49;
                    break;
                case 149:
                    b = 16;
                    break;
                case 150:
                    b = 138;
                    break;
                case 151:
                    b = 103;
                    break;
                case 152:
                    b = 211;
                    break;
                case 153:
                    b = 195;
                    break;
                case 154:
                    b = 69;
                    break;
                case 155:
                    b = 88;
                    break;
                case 156:
                    b = 216;
                    break;
                case 157:
                    b = 26;
                    break;
                case 158:
                    b = 140;
                    break;
                case 159:
                    b = 75;
                    break;
                case 160:
                    b = 234;
                    break;
                case 161:
                    b = 158;
                    break;
                case 162:
                    b = 180;
                    break;
                case 163:
                    b = 176;
                    break;
                case 164:
                    b = 12;
                    break;
                case 165:
                    b = 61;
                    break;
                case 166:
                    b = 204;
                    break;
                case 167:
                    b = 159;
                    break;
                case 168:
                    b = 96;
                    break;
                case 169:
                    b = 145;
                    break;
                case 170:
                    b = 74;
                    break;
                case 171:
                    b = 251;
                    break;
                case 172:
                    b = 60;
                    break;
                case 173:
                    b = 46;
                    break;
                case 174:
                    b = 247;
                    break;
                case 175:
                    b = 248;
                    break;
                case 176:
                    b = 33;
                    break;
                case 177:
                    b = 45;
                    break;
                case 178:
                    b = 121;
                    break;
                case 179:
                    b = 134;
                    break;
                case 180:
                    b = 66;
                    break;
                case 181:
                    b = 144;
                    break;
                case 182:
                    b = 23;
                    break;
                case 183:
                    b = 200;
                    break;
                case 184:
                    b = 9;
                    break;
                case 185:
                    b = 187;
                    break;
                case 186:
                    b = 203;
                    break;
                case 187:
                    b = 97;
                    break;
                case 188:
                    b = 86;
                    break;
                case 189:
                    b = 222;
                    break;
                case 190:
                    b = 135;
                    break;
                case 191:
                    b = 164;
                    break;
                case 192:
                    b = 197;
                    break;
                case 193:
                    b = 77;
                    break;
                case 194:
                    b = 85;
                    break;
                case 195:
                    b = 118;
                    break;
                case 196:
                    b = 146;
                    break;
                case 197:
                    b = 17;
                    break;
                case 198:
                    b = 202;
                    break;
                case 199:
                    b = 3;
                    break;
                case 200:
                    b = 185;
                    break;
                case 201:
                    b = 29;
                    break;
                case 202:
                    b = 81;
                    break;
                case 203:
                    b = 253;
                    break;
                case 204:
                    b = 165;
                    break;
                case 205:
                    b = 167;
                    break;
                case 206:
                    b = 131;
                    break;
                case 207:
                    b = 154;
                    break;
                case 208:
                    b = 36;
                    break;
                case 209:
                    b = 59;
                    break;
                case 210:
                    b = 208;
                    break;
                case 211:
                    b = 137;
                    break;
                case 212:
                    b = 189;
                    break;
                case 213:
                    b = 122;
                    break;
                case 214:
                    b = 11;
                    break;
                case 215:
                    b = 98;
                    break;
                case 216:
                    b = 28;
                    break;
                case 217:
                    b = 147;
                    break;
                case 218:
                    b = 64;
                    break;
                case 219:
                    b = 223;
                    break;
                case 220:
                    b = 210;
                    break;
                case 221:
                    b = 90;
                    break;
                case 222:
                    b = 116;
                    break;
                case 223:
                    b = 133;
                    break;
                case 224:
                    b = 83;
                    break;
                case 225:
                    b = 127;
                    break;
                case 226:
                    b = 136;
                    break;
                case 227:
                    b = 246;
                    break;
                case 228:
                    b = 105;
                    break;
                case 229:
                    b = 21;
                    break;
                case 230:
                    b = 227;
                    break;
                case 231:
                    b = 245;
                    break;
                case 232:
                    b = 24;
                    break;
                case 233:
                    b = 65;
                    break;
                case 234:
                    b = 199;
                    break;
                case 235:
                    b = 104;
                    break;
                case 236:
                    b = 249;
                    break;
                case 237:
                    b = 243;
                    break;
                case 238:
                    b = 89;
                    break;
                case 239:
                    b = 94;
                    break;
                case 240:
                    b = 132;
                    break;
                case 241:
                    b = 71;
                    break;
                case 242:
                    b = 78;
                    break;
                case 243:
                    b = 111;
                    break;
                case 244:
                    b = 32;
                    break;
                case 245:
                    b = 230;
                    break;
                case 246:
                    b = 254;
                    break;
                case 247:
                    b = 178;
                    break;
                case 248:
                    b = 73;
                    break;
                case 249:
                    b = 214;
                    break;
                case 250:
                    b = 177;
                    break;
                case 251:
                    b = 221;
                    break;
                case 252:
                    b = 19;
                    break;
                case 253:
                    b = 91;
                    break;
                case 254:
                    b = 102;
                    break;
                default:
                    b = 152;
                    break;
            }
            int seed = b;
            // Two 8-bit keys start from the low byte and the second byte of s XOR parts, each
            // minus the seed modulo 256.
            int mixed = s ^ parts;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys; after each char, its key rotates right by
            // 3 within 8 bits and takes in the decrypted char. Example: key 129, binary 10000001,
            // rotates to 48, binary 00110000, before that XOR.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[idx] = new String(chars);
        }
        return decodedStrings[idx];
    }


    /**
     * Sets the instance and every static back to null, zero or false, including the string table
     * and its cache; decodeString, and loadLevel through effects, need cinitclone to run again
     * first.
     */
    public static void clears() {
        instance = null;
        normalSprite = null;
        selectedSprite = null;
        targetX = 0;
        scrollX = 0;
        scrollVelX = 0;
        scrollForceX = 0;
        maxScrollX = 0;
        targetY = 0;
        scrollY = 0;
        scrollVelY = 0;
        scrollForceY = 0;
        maxScrollY = 0;
        levelName = null;
        selectionActive = false;
        blobImages = null;
        effects = null;
        selectionMarker = null;
        dialog = null;
        mode = 0;
        encodedStrings = null;
        decodedStrings = null;
    }
}
