package game;

import game.main.GameMidlet;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state lives in static fields, so there is one shared game screen at a time, and clears() is
 * the only place that resets it.
 *
 * Screen for the unit and main menus; it receives the numbered actions of the menu items it
 * creates through runAction.
 *
 * Builds the game's item, exchange and info dialogs and draws status bars. The unused parameters
 * ending in seedHigh, seedMid and seedLow form a key that is XORed into argument values for the
 * called methods.
 *
 * Screen state lives in static fields shared by every caller; only dirty3 belongs to an instance
 * and is reset on each arrangeEntities call.
 */
public final class GameScreen extends Screen implements Listener
{
    public static GameScreen instance;
    /**
     * Passed with each event that action 5 posts.
     */
    public static byte mode;
    public static byte fontSize;
    public static Image background;
    private Widget2 selectItem;
    public Widget2 fallbackTarget;
    public Widget2 timerItem;
    /** Item appended last to the unit menu; also receives {@link #sendEvent}. */
    private Widget2 cancelItem;
    private Widget2 defaultTarget;
    /**
     * Set to -1 by startGame.
     * Picks the tab layout and stage pair used by updateUnitTargets.
     */
    public static byte pendingCommand;
    /** Currently selected unit, or null if none is selected. */
    public static Unit player;
    /**
     * Set to -1 by startGame.
     */
    public static byte hoverSlot;
    public static String message;
    public static Image barImage;
    public static Vector effects;
    public static int count2;
    /** Visuals listed in the unit menu, one entry each. */
    //ссылка на очередь ходов
    public static Vector entries2, queue, pending, entries;
    /**
     * These are shared state for the game screen. paused is rewritten by updateCardState.
     * Action 1 calls Cipher activate only while this is false.
     */
    public static boolean paused, dirty2, active, active3;
    public static int count;
    static byte[] data;
    private byte dirty3 = (byte)0;
    private byte lastPhase = (byte)-1;
    /**
     * This is set elsewhere and consumed by applyCardUpdate, which clears it when it builds the
     * dialog.
     */
    public static boolean dirty;
    //очередь сообщений
    private Vector children = new Vector();
    //время отображения надписи
    private int depth;
    private int defaultTimer = 60;
    public boolean active2 = true;
    public static byte density;
    public static byte layer;
    /**
     * Set to the palette passed to loadMapData.
     */
    public static short[] buffer;
    public static Unit cursor;
    public static int currentStage;
    public static int targetId;
    public static int home;
    public static int height;
    public static String levelData = "";
    public static String signature;
    // key of Combat.requestUnit when the player's interaction with a unit is sent: the written
    // requests read no string slot and take no branch from their keys, so 0 serves
    static final long KEY_SEND_INTERACTION = 0L;
    /** The second currency (Unit.values[3]) stands for the coins. */
    public static boolean altCoins;
    /** The unit the player walks up to; cleared when it arrives. */
    public static Unit pendingTarget;
    public static String secondarySuffix = "";
    public static int pendingItem = -1;
    public static int lastStageId;
    public static int queuedStageId = -1;
    public boolean loading;
    /** Flag toggled by action 11. */
    static boolean loaded;
    static long lastTime;
    /** Entries of the form name + separator + id, listed in reverse order by action 17. */
    static Vector cache;
    private static String[] strings;
    private static String[] decodedStrings;
    public static byte difficulty;
    public static byte lives;
    public static int focusId;
    private static String[] encodedStrings;
    public static int status;
    public static short[] table;
    private Widget2 pathFinder;
    public static byte modeFlag;
    public static int counter;
    public static byte selection;

    static {
        Static.regClass(0);
        cinitclone();
    }

    // Decodes the packed string table, resets the static state and loads the stored entries.
    public static void cinitclone() {
        long key = 0x6e28f9a70b8fL ^ 0x62c8a1e8e120L;
        int keyHigh = (int) (key >>> 48);
        int keyMid = (int) (key << 16 >>> 48);
        int keyLow = (int) (key << 32 >>> 32);
        String[] decoded = new String[47];
        int stored = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\n';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = packed.substring(position, Math.min(position + chunkLength, packedLength));
            int stage = -1;
            while (true) {
                int pass = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] work = chars;
                int checkEnd;
                if (charCount == 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if ((limit = limit) <= index) {
                            String text = new String(work);
                            int end = limit;
                            switch (pass) {
                                case 0:
                                    {
                                        decoded[stored++] = text;
                                        if ((position += chunkLength) < packedLength) {
                                            chunkLength = packed.charAt(position);
                                            break;
                                        }
                                        encodedStrings = decoded;
                                        decodedStrings = new String[47];
                                        pendingCommand = -1;
                                        hoverSlot = -1;
                                        effects = new Vector();
                                        count2 = -1;
                                        paused = false;
                                        dirty2 = false;
                                        active = false;
                                        active3 = false;
                                        count = -1;
                                        data = new byte[]{};
                                        dirty = false;
                                        currentStage = -1;
                                        height = -1;
                                        cache = new Vector();
                                        new MathUtil();
                                        String saved;
                                        if ((saved = MathUtil.readText(MathUtil.storeNames[1], (short) keyHigh, (char) keyMid, keyLow)) != null) {
                                            String[] parts = MathUtil.split(saved, MathUtil.separators[0]);
                                            for (int i = 0; i < parts.length; i++) {
                                                cache.addElement(parts[i]);
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                default:
                                    decoded[stored++] = text;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            position++;
                            chunk = packed.substring(position, Math.min(position + chunkLength, packedLength));
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    char[] target = work;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 119;
                                break;
                            case 1:
                                mask = 64;
                                break;
                            case 2:
                                mask = 71;
                                break;
                            case 3:
                                mask = 78;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 72;
                                break;
                            default:
                                mask = 105;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ mask);
                        index++;
                        if ((limit = limit) != 0) {
                            checkEnd = 1;
                            break;
                        }
                        target = work;
                        targetIndex = limit;
                    }
                }
            }
        }
    }
    
    // Joins the cached entries and writes them to the record store.
    static void sendLines(int catId, byte lineCount, int reserved) {
        long key = ((long) catId << 32 | (long) lineCount << 56 >>> 32 | (long) reserved << 40 >>> 40) ^ 0x48dafe31fdcfL;
        int recordId = (int) (key >>> 32);
        int recordOffset = (int) (key << 32 >>> 40);
        int saveMode = (int) (key << 56 >>> 56);
        String joined = "";
        if (cache.size() > 0) {
            int i = 0;
            int checkEnd;
            if (lineCount > 0) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd != 0) {
                    if (i >= cache.size()) {
                        break;
                    }
                    checkEnd = 0;
                } else {
                    String next = new StringBuffer(String.valueOf(joined)).append((String) cache.elementAt(i)).toString();
                    if (reserved > 0) {
                        joined = next;
                        if (i < cache.size() - 1) {
                            next = new StringBuffer(String.valueOf(joined)).append(MathUtil.separators[0]).toString();
                            joined = next;
                        }
                    } else {
                        joined = next;
                    }
                    i++;
                    checkEnd = 1;
                }
            }
        }
        new MathUtil();
        MathUtil.writeText(MathUtil.storeNames[1], recordId, joined, recordOffset, (byte) saveMode);
    }
    
    private static void registerEntry(short id, int count, int data, String catName, String value) {
        long packedKey = (long) id << 48 | (long) count << 32 >>> 16 | (long) data << 48 >>> 48;
        long saveKey = packedKey ^ 0x7cfc1d2d9ad5L;
        int saveId = (int) (saveKey >>> 32);
        int saveCount = (int) (saveKey << 32 >>> 56);
        int saveMode = (int) (saveKey << 40 >>> 40);
        long showKey = packedKey ^ 0x4d35afd17ad5L;
        int showId = (int) (showKey >>> 32);
        long showExtra = showKey << 32 >>> 32;
        if (cache.size() > 0) {
            int i = 0;
            int checkEnd;
            if (id < 0) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    String[] parts = MathUtil.split((String) cache.elementAt(i), MathUtil.separators[1]);
                    int matched = catName.toLowerCase().equals(parts[0]) ? 1 : 0;
                    if (count >= 0) {
                        if (matched == 0) {
                            i++;
                            checkEnd = 1;
                            continue;
                        }
                        matched = -246542670 - -(char) -30949;
                    }
                    Fallback.showText(decodeString(matched, -246542670 - -(char) -30143, (int) packedKey), showId, showExtra);
                    return;
                }
                if (i >= cache.size()) {
                    break;
                }
                checkEnd = 0;
            }
        }
        cache.addElement(new StringBuffer(String.valueOf(catName.toLowerCase())).append(MathUtil.separators[1]).append(value).toString());
        sendLines(saveId, (byte) saveCount, saveMode);
    }
    
    public final void enter(final char c, final short n, final int n2) {
        long key = ((long) c << 48 | (long) n << 48 >>> 16 | (long) n2 << 32 >>> 32) ^ 0L;
        int first = (int) (key >>> 48);
        int second = (int) (key << 16 >>> 48);
        int third = (int) (key << 32 >>> 32);
        this.initItems();
        super.enter((char) first, (short) second, third);
    }
    
    public static GameScreen getInstance() {
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        return GameScreen.instance;
    }
    
    public final void initItems() {
        this.selectItem = new Widget2(StringTable2.labelPrimary, 0, this);
        this.leftCommand = this.selectItem;
        this.timerItem = MenuBuilder.getInstance().createItem(StringTable2.labelTimer, new TimerScreen(), 15);
        this.fallbackTarget = new Widget2(Fallback.active ? ((Fallback.stage == 0) ? StringTable2.labelSecondary : StringTable2.labelPrimary) : "", 1, this);
        if (Fallback.stage > 0 && Fallback.target == null) {
            this.leftCommand = this.fallbackTarget;
        }
        this.cancelItem = new Widget2(StringTable2.labelCancel, 2, this);
        this.defaultTarget = new Widget2(StringTable2.labelDefault, 2);
    }

    /**
     * Handles the numbered actions of the menu items created by this screen.
     */
    public final void onAction(int key, char command, int code, short lo) {
        // Unpacks the argument words passed on to the helpers.
        long packed = (long) command << 48 | (long) code << 32 >>> 16 | (long) lo << 48 >>> 48;
        // Each helper gets its own argument words: the packed value is XORed with a per-helper
        // constant and then split at that helper's field widths. The widths differ from the ones
        // used to pack, so one output field can mix bits of two inputs.
        long unitMenuArgs = packed ^ 0x324cde1d516cL;
        int unitMenuKey = (int) (unitMenuArgs >>> 32);
        int unitMenuCode = (int) (unitMenuArgs << 32 >>> 48);
        int unitMenuArg = (int) (unitMenuArgs << 48 >>> 48);
        long mainMenuArgs = packed ^ 0x2b42fcd67eceL;
        int mainMenuId = (int) (mainMenuArgs >>> 48);
        int mainMenuLevel = (int) (mainMenuArgs << 16 >>> 48);
        int mainMenuExtra = (int) (mainMenuArgs << 32 >>> 32);
        long popupArgs = packed ^ 0x2863b568dd0fL;
        int popupKey = (int) (popupArgs >>> 32);
        int popupCode = (int) (popupArgs << 32 >>> 48);
        int popupArg = (int) (popupArgs << 48 >>> 48);
        long eventArgs = packed ^ 0xb4ebfa47067L;
        // Keeps the upper 48 bits of the word as the event id.
        long eventId = eventArgs >>> 16;
        int eventArg = (int) (eventArgs << 48 >>> 48);
        long toggleArgs = packed ^ 0x374085a7833bL;
        int toggleChar = (int) (toggleArgs >>> 48);
        long toggleValue = toggleArgs << 16 >>> 16;
        long entryArgs = packed ^ 0x707c85facffdL;
        int entryKey = (int) (entryArgs >>> 48);
        int entryCode = (int) (entryArgs << 16 >>> 32);
        int entryArg = (int) (entryArgs << 48 >>> 48);
        long resetArgs = packed ^ 0x19ec3adef8d5L;
        int resetKey = (int) (resetArgs >>> 48);
        int resetCode = (int) (resetArgs << 16 >>> 32);
        int resetArg = (int) (resetArgs << 48 >>> 48);
        long linesArgs = packed ^ 0xc8098d75528L;
        int linesKey = (int) (linesArgs >>> 32);
        // Keeps only bits 16 to 23 of the word, so the value is 0 to 255 before the byte cast.
        int linesCode = (int) (linesArgs << 32 >>> 56);
        int linesArg = (int) (linesArgs << 40 >>> 40);
        long messageArgs = packed ^ 0x3d492a2bb528L;
        int messageKey = (int) (messageArgs >>> 32);
        long messageArg = messageArgs << 32 >>> 32;
        long startArgs = packed ^ 0x26469460b755L;
        int startKey = (int) (startArgs >>> 32);
        int startCode = (int) (startArgs << 32 >>> 48);
        int startArg = (int) (startArgs << 48 >>> 48);
        switch (key) {
            case 0:
                buildUnitMenu(unitMenuKey, (short) unitMenuCode, unitMenuArg);
                return;
            case 1:
                // Once active is set, this case breaks out of the switch and does nothing.
                if (!active) {
                    Cipher.getInstance().activate();
                    return;
                }
                break;
            case 2:
                startGame(startKey, (char) startCode, startArg);
                return;
            case 3:
                resetGame((short) resetKey, resetCode, (char) resetArg);
                return;
            case 4:
                buildMainMenu((char) mainMenuId, (char) mainMenuLevel, mainMenuExtra);
                return;
            case 5:
                Display2.closeAll();
                Combat.getInstance().post(eventId, mode, (short) eventArg);
                return;
            case 6: {
                Vector options = new Vector();
                options.addElement(new Widget2(StringTable2.debugLabels[0], 7, this));
                options.addElement(new Widget2(StringTable2.debugLabels[1], 8, this));
                options.addElement(new Widget2(StringTable2.debugLabels[2], 5, 23));
                options.addElement(new Widget2(StringTable2.debugLabels[3], 5, 9));
                options.addElement(new Widget2(StringTable2.debugLabels[4], 5, 17));
                PopupList.getInstance().showPopup(options, 2);
                return;
            }
            case 7: {
                Vector options = new Vector();
                options.addElement(new Widget2(StringTable2.dialogLabels[0], 5, 11));
                options.addElement(new Widget2(StringTable2.dialogLabels[1], 5, 0));
                options.addElement(new Widget2(StringTable2.dialogLabels[2], 5, 7));
                options.addElement(new Widget2(StringTable2.dialogLabels[3], 5, 10));
                options.addElement(new Widget2(StringTable2.dialogLabels[4], 5, 4));
                options.addElement(new Widget2(StringTable2.dialogLabels[5], 5, 6));
                options.addElement(new Widget2(StringTable2.dialogLabels[6], 5, 8));
                options.addElement(new Widget2(StringTable2.dialogLabels[7], 5, 3));
                options.addElement(new Widget2(StringTable2.dialogLabels[8], 5, 5));
                options.addElement(new Widget2(StringTable2.dialogLabels[9], 5, 2));
                options.addElement(new Widget2(StringTable2.dialogLabels[10], 5, 1));
                PopupList.getInstance().showPopup(options, 2);
                return;
            }
            case 8: {
                Vector options = new Vector();
                options.addElement(new Widget2(StringTable2.testLabels[0], 5, 13));
                options.addElement(new Widget2(StringTable2.testLabels[1], 5, 14));
                options.addElement(new Widget2(StringTable2.testLabels[2], 5, 15));
                options.addElement(new Widget2(StringTable2.testLabels[3], 5, 16));
                PopupList.getInstance().showPopup(options, 2);
                return;
            }
            case 9:
                // Same call as action 3.
                resetGame((short) resetKey, resetCode, (char) resetArg);
                return;
            case 10: {
                Vector options = new Vector();
                options.addElement(new Widget2(StringTable3.lookup((char) toggleChar,
                        !loaded, toggleValue), 11, this));
                options.addElement(Display2.defaultButton);
                Display2.showMenu(popupKey, StringTable2.optionLabels[1], options, popupCode, (char) popupArg);
                return;
            }
            case 11:
                // Toggles only for a non-negative code; a negative code leaves the flag unchanged
                // and only shows the message.
                loaded = (code >= 0) ? !loaded : loaded;
                Display2.showMessage(loaded ? StringTable2.optionLabels[2] : StringTable2.optionLabels[3], messageKey, messageArg);
                return;
            case 12:
                // Cycles 0, 1, 2, 0; buildMainMenu reads cycleLabels at index + 1, which stays in
                // 1 to 3.
                Cycle.mode = ++Cycle.mode % 3;
                buildMainMenu((char) mainMenuId, (char) mainMenuLevel, mainMenuExtra);
                // Applied after the menu has been rebuilt and shown.
                PopupList.getInstance().selectedIndex = 6;
                PopupList.getInstance().scrolling = false;
                PopupList.getInstance().centerSelection();
                return;
            case 13:
                // A char is never negative, so this always toggles.
                PageLoader.ready = (command >= '\0') ? !PageLoader.ready : PageLoader.ready;
                return;
            case 14:
                // Toggles only when lo is positive.
                StringTable.loaded = (lo > 0) ? !StringTable.loaded : StringTable.loaded;
                return;
            case 15:
                new BootThread().start();
                return;
            case 16:
                registerEntry((short) entryKey, entryCode, entryArg, player.name, String.valueOf(player.id));
                return;
            case 17: {
                Vector items = new Vector();
                // Walks the cache from its last entry to its first, so the newest entries come
                // first in the menu.
                int index = cache.size() - 1;
                int checkBounds;
                if (code <= 0) {
                    checkBounds = 0;
                } else {
                    checkBounds = 1;
                }
                while (true) {
                    Object part;
                    if (checkBounds != 0) {
                        if (index >= 0) {
                            checkBounds = 0;
                            continue;
                        }
                        // After the last entry, adds the item for action 18, which clears the
                        // cache.
                        items.addElement(new Widget2(decodeString(1957923660 + (char) -12614, -1957923660 + -(char) -24375,
                                (int) packed), 18, this));
                        part = PopupList.getInstance();
                        // A char is never below zero, so the menu is always shown here.
                        if (command >= '\0') {
                            ((PopupList) part).showPopup(items, 2);
                            return;
                        }
                    } else {
                        part = cache.elementAt(index);
                    }
                    // An entry is a name and a numeric id split on separators[1]. A non-numeric id
                    // makes parseInt throw.
                    String[] s = MathUtil.split((String) part, MathUtil.separators[1]);
                    items.addElement(new Widget2(s[0], new KeyActionHandler(this, Integer.parseInt(s[1]))));
                    index--;
                    checkBounds = 1;
                }
            }
            case 18:
                cache.removeAllElements();
                sendLines(linesKey, (byte) linesCode, linesArg);
                return;
            case 19: {
                Vector options = new Vector();
                options.addElement(new Widget2(StringTable3.lookup((char) toggleChar, !Tutorial.enabled, toggleValue), 20, this));
                options.addElement(new Widget2(StringTable2.tutorialLabels[1], new Tutorial()));
                PopupList.getInstance().showPopup(options, 2);
                return;
            }
            case 20:
                Tutorial.toggle();
                return;
            case 21:
                attackSelected();
                return;
            default:
                break;
        }
    }

    /**
     * Rebuilds the main menu; its last label cycles through three strings selected by
     * {@code Cycle.mode}, advanced by action 12.
     */
    private void buildMainMenu(char id, char level, int extra) {
        // Packs id into bits 48 to 63, the low 16 bits of level into bits 32 to 47, and extra into
        // the low 32 bits.
        long packed = (long) id << 48 | (long) level << 48 >>> 16 | (long) extra << 32 >>> 32;
        Vector items = new Vector();
        items.addElement(new Widget2(decodeString(-2006812770 - 21210, 2006812770 + 2649, (int) packed), 5, this));
        items.addElement(new Widget2(decodeString(-2006812770 - 21164, 2006812770 + 7035, (int) packed), 6, this));
        items.addElement(new Widget2(StringTable2.optionLabels[0], 10, this));
        items.addElement(new Widget2(StringTable2.effectLabels[0], new Effect(2)));
        items.addElement(new Widget2(StringTable2.tutorialLabels[0], 19, this));
        items.addElement(new Widget2(StringTable2.timerLabels[0], new TimerScreen()));
        // Label 0 is the fixed prefix and labels 1 to 3 are the cycling suffix.
        items.addElement(new Widget2(StringTable2.cycleLabels[0] + StringTable2.cycleLabels[Cycle.mode + 1],
                12, this));
        PopupList.getInstance().showPopup(items, 0);
    }

    /** Passes the unpacked arguments on to {@link #cancelItem}. */
    public final void sendEvent(int key, short code, int arg) {
        // Packs key into bits 32 to 63, the low 16 bits of code into 16 to 31, and the low 16 bits
        // of arg into 0 to 15. The XORed word is then re-split as a 16-bit short, a 32-bit int and
        // a 16-bit char.
        long rawArgs = ((long) key << 32 | (long) code << 48 >>> 32 | (long) arg << 48 >>> 48) ^ 0x67f4d2ee709L;
        cancelItem.dispatch((short) (int) (rawArgs >>> 48), (int) (rawArgs << 16 >>> 32), (char) (int) (rawArgs << 48 >>> 48));
    }

    public GameScreen() {
        initItems();
    }

    public final void startGame(int key, char code, int arg) {
        long packed = (long) key << 32 | (long) code << 48 >>> 32 | (long) arg << 48 >>> 48;
        long soundArgs = packed ^ 0x600e7e3f6275L;
        int soundKey = (int) (soundArgs >>> 32);
        int soundCode = (int) (soundArgs << 32 >>> 48);
        int soundArg = (int) (soundArgs << 48 >>> 48);
        long slotArgs = packed ^ 0x338f470c4e87L;
        int slotKey = (int) (slotArgs >>> 32);
        int slotCode = (int) (slotArgs << 32 >>> 48);
        int slotArg = (int) (slotArgs << 48 >>> 48);
        Display2.closeAll();
        // Both markers are cleared before the branch, so they are reset on either path.
        pendingCommand = -1;
        hoverSlot = -1;
        // In game state 8 the slot is recycled and no sound is played.
        if (GameMidlet.screenState == 8) {
            loadLevel(slotKey, slotCode, (short) slotArg);
            return;
        }
        EventLogger.getInstance().logShortEvent(soundKey, (short) soundCode, 8, (short) soundArg);
    }

    protected static void showInfo() {
        long rawArgs = 0x546555adba6cL ^ 0x4abb50437cc4L;
        PageStack.getInstance().show((int) (rawArgs >>> 32), (int) (rawArgs << 32 >>> 48), (int) (rawArgs << 48 >>> 48), Display2.currentScreen);
    }

    protected static void cancelSelection() {
        if (player != null) {
            // Sent only while a unit is selected.
            sendSelectedCommand(100);
        }
    }

    protected static void attackSelected() {
        long rawArgs = 0x3c2f18ca9b8cL ^ 0x7a1b6338e18aL;
        int kind = (int) (rawArgs >>> 48);
        int enemySlot = (int) (rawArgs << 16 >>> 48);
        int amount = (int) (rawArgs << 32 >>> 32);
        // Nothing is sent without a selected unit.
        if (player != null) {
            Combat.getInstance().queueAction((short) kind, 0, (short) enemySlot, player.id, amount);
        }
    }

    /**
     * Dereferences player, so a unit must be selected.
     */
    protected final void refreshView2() {
        long rawArgs = 0x10122b6b9e0dL ^ 0xecc2e8558a5L;
        final int topId = (int) (rawArgs >>> 32);
        final int bottomId = (int) (rawArgs << 32 >>> 48);
        final int returnCode = (int) (rawArgs << 48 >>> 48);
        PageStack.getInstance().openPage(player.id, player.name);
        PageStack.getInstance().show(topId, bottomId, returnCode, this);
    }

    /** Builds and shows the unit menu. */
    private void buildUnitMenu(int key, short code, int arg) {
        long rawArgs = (long) key << 32 | (long) code << 48 >>> 32 | (long) arg << 48 >>> 48;
        long toggleArgs = rawArgs ^ 0x50c5bbad257L;
        int toggleChar = (int) (toggleArgs >>> 48);
        long toggleValue = toggleArgs << 16 >>> 16;
        long actionArgs = rawArgs ^ 0x40bc0b748e92L;
        int actionKey = (int) (actionArgs >>> 32);
        int actionCode = (int) (actionArgs << 32 >>> 48);
        int actionArg = (int) (actionArgs << 48 >>> 48);
        Vector actions = new Vector();
        short[] idSlots = null;
        // Extra items come first, in this order: bot, tip, the stage-dependent toggles, the cache
        // list, and the visuals. The fixed tail comes last, ending with cancelItem.
        if (BotRunner.running) {
            actions.addElement(new Widget2(new StringBuffer(String.valueOf(StringTable2.botLabels[2])).append(" ").append(StringTable2.botLabels[0]).toString(),
                    21, BattleField.instance));
        }
        if (Tip.available) {
            actions.addElement(new Widget2(StringTable2.tipLabels[0], new Tip(1)));
        }
        Unit unit = player;
        int value;
        int limit;
        check: {
            // With no selected unit and a non-negative arg, the stage is compared against 6 and
            // the unit id is never read.
            if (arg >= 0) {
                if (unit == null) {
                    value = Board.stage;
                    limit = 6;
                    break check;
                }
                unit = player;
            }
            value = unit.id;
            limit = 2000000000;
            if (code <= 0) {
                // The name item is added only for unit ids above 2,000,000,000.
                if (value > limit) {
                    actions.addElement(new Widget2(new StringBuffer(decodeString(-1431808680 - -(char) -18941, 1431677610 + (char) -4327,
                            (int) rawArgs)).append(player.name).toString(), 16, this));
                }
                value = Board.stage;
                limit = 6;
            }
        }
        outer: {
            inner: {
                if (code < 0) {
                    if (value == limit) {
                        actions.addElement(new Widget2(new StringBuffer(decodeString(-1431808680 - -(char) -18931,
                                1431677610 + (char) -8882, (int) rawArgs)).append(StringTable3.lookup((char) toggleChar, PageLoader.ready, toggleValue)).toString(), 13,
                                this));
                        if (key >= 0) {
                            break inner;
                        }
                    }
                    value = Board.stage;
                    limit = 58;
                }
                if (arg >= 0) {
                    if (value == limit) {
                        actions.addElement(new Widget2(new StringBuffer(String.valueOf(StringTable2.prefixLabels[0]))
                                .append(StringTable3.lookup((char) toggleChar, StringTable.loaded, toggleValue)).toString(), 14, this));
                        if (arg > 0) {
                            break inner;
                        }
                    }
                    value = Board.stage;
                    if (key <= 0) {
                        break outer;
                    }
                    limit = 33;
                }
                if (value == limit) {
                    actions.addElement(new Widget2(decodeString(-1431808680 - -(char) -18945, -1431808680 - -(char) -20908, (int) rawArgs),
                            15, this));
                }
            }
            // Reached only when the stage-dependent checks finish without leaving outer. The
            // action 17 item then depends on whether the cache has entries.
            value = cache.size();
        }
        if (arg >= 0) {
            if (value > 0) {
                actions.addElement(new Widget2(decodeString(-1431808680 - -(char) -18956, -1431677610 + -(char) -4524, (int) rawArgs), 17,
                        this));
            }
            value = Board.stage;
        }
        listing: {
            if (value != 25) {
                Vector visuals = entries2;
                if (arg >= 0) {
                    if (visuals == null) {
                        break listing;
                    }
                    visuals = entries2;
                }
                int size = visuals.size();
                if (arg >= 0) {
                    if (size <= 0) {
                        break listing;
                    }
                    actions.addElement(new Widget2(decodeString(-1431808680 - -(char) -18928, -1431808680 - -(char) -20454, (int) rawArgs), 4,
                            this));
                    size = entries2.size();
                }
                // idSlots[k] holds the id of the visual behind menu item k, which carries action 2
                // with argument k. The array is published as PopupList.itemIcons so an index can
                // be mapped back to an id.
                idSlots = new short[size];
                int k = 0;
                int checkBounds;
                if (key < 0) {
                    checkBounds = 0;
                } else {
                    checkBounds = 1;
                }
                while (true) {
                    if (checkBounds != 0) {
                        if (k >= entries2.size()) {
                            break;
                        }
                        checkBounds = 0;
                    } else {
                        Unit entry = (Unit) entries2.elementAt(k);
                        idSlots[k] = (short) entry.id;
                        actions.addElement(new Widget2(entry.name, 2, k));
                        k++;
                        checkBounds = 1;
                    }
                }
            }
        }
        // a player next to him (no NPC, whose id is above 2,000,000,000) is challenged by his name
        // (attackSelected, which PacketHandler2 -68 asks the other to accept)
        if (player != null && player.id <= 2000000000) {
            actions.addElement(new Widget2(player.name, 21, this));
        }
        // the player's own place: selectOption's first entry, whose dispatchAction 0 asks for it
        actions.addElement(new Widget2(StringTable2.firstOptionLabel, 0));
        actions.addElement(new Widget2(decodeString(-1431808680 - -(char) -18942, 1431808680 - (char) -17887, (int) rawArgs),
                new Action(actionKey, (short) actionCode, actionArg)));
        actions.addElement(new Widget2(decodeString(-1431808680 - -(char) -18947, 1431808680 - (char) -2744, (int) rawArgs), 9, this));
        // Kept last so the cancel entry ends the menu.
        actions.addElement(cancelItem);
        PopupList menu = PopupList.getInstance();
        // With a negative key the menu is not shown and itemIds is left as it was, but the offset
        // still advances.
        if (key >= 0) {
            menu.showPopup(actions, 0);
            PopupList.itemIcons = idSlots;
            if (idSlots == null) {
                return;
            }
        }
        // Skipped only when the menu was shown with no visual list.
        menu.width += menu.itemHeight;
    }

    public static void setPlayerSlot(byte slot) {
        long rawArgs = 0x56459561d2c0L ^ 0x7e1706656602L;
        int depth = (int) (rawArgs >>> 48);
        int x = (int) (rawArgs << 16 >>> 32);
        int y = (int) (rawArgs << 48 >>> 48);
        GameMidlet.player.setAction(slot);
        // The slot is pushed as is, so slot codes must stay below 100 to be told apart from
        // levels.
        PacketWriter2.getInstance().sendWhenInState((char) depth, slot, x, (short) y);
    }

    public static void setPlayerLevel(int level) {
        long rawArgs = 0x1200323836dcL ^ 0x3a52a13c821eL;
        int depth = (int) (rawArgs >>> 48);
        int x = (int) (rawArgs << 16 >>> 32);
        int y = (int) (rawArgs << 48 >>> 48);
        Unit playerUnit = GameMidlet.player;
        // baseSpriteId is synced and stepCount reset, matching setUnitLevel.
        playerUnit.spriteId = (short) level;
        Unit current = GameMidlet.player;
        current.baseSpriteId = current.spriteId;
        GameMidlet.player.stepCount = 0;
        // Levels are pushed offset by 100. For example, level 5 is pushed as 105, which
        // setUnitLevel reads back as level 5.
        PacketWriter2.getInstance().sendWhenInState((char) depth, level + 100, x, (short) y);
    }

    /**
     * Applies a pushed value to the unit with this id; an unknown id is ignored. Values of 100 and
     * above are levels offset by 100. Since value is a byte, that covers levels 0 to 27. Lower
     * values are actions.
     */
    public static void setUnitLevel(int id, byte value) {
        Unit unit;
        if ((unit = Board.findUnit(id)) != null) {
            if (value >= 100) {
                short level = (short) (value - 100);
                unit.spriteId = level;
                unit.baseSpriteId = unit.spriteId;
                unit.stepCount = 0;
                return;
            }
            unit.setAction(value);
        }
    }

    /** Builds the four tab items and shows them. */
    protected final void buildTabs() {
        long rawArgs = 0x7de48d7395caL ^ 0x52452117d386L;
        int titleId = (int) (rawArgs >>> 32);
        int style = (int) (rawArgs << 32 >>> 48);
        int selected = (int) (rawArgs << 48 >>> 48);
        Vector tabs = new Vector();
        for (int i = 0; i < 4; i++) {
            // Each tab's handler gets its index i, and the item gets id i + 7.
            tabs.addElement(MenuBuilder.getInstance().createItem(StringTable2.tabNames[i], new KeyActionHandler(this, i), i + 7));
        }
        MenuBuilder.getInstance();
        MenuBuilder.getInstance().showMenu(titleId, tabs, (short) style, selected);
    }

	/**
	 * The seed packs seedHigh into bits 32 to 63, the low 16 bits of seedMid into bits 16 to 31
	 * and the low 16 bits of seedLow into bits 0 to 15. For example, 1, 2 and 3 give
	 * 0x0000000100020003. Each callee's key is this seed XORed with its own constant and re-split
	 * in that callee's order.
	 */
	public final void tick(int seedHigh, short seedMid, short seedLow) {
		// the packed arguments are split into the keys handed on to other calls
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long eventKey = seed ^ 0x313c5d53cbc0L;
		int eventKeyHigh = (int) (eventKey >>> 48);
		int eventKeyMid = (int) (eventKey << 16 >>> 48);
		int eventKeyLow = (int) (eventKey << 32 >>> 32);
		long effectKey = seed ^ 0x46fe5e0f8f03L;
		int effectKeyHigh = (int) (effectKey >>> 32);
		int effectKeyMid = (int) (effectKey << 32 >>> 48);
		int effectKeyLow = (int) (effectKey << 48 >>> 48);
		long sceneKey = seed ^ 0x71a5de3d8505L;
		Display2.scene.update((short) (int) (sceneKey >>> 48), (char) (int) (sceneKey << 16 >>> 48),
						(int) (sceneKey << 32 >>> 32));
		Sprite current;
		nameLabelDone: {
			if (Display2.overlayMode == 0) {
				current = Board.currentObject;
				if (seedLow > 0) {
					if (current != null) {
						Sprite focus = player;
						hintDone: {
							if (seedHigh >= 0) {
								if (focus == null) {
									rightCommand = null;
									break hintDone;
								}
								focus = Board.currentObject;
							}
							// The default hint appears when a player exists, the current object is
							// not on layer 5 and the player's id exceeds 2,000,000,000. Every
							// other case clears it.
							int value = focus.layer;
							int limit = 5;
							if (seedHigh >= 0) {
								if (value == limit) {
									rightCommand = null;
									break hintDone;
								}
								value = player.id;
								limit = 2000000000;
							}
							if (value > limit) {
								rightCommand = defaultTarget;
								if (seedMid > 0) {
									rightCommand = null;
								}
							} else {
								rightCommand = null;
							}
						}
						centerCommand = Board.unitNameLabel;
						current = Board.currentObject;
						if (seedMid < 0) {
							// Only layer-0 objects are read as Unit here. Titles longer than 8
							// characters are cut to 8 and given a fixed suffix.
							if (current.layer == 0) {
								centerCommand.text = ((Unit) Board.currentObject).name;
								Widget2 label = centerCommand;
								if (seedLow > 0) {
									if (label.text.length() <= 8) {
										current = Board.currentObject;
										break nameLabelDone;
									}
									label = centerCommand;
								}
								label.text = new StringBuffer(String.valueOf(centerCommand.text.substring(0, 8)))
												.append(decodeString(-602528790 + -(char) -1060, 602528790 + (char) -6994, (int) seed))
												.toString();
								current = Board.currentObject;
							} else {
								current = Board.currentObject;
							}
						}
					} else {
						current = Board.currentObject;
					}
				}
			} else {
				current = Board.currentObject;
			}
		}

		// With nothing selected, the caption is cleared only if it still shows the unit name
		// label, so any other caption stays.
		if (current == null) {
			Screen panel = this;
			if (seedLow >= 0) {
				if (panel.centerCommand == Board.unitNameLabel) {
					centerCommand = null;
					panel = this;
					panel.rightCommand = null;
				}
			} else {
				panel.rightCommand = null;
			}
		}

		// dirty3 is the meeting sequence: 0 idle, 2 greeted, 3 placed, 4 joined, 5 waiting to
		// leave, 6 done. Each step runs only when the previous one set dirty3.
		int state = active ? 1 : 0;
		GameScreen screen;
		phaseDone: {
			int expected;
			phaseFive: {
				phaseFiveCheck: {
					if (seedHigh > 0) {
						if (state != 0) {
							state = dirty3;
							expected = 1;
							greetDone: {
								if (seedMid <= 0) {
									if (state == expected) {
										// The greeting starts only while Display2.linkState is -1.
										state = Display2.linkState;
										expected = -1;
										if (seedHigh > 0) {
											if (state == expected) {
												PrintStream out = System.out;
												new StringBuffer(decodeString(-602528790 + -(char) -1056,
																-602528790 + -(char) -3066, (int) seed)).append(dirty3);
												dirty3 = 2;
												Unit host = Board.findUnit(-100);
												Unit first = Board.findUnit(focusId);
												Unit second = Board.findUnit(targetId);
												Unit checked = first;
												if (seedHigh >= 0) {
													// A missing focus or target unit aborts the sequence
													// through resetState rather than continuing with a
													// null unit.
													if (checked == null) {
														resetState();
														state = dirty3;
														expected = 2;
														break greetDone;
													}
													checked = second;
												}
												if (seedMid <= 0) {
													if (checked == null) {
														resetState();
														state = dirty3;
														expected = 2;
														break greetDone;
													}
													Camera.getInstance().follow = host;
													PrintStream out1 = System.out;
													checked = host;
												}
												checked.say(150,
																new StringBuffer(String.valueOf(StringTable2.meetLines[0])).append(first.name)
																.append(StringTable2.meetLines[1]).append(second.name).append(StringTable2.meetLines[2]).toString(),
																(byte) 1);
												if (seedHigh < 0) {
													resetState();
												}
												state = dirty3;
												expected = 2;
											} else {
												state = dirty3;
												expected = 2;
											}
										}
									} else {
										state = dirty3;
										expected = 2;
									}
								}
							}
							joinDone: {
								if (seedMid < 0) {
									if (state == expected) {
										// Placement runs only on frames where frameCount % 4 is 2
										// and the host, unit -100, has no speech bubble showing.
										state = Display2.frameCounter % 4;
										expected = 2;
										if (seedMid < 0) {
											if (state == expected) {
												state = -100;
												if (seedHigh <= 0) {
													expected = 3;
												} else {
													if (Board.findUnit(state).bubble == null) {
														dirty3 = 3;
														Unit first = Board.findUnit(focusId);
														Unit second = Board.findUnit(targetId);
														Unit checked = first;
														if (seedHigh > 0) {
															if (checked == null) {
																resetState();
																state = dirty3;
																expected = 3;
																break joinDone;
															}
															checked = second;
														}
														if (seedLow >= 0) {
															if (checked == null) {
																resetState();
																state = dirty3;
																expected = 3;
																break joinDone;
															}
															// The pair stand side by side one tile apart. With a
															// 16-pixel tile, the target is at 400 and the focus
															// at 384.
															second.x = 26 * Board.tileSize - Board.tileSize;
															second.state2 = -5;
															first.x = 26 * Board.tileSize - (Board.tileSize << 1);
															checked = first;
														}
														checked.state2 = -5;
														Camera.getInstance().follow = first;
														if (seedMid >= 0) {
															resetState();
														}
														state = dirty3;
													} else {
														state = dirty3;
													}
													expected = 3;
												}
											} else {
												state = dirty3;
												expected = 3;
											}
										}
									} else {
										state = dirty3;
										expected = 3;
									}
								}
							}
							if (seedHigh > 0) {
								submitDone: {
									if (state == expected) {
										Unit first = Board.findUnit(focusId);
										state = targetId;
										if (seedMid < 0) {
											Unit second = Board.findUnit(state);
											if (first != null) {
												Unit checked = second;
												if (seedHigh > 0) {
													if (checked == null) {
														state = dirty3;
														break submitDone;
													}
													checked = first;
												}
												// state2 was set to -5 at placement. The join lines
												// wait until both units have brought it back to 0.
												state = checked.state2;
												if (seedMid <= 0) {
													if (state == 0) {
														state = second.state2;
														if (seedLow > 0) {
															if (state == 0) {
																dirty3 = 4;
																Unit host = Board.findUnit(-100);
																Camera.getInstance().follow = host;
																host.say(200,
																				new StringBuffer(String.valueOf(StringTable2.joinLines[0]))
																				.append(first.name).append(StringTable2.meetLines[1]).append(second.name)
																				.toString(), (byte) 1);
																host.say(200, StringTable2.joinLines[1], (byte) 1);
																host.say(150, StringTable2.joinLines[2], (byte) 1);
																host.say(100, StringTable2.joinLines[3], (byte) 1);
															}
															state = dirty3;
														}
													} else {
														state = dirty3;
													}
												}
											} else {
												state = dirty3;
											}
										}
									} else {
										state = dirty3;
									}
								}
								expected = 4;
							}
							if (seedHigh < 0) {
								break phaseFive;
							}
							if (state == expected) {
								Unit first = Board.findUnit(focusId);
								Unit second = Board.findUnit(targetId);
								first.action = 4;
								second.action = 4;
								state = -100;
								if (seedLow < 0) {
									break phaseFiveCheck;
								}
								Unit host;
								if ((host = Board.findUnit(state)).bubble == null) {
									// Phase 5 begins once the host is silent, with no bubble and
									// an empty say queue. Only the client whose local player is
									// the focus posts event 101.
									state = host.queue.size();
									if (seedMid > 0) {
										break phaseFiveCheck;
									}
									if (state == 0) {
										if (focusId == GameMidlet.player.id) {
											Combat.getInstance().castSpell(targetId, (char) eventKeyHigh, 101, (char) eventKeyMid, eventKeyLow);
										}
										// lastPhase is a frame counter: -1 means stopped, and 0
										// starts it counting up once per tick.
										lastPhase = 0;
										dirty3 = 5;
									}
								}
							}
						}
						screen = this;
						if (seedMid >= 0) {
							break phaseDone;
						}
						state = screen.dirty3;
					}
				}
				expected = 5;
			}
			if (state == expected) {
				screen = this;
				if (seedLow >= 0) {
					if (screen.lastPhase >= 0) {
						lastPhase++;
						screen = this;
						if (seedHigh >= 0) {
							if (screen.lastPhase > 20) {
								int value = lastPhase;
								int limit = 21;
								leaveDone: {
									if (seedMid <= 0) {
										// At tick 21 after phase 5 the leave effect spawns and the
										// camera returns to the local player, once, since
										// lastPhase keeps rising.
										if (value == limit) {
											SpriteEffect effect = new SpriteEffect(effectKeyHigh, effectKeyMid, (short) effectKeyLow, 2, 0);
											Display2.queue.addElement(effect);
											Camera.getInstance().follow = GameMidlet.player;
											GameMidlet.player.action = 4;
										}
										value = GameMidlet.player.id;
										if (seedHigh < 0) {
											break leaveDone;
										}
										limit = focusId;
									}
									// A client that is not the focus stops counting here and takes
									// no further part in the sequence.
									if (value != limit) {
										active = false;
										lastPhase = -1;
									}
									value = GameMidlet.player.state2;
								}
								if (seedLow > 0) {
									// The focus client waits until its own state2 returns to 0
									// before finishing with phase 6 and event 102.
									if (value != 0) {
										screen = this;
										break phaseDone;
									}
									value = GameMidlet.player.id;
								}
								if (seedMid <= 0) {
									if (value != focusId) {
										screen = this;
										break phaseDone;
									}
									active = false;
									value = focusId;
								}
								Unit first = Board.findUnit(value);
								Unit second = Board.findUnit(targetId);
								if (seedHigh > 0) {
									if (first != null) {
										Unit checked = second;
										if (seedHigh > 0) {
											if (checked != null) {
												first.action = 4;
												checked = second;
												checked.action = 4;
											}
										} else {
											checked.action = 4;
										}
									}
									dirty3 = 6;
									lastPhase = -1;
								}
								Combat.getInstance().castSpell(targetId, (char) eventKeyHigh, 102, (char) eventKeyMid, eventKeyLow);
								screen = this;
							} else {
								screen = this;
							}
						}
					} else {
						screen = this;
					}
				}
			} else {
				screen = this;
			}
		}

		hintSet: {
			MessageDialog dialog;
			if (screen.rightCommand == null && Display2.overlayMode == 0) {
				dialog = Display2.dialog;
				if (seedMid < 0) {
					if (dialog == null) {
						rightCommand = fallbackTarget;
						if (seedMid < 0) {
							break hintSet;
						}
					}
					dialog = Display2.dialog;
				}
			} else {
				dialog = Display2.dialog;
			}
			if (dialog != null) {
				rightCommand = null;
			}
		}

		// The bound is re-read on every pass, so tasks added to effects during an update are
		// updated in the same tick.
		int size = effects.size();
		if (seedLow >= 0) {
			if (size > 0) {
				int index = 0;
				int checkBound;
				if (seedLow <= 0) {
					checkBound = 0;
				} else {
					checkBound = 1;
				}
				while (true) {
					if (checkBound != 0) {
						if (index >= effects.size()) {
							break;
						}
						checkBound = 0;
					} else {
						((Snake) effects.elementAt(index)).update();
						index++;
						checkBound = 1;
					}
				}
			}
			// depth counts down the ticks left for the head message. The head is removed when it
			// reaches 0, and the next message gets defaultTimer (60) ticks.
			size = depth;
		}
		if (seedHigh > 0) {
			if (size <= 0) {
				return;
			}
			depth--;
			size = depth;
		}
		if (seedLow >= 0) {
			if (size != 0) {
				return;
			}
			size = children.size();
		}
		GameScreen self;
		if (seedHigh >= 0) {
			if (size > 0) {
				children.removeElementAt(0);
			}
			self = this;
			if (seedHigh < 0) {
				self.depth = self.defaultTimer;
				return;
			}
			size = self.children.size();
		}
		if (size <= 0) {
			return;
		}
		self = this;
		self.depth = self.defaultTimer;
	}

	/**
	 * Ends the sequence and sets action 4 on every layer-0 object. Objects on layer 0 must be
	 * Unit, or the cast fails.
	 */
	void resetState() {
		active = false;
		dirty3 = 0;
		for (int index = 0; index < Board.sprites.size(); index++) {
			Sprite object;
			if ((object = (Sprite) Board.sprites.elementAt(index)).layer == 0) {
				((Unit) object).action = 4;
			}
		}
	}

	public final void update(int seedHigh, short seedMid, short seedLow) {
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long superKey = seed ^ 0L;
		int superKeyHigh = (int) (superKey >>> 32);
		int superKeyMid = (int) (superKey << 32 >>> 48);
		int superKeyLow = (int) (superKey << 48 >>> 48);
		long soundKey = seed ^ 0x3bae014ed7acL;
		int soundKeyHigh = (int) (soundKey >>> 32);
		int soundKeyMid = (int) (soundKey << 32 >>> 48);
		int soundKeyLow = (int) (soundKey << 48 >>> 48);
		// Clearing tapPending makes each tap produce one sound, not one per refresh.
		if (Display2.pointerReleased) {
			boolean inside = Display2.isPointerIn(0, 0, Display2.screenWidth, 0);
			if (seedMid > 0) {
				if (inside) {
					inside = false;
					Display2.pointerReleased = inside;
					EventLogger.getInstance().logCountEvent(GameMidlet.player.id, soundKeyHigh, soundKeyMid, (char) soundKeyLow);
				}
			} else {
				Display2.pointerReleased = inside;
				EventLogger.getInstance().logCountEvent(GameMidlet.player.id, soundKeyHigh, soundKeyMid, (char) soundKeyLow);
			}
		}

		// While a dialog is open the base panel is not refreshed, so it does not act on input
		// meant for the dialog.
		if (Display2.dialog == null || !MessageDialog.active) {
			super.update(superKeyHigh, (short) superKeyMid, (short) superKeyLow);
			GameMidlet.player.updateInput();
			Board.pickNear(GameMidlet.player);
		}

		Display2.scene.refresh();
		GameMidlet.player.refresh();
	}

	public final void paint(Graphics graphics, int seedHigh, short seedMid, int seedLow) {
		long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
		long messageKey = seed ^ 0x7a00ac456a6L;
		int messageKeyHigh = (int) (messageKey >>> 48);
		int messageKeyMid = (int) (messageKey << 16 >>> 48);
		int messageKeyLow = (int) (messageKey << 32 >>> 32);
		long superKey = seed ^ 0L;
		int superKeyHigh = (int) (superKey >>> 32);
		int superKeyMid = (int) (superKey << 32 >>> 48);
		int superKeyLow = (int) (superKey << 48 >>> 48);

		// Paint order sets the layering: scene and messages first, then the base panel, then the
		// overlay on top of everything.
		paintOverlay((char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, graphics);

		if (Display2.dialog == null || !MessageDialog.active) {
			super.paint(graphics, superKeyHigh, (short) superKeyMid, superKeyLow);
		}

		Display2.paintOverlay(graphics);
	}

	public final void paintOverlay(char seedHigh, char seedMid, int seedLow, Graphics graphics) {
		long sceneKey = ((long) seedHigh << 48 | (long) seedMid << 48 >>> 16 | (long) seedLow << 32 >>> 32) ^ 0x3d52e314d5bcL;
		int sceneKeyHigh = (int) (sceneKey >>> 48);
		long sceneKeyRest = sceneKey << 16 >>> 16;

		Display2.resetClip(graphics);

		Display2.scene.paint(graphics);
		if (effects.size() > 0) {
			int index = 0;
			int checkBound;
			if (seedLow <= 0) {
				checkBound = 0;
			} else {
				checkBound = 1;
			}
			while (true) {
				if (checkBound != 0) {
					if (index >= effects.size()) {
						break;
					}
					checkBound = 0;
				} else {
					((Snake) effects.elementAt(index)).render(graphics);
					index++;
					checkBound = 1;
				}
			}
		}

		// The scene's top layer is drawn after the effects so it covers them.
		Display2.scene.paintOverlay(graphics, (char) sceneKeyHigh, sceneKeyRest);

		Display2.resetClip(graphics);

		if (seedLow >= 0) {
			if (children.size() != 0) {
				String msg = (String) children.elementAt(0);

				// elapsed is ticks since the head message appeared, capped at 10 halvings. With a
				// 240-pixel screen, after 3 ticks the offset is 30 (text at x = 45). From tick 8
				// on, 240 >> 8 is 0, so the text rests at x = 15.
				int elapsed = defaultTimer - depth;
				int steps = elapsed;
				if (seedMid > '\0') {
					if (elapsed > 10) {
						steps = 10;
					}
					elapsed = Display2.screenWidth;
				}
				// the message slides in: its offset halves once per elapsed step
				int offset = elapsed;
				int step = 0;
				int checkBound;
				if (seedMid < '\0') {
					checkBound = 0;
				} else {
					checkBound = 1;
				}
				while (true) {
					if (checkBound != 0) {
						if (step >= steps) {
							Display2.font.drawString(graphics, msg, offset + 15, 2, 0);
							break;
						}
						checkBound = 0;
					} else {
						offset >>= 1;
						step++;
						checkBound = 1;
					}
				}
			}
			Display2.resetClip(graphics);
		}
	}

	public final void handleAction(int type, char seedHigh, int argument, int seedMid, int seedLow) {
		long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
		long menuKey = seed ^ 0x3daa0349c0d6L;
		int menuKeyHigh = (int) (menuKey >>> 32);
		int menuKeyMid = (int) (menuKey << 32 >>> 48);
		int menuKeyLow = (int) (menuKey << 48 >>> 48);
		long unitKey = seed ^ 0x49ae370b449aL;
		int unitKeyHigh = (int) (unitKey >>> 32);
		int unitKeyMid = (int) (unitKey << 32 >>> 48);
		int unitKeyLow = (int) (unitKey << 48 >>> 48);
		long soundKey = seed ^ 0x2517c1f0acd6L;
		int soundKeyHigh = (int) (soundKey >>> 32);
		int soundKeyMid = (int) (soundKey << 32 >>> 48);
		int soundKeyLow = (int) (soundKey << 48 >>> 48);
		switch (type) {
			case 0:
				buildUnitMenu(unitKeyHigh, (short) unitKeyMid, unitKeyLow);
				return;

			case 2:
				EventLogger.getInstance().logTripleEvent(soundKeyHigh, (char) soundKeyMid, (char) soundKeyLow, player.id);
				return;

			case 52:
				// Event 52 closes the menu only from the main screen and only when nothing is
				// selected (selection -1).
				if (Display2.currentScreen == Registry.mainScreen && Board.selection == -1) {
					Display2.flush();
					EventLogger.getInstance().logShortEvent(menuKeyHigh, (short) menuKeyMid, 8, (short) menuKeyLow);
				}
				break;

			default:
				break;
		}
	}

    public final void processTurn(byte mapId, byte entryType, short x, short y, byte keyHigh,
            long keyLow, Vector units, Vector cachedUnits, Vector cachedItems) {
        int cursor = mapId;
        // the call key is split into the argument parts handed on to the calls below
        long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
        long introKey = key ^ 0x52cb99a1748eL;
        int introChar = (int) (introKey >>> 48);
        int introShort = (int) (introKey << 16 >>> 48);
        int introValue = (int) (introKey << 32 >>> 32);
        long requestKey = key ^ 0x1ef3f002e45fL;
        int requestShort = (int) (requestKey >>> 48);
        int requestValue = (int) (requestKey << 16 >>> 32);
        int requestExtra = (int) (requestKey << 48 >>> 48);
        long loadKey = key ^ 0x5be7ee42b988L;
        int loadValue = (int) (loadKey >>> 32);
        int loadChar = (int) (loadKey << 32 >>> 48);
        int loadExtra = (int) (loadKey << 48 >>> 48);
        long noticeKey = key ^ 0x61a79ea7e95cL;
        int noticeChar = (int) (noticeKey >>> 48);
        int noticeValue = (int) (noticeKey << 16 >>> 32);
        int noticeExtra = (int) (noticeKey << 48 >>> 48);
        long sidebarKey = key ^ 0x52cb99a1748eL;
        int sidebarChar = (int) (sidebarKey >>> 48);
        int sidebarShort = (int) (sidebarKey << 16 >>> 48);
        int sidebarValue = (int) (sidebarKey << 32 >>> 32);
        long sendKey = key ^ 0x7ec06b55564fL;
        int sendByte = (int) (sendKey >>> 56);
        int sendValue = (int) (sendKey << 8 >>> 32);
        int sendExtra = (int) (sendKey << 40 >>> 40);
        long offerKey = key ^ 0x484369374317L;
        int offerChar = (int) (offerKey >>> 48);
        int offerShort = (int) (offerKey << 16 >>> 48);
        int offerValue = (int) (offerKey << 32 >>> 32);
        long refreshKey = key ^ 0x7f49eb3c4433L;
        int refreshByte = (int) (refreshKey >>> 56);
        int refreshValue = (int) (refreshKey << 8 >>> 32);
        int refreshExtra = (int) (refreshKey << 40 >>> 40);
        long showKey = key ^ 0x69c6e239563L;
        int showValue = (int) (showKey >>> 32);
        long showExtra = showKey << 32 >>> 32;
        long decodeKey = key ^ 0x28b2e3416a24L;
        int decodeShort = (int) (decodeKey >>> 48);
        long decodeExtra = decodeKey << 16 >>> 16;
        long fetchKey = key ^ 0x8d5bd5e4edL;
        int fetchValue = (int) (fetchKey >>> 32);
        int fetchExtra = (int) (fetchKey << 32 >>> 32);
        if (entryType == -1) {
            Display2.showQuestion(StringTable2.entryMessage, 52, null);
            if (keyLow > 0L) {
                int result = 0;
                Loader.loading = (result & 1) != 0;
                return;
            }
        }
        int current = Board.loadingId;
        if (keyHigh >= 0) {
            if (current == -1) {
                Board.cachedUnits = cachedUnits;
                Board.cachedItems = cachedItems;
            }
            Display2.scene.setMap(cursor);
            Display2.flushInput();
            mode = (byte) cursor;
            fontSize = entryType;
            player = null;
            Board.selectedObject = null;
            GameMidlet.player.status = 0;
            current = Display2.connected ? 1 : 0;
        }
        afterReset: {
            resetLists: {
                afterLoad: {
                    int expected;
                    checkPosition: {
                        if (keyLow > 0L) {
                            keepHero: {
                                if (current == 0) {
                                    current = cursor;
                                    expected = Board.stage;
                                    if (keyLow < 0L) {
                                        break checkPosition;
                                    }
                                    if (current == expected) {
                                        current = cursor;
                                        expected = Board.stage;
                                        if (keyHigh >= 0) {
                                            if (current == expected) {
                                                current = Board.loadingId;
                                                expected = -1;
                                                if (keyLow <= 0L) {
                                                    break checkPosition;
                                                }
                                                if (current == expected) {
                                                    break keepHero;
                                                }
                                            }
                                            current = Board.loadingId;
                                            expected = -1;
                                        }
                                        if (keyLow >= 0L) {
                                            if (current != expected) {
                                                break resetLists;
                                            }
                                            current = Board.stage;
                                            expected = 14;
                                        }
                                        if (keyLow <= 0L) {
                                            break checkPosition;
                                        }
                                        if (current != expected) {
                                            current = Board.stage;
                                            expected = 15;
                                            if (keyHigh < 0) {
                                                break checkPosition;
                                            }
                                            if (current != expected) {
                                                current = Board.stage;
                                                expected = 16;
                                                if (keyHigh < 0) {
                                                    break checkPosition;
                                                }
                                                if (current != expected) {
                                                    break resetLists;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            GameMidlet.player.unplaced = false;
                            if (keyHigh < 0) {
                                break afterLoad;
                            }
                            current = cursor;
                        }
                        expected = Board.stage;
                    }
                    if (current != expected) {
                        GameMidlet.player.x = x;
                        GameMidlet.player.y = y;
                    }
                    Board.markers.removeAllElements();
                    Display2.scene.load(cursor + 1, loadValue, (char) loadChar, loadExtra);
                }
                if (keyLow >= 0L) {
                    break afterReset;
                }
            }
            effects.removeAllElements();
            Board.items.removeAllElements();
            Board.sprites.removeAllElements();
            Display2.particles.removeAllElements();
            Board.addUnit(GameMidlet.player);
        }
        if (cachedUnits != null) {
            Board.restoreCache();
        }
        int first = Board.warpX;
        int second = -1;
        if (keyHigh >= 0) {
            if (first != second) {
                GameMidlet.player.moveTo(Board.warpX, Board.warpY);
                Board.warpY = -1;
                Board.warpX = -1;
            }
            first = Board.spawnX;
            second = -1;
        }
        if (keyHigh >= 0) {
            if (first != second) {
                GameMidlet.player.x = Board.spawnX;
                GameMidlet.player.y = Board.spawnY;
                Board.spawnY = -1;
                Board.spawnX = -1;
                first = GameMidlet.player.x;
                second = GameMidlet.player.y;
                focusOn(first, second, GameMidlet.player.currentState, 0);
            }
        } else {
            focusOn(first, second, GameMidlet.player.currentState, 0);
        }
        Display2.canvas.updateKeyboard((byte) refreshByte, refreshValue, refreshExtra);
        if (keyHigh >= 0) {
            if (Display2.currentScreen != this) {
                int stage = Intro.stage;
                if (keyLow > 0L) {
                    if (stage == 0) {
                        getInstance().enter((char) introChar, (short) introShort, introValue);
                        if (keyHigh < 0) {
                            stage = 2;
                            Intro.stage = stage;
                            ListScreen.getInstance().enter((char) sidebarChar, (short) sidebarShort, sidebarValue);
                        }
                    } else {
                        stage = 2;
                        Intro.stage = stage;
                        ListScreen.getInstance().enter((char) sidebarChar, (short) sidebarShort, sidebarValue);
                    }
                } else {
                    Intro.stage = stage;
                    ListScreen.getInstance().enter((char) sidebarChar, (short) sidebarShort, sidebarValue);
                }
            }
            cursor = 0;
        }
        int scanning;
        if (keyLow < 0L) {
            scanning = 0;
        } else {
            scanning = 1;
        }
        int flag;
        while (true) {
            if (scanning != 0) {
                if (cursor >= units.size()) {
                    int teleporting = Teleport.active ? 1 : 0;
                    teleportDone: {
                        if (keyHigh >= 0) {
                            if (teleporting == 0) {
                                GameMidlet.player.y++;
                                focusHero();
                                break teleportDone;
                            }
                            teleporting = Teleport.target.x;
                        }
                        focusOn(teleporting, Teleport.target.y, GameMidlet.player.currentState, GameMidlet.player.action);
                        if (keyLow < 0L) {
                            GameMidlet.player.y++;
                            focusHero();
                        }
                    }
                    startStage(GameMidlet.player.zone);
                    flag = Display2.overlayMode;
                    if (keyHigh >= 0) {
                        if (flag == 0 && Display2.dialog == null) {
                            centerCommand = pathFinder;
                        }
                        player = null;
                        flag = Board.stage;
                    }
                    if (keyLow >= 0L) {
                        if (flag != 25) {
                            Display2.refresh();
                        }
                        Display2.canvas.sizeChanged(0, 0);
                        flag = Display2.connected ? 1 : 0;
                    }
                    if (keyLow > 0L) {
                        if (flag != 0) {
                            int check = Board.stage;
                            dialogDone: {
                                if (keyLow > 0L) {
                                    if (check == 9) {
                                        check = MessageDialog.choiceIndex;
                                        if (keyLow >= 0L) {
                                            if (check != 0) {
                                                (Display2.dialog = new MessageDialog()).showChoices((char) noticeChar, noticeValue, noticeExtra);
                                                if (keyHigh >= 0) {
                                                    break dialogDone;
                                                }
                                            }
                                            check = Teleport.active ? 1 : 0;
                                        }
                                    } else {
                                        check = Teleport.active ? 1 : 0;
                                    }
                                }
                                checkCount: {
                                    int wanted;
                                    compareMap: {
                                        if (keyHigh >= 0) {
                                            if (check == 0) {
                                                check = Board.stage;
                                                wanted = 23;
                                                if (keyHigh < 0) {
                                                    break compareMap;
                                                }
                                                if (check == wanted) {
                                                    (Display2.dialog = new MessageDialog()).showOptions((char) offerChar, (short) offerShort, offerValue);
                                                    if (keyHigh >= 0) {
                                                        break dialogDone;
                                                    }
                                                }
                                            }
                                            check = Board.stage;
                                        }
                                        if (keyHigh < 0) {
                                            break checkCount;
                                        }
                                        wanted = 25;
                                    }
                                    if (check != wanted) {
                                        break dialogDone;
                                    }
                                    check = MessageDialog.itemIndex;
                                }
                                if (check > 0) {
                                    (Display2.dialog = new MessageDialog()).showItems((short) requestShort, requestValue, requestExtra, instance);
                                }
                            }
                            centerCommand = null;
                            this.rightCommand = null;
                        }
                        GameMidlet.player.moving = false;
                        GameMidlet.player.action = 0;
                        GameMidlet.player.pace = 4;
                        paused = false;
                        active = false;
                        Display2.activeDialog = null;
                        flag = Board.stage;
                    }
                    if (keyLow >= 0L) {
                        if (flag == 108) {
                            Scroller.getInstance().reset();
                            Scroller scroller;
                            (scroller = Scroller.getInstance()).offsetX = scroller.baseX;
                            scroller.offsetY = scroller.baseY;
                        }
                        flag = Display2.entered;
                    }
                    if (keyHigh >= 0) {
                        if (flag == 0) {
                            Display2.entered = 1;
                        }
                        flag = mode;
                    }
                    int wanted = 13;
                    verifyDone: {
                        if (keyHigh >= 0) {
                            verifyChecked: {
                                if (flag == wanted) {
                                    flag = GameMidlet.player.token.equals(StringCodec.decode((short) decodeShort, decodeExtra,
                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))))
                                            ? 1 : 0;
                                    if (keyHigh >= 0) {
                                        if (flag == 0) {
                                            String reply = GameMidlet.player.stamp;
                                            if (keyLow >= 0L) {
                                                if (reply.equals(GameMidlet.player.verifiedStamp)) {
                                                    flag = GameMidlet.player.expectedToken.equals(GameMidlet.player.token) ? 1 : 0;
                                                    if (keyLow <= 0L) {
                                                        break verifyChecked;
                                                    }
                                                    if (flag != 0) {
                                                        flag = mode;
                                                        break verifyChecked;
                                                    }
                                                }
                                                GameMidlet.player.expectedToken = StringCodec.decode((short) decodeShort, decodeExtra,
                                                        StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))));
                                                GameMidlet.player.stamp = String.valueOf(System.currentTimeMillis());
                                                try {
                                                    reply = StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(Display2.canvas.request(fetchValue, fetchExtra,
                                                            new StringBuffer(String.valueOf(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))))).append(GameMidlet.player.name.toLowerCase())
                                                            .append(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))))).append(GameMidlet.player.stamp).toString())));
                                                } catch (Exception ex) {
                                                    Display2.showMessage(StringCodec.decode((short) decodeShort, decodeExtra,
                                                            StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{})))), showValue, showExtra);
                                                    return;
                                                }
                                            }
                                            String response = reply;
                                            GameMidlet.player.token = MathUtil.split(response, "")[1];
                                            String message = GameMidlet.player.token;
                                            if (keyLow >= 0L) {
                                                if (message.equals(GameMidlet.player.expectedToken)) {
                                                    GameMidlet.player.verifiedStamp = MathUtil.split(response, "")[0];
                                                    PrintStream out = System.out;
                                                    new StringBuffer(String.valueOf(GameMidlet.player.stamp))
                                                            .append(decodeString(817614660 + (char) -21717, 817614660 + 29343,
                                                            (int) key)).append(GameMidlet.player.verifiedStamp);
                                                    PrintStream console = System.out;
                                                    new StringBuffer(String.valueOf(GameMidlet.player.expectedToken))
                                                            .append(decodeString(817614660 + (char) -21752,
                                                            -817614660 + -(char) -20737, (int) key))
                                                            .append(GameMidlet.player.token);
                                                    String stampText = GameMidlet.player.stamp;
                                                    if (keyLow >= 0L) {
                                                        if (stampText.equals(GameMidlet.player.verifiedStamp)) {
                                                            Display2.showMessage(new StringBuffer(String.valueOf(StringTable2.userPrefix)).append(" ")
                                                                    .append(GameMidlet.player.name)
                                                                    .append(StringCodec.decode((short) decodeShort, decodeExtra,
                                                                    StringCodec.unscramble(StringCodec.prepare(new String(new byte[]{}))))).append(MathUtil.split(response, "")[2])
                                                                    .toString(), showValue, showExtra);
                                                            if (keyLow >= 0L) {
                                                                flag = mode;
                                                                break verifyChecked;
                                                            }
                                                        }
                                                        stampText = new StringBuffer(String.valueOf(StringTable2.userPrefix)).append(" ")
                                                                .append(GameMidlet.player.name)
                                                                .append(decodeString(817614660 + (char) -21727,
                                                                -817614660 + -(char) -29100, (int) key)).toString();
                                                    }
                                                    Display2.showMessage(stampText, showValue, showExtra);
                                                    if (keyHigh >= 0) {
                                                        flag = mode;
                                                        break verifyChecked;
                                                    }
                                                }
                                                message = new StringBuffer(String.valueOf(StringTable2.userPrefix)).append(" ")
                                                        .append(GameMidlet.player.name)
                                                        .append(decodeString(817614660 + (char) -21725, 817614660 + (char) -21984,
                                                        (int) key)).toString();
                                            }
                                            Display2.showMessage(message, showValue, showExtra);
                                            flag = mode;
                                        } else {
                                            flag = mode;
                                        }
                                    }
                                } else {
                                    flag = mode;
                                }
                            }
                            if (keyLow <= 0L) {
                                break verifyDone;
                            }
                            wanted = 23;
                        }
                        if (flag == wanted) {
                            flag = x;
                            if (keyHigh >= 0) {
                                if (flag == 685) {
                                    flag = y;
                                    if (keyLow >= 0L) {
                                        if (flag == 56) {
                                            EventLogger.getInstance().writeIntBytes((byte) sendByte, GameScreen.count, sendValue, sendExtra, (byte) 0, 0);
                                        }
                                        flag = Options.autoRefresh ? 1 : 0;
                                    }
                                } else {
                                    flag = Options.autoRefresh ? 1 : 0;
                                }
                            }
                        } else {
                            flag = Options.autoRefresh ? 1 : 0;
                        }
                    }
                    if (keyLow > 0L) {
                        if (flag != 0) {
                            Effect.startTime = System.currentTimeMillis() - Effect.duration * 1000 + 1000L;
                            Effect.running = true;
                        }
                        break;
                    }
                    Loader.loading = (flag & 1) != 0;
                    return;
                }
                scanning = 0;
            } else {
                Sprite entity;
                byte kind = (entity = (Sprite) units.elementAt(cursor)).layer;
                nextEntity: {
                    Sprite target;
                    addItem: {
                        if (keyLow > 0L) {
                            if (kind == 0) {
                                Unit unit = (Unit) entity;
                                entity = unit;
                                unit.targetX = unit.x;
                                ((Unit) entity).targetY = entity.y;
                                ((Unit) entity).savedDir = ((Unit) entity).currentState;
                                ((Unit) entity).refresh();
                                int id = ((Unit) entity).id;
                                if (keyHigh >= 0) {
                                    if (id == GameMidlet.player.id) {
                                        break nextEntity;
                                    }
                                    id = Tip.selectedNames.contains(((Unit) entity).name.toLowerCase()) ? 1 : 0;
                                }
                                if (id != 0) {
                                    break nextEntity;
                                }
                                applyUnitIcon((Unit) entity);
                                Board.addUnit((Unit) entity);
                                if (keyLow >= 0L) {
                                    break nextEntity;
                                }
                            }
                            target = entity;
                            if (keyLow < 0L) {
                                break addItem;
                            }
                            kind = target.layer;
                        }
                        if (kind != 5) {
                            break nextEntity;
                        }
                        target = entity;
                    }
                    Item2 item = (Item2) target;
                    Item2 stored = item;
                    item.targetX = item.x;
                    stored.targetY = stored.y;
                    Board.items.addElement(stored);
                }
                cursor++;
                scanning = 1;
            }
        }
        flag = 0;
        Loader.loading = (flag & 1) != 0;
    }

    public static void sendSlotAction() {

        long key = 0x290cc6f8880dL ^ 0x483d98eaf044L;
        int keyValue = (int) (key >>> 32);
        int keyShort = (int) (key << 32 >>> 48);
        int keyExtra = (int) (key << 48 >>> 48);
        int action = 0;
        switch (hoverSlot) {
            case 0:
                action = 3;
                break;
            case 1:
                action = 7;
                break;
            case 2:
                action = 21;
                break;
            case 3:
                action = 22;
                break;
            case 4:
                action = 21;
                break;
            case 5:
                action = 22;
        }

        EventLogger.getInstance().logIndexEvent(action, keyValue, (short) keyShort, (short) keyExtra);
    }

    public static void queueStep(int id, int x, int y, int direction, short action) {
        Unit unit;
        if ((unit = Board.findUnit(id)) != null) {
            if (id != GameMidlet.player.id) {
                if (!active) {
                    if (unit.unplaced && unit.status == 0) {
                        unit.unplaced = false;
                        unit.moveTo(x, y);
                        unit.action = action;
                    }

                    if (unit.state2 == -3) {
                        unit.state2 = 0;
                    }

                    unit.followId = -1;
                    if (unit.status == 0) {
                        Position step;
                        (step = new Position(x, y, direction)).state = action;
                        unit.queue2.addElement(step);
                    }
                }
            }
        }
    }

    public final void issueCommand(int keyHigh, byte command, int keyMid, char keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long sendKey = key ^ 0x4880dee8bd10L;
        int sendValue = (int) (sendKey >>> 32);
        int sendShort = (int) (sendKey << 32 >>> 48);
        int sendExtra = (int) (sendKey << 48 >>> 48);
        if (pendingCommand == -1) {
            focusHero();
            PrintStream out = System.out;
            decodeString(1073987580 - (char) -29203, 1073987580 - 31195, (int) key).concat(String.valueOf(command));
            Display2.flushInput();
            pendingCommand = command;
            EventLogger.getInstance().logShortEvent(sendValue, (short) sendShort, 8, (short) sendExtra);
        }
    }

    public static void focusOn(int targetX, int targetY, int direction, int action) {
        long key = 0x4b6243abd8caL ^ 0x200b4891acbaL;
        int keyChar = (int) (key >>> 48);
        int keyValue = (int) (key << 16 >>> 32);
        int keyExtra = (int) (key << 48 >>> 48);
        if ((GameMidlet.screenState == 9 || GameMidlet.screenState == 11) && !active) {
            GameMidlet.player.targetX = targetX;
            GameMidlet.player.targetY = targetY;
            Actions.getInstance().scrollTo(targetX, targetY, (char) keyChar, direction, action, keyValue, (char) keyExtra);
        }
    }

    public static void focusHero() {
        int x = GameMidlet.player.x;
        int y = GameMidlet.player.y;
        int direction = GameMidlet.player.currentState;
        int action = GameMidlet.player.action;
        focusOn(x, y, direction, action);
    }

    public static void dismissUnit(Unit u) {
        // Units whose lower-cased name is listed in DataLoader.cache2 are never added.
        if (!DataLoader.cache2.contains(u.name.toLowerCase())) {
            applyUnitIcon(u);
            u.sortItems();
            u.dismissed = true;
            // Remove old instance if same ID exists
            Unit old = Board.findUnit(u.id);
            if (old != null) {
                Board.units.removeElement(old);
            }
            Board.addUnit(u);
        }
    }

    private static void applyUnitIcon(Unit u) {
        AnimatedSprite binding = GameDataStore.findSpriteRef(u.items, 50);
        if (binding != null) {
            // stage is changed only when an item carries sprite reference 50.
            u.stage = binding.pivotY;
        }
    }

    public static void removeEntryById(int id) {
        Unit u = Board.findUnit(id);
        if (u != null) {
            u.stopClimbing();
            u.waiting = true;
            Snake sn = FishingScreen.findActor(id);
            if (sn != null) {
                effects.removeElement(sn);
            }
        }
    }

    public final void keyPressed(int what, long handle, int resp) {
        // Packs handle into the high 32 bits and resp into the low 32 bits. The <<32>>>32
        // zero-extends resp, so a negative resp cannot overwrite the handle bits. For example,
        // handle 1 and resp -1 give 0x00000001FFFFFFFF.
        long eventId = handle << 32 | (long) resp << 32 >>> 32;
        // XOR with zero leaves the value unchanged, so dataHi is the low 32 bits of handle and
        // dataLo is resp. The upper 32 bits of handle are dropped.
        long plain = eventId ^ 0L;
        long dataHi = plain >>> 32;
        int dataLo = (int) (plain << 32 >>> 32);
        // The high half goes to handleInput as an int and the low 32 bits as a non-negative long.
        long evt2 = eventId ^ 0x250f6c41adacL;
        MainScreen.getInstance().handleInput(what, (int) (evt2 >>> 32), evt2 << 32 >>> 32, this);
        super.keyPressed(what, dataHi, dataLo);
    }

    private static boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Lines starting with k, m or r followed by a number are handled as commands; other text is sent as chat.
    public final void onSubmit(String input, int softkeyAction,
            short cmdType, char cmdTypeChar) {
        // Bit layout: softkeyAction in bits 32-63, cmdType in bits 16-31, cmdTypeChar in bits
        // 0-15. For example, 1, (short) -1 and 'A' give 0x00000001FFFF0041.
        long evt1 = (long) softkeyAction << 32 | (long) cmdType << 48 >>> 32 | (long) cmdTypeChar << 48 >>> 48;
        // Each XOR below is sliced by fixed shifts. >>>48 takes bits 48-63, <<16>>>32 takes bits
        // 16-47, <<32>>>48 takes bits 16-31 and <<48>>>48 takes bits 0-15.
        long evt2 = evt1 ^ 0x48317328c5bcL;
        int cmd2a = (int) (evt2 >>> 48);
        int cmd2b = (int) (evt2 << 16 >>> 32);
        int targetId = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x28f0eb9b51abL;
        int chatType = (int) (evt3 >>> 48);
        int qtyAction = (int) (evt3 << 16 >>> 32);
        int alignVal = (int) (evt3 << 48 >>> 48);
        long evt4 = evt1 ^ 0x5c33ac8301c6L;
        int slotIdx = (int) (evt4 >>> 32);
        int unitStage = (int) (evt4 << 32 >>> 48);
        int seasonAction = (int) (evt4 << 48 >>> 48);
        long evt5 = evt1 ^ 0x96aba0f1c76L;
        int weatherVal = (int) (evt5 >>> 32);
        int musicVal = (int) (evt5 << 32 >>> 48);
        int tempoVal = (int) (evt5 << 48 >>> 48);
        long evt6 = evt1 ^ 0x14f357b0930fL;
        int soundVal = (int) (evt6 >>> 48);
        long soundVal2 = evt6 << 16 >>> 16;
        // Input that is empty or only whitespace does nothing at all.
        if (!input.trim().equals("")) {
            int softkeyType = input.indexOf(
                    decodeString(-2075231310 + -(char) -1940, 2075231310 + (char) -6652, (int) evt1));
            // A char is unsigned, so this test and every later cmdTypeChar >= '\0' test always
            // pass.
            if (cmdTypeChar >= '\0') {
                // If the first decoded marker appears anywhere in the line, the whole line is
                // logged and the method returns. With no player it returns without sending
                // anything.
                if (softkeyType != -1) {
                    if (player != null) {
                        EventLogger.getInstance().writeIntStringEvent(
                                player.id, slotIdx, (short) unitStage,
                                input, seasonAction);
                        return;
                    }
                    return;
                }
                // From here on, softkeyType holds the position of the second decoded marker, or -1
                // if it is absent.
                softkeyType = input.indexOf(
                        decodeString(-2075231310 + -(char) -1981, 2075231310 + (char) -30870, (int) evt1));
            }
            if (softkeyAction >= 0) {
                bubbleLines: {
                    // Only a line that begins with the second marker gets the speech bubble lines
                    // appended.
                    if (softkeyType == 0) {
                        Speaker speaker = player;
                        if (cmdType < 0) {
                            if (speaker == null) {
                                break bubbleLines;
                            }
                            speaker = player;
                        }
                        Bubble bubble = speaker.bubble;
                        if (cmdTypeChar >= '\0') {
                            if (bubble == null) {
                                break bubbleLines;
                            }
                            bubble = player.bubble;
                        }
                        if (bubble.lines != null) {
                            // The logged text is the input, a decoded separator, each bubble line
                            // after a space, and a decoded suffix. For example, lines {"a","b"}
                            // give input + separator + " a b" + suffix.
                            String line = input + decodeString(-2075231310 + -(char) -1971,
                                    2075231310 + (char) -12207, (int) evt1);
                            int i = 0;
                            int checkEnd;
                            // When checkEnd is set, the bounds check runs before the next line is
                            // appended. With softkeyAction at zero, lines[0] is appended before
                            // any check.
                            if (softkeyAction <= 0) {
                                checkEnd = 0;
                            } else {
                                checkEnd = 1;
                            }
                            while (true) {
                                if (checkEnd != 0) {
                                    if (i < player.bubble.lines.length) {
                                        checkEnd = 0;
                                        continue;
                                    }
                                    line = line + decodeString(-2075231310 + -(char) -1980,
                                            -2075231310 + -(char) -18182, (int) evt1);
                                    EventLogger.getInstance().writeIntStringEvent(
                                            player.id, slotIdx, (short) unitStage,
                                            line, seasonAction);
                                    if (cmdType < 0) {
                                        return;
                                    }
                                } else {
                                    line = line + " " + player.bubble.lines[i];
                                }
                                i++;
                                checkEnd = 1;
                            }
                        }
                    }
                }
                // Command detection restarts here: a leading "k" marks a candidate k command.
                softkeyType = input.startsWith("k") ? 1 : 0;
            }
            if (softkeyAction >= 0) {
                if (softkeyType != 0) {
                    // The text after the letter must parse as an int. A bare "k" gives "",
                    // parseInt throws, and the line is not treated as a command.
                    softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                    if (cmdTypeChar > '\0') {
                        if (softkeyType != 0) {
                            // k<n> changes location within the current mode, passing n as the
                            // second argument.
                            Combat.getInstance().queue(Board.stage,
                                    Integer.parseInt(input.substring(1, input.length())),
                                    weatherVal, (char) musicVal, (short) tempoVal);
                            return;
                        }
                        // A line that is not a usable k command is next tested for a leading "m".
                        softkeyType = input.startsWith("m") ? 1 : 0;
                    }
                } else {
                    softkeyType = input.startsWith("m") ? 1 : 0;
                }
            }
            if (cmdType <= 0) {
                if (softkeyType != 0) {
                    softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                    if (softkeyAction >= 0) {
                        if (softkeyType != 0) {
                            // m<n> sets the next mode to n. When cmdType is negative and n differs
                            // from the current mode, nextMode becomes 100 with a load delay of 300
                            // instead.
                            int targetMode = Integer.parseInt(input.substring(1, input.length()));
                            if (cmdType < 0) {
                                if (targetMode != Board.stage) {
                                    Board.loadDelay = 300;
                                    targetMode = 100;
                                    Board.nextMode = targetMode;
                                }
                            } else {
                                Board.nextMode = targetMode;
                            }
                            // changeLocation receives the parsed n, not targetMode, so it never
                            // sees the 100 substitution.
                            Combat.getInstance().queue(
                                    Integer.parseInt(input.substring(1, input.length())), -1,
                                    weatherVal, (char) musicVal, (short) tempoVal);
                            return;
                        }
                        softkeyType = input.startsWith("r") ? 1 : 0;
                    }
                } else {
                    softkeyType = input.startsWith("r") ? 1 : 0;
                }
            }
            rCommand: {
                if (cmdTypeChar >= '\0') {
                    if (softkeyType != 0) {
                        // r<n> logs n with the player's unit id, or with -1 when there is no
                        // player.
                        softkeyType = isNumeric(input.substring(1, input.length())) ? 1 : 0;
                        if (cmdType > 0) {
                            break rCommand;
                        }
                        if (softkeyType != 0) {
                            if (player != null) {
                                EventLogger.getInstance().writeShortAndInt(
                                        (char) chatType,
                                        Integer.parseInt(input.substring(1, input.length())),
                                        player.id, qtyAction, alignVal);
                                return;
                            }
                            EventLogger.getInstance().writeShortAndInt(
                                    (char) chatType,
                                    Integer.parseInt(input.substring(1, input.length())),
                                    -1, qtyAction, alignVal);
                            return;
                        }
                    }
                    // Any other line is compared with a transformed decoded string. Only an exact
                    // match reaches the repeat delay toggle below.
                    softkeyType = input.equals(StringCodec.decode(
                            (short) soundVal, soundVal2,
                            StringCodec.unscramble(StringCodec.prepare(decodeString(
                                    -2075231310 + -(char) -1979,
                                    -2075231310 + -(char) -15235,
                                    (int) evt1))))) ? 1 : 0;
                }
            }
            if (cmdTypeChar >= '\0') {
                if (softkeyType == 0) {
                    // Text that is not a command is sent as an ordinary chat message.
                    EventLogger.getInstance().writeZeroString(
                            (char) cmd2a, cmd2b, input,
                            (char) targetId);
                    return;
                }
                softkeyType = MainScreen.minInterval;
            }
            if (softkeyAction >= 0) {
                // Toggles the delay: 2000 becomes 600, and any other value becomes 2000.
                softkeyType = softkeyType == 2000 ? 600 : 2000;
            }
            MainScreen.minInterval = softkeyType;
            PrintStream out = System.out;
            int delay = MainScreen.minInterval;
            return;
        }
    }

    public static void broadcastChatLine(int dest, short speed, char tag,
            int action, String message) {
        // Bit layout: speed in bits 48-63, tag in bits 32-47, action in bits 0-31. For example, 1,
        // 2 and 3 give 0x0001000200000003.
        long evt1 = (long) speed << 48 | (long) tag << 48 >>> 16 | (long) action << 32 >>> 32;
        long evt2 = evt1 ^ 0x2dd63def205eL;
        int cmd2a = (int) (evt2 >>> 48);
        int cmd2b = (int) (evt2 << 16 >>> 32);
        int targetId = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x59337c764903L;
        int chatType = (int) (evt3 >>> 48);
        int qtyAction = (int) (evt3 << 16 >>> 32);
        int alignVal = (int) (evt3 << 48 >>> 48);
        // In mode 24, chat lines are ignored entirely.
        if (Board.stage != 24) {
            int targetMode = Board.stage;
            // With a non-negative speed, the speaker is the unit with id dest, and mode 53 drops
            // the line. With a negative speed, the lookup uses the current mode value as the unit
            // id.
            if (speed >= 0) {
                if (targetMode == 53) {
                    return;
                }
                targetMode = dest;
            }
            Speaker speaker = Board.findUnit(targetMode);
            Speaker found = speaker;
            if (tag >= '\0') {
                if (speaker == null) {
                    return;
                }
                speaker = found;
            }
            // A blocked name suppresses the line. When action is positive, a name listed in
            // DataLoader.cache2 (compared in lower case) also suppresses it.
            boolean isMuted = Cipher.isBlocked(speaker.name);
            if (action > 0) {
                if (isMuted) {
                    return;
                }
                isMuted = DataLoader.cache2.contains(
                        found.name.toLowerCase());
            }
            if (!isMuted) {
                // Any previous bubble is cleared before the new text is said.
                found.bubble = null;
                int kind = dest;
                if (tag >= '\0') {
                    // A dest of 2000000000 or more marks kind 1; anything lower is kind 0.
                    kind = kind >= 2000000000 ? 1 : 0;
                }
                found.say(100, message, (byte) kind);
                int left = dest;
                int right = 2000000000;
                if (action >= 0) {
                    // For dest below 2000000000, message is reassigned to "(" + time + separator +
                    // name + separator + text and added to the home page. Everything after this
                    // uses the formatted text.
                    if (left < right) {
                        PageStack ps = PageStack.getInstance();
                        message = "(" + PageStack.currentTime((char) cmd2a, cmd2b, (char) targetId)
                                + decodeString(91880070 + (char) -81, 91880070 + (char) -26201, (int) evt1)
                                + found.name
                                + decodeString(91880070 + (char) -114, 91880070 + (char) -14944, (int) evt1)
                                + message;
                        ps.homePage.addText(message);
                    }
                    left = dest;
                    right = 2000000000;
                }
                if (speed >= 0) {
                    // For dest of 2000000000 or more, the page is loaded only while the current
                    // mode is 6.
                    if (left >= right) {
                        left = Board.stage;
                        right = 6;
                        if (speed >= 0) {
                            if (left == right) {
                                PageLoader.loadPage(found.name, (short) chatType,
                                        qtyAction, message, (char) alignVal);
                            }
                            left = dest;
                            right = 2000000000;
                        }
                    } else {
                        left = dest;
                        right = 2000000000;
                    }
                }
                if (action >= 0) {
                    // A dest below 2000000000 returns here, so ChatHandler sees only lines with
                    // dest of 2000000000 or more while in mode 58.
                    if (left < right) {
                        return;
                    }
                    left = Board.stage;
                    right = 58;
                }
                if (left == right) {
                    StringTable.applyIfContains(message);
                }
            }
        }
    }

    protected static void sendSelectedStatus() {
        // The XOR of two constants yields hi (bits 48-63), player_id (bits 32-47) and lo (bits
        // 0-31).
        long eventId = 0x3cd5965239abL ^ 0x4de91714fefbL;
        int hi = (int) (eventId >>> 48);
        int player_id = (int) (eventId << 16 >>> 48);
        int lo = (int) (eventId << 32 >>> 32);
        // The spell is cast only when a player exists and its state2 is zero.
        if (player != null && player.state2 == 0) {
            Combat.getInstance().castSpell(
                    player.id, (char) hi, 101,
                    (char) player_id, lo);
        }
    }

    public static void sendSelectedCommand(int action) {
        long eventId = 0x65becd07de59L ^ 0x14824c411909L;
        int targetId = (int) (eventId >>> 48);
        int alignVal = (int) (eventId << 16 >>> 48);
        int qtyAction = (int) (eventId << 32 >>> 32);
        // Requires player to be set; unlike sendSelectedStatus, there is no null check here.
        Combat.getInstance().castSpell(player.id,
                (char) targetId, action, (char) alignVal, qtyAction);
    }

    void resolveUnitInteraction(int actorId, int targetId, int op, int lwc,
            int intelligence, int attr1, int attr2, int attr3) {
        // Same packing as in processChatCommand: attr1 in bits 32-63, attr2 in bits 16-31, attr3
        // in bits 0-15.
        long eventId = (long) attr1 << 32 | (long) attr2 << 48 >>> 32 | (long) attr3 << 48 >>> 48;
        // actor is looked up by targetId and target by op, and both must exist for the pairing
        // below.
        Unit actor = Board.findUnit(targetId);
        Unit target = Board.findUnit(op);
        if (actor != null) {
            Unit checked = target;
            if (attr1 >= 0) {
                if (checked == null) {
                    return;
                }
                checked = actor;
            }
            int state = checked.state2;
            if (attr2 > 0) {
                if (state != 0) {
                    return;
                }
                state = target.state2;
            }
            if (attr2 >= 0) {
                if (state != 0) {
                    return;
                }
                // Links the pair through partnerIndex and targetIndex before any movement or state
                // change.
                actor.partnerIndex = target.id;
                actor.targetIndex = actor.id;
                target.targetIndex = actor.id;
                target.partnerIndex = target.id;
                state = targetId;
            }
            int localId = GameMidlet.player.id;
            if (attr2 > 0) {
                // When the local unit is involved, it is moved 15 pixels beside the target. For
                // example, with local x 40 and target x 100, destX is 85. A local unit at or right
                // of the target gets target.x + 15, which is 115 here.
                if (state == localId) {
                    // Move the local unit next to the target
                    GameMidlet.player.targetY = target.y;
                    int left = GameMidlet.player.x;
                    int right = target.x;
                    int destX;
                    if (attr1 >= 0) {
                        if (left < right) {
                            destX = target.x - 15;
                            if (attr1 <= 0) {
                                left = target.x;
                                right = 15;
                                destX = left + right;
                            }
                        } else {
                            left = target.x;
                            right = 15;
                            destX = left + right;
                        }
                    } else {
                        destX = left + right;
                    }
                    GameMidlet.player.targetX = destX;
                    focusOn(destX, target.y, GameMidlet.player.currentState,
                            GameMidlet.player.action);
                }
                state = op;
                localId = GameMidlet.player.id;
            }
            Unit last;
            finish: {
                resetSprites: {
                    useItem: {
                        if (attr1 > 0) {
                            if (state == localId) {
                                int x = GameMidlet.player.x;
                                int y = GameMidlet.player.y;
                                byte dir = actor.currentState;
                                if (attr2 >= 0) {
                                    // Flips the facing: 0 becomes Speaker.defaultState, and any
                                    // other value becomes 0.
                                    dir = dir == 0 ? Speaker.defaultState : (byte) 0;
                                }
                                focusOn(x, y, dir, GameMidlet.player.action);
                            }
                            state = actorId;
                            if (attr3 < 0) {
                                break useItem;
                            }
                            localId = 1;
                        }
                        if (state == localId) {
                            target.stateTimer = -1;
                            if (attr1 >= 0) {
                                toOther: {
                                    toPair: {
                                        toSide: {
                                            // lwc selects the interaction. 0 puts both units in
                                            // state -3 and logs an attack line. 101 moves the
                                            // actor to the target at y + 5 with state -2. 102 and
                                            // 103 give state 11 and a position 20 pixels to the
                                            // side. Other codes give state 12 with a shared
                                            // attackPower.
                                            switch (lwc) {
                                                case 0:
                                                    actor.state2 = -3;
                                                    target.state2 = -3;
                                                    addLine(actor.name + " " + StringTable2.attackWord
                                                            + target.name);
                                                    if (attr3 <= 0) {
                                                        break;
                                                    }
                                                    break resetSprites;
                                                case 100:
                                                    break;
                                                case 101:
                                                    break toSide;
                                                case 102:
                                                case 103:
                                                    break toPair;
                                                default:
                                                    break toOther;
                                            }
                                            last = target;
                                            if (attr1 < 0) {
                                                break finish;
                                            }
                                            // The -2 and 11 pairings are skipped when the target
                                            // is already busy, meaning its state2 is non-zero.
                                            if (last.state2 != 0) {
                                                break resetSprites;
                                            }
                                            actor.state2 = -2;
                                            target.state2 = -2;
                                            actor.queue2.removeAllElements();
                                            target.queue2.removeAllElements();
                                            actor.partner = target;
                                            actor.setTarget(target.x, target.y + 5);
                                            if (attr2 >= 0) {
                                                break resetSprites;
                                            }
                                        }
                                        last = target;
                                        if (attr2 <= 0) {
                                            break finish;
                                        }
                                        if (last.state2 != 0) {
                                            break resetSprites;
                                        }
                                        actor.state2 = 11;
                                        target.state2 = 11;
                                        actor.queue2.removeAllElements();
                                        target.queue2.removeAllElements();
                                        actor.partner = target;
                                        Unit mover = actor;
                                        if (attr3 >= 0) {
                                            // The actor stands 20 pixels left of a target it
                                            // approaches from the left, and otherwise 20 pixels
                                            // right.
                                            if (mover.x < target.x) {
                                                actor.setTarget(target.x - 20, target.y + 2);
                                                if (attr3 >= 0) {
                                                    break resetSprites;
                                                }
                                            }
                                            mover = actor;
                                        }
                                        mover.setTarget(target.x + 20, target.y + 2);
                                        if (attr3 > 0) {
                                            break resetSprites;
                                        }
                                    }
                                    actor.state2 = 12;
                                    target.state2 = 12;
                                    target.attackPower = actor.attackPower = (short) intelligence;
                                    addLine(actor.name + " " + StringTable2.connector + " "
                                            + target.name);
                                    if (attr3 > 0) {
                                        break resetSprites;
                                    }
                                }
                                addLine(actor.name
                                        + decodeString(-1106230800 - 13957, -1106230800 - 12387, (int) eventId)
                                        + " " + target.name);
                            }
                            if (attr3 > 0) {
                                break resetSprites;
                            }
                        }
                        // Item use: states 9 and 8, and the target's homeIndex records lwc. lwc is
                        // also the sprite id whose label names the item.
                        actor.state2 = 9;
                        target.state2 = 8;
                        target.stateTimer = -1;
                        target.homeIndex = lwc;
                        state = (short) lwc;
                    }
                    Drop def = GameDataStore.getSpriteDef((short) state);
                    addLine(actor.name + " " + StringTable2.usesWord + " " + def.name + " "
                            + StringTable2.onWord + " " + target.name);
                }
                // Every path through resetSprites restores last sprites. A break to finish only
                // zeroes stepCount on target.
                target.baseSpriteId = target.spriteId;
                target.stepCount = 0;
                actor.baseSpriteId = actor.spriteId;
                last = actor;
            }
            last.stepCount = 0;
        }
    }

    public static void registerUnit(Unit u) {
        // The sprite definition for homeIndex must be an AnimatedSprite, or the cast throws. An
        // existing item for the same frame is re-identified rather than duplicated.
        ItemInfo2 it1 = GameDataStore.findPageRefBySprite(((AnimatedSprite) GameDataStore.getSpriteDef((short) u.homeIndex)).id, u.items);
        if (it1 == null) {
            u.addItem(new ItemInfo2((short) u.homeIndex));
            u.sortItems();
        } else {
            it1.id = (short) u.homeIndex;
        }
    }

    public static void sendUnitRequest(long handle, Unit u, int key) {
        // handle fills bits 32-63 and key fills bits 0-31. requestId is then bits 32-63,
        // requestType bits 16-31 and requestFlag bits 0-15.
        long evt1 = handle << 32 | (long) key << 32 >>> 32;
        long evt2 = evt1 ^ 0x52b0089bb4d2L;
        int requestId = (int) (evt2 >>> 32);
        int requestType = (int) (evt2 << 32 >>> 48);
        int requestFlag = (int) (evt2 << 48 >>> 48);
        long evt3 = evt1 ^ 0x30354a8a8b15L;
        int postKey = (int) (evt3 >>> 32);
        long postArg = evt3 << 32 >>> 32;
        // With no unit, neither the request nor the notice is sent.
        if (u != null) {
            Combat.getInstance().requestUnit(requestId, (short) requestType, (char) requestFlag, u.id);
            Display2.showMessage(StringTable2.prefixText + " " + u.name
                    + decodeString(336980970 - (char) -30772, 336980970 - (char) -16526, (int) evt1)
                    + StringTable2.okLabel,
                    postKey, postArg);
        }
    }

    public final void showUnitDialog(Unit u, String msg) {
        TextPager pager = new TextPager(StringTable2.pageTitle, -2,
                new Widget2(
                        StringTable2.okLabel, new LinkOpener(u)),
                new Widget2(
                        StringTable2.cancelLabel, new SaveCommand(u)),
                false);
        pager.addText(msg);
        PageStack ps = PageStack.getInstance();
        pager.dirty = true;
        ps.addPage(pager);
        // The update count is bumped only while the page stack is not the current screen.
        if (Display2.currentScreen != PageStack.getInstance()) {
            ++Screen.updateCount;
        }
    }

    public static void showNotice(boolean refreshItems, String msg) {
        long eventId = 0x435396af858eL ^ 0x4a6dc8304e09L;
        int player_id = (int) (eventId >>> 32);
        long lo = eventId << 32 >>> 32;
        if (refreshItems) {
            // The cache is cleared before the refresh so the item list is rebuilt.
            ListScreen.clearCache();
            ListScreen.getInstance().layout();
        }
        Display2.showMessage(msg, player_id, lo);
    }

    protected static void sendUnitState(int unitId, short capId, short cap) {
        // unitId fills bits 32-63, capId bits 16-31 and cap bits 0-15.
        long evt1 = (long) unitId << 32;
        evt1 |= (long) capId << 48 >>> 32;
        evt1 |= (long) cap << 48 >>> 48;
        long evt2 = evt1 ^ 0x44203b5cae85L;
        int skillId = (int) (evt2 >>> 32);
        // <<32>>>40 keeps bits 8-31 as a 24-bit value. priceCost is bits 0-7, so
        // 0x0000000012345678 gives skillLevel 0x123456 and priceCost 0x78.
        int skillLevel = (int) (evt2 << 32 >>> 40);
        int priceCost = (int) (evt2 << 56 >>> 56);
        long evt3 = evt1 ^ 0x2221b38734a7L;
        int cTotal = (int) (evt3 >>> 32);
        int cAvailable = (int) (evt3 << 32 >>> 48);
        int priceTotal = (int) (evt3 << 48 >>> 48);
        if (player != null) {
            Display2.showMessage(cTotal, cAvailable, (short) priceTotal,
                    StringTable2.prefixText);
            EventLogger.getInstance().logSizeEvent(skillId, skillLevel,
                    (byte) priceCost, player.id);
        }
    }

    public static void removeUnitEntry(int slotIdx, int tabId) {
        Unit owner;
        ItemInfo2 ref;
        // Entries are never removed from the local unit's own items.
        if (slotIdx != GameMidlet.player.id && (owner = Board.findUnit(slotIdx)) != null
                && (ref = GameDataStore.findPageRef(owner.items, tabId)) != null) {
            owner.items.removeElement(ref);
        }
    }

    public final void updatePlayerList(Vector list) {
        long stateSlot = 22072873413885L;
        long finalStageId = stateSlot ^ 0x35391b94caa7L;
        long unitId = stateSlot ^ 0x187ccfb7f833L;
        int header = (int) (unitId >>> 32);
        int version = (int) (unitId << 32 >>> 48);
        int tempo = (int) (unitId << 48 >>> 48);
        // The list is stored before either branch, so it is kept even when the dialog is skipped.
        GameMidlet.selectedItems = list;
        // Once the cipher is ready, only the rekey happens and no confirm dialog is shown.
        if (Cipher.getInstance().ready) {
            Cipher.getInstance();
            Cipher.rekey(finalStageId);
            return;
        }
        showConfirmDialog(header, (short) version, (short) tempo);
    }

    // 为单位装备或替换物品，并在需要时刷新界面
    public static void updateCardState(int seedHigh, char seedMid, int unitId, short itemId, short seedLow) {
        // The seed packs three parts into one long: seedHigh in the top 32 bits, seedMid's 16 bits
        // below it, and seedLow's low 16 bits at the bottom. For example, 1, 2 and -1 give
        // 0x00000001_0002FFFF. The sign-extended bits of seedLow are shifted out.
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long sendKey = seed ^ 0x15a1926f433bL;
        // The top 48 bits go out as the long and the low 16 bits as the short of the packet.
        long sendLong = sendKey >>> 16;
        int sendShort = (int) (sendKey << 48 >>> 48);
        long refreshKey = seed ^ 0x4d65980db2e2L;
        // This splits the key into the high 32 bits and two 16-bit pieces for the refresh call.
        int refreshA = (int) (refreshKey >>> 32);
        int refreshB = (int) (refreshKey << 32 >>> 48);
        int refreshC = (int) (refreshKey << 48 >>> 48);
        Unit unit;
        if ((unit = Board.findUnit(unitId)) != null) {
            short current = GameDataStore.getSpriteDef(itemId).category;
            short expected = -1;
            int targetId;
            resolved: {
                itemsDone: {
                    equipDone: {
                        Unit target;
                        equip: {
                            if (seedHigh >= 0) {
                                if (current != expected) {
                                    break equipDone;
                                }
                                target = unit;
                                if (seedHigh <= 0) {
                                    break equip;
                                }
                                current = target.equipId;
                                expected = itemId;
                            }
                            if (current == expected) {
                                targetId = unit.id;
                                if (seedHigh < 0) {
                                    break resolved;
                                }
                                Wanderer wanderer;
                                // If the unit has no wanderer, equipId is left as it is and only
                                // the id handling below runs.
                                if ((wanderer = Board.findWanderer(targetId)) == null) {
                                    break itemsDone;
                                }
                                // This unequips an item that is already equipped: the wanderer is
                                // removed and the slot is cleared to -1.
                                Board.wanderers.removeElement(wanderer);
                                unit.equipId = -1;
                                if (seedMid >= '\0') {
                                    break itemsDone;
                                }
                            }
                            target = unit;
                        }
                        // This equips the item, then reports the unit id to the server.
                        target.equip(itemId);
                        PacketWriter2.getInstance().sendIntLongShort(unit.id, sendLong, (short) sendShort);
                        if (seedHigh >= 0) {
                            break itemsDone;
                        }
                    }
                    ItemInfo2 oldItem;
                    // Any copy with the same id is removed first. With a negative seedLow it is
                    // not added again, so the item toggles off.
                    if ((oldItem = GameDataStore.findPageRef(unit.items, itemId)) != null) {
                        unit.items.removeElement(oldItem);
                        if (seedLow < 0) {
                            break itemsDone;
                        }
                    }
                    ItemInfo2 newItem = new ItemInfo2(itemId);
                    Unit owner = unit;
                    Drop def = GameDataStore.getSpriteDef(newItem.id);
                    Drop defCopy = def;
                    addDone: {
                        if (seedHigh > 0) {
                            if (def == null) {
                                break addDone;
                            }
                            def = defCopy;
                        }
                        short group = def.templateId;
                        if (seedHigh >= 0) {
                            // Items whose group is -2 are removed but never re-added.
                            if (group == -2) {
                                break addDone;
                            }
                            group = defCopy.category;
                        }
                        // 同类物品只保留一个
                        ItemInfo2 sameGroupItem;
                        // Only one item per group is kept: the one already held is dropped before
                        // the new one is added.
                        if ((sameGroupItem = GameDataStore.findPageRefBySprite(group, owner.items)) != null) {
                            owner.items.removeElement(sameGroupItem);
                        }
                        owner.items.addElement(newItem);
                    }
                    // Lists are re-sorted after every change.
                    unit.sortItems();
                }
                targetId = unitId;
            }
            // Only a change to the player's own unit refreshes the open screen, drops the
            // selection and repaints.
            if (seedMid > '\0') {
                if (targetId == GameMidlet.player.id) {
                    if (Display2.currentScreen == GameState.getInstance()) {
                        GameState.getInstance().refresh(refreshA, (short) refreshB, refreshC);
                    }
                    GameMidlet.selectedItems = null;
                    Display2.refresh();
                }
                targetId = 0;
            }
            // Only the low bit of targetId is used. When seedMid is positive, targetId was zeroed
            // above, so paused ends false.
            paused = (targetId & 1) != 0;
        }
    }

    /**
     * With wrap set, the select action is nested under an options entry.
     */
    public final Widget2 buildMenuAction(Vector items, int listType, int option, boolean wrap) {
        Widget2 action = new Widget2(StringTable2.selectLabel, new FilterTask(this, items, listType, option));
        if (wrap) {
            return new Widget2(StringTable2.optionsLabel, new ListBuilder(action));
        }
        return action;
    }

    /**
     * Opens a two-tab dialog, offer and inventory, with an action for each list. It does nothing
     * while the lock screen is shown.
     */
    protected final void showConfirmDialog(int seedHigh, short seedMid, short seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long openKey = seed ^ 0x51065b6dbea4L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long entryKey = seed ^ 0x78eab61f4b2eL;
        int entryA = (int) (entryKey >>> 48);
        int entryB = (int) (entryKey << 16 >>> 32);
        int entryC = (int) (entryKey << 48 >>> 48);
        long cloneKey = seed ^ 0x231fb24c775eL;
        int cloneA = (int) (cloneKey >>> 32);
        int cloneB = (int) (cloneKey << 32 >>> 48);
        int cloneC = (int) (cloneKey << 48 >>> 48);
        long tabKey = seed ^ 0x5423c1106d48L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Unit player = GameMidlet.player;
        if (Display2.currentScreen != Cipher.lockScreen) {
            GameState.getInstance().visible = true;
            GameState.getInstance().showTabs(new String[]{StringTable2.offerTab, StringTable2.inventoryTab}, (short) tabA,
                    new Vector[]{buildEntryList(GameMidlet.selectedItems, player.id, 1, (char) entryA, entryB, entryC),
                            cloneCardItems(player, cloneA, (char) cloneB, (short) cloneC)}, tabB,
                    (short) tabC, null);
            GameState state = GameState.getInstance();
            Widget2 action = buildMenuAction(player.items, 0, 0, false);
            int slot = 1;
            Widget2 actionCopy = action;
            GameState stateCopy = state;
            // Slot 1 holds the inventory action and slot 0 holds the offer action.
            state.actions[slot] = actionCopy;
            GameState offerState = GameState.getInstance();
            Widget2 offerAction = buildMenuAction(GameMidlet.selectedItems, 1, 0, true);
            int offerSlot = 0;
            Widget2 offerActionCopy = offerAction;
            GameState offerStateCopy = offerState;
            if (seedLow <= 0) {
                offerState.actions[offerSlot] = offerActionCopy;
                // If the dialog is already the current screen, the tabs are simply replaced and
                // not opened again.
                if (Display2.currentScreen == GameState.getInstance()) {
                    return;
                }
                offerState = GameState.getInstance();
            }
            offerState.enter((char) openA, (short) openB, openC);
        }
    }

    /**
     * Returns the entry list for a filtered copy of a unit's items. The source unit is not
     * modified.
     */
    public final Vector cloneCardItems(Unit source, int seedHigh, char seedMid, short seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long labelKey = seed ^ 0xcfa8e2185cfL;
        long labelLong = labelKey >>> 16;
        int labelChar = (int) (labelKey << 48 >>> 48);
        long sizeKey = seed ^ 0x4079acf95034L;
        int sizeA = (int) (sizeKey >>> 32);
        int sizeB = (int) (sizeKey << 32 >>> 32);
        long entryKey = seed ^ 0x5bf504533c70L;
        int entryA = (int) (entryKey >>> 48);
        int entryB = (int) (entryKey << 16 >>> 32);
        int entryC = (int) (entryKey << 48 >>> 48);
        Unit copy;
        (copy = new Unit(sizeA, sizeB)).spriteId = source.spriteId;
        Unit original = source;
        copy.updateLabel(labelLong, (char) labelChar, source.values[0]);
        copy.id = source.id;
        copy.equipId = source.equipId;
        copy.equipUsage = source.equipUsage;
        int index = 0;
        while (true) {
            Object element;
            if (index >= source.items.size()) {
                element = copy;
                // After the last item, the equipped item is added as an extra entry with kind =
                // 100 - equipUsage. For example, usage 30 gives kind 70.
                if (seedMid >= '\0') {
                    if (((Unit) element).equipId != -1) {
                        ItemInfo2 equipped;
                        (equipped = new ItemInfo2(copy.equipId)).type = (byte) (100 - copy.equipUsage);
                        copy.items.addElement(equipped);
                    }
                    new Vector<>();
                    return buildEntryList(copy.items, copy.id, 0, (char) entryA, entryB, entryC);
                }
            } else {
                element = source.items.elementAt(index);
            }
            ItemInfo2 item;
            Drop def = GameDataStore.getSpriteDef((item = (ItemInfo2) element).id);
            Drop defCopy = def;
            check: {
                if (seedHigh >= 0) {
                    if (def == null) {
                        break check;
                    }
                    def = defCopy;
                }
                byte type = def.category;
                int skippedType = 30;
                // With a non-negative seedLow, only type 30 is skipped. With a negative seedLow,
                // both 30 and 40 are left out of the copy.
                if (seedLow < 0) {
                    if (type == skippedType) {
                        break check;
                    }
                    type = defCopy.category;
                    skippedType = 40;
                }
                if (type != skippedType) {
                    copy.addItem(item);
                }
            }
            index++;
        }
    }

    /**
     * Wraps each item in a labelled entry and command bound to its owner and list type.
     */
    public final Vector buildEntryList(Vector items, int ownerId, int listType, char seedHigh, int seedMid, int seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        Vector entries = new Vector<>();
        int index = 0;
        while (true) {
            Object element;
            if (index >= items.size()) {
                element = entries;
                if (seedMid >= 0) {
                    return (Vector) element;
                }
            } else {
                element = items.elementAt(index);
            }
            ItemInfo2 item;
            Drop def = GameDataStore.getSpriteDef((item = (ItemInfo2) element).id);
            String label = null;
            int state = ownerId;
            pick: {
                // Items owned by anyone other than the player keep a null label.
                if (seedHigh >= '\0') {
                    if (state != GameMidlet.player.id) {
                        break pick;
                    }
                    // For the player's own items, the label depends on whether the item type
                    // passes isValidLevel and on listType.
                    state = GameDataStore.isSkillAction(def.category) ? 1 : 0;
                }
                if (seedLow >= 0) {
                    if (state != 0) {
                        state = listType;
                        if (seedMid >= 0) {
                            if (state == 0) {
                                break pick;
                            }
                            state = listType;
                        }
                    } else {
                        state = listType;
                    }
                }
                int expected = 1;
                if (seedHigh >= '\0') {
                    if (state == expected) {
                        label = StringTable2.equippedLabel;
                        break pick;
                    }
                    state = listType;
                    expected = 4;
                }
                if (seedHigh >= '\0') {
                    if (state != expected) {
                        label = StringTable2.itemLabel;
                    } else {
                        state = 1148173200 + 16350;
                        expected = -1148173200 - -3420;
                        label = decodeString(state, expected, (int) seed);
                    }
                } else {
                    label = decodeString(state, expected, (int) seed);
                }
            }
            // The index is the item's position in the source vector, so commands refer back to the
            // original list.
            entries.addElement(new InventoryEntry(label, new ItemCommand(item, ownerId, listType, index), item, index, listType));
            index++;
        }
    }

    private Widget2 makeUnitAction(Source stats) {
        return new StatsPanel(stats);
    }

    /**
     * Shows a single info tab whose only content is a stats panel. It opens the dialog only if it
     * is not already on screen.
     */
    public final void showUnitMessage(int seedHigh, Source stats, short seedMid, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long openKey = seed ^ 0x1339ead08ddeL;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long tabKey = seed ^ 0x161c70ad5e32L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Vector extras;
        (extras = new Vector<>()).addElement(makeUnitAction(stats));
        GameState.getInstance().visible = true;
        GameState.getInstance().showTabs(new String[]{StringTable2.infoTab}, (short) tabA, new Vector[1], tabB, (short) tabC, extras);
        if (Display2.currentScreen != GameState.getInstance()) {
            GameState.getInstance().enter((char) openA, (short) openB, openC);
        }
    }

    public static void drawProgressBar(short seedHigh, int seedMid, Graphics g, String label, int x, int y, int percent, short seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        // Anchor 17 is HCENTER | TOP. The frame image sits 2 px below y.
        g.drawImage(barImage, x, y + 2, 17);
        int maxWidth = barImage.getWidth() - 4 * Scale.factor;
        int width;
        // Width scales percent onto the bar and is capped at its full length. For example, with
        // maxWidth 60, 50% gives 30 and 150% gives 60.
        if ((width = percent * maxWidth / 100) > maxWidth) {
            width = maxWidth;
        }
        int flag = width;
        GameFont font;
        Graphics target;
        String text;
        int textX;
        int textY;
        int anchor;
        if (seedMid >= 0) {
            // A negative percent draws an empty bar instead of a negative width.
            if (flag < 0) {
                width = 0;
            }
            font = Display2.font;
            target = g;
            text = label;
            textX = x - 32 * Scale.factor;
            textY = y + 4 * Scale.factor - Scale.lineHeight / 2;
            anchor = 1;
            if (seedLow > 0) {
                font.drawString(target, text, textX, textY, anchor);
                return;
            }
            font.drawString(target, text, textX, textY, anchor);
            int barX;
            // The bar is drawn in three layers: the fill, a one-unit highlight line, and a 1 px
            // end marker where the fill stops.
            Colors.fillRect(barX = x - 27 * Scale.factor, y + 4 * Scale.factor - 1, width, 4 * Scale.factor, 47084, g);
            Colors.fillRect(barX, y + 5 * Scale.factor - 1, width, 1 * Scale.factor, 8575990, g);
            Colors.fillRect(barX + width, y + 4 * Scale.factor - 1, 1, 4 * Scale.factor, 13379, g);
            // The percentage text after the bar is drawn only when the label is non-empty.
            flag = label.equals("") ? 1 : 0;
        }
        if (flag != 0) {
            return;
        }
        font = Display2.font;
        target = g;
        text = String.valueOf(percent);
        textX = x + 29 * Scale.factor + Display2.font.stringWidth(decodeString(1960151850 + 28232, 1960151850 + 8007, (int) seed));
        textY = y + 4 * Scale.factor - Scale.lineHeight / 2;
        anchor = 1;
        font.drawString(target, text, textX, textY, anchor);
    }

    /**
     * The title is the prefix, a fixed text, the player's first value formatted with the key, and
     * the suffix.
     */
    public static String buildTitle(int seedHigh, char seedMid, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long formatKey = seed ^ 0x6884850901dL;
        return new StringBuffer(String.valueOf(StringTable2.titlePrefix)).append(decodeString(-791007450 - -18059, 791007450 - 17092, (int) seed))
                .append(Display2.formatAmount((short) (int) (formatKey >>> 48), GameMidlet.player.values[0], formatKey << 16 >>> 16)).append(StringTable2.titleSuffix).toString();
    }

    /**
     * Floats the change above the player, 40 px up. For example, 10 to 15 shows "+5", and a drop
     * shows its own minus sign. Nothing is shown when the values are equal.
     */
    private static void showValueDelta(int before, int after) {
        if (before != after) {
            Display2.showFloatingText((after - before > 0 ? "+" : "") + (after - before), GameMidlet.player.x, GameMidlet.player.y - 40, 0, -1);
        }
    }

    // 应用属性变化并显示单位信息对话框
    public final void applyCardUpdate(int unitId, long seed, Source stats, Unit partner, byte seedLow, String caption, short amount,
            byte category, byte entryFlag, String detail, short actionId, String actionLabel) {
        // Shifting by 8 drops the top byte of seed and keeps only the low byte of seedLow. For
        // example, seed 0x1234 with seedLow -1 gives 0x1234FF.
        long packed = seed << 8 | (long) seedLow << 56 >>> 56;
        long titleKey = packed ^ 0x70d62ca79cbL;
        int titleA = (int) (titleKey >>> 48);
        int titleB = (int) (titleKey << 16 >>> 32);
        int titleC = (int) (titleKey << 48 >>> 48);
        long openKey = packed ^ 0x50b97aa31205L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long cloneKey = packed ^ 0x22a09382dbffL;
        int cloneA = (int) (cloneKey >>> 32);
        int cloneB = (int) (cloneKey << 32 >>> 48);
        int cloneC = (int) (cloneKey << 48 >>> 48);
        long tabKey = packed ^ 0x559ce0dec1e9L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        if (unitId == GameMidlet.player.id) {
            // Deltas must be shown before GameMidlet.stats is replaced, because they compare the
            // old values with the new ones.
            showValueDelta(GameMidlet.stats.hp, stats.hp);
            showValueDelta(GameMidlet.stats.mp, stats.mp);
            showValueDelta(GameMidlet.stats.attack, stats.attack);
            showValueDelta(GameMidlet.stats.defense, stats.defense);
            showValueDelta(GameMidlet.stats.gold, stats.gold);
            showValueDelta(GameMidlet.stats.exp, stats.exp);
            GameMidlet.stats = stats;
        }
        Display2.refresh();
        Unit unit;
        if ((unit = Board.findUnit(unitId)) != null) {
            int pending = dirty ? 1 : 0;
            // When seed is non-negative, the dialog is built only once per set dirty flag. The
            // flag is cleared here, and entryFlag becomes the exchange entry state.
            if (seed >= 0L) {
                if (pending == 0) {
                    return;
                }
                dirty = false;
                pending = entryFlag;
            }
            int entryState = pending;
            byte entryCategory = category;
            short entryAmount = amount;
            String entryCaption = caption;
            Unit other = partner;
            Source newStats = stats;
            Vector partnerItems = new Vector<>();
            // Only other units get a copied item list. For the player it stays empty.
            if (unit.id != GameMidlet.player.id) {
                partnerItems = cloneCardItems(unit, cloneA, (char) cloneB, (short) cloneC);
            }
            Vector entries = new Vector<>();
            String title = new StringBuffer(String.valueOf(StringTable2.titlePrefix)).append(decodeString(-742511550 - 3959, -742511550 - 1353, (int) packed))
                    .append(Display2.formatValues(GameMidlet.player.values[0], GameMidlet.player.values[2], (char) titleA, titleB, (char) titleC, GameMidlet.player.shownValue))
                    .toString();
            CounterItem counter = new CounterItem(title, Display2.font.stringWidth(title));
            Wanderer wanderer = Board.findWanderer(unit.id);
            UnitHeader header = new UnitHeader(unit, wanderer, counter);
            // The selection is reset so the new list starts at its first entry.
            unit.selectedIndex = 0;
            entries.addElement(header);
            Unit viewer = other;
            if (seed > 0L) {
                if (viewer != null) {
                    // The partner takes the unit's bottom icon so both sides of the exchange look
                    // alike.
                    other.bottomIconId = unit.bottomIconId;
                    entries.addElement(new ExchangeEntry("", entryCaption, unit, other, entryAmount, entryCategory, (byte) entryState, detail));
                }
                viewer = GameMidlet.player;
            }
            // The stats panel is added only when the viewer is someone other than the unit itself.
            if (viewer.id != unit.id) {
                entries.addElement(makeUnitAction(newStats));
            }
            // No dialog is built while the lock screen is shown, but stats and items are already
            // updated.
            if (Display2.currentScreen != Cipher.lockScreen) {
                GameState.getInstance().visible = true;
                Unit owner = GameMidlet.player;
                Screen shown;
                layout: {
                    if (seed >= 0L) {
                        if (owner.id == unit.id) {
                            if (other != null) {
                                shown = GameState.getInstance();
                                if (seed > 0L) {
                                    ((GameState) shown).showTabs(new String[]{StringTable2.infoTab, StringTable2.exchangeTab}, (short) tabA, new Vector[2], tabB, (short) tabC,
                                            entries);
                                    if (actionId != -1) {
                                        GameState state = GameState.getInstance();
                                        Widget2 action = new Widget2(actionLabel, new KeyForwarder(actionId));
                                        int slot = 1;
                                        Widget2 actionCopy = action;
                                        GameState stateCopy = state;
                                        state.actions[slot] = actionCopy;
                                    }
                                    shown = Display2.currentScreen;
                                }
                                break layout;
                            }
                            GameState.getInstance().showTabs(new String[]{StringTable2.infoTab}, (short) tabA, new Vector[1], tabB, (short) tabC, entries);
                            if (seed > 0L) {
                                shown = Display2.currentScreen;
                                break layout;
                            }
                        }
                        owner = other;
                    }
                    if (owner != null) {
                        shown = GameState.getInstance();
                        if (seedLow > 0) {
                            // For another unit, the copied items go in the last tab and the other
                            // lists stay null.
                            String[] titles = {StringTable2.infoTab, StringTable2.exchangeTab, StringTable2.itemsTab, StringTable2.infoTab};
                            Vector[] lists = new Vector[4];
                            lists[3] = partnerItems;
                            ((GameState) shown).showTabs(titles, (short) tabA, lists, tabB, (short) tabC, entries);
                            if (actionId != -1) {
                                GameState state = GameState.getInstance();
                                Widget2 action = new Widget2(actionLabel, new KeyForwarder(actionId));
                                int slot = 1;
                                Widget2 actionCopy = action;
                                GameState stateCopy = state;
                                state.actions[slot] = actionCopy;
                            }
                            shown = Display2.currentScreen;
                        }
                    } else {
                        GameState state = GameState.getInstance();
                        String[] titles = {StringTable2.infoTab, StringTable2.itemsTab, StringTable2.infoTab};
                        Vector[] lists = new Vector[3];
                        lists[2] = partnerItems;
                        state.showTabs(titles, (short) tabA, lists, tabB, (short) tabC, entries);
                        shown = Display2.currentScreen;
                    }
                }
                // The dialog is opened only if a tab set did not leave it as the current screen.
                if (shown != GameState.getInstance()) {
                    GameState.getInstance().enter((char) openA, (short) openB, openC);
                }
            }
        }
    }

    /**
     * Lists every item record of the given kind in one titled tab. Entry indexes count matches
     * only, not positions in itemRecords.
     */
    public final void collectMatchingItems(int seedHigh, byte seedMid, int seedLow, String title, int kind) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 56 >>> 32 | (long) seedLow << 40 >>> 40;
        long openKey = seed ^ 0x13828dc51778L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long tabKey = seed ^ 0x16a717b8c494L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Vector matches = new Vector<>();
        int index = 0;
        while (true) {
            Object element;
            if (index >= GameDataStore.blockList.size()) {
                element = new Vector<>();
                if (seedLow > 0) {
                    Object entries = element;
                    int entryIndex = 0;
                    int pending;
                    if (seedHigh <= 0) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        Object next;
                        if (pending != 0) {
                            if (entryIndex < matches.size()) {
                                pending = 0;
                                continue;
                            }
                            // The dialog is opened before its tabs are filled.
                            GameState.getInstance().enter((char) openA, (short) openB, openC);
                            next = GameState.getInstance();
                            if (seedHigh >= 0) {
                                ((GameState) next).showTabs(new String[]{title}, (short) tabA, new Vector[]{(Vector) entries}, tabB, (short) tabC, null);
                                return;
                            }
                        } else {
                            next = matches.elementAt(entryIndex);
                        }
                        ItemRecord record = (ItemRecord) next;
                        ((Vector) entries).addElement(new RecordEntry(StringTable2.recordLabel, new MenuAction(this, record), record, entryIndex));
                        entryIndex++;
                        pending = 1;
                    }
                }
            } else {
                element = GameDataStore.blockList.elementAt(index);
            }
            ItemRecord record;
            if ((record = (ItemRecord) element).kind == kind) {
                matches.addElement(record);
            }
            index++;
        }
    }

    /**
     * Always marks the screen for repaint and refresh. The server is told only for records of kind
     * 5, while the label updates for any record that is found.
     */
    public static void selectCard(short recordId, int value) {
        long seed = 106941614132886L;
        long sendKey = seed ^ 0x48b42661ac5aL;
        long sendLong = sendKey >>> 16;
        int sendShort = (int) (sendKey << 48 >>> 48);
        long labelKey = seed ^ 0x42c986f168c9L;
        long labelLong = labelKey >>> 16;
        int labelChar = (int) (labelKey << 48 >>> 48);
        Display2.refresh();
        GameState.needsRefresh = true;
        ItemRecord record;
        if ((record = ItemRecord.findById(GameDataStore.blockList, recordId)) != null) {
            if (record.kind == 5) {
                PacketWriter2.getInstance().sendIntLongShort(GameMidlet.player.id, sendLong, (short) sendShort);
            }
            GameMidlet.player.updateLabel(labelLong, (char) labelChar, value);
        }
    }


	// Builds the lists of items for the given list type and shows them
	public final void buildMenu(int n, byte id, char kind, int param, String tit, short[] skey, int ownerId, char interaction, String[] group)
	{
		// call keys are derived from the arguments
		long saltRaw = (long) n << 32 | (long) kind << 48 >>> 32 | (long) interaction << 48 >>> 48;
		// saltRaw packs n into bits 32-63, kind into bits 16-31 and interaction into bits 0-15;
		// for example n=1, kind=2, interaction=3 gives 0x0000000100020003. The masked values below
		// are slices of it after an XOR with a fixed constant.
		long saltR2 = saltRaw ^ 0x5d3f11cc953cL;
		// rnd1 is the top 16 bits, rnd2 bits 32-47 and rnd3 the low 32 bits; the three are passed
		// to prepare() before a list is shown.
		int rnd1 = (int) (saltR2 >>> 48);
		int rnd2 = (int) (saltR2 << 16 >>> 48);
		int rnd3 = (int) (saltR2 << 32 >>> 32);
		long saltRaw2 = saltRaw ^ 0x581a8bb146d0L;
		// key1 is the top 16 bits, key2 the middle 32 bits (16-47) and key3 the low 16 bits; they
		// go to showLists() as its key arguments.
		int key1 = (int) (saltRaw2 >>> 48);
		int key2 = (int) (saltRaw2 << 16 >>> 32);
		int key3 = (int) (saltRaw2 << 48 >>> 48);

		// Nothing is rebuilt while the list screen is already the active one.
		if (Display2.currentScreen != GameState.getInstance())
		{
			Unit hero = GameMidlet.player;

			if (n >= 0)
			{
				cloneEntity(hero);
				if (param == 26)
				{
					Unit target = player;
					if (kind >= '\0')
					{
						// With param 26 and no player set, the method returns before anything is
						// shown.
						if (target == null)
							return;
						target = player;
					}
					cloneEntity(target);
					if (kind < '\0')
					{
						hero = GameMidlet.player;
						cloneEntity(hero);
					}
				}
				else
				{
					hero = GameMidlet.player;
					cloneEntity(hero);
				}
			}
			else
				cloneEntity(hero);

			Vector drop = new Vector();
			int flag = param;

			// A char is never below '\0', so this test always passes; flag ends as param, ownerId
			// or id, and lists are built only when it ends at zero.
			if (interaction >= '\0')
			{
				if (flag == 0)
				{
					flag = tit.equals(decodeString(-1194178770 + -(char) -21666, -1194178770 - 24637, (int) saltRaw)) ? 1 : 0;
					if (n >= 0)
					{
						if (flag != 0)
						{
							flag = ownerId;
							if (interaction > '\0')
							{
								Speaker officer;
								if ((officer = Board.findUnit(flag)) != null)
								{
									flag = officer.name.equalsIgnoreCase(decodeString(-1194178770 + -(char) -21703,
											-1194178770 + -(char) -23092, (int) saltRaw)) ? 1 : 0;
									if (interaction >= '\0')
									{
										if (flag != 0)
										{
											// two extra entries are appended to the keys and to the names
											short[] extended = new short[skey.length + 2];
											int i = 0;
											int next;
											if (kind < '\0')
												next = 0;
											else
												next = 1;
											while (true)
											{
												if (next != 0)
												{
													if (i < skey.length)
													{
														next = 0;
														continue;
													}
													extended[extended.length - 2] = 2134;
													extended[extended.length - 1] = 2133;
													skey = extended;
													// Names are extended with the two groupTwentyOne
													// entries only for a positive kind; for kind zero
													// only the keys grow.
													if (kind > '\0')
													{
														Vector inner = new Vector();
														int j = 0;
														int more;
														if (kind < '\0')
															more = 0;
														else
															more = 1;
														while (true)
														{
															Vector list;
															String[] names;
															if (more != 0)
															{
																if (j < group.length)
																{
																	more = 0;
																	continue;
																}
																inner.addElement(StringTable3.groupTwentyOne[0]);
																inner.addElement(StringTable3.groupTwentyOne[1]);
																group = new String[inner.size()];
																list = inner;
																names = group;
																if (n >= 0)
																{
																	list.copyInto(names);
																	break;
																}
															}
															else
															{
																list = inner;
																names = group;
															}
															list.addElement(names[j]);
															j++;
															more = 1;
														}
														break;
													}
												}
												else
												{
													extended[i] = skey[i];
												}
												i++;
												next = 1;
											}
										}
										flag = id;
									}
								}
								else
									flag = id;
							}
						}
						else
							flag = id;
					}
				}
				else
					flag = id;
			}

			if (flag == 0)
			{
				short[] keys = skey;
				fill:
				{
					int start;
					checkKeys:
					{
						// For positive n a null key array falls through to a full table scan from
						// index 0.
						if (n > 0)
						{
							if (keys == null)
							{
								start = 0;
								break checkKeys;
							}
							keys = skey;
						}
						start = keys.length;
						if (n >= 0)
						{
							// A non-empty key array lists exactly those items and skips the table
							// scan; for negative n the scan starts at index skey.length instead.
							if (start != 0)
							{
								// items given by their keys
								int i = 0;
								int next;
								if (interaction < '\0')
									next = 0;
								else
									next = 1;
								while (true)
								{
									if (next != 0)
									{
										if (i >= skey.length)
											break fill;
										next = 0;
									}
									else
									{
										drop.addElement(GameDataStore.getSpriteDef(skey[i]));
										i++;
										next = 1;
									}
								}
							}
							start = 0;
						}
					}
					// all known items that belong to this list type
					int i = start;
					int next;
					if (kind <= '\0')
						next = 0;
					else
						next = 1;
					while (true)
					{
						if (next != 0)
						{
							if (i >= GameDataStore.spriteDefs.length)
								break;
							next = 0;
						}
						else
						{
							Drop item = GameDataStore.spriteDefs[i];
							Drop current = item;
							check:
							{
								if (n >= 0)
								{
									// Empty table slots are skipped only when n is not negative.
									if (item == null)
										break check;
									item = current;
								}
								int value = item.values[0];
								// With a positive kind an item needs flags[0] or flags[1] above
								// zero, and then param is compared with listType; with kind zero
								// flags[0] itself is compared.
								if (kind > '\0')
								{
									if (value <= 0)
									{
										value = current.values[1];
										if (kind >= '\0')
										{
											if (value <= 0)
												break check;
											value = param;
										}
									}
									else
										value = param;
								}
								if (value == current.kind)
									drop.addElement(current);
							}
							i++;
							next = 1;
						}
					}
				}

				int listCount = param;
				build:
				{
					// With a positive interaction, any param except 26 gives one flat list; param
					// 26 switches to the six category lists.
					if (interaction > '\0')
					{
						if (listCount != 26)
						{
							// a single list
							Vector entries = new Vector();
							int i = 0;
							int next;
							if (kind < '\0')
								next = 0;
							else
								next = 1;
							while (true)
							{
								Object element;
								if (next != 0)
								{
									if (i < drop.size())
									{
										next = 0;
										continue;
									}
									element = entries;
									if (kind > '\0')
									{
										int size = ((Vector) element).size();
										// For positive n an empty list shows nothing; otherwise
										// listMode is forced on. For n of zero listMode is on when
										// the entry count is odd, e.g. 3 entries give true.
										if (n > 0)
										{
											if (size <= 0)
												break;
											GameState.getInstance().reset((char) rnd1, (short) rnd2, rnd3);
											size = 1;
										}
										GameState.listMode = (size & 1) != 0;
										GameState.getInstance().showTabs(new String[]{tit}, (short) key1, new Vector[]{entries}, key2,
												(short) key3, null);
										break;
									}
								}
								else
								{
									element = drop.elementAt(i);
								}
								Drop item = (Drop) element;
								String label = "";
								String[] names = group;
								int value;
								pickLabel:
								{
									if (kind > '\0')
									{
										if (names == null)
										{
											value = param;
											break pickLabel;
										}
										names = group;
									}
									value = names.length;
									if (kind >= '\0')
									{
										if (value > 0)
											label = group[i];
										value = param;
									}
								}
								// In this branch param is never 26, so with a positive kind the
								// title is actionLabel for param 100 and defaultLabel for any
								// other value.
								int limit = 100;
								String title;
								pickTitle:
								{
									if (kind > '\0')
									{
										if (value == limit)
										{
											title = StringTable2.actionLabel;
											if (kind > '\0')
												break pickTitle;
										}
										value = param;
										limit = 26;
									}
									if (kind >= '\0')
									{
										if (value != limit)
										{
											title = StringTable2.defaultLabel;
											break pickTitle;
										}
										value = -1194178770 + -(char) -21651;
										limit = 1194178770 + (char) -20077;
									}
									title = decodeString(value, limit, (int) saltRaw);
									if (n < 0)
										title = StringTable2.defaultLabel;
								}
								// The key is skey[i] when keys were given and -1 otherwise; i is
								// the entry's position in this list.
								entries.addElement(new UnitItem(this, title,
										new PendingAction(this, item, skey != null ? skey[i] : (short) -1, param, label, ownerId, i), item,
										skey != null ? skey[i] : (short) -1, i, ownerId));
								i++;
								next = 1;
							}
							break build;
						}
						listCount = 6;
					}

					// items sorted into six lists
					Vector[] lists = new Vector[listCount];
					int i = 0;
					int next;
					if (interaction <= '\0')
						next = 0;
					else
						next = 1;
					outer:
					while (true)
					{
						if (next != 0)
						{
							if (i < 6)
							{
								next = 0;
								continue;
							}
							// index[k] counts the entries already in lists[k], so each new entry
							// gets its position within its own list.
							int[] index = new int[6];
							int j = 0;
							if (kind > '\0')
							{
								int step;
								if (n < 0)
									step = 0;
								else
									step = 1;
								while (true)
								{
									if (step != 0)
									{
										if (j >= drop.size())
										{
											// filled counts the category lists that hold at least
											// one item.
											int filled = 0;
											int k = 0;
											int more;
											if (kind <= '\0')
												more = 0;
											else
												more = 1;
											while (true)
											{
												int size;
												if (more != 0)
												{
													if (k < 6)
													{
														more = 0;
														continue;
													}
													size = 6;
													if (kind >= '\0')
													{
														String[] titles = new String[size];
														titles[0] = decodeString(-1194178770 + -(char) -21653,
																-1194178770 + -(char) -29176, (int) saltRaw);
														titles[1] = decodeString(-1194178770 + -(char) -21672,
																1194178770 + (char) -15735, (int) saltRaw);
														titles[2] = decodeString(-1194178770 + -(char) -21657,
																-1194178770 + -(char) -28034, (int) saltRaw);
														titles[3] = decodeString(-1194178770 + -(char) -21699,
																-1194178770 + -(char) -21961, (int) saltRaw);
														titles[4] = decodeString(-1194178770 + -(char) -21661, 1194178770 + 31844,
																(int) saltRaw);
														titles[5] = decodeString(-1194178770 + -(char) -21663,
																1194178770 + (char) -20682, (int) saltRaw);
														String[] tits = titles;
														// Each list's id is simply its position, 0 to 5.
														byte[] calc = new byte[6];
														calc[1] = 1;
														calc[2] = 2;
														calc[3] = 3;
														calc[4] = 4;
														calc[5] = 5;
														byte[] calcs = calc;
														Vector[] diff = new Vector[filled];
														byte[] ids = new byte[filled];
														String[] temp = new String[filled];
														int used = 0;
														int t = 0;
														while (true)
														{
															skip:
															{
																keep:
																{
																	int probe;
																	counted:
																	{
																		int slot;
																		check:
																		{
																			sized:
																			{
																				if (t >= 6)
																				{
																					GameState.getInstance().reset((char) rnd1, (short) rnd2, rnd3);
																					GameState.listMode = true;
																					GameState.getInstance().showTabs(temp, (short) key1, diff, key2,
																							(short) key3, null);
																					if (n < 0)
																					{
																						probe = t;
																						break sized;
																					}
																					if (kind > '\0')
																						break outer;
																				}
																				probe = lists[t].size();
																				if (interaction > '\0')
																				{
																					// An empty list is dropped from the shown set unless
																					// it is the last one, which is kept for the queue
																					// entries.
																					if (probe <= 0)
																					{
																						probe = t;
																						slot = 5;
																						if (interaction < '\0')
																							break check;
																						if (probe != slot)
																							break skip;
																					}
																					probe = t;
																				}
																			}
																			if (kind < '\0')
																				break counted;
																			slot = 5;
																		}
																		if (probe != slot)
																			break keep;
																		probe = lists[5].size();
																	}
																	// the last list also gets the turn queue
																	int queueBase = probe;
																	int q = 0;
																	int advance;
																	if (interaction < '\0')
																		advance = 0;
																	else
																		advance = 1;
																	while (true)
																	{
																		if (advance != 0)
																		{
																			if (q >= queue.size())
																				break;
																			advance = 0;
																		}
																		else
																		{
																			Unit entry = (Unit) queue.elementAt(q);
																			lists[5]
																					.addElement(new ScoreBadge(StringTable2.entryLabel,
																					new SkillCommand(this, q, entry.id), q, entry, queueBase));
																			q++;
																			advance = 1;
																		}
																	}
																}
																diff[used] = lists[t];
																ids[used] = calcs[t];
																temp[used] = tits[t];
																used++;
															}
															t++;
														}
													}
												}
												else
												{
													size = lists[k].size();
												}
												if (size > 0)
													filled++;
												k++;
												more = 1;
											}
										}
										step = 0;
										continue;
									}
									Drop item = (Drop) drop.elementAt(j);
									String label = "";
									int value;
									if (interaction >= '\0')
									{
										if (group != null)
										{
											value = group.length;
											if (n > 0)
											{
												if (value > 0)
													label = group[j];
												tit = decodeString(-1194178770 + -(char) -21707, -1194178770 + -(char) -32610,
														(int) saltRaw);
												value = item.category;
											}
										}
										else
										{
											tit = decodeString(-1194178770 + -(char) -21707, -1194178770 + -(char) -32610, (int) saltRaw);
											value = item.category;
										}
									}
									else
										value = item.category;
									int limit = 20;
									sort:
									{
										if (n >= 0)
										{
											if (value == limit)
											{
												lists[0]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[0]), item, skey != null ? skey[j] : (short) -1, index[0], ownerId));
												index[0]++;
												if (interaction > '\0')
													break sort;
											}
											value = item.category;
											limit = 10;
										}
										if (interaction >= '\0')
										{
											if (value == limit)
											{
												lists[1]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[1]), item, skey != null ? skey[j] : (short) -1, index[1], ownerId));
												index[1]++;
												if (kind >= '\0')
													break sort;
											}
											value = item.category;
											limit = 52;
										}
										second:
										{
											if (n > 0)
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 53;
											}
											if (kind > '\0')
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 5;
											}
											if (interaction >= '\0')
											{
												if (value == limit)
													break second;
												value = item.category;
												limit = 60;
											}
											if (n > 0)
											{
												if (value == limit)
												{
													lists[3]
															.addElement(new UnitItem(this, tit,
															new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label,
															ownerId, index[3]), item, skey != null ? skey[j] : (short) -1, index[3],
															ownerId));
													index[3]++;
													if (kind >= '\0')
														break sort;
												}
												value = item.category;
												limit = 70;
											}
											if (value == limit)
											{
												lists[4]
														.addElement(new UnitItem(this, tit,
														new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
														index[4]), item, skey != null ? skey[j] : (short) -1, index[4], ownerId));
												index[4]++;
												if (kind > '\0')
													break sort;
											}
											lists[5]
													.addElement(new UnitItem(this, tit,
													new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId,
													index[5]), item, skey != null ? skey[j] : (short) -1, index[5], ownerId));
											index[5]++;
											if (kind > '\0')
												break sort;
										}
										lists[2]
												.addElement(new UnitItem(this, tit,
												new PendingAction(this, item, skey != null ? skey[j] : (short) -1, param, label, ownerId, index[2]),
												item, skey != null ? skey[j] : (short) -1, index[2], ownerId));
										index[2]++;
									}
									j++;
									step = 1;
								}
							}
						}
						else
						{
							lists[i] = new Vector();
						}
						i++;
						next = 1;
					}
				}
				// The display is refreshed only when lists were built.
				Display2.refresh();
			}
		}
	}


	public static void setStatus(int n, byte status)
	{
		// The hero is matched by id before the board is searched; an id found in neither is
		// ignored.
		if (n == GameMidlet.player.id)
		{
			GameMidlet.player.status = status;
			return;
		}
		Unit p;
		if ((p = Board.findUnit(n)) != null)
			p.status = status;
	}


	public final void showMessage(int target, int name, String itemName, String[] nodes)
	{
		long exec = 0x49052e3cf975L ^ 0x5511efe05ad5L;
		// id is bits 32-47 of exec, arg2 bits 16-31 and arg3 the low 16 bits.
		int id = (int) (exec >>> 32);
		int arg2 = (int) (exec << 32 >>> 48);
		int arg3 = (int) (exec << 48 >>> 48);

		// This menu is not shown while the hero is locked and the name contains the first
		// groupSixteen entry.
		if (itemName.indexOf(StringTable3.groupSixteen[0]) != -1 && GameMidlet.player.locked)
			return;

		Vector drop = new Vector();
		for (int i = 0; i < nodes.length; i++)
			drop.addElement(new Widget2(nodes[i], new PackedEventSender(target, name, i)));

		Display2.showMenu(id, itemName, drop, arg2, (char) arg3);
	}


	public static void setMaxHp(int id, short maxhp)
	{
		Unit p;
		if ((p = Board.findUnit(id)) != null)
			p.maxHp = maxhp;
	}

	public final void addLine(String cmd)
	{
		children.addElement(cmd);

		// The countdown starts at defaultTimer only when none is running, so lines added while one
		// is shown do not restart it.
		if (depth == 0)
			depth = defaultTimer;
	}


	public final void sendList(Vector items)
	{
		long exec = 0x7244ac95ed2cL ^ 0x5de500f1ab60L;
		int id = (int) (exec >>> 32);
		int arg2 = (int) (exec << 32 >>> 48);
		int arg3 = (int) (exec << 48 >>> 48);
		// An empty vector shows no dialog.
		if (items.size() != 0)
		{
			Vector drop = new Vector();
			for (int k = 0; k < items.size(); k++)
			{
				CounterItem item = (CounterItem) items.elementAt(k);
				drop.addElement(new ListEntry(item.text, new MemberHandler(item), item));
			}
			PopupList.getInstance().showPopup(drop, 0);
			return;
		}
	}


	public static void addCreature(byte id, int ownerId, short subid, int targetId, short attackId, short hits)
	{
		Item2 creature = new Item2(id, subid, targetId);

		// Owner id -2 places the creature directly at the target point in state 2.
		if (ownerId == -2)
		{
			creature.x = attackId;
			creature.y = hits;
			creature.state = 2;
		}
		else
		{
			Sprite owner;
			if ((owner = Board.findUnit(ownerId)) != null)
			{
				creature.x = owner.x;
				creature.y = owner.y;
				creature.state = 0;
				creature.frame = 6;
				creature.waitTicks = 0;
			}
			else
			{
				// With the owner gone, the creature appears at the target point in state 4 with
				// progress already at 100.
				creature.state = 4;
				creature.x = attackId;
				creature.y = hits;
				creature.waitTicks = 100;
				creature.frame = 0;
			}
		}

		// attackId and hits are used as the target coordinates on every path.
		creature.targetX2 = attackId;
		creature.targetY2 = hits;

		Board.sprites.addElement(creature);

		// The render list is updated right after adding so the new creature is drawn.
		Board.sortSprites(Board.sprites);
	}

	public static void setCreatureTarget(int n, int id)
	{
		// find the creature with the given number
		Item2 k = null;
		for (int i = 0; i < Board.sprites.size(); i++)
		{
			Sprite sprite;
			Item2 creature;
			// Sprites of type 5 are cast to Item2; the first one with a matching creatureId is
			// used, and an unknown number changes nothing.
			if ((sprite = (Sprite) Board.sprites.elementAt(i)).layer == 5 && (creature = (Item2) sprite).mode == n)
			{
				k = creature;
				break;
			}
		}

		if (k != null)
		{
			Sprite target;
			if ((target = Board.findUnit(id)) != null)
			{
				// The target point is the target's position at this moment; the creature does not
				// follow later moves.
				k.targetX2 = target.x;
				k.targetY2 = target.y;
				k.state = 1;
				k.waitTicks = 0;
			}
			else
			{
				k.waitTicks = 0;
				// A target not on the board sends the creature into state 3 instead.
				k.state = 3;
			}
			k.frame = 6;
		}
	}

   /**
    * Creates the queue on first use; tiles are kept in arrival order.
    */
   public static void enqueue(TileData tile) {
      if (Board.queue == null) {
         Board.queue = new Vector();
      }

      Board.queue.addElement(tile);
   }

   /**
    * Does nothing when no unit has this id. Otherwise the unit holds this vector and its turn
    * count restarts at 0.
    */
   public static void setEntries(int unitId, Vector effects) {
      Unit unit;
      if ((unit = Board.findUnit(unitId)) != null) {
         unit.effects = effects;
         unit.turnCount = 0;
      }

   }

   // Call arguments arrive packed into one long key and are split per callee.
   public final void handleCommand(short keyHigh, int keyMid, int keyLow) {
      // Layout is keyHigh in bits 48-63, all 32 bits of keyMid in bits 16-47 and the low 16 bits
      // of keyLow in bits 0-15. The unsigned shift stops a negative keyMid from spilling into the
      // top bits. Example: 1, 2, 3 gives 0x0001000000020003.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long mapKey = key ^ 0x16224e52b591L;
      int mapSlot = (int) (mapKey >>> 56);
      long mapTag = mapKey << 8 >>> 8;
      long stateKey = key ^ 0x42cc3d90ddd9L;
      int stateA = (int) (stateKey >>> 32);
      int stateB = (int) (stateKey << 32 >>> 48);
      int stateC = (int) (stateKey << 48 >>> 48);
      long battleKey = key ^ 0x173b149b4f08L;
      int battleA = (int) (battleKey >>> 32);
      int battleB = (int) (battleKey << 32 >>> 48);
      int battleC = (int) (battleKey << 48 >>> 48);
      if (this.active2) {
         this.active2 = true;
         Display2.refresh();
         int selectedIndex = MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex;
         if (keyMid >= 0) {
            if (selectedIndex == 2) {
               EventLogger.getInstance().logOptionalEvent(stateA, stateB, (byte) -1, (char) stateC);
               return;
            }

            selectedIndex = 7;
         }

         // With selectedIndex forced to 7, slots 0..6 exist and slot 0 stays 0. Selection 3 maps
         // to battle type 9 and selection 6 maps to 17. An index outside the array length throws
         // ArrayIndexOutOfBoundsException.
         byte[] battleTypes = new byte[selectedIndex];
         battleTypes[1] = 13;
         battleTypes[2] = 20;
         battleTypes[3] = 9;
         battleTypes[4] = 23;
         battleTypes[5] = 11;
         battleTypes[6] = 17;
         // The index is read again from MapScreen, not from the local, so it must still be within
         // 0..6.
         Combat.getInstance().queue(battleTypes[MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex], -1, battleA, (char) battleB, (short) battleC);
      }
   }

   public final void loadLevel(int keyHigh, int keyMid, short keyLow) {
      // Unlike the other methods, keyHigh fills bits 32-63 here and only the low 16 bits of keyMid
      // are kept, in bits 16-31. Example: 1, 2, 3 gives 0x0000000100020003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long requestKey = key ^ 0x538139332cf2L;
      int requestA = (int) (requestKey >>> 32);
      int requestB = (int) (requestKey << 32 >>> 48);
      int requestC = (int) (requestKey << 48 >>> 48);
      long loadKey = key ^ 0x3f199c42cde7L;
      int loadA = (int) (loadKey >>> 48);
      int loadB = (int) (loadKey << 16 >>> 32);
      int loadC = (int) (loadKey << 48 >>> 48);
      long menuKey = key ^ 0x7cd70ec5ad17L;
      int menuA = (int) (menuKey >>> 48);
      int menuB = (int) (menuKey << 16 >>> 48);
      int menuC = (int) (menuKey << 32 >>> 32);
      long mapKey = key ^ 0x1a2ec353c65dL;
      int mapSlot = (int) (mapKey >>> 56);
      long mapTag = mapKey << 8 >>> 8;
      long dialogKey = key ^ 0x128ad310e53bL;
      int dialogA = (int) (dialogKey >>> 48);
      int dialogB = (int) (dialogKey << 16 >>> 48);
      int dialogC = (int) (dialogKey << 32 >>> 32);
      long stateKey = key ^ 0x4ec0b091ae15L;
      int stateA = (int) (stateKey >>> 32);
      int stateB = (int) (stateKey << 32 >>> 48);
      int stateC = (int) (stateKey << 48 >>> 48);
      long spriteKey = key ^ 0x24c26db835cL;
      int spriteA = (int) (spriteKey >>> 32);
      int spriteB = (int) (spriteKey << 32 >>> 32);
      long activateKey = key ^ 0x7cd70ec5ad17L;
      int activateA = (int) (activateKey >>> 48);
      int activateB = (int) (activateKey << 16 >>> 48);
      int activateC = (int) (activateKey << 32 >>> 32);
      // the level loads once the session's resources are in: the player wears the parts the
      // log-in's reply carried, as at stage 0 the character screen gives him his
      for (int i = 0; i < ChatService.parts.size(); i++) {
         GameMidlet.player.addItem((ItemInfo2) ChatService.parts.elementAt(i));
      }
      ChatService.parts.removeAllElements();
      // At stage 0 the battle menu opens only when no menu is open. With a menu already open,
      // nothing happens.
      if (GameMidlet.player.stage == 0) {
         if (!ChatService.menuOpen) {
            // the resources are in: the waiting ends as it does before the map opens
            Display2.dismissWaiting();
            BattleMenu.getInstance().enter((char) menuA, (short) menuB, menuC);
            Display2.refresh();
            return;
         }
      } else {
         Screen current = Display2.currentScreen;
         screenCheck: {
            if (keyHigh >= 0) {
               if (current == MapScreen.instance) {
                  break screenCheck;
               }

               current = Display2.currentScreen;
            }

            // Screen.counter is kept only when the current screen is TownScreen, or WorldScreen
            // when keyHigh is non-negative.
            if (current != GridMenuScreen.instance) {
               Screen.counter = 0;
            }
         }

         // tileSize becomes 16 * Scale.factor only when keyLow is negative and active2 is set. If
         // active2 is clear on that path, the method reports and returns without loading.
         int size = this.active2 ? 1 : 0;
         if (keyLow < 0) {
            if (size == 0) {
               EventLogger.getInstance().logShortEvent(requestA, (short) requestB, 9, (short) requestC);
               EventLogger.getInstance().logOptionalEvent(stateA, stateB, (byte) 0, (char) stateC);
               return;
            }

            size = 16 * Scale.factor;
         }

         int tileSize = size;
         // loadMapData opens the main view only when its mapId equals Board.activeMapId, so -1
         // clears any earlier match.
         Board.activeMapId = -1;
         // the world map is no stage: auto-play waits for stage -1 once it has asked for it
         Board.stage = -1;
         Display2.showWaiting();
         SpriteSheet sprites = SpriteSheet.load(spriteA, decodeString(-1478993880 - -19407, -1478993880 - -20739, (int) key), tileSize, tileSize, spriteB);
         Display2.dismissWaiting();
         Vector markers = new Vector();
         // The grid is 34 columns by 26 rows, 884 bytes, stored row-major at row * 34 + column.
         byte[] cells = new byte[884];
         int markerCount = 0;
         new MathUtil();
         InputStream stream = MathUtil.openStream(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                 .append(decodeString(-1478993880 - -19405, 1478993880 - 11855, (int) key)).toString());

         try {
            int row = 0;
            int rowDone;
            if (keyMid < 0) {
               rowDone = 0;
            } else {
               rowDone = 1;
            }

            rows:
            while (true) {
               if (rowDone == 0) {
                  int column = 0;
                  int columnDone;
                  if (keyMid <= 0) {
                     columnDone = 0;
                  } else {
                     columnDone = 1;
                  }

                  while (true) {
                     if (columnDone != 0) {
                        if (column >= 34) {
                           row++;
                           rowDone = 1;
                           continue rows;
                        }

                        columnDone = 0;
                        continue;
                     }

                     // At end of stream read() returns -1, so any missing cells hold the byte -1.
                     cells[row * 34 + column] = (byte) stream.read();
                     // 69 marks a cell that carries a named marker
                     if (cells[row * 34 + column] == 69) {
                        MapUnit marker;
                        (marker = new MapUnit()).tileX = (byte) column;
                        marker.tileY = (byte) row;
                        // Marker ids run from 819 upward in file order. tileNames needs at least
                        // as many entries as there are cells with 69, or the lookup throws.
                        marker.icon = (short) (markerCount + 819);
                        marker.name = StringTable2.tileNames[markerCount];
                        markers.addElement(marker);
                        markerCount++;
                     }

                     column++;
                     columnDone = 1;
                  }
               }

               if (row >= 26) {
                  stream.close();
                  break;
               }

               rowDone = 0;
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

         Board.pendingCode = -1;
         MapScreen.selectionActive = true;
         MapScreen.getInstance((byte) mapSlot, mapTag).loadLevel((short) loadA, sprites, loadB, cells, markers, (char) loadC, 16 * Scale.factor, new Widget2(StringTable2.defaultLabel, new OpenMenuCommand()));
         MapScreen.getInstance((byte) mapSlot, mapTag).popup = new FlagToggler();
         // With selection 3, a later handleCommand starts battle type 9.
         MapScreen.getInstance((byte) mapSlot, mapTag).selectedIndex = 3;
         // MapScreen.mode is written only if none of the checks below return first. Each check
         // needs the running flag to be 0 to continue.
         int flag = (byte) mapSlot;
         if (keyMid > 0) {
            MapScreen.getInstance((byte) flag, mapTag).enter((char) activateA, (short) activateB, activateC);
            Display2.refresh();
            if (MapScreen.dialog == null) {
               return;
            }

            flag = MapScreen.mode;
         }

         if (keyHigh >= 0) {
            if (flag != 0) {
               return;
            }

            flag = Display2.active ? 1 : 0;
         }

         if (keyHigh > 0) {
            if (flag != 0) {
               return;
            }

            MapScreen.dialog.execute((char) dialogA, (short) dialogB, dialogC);
            flag = 1;
         }

         MapScreen.mode = (byte) flag;
      }
   }

   public static boolean validateEntries(TextField2[] fields) {
      long key = 0x48e9c0716af8L ^ 0x41d79eeea17fL;
      int messageA = (int) (key >>> 32);
      long messageB = key << 32 >>> 32;
      int error = -1;

      int i;
      // Checks run in order and a later failure overwrites an earlier code. Empty field i gives i,
      // fields 1 and 2 differing gives 3, and fields 0 and 1 equal gives 4. Example: "x", "x", "y"
      // reports 4. fields needs three entries and validationErrors needs five.
      for(i = 0; i < 3; ++i) {
         if (fields[i].text.equals("")) {
            error = i;
         }
      }

      if (!fields[1].text.equals(fields[2].text)) {
         error = 3;
      }

      if (fields[0].text.equals(fields[1].text)) {
         error = 4;
      }

      if (error == -1) {
         return true;
      } else {
         Display2.showMessage(StringTable2.validationErrors[error], messageA, messageB);
         return false;
      }
   }

   public static void loadMapData(byte[] data, byte newMode, byte mapId, byte width, Image tileImage, short[] palette, Vector primary, Vector secondary) {
      long key = 35433725988498L;
      long requestKey = key ^ 0x59d56f4be20eL;
      int requestA = (int) (requestKey >>> 32);
      int requestB = (int) (requestKey << 32 >>> 48);
      int requestC = (int) (requestKey << 48 >>> 48);
      long viewKey = key ^ 0xe5b5d63ebcL;
      int viewA = (int) (viewKey >>> 48);
      int viewB = (int) (viewKey << 16 >>> 48);
      int viewC = (int) (viewKey << 32 >>> 32);
      buffer = palette;
      Screen.counter = 0;
      mode = newMode;
      Board.primaryList = primary;
      Board.secondaryList = secondary;
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      Board.tiles = new short[data.length];
      Board.width = width;
      // Any remainder from data.length / width is still stored in tiles beyond height * width. A
      // width of 0 throws ArithmeticException.
      Board.height = (short)(data.length / width);
      Board.tileImage = tileImage;
      if (tileImage != null) {
         int[] pixels = new int[4];
         // Reads the top-left 2x2 pixels with a scan length of 2; only the first pixel becomes the
         // background colour.
         tileImage.getRGB(pixels, 0, 2, 0, 0, 2, 2);
         Board.backgroundColor = pixels[0];
      }

      try {
         for(int i = 0; i < Board.tiles.length; ++i) {
            // read() returns 0..255 here, so tiles hold unsigned byte values. The loop never reads
            // past data.length.
            Board.tiles[i] = (short)stream.read();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Board state is replaced before this check, so a mismatched mapId still leaves the new
      // tiles in place. It only swaps opening the view for a data request.
      if (mapId != Board.activeMapId) {
         EventLogger.getInstance().logDelayedEvent(requestA, mapId, requestB, (short) requestC);
         return;
      }

      Display2.scene.open((short) viewA, (short) viewB, viewC);
   }

   public final void showStartScreen() {
      Display2.showConfirm(StringTable2.startMessage, new PackedMessageSender());
   }

   public static void resetGame(short keyHigh, int keyMid, char keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long resetKey = key ^ 0x1185a8b0f19eL;
      int resetA = (int) (resetKey >>> 48);
      int resetB = (int) (resetKey << 16 >>> 32);
      int resetC = (int) (resetKey << 48 >>> 48);
      long unitKey = key ^ 0x4292a2af35deL;
      int unitA = (int) (unitKey >>> 32);
      int unitB = (int) (unitKey << 32 >>> 32);
      long openKey = key ^ 0x70f2e777ac10L;
      int openA = (int) (openKey >>> 48);
      int openB = (int) (openKey << 16 >>> 48);
      int openC = (int) (openKey << 32 >>> 32);
      long screenKey = key ^ 0xf8320eb68edL;
      int screenA = (int) (screenKey >>> 48);
      int screenB = (int) (screenKey << 16 >>> 48);
      int screenC = (int) (screenKey << 32 >>> 32);
      // The old player's items are cleared before the player object is replaced below.
      if (GameMidlet.player.items != null) {
         GameMidlet.player.items.removeAllElements();
      }

      Board.selectedSlot = -1;
      Board.selectedObject = null;
      Board.tickDelay = 24;
      NetClient connection;
      (connection = NetClient.getInstance()).disconnect();
      // nothing the map left open (its menu, a dialog, the exit question) stays over the log-in
      Display2.closeAll();
      // The login screen is opened before it is reset, each time through a freshly looked-up
      // instance.
      LoginScreen.getInstance((short) screenA, (short) screenB, screenC).enter((char) openA, (short) openB, openC);
      LoginScreen.getInstance((short) screenA, (short) screenB, screenC).enterScreen((short) resetA, resetB, (char) resetC);
      GridMenuScreen.needsRedraw = false;
      GridMenuScreen.pendingActionCode = 0;
      ListScreen.entries = null;
      Board.history.removeAllElements();
      (GameMidlet.player = new Unit(unitA, unitB)).items = new Vector();
      GameMidlet.stats = new Source();
      Display2.messages.removeAllElements();
      DataLoader.getInstance().currentScreen = null;
   }

   public final void dispatchAction(int action, int value, short keyHigh, int keyMid, char keyLow) {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long targetKey = key ^ 0x32f2a5539c5fL;
      int targetA = (int) (targetKey >>> 48);
      int targetB = (int) (targetKey << 16 >>> 48);
      int targetC = (int) (targetKey << 32 >>> 32);
      long selectKey = key ^ 0x346b82403170L;
      int selectA = (int) (selectKey >>> 32);
      int selectB = (int) (selectKey << 32 >>> 48);
      int selectC = (int) (selectKey << 48 >>> 48);
      long sendKey = key ^ 0x298bd7b7b464L;
      int sendA = (int) (sendKey >>> 48);
      int sendB = (int) (sendKey << 16 >>> 32);
      int sendC = (int) (sendKey << 48 >>> 48);
      long menuKey = key ^ 0x1f476dc141e7L;
      int menuA = (int) (menuKey >>> 32);
      int menuB = (int) (menuKey << 32 >>> 56);
      int menuC = (int) (menuKey << 40 >>> 40);
      long openKey = key ^ 0x488e633b3af2L;
      int openA = (int) (openKey >>> 48);
      long openTag = openKey << 16 >>> 16;
      long battleKey = key ^ 0x6460e0504d46L;
      int battleA = (int) (battleKey >>> 32);
      int battleB = (int) (battleKey << 32 >>> 48);
      int battleC = (int) (battleKey << 48 >>> 48);
      // Codes 3 and 4 differ only in the category passed on. value is used only by codes 2 and 5,
      // and unknown codes do nothing.
      switch(action) {
      case 0:
         // the set-up that answers it is read by the place's handler, as InputForwarder's answer
         PacketHandler3.register();
         PacketWriter2.getInstance().sendIntTriple((char) sendA, GameMidlet.player.id, sendB, sendC);
         Display2.refresh();
         return;
      case 1:
         Menu.getInstance(menuA, (byte) menuB, menuC).open((short) openA, openTag);
         return;
      case 2:
         EventLogger.getInstance().logTripleEvent(selectA, (char) selectB, (char) selectC, value);
         return;
      case 3:
         getInstance().updateUnitTargets(GameMidlet.player, 0, (char) targetA, (short) targetB, targetC);
         return;
      case 4:
         getInstance().updateUnitTargets(GameMidlet.player, 1, (char) targetA, (short) targetB, targetC);
         return;
      case 5:
         // Countdown and interval are set before combat starts, with value as the battle type.
         Board.countdown = 300;
         Board.interval = 100;
         Combat.getInstance().queue(value, -1, battleA, (char) battleB, (short) battleC);
         return;
      default:
      }
   }

   public static void selectOption(int option) {
      long key = 17610576045046L;
      long menuKey = key ^ 0x51aafbf294eeL;
      int menuA = (int) (menuKey >>> 32);
      int menuB = (int) (menuKey << 32 >>> 56);
      int menuC = (int) (menuKey << 40 >>> 40);
      long openKey = key ^ 0x663f508effbL;
      int openA = (int) (openKey >>> 48);
      long openTag = openKey << 16 >>> 16;
      Menu.getInstance(menuA, (byte) menuB, menuC).selection = (byte) option;
      // If the player already holds a different choice (not -1), the menu is reopened instead of
      // offering options 0 and 1.
      if (GameMidlet.player.choice != option && GameMidlet.player.choice != -1) {
         Menu.getInstance(menuA, (byte) menuB, menuC).open((short) openA, openTag);
         return;
      }

      Vector options;
      (options = new Vector()).addElement(new Widget2(StringTable2.firstOptionLabel, 0));
      options.addElement(new Widget2(StringTable2.secondOptionLabel, 1));
      PopupList.getInstance().showPopup(options, 2);
   }

   private void updateUnitTargets(Unit unit, int category, char keyHigh, short keyMid, int keyLow) {
      // Layout is keyHigh in bits 48-63, the low 16 bits of keyMid in bits 32-47 and all of keyLow
      // in bits 0-31. Example: 1, 2, 3 gives 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long openKey = key ^ 0x3172d25c40caL;
      int openA = (int) (openKey >>> 48);
      int openB = (int) (openKey << 16 >>> 48);
      int openC = (int) (openKey << 32 >>> 32);
      long tabsKey = key ^ 0x345748219326L;
      int tabsA = (int) (tabsKey >>> 48);
      int tabsB = (int) (tabsKey << 16 >>> 32);
      int tabsC = (int) (tabsKey << 48 >>> 48);
      long dialogKey = key ^ 0x63c54c369e7bL;
      int dialogA = (int) (dialogKey >>> 48);
      int dialogB = (int) (dialogKey << 16 >>> 32);
      int dialogC = (int) (dialogKey << 48 >>> 48);
      // Snapshots the unit into cursor before the tabs are built.
      cloneEntity(unit);
      byte[] kinds = null;
      byte[] stages = new byte[2];
      // stages defaults to {0, 0}. pendingCommand 3 gives {3, 8}, and the two-tab cases below
      // overwrite it.
      if (pendingCommand == 3) {
         stages[0] = 3;
         stages[1] = 8;
      }

      PrintStream out = System.out;
      new StringBuffer(decodeString(2067891390 - 13980, 2067891390 - 16868, (int) key)).append(pendingCommand);
      byte tabCount = pendingCommand;
      Vector[] tabs;
      String[] titles;
      byte[] counters;
      tabSetup: {
         if (keyHigh >= '\0') {
            // Commands 1 and 6 give tabs of kinds 10 and 20, and commands 2 and 7 give kinds 40
            // and 50. Any other value falls through to a single default tab with kinds left null.
            switch(tabCount) {
            case 1:
            case 6:
               kinds = new byte[]{10, 20};
               (tabs = new Vector[2])[0] = new Vector();
               tabs[1] = new Vector();
               (titles = new String[2])[0] = StringTable2.primaryTabTitle;
               titles[1] = StringTable2.secondaryTabTitle;
               stages[0] = 1;
               stages[1] = 6;
               counters = new byte[2];
               break tabSetup;
            case 2:
            case 7:
               kinds = new byte[]{40, 50};
               (tabs = new Vector[2])[0] = new Vector();
               tabs[1] = new Vector();
               (titles = new String[2])[0] = StringTable2.altPrimaryTabTitle;
               titles[1] = StringTable2.altSecondaryTabTitle;
               counters = new byte[2];
               stages[0] = 2;
               stages[1] = 7;
               break tabSetup;
            default:
               tabCount = 1;
               break;
            }
         }

         (tabs = new Vector[tabCount])[0] = new Vector();
         (titles = new String[1])[0] = StringTable2.defaultTabTitle;
         counters = new byte[1];
      }

      int index = 0;
      int indexReady;
      if (keyLow < 0) {
         indexReady = 0;
      } else {
         indexReady = 1;
      }

      while(true) {
         nextEntry: {
            Drop entry;
            resolveEntry: {
               int checkValue;
               int checkLimit;
               check: {
                  if (indexReady != 0) {
                     // After the last definition the selection screen is filled, laid out and
                     // shown. A message dialog follows only under the pendingCode and
                     // Display2.active checks below.
                     if (index >= GameDataStore.spriteDefs.length) {
                        GameState.getInstance().enter((char) openA, (short) openB, openC);
                        GameState.tabbed = true;
                        GameState.getInstance().showTabs(titles, (short) tabsA, tabs, tabsB, (short) tabsC, null);
                        GameState.category = category;
                        GameState.getInstance().layout();
                        Display2.refresh();
                        checkValue = Board.pendingCode;
                        if (keyHigh >= '\0') {
                           checkLimit = 57;
                           if (keyMid < 0) {
                              break check;
                           }

                           if (checkValue != checkLimit) {
                              return;
                           }

                           checkValue = Display2.active ? 1 : 0;
                        }

                        if (checkValue != 0) {
                           (Display2.dialog = new MessageDialog()).showSteps((short) dialogA, GameState.instance, dialogB, dialogC);
                        }

                        return;
                     }

                     indexReady = 0;
                     continue;
                  }

                  entry = GameDataStore.spriteDefs[index];
                  if (keyMid <= 0) {
                     break resolveEntry;
                  }

                  checkValue = entry.templateId;
                  checkLimit = -2;
               }

               if (checkValue == checkLimit) {
                  break nextEntry;
               }

               entry = GameDataStore.spriteDefs[index];
            }

            Drop current = entry;
            short ref = entry.templateId;
            short pivot;
            if (keyMid >= 0) {
               if (ref >= 0) {
                  // A non-negative spriteRef is an index into spriteDefs whose pivotY is used;
                  // otherwise the entry's own pivotY is used. Either object must be an
                  // AnimatedSprite or the cast throws.
                  pivot = ((AnimatedSprite) GameDataStore.spriteDefs[current.templateId]).pivotY;
                  if (keyHigh < '\0') {
                     ref = ((AnimatedSprite) current).pivotY;
                     pivot = ref;
                  }
               } else {
                  ref = ((AnimatedSprite) current).pivotY;
                  pivot = ref;
               }
            } else {
               pivot = ref;
            }

            Drop candidate = current;
            if (keyLow >= 0) {
               if (candidate == null) {
                  break nextEntry;
               }

               candidate = current;
            }

            // With keyMid and keyLow both positive, an entry is kept only when counts[0] or
            // counts[1] is positive, its pivot is 0 or equals the unit's stage, its value equals
            // stages[0] or stages[1], and its spriteRef is not -2. Each failed test breaks to
            // nextEntry.
            int probe = candidate.values[0];
            if (keyMid >= 0) {
               if (probe <= 0) {
                  probe = current.values[1];
                  if (keyLow > 0) {
                     if (probe <= 0) {
                        break nextEntry;
                     }

                     probe = unit.stage;
                  }
               } else {
                  probe = unit.stage;
               }
            }

            short bound = pivot;
            if (keyHigh >= '\0') {
               if (probe != bound) {
                  probe = pivot;
                  if (keyHigh >= '\0') {
                     if (probe != 0) {
                        break nextEntry;
                     }

                     probe = stages[0];
                  }
               } else {
                  probe = stages[0];
               }

               bound = current.category;
            }

            if (keyMid >= 0) {
               if (probe != bound) {
                  probe = stages[1];
                  bound = current.category;
                  if (keyLow > 0) {
                     if (probe != bound) {
                        break nextEntry;
                     }

                     probe = current.templateId;
                     bound = -2;
                  }
               } else {
                  probe = current.templateId;
                  bound = -2;
               }
            }

            if (probe > bound) {
               // With kinds null (single-tab layout) a kept entry goes into tabs[0], numbered by
               // counters[0]. With two kinds it goes into each tab whose kind equals current.kind,
               // and an entry matching neither kind is dropped.
               byte[] slots = kinds;
               singleTab: {
                  if (keyLow > 0) {
                     if (slots != null) {
                        break singleTab;
                     }

                     byte slot = counters[0];
                     tabs[0].addElement(new TabEntry(this, StringTable2.defaultLabel, new CommandActionListener(this, current), current, slot));
                     slots = counters;
                  }

                  slots[0]++;
                  if (keyMid >= 0) {
                     break nextEntry;
                  }
               }

               int tab = 0;
               int tabReady;
               if (keyLow < 0) {
                  tabReady = 0;
               } else {
                  tabReady = 1;
               }

               while(true) {
                  if (tabReady != 0) {
                     if (tab >= tabs.length) {
                        break;
                     }

                     tabReady = 0;
                  } else {
                     byte slot = kinds[tab];
                     matchKind: {
                        if (keyHigh >= '\0') {
                           if (slot != current.kind) {
                              break matchKind;
                           }

                           slot = counters[tab];
                        }

                        byte slotIndex = slot;
                        tabs[tab].addElement(new TabEntry(this, StringTable2.defaultLabel, new CommandActionListener(this, current), current, slotIndex));
                        counters[tab]++;
                     }

                     tab++;
                     tabReady = 1;
                  }
               }
            }
         }

         index++;
         indexReady = 1;
      }
   }

   /**
    * Replaces cursor with a new unit that copies stage, level and only the id of each item, with
    * index reset to 0. original.items must not be null.
    */
   public static void cloneEntity(Unit original) {
      long key = 0x6adc355d7ad8L ^ 0x5d5d998c97cL;
      (cursor = new Unit((int)(key >>> 32), (int)(key << 32 >>> 32))).items = new Vector();
      cursor.index = 0;
      cursor.stage = original.stage;
      cursor.level = original.level;

      // Items are copied in list order so cursor keeps the original's item order.
      for(int i = 0; i < original.items.size(); ++i) {
         ItemInfo2 item;
         (item = new ItemInfo2()).id = ((ItemInfo2)original.items.elementAt(i)).id;
         cursor.addItem(item);
      }

   }

    /**
     * Builds cursor from the player's items with drop's item swapped in. Every item whose drop
     * slot equals drop.slot takes drop.replacementId, and if none matches the replacement is
     * appended. Each entry is a new ItemInfo2, so the player's own items keep their ids.
     */
    public static void setPartyMember(Drop drop) {
        long key = 0x1650173bb265L ^ 0x7959fbfe01c1L;
        // The high and low 32 bits of key are the two constructor arguments.
        Unit hero = new Unit((int) (key >>> 32), (int) (key << 32 >>> 32));
        cursor = hero;
        hero.state = 0;
        cursor.items = new Vector();
        boolean replaced = false;

        for (int slot = 0; slot < GameMidlet.player.items.size(); ++slot) {
            ItemInfo2 item;
            (item = new ItemInfo2()).id = ((ItemInfo2) GameMidlet.player.items.elementAt(slot)).id;
            if (GameDataStore.getSpriteDef(item.id).category == drop.kind) {
                item.id = drop.id;
                replaced = true;
            }

            cursor.addItem(item);
        }

        if (!replaced) {
            ItemInfo2 item;
            (item = new ItemInfo2()).id = drop.id;
            cursor.addItem(item);
            cursor.refresh();
        }
    }

    /**
     * slotId is cast to short, so ids outside the short range wrap before the lookup. key is
     * passed as everything above its low byte plus the low byte.
     */
    public static void activateSlot(int slotId) {
        long key = 0x2b6ef63bc9afL ^ 0x2d4fe86adfeL;
        dispatchAction(GameDataStore.getSpriteDef((short) slotId), key >>> 8, (byte) (int) (key << 56 >>> 56));
    }

    public static void dispatchAction(Drop drop, long keyHigh, byte keyLow) {
        // The shift pair masks keyLow back to 0..255, so a negative byte cannot sign-extend over
        // the bits of keyHigh. This rebuilds the value that activateSlot split into everything
        // above the low byte and the low byte.
        long key = (keyHigh << 8 | (long) keyLow << 56 >>> 56) ^ 0x54a66b904adaL;
        // drop.texts needs at least two entries; the first and second are shown.
        Display2.showConfirm(drop.texts[0], (char) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), drop.texts[1],
                new MessageSender2(drop), new Listener2(drop), (int) (key << 32 >>> 32), null);
    }

    public static void applyEvent(short itemId, String message, int defBonus, int atkBonus, short spriteId) {
        long seed = 10975907091386L;
        long statKey = seed ^ 0x2a71491675e5L;
        long statHigh = statKey >>> 16;
        int statLow = (int) (statKey << 48 >>> 48);
        long packetKey = seed ^ 0x200ce986b176L;
        long packetHigh = packetKey >>> 16;
        int packetLow = (int) (packetKey << 48 >>> 48);
        long messageKey = seed ^ 0xc5d994d83dL;
        Display2.showMessage(message, (int) (messageKey >>> 32), messageKey << 32 >>> 32);
        GameMidlet.player.updateLabel(statHigh, (char) statLow, defBonus);
        GameMidlet.player.values[2] = atkBonus;
        GameMidlet.player.spriteId = spriteId;
        Drop drop;
        // A drop whose target is -2 changes only the message, stats and sprite, not the items.
        if ((drop = GameDataStore.getSpriteDef(itemId)).templateId != -2) {
            ItemInfo2 item;
            // An item already in the drop's slot is overwritten in place. A slot of -1 with a
            // special slot set is equipped and sent as an item update; anything else is added as a
            // new item.
            if ((item = GameDataStore.findPageRefBySprite(drop.kind, GameMidlet.player.items)) != null) {
                item.id = itemId;
            } else if (drop.kind == -1 && GameMidlet.player.equipId != -1) {
                GameMidlet.player.equip(itemId);
                PacketWriter2.getInstance().sendIntLongShort(GameMidlet.player.id, packetHigh, (short) packetLow);
            } else {
                GameMidlet.player.addItem(new ItemInfo2(itemId));
                GameMidlet.player.refresh();
            }

            GameMidlet.player.level = (short) (11);
            // specialSlot is read again here, after the branch above has run.
            if (drop.kind == -1 && GameMidlet.player.equipId == -1) {
                GameMidlet.player.recalculate();
                PacketWriter2.getInstance().sendIntLongShort(GameMidlet.player.id, packetHigh, (short) packetLow);
            }
        }

        // pendingDialog is cleared whether or not any item changed.
        GameMidlet.selectedItems = null;
    }

    public static void submitMode(int seedHigh, int seedMid, char seedLow) {
        // Parts passed as 16 bits keep only their low 16 bits through the << 48 >>> 32 or << 48
        // >>> 48 pair. A seedMid of 0x12345, for example, contributes only 0x2345, at bits 16 to
        // 31.
        long key = ((long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48) ^ 0x5d040a9941a9L;
        Combat.getInstance().queue(mode, -1, (int) (key >>> 32), (char) (int) (key << 32 >>> 48),
                (short) (int) (key << 48 >>> 48));
        // selection is reset only after the action has been sent.
        selection = -1;
    }

    public final void requestMove(int targetId, char targetPositionX, char targetPositionY) {
        long key = ((long) targetId << 32 | (long) targetPositionX << 48 >>> 32 | (long) targetPositionY << 48 >>> 48)
                ^ 0x639337689522L;
        // The result is split differently from how it was packed: the top 16 bits become the
        // short, the middle 32 bits the int and the low 16 bits the char.
        dispatchAction(3, -1, (short) (int) (key >>> 48), (int) (key << 16 >>> 32), (char) (int) (key << 48 >>> 48));
    }

    public final void updateEntities(byte responseType, Vector attackerRank, int targetRank, Vector attackerName,
            int targetName, Vector turnId, char seedLow) {
        long seed = (long) targetRank << 32 | (long) targetName << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long sceneKey = seed ^ 0x4167cf6dbe43L;
        int sceneHigh = (int) (sceneKey >>> 32);
        int sceneMid = (int) (sceneKey << 32 >>> 48);
        int sceneLow = (int) (sceneKey << 48 >>> 48);
        long tableKey = seed ^ 0x17225c50615bL;
        int tableHigh = (int) (tableKey >>> 32);
        int tableMid = (int) (tableKey << 32 >>> 48);
        int tableLow = (int) (tableKey << 48 >>> 48);
        byte[] sceneIds = {59, 60, 58, 104, 105, 101, 102};
        // Pending removals and effects are handed to Board before loadScene runs. Removals are
        // applied only when a list was given.
        Board.pendingRemovals = attackerName;
        Board.pendingEffects = turnId;
        // sceneIds has seven entries, so responseType must be 0 to 6. The same entry decides below
        // whether a dialog opens.
        Display2.scene.load(sceneIds[responseType], sceneHigh, (char) sceneMid, sceneLow);
        if (attackerName != null) {
            Board.applyRemovals();
        }

        int index = 0;
        int checkSize;
        if (targetRank < 0) {
            checkSize = 0;
        } else {
            checkSize = 1;
        }
        while (true) {
            if (checkSize != 0) {
                if (index >= attackerRank.size()) {
                    int settingsValue = ArenaConfig.active ? 1 : 0;
                    settingsApplied: {
                        // When targetName is not negative and the arena is inactive, applySettings
                        // is skipped and the player's y grows by one instead. Otherwise the arena
                        // mode (targetName not negative) or the 0/1 active flag is passed on.
                        if (targetName >= 0) {
                            if (settingsValue == 0) {
                                GameMidlet.player.y++;
                                focusHero();
                                break settingsApplied;
                            }
                            settingsValue = ArenaConfig.settings.mode;
                        }
                        focusOn(settingsValue, ArenaConfig.settings.option, GameMidlet.player.state,
                                GameMidlet.player.region);
                        if (seedLow < '\0') {
                            GameMidlet.player.y++;
                            focusHero();
                        }
                    }
                    setPlayerLevel(GameMidlet.player.level);
                    int sceneId = Display2.dialogEnabled ? 1 : 0;
                    if (seedLow > '\0') {
                        if (sceneId == 0) {
                            return;
                        }
                        sceneId = sceneIds[responseType];
                    }
                    // Only the entry 101, index 5, opens a MessageDialog. That happens only when
                    // seedLow is above zero and dialogs are enabled; otherwise sceneId stays 0 or
                    // 1.
                    if (sceneId == 101) {
                        MessageDialog dialog = new MessageDialog();
                        Display2.dialog = dialog;
                        MessageDialog created = dialog;
                        if (targetRank >= 0) {
                            // Pages are built only for a dialog that has none, and only when
                            // targetRank is not negative.
                            if (dialog.itemTexts == null) {
                                created.itemTexts = StringTable2.getItemTexts(tableHigh, (char) tableMid, tableLow);
                            }
                            dialog = Display2.dialog;
                        }
                        dialog.setPages(created.itemTexts[MessageDialog.itemIndex]);
                        // itemIndex is static and only grows here, so each call shows the next
                        // page. itemTexts must be longer than itemIndex.
                        MessageDialog.itemIndex++;
                    }
                    return;
                }
                checkSize = 0;
                continue;
            }
            // When targetRank is negative, the first pass reaches this line without the size
            // check, so attackerRank must not be empty then.
            Sprite sprite;
            byte spriteType = (sprite = (Sprite) attackerRank.elementAt(index)).layer;
            handled: {
                Sprite itemSprite;
                itemFound: {
                    if (targetRank > 0) {
                        if (spriteType == 0) {
                            Unit unit = (Unit) sprite;
                            sprite = unit;
                            // The unit's target is set to its current position so it starts at
                            // rest. Its state is kept in lastState before refresh.
                            unit.targetX = unit.x;
                            ((Actor) sprite).targetY = sprite.y;
                            ((Unit) sprite).lastState = ((Actor) sprite).state;
                            ((Unit) sprite).refresh();
                            Sprite added = sprite;
                            if (targetRank >= 0) {
                                // The local player's own unit is never added to the board here.
                                if (((Actor) added).id == GameMidlet.player.id) {
                                    break handled;
                                }
                                applyUnitIcon((Unit) sprite);
                                added = sprite;
                            }
                            Board.addUnit((Unit) added);
                            if (seedLow >= '\0') {
                                break handled;
                            }
                        }
                        itemSprite = sprite;
                        if (targetName <= 0) {
                            break itemFound;
                        }
                        spriteType = itemSprite.layer;
                    }
                    // Only sprites of type 5 reach the item path. When targetRank is not above
                    // zero, type 0 units are not added at all.
                    if (spriteType != 5) {
                        break handled;
                    }
                    itemSprite = sprite;
                }
                Item2 item = (Item2) itemSprite;
                Item2 dropped = item;
                // Like units, items start with their target at their current position.
                item.targetX = item.x;
                dropped.targetY = dropped.y;
                Board.sprites.addElement(dropped);
            }
            index++;
            checkSize = 1;
        }
    }

    public static void startStage(int stageId) {
        long key = 0x606d9c95fb35L ^ 0x1252027e50baL;
        int logHigh = (int) (key >>> 32);
        int logMid = (int) (key << 32 >>> 48);
        int logLow = (int) (key << 48 >>> 48);
        currentStage = stageId;
        height = Board.height;
        // getInstance is called only for its effect, before refreshView runs.
        getInstance();
        focusHero();
        EventLogger.getInstance().logShortEvent(logHigh, (short) logMid, 8, (short) logLow);
        Display2.flush();
    }

    public final void arrangeEntities(int newFocusId, int keyHigh, short keyMid, short keyLow, int newTargetId) {
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long stateKey = seed ^ 0x38260421ea90L;
        int stateHigh = (int) (stateKey >>> 32);
        int stateMid = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);
        PrintStream out = System.out;
        new StringBuffer(decodeString(1624088370 + (char) -539, 1624219440 - (char) -5638, (int) seed))
                .append(newFocusId)
                .append(decodeString(1624088370 + (char) -521, 1624219440 - (char) -176, (int) seed))
                .append(newTargetId);
        if (Display2.currentScreen == GameState.instance) {
            GameState.getInstance().refresh(stateHigh, (short) stateMid, stateLow);
        }
        PrintStream log = System.out;
        // dirty3 starts at 0 and becomes 1 only when the focus or target unit is placed.
        Display2.phase = 1;
        focusId = newFocusId;
        targetId = newTargetId;
        active = true;
        dirty3 = 0;
        // Sort the positions by their order
        int outer = 0;
        int outerCheck;
        if (keyMid < 0) {
            outerCheck = 0;
        } else {
            outerCheck = 1;
        }
        while (true) {
            if (outerCheck != 0) {
                if (outer >= entries.size() - 1) {
                    // Sort the units on the board by id
                    int spriteIndex = 0;
                    int spriteCheck;
                    if (keyLow > 0) {
                        spriteCheck = 0;
                    } else {
                        spriteCheck = 1;
                    }
                    while (true) {
                        if (spriteCheck != 0) {
                            if (spriteIndex >= Board.sprites.size() - 1) {
                                // Place the focused and the targeted unit
                                int placeIndex = 0;
                                int placeCheck;
                                if (keyLow > 0) {
                                    placeCheck = 0;
                                } else {
                                    placeCheck = 1;
                                }
                                while (true) {
                                    Sprite placed;
                                    if (placeCheck != 0) {
                                        if (placeIndex < Board.sprites.size()) {
                                            placeCheck = 0;
                                            continue;
                                        }
                                        Unit focusUnit = Board.findUnit(newFocusId);
                                        placed = Board.findUnit(newTargetId);
                                        if (keyHigh > 0) {
                                            Sprite targetSprite = placed;
                                            // Focus and target are taken out before the others are
                                            // positioned, so the pass below skips them. They are
                                            // appended again afterwards, so they sit last when
                                            // Board.reorder runs.
                                            Board.sprites.removeElement(focusUnit);
                                            Board.sprites.removeElement(targetSprite);
                                            int slot = 0;
                                            int position = 0;
                                            int positionCheck;
                                            if (keyMid < 0) {
                                                positionCheck = 0;
                                            } else {
                                                positionCheck = 1;
                                            }
                                            while (true) {
                                                Object element;
                                                if (positionCheck != 0) {
                                                    if (position < Board.sprites.size()) {
                                                        positionCheck = 0;
                                                        continue;
                                                    }
                                                    Board.sprites.addElement(focusUnit);
                                                    Board.sprites.addElement(targetSprite);
                                                    Board.sortSprites(Board.sprites);
                                                    Display2.refresh();
                                                    PrintStream summaryOut = System.out;
                                                    element = new StringBuffer(decodeString(1624088370 + (char) -561,
                                                            -1624219440 - -(char) -14539, (int) seed)).append(active)
                                                            .append(decodeString(1624088370 + (char) -554,
                                                            -1624219440 - -(char) -2843, (int) seed)).append(dirty3);
                                                    if (keyMid > 0) {
                                                        return;
                                                    }
                                                } else {
                                                    element = Board.sprites.elementAt(position);
                                                }
                                                Sprite entry = (Sprite) element;
                                                Sprite original = entry;
                                                positioned: {
                                                    if (keyLow <= 0) {
                                                        if (entry.layer != 0) {
                                                            break positioned;
                                                        }
                                                        entry = original;
                                                    }
                                                    Object anchor = (Unit) entry;
                                                    Object actor = anchor;
                                                    if (keyHigh >= 0) {
                                                        // Units with id -100 keep their place and use up no
                                                        // entry slot.
                                                        if (((Actor) anchor).id == -100) {
                                                            break positioned;
                                                        }
                                                        // Two units share each entry: slot / 2 picks the
                                                        // entry and position % 2 picks one of two spots,
                                                        // offset by tileSize - 5. With a tileSize of 16 the
                                                        // two spots lie 11 pixels apart. entries needs at
                                                        // least half as many elements as units placed,
                                                        // rounded up.
                                                        anchor = entries.elementAt(slot / 2);
                                                    }
                                                    Position spot;
                                                    // The anchor becomes a screen point centred in its
                                                    // tile for the pointer. moveTo then adds the camera
                                                    // offset back, so the unit gets board coordinates.
                                                    Display2.pointerX = Display2.pressX = (spot = (Position) anchor).posX
                                                            - Camera.getInstance().scrollX + Board.tileSize / 2;
                                                    Display2.pointerY = Display2.pressY = spot.posY
                                                            - Camera.getInstance().scrollY + Board.tileSize / 2
                                                            + position % 2 * (Board.tileSize - 5);
                                                    slot++;
                                                    ((Actor) actor).moveTo(Display2.pointerX + Camera.getInstance().scrollX,
                                                            Display2.pointerY + Camera.getInstance().scrollY);
                                                }
                                                position++;
                                                positionCheck = 1;
                                            }
                                        }
                                    } else {
                                        placed = (Sprite) Board.sprites.elementAt(placeIndex);
                                    }
                                    Sprite candidate = placed;
                                    placedDone: {
                                        if (keyHigh > 0) {
                                            if (placed.layer != 0) {
                                                break placedDone;
                                            }
                                            placed = candidate;
                                        }
                                        Unit unit;
                                        (unit = (Unit) placed).queue2.removeAllElements();
                                        int unitId = unit.id;
                                        int matchId = newTargetId;
                                        Unit placedUnit;
                                        if (keyMid >= 0) {
                                            if (unitId == matchId) {
                                                unit.targetX = 0;
                                                unit.x = 0;
                                                // The target goes to x 0 on row 8. With a tileSize
                                                // of 16 its y is 8 * 16 + 8 - 8 = 128.
                                                unit.y = unit.targetY = 8 * Board.tileSize + Board.tileSize / 2
                                                        - Board.tileSize / 2;
                                                unit.stance = 2;
                                                dirty3 = 1;
                                                unit.addEffect(2475, 20);
                                                unit.addEffect(2476, 10);
                                                unit.addEffect(300, 60);
                                                unit.addEffect(302, 70);
                                                unit.refresh();
                                                if (keyHigh > 0) {
                                                    break placedDone;
                                                }
                                            }
                                            placedUnit = unit;
                                            if (keyLow >= 0) {
                                                placedUnit.refresh();
                                                break placedDone;
                                            }
                                            unitId = placedUnit.id;
                                            matchId = newFocusId;
                                        }
                                        if (unitId == matchId) {
                                            unit.targetX = 0;
                                            unit.x = 0;
                                            // The focus goes to x 0, one tile below the target.
                                            // With a tileSize of 16 its y is 8 * 16 + 8 + 8 = 144.
                                            unit.y = unit.targetY = 8 * Board.tileSize + Board.tileSize / 2
                                                    + Board.tileSize / 2;
                                            unit.stance = 2;
                                            dirty3 = 1;
                                            unit.addEffect(2477, 20);
                                            unit.addEffect(2478, 10);
                                            placedUnit = unit;
                                            placedUnit.refresh();
                                        }
                                    }
                                    placeIndex++;
                                    placeCheck = 1;
                                }
                            }
                            spriteCheck = 0;
                            continue;
                        }
                        Sprite first;
                        // Only type 0 sprites take part in the id sort; others stay where they
                        // are.
                        int value = (first = (Sprite) Board.sprites.elementAt(spriteIndex)).layer;
                        sorted: {
                            if (keyMid >= 0) {
                                if (value != 0) {
                                    break sorted;
                                }
                                value = spriteIndex + 1;
                            }
                            int other = value;
                            int otherCheck;
                            if (keyHigh <= 0) {
                                otherCheck = 0;
                            } else {
                                otherCheck = 1;
                            }
                            while (true) {
                                if (otherCheck != 0) {
                                    if (other >= Board.sprites.size()) {
                                        break;
                                    }
                                    otherCheck = 0;
                                } else {
                                    Sprite second;
                                    int compareValue = (second = (Sprite) Board.sprites.elementAt(other)).layer;
                                    compared: {
                                        Sprite firstUnit;
                                        if (keyMid >= 0) {
                                            if (compareValue != 0) {
                                                break compared;
                                            }
                                            firstUnit = (Unit) first;
                                            if (keyHigh <= 0) {
                                                first = firstUnit;
                                                break compared;
                                            }
                                            compareValue = ((Actor) firstUnit).id;
                                        }
                                        if (compareValue > ((Unit) second).id) {
                                            Board.sprites.setElementAt(second, spriteIndex);
                                            Board.sprites.setElementAt(first, other);
                                            firstUnit = second;
                                            first = firstUnit;
                                        }
                                    }
                                    other++;
                                    otherCheck = 1;
                                }
                            }
                        }
                        spriteIndex++;
                        spriteCheck = 1;
                    }
                }
                outerCheck = 0;
                continue;
            }
            Position lower = (Position) entries.elementAt(outer);
            int inner = outer + 1;
            int innerCheck;
            if (keyLow >= 0) {
                innerCheck = 0;
            } else {
                innerCheck = 1;
            }
            while (true) {
                if (innerCheck != 0) {
                    if (inner >= entries.size()) {
                        outer++;
                        outerCheck = 1;
                        break;
                    }
                    innerCheck = 0;
                    continue;
                }
                Position higher = (Position) entries.elementAt(inner);
                Position current = lower;
                if (keyLow < 0) {
                    if (current.posZ > higher.posZ) {
                        entries.setElementAt(higher, outer);
                        entries.setElementAt(lower, inner);
                        current = higher;
                        lower = current;
                    }
                } else {
                    lower = current;
                }
                inner++;
                innerCheck = 1;
            }
        }
    }

    // Decodes an obfuscated string constant on first use and caches the result.
    private static String decodeString(int id, int salt, int configVal) {
        // Only the low 16 bits of id ^ configVal ^ 0x2482 survive the mask, so idx is always in
        // 0..65535. Both string arrays must be non-null and long enough for that index, or this
        // line throws.
        int idx = ((id ^ configVal) ^ 0x2482) & 0xffff;
        if (encodedStrings[idx] == null || encodedStrings[idx].length() == 0) return "";
        // A null slot means the entry has not been decoded yet. Later calls with the same index
        // return the cached String without decoding it again.
        if (decodedStrings[idx] == null) {
            // toCharArray returns a new array, so decoding in place leaves encodedStrings
            // unchanged.
            char[] decoded = encodedStrings[idx].toCharArray();
            // The low byte of the first char selects the seed. It is read here, before the loop
            // below overwrites decoded[0].
            int seed = decoded[0] & 0xff;
            // Cases cover 0..254. Because of the mask, the only value left for the default is 255.
            switch (seed) {
                case 0: seed = 68; break;
                case 1: seed = 18; break;
                case 2: seed = 169; break;
                case 3: seed = 137; break;
                case 4: seed = 34; break;
                case 5: seed = 10; break;
                case 6: seed = 14; break;
                case 7: seed = 140; break;
                case 8: seed = 28; break;
                case 9: seed = 29; break;
                case 10: seed = 59; break;
                case 11: seed = 245; break;
                case 12: seed = 207; break;
                case 13: seed = 248; break;
                case 14: seed = 216; break;
                case 15: seed = 172; break;
                case 16: seed = 48; break;
                case 17: seed = 192; break;
                case 18: seed = 75; break;
                case 19: seed = 126; break;
                case 20: seed = 229; break;
                case 21: seed = 180; break;
                case 22: seed = 227; break;
                case 23: seed = 157; break;
                case 24: seed = 230; break;
                case 25: seed = 241; break;
                case 26: seed = 120; break;
                case 27: seed = 40; break;
                case 28: seed = 141; break;
                case 29: seed = 189; break;
                case 30: seed = 138; break;
                case 31: seed = 71; break;
                case 32: seed = 119; break;
                case 33: seed = 81; break;
                case 34: seed = 99; break;
                case 35: seed = 143; break;
                case 36: seed = 200; break;
                case 37: seed = 117; break;
                case 38: seed = 44; break;
                case 39: seed = 171; break;
                case 40: seed = 50; break;
                case 41: seed = 150; break;
                case 42: seed = 127; break;
                case 43: seed = 152; break;
                case 44: seed = 86; break;
                case 45: seed = 226; break;
                case 46: seed = 239; break;
                case 47: seed = 80; break;
                case 48: seed = 73; break;
                case 49: seed = 210; break;
                case 50: seed = 118; break;
                case 51: seed = 70; break;
                case 52: seed = 134; break;
                case 53: seed = 89; break;
                case 54: seed = 218; break;
                case 55: seed = 131; break;
                case 56: seed = 64; break;
                case 57: seed = 158; break;
                case 58: seed = 155; break;
                case 59: seed = 60; break;
                case 60: seed = 100; break;
                case 61: seed = 173; break;
                case 62: seed = 0; break;
                case 63: seed = 98; break;
                case 64: seed = 236; break;
                case 65: seed = 26; break;
                case 66: seed = 111; break;
                case 67: seed = 204; break;
                case 68: seed = 67; break;
                case 69: seed = 203; break;
                case 70: seed = 104; break;
                case 71: seed = 164; break;
                case 72: seed = 74; break;
                case 73: seed = 199; break;
                case 74: seed = 109; break;
                case 75: seed = 181; break;
                case 76: seed = 193; break;
                case 77: seed = 196; break;
                case 78: seed = 54; break;
                case 79: seed = 254; break;
                case 80: seed = 243; break;
                case 81: seed = 46; break;
                case 82: seed = 130; break;
                case 83: seed = 82; break;
                case 84: seed = 121; break;
                case 85: seed = 2; break;
                case 86: seed = 219; break;
                case 87: seed = 108; break;
                case 88: seed = 92; break;
                case 89: seed = 249; break;
                case 90: seed = 16; break;
                case 91: seed = 178; break;
                case 92: seed = 211; break;
                case 93: seed = 154; break;
                case 94: seed = 161; break;
                case 95: seed = 79; break;
                case 96: seed = 146; break;
                case 97: seed = 237; break;
                case 98: seed = 83; break;
                case 99: seed = 145; break;
                case 100: seed = 72; break;
                case 101: seed = 78; break;
                case 102: seed = 132; break;
                case 103: seed = 215; break;
                case 104: seed = 96; break;
                case 105: seed = 7; break;
                case 106: seed = 9; break;
                case 107: seed = 23; break;
                case 108: seed = 88; break;
                case 109: seed = 142; break;
                case 110: seed = 107; break;
                case 111: seed = 8; break;
                case 112: seed = 24; break;
                case 113: seed = 31; break;
                case 114: seed = 139; break;
                case 115: seed = 153; break;
                case 116: seed = 224; break;
                case 117: seed = 43; break;
                case 118: seed = 5; break;
                case 119: seed = 55; break;
                case 120: seed = 166; break;
                case 121: seed = 30; break;
                case 122: seed = 255; break;
                case 123: seed = 247; break;
                case 124: seed = 222; break;
                case 125: seed = 42; break;
                case 126: seed = 47; break;
                case 127: seed = 97; break;
                case 128: seed = 162; break;
                case 129: seed = 188; break;
                case 130: seed = 12; break;
                case 131: seed = 3; break;
                case 132: seed = 191; break;
                case 133: seed = 20; break;
                case 134: seed = 151; break;
                case 135: seed = 179; break;
                case 136: seed = 228; break;
                case 137: seed = 209; break;
                case 138: seed = 116; break;
                case 139: seed = 201; break;
                case 140: seed = 114; break;
                case 141: seed = 156; break;
                case 142: seed = 217; break;
                case 143: seed = 148; break;
                case 144: seed = 242; break;
                case 145: seed = 253; break;
                case 146: seed = 36; break;
                case 147: seed = 206; break;
                case 148: seed = 91; break;
                case 149: seed = 63; break;
                case 150: seed = 225; break;
                case 151: seed = 187; break;
                case 152: seed = 19; break;
                case 153: seed = 235; break;
                case 154: seed = 184; break;
                case 155: seed = 220; break;
                case 156: seed = 112; break;
                case 157: seed = 159; break;
                case 158: seed = 205; break;
                case 159: seed = 221; break;
                case 160: seed = 128; break;
                case 161: seed = 240; break;
                case 162: seed = 252; break;
                case 163: seed = 65; break;
                case 164: seed = 22; break;
                case 165: seed = 167; break;
                case 166: seed = 6; break;
                case 167: seed = 25; break;
                case 168: seed = 190; break;
                case 169: seed = 94; break;
                case 170: seed = 11; break;
                case 171: seed = 57; break;
                case 172: seed = 45; break;
                case 173: seed = 17; break;
                case 174: seed = 33; break;
                case 175: seed = 136; break;
                case 176: seed = 95; break;
                case 177: seed = 39; break;
                case 178: seed = 101; break;
                case 179: seed = 234; break;
                case 180: seed = 197; break;
                case 181: seed = 87; break;
                case 182: seed = 212; break;
                case 183: seed = 105; break;
                case 184: seed = 213; break;
                case 185: seed = 35; break;
                case 186: seed = 223; break;
                case 187: seed = 144; break;
                case 188: seed = 56; break;
                case 189: seed = 174; break;
                case 190: seed = 194; break;
                case 191: seed = 133; break;
                case 192: seed = 69; break;
                case 193: seed = 32; break;
                case 194: seed = 102; break;
                case 195: seed = 233; break;
                case 196: seed = 21; break;
                case 197: seed = 85; break;
                case 198: seed = 90; break;
                case 199: seed = 135; break;
                case 200: seed = 51; break;
                case 201: seed = 123; break;
                case 202: seed = 110; break;
                case 203: seed = 41; break;
                case 204: seed = 208; break;
                case 205: seed = 61; break;
                case 206: seed = 122; break;
                case 207: seed = 115; break;
                case 208: seed = 185; break;
                case 209: seed = 124; break;
                case 210: seed = 4; break;
                case 211: seed = 244; break;
                case 212: seed = 246; break;
                case 213: seed = 231; break;
                case 214: seed = 170; break;
                case 215: seed = 113; break;
                case 216: seed = 38; break;
                case 217: seed = 175; break;
                case 218: seed = 15; break;
                case 219: seed = 186; break;
                case 220: seed = 49; break;
                case 221: seed = 177; break;
                case 222: seed = 77; break;
                case 223: seed = 93; break;
                case 224: seed = 37; break;
                case 225: seed = 147; break;
                case 226: seed = 129; break;
                case 227: seed = 182; break;
                case 228: seed = 58; break;
                case 229: seed = 66; break;
                case 230: seed = 125; break;
                case 231: seed = 149; break;
                case 232: seed = 52; break;
                case 233: seed = 53; break;
                case 234: seed = 1; break;
                case 235: seed = 76; break;
                case 236: seed = 13; break;
                case 237: seed = 163; break;
                case 238: seed = 27; break;
                case 239: seed = 251; break;
                case 240: seed = 195; break;
                case 241: seed = 250; break;
                case 242: seed = 183; break;
                case 243: seed = 103; break;
                case 244: seed = 232; break;
                case 245: seed = 198; break;
                case 246: seed = 62; break;
                case 247: seed = 168; break;
                case 248: seed = 176; break;
                case 249: seed = 160; break;
                case 250: seed = 106; break;
                case 251: seed = 165; break;
                case 252: seed = 238; break;
                case 253: seed = 202; break;
                case 254: seed = 214; break;
                default:
                    seed = 84;
                    break;
            }
            // Only bits 0..15 of salt ^ configVal are used: the low byte feeds keyByte0 and the
            // next byte feeds keyByte1.
            int hr = (salt ^ configVal);
            // This subtraction modulo 256 keeps the key in 0..255. For example, a low byte of 16
            // with a seed of 20 gives -4, which wraps to 252.
            int keyByte0 = (hr & 0xFF) - seed;
            if (keyByte0 < 0) {
                keyByte0 += 256;
            }
            // The same wrap applies to bits 8..15. For example, hr = 0x1234 gives 0x12 (18) here
            // before the seed is subtracted.
            int keyByte1 = ((hr & 65535) >>> 8) - seed;
            if (keyByte1 < 0) {
                keyByte1 += 256;
            }
            // Even positions use keyByte0 and odd positions use keyByte1. Each key evolves only
            // from the chars at its own parity, and position 0 is decoded too.
            for (int i2 = 0; i2 < decoded.length; i2++) {
                if (i2 % 2 == 0) {
                    // XOR with a value in 0..255 changes only the low byte of the char, so any
                    // higher bits pass through unchanged.
                    decoded[i2] = (char) (decoded[i2] ^ keyByte0);
                    // The key is rotated right by 3 within 8 bits and then mixed with the char
                    // just decoded, not the encoded one. Every later char therefore depends on all
                    // earlier chars of the same parity, and swapping the decode and update steps
                    // would give different output. For example, a key of 0x01 rotates to 0x20
                    // before the XOR. The final & 0xFF drops the bits shifted past bit 7 and any
                    // high bits of the char.
                    keyByte0 = ((keyByte0 >>> 3 | keyByte0 << 5) ^ decoded[i2]) & 0xFF;
                } else {
                    decoded[i2] = (char) (decoded[i2] ^ keyByte1);
                    keyByte1 = ((keyByte1 >>> 3 | keyByte1 << 5) ^ decoded[i2]) & 0xFF;
                }
            }
            // The cache write is not synchronized. Concurrent first calls may each decode the
            // entry, but both compute it from the same inputs.
            decodedStrings[idx] = new String(decoded);
        }
        return decodedStrings[idx];
    }

    /**
     * Sets every static field back to its default, which releases the images, vectors and units
     * held here. After this call the instance is null and getString cannot be used until both
     * string arrays are assigned again.
     */
    public static void clears(){
        instance = null;
        mode = 0;
        fontSize = 0;
        background = null;
        pendingCommand = 0;
        player = null;
        hoverSlot = 0;
        message = null;
        barImage = null;
        effects = null;
        count2 = 0;
        entries2 = null;
        pending = null;
        entries = null;
        queue = null;
        paused = false;
        dirty2 = false;
        active = false;
        active3 = false;
        count = 0;
        data = null;
        dirty = false;
        difficulty = 0;
        lives = 0;
        buffer = null;
        cursor = null;
        currentStage = 0;
        focusId = 0;
        targetId = 0;
        height = 0;
        loaded = false;
        lastTime = 0;
        cache = null;
        // Clearing these drops every cached decoded string as well. Any later getString call
        // throws until the arrays are set up again.
        encodedStrings = null;
        decodedStrings = null;
    }

	public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}

    /** The player's dealing with source has ended: the server is told which unit it was. */
    public static void sendInteraction(Unit source) {
        Combat.getInstance().requestUnit((int) (KEY_SEND_INTERACTION >>> 32), (short) (int) (KEY_SEND_INTERACTION << 32 >>> 48), (char) (int) (KEY_SEND_INTERACTION << 48 >>> 48), source.id);
    }

    // XOR from the key of refreshList to the key of ListScreen.enter: ListScreen.setItems hands
    // refreshList its key ^ 0x4a442ea366cc and, on its other path, enters the list with its key
    // ^ 0x2e2693ab0c34 (Display2.KEY_ENTER), so the list enters with one key on both. No job
    // takes this path yet: ListScreen.pendingState is set to nothing but 0 in either rendering.
    static final long KEY_LIST_ENTER = 0x4a442ea366ccL ^ 0x2e2693ab0c34L;

    /** A list the game screen asked for has arrived (ListScreen): it opens over the map of mapMode. */
    public static void refreshList(long keyHigh, byte mapMode, int keyLow) {
        long key = (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ KEY_LIST_ENTER;
        if (mapMode == mode) {
            ListScreen.getInstance().enter((char) (int) (key >>> 48), (short) (int) (key << 16 >>> 48), (int) (key << 32 >>> 32));
        }
    }
}
