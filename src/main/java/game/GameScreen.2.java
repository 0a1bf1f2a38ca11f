package game;

import game.main.GameMidlet;
import java.util.Vector;

/**
 * Screen for the unit and main menus; it receives the numbered actions of the menu items it
 * creates through runAction.
 */
public final class GameScreen extends BaseScreen implements Listener {

    /**
     * Passed with each event that action 5 posts.
     */
    public static byte mode;

    /** Item appended last to the unit menu; also receives {@link #sendEvent}. */
    private MenuItem2 cancelItem;

    /**
     * Set to -1 by startGame.
     */
    public static byte pendingCommand;

    /** Currently selected unit, or null if none is selected. */
    public static Unit2 player;

    /**
     * Set to -1 by startGame.
     */
    public static byte hoverSlot;

    /** Visuals listed in the unit menu, one entry each. */
    public static Vector entries2;

    /**
     * Action 1 calls Cipher activate only while this is false.
     */
    public static boolean active;

    public static int count;

    /** Flag toggled by action 11. */
    static boolean loaded;

    /** Entries of the form name + separator + id, listed in reverse order by action 17. */
    static Vector cache;


    /**
     * Handles the numbered actions of the menu items created by this screen.
     */
    public final void runAction(int key, char command, int code, short lo) {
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
                GameCanvas.reset();
                EventQueue.getInstance().post(eventId, mode, (short) eventArg);
                return;
            case 6: {
                Vector options = new Vector();
                options.addElement(new MenuItem2(Strings.debugLabels[0], 7, this));
                options.addElement(new MenuItem2(Strings.debugLabels[1], 8, this));
                options.addElement(new MenuItem2(Strings.debugLabels[2], 5, 23));
                options.addElement(new MenuItem2(Strings.debugLabels[3], 5, 9));
                options.addElement(new MenuItem2(Strings.debugLabels[4], 5, 17));
                MenuManager.getInstance().show(options, 2);
                return;
            }
            case 7: {
                Vector options = new Vector();
                options.addElement(new MenuItem2(Strings.dialogLabels[0], 5, 11));
                options.addElement(new MenuItem2(Strings.dialogLabels[1], 5, 0));
                options.addElement(new MenuItem2(Strings.dialogLabels[2], 5, 7));
                options.addElement(new MenuItem2(Strings.dialogLabels[3], 5, 10));
                options.addElement(new MenuItem2(Strings.dialogLabels[4], 5, 4));
                options.addElement(new MenuItem2(Strings.dialogLabels[5], 5, 6));
                options.addElement(new MenuItem2(Strings.dialogLabels[6], 5, 8));
                options.addElement(new MenuItem2(Strings.dialogLabels[7], 5, 3));
                options.addElement(new MenuItem2(Strings.dialogLabels[8], 5, 5));
                options.addElement(new MenuItem2(Strings.dialogLabels[9], 5, 2));
                options.addElement(new MenuItem2(Strings.dialogLabels[10], 5, 1));
                MenuManager.getInstance().show(options, 2);
                return;
            }
            case 8: {
                Vector options = new Vector();
                options.addElement(new MenuItem2(Strings.testLabels[0], 5, 13));
                options.addElement(new MenuItem2(Strings.testLabels[1], 5, 14));
                options.addElement(new MenuItem2(Strings.testLabels[2], 5, 15));
                options.addElement(new MenuItem2(Strings.testLabels[3], 5, 16));
                MenuManager.getInstance().show(options, 2);
                return;
            }
            case 9:
                // Same call as action 3.
                resetGame((short) resetKey, resetCode, (char) resetArg);
                return;
            case 10: {
                Vector options = new Vector();
                options.addElement(new MenuItem2(Strings.toggleLabel((char) toggleChar,
                        !loaded, toggleValue), 11, this));
                options.addElement(GameCanvas.backItem);
                GameCanvas.showPopup(popupKey, Strings.optionLabels[1], options, popupCode, (char) popupArg);
                return;
            }
            case 11:
                // Toggles only for a non-negative code; a negative code leaves the flag unchanged
                // and only shows the message.
                loaded = (code >= 0) ? !loaded : loaded;
                GameCanvas.showMessage(loaded ? Strings.optionLabels[2] : Strings.optionLabels[3], messageKey, messageArg);
                return;
            case 12:
                // Cycles 0, 1, 2, 0; buildMainMenu reads cycleLabels at index + 1, which stays in
                // 1 to 3.
                Cycle.index = ++Cycle.index % 3;
                buildMainMenu((char) mainMenuId, (char) mainMenuLevel, mainMenuExtra);
                // Applied after the menu has been rebuilt and shown.
                MenuManager.getInstance().state = 6;
                MenuManager.getInstance().animating = false;
                MenuManager.getInstance().refresh();
                return;
            case 13:
                // A char is never negative, so this always toggles.
                PageLoader.enabled = (command >= '\0') ? !PageLoader.enabled : PageLoader.enabled;
                return;
            case 14:
                // Toggles only when lo is positive.
                StringTable.enabled = (lo > 0) ? !StringTable.enabled : StringTable.enabled;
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
                        items.addElement(new MenuItem2(getString(1957923660 + (char) -12614, -1957923660 + -(char) -24375,
                                (int) packed), 18, this));
                        part = MenuManager.getInstance();
                        // A char is never below zero, so the menu is always shown here.
                        if (command >= '\0') {
                            ((MenuManager) part).show(items, 2);
                            return;
                        }
                    } else {
                        part = cache.elementAt(index);
                    }
                    // An entry is a name and a numeric id split on separators[1]. A non-numeric id
                    // makes parseInt throw.
                    String[] s = Strings.split((String) part, Strings.separators[1]);
                    items.addElement(new MenuItem2(s[0], new Task(this, Integer.parseInt(s[1]))));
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
                options.addElement(new MenuItem2(Strings.toggleLabel((char) toggleChar, !Tutorial.enabled, toggleValue), 20, this));
                options.addElement(new MenuItem2(Strings.tutorialLabels[1], new Tutorial()));
                MenuManager.getInstance().show(options, 2);
                return;
            }
            case 20:
                Tutorial.toggle();
                return;
            default:
                break;
        }
    }

    /**
     * Rebuilds the main menu; its last label cycles through three strings selected by
     * {@code Cycle.index}, advanced by action 12.
     */
    private void buildMainMenu(char id, char level, int extra) {
        // Packs id into bits 48 to 63, the low 16 bits of level into bits 32 to 47, and extra into
        // the low 32 bits.
        long packed = (long) id << 48 | (long) level << 48 >>> 16 | (long) extra << 32 >>> 32;
        Vector items = new Vector();
        items.addElement(new MenuItem2(getString(-2006812770 - 21210, 2006812770 + 2649, (int) packed), 5, this));
        items.addElement(new MenuItem2(getString(-2006812770 - 21164, 2006812770 + 7035, (int) packed), 6, this));
        items.addElement(new MenuItem2(Strings.optionLabels[0], 10, this));
        items.addElement(new MenuItem2(Strings.effectLabels[0], new Effect(2)));
        items.addElement(new MenuItem2(Strings.tutorialLabels[0], 19, this));
        items.addElement(new MenuItem2(Strings.timerLabels[0], new TimerScreen()));
        // Label 0 is the fixed prefix and labels 1 to 3 are the cycling suffix.
        items.addElement(new MenuItem2(Strings.cycleLabels[0] + Strings.cycleLabels[Cycle.index + 1],
                12, this));
        MenuManager.getInstance().show(items, 0);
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
        GameCanvas.reset();
        // Both markers are cleared before the branch, so they are reset on either path.
        pendingCommand = -1;
        hoverSlot = -1;
        // In game state 8 the slot is recycled and no sound is played.
        if (GameMidlet.gameState == 8) {
            recycleSlot(slotKey, slotCode, (short) slotArg);
            return;
        }
        SoundPlayer.getInstance().play(soundKey, (short) soundCode, 8, (short) soundArg);
    }

    protected static void showInfo() {
        long rawArgs = 0x546555adba6cL ^ 0x4abb50437cc4L;
        Game.getInstance().show((int) (rawArgs >>> 32), (int) (rawArgs << 32 >>> 48), (int) (rawArgs << 48 >>> 48), GameCanvas.screen);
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
            EventQueue.getInstance().send((short) kind, 0, (short) enemySlot, player.id, amount);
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
        Game.getInstance().setTarget(player.id, player.name);
        Game.getInstance().show(topId, bottomId, returnCode, this);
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
            actions.addElement(new MenuItem2(new StringBuffer(String.valueOf(Strings.botLabels[2])).append(" ").append(Strings.botLabels[0]).toString(),
                    21, ClientConfig.handler));
        }
        if (Tip.available) {
            actions.addElement(new MenuItem2(Strings.tipLabels[0], new Tip(1)));
        }
        BaseUnit unit = player;
        int value;
        int limit;
        check: {
            // With no selected unit and a non-negative arg, the stage is compared against 6 and
            // the unit id is never read.
            if (arg >= 0) {
                if (unit == null) {
                    value = GameState2.stage;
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
                    actions.addElement(new MenuItem2(new StringBuffer(getString(-1431808680 - -(char) -18941, 1431677610 + (char) -4327,
                            (int) rawArgs)).append(player.name).toString(), 16, this));
                }
                value = GameState2.stage;
                limit = 6;
            }
        }
        outer: {
            inner: {
                if (code < 0) {
                    if (value == limit) {
                        actions.addElement(new MenuItem2(new StringBuffer(getString(-1431808680 - -(char) -18931,
                                1431677610 + (char) -8882, (int) rawArgs)).append(Strings.toggleLabel((char) toggleChar, PageLoader.enabled, toggleValue)).toString(), 13,
                                this));
                        if (key >= 0) {
                            break inner;
                        }
                    }
                    value = GameState2.stage;
                    limit = 58;
                }
                if (arg >= 0) {
                    if (value == limit) {
                        actions.addElement(new MenuItem2(new StringBuffer(String.valueOf(Strings.prefixLabels[0]))
                                .append(Strings.toggleLabel((char) toggleChar, StringTable.enabled, toggleValue)).toString(), 14, this));
                        if (arg > 0) {
                            break inner;
                        }
                    }
                    value = GameState2.stage;
                    if (key <= 0) {
                        break outer;
                    }
                    limit = 33;
                }
                if (value == limit) {
                    actions.addElement(new MenuItem2(getString(-1431808680 - -(char) -18945, -1431808680 - -(char) -20908, (int) rawArgs),
                            15, this));
                }
            }
            // Reached only when the stage-dependent checks finish without leaving outer. The
            // action 17 item then depends on whether the cache has entries.
            value = cache.size();
        }
        if (arg >= 0) {
            if (value > 0) {
                actions.addElement(new MenuItem2(getString(-1431808680 - -(char) -18956, -1431677610 + -(char) -4524, (int) rawArgs), 17,
                        this));
            }
            value = GameState2.stage;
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
                    actions.addElement(new MenuItem2(getString(-1431808680 - -(char) -18928, -1431808680 - -(char) -20454, (int) rawArgs), 4,
                            this));
                    size = entries2.size();
                }
                // idSlots[k] holds the id of the visual behind menu item k, which carries action 2
                // with argument k. The array is published as MenuManager.itemIds so an index can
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
                        Visual entry = (Visual) entries2.elementAt(k);
                        idSlots[k] = (short) entry.id;
                        actions.addElement(new MenuItem2(entry.name, 2, k));
                        k++;
                        checkBounds = 1;
                    }
                }
            }
        }
        actions.addElement(new MenuItem2(getString(-1431808680 - -(char) -18942, 1431808680 - (char) -17887, (int) rawArgs),
                new Action(actionKey, (short) actionCode, actionArg)));
        actions.addElement(new MenuItem2(getString(-1431808680 - -(char) -18947, 1431808680 - (char) -2744, (int) rawArgs), 9, this));
        // Kept last so the cancel entry ends the menu.
        actions.addElement(cancelItem);
        MenuManager menu = MenuManager.getInstance();
        // With a negative key the menu is not shown and itemIds is left as it was, but the offset
        // still advances.
        if (key >= 0) {
            menu.show(actions, 0);
            MenuManager.itemIds = idSlots;
            if (idSlots == null) {
                return;
            }
        }
        // Skipped only when the menu was shown with no visual list.
        menu.offset += menu.step;
    }

    public static void setPlayerSlot(byte slot) {
        long rawArgs = 0x56459561d2c0L ^ 0x7e1706656602L;
        int depth = (int) (rawArgs >>> 48);
        int x = (int) (rawArgs << 16 >>> 32);
        int y = (int) (rawArgs << 48 >>> 48);
        GameMidlet.player.setAction(slot);
        // The slot is pushed as is, so slot codes must stay below 100 to be told apart from
        // levels.
        CacheQueue.getInstance().push((char) depth, slot, x, (short) y);
    }

    public static void setPlayerLevel(int level) {
        long rawArgs = 0x1200323836dcL ^ 0x3a52a13c821eL;
        int depth = (int) (rawArgs >>> 48);
        int x = (int) (rawArgs << 16 >>> 32);
        int y = (int) (rawArgs << 48 >>> 48);
        Unit2 playerUnit = GameMidlet.player;
        // baseSpriteId is synced and stepCount reset, matching setUnitLevel.
        playerUnit.spriteId = (short) level;
        Unit2 current = GameMidlet.player;
        current.baseSpriteId = current.spriteId;
        GameMidlet.player.stepCount = 0;
        // Levels are pushed offset by 100. For example, level 5 is pushed as 105, which
        // setUnitLevel reads back as level 5.
        CacheQueue.getInstance().push((char) depth, level + 100, x, (short) y);
    }

    /**
     * Applies a pushed value to the unit with this id; an unknown id is ignored. Values of 100 and
     * above are levels offset by 100. Since value is a byte, that covers levels 0 to 27. Lower
     * values are actions.
     */
    public static void setUnitLevel(int id, byte value) {
        Unit2 unit;
        if ((unit = GameState2.findUnit(id)) != null) {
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
            tabs.addElement(Cipher.getInstance().createItem(Labels.tabNames[i], new KeyActionHandler(this, i), i + 7));
        }
        Cipher.getInstance();
        Cipher.getInstance().showMenu(titleId, tabs, (short) style, selected);
    }

}
