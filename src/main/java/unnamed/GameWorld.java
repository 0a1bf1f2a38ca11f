/*
 * Runs a scrollable world map: a grid of tiles, a list of nodes of which one is selected and
 * marked, and background effects that drift left. getInstance makes the single instance, and its
 * constructor loads the marker images; loadLevel must then install the tile sheet, map bytes and
 * nodes before updateFrame, updateScroll or paintWorld use them. Each frame, updateFrame turns
 * taps, drags, flings and keys into a selected index and a scroll target, updateScroll eases the
 * shared static scroll position towards that target, and paintScreen draws the result. Labels come
 * from a string table unpacked at class load and decoded on demand; clears resets the static
 * state.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

import main.GameMidlet;

public final class GameWorld
        extends BaseScreen {

    /**
     * Singleton returned by getInstance. Only the first call builds it; clears sets it back to
     * null, so the next call builds a new one.
     */
    public static GameWorld instance;
    /**
     * Tile sheet installed by loadLevel. paintWorld splits each tile byte into two cell
     * coordinates of this strip using its frameCount.
     */
    private ImageStrip tileSheet;
    public ImageStrip menuSprite;
    /**
     * Row-major tile indices with mapCols entries per row, so entry i sits at column i % mapCols
     * and row i / mapCols.
     */
    private byte[] tileMap;
    /**
     * Node list from loadLevel. selectedIndex indexes it, and centerOnSelection, the tap hit tests
     * and paintWorld all read it, so it must hold at least one node before any of them runs.
     */
    private Vector nodes;
    /**
     * Set to 34 by loadLevel; mapRows is then 884 / 34 = 26, so a full map holds 884 tile bytes.
     */
    private byte mapCols;
    private byte mapRows;
    /**
     * Pixel size of one square tile. It is 16 until loadLevel replaces it with the size it is
     * given, and every conversion from map cells to pixels multiplies by it.
     */
    private byte tileSize = 16;
    /**
     * Margins that centre a map smaller than the screen. updateLayout clamps them to zero when the
     * map is larger, and every hit test and label position adds them.
     */
    public int offsetX;
    public int offsetY;
    /**
     * paintWorld draws cursorImage over each unselected node and selectedImage under the selected
     * one. The constructor loads both and clears drops them.
     */
    private static Image cursorImage;
    private static Image selectedImage;
    /**
     * Index into nodes of the highlighted node. Key navigation wraps it at both ends, a tap on a
     * marker sets it, and loadLevel resets it to 0.
     */
    public int selectedIndex;
    /**
     * Horizontal scroll state shared across instances. scrollTargetX is where the view should go
     * and scrollX is where it is. scrollVelX carries the sub-pixel remainder of the easing in
     * sixteenths, scrollDiffX is the last scaled distance, and maxScrollX is the largest legal
     * scroll. The Y fields below mirror these for the vertical axis.
     */
    private static int scrollTargetX;
    public static int scrollX;
    private static int scrollVelX;
    private static int scrollDiffX;
    private static int maxScrollX;
    private static int scrollTargetY;
    public static int scrollY;
    private static int scrollVelY;
    private static int scrollDiffY;
    private static int maxScrollY;
    /**
     * Optional panel. While it is non-null, key navigation is skipped and the panel is updated
     * instead, as long as no active screen covers the map. loadLevel clears it.
     */
    public Widget menuPanel;
    public static String statusText;
    /**
     * Set on the first frame of a drag so that the scroll at the start of the drag is saved only
     * once; the release clears it.
     */
    private boolean flagHold;
    /**
     * When true, loadLevel loads selectionStrip and paintWorld draws a frame of it above the
     * selected node; otherwise SaveDataManager draws an icon there.
     */
    public static boolean dataReady;
    /**
     * Two images chosen by each effect's kind, which is 0 or 1 because loadLevel and updateScroll
     * set it from nextInt(2).
     */
    public static Image[] effectImages;
    /**
     * Drifting effects stored as Coordinate objects; each kind also adds to its leftward speed in
     * updateScroll. loadLevel refills the list with seven entries.
     */
    private static Vector effects;
    /**
     * Strip of frames 40 by 40 pixels times Metrics.scale; paintWorld draws it with the selected
     * node's index as the frame number. It is set to null whenever control passes to GameScreen.
     */
    private static ImageStrip selectionStrip;
    public Item2 rootMenu;
    /**
     * Action dispatched when a short tap lands on the marker of the node that is already selected.
     */
    private Item2 pendingAction;
    /**
     * flingX drives scrollY and flingY drives scrollX in updateScroll. Both are tenths of a pixel
     * per frame and are set by a quick release in updateFrame.
     */
    private int flingX;
    private int flingY;
    /**
     * Scroll position when the current drag began; the drag target is this plus the pointer values
     * read each frame.
     */
    private int savedScrollX;
    private int savedScrollY;
    /**
     * Set when key navigation changed the selection this frame, which makes updateFrame re-centre
     * the view.
     */
    boolean dirty = false;
    /**
     * Pointer position and frameCount sampled every third tick of a drag; the release measures the
     * fling from these. lastTouchTime becomes -1 after a release.
     */
    private int touchStartX;
    private int touchStartY;
    private long lastTouchTime;
    /**
     * Frame clock that updateFrame advances and fling timing measures against.
     */
    private long frameCount;
    /**
     * Dialog that showDialog creates for types 0 and 1; it is cleared after a login submission.
     */
    public static Widget pendingDialog;
    /**
     * onCommand compares this with 1 to decide whether the page stack screen is shown.
     */
    public static byte mode;
    /**
     * encodedStrings holds the pieces unpacked by cinitclone, and decodedStrings caches each piece
     * at the same index once decodeString has run on it. Both have eight slots.
     */
    private static String[] encodedStrings;
    private static String[] decodedStrings;

    static {
        // Registers the class with Static and then builds the static tables. The constructor calls
        // decodeString, so cinitclone has to finish before any instance exists.
        Static.regClass(22);
        cinitclone();
    }

    // Unpacks the encoded string table and sets up the remaining static state.
    public static void cinitclone() {
        // Room for eight pieces, the same count later given to decodedStrings.
        String[] pieces = new String[8];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first segment. Each later segment's length is read from the character
        // right after the previous segment.
        char segmentLength = '\u0013';
        int pos = -1;
        // Each pass cuts one segment, XORs its characters in place and stores the result. The
        // default phase handles segments of the first source. When that source runs out, the code
        // switches to a second source whose first segment is 16 characters long and uses phase 0.
        // When the second source is also used up, the tables and effect storage are published and
        // the method returns.
        segments: while (true) {
            pos++;
            String segment = data.substring(pos, pos + segmentLength);
            int nextPhase = -1;
            while (true) {
                int phase = nextPhase;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] buffer = chars;
                int checkEnd;
                // A segment of at most one character goes straight to the XOR step before the
                // first end test; longer segments test for the end first.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (end <= index) {
                            // Every character of the segment has been XORed, so the buffer becomes
                            // the stored piece.
                            String piece = new String(buffer);
                            switch (phase) {
                                case 0:
                                    pieces[count++] = piece;
                                    // Moves past this segment. If data remains, the character at
                                    // the new position is the length of the next segment.
                                    if ((pos += segmentLength) < dataLength) {
                                        segmentLength = data.charAt(pos);
                                        break;
                                    }
                                    // Both sources are used up: publishes the pieces, creates an
                                    // empty cache for decodeString, and creates the two effect
                                    // image slots and the effect list that loadLevel and
                                    // updateScroll need.
                                    encodedStrings = pieces;
                                    decodedStrings = new String[8];
                                    dataReady = false;
                                    effectImages = new Image[2];
                                    effects = new Vector<>();
                                    return;
                                default:
                                    pieces[count++] = piece;
                                    if ((pos += segmentLength) < dataLength) {
                                        segmentLength = data.charAt(pos);
                                        continue segments;
                                    }
                                    // First source used up: switches to the second source and
                                    // restarts the position one before its first segment, since
                                    // the next step increments it.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    segmentLength = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            pos++;
                            segment = data.substring(pos, pos + segmentLength);
                            nextPhase = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char ch = target[position];
                        int key;
                        // Each character is XORed with one of seven values chosen by its position
                        // modulo 7, so the key repeats every seven characters.
                        switch (index % 7) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 93;
                                break;
                            case 2:
                                key = 66;
                                break;
                            case 3:
                                key = 23;
                                break;
                            case 4:
                                key = 48;
                                break;
                            case 5:
                                key = 41;
                                break;
                            default:
                                key = 92;
                                break;
                        }
                        target[position] = (char) (ch ^ key);
                        index++;
                        if (end != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = buffer;
                        position = end;
                    }
                }
            }
        }
    }

    /**
     * Uses keyHigh as the top byte above the lower 56 bits of key, XORs the result with a constant
     * and splits it into 32, 16 and 16 bits for the constructor. The arguments matter only on the
     * first call; later calls return the existing instance unchanged.
     */
    public static GameWorld getInstance(byte keyHigh, long key) {
        long packed = ((long) keyHigh << 56 | key << 8 >>> 8) ^ 0x6d2f469a86f4L;
        int ctorKeyHigh = (int) (packed >>> 32);
        int ctorKeyMid = (int) (packed << 32 >>> 48);
        int ctorKeyLow = (int) (packed << 48 >>> 48);
        if (instance == null) {
            return instance = new GameWorld(ctorKeyHigh, ctorKeyMid, (short) ctorKeyLow);
        }
        return instance;
    }

    /**
     * Handles a command after the base class has seen it. With a negative keyLow it returns to
     * rootMenu and then either opens a fresh MenuScreen when the display is ready or lets the menu
     * level and mode decide whether the page stack screen appears. With a positive keyMid it then
     * clears messages, re-centres on the selected node and makes sure GameScreen exists. The final
     * state goes to GameScreen.lastSequence.
     */
    public final void onCommand(char keyHigh, short keyMid, int keyLow) {
        // The key arguments are packed together and split into the keys passed on to other calls.
        long packed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long pageKey = packed ^ 0x4352c5812a93L;
        int pageKeyHigh = (int) (pageKey >>> 48);
        long pageKeyLow = pageKey << 16 >>> 16;
        long stackKey = packed ^ 0x43b7acf3ecc2L;
        int stackKeyHigh = (int) (stackKey >>> 32);
        int stackKeyMid = (int) (stackKey << 32 >>> 48);
        int stackKeyLow = (int) (stackKey << 48 >>> 48);
        // XOR with zero leaves the packed value as it was, so super gets keyHigh, keyMid and
        // keyLow back unchanged from bits 48 to 63, 32 to 47 and 0 to 31.
        long superKey = packed ^ 0L;
        super.onCommand((char) (int) (superKey >>> 48), (short) (int) (superKey << 16 >>> 48),
                (int) (superKey << 32 >>> 32));
        // Outside a choice dialog, the display state is reset before anything else happens.
        if (!ChoiceHolder.active) {
            Display2.reset();
        }
        int state = Assets.loadState;
        if (keyLow < 0) {
            // Loading that is not idle, with loadState other than -1, resets the display again;
            // then rootMenu becomes current, and state is 1 if the display reports it is ready.
            if (state != -1) {
                Display2.reset();
            }
            current = rootMenu;
            state = Display2.ready ? 1 : 0;
        }
        resolve: {
            if (keyLow < 0) {
                if (state != 0) {
                    (Display2.activeScreen = new MenuScreen()).showNextPage((short) pageKeyHigh, pageKeyLow);
                    current = null;
                    if (keyHigh >= '\0') {
                        state = Display2.lastAction;
                        break resolve;
                    }
                }
                // When the display is not ready, the menu level decides. Above zero, with mode 1
                // and a positive keyMid, the page stack screen is shown in the current view mode.
                state = BaseScreen.menuLevel;
            }
            if (keyLow < 0) {
                if (state > 0) {
                    state = mode;
                    if (keyMid > 0) {
                        if (state == 1) {
                            PageStackScreen.getInstance().show(stackKeyHigh, stackKeyMid, stackKeyLow, Display2.viewMode);
                        }
                        state = Display2.lastAction;
                    }
                } else {
                    state = Display2.lastAction;
                }
            }
        }
        // Leaving for the game. A state of 0 sets the last action to 1, pending messages are
        // dropped, and the view is aimed at the selected node, so nodes must already be loaded.
        // State -1 is then recorded.
        if (keyMid > 0) {
            if (state == 0) {
                Display2.lastAction = 1;
            }
            Display2.messages.removeAllElements();
            centerOnSelection();
            GameScreen.getInstance();
            state = -1;
        }
        // GameScreen.lastSequence receives whatever state is left: lastAction, menuLevel, mode or
        // -1.
        GameScreen.lastSequence = state;
    }

    /**
     * Loads the graphics the map needs: the menu sprite strip from the menu archive, then the
     * cursor and selected-node images from the image archive. Each archive is opened before its
     * loads and closed right after, so the two sets stay in separate open and close pairs. It ends
     * with rootMenu, labelled labelStart with id 0, as the current item.
     */
    public GameWorld(int keyHigh, int keyMid, short keyLow) {
        super();
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long stripKey = packed ^ 0x754da312c3f5L;
        int stripKeyHigh = (int) (stripKey >>> 32);
        int stripKeyLow = (int) (stripKey << 32 >>> 32);
        long imageKey = packed ^ 0x20d420e40666L;
        int imageKeyHigh = (int) (imageKey >>> 32);
        int imageKeyMid = (int) (imageKey << 32 >>> 48);
        int imageKeyLow = (int) (imageKey << 48 >>> 48);
        ResourceArchive.open(StringConstants.menuArchive);
        // Frames are 13 by 11 pixels times Metrics.scale, so a scale of 2 gives frames of 26 by
        // 22.
        menuSprite = ImageStrip.load(stripKeyHigh, decodeString(-571596270 - -15778, 571596270 - 10971, (int) packed),
                13 * Metrics.scale, 11 * Metrics.scale, stripKeyLow);
        ResourceArchive.close();
        ResourceArchive.open(StringConstants.imageArchive);
        cursorImage = ResourceArchive.loadImage(imageKeyHigh, (char) imageKeyMid, (short) imageKeyLow,
                decodeString(-571596270 - -15777, -571596270 - -16332, (int) packed));
        selectedImage = ResourceArchive.loadImage(imageKeyHigh, (char) imageKeyMid, (short) imageKeyLow,
                decodeString(-571596270 - -15775, -571596270 - -7067, (int) packed));
        ResourceArchive.close();
        rootMenu = new Item2(StringConstants.labelStart, 0);
        current = rootMenu;
    }

    /**
     * Action 0 builds and shows the in-game menu list unless a MenuScreen is already active.
     * Action 1 hands the command to GameScreen and drops the selection strip. Any other action
     * does nothing.
     */
    public final void openMenu(int action, char keyHigh, int argument, int keyMid, int keyLow) {
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long screenKey = packed ^ 0x12fc34bf4133L;
        int screenKeyHigh = (int) (screenKey >>> 48);
        int screenKeyMid = (int) (screenKey << 16 >>> 48);
        int screenKeyLow = (int) (screenKey << 32 >>> 32);
        long equipmentKey = packed ^ 0x9123c7fca08L;
        int equipmentKeyHigh = (int) (equipmentKey >>> 32);
        int equipmentKeyMid = (int) (equipmentKey << 32 >>> 48);
        int equipmentKeyLow = (int) (equipmentKey << 48 >>> 48);
        switch (action) {
            case 0:
                if (Display2.activeScreen == null || !MenuScreen.active) {
                    // The first two entries are always present: a resume entry bound to this
                    // screen and an equipment entry, each labelled from the string table.
                    Vector items = new Vector<>();
                    items.addElement(new Item2(decodeString(1650302370 + 21910, -1650302370 - -297, (int) packed),
                            new ResumeAction(this)));
                    items.addElement(new Item2(decodeString(1650302370 + 21915, 1650302370 + 13334, (int) packed),
                            new Equipment(equipmentKeyHigh, (short) equipmentKeyMid, equipmentKeyLow)));
                    // flag starts as the display phase. Only phase 0 adds the timer entry, and
                    // phase 0 also adds the options entry when the login check is not reached.
                    int flag = Display2.phase;
                    entries: {
                        // With a positive keyLow the list gains the timer (phase 0 only), continue
                        // and save. A negative keyMid then ends the list there; otherwise the
                        // login restriction decides whether options is added before help, about
                        // and exit.
                        if (keyLow > 0) {
                            if (flag == 0) {
                                items.addElement(GameScreen.getInstance().tickTimer);
                            }
                            // The continue, save, options, help, about and exit entries carry the
                            // numbers 1 to 6, which are values handleAction switches on.
                            items.addElement(new Item2(StringConstants.labelContinue, 1));
                            items.addElement(new Item2(StringConstants.labelSave, 2));
                            if (keyMid < 0) {
                                break entries;
                            }
                            flag = LoginScreen.restricted ? 1 : 0;
                        }
                        if (flag == 0) {
                            items.addElement(new Item2(StringConstants.labelOptions, 3));
                        }
                        items.addElement(new Item2(StringConstants.labelHelp, 4));
                        items.addElement(new Item2(StringConstants.labelAbout, 5));
                        items.addElement(new Item2(StringConstants.labelExit, 6));
                    }
                    MenuList.getInstance().showList(items, 0);
                }
                return;
            case 1:
                GameScreen.getInstance().onCommand((char) screenKeyHigh, (short) screenKeyMid, screenKeyLow);
                // The selection strip is released; loadLevel loads it again when data is ready.
                selectionStrip = null;
                break;
            default:
                break;
        }
    }

    /**
     * Runs a numbered menu action. Action 1 forwards a command to Game, actions 2 and 5 send
     * dispatch requests of types 6 and 3, action 3 opens an options menu of three inputs, and
     * action 4 shows a text entry form. Action 6 shows the GameScreen dialog and action 7 opens a
     * fresh MenuScreen; other values do nothing.
     */
    public final void handleAction(int action, int argument, short keyHigh, int keyMid, char keyLow) {
        long packed = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long pageKey = packed ^ 0x40d2b28ef606L;
        int pageKeyHigh = (int) (pageKey >>> 48);
        long pageKeyLow = pageKey << 16 >>> 16;
        long dispatchKey = packed ^ 0x16b1ea4131f1L;
        int dispatchKeyHigh = (int) (dispatchKey >>> 32);
        int dispatchKeyMid = (int) (dispatchKey << 32 >>> 48);
        int dispatchKeyLow = (int) (dispatchKey << 48 >>> 48);
        long gameKey = packed ^ 0x380770fdc95L;
        int gameKeyHigh = (int) (gameKey >>> 48);
        int gameKeyMid = (int) (gameKey << 16 >>> 48);
        int gameKeyLow = (int) (gameKey << 32 >>> 32);
        switch (action) {
            case 1:
                Game.getInstance().onCommand((char) gameKeyHigh, (short) gameKeyMid, gameKeyLow);
                return;
            case 2:
                Dispatcher.getInstance().dispatch(dispatchKeyHigh, dispatchKeyMid, dispatchKeyLow, (byte) 6, "");
                return;
            case 3:
                {
                    // Builds three MultiTapInput objects in input mode 2 and makes the first one
                    // active. With a positive keyMid they go into the OptionMenu under the options
                    // title, with an apply entry that hands them and the GameScreen to a
                    // SpriteSwapAction; the menu is then made the display's option menu.
                    GameScreen screen = GameScreen.getInstance();
                    MultiTapInput[] inputs = new MultiTapInput[3];
                    int index = 0;
                    int checkEnd;
                    if (keyMid < 0) {
                        checkEnd = 0;
                    } else {
                        checkEnd = 1;
                    }
                    while (true) {
                        if (checkEnd != 0) {
                            if (index < 3) {
                                checkEnd = 0;
                                continue;
                            }
                            inputs[0].setActive(true);
                            if (keyMid > 0) {
                                Item2 apply = new Item2(StringConstants.labelApply, new SpriteSwapAction(screen, inputs));
                                OptionMenu.getInstance().setItems(inputs, StringConstants.labelOptions,
                                        StringConstants.backLabel, apply);
                                Display2.optionMenu = OptionMenu.getInstance();
                                return;
                            }
                        } else {
                            inputs[index] = new MultiTapInput();
                        }
                        MultiTapInput input = inputs[index];
                        input.inputMode = 2;
                        index++;
                        checkEnd = 1;
                    }
                }
            case 4:
                {
                    // Text entry form with a field of up to 50 characters using constraint 3,
                    // which is TextField.PHONENUMBER in MIDP, followed by a hint line. It has an
                    // OK command of type 4 (Command.OK) and a cancel command of type 2
                    // (Command.BACK), both with priority 1. The listener is given the OK command
                    // and the field.
                    Form form = new Form(StringConstants.formTitle);
                    TextField field = new TextField(StringConstants.fieldLabel, "", 50, 3);
                    form.append(field);
                    form.append(StringConstants.formHint);
                    Command command = new Command(StringConstants.okLabel, 4, 1);
                    ((Displayable) form).addCommand(command);
                    ((Displayable) form).addCommand(new Command(StringConstants.cancelLabel, 2, 1));
                    ((Displayable) form).setCommandListener(new TextInputListener(command, field));
                    // The form replaces the current displayable of the midlet's display, so the
                    // map stops receiving input until the form is dismissed.
                    Display.getDisplay(GameMidlet.midlet).setCurrent(form);
                    return;
                }
            case 5:
                Dispatcher.getInstance().dispatch(dispatchKeyHigh, dispatchKeyMid, dispatchKeyLow, (byte) 3, null);
                return;
            case 6:
                GameScreen.getInstance().showDialog();
                return;
            case 7:
                // The menu screen state is reset before a new MenuScreen is created, and current
                // is cleared as in onCommand.
                MenuScreen.resetState();
                (Display2.activeScreen = new MenuScreen()).showNextPage((short) pageKeyHigh, pageKeyLow);
                current = null;
                break;
            default:
                break;
        }
    }

    /**
     * While data is not ready and the view mode is not the MenuScreen2 instance, control passes to
     * GameScreen and the selection strip is dropped; otherwise the GameScreen dialog is shown.
     */
    public final void confirmAction(int keyHigh, short keyMid, int keyLow) {
        long packed = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x2c5acdf2797fL;
        int screenKeyHigh = (int) (packed >>> 48);
        int screenKeyMid = (int) (packed << 16 >>> 48);
        int screenKeyLow = (int) (packed << 32 >>> 32);
        if (!dataReady && Display2.viewMode != MenuScreen2.instance) {
            GameScreen.getInstance().onCommand((char) screenKeyHigh, (short) screenKeyMid, screenKeyLow);
            selectionStrip = null;
            return;
        }
        GameScreen.getInstance().showDialog();
    }

    /**
     * Installs a level: saves, unpauses and stores the tile sheet, map, nodes and tile size. It
     * keeps action as the tap target, and in phase 0 also as the focus item. Then it derives the
     * rows, recomputes margins and scroll limits, scatters seven effects, resets the scroll, aims
     * the view at node 0 and loads the selection strip when data is ready. nodes needs at least
     * one node for that aiming.
     */
    public final void loadLevel(short keyHigh, ImageStrip tiles, int keyMid, byte[] map, Vector levelNodes, char keyLow,
            int size, Item2 action) {
        long packed = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x68cc396f8b28L;
        int imageKeyHigh = (int) (packed >>> 32);
        int imageKeyMid = (int) (packed << 32 >>> 48);
        int imageKeyLow = (int) (packed << 48 >>> 48);
        SaveDataManager.save((short) 839);
        GameMidlet.state.paused = false;
        tileSize = (byte) size;
        tileSheet = tiles;
        tileMap = map;
        nodes = levelNodes;
        mapCols = 34;
        pendingAction = action;
        if (Display2.phase == 0) {
            focusItem = action;
        }
        // Integer division gives 884 / 34 = 26 rows. updateLayout has to run after mapCols,
        // mapRows and tileSize are all set, because the offsets and scroll limits come from them.
        mapRows = (byte) (884 / mapCols);
        projectile = null;
        updateLayout();
        menuPanel = null;
        // Old effects are removed before the new ones are added, so the list holds exactly seven
        // after the loop.
        effects.removeAllElements();
        int index = 0;
        int checkEnd;
        if (keyLow < '\0') {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index < 7) {
                    checkEnd = 0;
                    continue;
                }
                // Positions and targets drop to zero before the view is aimed, so updateScroll
                // eases the view from the map's top-left corner towards node 0.
                selectedIndex = 0;
                scrollTargetX = 0;
                scrollX = 0;
                scrollY = 0;
                scrollTargetY = 0;
                centerOnSelection();
                if (keyHigh >= 0) {
                    if (keyHigh >= 0) {
                        // The selection strip is loaded only when data is ready; its image comes
                        // from the image archive with frames 40 by 40 pixels times Metrics.scale.
                        if (!dataReady) {
                            return;
                        }
                        ResourceArchive.open(StringConstants.imageArchive);
                        selectionStrip = new ImageStrip(
                                ResourceArchive.loadImage(imageKeyHigh, (char) imageKeyMid, (short) imageKeyLow, ""),
                                40 * Metrics.scale, 40 * Metrics.scale);
                    }
                    ResourceArchive.close();
                    return;
                }
            } else {
                Vector list = effects;
                // Effects are spread evenly by index across the map width. With 34 columns of 16
                // pixels, 544 wide, index 3 lands at 3 * 544 / 10 + 50 = 213. For y, 26 * 16 / 10
                // = 41, so y is one of 20, 61 and so on up to 389.
                int x = index * mapCols * tileSize / 10 + 50;
                new Random2();
                int y = Random2.nextInt(10) * (mapRows * tileSize / 10) + 20;
                new Random2();
                list.addElement(new Coordinate(x, y, Random2.nextInt(2)));
            }
            index++;
            checkEnd = 1;
        }
    }

    /**
     * Centres a map smaller than the screen and pins a larger one to the top-left, then sets the
     * scroll limits. A 544-pixel map on a 240-pixel screen gives offsetX (240 - 544) / 2 = -152,
     * clamped to 0, and maxScrollX 304. A 200-pixel map gives offsetX 20 and a negative limit, so
     * maxScrollX and scrollX both become 0. The vertical margin subtracts the top bar, but the
     * vertical limit uses the full screen height.
     */
    public final void updateLayout() {
        offsetX = (Display2.width - mapCols * tileSize) / 2;
        offsetY = (Display2.screenHeight - Display2.topBar - mapRows * tileSize) / 2;
        if (offsetX < 0) {
            offsetX = 0;
        }
        if (offsetY < 0) {
            offsetY = 0;
        }
        maxScrollX = mapCols * tileSize - Display2.width;
        maxScrollY = mapRows * tileSize - Display2.screenHeight;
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
     * Runs once per frame. It applies any fling velocity, keeps targets inside the map, eases the
     * scroll positions towards their targets, clamps positions and targets to zero up to the
     * maximum, then moves each effect left and wraps those that leave the map. The signs of the
     * key arguments decide which of these branches are taken.
     */
    public final void updateScroll(int keyHigh, short keyMid, short keyLow) {
        int value = flingX;
        if (keyHigh >= 0) {
            if (value != 0) {
                // Vertical fling from flingX. Past either end of the range the fling is damped
                // hard: it loses a quarter each frame and moves the view by a twentieth. Inside
                // the range the view moves by a tenth of the velocity, the same tenth is taken off
                // the velocity, and the target follows the position. For example, flingX 200 moves
                // scrollY by 20 and leaves 180. The fling stops once velocity / 10 rounds to 0.
                int current = scrollY;
                int divisor;
                verticalStep: {
                    verticalSmooth: {
                        if (keyHigh >= 0) {
                            if (current >= 0) {
                                current = scrollY;
                                divisor = maxScrollY;
                                if (keyHigh <= 0) {
                                    break verticalStep;
                                }
                                if (current <= divisor) {
                                    break verticalSmooth;
                                }
                            }
                            flingX -= flingX / 4;
                            scrollY += flingX / 20;
                            current = flingX / 10;
                        }
                        divisor = 1;
                        if (keyHigh <= 0) {
                            break verticalStep;
                        }
                        if (current <= divisor) {
                            flingX = 0;
                        }
                    }
                    scrollTargetY = scrollY += flingX / 10;
                    flingX -= flingX / 10;
                    current = flingX;
                    divisor = 10;
                }
                value = current / divisor;
                if (keyMid < 0) {
                    if (value == 0) {
                        flingX = 0;
                    }
                    value = scrollY;
                }
            } else {
                value = scrollY;
            }
        }
        verticalBounds: {
            // A fling that runs past the top sets the target to 0 and stops. Past the bottom, the
            // target becomes maxScrollY. The easing below then pulls the view back.
            if (keyHigh >= 0) {
                if (value < 0) {
                    scrollTargetY = 0;
                    flingX = 0;
                    if (keyHigh > 0) {
                        value = flingY;
                        break verticalBounds;
                    }
                }
                value = scrollY;
            }
            if (keyMid < 0) {
                if (value > maxScrollY) {
                    scrollTargetY = maxScrollY;
                    flingX = 0;
                }
                value = flingY;
            }
        }
        if (keyMid <= 0) {
            if (value != 0) {
                // Horizontal counterpart of the fling step, driven by flingY and bounded by
                // maxScrollX.
                int current = scrollX;
                int divisor;
                horizontalStep: {
                    horizontalSmooth: {
                        if (keyLow > 0) {
                            if (current >= 0) {
                                current = scrollX;
                                divisor = maxScrollX;
                                if (keyMid >= 0) {
                                    break horizontalStep;
                                }
                                if (current <= divisor) {
                                    break horizontalSmooth;
                                }
                            }
                            flingY -= flingY / 4;
                            scrollX += flingY / 20;
                            current = flingY / 10;
                        }
                        divisor = 1;
                        if (keyHigh <= 0) {
                            break horizontalStep;
                        }
                        if (current <= divisor) {
                            flingY = 0;
                        }
                    }
                    scrollX += flingY / 10;
                    flingY -= flingY / 10;
                    scrollTargetX = scrollX;
                    current = flingY;
                    divisor = 10;
                }
                value = current / divisor;
                if (keyHigh > 0) {
                    if (value == 0) {
                        flingY = 0;
                    }
                    value = scrollX;
                }
            } else {
                value = scrollX;
            }
        }
        int target;
        horizontalBounds: {
            // Horizontal bounds: below zero the target becomes 0 and above maxScrollX it becomes
            // the limit, and the fling stops in both cases.
            if (keyHigh >= 0) {
                if (value < 0) {
                    scrollTargetX = 0;
                    flingY = 0;
                    if (keyHigh >= 0) {
                        value = scrollY;
                        target = scrollTargetY;
                        break horizontalBounds;
                    }
                }
                value = scrollX;
            }
            target = maxScrollX;
            if (keyLow > 0) {
                if (value > target) {
                    scrollTargetX = maxScrollX;
                    flingY = 0;
                }
                value = scrollY;
                target = scrollTargetY;
            }
        }
        // Eases the scroll position towards its target in 1/16 steps.
        easing: {
            if (keyLow > 0) {
                if (value != target) {
                    // scrollDiff is four times the remaining distance and is added to a velocity
                    // kept in sixteenths of a pixel. The whole pixels move the position, and & 0xf
                    // keeps the remainder for the next frame. For example, target 100, position 0
                    // and velocity 0 give 400, a move of 25 and remainder 0; the next frame 75 * 4
                    // = 300 moves 18 and keeps 12. Each frame covers about a quarter of the gap.
                    scrollDiffY = scrollTargetY - scrollY << 2;
                    scrollVelY += scrollDiffY;
                    // For negative velocities, >> rounds down and & 0xf leaves a non-negative
                    // remainder, so the two parts still add up: -20 becomes a move of -2 and a
                    // remainder of 12.
                    scrollY += scrollVelY >> 4;
                    scrollVelY &= 0xf;
                }
                value = scrollX;
                if (keyHigh < 0) {
                    break easing;
                }
                target = scrollTargetX;
            }
            if (value != target) {
                scrollDiffX = scrollTargetX - scrollX << 2;
                scrollVelX += scrollDiffX;
                scrollX += scrollVelX >> 4;
                scrollVelX &= 0xf;
            }
            value = scrollTargetY;
        }
        int checkY;
        // Position and target on each axis are clamped into the range from zero to the maximum
        // here, so a fling that overshot is pulled back inside the map.
        if (keyHigh >= 0) {
            if (value >= 0) {
                checkY = scrollY;
                if (keyHigh >= 0) {
                    if (checkY < 0) {
                        scrollY = 0;
                        value = 0;
                        scrollTargetY = value;
                    }
                    checkY = scrollTargetY;
                }
            } else {
                scrollY = 0;
                value = 0;
                scrollTargetY = value;
                checkY = scrollTargetY;
            }
        } else {
            scrollTargetY = value;
            checkY = scrollTargetY;
        }
        int maxY = maxScrollY;
        int checkX;
        verticalClamp: {
            verticalInRange: {
                if (keyHigh >= 0) {
                    if (checkY <= maxY) {
                        checkX = scrollY;
                        if (keyLow < 0) {
                            break verticalClamp;
                        }
                        if (checkX <= maxScrollY) {
                            break verticalInRange;
                        }
                    }
                    checkY = maxScrollY;
                    maxY = checkY;
                }
                scrollY = maxY;
                scrollTargetY = checkY;
            }
            checkX = scrollTargetX;
        }
        int currentX;
        if (keyHigh > 0) {
            if (checkX >= 0) {
                currentX = scrollX;
                if (keyHigh > 0) {
                    if (currentX < 0) {
                        scrollX = 0;
                        checkX = 0;
                        scrollTargetX = checkX;
                    }
                    currentX = scrollTargetX;
                }
            } else {
                scrollX = 0;
                checkX = 0;
                scrollTargetX = checkX;
                currentX = scrollTargetX;
            }
        } else {
            scrollTargetX = checkX;
            currentX = scrollTargetX;
        }
        int maxX = maxScrollX;
        int start;
        horizontalClamp: {
            horizontalInRange: {
                if (keyMid < 0) {
                    if (currentX <= maxX) {
                        start = scrollX;
                        if (keyHigh <= 0) {
                            break horizontalClamp;
                        }
                        if (start <= maxScrollX) {
                            break horizontalInRange;
                        }
                    }
                    currentX = maxScrollX;
                    maxX = currentX;
                }
                scrollX = maxX;
                scrollTargetX = currentX;
            }
            start = 0;
        }
        int index = start;
        int checkEnd;
        if (keyHigh <= 0) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= effects.size()) {
                    return;
                }
                checkEnd = 0;
                continue;
            }
            // Each effect moves left by its kind, 0 or 1, plus ticks % 5, giving speeds of 0 to 5
            // pixels per frame. With a negative keyMid the extra is 1 only on ticks where ticks %
            // 5 is 1, and 0 otherwise.
            Coordinate effect = (Coordinate) effects.elementAt(index);
            int x = effect.x;
            int speed = effect.kind;
            int extra = Display2.ticks % 5;
            if (keyMid < 0) {
                extra = extra == 1 ? 1 : 0;
            }
            effect.x = x - (speed + extra);
            if (keyHigh > 0) {
                // Effects that drift off the left edge restart on the right.
                if (effect.x < -offsetX - 50) {
                    int left = offsetX;
                    new Random2();
                    // A restarted effect reappears 0, 50, 100 or 150 pixels past the map's right
                    // edge (offsetX plus the map width). It gets one of ten vertical bands
                    // starting 10 pixels down and a new random kind.
                    effect.x = left + Random2.nextInt(4) * 50 + mapCols * tileSize;
                    new Random2();
                    effect.y = Random2.nextInt(10) * (mapRows * tileSize / 10) + 10;
                    new Random2();
                    effect.kind = Random2.nextInt(2);
                }
            } else {
                effect.kind = Random2.nextInt(2);
            }
            index++;
            checkEnd = 1;
        }
    }

    /**
     * Clears the chat text, the bootstrap hint and the last login error, makes sure GameScreen
     * exists, and sets its player name from statusText resolved by Display2 with -2.
     */
    public static void resetState() {
        ChatInput.text = "";
        Bootstrap.hintText = "";
        LoginScreen.lastError = "";
        GameScreen.getInstance();
        GameScreen.playerName = Display2.resolve(statusText, -2);
    }

    /**
     * Per-frame input. The base class updates unless a menu screen is active. A pointer inside the
     * screen above screenBottom can then tap a marker to select it, drag the map, or release to
     * fling or to tap the selected marker. Without a panel, keys move the selection with
     * wrap-around; with one, the panel updates instead. A changed selection re-aims the view.
     * Touch handling reads nodes, so loadLevel must have run.
     */
    public final void updateFrame(int keyHigh, short keyMid, short keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long panelKey = packed ^ 0x580948311ce8L;
        int panelKeyHigh = (int) (panelKey >>> 48);
        int panelKeyMid = (int) (panelKey << 16 >>> 48);
        int panelKeyLow = (int) (panelKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        long actionKey = packed ^ 0x1c711538cab2L;
        int actionKeyHigh = (int) (actionKey >>> 48);
        int actionKeyMid = (int) (actionKey << 16 >>> 32);
        int actionKeyLow = (int) (actionKey << 48 >>> 48);
        frameCount += 1L;
        input: {
            boolean touched;
            touchCheck: {
                if (Display2.activeScreen != null) {
                    touched = MenuScreen.active;
                    if (keyHigh < 0) {
                        break touchCheck;
                    }
                    if (!touched) {
                        super.updateFrame(superKeyHigh, (short) superKeyMid, (short) superKeyLow);
                    }
                } else {
                    super.updateFrame(superKeyHigh, (short) superKeyMid, (short) superKeyLow);
                }
                if (keyLow < 0) {
                    break input;
                }
                // dirty is cleared each frame, so only navigation in this frame re-aims the view.
                dirty = false;
                touched = Display2.contains(0, 0, Display2.width, Display2.screenBottom);
            }
            touch: {
                if (touched) {
                    int dragX = Display2.getPointerX();
                    int dragY = Display2.getPointerY();
                    int flag;
                    if (Display2.activeScreen == null) {
                        flag = Display2.tapped ? 1 : 0;
                        if (keyMid > 0) {
                            if (flag != 0) {
                                // A tap selects the node whose marker was hit.
                                Display2.tapped = false;
                                // The first node in list order whose marker box contains the
                                // pointer wins. The method returns at once and skips drag and key
                                // handling for this frame.
                                int index = 0;
                                int checkEnd;
                                if (keyHigh <= 0) {
                                    checkEnd = 0;
                                } else {
                                    checkEnd = 1;
                                }
                                while (true) {
                                    if (checkEnd == 0) {
                                        Node node = (Node) nodes.elementAt(index);
                                        if (keyMid >= 0) {
                                            // Marker box of 48 by 56 pixels times Metrics.scale,
                                            // centred on the middle of the node's tile and ending
                                            // at the tile's top edge, in screen space after margin
                                            // and scroll. For scale 1, tile 16 and a node at
                                            // column 5, row 10, with no margin or scroll, x is 80
                                            // + 8 - 24 = 64 and y is 160 - 56 = 104, so the box
                                            // spans 64 to 112 by 104 to 160.
                                            if (!Display2.contains(
                                                    offsetX + node.col * tileSize + tileSize / 2 - 24 * Metrics.scale - scrollX,
                                                    offsetY + node.row * tileSize - 56 * Metrics.scale - scrollY,
                                                    48 * Metrics.scale, 56 * Metrics.scale)) {
                                                index++;
                                                checkEnd = 1;
                                                continue;
                                            }
                                        }
                                        selectedIndex = index;
                                        return;
                                    }
                                    if (index >= nodes.size()) {
                                        break;
                                    }
                                    checkEnd = 0;
                                }
                            }
                            flag = Display2.dragged ? 1 : 0;
                        }
                    } else {
                        flag = Display2.dragged ? 1 : 0;
                    }
                    if (keyHigh >= 0) {
                        if (flag != 0) {
                            // Every third tick of a drag, the pointer position and frame are
                            // sampled, so a release measures speed over the last few frames only.
                            // Any running fling is cancelled while the pointer is down.
                            int step = Display2.ticks % 3;
                            if (keyLow > 0) {
                                if (step == 0) {
                                    touchStartY = Display2.pointerY;
                                    touchStartX = Display2.pointerX;
                                    lastTouchTime = frameCount;
                                }
                                flingX = 0;
                                flingY = 0;
                                step = flagHold ? 1 : 0;
                            }
                            if (keyHigh > 0) {
                                if (step == 0) {
                                    // On the first drag frame the current scroll is saved. After
                                    // that the target is the saved scroll plus the values from
                                    // getPointerX and getPointerY, clamped, and the position jumps
                                    // straight there without easing.
                                    flagHold = true;
                                    savedScrollX = scrollX;
                                    savedScrollY = scrollY;
                                }
                                scrollTargetY = savedScrollY + dragY;
                                scrollTargetX = savedScrollX + dragX;
                                clampScroll();
                                scrollY = scrollTargetY;
                                step = scrollTargetX;
                            }
                            scrollX = step;
                        }
                        flag = Display2.released ? 1 : 0;
                    }
                    if (keyHigh >= 0) {
                        if (flag == 0) {
                            break touch;
                        }
                        // Frames since the last sample, which divide the distance in the fling
                        // calculation.
                        flag = (int) (frameCount - lastTouchTime);
                    }
                    int elapsed = flag;
                    int distance = touchStartY - Display2.pointerY;
                    int value = elapsed;
                    int limit = 10;
                    flingDone: {
                        if (keyMid > 0) {
                            flingReset: {
                                // A quick release turns the drag into a fling.
                                if (value < limit) {
                                    value = scrollTargetY;
                                    if (keyMid > 0) {
                                        int start;
                                        int end;
                                        if (value >= 0) {
                                            start = scrollTargetY;
                                            end = maxScrollY;
                                            if (keyMid >= 0) {
                                                if (start < end) {
                                                    // Velocity is whole pixels per frame times 10,
                                                    // matching the tenths updateScroll uses. 60 pixels
                                                    // over 3 frames gives 60 / 3 * 10 = 200, a first
                                                    // step of 20 pixels. The division comes first, so 5
                                                    // pixels over 6 frames gives 0. A fling starts only
                                                    // while the target is at least 0 and below its
                                                    // maximum.
                                                    flingX = distance / elapsed * 10;
                                                }
                                                start = touchStartX;
                                                end = Display2.pointerX;
                                            }
                                        } else {
                                            start = touchStartX;
                                            end = Display2.pointerX;
                                        }
                                        distance = start - end;
                                        value = scrollTargetX;
                                    }
                                    if (keyMid < 0) {
                                        break flingReset;
                                    }
                                    if (value >= 0) {
                                        value = scrollTargetX;
                                        limit = maxScrollX;
                                        if (keyHigh <= 0) {
                                            break flingDone;
                                        }
                                        if (value < limit) {
                                            flingY = distance / elapsed * 10;
                                        }
                                    }
                                }
                                // The release ends the drag: the sample stamp is cleared and
                                // flagHold drops, so the next drag saves a fresh starting scroll.
                                lastTouchTime = -1L;
                                if (keyMid < 0) {
                                    break input;
                                }
                                flagHold = false;
                                new Random2();
                                value = Random2.abs(dragX);
                            }
                            limit = 10;
                        }
                    }
                    // A release after less than 10 pixels of movement on each axis counts as a
                    // tap. On the selected node's marker it fires pendingAction; anywhere else the
                    // view is aimed at the tapped point in map coordinates, which is pointer plus
                    // scroll minus the display origin, and then clamped.
                    if (value < limit) {
                        Object target = new Random2();
                        if (keyMid >= 0) {
                            if (Random2.abs(dragY) >= 10) {
                                break touch;
                            }
                            target = nodes.elementAt(selectedIndex);
                        }
                        Node node = (Node) target;
                        int hit = Display2.contains(
                                offsetX + node.col * tileSize + tileSize / 2 - 24 * Metrics.scale - scrollX,
                                offsetY + node.row * tileSize - 56 * Metrics.scale - scrollY,
                                48 * Metrics.scale, 56 * Metrics.scale) ? 1 : 0;
                        if (keyHigh > 0) {
                            if (hit != 0) {
                                pendingAction.dispatch((short) actionKeyHigh, actionKeyMid, (char) actionKeyLow);
                                return;
                            }
                            scrollTargetX = Display2.pointerX + scrollX - Display2.originX;
                            hit = Display2.pointerY + scrollY - Display2.originY;
                        }
                        scrollTargetY = hit;
                        clampScroll();
                    }
                }
            }
        }
        boolean navigated;
        keys: {
            navigation: {
                if (menuPanel == null) {
                    // Keys 2 and 4 move the selection back, wrapping from 0 to the last node. Keys
                    // 8 and 6 move it forward, wrapping past the end to 0. Each sets dirty so the
                    // view re-centres.
                    int pressed = Display2.keyPressed(2) ? 1 : 0;
                    wrapUp: {
                        upCheck: {
                            if (keyHigh > 0) {
                                if (pressed == 0) {
                                    pressed = Display2.keyPressed(4) ? 1 : 0;
                                    if (keyMid <= 0) {
                                        break upCheck;
                                    }
                                    if (pressed == 0) {
                                        int pressedNext = Display2.keyPressed(8) ? 1 : 0;
                                        wrapDown: {
                                            if (keyMid > 0) {
                                                if (pressedNext == 0) {
                                                    navigated = Display2.keyPressed(6);
                                                    if (keyMid <= 0) {
                                                        break keys;
                                                    }
                                                    if (!navigated) {
                                                        break navigation;
                                                    }
                                                }
                                                selectedIndex++;
                                                if (keyHigh <= 0) {
                                                    break wrapDown;
                                                }
                                                pressedNext = selectedIndex;
                                            }
                                            if (pressedNext >= nodes.size()) {
                                                selectedIndex = 0;
                                            }
                                        }
                                        dirty = true;
                                        if (keyLow > 0) {
                                            break navigation;
                                        }
                                    }
                                }
                                selectedIndex--;
                                if (keyLow <= 0) {
                                    break wrapUp;
                                }
                                pressed = selectedIndex;
                            }
                        }
                        if (pressed < 0) {
                            selectedIndex = nodes.size() - 1;
                        }
                    }
                    dirty = true;
                    if (keyMid >= 0) {
                        break navigation;
                    }
                }
                // The panel updates only while no active screen covers the map.
                if (Display2.activeScreen == null) {
                    menuPanel.update((char) panelKeyHigh, (short) panelKeyMid, panelKeyLow);
                }
            }
            if (keyMid <= 0) {
                // Depending on the sign of keyMid, the view is re-aimed every frame here or only
                // when dirty shows the selection changed.
                centerOnSelection();
                return;
            }
            navigated = dirty;
        }
        if (!navigated) {
            return;
        }
        centerOnSelection();
    }

    /**
     * Aims the view so the selected node's tile corner sits at the screen centre. Column 20 with
     * 16-pixel tiles on a 240-wide screen gives 320 - 120 = 200. Only the target changes;
     * updateScroll moves the view. selectedIndex must be a valid index into nodes.
     */
    private void centerOnSelection() {
        Node node = (Node) nodes.elementAt(selectedIndex);
        scrollTargetX = node.col * tileSize - Display2.width / 2;
        scrollTargetY = node.row * tileSize - Display2.screenHeight / 2;
        clampScroll();
    }

    /**
     * Limits both targets to the range from zero to their maximum; updateScroll clamps the
     * positions later. The low bound is tested first, and because updateLayout raises a negative
     * limit to 0, the two tests cannot conflict.
     */
    private static void clampScroll() {
        if (scrollTargetY < 0) {
            scrollTargetY = 0;
        }

        if (scrollTargetY > maxScrollY) {
            scrollTargetY = maxScrollY;
        }

        if (scrollTargetX < 0) {
            scrollTargetX = 0;
        }

        if (scrollTargetX > maxScrollX) {
            scrollTargetX = maxScrollX;
        }

    }

    /**
     * Paints the map, then the base screen unless a menu screen is active, and last the display
     * overlay on top.
     */
    public final void paintScreen(Graphics graphics, int keyHigh, short keyMid, int keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long worldKey = packed ^ 0x7a00ac456a6L;
        int worldKeyHigh = (int) (worldKey >>> 48);
        int worldKeyMid = (int) (worldKey << 16 >>> 48);
        int worldKeyLow = (int) (worldKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superKeyHigh = (int) (superKey >>> 32);
        int superKeyMid = (int) (superKey << 32 >>> 48);
        int superKeyLow = (int) (superKey << 48 >>> 48);
        paintWorld((char) worldKeyHigh, (char) worldKeyMid, worldKeyLow, graphics);
        if (Display2.activeScreen == null || !MenuScreen.active) {
            super.paintScreen(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
        }
        Display2.paintOverlay(graphics);
    }

    // Draws the tiles, then the node markers, then the node labels and finally the drifting effects.
    public final void paintWorld(char keyHigh, char keyMid, int keyLow, Graphics graphics) {
        Display2.drawOverlay(graphics);
        graphics.setColor(0);
        // Clears the background to black, colour 0, across the screen. The origin then moves by
        // the margin and back by the scroll, so everything below is drawn in map pixels.
        graphics.fillRect(0, 0, Display2.width, Display2.screenHeight);
        graphics.translate(offsetX, offsetY);
        graphics.translate(-scrollX, -scrollY);
        int tileIndex = 0;
        int checkTiles;
        if (keyHigh < '\0') {
            checkTiles = 0;
        } else {
            checkTiles = 1;
        }
        while (true) {
            byte tile;
            if (checkTiles != 0) {
                if (tileIndex < tileMap.length) {
                    checkTiles = 0;
                    continue;
                }
                tile = 0;
                if (keyHigh >= '\0') {
                    int nodeIndex = tile;
                    int checkNodes;
                    if (keyHigh < '\0') {
                        checkNodes = 0;
                    } else {
                        checkNodes = 1;
                    }
                    while (true) {
                        Object entry;
                        if (checkNodes != 0) {
                            if (nodeIndex < nodes.size()) {
                                checkNodes = 0;
                                continue;
                            }
                            entry = this;
                            if (keyLow > 0) {
                                int labelIndex = 0;
                                int checkLabels;
                                if (keyMid <= '\0') {
                                    checkLabels = 0;
                                } else {
                                    checkLabels = 1;
                                }
                                while (true) {
                                    Object labelEntry;
                                    if (checkLabels != 0) {
                                        if (labelIndex < nodes.size()) {
                                            checkLabels = 0;
                                            continue;
                                        }
                                        labelEntry = graphics;
                                        if (keyHigh >= '\0') {
                                            int effectIndex = 0;
                                            int checkEffects;
                                            if (keyLow <= 0) {
                                                checkEffects = 0;
                                            } else {
                                                checkEffects = 1;
                                            }
                                            while (true) {
                                                Object effectEntry;
                                                if (checkEffects != 0) {
                                                    if (effectIndex < effects.size()) {
                                                        checkEffects = 0;
                                                        continue;
                                                    }
                                                    effectEntry = graphics;
                                                    if (keyMid >= '\0') {
                                                        Display2.drawOverlay(graphics);
                                                        return;
                                                    }
                                                } else {
                                                    effectEntry = effects.elementAt(effectIndex);
                                                }
                                                Coordinate effect = (Coordinate) effectEntry;
                                                // Effects are drawn only while they lie within 30
                                                // pixels left or right and 20 pixels above or below
                                                // the visible area. Anchor 3 is Graphics.HCENTER |
                                                // Graphics.VCENTER, which centres the image on the
                                                // effect's point.
                                                int position = effect.x;
                                                int edge = scrollX - 30;
                                                visible: {
                                                    if (keyLow >= 0) {
                                                        if (position <= edge) {
                                                            break visible;
                                                        }
                                                        position = effect.x;
                                                        edge = scrollX + 30 + Display2.width;
                                                    }
                                                    if (keyMid > '\0') {
                                                        if (position >= edge) {
                                                            break visible;
                                                        }
                                                        position = effect.y;
                                                        edge = scrollY - 20;
                                                    }
                                                    if (keyLow > 0) {
                                                        if (position <= edge) {
                                                            break visible;
                                                        }
                                                        position = effect.y;
                                                        edge = scrollY + 20 + Display2.screenBottom;
                                                    }
                                                    if (position < edge) {
                                                        graphics.drawImage(effectImages[effect.kind], effect.x, effect.y, 3);
                                                    }
                                                }
                                                effectIndex++;
                                                checkEffects = 1;
                                            }
                                        }
                                    } else {
                                        labelEntry = nodes.elementAt(labelIndex);
                                    }
                                    Node labelNode = (Node) labelEntry;
                                    // Labels start at the node's tile corner and are pulled into
                                    // view: at least 50 below the top, 20 above the bottom, 20
                                    // from the left and 47 from the right, all measured from the
                                    // current scroll.
                                    int labelX = labelNode.col * tileSize;
                                    int value = labelNode.row * tileSize;
                                    int labelY = value;
                                    int bound = scrollY + 50;
                                    // Keeps the label inside the visible area.
                                    if (keyHigh >= '\0') {
                                        if (value < bound) {
                                            labelY = scrollY + 50;
                                        }
                                        value = labelY;
                                        bound = scrollY + Display2.screenHeight - 20;
                                    }
                                    if (keyLow > 0) {
                                        if (value > bound) {
                                            labelY = scrollY + Display2.screenHeight - 20;
                                        }
                                        value = labelX;
                                        bound = scrollX + 20;
                                    }
                                    if (keyLow >= 0) {
                                        if (value < bound) {
                                            labelX = scrollX + 20;
                                        }
                                        value = labelX;
                                        bound = scrollX + Display2.width - 47;
                                    }
                                    if (keyMid >= '\0') {
                                        if (value > bound) {
                                            value = scrollX + Display2.width;
                                            bound = 47;
                                            labelX = value - bound;
                                        }
                                    } else {
                                        labelX = value - bound;
                                    }
                                    int lift;
                                    // The selected node's label is lifted 70 scaled pixels instead
                                    // of 35, and both also follow the bounce.
                                    if (keyMid > '\0') {
                                        if (labelIndex == selectedIndex) {
                                            lift = 70 * Metrics.scale;
                                        } else {
                                            lift = 35 * Metrics.scale;
                                        }
                                    } else {
                                        lift = labelIndex * selectedIndex;
                                    }
                                    // The label is drawn 10 pixels right of its clamped position
                                    // and moves with the same bob offset as its marker.
                                    Display2.font.drawString(graphics, labelNode.label, labelX + 10,
                                            labelY - lift - labelNode.bounce / 3, 2);
                                    labelIndex++;
                                    checkLabels = 1;
                                }
                            }
                        } else {
                            entry = nodes.elementAt(nodeIndex);
                        }
                        Node node = (Node) entry;
                        int index = nodeIndex;
                        int limit = selectedIndex;
                        marker: {
                            if (keyMid >= '\0') {
                                if (index == limit) {
                                    // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the
                                    // image stands on the top edge of the node's tile, centred
                                    // horizontally.
                                    graphics.drawImage(selectedImage, node.col * tileSize + tileSize / 2, node.row * tileSize, 33);
                                    if (keyMid >= '\0') {
                                        if (dataReady) {
                                            // With data ready, the selection strip shows the frame
                                            // numbered by the node's index, 12 scaled pixels
                                            // higher; otherwise SaveDataManager draws an icon for
                                            // the node's type at that spot.
                                            selectionStrip.drawFrame(nodeIndex, node.col * tileSize + tileSize / 2,
                                                    node.row * tileSize - 12 * Metrics.scale, 0, 33, graphics);
                                            if (keyLow > 0) {
                                                break marker;
                                            }
                                        }
                                        SaveDataManager.drawKind(graphics, node.type, node.col * tileSize + tileSize / 2,
                                                node.row * tileSize - 12 * Metrics.scale, 33);
                                    }
                                    if (keyHigh >= '\0') {
                                        break marker;
                                    }
                                }
                                // Unselected markers bob up and down.
                                graphics.drawImage(cursorImage, node.col * tileSize + tileSize / 2,
                                        node.row * tileSize - node.bounce / 3, 33);
                                // bounce counts from 0 to 8 and resets when it reaches 9, so
                                // bounce / 3 lifts the marker 0, 1 or 2 pixels in steps of three
                                // frames. Labels read the same value.
                                node.bounce++;
                                if (keyHigh < '\0') {
                                    node.bounce = 0;
                                    break marker;
                                }
                                index = node.bounce;
                                limit = 9;
                            }
                            if (index >= limit) {
                                node.bounce = 0;
                            }
                        }
                        nodeIndex++;
                        checkNodes = 1;
                    }
                }
            } else {
                tile = tileMap[tileIndex];
            }
            // A tile byte picks a cell of the sheet as tile / frameCount and tile % frameCount;
            // with frameCount 8, tile 19 gives 2 and 3. The map position follows from the index:
            // index 40 with 34 columns and 16-pixel tiles is column 6, row 1, drawn at pixel 96,
            // 16.
            tileSheet.drawColumn(tile / tileSheet.frameCount, tile % tileSheet.frameCount, tileIndex % mapCols * tileSize,
                    tileIndex / mapCols * tileSize, graphics);
            tileIndex++;
            checkTiles = 1;
        }
    }

    /**
     * Opens the dialog chosen by type. Type 0 puts a message dialog and type 1 a choice dialog
     * into pendingDialog, and each returns at once. Type 2 fills the login screen's name and
     * password fields, shows the login screen, submits a string from the table through Display2
     * and clears pendingDialog.
     */
    public final void showDialog(int keyHigh, int keyLow, byte type, String text, String userName, String password) {
        long packed = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long showKey = packed ^ 0x23c5b28cdf97L;
        int showKeyHigh = (int) (showKey >>> 32);
        int showKeyMid = (int) (showKey << 32 >>> 56);
        int showKeyLow = (int) (showKey << 40 >>> 40);
        long submitKey = packed ^ 0x20a7e3434e72L;
        int submitKeyHigh = (int) (submitKey >>> 32);
        long submitKeyLow = submitKey << 32 >>> 32;
        long loginKey = packed ^ 0xb81d35d6b62L;
        int loginKeyHigh = (int) (loginKey >>> 48);
        int loginKeyMid = (int) (loginKey << 16 >>> 48);
        int loginKeyLow = (int) (loginKey << 32 >>> 32);
        PrintStream out = System.out;
        new StringBuffer(decodeString(1109638620 - (char) -24503, 1109638620 - 16184, (int) packed)).append(userName)
                .append(decodeString(1109638620 - (char) -24506, 1109638620 - 19233, (int) packed)).append(password);
        if (type == 0) {
            pendingDialog = new MessageDialogTask(this, text);
            return;
        }
        int selector = type;
        int operand = 1;
        if (keyHigh >= 0) {
            if (selector == operand) {
                pendingDialog = new ChoiceDialog(this, text);
                return;
            }
            selector = type;
            operand = 2;
        }
        if (keyLow <= 0) {
            if (selector != operand) {
                return;
            }
            // The same LoginScreen instance is fetched with the same keys for each call, and its
            // fields are filled before it is shown and the submission is made.
            LoginScreen.getInstance((short) loginKeyHigh, (short) loginKeyMid, loginKeyLow).nameField.setText(userName);
            selector = 1109638620 - (char) -24507;
            LoginScreen.getInstance((short) loginKeyHigh, (short) loginKeyMid, loginKeyLow).passwordField.setText(password);
            operand = 1109638620 - (char) -18130;
        }
        LoginScreen.getInstance((short) loginKeyHigh, (short) loginKeyMid, loginKeyLow).show(showKeyHigh,
                (byte) showKeyMid, showKeyLow);
        Display2.submit(decodeString(selector, operand, (int) packed), submitKeyHigh, submitKeyLow);
        pendingDialog = null;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int slot, int salt, int key) {
        // slot, key and a constant are XORed and cut to 16 bits to pick the table index. Each
        // caller's slot is therefore built to match the key it passes, and the result must be from
        // 0 to 7.
        int index = (slot ^ key ^ 0xffff9862) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int offset;
            // The low byte of the first character picks an offset from a fixed 256-way table,
            // where each value of chars[0] & 0xff has its own case and 255 falls to default.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 76;
                    break;
                case 1:
                    offset = 148;
                    break;
                case 2:
                    offset = 172;
                    break;
                case 3:
                    offset = 162;
                    break;
                case 4:
                    offset = 171;
                    break;
                case 5:
                    offset = 38;
                    break;
                case 6:
                    offset = 72;
                    break;
                case 7:
                    offset = 153;
                    break;
                case 8:
                    offset = 149;
                    break;
                case 9:
                    offset = 92;
                    break;
                case 10:
                    offset = 156;
                    break;
                case 11:
                    offset = 231;
                    break;
                case 12:
                    offset = 35;
                    break;
                case 13:
                    offset = 232;
                    break;
                case 14:
                    offset = 22;
                    break;
                case 15:
                    offset = 125;
                    break;
                case 16:
                    offset = 163;
                    break;
                case 17:
                    offset = 190;
                    break;
                case 18:
                    offset = 101;
                    break;
                case 19:
                    offset = 215;
                    break;
                case 20:
                    offset = 39;
                    break;
                case 21:
                    offset = 186;
                    break;
                case 22:
                    offset = 4;
                    break;
                case 23:
                    offset = 142;
                    break;
                case 24:
                    offset = 1;
                    break;
                case 25:
                    offset = 120;
                    break;
                case 26:
                    offset = 126;
                    break;
                case 27:
                    offset = 168;
                    break;
                case 28:
                    offset = 47;
                    break;
                case 29:
                    offset = 233;
                    break;
                case 30:
                    offset = 169;
                    break;
                case 31:
                    offset = 240;
                    break;
                case 32:
                    offset = 141;
                    break;
                case 33:
                    offset = 150;
                    break;
                case 34:
                    offset = 161;
                    break;
                case 35:
                    offset = 241;
                    break;
                case 36:
                    offset = 193;
                    break;
                case 37:
                    offset = 213;
                    break;
                case 38:
                    offset = 174;
                    break;
                case 39:
                    offset = 52;
                    break;
                case 40:
                    offset = 114;
                    break;
                case 41:
                    offset = 218;
                    break;
                case 42:
                    offset = 68;
                    break;
                case 43:
                    offset = 54;
                    break;
                case 44:
                    offset = 170;
                    break;
                case 45:
                    offset = 115;
                    break;
                case 46:
                    offset = 129;
                    break;
                case 47:
                    offset = 20;
                    break;
                case 48:
                    offset = 192;
                    break;
                case 49:
                    offset = 236;
                    break;
                case 50:
                    offset = 228;
                    break;
                case 51:
                    offset = 250;
                    break;
                case 52:
                    offset = 106;
                    break;
                case 53:
                    offset = 34;
                    break;
                case 54:
                    offset = 25;
                    break;
                case 55:
                    offset = 56;
                    break;
                case 56:
                    offset = 58;
                    break;
                case 57:
                    offset = 179;
                    break;
                case 58:
                    offset = 107;
                    break;
                case 59:
                    offset = 18;
                    break;
                case 60:
                    offset = 62;
                    break;
                case 61:
                    offset = 63;
                    break;
                case 62:
                    offset = 212;
                    break;
                case 63:
                    offset = 112;
                    break;
                case 64:
                    offset = 196;
                    break;
                case 65:
                    offset = 95;
                    break;
                case 66:
                    offset = 82;
                    break;
                case 67:
                    offset = 182;
                    break;
                case 68:
                    offset = 224;
                    break;
                case 69:
                    offset = 40;
                    break;
                case 70:
                    offset = 7;
                    break;
                case 71:
                    offset = 0;
                    break;
                case 72:
                    offset = 55;
                    break;
                case 73:
                    offset = 205;
                    break;
                case 74:
                    offset = 239;
                    break;
                case 75:
                    offset = 41;
                    break;
                case 76:
                    offset = 80;
                    break;
                case 77:
                    offset = 225;
                    break;
                case 78:
                    offset = 235;
                    break;
                case 79:
                    offset = 31;
                    break;
                case 80:
                    offset = 255;
                    break;
                case 81:
                    offset = 139;
                    break;
                case 82:
                    offset = 220;
                    break;
                case 83:
                    offset = 188;
                    break;
                case 84:
                    offset = 117;
                    break;
                case 85:
                    offset = 67;
                    break;
                case 86:
                    offset = 113;
                    break;
                case 87:
                    offset = 184;
                    break;
                case 88:
                    offset = 229;
                    break;
                case 89:
                    offset = 37;
                    break;
                case 90:
                    offset = 10;
                    break;
                case 91:
                    offset = 44;
                    break;
                case 92:
                    offset = 244;
                    break;
                case 93:
                    offset = 173;
                    break;
                case 94:
                    offset = 252;
                    break;
                case 95:
                    offset = 30;
                    break;
                case 96:
                    offset = 181;
                    break;
                case 97:
                    offset = 123;
                    break;
                case 98:
                    offset = 57;
                    break;
                case 99:
                    offset = 198;
                    break;
                case 100:
                    offset = 242;
                    break;
                case 101:
                    offset = 217;
                    break;
                case 102:
                    offset = 6;
                    break;
                case 103:
                    offset = 155;
                    break;
                case 104:
                    offset = 8;
                    break;
                case 105:
                    offset = 5;
                    break;
                case 106:
                    offset = 43;
                    break;
                case 107:
                    offset = 124;
                    break;
                case 108:
                    offset = 128;
                    break;
                case 109:
                    offset = 70;
                    break;
                case 110:
                    offset = 99;
                    break;
                case 111:
                    offset = 42;
                    break;
                case 112:
                    offset = 53;
                    break;
                case 113:
                    offset = 226;
                    break;
                case 114:
                    offset = 143;
                    break;
                case 115:
                    offset = 130;
                    break;
                case 116:
                    offset = 27;
                    break;
                case 117:
                    offset = 15;
                    break;
                case 118:
                    offset = 2;
                    break;
                case 119:
                    offset = 110;
                    break;
                case 120:
                    offset = 194;
                    break;
                case 121:
                    offset = 160;
                    break;
                case 122:
                    offset = 191;
                    break;
                case 123:
                    offset = 219;
                    break;
                case 124:
                    offset = 51;
                    break;
                case 125:
                    offset = 207;
                    break;
                case 126:
                    offset = 14;
                    break;
                case 127:
                    offset = 109;
                    break;
                case 128:
                    offset = 84;
                    break;
                case 129:
                    offset = 13;
                    break;
                case 130:
                    offset = 100;
                    break;
                case 131:
                    offset = 201;
                    break;
                case 132:
                    offset = 157;
                    break;
                case 133:
                    offset = 183;
                    break;
                case 134:
                    offset = 237;
                    break;
                case 135:
                    offset = 108;
                    break;
                case 136:
                    offset = 119;
                    break;
                case 137:
                    offset = 93;
                    break;
                case 138:
                    offset = 79;
                    break;
                case 139:
                    offset = 209;
                    break;
                case 140:
                    offset = 206;
                    break;
                case 141:
                    offset = 166;
                    break;
                case 142:
                    offset = 175;
                    break;
                case 143:
                    offset = 50;
                    break;
                case 144:
                    offset = 87;
                    break;
                case 145:
                    offset = 238;
                    break;
                case 146:
                    offset = 48;
                    break;
                case 147:
                    offset = 151;
                    break;
                case 148:
                    offset = 49;
                    break;
                case 149:
                    offset = 16;
                    break;
                case 150:
                    offset = 138;
                    break;
                case 151:
                    offset = 103;
                    break;
                case 152:
                    offset = 211;
                    break;
                case 153:
                    offset = 195;
                    break;
                case 154:
                    offset = 69;
                    break;
                case 155:
                    offset = 88;
                    break;
                case 156:
                    offset = 216;
                    break;
                case 157:
                    offset = 26;
                    break;
                case 158:
                    offset = 140;
                    break;
                case 159:
                    offset = 75;
                    break;
                case 160:
                    offset = 234;
                    break;
                case 161:
                    offset = 158;
                    break;
                case 162:
                    offset = 180;
                    break;
                case 163:
                    offset = 176;
                    break;
                case 164:
                    offset = 12;
                    break;
                case 165:
                    offset = 61;
                    break;
                case 166:
                    offset = 204;
                    break;
                case 167:
                    offset = 159;
                    break;
                case 168:
                    offset = 96;
                    break;
                case 169:
                    offset = 145;
                    break;
                case 170:
                    offset = 74;
                    break;
                case 171:
                    offset = 251;
                    break;
                case 172:
                    offset = 60;
                    break;
                case 173:
                    offset = 46;
                    break;
                case 174:
                    offset = 247;
                    break;
                case 175:
                    offset = 248;
                    break;
                case 176:
                    offset = 33;
                    break;
                case 177:
                    offset = 45;
                    break;
                case 178:
                    offset = 121;
                    break;
                case 179:
                    offset = 134;
                    break;
                case 180:
                    offset = 66;
                    break;
                case 181:
                    offset = 144;
                    break;
                case 182:
                    offset = 23;
                    break;
                case 183:
                    offset = 200;
                    break;
                case 184:
                    offset = 9;
                    break;
                case 185:
                    offset = 187;
                    break;
                case 186:
                    offset = 203;
                    break;
                case 187:
                    offset = 97;
                    break;
                case 188:
                    offset = 86;
                    break;
                case 189:
                    offset = 222;
                    break;
                case 190:
                    offset = 135;
                    break;
                case 191:
                    offset = 164;
                    break;
                case 192:
                    offset = 197;
                    break;
                case 193:
                    offset = 77;
                    break;
                case 194:
                    offset = 85;
                    break;
                case 195:
                    offset = 118;
                    break;
                case 196:
                    offset = 146;
                    break;
                case 197:
                    offset = 17;
                    break;
                case 198:
                    offset = 202;
                    break;
                case 199:
                    offset = 3;
                    break;
                case 200:
                    offset = 185;
                    break;
                case 201:
                    offset = 29;
                    break;
                case 202:
                    offset = 81;
                    break;
                case 203:
                    offset = 253;
                    break;
                case 204:
                    offset = 165;
                    break;
                case 205:
                    offset = 167;
                    break;
                case 206:
                    offset = 131;
                    break;
                case 207:
                    offset = 154;
                    break;
                case 208:
                    offset = 36;
                    break;
                case 209:
                    offset = 59;
                    break;
                case 210:
                    offset = 208;
                    break;
                case 211:
                    offset = 137;
                    break;
                case 212:
                    offset = 189;
                    break;
                case 213:
                    offset = 122;
                    break;
                case 214:
                    offset = 11;
                    break;
                case 215:
                    offset = 98;
                    break;
                case 216:
                    offset = 28;
                    break;
                case 217:
                    offset = 147;
                    break;
                case 218:
                    offset = 64;
                    break;
                case 219:
                    offset = 223;
                    break;
                case 220:
                    offset = 210;
                    break;
                case 221:
                    offset = 90;
                    break;
                case 222:
                    offset = 116;
                    break;
                case 223:
                    offset = 133;
                    break;
                case 224:
                    offset = 83;
                    break;
                case 225:
                    offset = 127;
                    break;
                case 226:
                    offset = 136;
                    break;
                case 227:
                    offset = 246;
                    break;
                case 228:
                    offset = 105;
                    break;
                case 229:
                    offset = 21;
                    break;
                case 230:
                    offset = 227;
                    break;
                case 231:
                    offset = 245;
                    break;
                case 232:
                    offset = 24;
                    break;
                case 233:
                    offset = 65;
                    break;
                case 234:
                    offset = 199;
                    break;
                case 235:
                    offset = 104;
                    break;
                case 236:
                    offset = 249;
                    break;
                case 237:
                    offset = 243;
                    break;
                case 238:
                    offset = 89;
                    break;
                case 239:
                    offset = 94;
                    break;
                case 240:
                    offset = 132;
                    break;
                case 241:
                    offset = 71;
                    break;
                case 242:
                    offset = 78;
                    break;
                case 243:
                    offset = 111;
                    break;
                case 244:
                    offset = 32;
                    break;
                case 245:
                    offset = 230;
                    break;
                case 246:
                    offset = 254;
                    break;
                case 247:
                    offset = 178;
                    break;
                case 248:
                    offset = 73;
                    break;
                case 249:
                    offset = 214;
                    break;
                case 250:
                    offset = 177;
                    break;
                case 251:
                    offset = 221;
                    break;
                case 252:
                    offset = 19;
                    break;
                case 253:
                    offset = 91;
                    break;
                case 254:
                    offset = 102;
                    break;
                default:
                    offset = 152;
                    break;
            }
            // salt XOR key gives two starting bytes: the low byte for even positions and the next
            // byte for odd ones. Each has the offset subtracted and is wrapped into 0 to 255; a
            // low byte of 10 with an offset of 30 gives -20, stored as 236.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char ch = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (ch ^ evenKey);
                    // After each character, the key for its parity rotates right by 3 within 8
                    // bits and takes in the decoded character, so each output depends on every
                    // earlier character of the same parity. Key 0x12 rotates to 0x42 before that
                    // XOR. The first character is decoded too.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Only the first call for an index does this work; later calls return the cached
            // string directly.
            decodedStrings[index] = new String(chars);
        }
        return decodedStrings[index];
    }

    /**
     * Drops the singleton, images and string tables and zeroes all shared scroll, dialog and mode
     * state. The constructor calls decodeString, and loadLevel and updateScroll use effects, so
     * cinitclone has to run again before getInstance builds another working instance.
     */
    public static void clears() {
        instance = null;
        cursorImage = null;
        selectedImage = null;
        scrollTargetX = 0;
        scrollX = 0;
        scrollVelX = 0;
        scrollDiffX = 0;
        maxScrollX = 0;
        scrollTargetY = 0;
        scrollY = 0;
        scrollVelY = 0;
        scrollDiffY = 0;
        maxScrollY = 0;
        statusText = null;
        dataReady = false;
        effectImages = null;
        effects = null;
        selectionStrip = null;
        pendingDialog = null;
        mode = 0;
        encodedStrings = null;
        decodedStrings = null;
    }

}
