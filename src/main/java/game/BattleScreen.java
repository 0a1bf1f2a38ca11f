package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen on which the six party units run across the board.
 *
 * <p>It shows the unit list, the detail card of a unit and the amount grid,
 * and reacts to keys, pointer input and its soft commands.</p>
 */
public final class BattleScreen extends Screen implements Listener {

    public static BattleScreen instance;

    // soft commands
    private Widget2 menuScreen;
    private Widget2 battleScreen;
    public Widget2 itemScreen;
    private Widget2 statusScreen;
    private Widget2 skillScreen;
    private Widget2 targetScreen;

    public AnimatedUnit[] party;
    private short turnCounter;
    boolean isPlayerTurn;
    public boolean hasPendingAction;
    private boolean actionDone;
    private long turnStartTime;

    /** Counts down while the region from image 1065 is drawn. */
    public byte cursorRow = 0;

    public byte phase = 1;

    /** Index into {@link #party} of the unit the camera follows next. */
    public byte selectedUnit;

    // images
    public static Image frameImage;
    public static Image panelImage;
    public static Image[] unitImages;
    public static Image[] effectImages;

    /** Message bubble shown above the command bar. */
    private Bubble messageBox;

    public ItemInfo rewardItem;

    /** Lookup table of 3 rows with 12 entries each. */
    public static byte[][] slotTable;

    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    private int infoX;
    private int infoY;
    private int infoWidth;
    private int infoHeight;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int gridX;
    private int gridY;
    private int gridWidth;
    private int gridHeight;

    private SpriteSheet cornerImageA;
    private SpriteSheet cornerImageB;
    private SpriteSheet cornerImageC;
    private SpriteSheet cornerImageD;

    /** Whether the amount grid is open. */
    private boolean itemSelectActive = false;
    private byte pendingMode = 0;
    /** Distance between list rows in pixels. */
    private byte rowSpacing;

    public short shakeCounter = 0;

    public long lastInputTime;

    public Vector entries = new Vector();

    private int hoverUnit;

    int idleTicks;
    /** Row whose icon is pressed, or -1. */
    private int selectedRow = -1;
    /** Selected list row (0–5), or -1. */
    private int selectedColumn = 0;
    /** Selected cell (0–8) in the amount grid, or -1. */
    private int selectedSlot = 0;

    private byte cooldown;
    /** Whether a pointer press is being followed. */
    private boolean dragging = false;
    /** Counts calls of {@link #handleEvent}. */
    private long frameCounter;
    private long dragStartFrame;

    /** The nine amounts of the bet grid; both renderings leave the table empty: a 1-2-5 series stands in. */
    private int[] slotValues = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
    /** Whether the detail card is drawn. */
    boolean showDetail = false;

    short detailLevel;

    short detailAttack;

    String detailName;

    byte detailRank;

    byte detailElement;

    byte detailType;

    private static String[] stringTable;
    private static String[] stringCache;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static BattleScreen getInstance() {
        if (instance == null) {
            return instance = new BattleScreen();
        }
        return instance;
    }

    /**
     * Initialize slot table, soft commands and layout.
     */
    public BattleScreen() {
        slotTable = new byte[3][];
        slotTable[0] = new byte[12];
        slotTable[0][3] = 1;
        slotTable[0][4] = 1;
        slotTable[0][5] = 1;
        slotTable[0][9] = 1;
        slotTable[0][10] = 1;
        slotTable[0][11] = 1;
        slotTable[1] = new byte[]{2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3};
        slotTable[2] = new byte[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        menuScreen = new Widget2(StringTable2.viewNext, 3, this);
        statusScreen = new Widget2(StringTable2.bet, 1, this);
        battleScreen = new Widget2(StringTable2.menu, 7, this);
        skillScreen = new Widget2(StringTable2.confirm, 6, this);
        targetScreen = new Widget2(StringTable2.cancel, 8, this);
        itemScreen = new Widget2(StringTable2.help, 2, this);

        panelWidth = 220 * Scale.factor;
        panelHeight = 240 * Scale.factor;
        infoX = 8 * Scale.factor;
        infoY = listY = 23 * Scale.factor;
        infoWidth = 105 * Scale.factor;
        infoHeight = listHeight = 211 * Scale.factor;
        listWidth = 95 * Scale.factor;
        listX = panelWidth - listWidth - 8 * Scale.factor;
        gridWidth = 180 * Scale.factor + 10 * Scale.factor + 10 * Scale.factor;
        gridHeight = 110 * Scale.factor;
        gridX = (Display2.screenWidth - gridWidth) / 2;
        gridY = (Display2.screenHeight - gridHeight) / 2;
    }

    public final void enter(char keyChar, short keyShort, int keyInt) {
        super.enter(keyChar, keyShort, keyInt);
    }

    /**
     * Loads the images once, sets up the units and the soft commands.
     */
    public final void enterBattle(long key, AnimatedUnit[] party, short turns, boolean pending, boolean playerTurn, int keyLow) {
        long packed = key << 32 | (long) keyLow << 32 >>> 32;
        long stateKey = packed ^ 0x327c909ed366L;
        int stateArg = (int) (stateKey >>> 32);
        int stateChar = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);
        long enterKey = packed ^ 0x3b50e77d1e60L;
        int enterChar = (int) (enterKey >>> 48);
        int enterShort = (int) (enterKey << 16 >>> 48);
        int enterInt = (int) (enterKey << 32 >>> 32);
        long detailKey = packed ^ 0x435ecd8a9570L;
        int detailChar = (int) (detailKey >>> 48);
        int detailInt = (int) (detailKey << 16 >>> 32);
        int detailLow = (int) (detailKey << 48 >>> 48);
        actionDone = false;
        phase = 1;
        hoverUnit = -1;
        Display2.overlay = null;
        Display2.reward = null;
        itemSelectActive = false;
        imagesLoaded: {
            if (frameImage == null) {
                Throwable error;
                loadFailed: {
                    int index;
                    int stage;
                    try {
                        cornerImageA = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27463, 1314894240 + (char) -16999, (int) packed)).toString()),
                                20 * Scale.factor, 20 * Scale.factor);
                        cornerImageB = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27464, -1314894240 - 22894, (int) packed)).toString()),
                                31 * Scale.factor, 31 * Scale.factor);
                        cornerImageD = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27460, -1314894240 - 29800, (int) packed)).toString()),
                                60 * Scale.factor, 24 * Scale.factor);
                        cornerImageC = new SpriteSheet(MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27456, 1314894240 + (char) -30023, (int) packed)).toString()),
                                14 * Scale.factor, 14 * Scale.factor);
                        frameImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27461, 1314894240 + 32149, (int) packed)).toString());
                        panelImage = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                .append(decryptString(1314894240 + 27459, -1314894240 - 20894, (int) packed)).toString());
                        unitImages = new Image[5];
                        index = 0;
                        int loadNext;
                        if (key <= 0L) {
                            loadNext = 0;
                        } else {
                            loadNext = 1;
                        }
                        while (true) {
                            if (loadNext != 0) {
                                if (index < 5) {
                                    loadNext = 0;
                                    continue;
                                }
                                effectImages = new Image[3];
                                index = 0;
                                if (key > 0L) {
                                    if (key < 0L) {
                                        stage = 0;
                                        break;
                                    }
                                    stage = 1;
                                    break;
                                }
                            } else {
                                unitImages[index] = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                        .append(decryptString(1314894240 + 27462, 1314894240 + (char) -27431, (int) packed))
                                        .append(index)
                                        .append(decryptString(1314894240 + 27458, -1314894240 - 31838, (int) packed))
                                        .toString());
                            }
                            index++;
                            loadNext = 1;
                        }
                    } catch (Exception e1) {
                        error = e1;
                        break loadFailed;
                    }
                    while (true) {
                        nextEffect: {
                            try {
                                while (true) {
                                    if (stage == 0) {
                                        effectImages[index] = MathUtil.createImage(new StringBuffer(String.valueOf(StringTable2.getTagDefault()))
                                                .append(decryptString(1314894240 + 27457, -1314894240 - 30922, (int) packed))
                                                .append(index)
                                                .append(decryptString(1314894240 + 27465, 1314894240 + (char) -15915, (int) packed))
                                                .toString());
                                        break nextEffect;
                                    }
                                    if (index >= 3) {
                                        break;
                                    }
                                    stage = 0;
                                }
                            } catch (Exception e1) {
                                error = e1;
                                break;
                            }
                            if (key >= 0L) {
                                break imagesLoaded;
                            }
                        }
                        try {
                            index++;
                            stage = 1;
                        } catch (Exception e1) {
                            error = e1;
                            break;
                        }
                    }
                }
                error.printStackTrace();
            }
        }
        int flag = pending ? 1 : 0;
        if (keyLow > 0) {
            if (flag == 0) {
                int start = playerTurn ? 1 : 0;
                removeRacers: {
                    if (keyLow >= 0) {
                        if (start == 0) {
                            break removeRacers;
                        }
                        start = 0;
                    }
                    int index = start;
                    int checkNext;
                    if (keyLow < 0) {
                        checkNext = 0;
                    } else {
                        checkNext = 1;
                    }
                    while (true) {
                        if (checkNext != 0) {
                            if (index >= Board.sprites.size()) {
                                break;
                            }
                            checkNext = 0;
                        } else {
                            Sprite sprite = (Sprite) Board.sprites.elementAt(index);
                            if (keyLow >= 0) {
                                if (sprite.layer == 10) {
                                    Board.remove(sprite);
                                }
                            } else {
                                Board.remove(sprite);
                            }
                            index++;
                            checkNext = 1;
                        }
                    }
                }
                BattleScreen target = instance;
                if (key >= 0L) {
                    if (target != Display2.currentScreen) {
                        Board.removeAll(Board.sprites);
                        getInstance().enter((char) enterChar, (short) enterShort, enterInt);
                        Board.selectedIndex = -1;
                        createUnits(1);
                        createUnits(2);
                        Display2.scene.load(108, stateArg, (char) stateChar, stateLow);
                        Board.remove(GameMidlet.player);
                        BattleScreen screen = getInstance();
                        Camera.getInstance().updateView(Board.stage);
                        screen.panelX = (Display2.screenWidth - screen.panelWidth) / 2;
                        screen.panelY = (Display2.screenHeight - screen.panelHeight) / 2;
                        screen.rowSpacing = (byte) (35 * Scale.factor);
                        int height = ((Displayable) Display2.canvas).getHeight();
                        if (key >= 0L) {
                            // smaller layout for short displays
                            if (height <= 240) {
                                screen.rowSpacing = 30;
                                screen.panelHeight = 215;
                                screen.listHeight = 185;
                                screen.infoHeight = 185;
                            }
                            height = 0;
                        }
                        Camera.compactLayout = height != 0;
                    }
                    this.party = null;
                    target = this;
                }
                target.party = party;
                if (party != null) {
                    int index = 0;
                    int checkNext;
                    if (keyLow < 0) {
                        checkNext = 0;
                    } else {
                        checkNext = 1;
                    }
                    while (true) {
                        if (checkNext != 0) {
                            if (index < 6) {
                                checkNext = 0;
                                continue;
                            }
                            Camera.getInstance().follow = this.party[2];
                            if (keyLow > 0) {
                                this.selectedUnit = 3;
                                break;
                            }
                        } else {
                            this.party[index].x = 20;
                        }
                        this.party[index].y = 80 + index * 12;
                        Board.sprites.addElement(this.party[index]);
                        index++;
                        checkNext = 1;
                    }
                }
                Unit player = GameMidlet.player;
                player.speed = 0;
                player.x = 0;
            }
            Unit player = GameMidlet.player;
            player.y = player.targetY = 96 * Scale.factor;
            hasPendingAction = pending;
            isPlayerTurn = playerTurn;
            turnCounter = turns;
            turnStartTime = System.currentTimeMillis();
            flag = pending ? 1 : 0;
        }
        commandsSet: {
            statusCommand: {
                if (keyLow >= 0) {
                    if (flag != 0) {
                        cursorRow = 48;
                        this.leftCommand = null;
                        this.rightCommand = menuScreen;
                        centerCommand = battleScreen;
                        if (key > 0L) {
                            break commandsSet;
                        }
                    }
                    centerCommand = battleScreen;
                    this.rightCommand = null;
                    this.leftCommand = null;
                    if (key < 0L) {
                        break statusCommand;
                    }
                    flag = playerTurn ? 1 : 0;
                }
                if (flag == 0) {
                    this.rightCommand = menuScreen;
                    // advance each unit through its segments for the turns already gone
                    int racer = 0;
                    int nextRacer;
                    if (keyLow <= 0) {
                        nextRacer = 0;
                    } else {
                        nextRacer = 1;
                    }
                    racers: while (true) {
                        if (nextRacer == 0) {
                            int elapsed = 0;
                            int step = 0;
                            int checkStep;
                            if (keyLow <= 0) {
                                checkStep = 0;
                            } else {
                                checkStep = 1;
                            }
                            while (true) {
                                int done;
                                if (checkStep != 0) {
                                    if (step < this.party[racer].durations.length) {
                                        checkStep = 0;
                                        continue;
                                    }
                                    done = 1;
                                } else {
                                    elapsed += this.party[racer].durations[step];
                                    this.party[racer].x += this.party[racer].speeds[step] * this.party[racer].durations[step];
                                    this.party[racer].segment++;
                                    done = 0;
                                }
                                while (true) {
                                    if (done != 0) {
                                        if (keyLow > 0) {
                                            racer++;
                                            nextRacer = 1;
                                            continue racers;
                                        }
                                        done = 0;
                                        continue;
                                    }
                                    if (elapsed < (turns - 4) * 20) {
                                        step++;
                                        checkStep = 1;
                                        break;
                                    }
                                    done = 1;
                                }
                            }
                        }
                        if (racer >= 6) {
                            break commandsSet;
                        }
                        nextRacer = 0;
                    }
                }
                EventLogger.getInstance().logCharPairEvent(this.party[0].id, (char) detailChar, detailInt, (char) detailLow);
            }
            this.leftCommand = statusScreen;
        }
        messageBox = new Bubble();
    }

    /**
     * Creates ten units for the given side, each with one random part of
     * the categories 10, 20, 30, 40 and 50.
     *
     * @param side the side index
     */
    private void createUnits(int side) {
        long unitKey = 0x21cb27ca0a71L ^ 0x4ec2cb0fb9d5L;
        int unitKeyHigh = (int) (unitKey >>> 32);
        int unitKeyLow = (int) (unitKey << 32 >>> 32);
        Vector group10 = new Vector();
        Vector group20 = new Vector();
        Vector group30 = new Vector();
        Vector group40 = new Vector();
        Vector group50 = new Vector();

        // Collect the matching items of every category
        for (int i = 0; i < GameDataStore.spriteDefs.length; i++) {
            Drop record;
            AnimatedSprite slot;
            if ((record = GameDataStore.spriteDefs[i]).templateId == -1 && record.id < 2000 && record.values[0] > 0
                    && ((slot = (AnimatedSprite) record).pivotY == side || slot.pivotY == 0)) {
                if (slot.category == 10) {
                    group10.addElement(slot);
                } else if (record.category == 20) {
                    group20.addElement(slot);
                } else if (record.category == 30) {
                    group30.addElement(slot);
                } else if (record.category == 40) {
                    group40.addElement(slot);
                } else if (record.category == 50) {
                    group50.addElement(slot);
                }
            }
        }

        for (int i = 0; i < 10; i++) {
            Unit unit;
            (unit = new Unit(unitKeyHigh, unitKeyLow)).teamId = (byte) side;

            // Assign one random item of each category
            ItemInfo2 part1;
            (part1 = new ItemInfo2()).id = ((Drop) group10.elementAt(
                    MathUtil.random(group10.size()))).id;
            unit.addItem(part1);
            ItemInfo2 part2;
            (part2 = new ItemInfo2()).id = ((Drop) group20.elementAt(
                    MathUtil.random(group20.size()))).id;
            unit.addItem(part2);
            ItemInfo2 part3;
            (part3 = new ItemInfo2()).id = ((Drop) group30.elementAt(
                    MathUtil.random(group30.size()))).id;
            unit.addItem(part3);
            ItemInfo2 part4;
            (part4 = new ItemInfo2()).id = ((Drop) group40.elementAt(
                    MathUtil.random(group40.size()))).id;
            unit.addItem(part4);
            ItemInfo2 part5;
            (part5 = new ItemInfo2()).id = ((Drop) group50.elementAt(
                    MathUtil.random(group50.size()))).id;
            unit.addItem(part5);
            unit.sortItems();
            entries.addElement(unit);
        }
    }

    /**
     * Runs a soft command:
     * <ul>
     *   <li>0: close the stream and leave the screen</li>
     *   <li>1: open the amount grid for the selected row</li>
     *   <li>2: show the help text</li>
     *   <li>3: point the camera at the next party unit</li>
     *   <li>5: restore the center command</li>
     *   <li>6: send the selected amount, then continue as 8</li>
     *   <li>7: show the popup with exit and help</li>
     *   <li>8: close the amount grid</li>
     * </ul>
     */
    public final void onAction(int command, char keyChar, int keyInt, short keyShort) {
        long packed = (long) keyChar << 48 | (long) keyInt << 32 >>> 16 | (long) keyShort << 48 >>> 48;
        long streamKey = packed ^ 0xe86c45a7e94L;
        int streamType = (int) (streamKey >>> 56);
        long streamId = streamKey << 8 >>> 8;
        long closeKey = packed ^ 0x624f08bd1c33L;
        long closeHigh = closeKey >>> 32;
        int closeLow = (int) (closeKey << 32 >>> 32);
        long betKey = packed ^ 0x149afdf25a53L;
        long betHigh = betKey >>> 16;
        int betLow = (int) (betKey << 48 >>> 48);
        while (true) {
            switch (command) {
                case 0: {
                    EventLogger logger;
                    (logger = EventLogger.getInstance()).resetStream((byte) streamType, streamId, (byte) 8);
                    logger.close(closeHigh, closeLow);
                    Display2.popScreen();
                    return;
                }
                case 1:
                    if (keyChar >= '\0') {
                        if (selectedColumn < 0) {
                            return;
                        }

                        itemSelectActive = true;
                        leftCommand = skillScreen;
                        centerCommand = null;
                    }

                    this.rightCommand = targetScreen;
                    return;
                case 2: {
                    RequestSender helpContent = new RequestSender();
                    if (keyChar >= '\0') {
                        if (hasPendingAction) {
                            Display2.showConfirm(StringTable2.helpWatching, helpContent);
                            return;
                        }

                        Display2.showConfirm(StringTable2.helpBetting, helpContent);
                    }

                    return;
                }
                case 3:
                    Camera.getInstance().follow = this.party[this.selectedUnit++];
                    if (keyChar >= '\0' && this.selectedUnit < 6) {
                        return;
                    }

                    this.selectedUnit = 0;
                    return;
                case 5:
                    if (keyChar < '\0' || hasPendingAction || keyInt >= 0 && !isPlayerTurn) {
                        centerCommand = menuScreen;
                    }

                    this.rightCommand = null;
                    return;
                case 6:
                    if (this.selectedSlot != -1) {
                        EventLogger.getInstance().logFlushedPairEvent(this.party[this.selectedColumn].id, betHigh, this.slotValues[this.selectedSlot], (short) betLow);
                    }
                    command = 8;
                    if (keyChar < '\0') {
                        break;
                    }
                    continue;
                case 7:
                    break;
                case 8:
                    leftCommand = this.statusScreen;
                    centerCommand = battleScreen;
                    this.rightCommand = null;
                    itemSelectActive = false;
                    return;
                default:
                    return;
            }
            Vector items;
            (items = new Vector()).addElement(new Widget2(StringTable2.exit, 0, this));
            items.addElement(new Widget2(StringTable2.help, 2, this));
            PopupList.getInstance().showPopup(items, 0);
            return;
        }
    }

    /**
     * Per-frame logic: pending selection, timers, camera, finish check,
     * reward, message bubble and the state of the board units.
     */
    public final void tick(int keyHigh, short keyMid, short keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long worldKey = packed ^ 0x71a5de3d8505L;
        int worldShort = (int) (worldKey >>> 48);
        int worldChar = (int) (worldKey << 16 >>> 48);
        int worldInt = (int) (worldKey << 32 >>> 32);
        long selectKey = packed ^ 0x1eb2d8b3e72eL;
        int selectShort = (int) (selectKey >>> 48);
        int selectChar = (int) (selectKey << 16 >>> 48);
        int selectInt = (int) (selectKey << 32 >>> 32);
        long detailKey = packed ^ 0x65675fffadeaL;
        int detailChar = (int) (detailKey >>> 48);
        int detailInt = (int) (detailKey << 16 >>> 32);
        int detailLow = (int) (detailKey << 48 >>> 48);
        int state;
        if (cooldown >= 0) {
            cooldown--;
            state = cooldown;
            if (keyMid <= 0) {
                if (state == 0) {
                    dispatchSelection((short) selectShort, (char) selectChar, selectInt);
                }
                state = hasPendingAction ? 1 : 0;
            }
        } else {
            state = hasPendingAction ? 1 : 0;
        }
        timing: {
            long elapsed;
            if (keyMid <= 0) {
                if (state == 0) {
                    state = isPlayerTurn ? 1 : 0;
                    if (keyHigh <= 0) {
                        break timing;
                    }
                    if (state != 0) {
                        GameMidlet.player.moveTo(Camera.getInstance().scrollX + Display2.centerX, Camera.getInstance().scrollY + Display2.screenHeight - 40 * Scale.factor);
                        elapsed = System.currentTimeMillis() - turnStartTime;
                        state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                        break timing;
                    }
                }
                long sinceInput = System.currentTimeMillis() - lastInputTime;
                state = sinceInput < 1000L ? -1 : sinceInput == 1000L ? 0 : 1;
            }
            if (keyLow > 0) {
                if (state >= 0) {
                    lastInputTime = System.currentTimeMillis();
                    shakeCounter--;
                    state = shakeCounter;
                    if (keyHigh > 0) {
                        if (state < 0) {
                            shakeCounter = 0;
                        }
                        GameMidlet.player.moveTo(Camera.getInstance().scrollX + Display2.centerX, Camera.getInstance().scrollY + Display2.screenHeight - 40 * Scale.factor);
                        elapsed = System.currentTimeMillis() - turnStartTime;
                        state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                    }
                } else {
                    GameMidlet.player.moveTo(Camera.getInstance().scrollX + Display2.centerX, Camera.getInstance().scrollY + Display2.screenHeight - 40 * Scale.factor);
                    elapsed = System.currentTimeMillis() - turnStartTime;
                    state = elapsed < 1000L ? -1 : elapsed == 1000L ? 0 : 1;
                }
            }
        }
        afterRace: {
            int finished;
            pendingCheck: {
                afterUpdate: {
                    AnimatedUnit[] racers;
                    countFinished: {
                        turnTimer: {
                            if (keyHigh >= 0) {
                                if (state < 0) {
                                    break turnTimer;
                                }
                                turnStartTime = System.currentTimeMillis();
                                turnCounter--;
                                state = turnCounter;
                            }
                            if (keyLow > 0) {
                                if (state < 0) {
                                    turnCounter = 0;
                                    if (keyHigh > 0) {
                                        break turnTimer;
                                    }
                                }
                                idleTicks++;
                                if (keyMid > 0) {
                                    break turnTimer;
                                }
                                state = isPlayerTurn ? 1 : 0;
                            }
                            if (state != 0) {
                                if (keyMid <= 0) {
                                    if (!hasPendingAction) {
                                        if (keyHigh > 0) {
                                            if (idleTicks > 0) {
                                                idleTicks = 0;
                                                if (keyMid <= 0) {
                                                    if (selectedColumn >= 0) {
                                                        racers = this.party;
                                                        if (keyMid >= 0) {
                                                            break countFinished;
                                                        }
                                                        if (racers != null) {
                                                            if (keyLow > 0) {
                                                                if (selectedColumn < 6) {
                                                                    racers = this.party;
                                                                    if (keyHigh < 0) {
                                                                        break countFinished;
                                                                    }
                                                                    if (racers[selectedColumn] != null) {
                                                                        racers = this.party;
                                                                        if (keyLow <= 0) {
                                                                            break countFinished;
                                                                        }
                                                                        if (racers[selectedColumn].id != hoverUnit) {
                                                                            hoverUnit = this.party[selectedColumn].id;
                                                                            EventLogger.getInstance().logCharPairEvent(hoverUnit, (char) detailChar, detailInt, (char) detailLow);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (keyLow <= 0) {
                            break afterUpdate;
                        }
                        racers = this.party;
                    }
                    if (racers != null) {
                        // count units that ran through all their segments
                        int finishedCount = 0;
                        int index = 0;
                        int checkNext;
                        if (keyMid >= 0) {
                            checkNext = 0;
                        } else {
                            checkNext = 1;
                        }
                        while (true) {
                            if (checkNext != 0) {
                                if (index < 6) {
                                    checkNext = 0;
                                    continue;
                                }
                                finished = this.actionDone ? 1 : 0;
                                if (keyLow >= 0) {
                                    markDone: {
                                        if (keyMid <= 0) {
                                            int removeStep;
                                            if (finished == 0) {
                                                finished = finishedCount;
                                                if (keyMid >= 0) {
                                                    break markDone;
                                                }
                                                if (finished == 6) {
                                                    this.actionDone = true;
                                                    index = 0;
                                                    if (keyLow < 0) {
                                                        removeStep = 0;
                                                    } else {
                                                        removeStep = 1;
                                                    }
                                                } else {
                                                    removeStep = 2;
                                                }
                                            } else {
                                                removeStep = 2;
                                            }
                                            removeAll: while (true) {
                                                switch (removeStep) {
                                                    case 0:
                                                        break;
                                                    case 1:
                                                        if (index >= 6) {
                                                            removeStep = 2;
                                                            continue;
                                                        }
                                                        removeStep = 0;
                                                        continue;
                                                    default:
                                                        if (keyMid < 0) {
                                                            finished = this.actionDone ? 1 : 0;
                                                            break removeAll;
                                                        }
                                                        break;
                                                }
                                                Board.remove(this.party[index]);
                                                index++;
                                                removeStep = 1;
                                            }
                                        }
                                    }
                                    if (keyMid <= 0) {
                                        if (finished != 0) {
                                            if (keyLow >= 0) {
                                                if (rewardItem != null) {
                                                    this.actionDone = false;
                                                    Display2.reward = rewardItem;
                                                    GameMidlet.player.values[0] += rewardItem.value;
                                                    Display2.showFloatingNumber(rewardItem.value, Display2.centerX, Display2.screenHeight - 30 * Scale.factor, -1);
                                                    rewardItem = null;
                                                }
                                                break;
                                            }
                                            break afterUpdate;
                                        }
                                        break;
                                    }
                                    break pendingCheck;
                                }
                            } else {
                                finished = hasPendingAction ? 1 : 0;
                            }
                            countRacer: {
                                if (keyLow > 0) {
                                    if (finished == 0) {
                                        finished = isPlayerTurn ? 1 : 0;
                                        if (keyLow >= 0) {
                                            if (finished != 0) {
                                                break countRacer;
                                            }
                                            finished = this.party[index].segment;
                                        }
                                    } else {
                                        finished = this.party[index].segment;
                                    }
                                }
                                if (finished >= this.party[index].speeds.length) {
                                    finishedCount++;
                                }
                            }
                            index++;
                            checkNext = 1;
                        }
                    }
                    Display2.scene.update((short) worldShort, (char) worldChar, worldInt);
                }
                if (keyMid >= 0) {
                    break afterRace;
                }
                finished = hasPendingAction ? 1 : 0;
            }
            if (finished != 0) {
                if (keyMid <= 0) {
                    if (cursorRow > 0) {
                        cursorRow--;
                    }
                }
            }
        }
        int bubbleState;
        if (keyHigh >= 0) {
            if (messageBox != null) {
                bubbleState = messageBox.tick() ? 1 : 0;
                if (keyHigh >= 0) {
                    if (bubbleState != 0) {
                        messageBox.lines = null;
                    }
                    bubbleState = hasPendingAction ? 1 : 0;
                }
            } else {
                bubbleState = hasPendingAction ? 1 : 0;
            }
        } else {
            bubbleState = hasPendingAction ? 1 : 0;
        }
        if (keyLow > 0) {
            if (bubbleState == 0) {
                bubbleState = isPlayerTurn ? 1 : 0;
                if (keyHigh >= 0) {
                    if (bubbleState != 0) {
                        return;
                    }
                    bubbleState = 0;
                }
            } else {
                bubbleState = 0;
            }
        }
        int index = bubbleState;
        int checkNext;
        if (keyHigh <= 0) {
            checkNext = 0;
        } else {
            checkNext = 1;
        }
        while (true) {
            if (checkNext != 0) {
                if (index >= Board.sprites.size()) {
                    break;
                }
                checkNext = 0;
            } else {
                Sprite sprite = (Actor) Board.sprites.elementAt(index);
                updateUnit: {
                    if (keyHigh >= 0) {
                        if (sprite.layer != 9) {
                            break updateUnit;
                        }
                    }
                    Unit unit = (Unit) sprite;
                    long seconds = System.currentTimeMillis() / 1000L - unit.lastChangeTime;
                    long interval = unit.changeInterval;
                    int choice = seconds < interval ? -1 : seconds == interval ? 0 : 1;
                    if (keyLow > 0) {
                        if (choice <= 0) {
                            break updateUnit;
                        }
                        unit.lastChangeTime = (int) (System.currentTimeMillis() / 1000L);
                        unit.changeInterval = (short) (MathUtil.random(10) + 6);
                        choice = MathUtil.random(6);
                    }
                    int roll = choice;
                    int expected = 1;
                    if (keyHigh >= 0) {
                        if (choice == expected) {
                            unit.state = (byte) 0;
                            break updateUnit;
                        }
                        choice = roll;
                        expected = 3;
                    }
                    if (keyLow > 0) {
                        if (choice == expected) {
                            unit.state = (byte) 0;
                            unit.resetFrame();
                            break updateUnit;
                        }
                        choice = roll;
                        expected = 2;
                    }
                    if (choice == expected) {
                        unit.state = (byte) 7;
                    } else {
                        unit.state = (byte) 2;
                    }
                }
                index++;
                checkNext = 1;
            }
        }
    }

    public final void keyPressed(int keyCode, long keyHigh, int keyLow) {
        long packed = keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long superKey = packed ^ 0L;
        long superHigh = superKey >>> 32;
        int superLow = (int) (superKey << 32 >>> 32);
        long mainKey = packed ^ 0x250f6c41adacL;
        MainScreen.getInstance().handleInput(keyCode, (int) (mainKey >>> 32), mainKey << 32 >>> 32, this);
        super.keyPressed(keyCode, superHigh, superLow);
    }

    /**
     * Handles direction keys and pointer input on the list and the amount grid.
     */
    public final void update(int keyHigh, short keyMid, short keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long selectKey = packed ^ 0x358f385f9510L;
        int selectShort = (int) (selectKey >>> 48);
        int selectChar = (int) (selectKey << 16 >>> 48);
        int selectInt = (int) (selectKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superHigh = (int) (superKey >>> 32);
        int superMid = (int) (superKey << 32 >>> 48);
        int superLow = (int) (superKey << 48 >>> 48);
        super.update(superHigh, (short) superMid, (short) superLow);
        frameCounter += 1L;
        int input;
        if (Display2.dialog != null) {
            input = MessageDialog.active ? 1 : 0;
            if (keyMid > 0) {
                if (input == 0) {
                    super.update(superHigh, (short) superMid, (short) superLow);
                }
                input = Display2.isKeyPressed(2) ? 1 : 0;
            }
        } else {
            super.update(superHigh, (short) superMid, (short) superLow);
            input = Display2.isKeyPressed(2) ? 1 : 0;
        }
        keysDone: {
            moved: {
                // key 2: up
                if (keyMid > 0) {
                    if (input != 0) {
                        input = this.itemSelectActive ? 1 : 0;
                        if (keyHigh > 0) {
                            if (input != 0) {
                                input = selectedSlot / 3;
                                if (keyMid < 0) {
                                    break keysDone;
                                }
                                if (input <= 0) {
                                    break moved;
                                }
                                selectedSlot -= 3;
                                if (keyMid > 0) {
                                    break moved;
                                }
                            }
                            selectedColumn--;
                            input = selectedColumn;
                        }
                        if (keyHigh <= 0) {
                            break keysDone;
                        }
                        if (input >= 0) {
                            break moved;
                        }
                        selectedColumn = 0;
                        if (keyLow > 0) {
                            break moved;
                        }
                    }
                    input = Display2.isKeyPressed(8) ? 1 : 0;
                }
                // key 8: down
                if (keyHigh >= 0) {
                    if (input != 0) {
                        input = this.itemSelectActive ? 1 : 0;
                        if (keyHigh >= 0) {
                            if (input != 0) {
                                input = selectedSlot / 3;
                                if (keyMid < 0) {
                                    break keysDone;
                                }
                                if (input >= 2) {
                                    break moved;
                                }
                                selectedSlot += 3;
                                if (keyLow > 0) {
                                    break moved;
                                }
                            }
                            selectedColumn++;
                            input = selectedColumn;
                        }
                        if (keyLow <= 0) {
                            break keysDone;
                        }
                        if (input <= 5) {
                            break moved;
                        }
                        selectedColumn = 5;
                        if (keyHigh >= 0) {
                            break moved;
                        }
                    }
                    input = Display2.isKeyPressed(4) ? 1 : 0;
                }
                // key 4: left
                if (keyMid >= 0) {
                    if (input != 0) {
                        input = this.itemSelectActive ? 1 : 0;
                        if (keyLow <= 0) {
                            break keysDone;
                        }
                        if (input == 0) {
                            break moved;
                        }
                        input = selectedSlot % 3;
                        if (keyLow < 0) {
                            break keysDone;
                        }
                        if (input <= 0) {
                            break moved;
                        }
                        selectedSlot--;
                        if (keyHigh >= 0) {
                            break moved;
                        }
                    }
                    input = Display2.isKeyPressed(6) ? 1 : 0;
                }
                // key 6: right
                if (keyLow <= 0) {
                    break keysDone;
                }
                if (input != 0) {
                    input = this.itemSelectActive ? 1 : 0;
                    if (keyMid < 0) {
                        break keysDone;
                    }
                    if (input != 0) {
                        input = selectedSlot % 3;
                        if (keyLow <= 0) {
                            break keysDone;
                        }
                        if (input < 2) {
                            selectedSlot++;
                        }
                    }
                }
            }
            input = Display2.pointerPressed ? 1 : 0;
        }
        pressDone: {
            if (keyHigh >= 0) {
                pressChecked: {
                    pressHandled: {
                        if (input != 0) {
                            if (keyLow < 0) {
                                break pressChecked;
                            }
                            if (this.party != null) {
                                input = hasPendingAction ? 1 : 0;
                                if (keyLow < 0) {
                                    break pressDone;
                                }
                                if (input == 0) {
                                    input = isPlayerTurn ? 1 : 0;
                                    if (keyLow < 0) {
                                        break pressDone;
                                    }
                                    if (input != 0) {
                                        int gridOpen = this.itemSelectActive ? 1 : 0;
                                        if (keyLow >= 0) {
                                            if (gridOpen != 0) {
                                                int hit = Display2.isPointerIn(gridX + gridWidth - 30 * Scale.factor, gridY, 30 * Scale.factor, 30 * Scale.factor) ? 1 : 0;
                                                if (keyHigh >= 0) {
                                                    if (hit != 0) {
                                                        Display2.pointerPressed = false;
                                                        pendingMode = 5;
                                                        dragging = true;
                                                        dragStartFrame = frameCounter;
                                                        if (keyMid >= 0) {
                                                            break pressHandled;
                                                        }
                                                    }
                                                    hit = 0;
                                                }
                                                int slot = hit;
                                                int checkSlot;
                                                if (keyMid < 0) {
                                                    checkSlot = 0;
                                                } else {
                                                    checkSlot = 1;
                                                }
                                                while (true) {
                                                    if (checkSlot != 0) {
                                                        if (slot >= 9) {
                                                            break;
                                                        }
                                                        checkSlot = 0;
                                                    } else {
                                                        boolean inside = Display2.isPointerIn(gridX + 5 * Scale.factor + slot % 3 * (5 * Scale.factor + cornerImageD.frameWidth),
                                                                gridY + (gridHeight - 29 * Scale.factor * 3) + slot / 3 * 29 * Scale.factor - 1 * Scale.factor,
                                                                60 * Scale.factor, 26 * Scale.factor);
                                                        slotHit: {
                                                            if (keyHigh >= 0) {
                                                                if (!inside) {
                                                                    break slotHit;
                                                                }
                                                                selectedSlot = slot;
                                                                inside = false;
                                                            }
                                                            Display2.pointerPressed = inside;
                                                            dragging = true;
                                                            dragStartFrame = frameCounter;
                                                            if (keyHigh > 0) {
                                                                break;
                                                            }
                                                        }
                                                        slot++;
                                                        checkSlot = 1;
                                                    }
                                                }
                                                break pressHandled;
                                            }
                                            gridOpen = 0;
                                        }
                                        int row = gridOpen;
                                        int checkRow;
                                        if (keyLow < 0) {
                                            checkRow = 0;
                                        } else {
                                            checkRow = 1;
                                        }
                                        while (true) {
                                            if (checkRow != 0) {
                                                if (row >= 6) {
                                                    break;
                                                }
                                                checkRow = 0;
                                            } else {
                                                boolean inside = Display2.isPointerIn(panelX + listX + 32 * Scale.factor / 2 - 15 * Scale.factor,
                                                        panelY + listY + 3 * Scale.factor + rowSpacing * row + 31 * Scale.factor / 2 - 15 * Scale.factor,
                                                        31 * Scale.factor, 31 * Scale.factor);
                                                if (keyMid > 0) {
                                                    if (inside) {
                                                        selectedRow = row;
                                                        dragging = true;
                                                        Display2.pointerPressed = false;
                                                        dragStartFrame = frameCounter;
                                                        if (keyHigh > 0) {
                                                            break;
                                                        }
                                                    }
                                                    inside = Display2.isPointerIn(panelX + listX + listWidth - 1 * Scale.factor - cornerImageD.frameWidth,
                                                            panelY + listY + 3 * Scale.factor + rowSpacing * row + 31 * Scale.factor / 2 - 15 * Scale.factor,
                                                            60 * Scale.factor, 31 * Scale.factor);
                                                }
                                                columnHit: {
                                                    if (keyLow >= 0) {
                                                        if (!inside) {
                                                            break columnHit;
                                                        }
                                                        selectedColumn = row;
                                                        dragging = true;
                                                        inside = false;
                                                    }
                                                    Display2.pointerPressed = inside;
                                                    dragStartFrame = frameCounter;
                                                    if (keyHigh >= 0) {
                                                        break;
                                                    }
                                                }
                                                row++;
                                                checkRow = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                input = this.dragging ? 1 : 0;
            }
        }
        if (keyHigh >= 0) {
            if (input != 0) {
                input = Display2.pointerDragged ? 1 : 0;
                releaseChecked: {
                    if (keyMid > 0) {
                        dragChecked: {
                            // drop selections the pointer has left
                            if (input != 0) {
                                input = selectedSlot;
                                if (keyLow > 0) {
                                    if (input != -1) {
                                        input = Display2.isPointerIn(gridX + 5 * Scale.factor + selectedSlot % 3 * (5 * Scale.factor + cornerImageD.frameWidth),
                                                gridY + (gridHeight - 29 * Scale.factor * 3) + selectedSlot / 3 * 29 * Scale.factor - 1 * Scale.factor, 60 * Scale.factor,
                                                26 * Scale.factor) ? 1 : 0;
                                        if (keyLow <= 0) {
                                            break releaseChecked;
                                        }
                                        if (input != 0) {
                                            break dragChecked;
                                        }
                                        selectedSlot = -1;
                                        if (keyHigh >= 0) {
                                            break dragChecked;
                                        }
                                    }
                                    input = pendingMode;
                                }
                                if (keyHigh >= 0) {
                                    if (input != 0) {
                                        input = Display2.isPointerIn(gridX + gridWidth - 30 * Scale.factor, gridY, 30 * Scale.factor, 30 * Scale.factor) ? 1 : 0;
                                        if (keyHigh <= 0) {
                                            break releaseChecked;
                                        }
                                        if (input != 0) {
                                            break dragChecked;
                                        }
                                        pendingMode = 0;
                                        if (keyMid > 0) {
                                            break dragChecked;
                                        }
                                    }
                                    input = selectedRow;
                                }
                                int none = -1;
                                if (keyLow > 0) {
                                    if (input != none) {
                                        input = Display2.isPointerIn(panelX + listX + 32 * Scale.factor / 2 - 15 * Scale.factor,
                                                panelY + listY + 3 * Scale.factor + rowSpacing * selectedRow + 31 * Scale.factor / 2 - 15 * Scale.factor, 31 * Scale.factor,
                                                31 * Scale.factor) ? 1 : 0;
                                        if (keyMid <= 0) {
                                            break releaseChecked;
                                        }
                                        if (input != 0) {
                                            break dragChecked;
                                        }
                                        selectedRow = -1;
                                        if (keyLow >= 0) {
                                            break dragChecked;
                                        }
                                    }
                                    input = selectedColumn;
                                    if (keyLow < 0) {
                                        break releaseChecked;
                                    }
                                    none = -1;
                                }
                                if (input != none) {
                                    input = this.itemSelectActive ? 1 : 0;
                                    if (keyHigh < 0) {
                                        break releaseChecked;
                                    }
                                    if (input == 0) {
                                        input = Display2.isPointerIn(panelX + listX + listWidth - 1 * Scale.factor - cornerImageD.frameWidth,
                                                panelY + listY + 3 * Scale.factor + rowSpacing * selectedColumn + 31 * Scale.factor / 2 - 15 * Scale.factor, 60 * Scale.factor,
                                                31 * Scale.factor) ? 1 : 0;
                                        if (keyHigh <= 0) {
                                            break releaseChecked;
                                        }
                                        if (input == 0) {
                                            selectedColumn = -1;
                                        }
                                    }
                                }
                            }
                        }
                        input = Display2.pointerReleased ? 1 : 0;
                    }
                }
                if (keyMid > 0) {
                    if (input != 0) {
                        if (keyMid >= 0) {
                            if (this.frameCounter - this.dragStartFrame <= 4L) {
                                cooldown = 5;
                                if (keyMid <= 0) {
                                    dispatchSelection((short) selectShort, (char) selectChar, selectInt);
                                }
                            } else {
                                dispatchSelection((short) selectShort, (char) selectChar, selectInt);
                            }
                        } else {
                            dispatchSelection((short) selectShort, (char) selectChar, selectInt);
                        }
                        this.dragging = false;
                        Display2.pointerReleased = false;
                    }
                    input = hasPendingAction ? 1 : 0;
                }
            } else {
                input = hasPendingAction ? 1 : 0;
            }
        }
        if (keyLow >= 0) {
            if (input != 0) {
                Display2.scene.refresh();
                return;
            }
            input = isPlayerTurn ? 1 : 0;
        }
        if (input != 0) {
            return;
        }
        Display2.scene.refresh();
    }

    /**
     * Acts on the released selection: sends the selected amount, closes the
     * grid, requests a unit's details or opens the amount grid.
     */
    private void dispatchSelection(short keyShort, char keyChar, int keyInt) {
        long packed = (long) keyShort << 48 | (long) keyChar << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        long commandKey = packed ^ 0x6ac570129511L;
        int commandChar = (int) (commandKey >>> 48);
        int commandInt = (int) (commandKey << 16 >>> 32);
        int commandShort = (int) (commandKey << 48 >>> 48);
        long detailKey = packed ^ 0x7bd5874c4ac4L;
        int detailChar = (int) (detailKey >>> 48);
        int detailInt = (int) (detailKey << 16 >>> 32);
        int detailLow = (int) (detailKey << 48 >>> 48);
        long betKey = packed ^ 0x7e5f8de0cf42L;
        long betHigh = betKey >>> 16;
        int betLow = (int) (betKey << 48 >>> 48);
        if (selectedSlot != -1) {
            EventLogger.getInstance().logFlushedPairEvent(party[selectedColumn].id, betHigh, slotValues[selectedSlot], (short) betLow);
            selectedSlot = -1;
            selectedColumn = -1;
            itemSelectActive = false;
            onAction(8, (char) commandChar, commandInt, (short) commandShort);
            return;
        }

        int pending = this.pendingMode;
        if (keyShort >= 0) {
            if (pending > 0) {
                this.pendingMode = 0;
                itemSelectActive = false;
                selectedColumn = -1;
                return;
            }
            pending = selectedRow;
        }
        int none = -1;
        if (keyInt >= 0) {
            if (pending != none) {
                EventLogger.getInstance().logCharPairEvent(party[selectedRow].id, (char) detailChar, detailInt, (char) detailLow);
                selectedRow = -1;
                return;
            }
            if (keyChar < '\0') {
                this.rightCommand = targetScreen;
                return;
            }
            pending = selectedColumn;
            none = -1;
        }
        if (pending == none) {
            return;
        }

        itemSelectActive = true;
        leftCommand = skillScreen;
        centerCommand = null;
        this.rightCommand = targetScreen;
    }

    /**
     * Draw a framed panel into {@code g} at (x, y) with size (w, h) from the
     * frames of {@code gfx}: 0, 2, 5 and 7 are the corners, 1 and 6 the top
     * and bottom edges, 3 and 4 the left and right edges. The inside is
     * filled with {@code fillColor} unless it is -1.
     */
    private static void drawFramedPanel(Graphics g, int x, int y, int w, int h, SpriteSheet gfx, int fillColor) {
        gfx.drawFrame(0, x, y, 0, g); // Top-left corner
        gfx.drawFrame(2, x + w - gfx.frameWidth, y, 0, g); // Top-right corner
        gfx.drawFrame(5, x, y + h - gfx.frameHeight, 0, g); // Bottom-left corner
        gfx.drawFrame(7, x + w - gfx.frameWidth, y + h - gfx.frameHeight, 0, g); // Bottom-right corner
        for (int ii = 0; ii < (w - (gfx.frameWidth << 1)) / gfx.frameWidth; ii++) {
            gfx.drawFrame(1, x + (ii + 1) * gfx.frameWidth, y, 0, g); // Top edge
            gfx.drawFrame(6, x + (ii + 1) * gfx.frameWidth, y + h - gfx.frameHeight, 0,
                    g); // Bottom edge
        }
        gfx.drawFrame(1, x + w - (gfx.frameWidth << 1), y, 0, g); // Top-right segment
        gfx.drawFrame(6, x + w - (gfx.frameWidth << 1), y + h - gfx.frameHeight, 0, g);
        for (int ii = 0; ii < (h - (gfx.frameHeight << 1)) / gfx.frameHeight; ii++) {
            gfx.drawFrame(3, x, y + (ii + 1) * gfx.frameHeight, 0, g); // Left edge
            gfx.drawFrame(4, x + w - gfx.frameWidth, y + (ii + 1) * gfx.frameHeight, 0,
                    g); // Right edge
        }
        gfx.drawFrame(3, x, y + h - (gfx.frameHeight << 1), 0, g); // Left-bottom segment
        gfx.drawFrame(4, x + w - gfx.frameWidth, y + h - (gfx.frameHeight << 1), 0, g);
        if (fillColor != -1) {
            g.setColor(fillColor);
            g.fillRect(x + gfx.frameWidth, y + gfx.frameHeight, w - (gfx.frameWidth << 1), h - (gfx.frameHeight << 1));
        }
    }

    /**
     * Paint the screen.
     */
    public final void paint(Graphics graphics, int keyHigh, short keyMid, int keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long trackKey = packed ^ 0x7a00ac456a6L;
        int trackChar = (int) (trackKey >>> 48);
        int trackMid = (int) (trackKey << 16 >>> 48);
        int trackInt = (int) (trackKey << 32 >>> 32);
        long superKey = packed ^ 0L;
        int superHigh = (int) (superKey >>> 32);
        int superMid = (int) (superKey << 32 >>> 48);
        int superLow = (int) (superKey << 48 >>> 48);
        paintOverlay((char) trackChar, (char) trackMid, trackInt, graphics);
        Display2.resetClip(graphics);
        panelsDone: {
            overlayDone: {
                if (isPlayerTurn) {
                    Display2.painter.drawRoundedRect(graphics, panelX, panelY, panelWidth, panelHeight, Colors.palette[2], Colors.palette[3], 1);
                    graphics.translate(panelX, panelY);
                    Display2.font.drawString(graphics, StringTable2.bet, panelWidth / 2, 6 * Scale.factor, 2);
                    drawFramedPanel(graphics, infoX, infoY, infoWidth, infoHeight, cornerImageA, -1);
                    drawFramedPanel(graphics, listX, listY, listWidth, listHeight, Colors.panelFrame, -12335933);
                    int row = 0;
                    int checkRow;
                    if (keyHigh <= 0) {
                        checkRow = 0;
                    } else {
                        checkRow = 1;
                    }
                    while (true) {
                        rowDone: {
                            placeholder: {
                                amountDrawn: {
                                    int detail;
                                    if (checkRow != 0) {
                                        if (row < 6) {
                                            checkRow = 0;
                                            continue;
                                        }
                                        detail = this.showDetail ? 1 : 0;
                                        if (keyMid >= 0) {
                                            if (keyHigh >= 0) {
                                                if (detail != 0) {
                                                    if (keyLow > 0) {
                                                        if (this.party != null) {
                                                            // detail card of the selected unit
                                                            Display2.font.drawString(graphics, detailName, infoX + infoWidth / 2,
                                                                    infoY + 6 * Scale.factor, 2);
                                                            GameDataStore.drawSpriteAt(graphics, detailLevel, infoX + infoWidth / 2, infoY + 40 * Scale.factor,
                                                                    3);
                                                            int yPos = infoY + 70 * Scale.factor;
                                                            Display2.font.drawString(graphics, StringTable2.attackLabel, infoX + 5 * Scale.factor, yPos, 0);
                                                            Display2.valueFont.drawString(graphics,
                                                                    new StringBuffer().append(detailAttack).append("")
                                                                    .toString(), infoX + infoWidth - 8 * Scale.factor,
                                                                    yPos + Scale.lineHeight / 2 - Scale.digitHeight / 2, 1);
                                                            yPos += Scale.lineHeight;
                                                            Display2.font.drawString(graphics, StringTable2.rankLabel, infoX + 5 * Scale.factor, yPos, 0);
                                                            Display2.valueFont.drawString(graphics,
                                                                    new StringBuffer("").append(detailRank).toString(),
                                                                    infoX + infoWidth - 8 * Scale.factor, yPos + Scale.lineHeight / 2 - Scale.digitHeight / 2,
                                                                    1);
                                                            yPos += Scale.lineHeight;
                                                            Display2.font.drawString(graphics, StringTable2.elementLabel, infoX + 5 * Scale.factor, yPos, 0);
                                                            Display2.valueFont.drawString(graphics,
                                                                    new StringBuffer().append(StringTable2.ratingNames[detailElement]).toString(),
                                                                    infoX + infoWidth - 8 * Scale.factor, yPos + Scale.lineHeight / 2 - Scale.digitHeight / 2,
                                                                    1);
                                                            yPos += Scale.lineHeight;
                                                            Display2.font.drawString(graphics, StringTable2.typeLabel, infoX + 5 * Scale.factor, yPos, 0);
                                                            Display2.valueFont.drawString(graphics,
                                                                    new StringBuffer().append(StringTable2.ratingNames[detailType]).toString(),
                                                                    infoX + infoWidth - 8 * Scale.factor, yPos + Scale.lineHeight / 2 - Scale.digitHeight / 2,
                                                                    1);
                                                            // Bottom info area
                                                            cornerImageC.drawFrame(0, infoX + cornerImageC.frameWidth / 2 + 8 * Scale.factor,
                                                                    infoY + infoHeight - Scale.bottomInset - cornerImageC.frameHeight - 8 * Scale.factor, 0, 3,
                                                                    graphics);
                                                            Display2.font.drawString(graphics,
                                                                    new StringBuffer(String.valueOf(turnCounter)).toString(),
                                                                    infoX + 8 * Scale.factor + cornerImageC.frameWidth + 2 * Scale.factor,
                                                                    infoY + infoHeight - Scale.bottomInset - cornerImageC.frameHeight - 8 * Scale.factor
                                                                    - Display2.font.getHeight() / 2, 0);
                                                            cornerImageC.drawFrame(1, infoX + cornerImageC.frameWidth / 2 + 8 * Scale.factor,
                                                                    infoY + infoHeight - Scale.bottomInset - Scale.factor, 0, 3, graphics);
                                                            Display2.font.drawString(graphics,
                                                                    new StringBuffer(String.valueOf(GameMidlet.player.values[0]))
                                                                    .toString(), infoX + 8 * Scale.factor + cornerImageC.frameWidth + 2 * Scale.factor,
                                                                    infoY + infoHeight - Scale.bottomInset - Scale.factor - Scale.lineHeight / 2, 0);
                                                        }
                                                    }
                                                }
                                                if (keyHigh < 0) {
                                                    break panelsDone;
                                                }
                                                detail = this.itemSelectActive ? 1 : 0;
                                            }
                                            if (detail != 0) {
                                                paintSidebar(graphics);
                                                if (keyMid < 0) {
                                                    break;
                                                }
                                            }
                                            break overlayDone;
                                        }
                                    } else {
                                        SpriteSheet icons = cornerImageB;
                                        int iconFrame = this.selectedRow;
                                        if (keyLow > 0) {
                                            iconFrame = iconFrame == row ? 1 : 0;
                                        }
                                        icons.drawFrame(iconFrame, listX + 32 * Scale.factor / 2, listY + 3 * Scale.factor + rowSpacing * row + 31 * Scale.factor / 2, 0, 3,
                                                graphics);
                                        GameDataStore.drawSpriteAt(graphics, party[row].unitType, listX + 32 * Scale.factor / 2,
                                                listY + 3 * Scale.factor + rowSpacing * row + 31 * Scale.factor / 2, 3);
                                        Display2.smallFont.drawString(graphics, new StringBuffer("").append(party[row].columnIndex).toString(),
                                                listX + 32 * Scale.factor / 2 + cornerImageB.frameWidth / 2 - 5 * Scale.factor,
                                                listY + 3 * Scale.factor + rowSpacing * row + 31 * Scale.factor / 2 + cornerImageB.frameHeight / 2 - Scale.digitHeight, 2);
                                        SpriteSheet buttons = cornerImageD;
                                        int buttonFrame = this.selectedColumn;
                                        if (keyLow > 0) {
                                            buttonFrame = buttonFrame == row ? 1 : 0;
                                        }
                                        buttons.drawFrame(buttonFrame, listX + listWidth - 1 * Scale.factor - cornerImageD.frameWidth, listY + 7 * Scale.factor + rowSpacing * row, 0, graphics);
                                        if (keyMid < 0) {
                                            break amountDrawn;
                                        }
                                        detail = party[row].hits;
                                    }
                                    if (detail <= 0) {
                                        break placeholder;
                                    }
                                    Display2.font.drawString(graphics, new StringBuffer().append(party[row].hits).toString(),
                                            listX + listWidth - 1 * Scale.factor - cornerImageD.frameWidth / 2,
                                            listY + 7 * Scale.factor + rowSpacing * row + cornerImageD.frameHeight / 2 - Scale.lineHeight / 2 - Scale.factor - 1, 2);
                                }
                                if (keyLow > 0) {
                                    break rowDone;
                                }
                            }
                            Display2.font.drawString(graphics, StringTable2.bet, listX + listWidth - 1 * Scale.factor - cornerImageD.frameWidth / 2,
                                    listY + 7 * Scale.factor + rowSpacing * row + cornerImageD.frameHeight / 2 - Scale.lineHeight / 2 - Scale.factor - 1, 2);
                        }
                        row++;
                        checkRow = 1;
                    }
                }
                if (keyMid <= 0) {
                    break panelsDone;
                }
                if (hasPendingAction) {
                    if (keyMid < 0) {
                        break panelsDone;
                    }
                    if (cursorRow > 0) {
                        ImageRegion region;
                        int size = (region = GameDataStore.getEntryCopy((short) 1065)).lastUsed;
                        int divisor = -1;
                        if (keyHigh >= 0) {
                            if (size == divisor) {
                                break overlayDone;
                            }
                            size = region.height;
                            divisor = 4;
                        }
                        int frameHeight = size / divisor;
                        graphics.drawRegion(region.image, 0, (3 - cursorRow / 12) * frameHeight, region.width, frameHeight, 0, Display2.screenWidth / 2, Display2.screenHeight / 2, 3);
                    }
                }
            }
            Display2.resetClip(graphics);
        }
        Bubble bubble = messageBox;
        bubbleDone: {
            if (keyMid > 0) {
                if (bubble == null) {
                    break bubbleDone;
                }
                bubble = this.messageBox;
            }
            if (keyLow >= 0) {
                if (bubble.lines != null) {
                    bubble = this.messageBox;
                    bubble.paint(graphics);
                }
            } else {
                bubble.paint(graphics);
            }
        }
        boolean blocked;
        if (Display2.dialog != null) {
            blocked = MessageDialog.active;
            if (keyLow >= 0) {
                if (!blocked) {
                    super.paint(graphics, superHigh, (short) superMid, superLow);
                }
                blocked = hasPendingAction;
            }
        } else {
            super.paint(graphics, superHigh, (short) superMid, superLow);
            blocked = hasPendingAction;
        }
        overlay: {
            if (keyMid >= 0) {
                if (blocked) {
                    break overlay;
                }
                blocked = isPlayerTurn;
            }
            if (blocked) {
                Display2.paintOverlay(graphics);
                return;
            }
        }
        if (Display2.overlay == null && actionDone) {
            Display2.bigFont.drawString(graphics, new StringBuffer(String.valueOf(shakeCounter)).toString(), Display2.centerX, 5, 2);
        }
        Display2.paintOverlay(graphics);
    }

    /**
     * Paint the amount grid.
     */
    private void paintSidebar(Graphics g) {
        Display2.resetClip(g);
        Display2.painter.drawRoundedRect(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, Colors.palette[2], Colors.palette[3], 1);
        g.translate(this.gridX, this.gridY);
        Display2.font.drawString(g, StringTable2.betAmount, this.gridWidth / 2, 10 * Scale.factor, 2);
        for (int slot = 0; slot < 9; ++slot) {
            this.cornerImageD.drawFrame(this.selectedSlot == slot ? 1 : 0, 5 * Scale.factor + slot % 3 * (5 * Scale.factor + this.cornerImageD.frameWidth), this.gridHeight - 29 * Scale.factor * 3 + slot / 3 * 29 * Scale.factor, 0, g);
            Display2.gridFont.drawString(g, "" + this.slotValues[slot], 5 * Scale.factor + slot % 3 * (5 * Scale.factor + this.cornerImageD.frameWidth) + this.cornerImageD.frameWidth / 2, this.gridHeight - 29 * Scale.factor * 3 + slot / 3 * 29 * Scale.factor + this.cornerImageD.frameHeight / 2 - Scale.gridTextHeight / 2, 2);
        }
    }

    /**
     * Paints the world background, the tiles at both ends of the track and
     * the world foreground.
     */
    public final void paintOverlay(char keyChar, char keyMid, int keyInt, Graphics graphics) {
        long packed = ((long) keyChar << 48 | (long) keyMid << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ 0x3d52e314d5bcL;
        int foregroundChar = (int) (packed >>> 48);
        long foregroundKey = packed << 16 >>> 16;
        Display2.resetClip(graphics);
        Display2.scene.paint(graphics);
        int row = 0;
        while (true) {
            int viewEdge;
            int trackEdge;
            if (row >= 6) {
                Display2.scene.paintOverlay(graphics, (char) foregroundChar, foregroundKey);
                Display2.resetClip(graphics);
                if (keyChar >= '\0') {
                    return;
                }
                viewEdge = Camera.getInstance().scrollX + Display2.screenWidth;
                trackEdge = (Board.width - 3) * (Board.tileSize * Scale.factor);
            } else {
                viewEdge = Camera.getInstance().scrollX;
                trackEdge = 4 * (Board.tileSize * Scale.factor);
                if (keyInt >= 0) {
                    if (viewEdge <= trackEdge) {
                        SpriteSheet tiles = Board.tileSheet;
                        int frame = row % 2;
                        if (keyInt >= 0) {
                            frame = frame == 0 ? 2 : 3;
                        }
                        tiles.drawRow(0, frame, 3 * (Board.tileSize * Scale.factor), (row + 6) * Board.tileSize * Scale.factor, 0, graphics);
                    }
                    viewEdge = Camera.getInstance().scrollX + Display2.screenWidth;
                    trackEdge = (Board.width - 3) * (Board.tileSize * Scale.factor);
                }
            }
            if (viewEdge >= trackEdge) {
                SpriteSheet tiles = Board.tileSheet;
                int frame = row % 2;
                if (keyChar >= '\0') {
                    frame = frame == 0 ? 2 : 3;
                }
                tiles.drawRow(0, frame, (Board.width - 3) * (Board.tileSize * Scale.factor), (row + 6) * Board.tileSize * Scale.factor, 0, graphics);
            }
            row++;
        }
    }

    /**
     * Shows a message bubble above the command bar and writes the message
     * to the event stream. Empty messages are ignored.
     */
    public final void onSubmit(String msg, int keyHigh, short keyMid, char keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long streamKey = packed ^ 0x91234a3a7f4L;
        int streamType = (int) (streamKey >>> 56);
        long streamId = streamKey << 8 >>> 8;
        long closeKey = packed ^ 0x65dbf844c553L;
        long closeHigh = closeKey >>> 32;
        int closeLow = (int) (closeKey << 32 >>> 32);
        if (msg.equals("")) {
            return;
        }

        messageBox = new Bubble(50, msg, (byte) 0);
        messageBox.anchorX = Display2.centerX;
        messageBox.anchorY = Display2.screenHeight - messageBox.height - Screen.barHeight - MainScreen.getInstance().textField.height;
        EventLogger logger = EventLogger.getInstance();
        logger.resetStream((byte) streamType, streamId, (byte) 9);
        logger.writeString(msg);
        logger.close(closeHigh, closeLow);
    }

    /**
     * Decodes the packed string data into {@link #stringTable}.
     */
    public static void cinitclone() {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        chunks: while (true) {
            position++;
            String chunk = data.substring(position, Math.min(position + chunkLength, length));
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int end = charCount;
                char[] buffer = chars;
                int decodedAll;
                if (charCount == 1) {
                    decodedAll = 0;
                } else {
                    decodedAll = 1;
                }
                while (true) {
                    if (decodedAll != 0) {
                        if (end <= charIndex) {
                            String value = new String(buffer);
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    stringTable = decoded;
                                    stringCache = new String[10];
                                    return;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < length) {
                                        chunkLength = data.charAt(position);
                                        continue chunks;
                                    }
                                    data = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            position++;
                            chunk = data.substring(position, Math.min(position + chunkLength, length));
                            pass = 0;
                            break;
                        }
                        decodedAll = 0;
                        continue;
                    }
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char c = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 86;
                                break;
                            case 1:
                                mask = 126;
                                break;
                            case 2:
                                mask = 92;
                                break;
                            case 3:
                                mask = 89;
                                break;
                            case 4:
                                mask = 109;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 85;
                                break;
                        }
                        target[targetIndex] = (char) (c ^ mask);
                        charIndex++;
                        if (end != 0) {
                            decodedAll = 1;
                            break;
                        }
                        target = buffer;
                        targetIndex = end;
                    }
                }
            }
        }
    }

    /**
     * Returns the decoded string for the given id, decoding and caching it
     * on first use.
     */
    private static String decryptString(int id, int seed, int key) {
        int index = (id ^ key ^ 0x28eb) & 0xffff;
        if (stringTable[index] == null || stringTable[index].length() == 0) return "";
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 198; break;
                case 1: base = 221; break;
                case 2: base = 192; break;
                case 3: base = 85; break;
                case 4: base = 125; break;
                case 5: base = 149; break;
                case 6: base = 202; break;
                case 7: base = 169; break;
                case 8: base = 105; break;
                case 9: base = 62; break;
                case 10: base = 122; break;
                case 11: base = 109; break;
                case 12: base = 118; break;
                case 13: base = 140; break;
                case 14: base = 159; break;
                case 15: base = 38; break;
                case 16: base = 48; break;
                case 17: base = 6; break;
                case 18: base = 53; break;
                case 19: base = 246; break;
                case 20: base = 72; break;
                case 21: base = 228; break;
                case 22: base = 9; break;
                case 23: base = 250; break;
                case 24: base = 214; break;
                case 25: base = 152; break;
                case 26: base = 175; break;
                case 27: base = 101; break;
                case 28: base = 47; break;
                case 29: base = 186; break;
                case 30: base = 42; break;
                case 31: base = 177; break;
                case 32: base = 227; break;
                case 33: base = 193; break;
                case 34: base = 229; break;
                case 35: base = 90; break;
                case 36: base = 68; break;
                case 37: base = 155; break;
                case 38: base = 255; break;
                case 39: base = 84; break;
                case 40: base = 58; break;
                case 41: base = 32; break;
                case 42: base = 39; break;
                case 43: base = 146; break;
                case 44: base = 115; break;
                case 45: base = 195; break;
                case 46: base = 226; break;
                case 47: base = 8; break;
                case 48: base = 200; break;
                case 49: base = 52; break;
                case 50: base = 123; break;
                case 51: base = 103; break;
                case 52: base = 168; break;
                case 53: base = 178; break;
                case 54: base = 157; break;
                case 55: base = 210; break;
                case 56: base = 247; break;
                case 57: base = 179; break;
                case 58: base = 213; break;
                case 59: base = 230; break;
                case 60: base = 77; break;
                case 61: base = 181; break;
                case 62: base = 11; break;
                case 63: base = 216; break;
                case 64: base = 54; break;
                case 65: base = 96; break;
                case 66: base = 201; break;
                case 67: base = 57; break;
                case 68: base = 154; break;
                case 69: base = 4; break;
                case 70: base = 119; break;
                case 71: base = 136; break;
                case 72: base = 79; break;
                case 73: base = 150; break;
                case 74: base = 30; break;
                case 75: base = 219; break;
                case 76: base = 35; break;
                case 77: base = 82; break;
                case 78: base = 37; break;
                case 79: base = 87; break;
                case 80: base = 233; break;
                case 81: base = 237; break;
                case 82: base = 144; break;
                case 83: base = 208; break;
                case 84: base = 184; break;
                case 85: base = 126; break;
                case 86: base = 60; break;
                case 87: base = 133; break;
                case 88: base = 110; break;
                case 89: base = 40; break;
                case 90: base = 135; break;
                case 91: base = 145; break;
                case 92: base = 98; break;
                case 93: base = 17; break;
                case 94: base = 24; break;
                case 95: base = 88; break;
                case 96: base = 16; break;
                case 97: base = 45; break;
                case 98: base = 43; break;
                case 99: base = 134; break;
                case 100: base = 46; break;
                case 101: base = 69; break;
                case 102: base = 55; break;
                case 103: base = 196; break;
                case 104: base = 111; break;
                case 105: base = 26; break;
                case 106: base = 2; break;
                case 107: base = 18; break;
                case 108: base = 127; break;
                case 109: base = 12; break;
                case 110: base = 129; break;
                case 111: base = 104; break;
                case 112: base = 113; break;
                case 113: base = 191; break;
                case 114: base = 171; break;
                case 115: base = 23; break;
                case 116: base = 249; break;
                case 117: base = 153; break;
                case 118: base = 183; break;
                case 119: base = 190; break;
                case 120: base = 188; break;
                case 121: base = 235; break;
                case 122: base = 138; break;
                case 123: base = 114; break;
                case 124: base = 245; break;
                case 125: base = 252; break;
                case 126: base = 211; break;
                case 127: base = 73; break;
                case 128: base = 166; break;
                case 129: base = 187; break;
                case 130: base = 61; break;
                case 131: base = 34; break;
                case 132: base = 49; break;
                case 133: base = 5; break;
                case 134: base = 243; break;
                case 135: base = 116; break;
                case 136: base = 231; break;
                case 137: base = 80; break;
                case 138: base = 44; break;
                case 139: base = 100; break;
                case 140: base = 151; break;
                case 141: base = 78; break;
                case 142: base = 197; break;
                case 143: base = 170; break;
                case 144: base = 165; break;
                case 145: base = 236; break;
                case 146: base = 225; break;
                case 147: base = 106; break;
                case 148: base = 25; break;
                case 149: base = 234; break;
                case 150: base = 204; break;
                case 151: base = 67; break;
                case 152: base = 15; break;
                case 153: base = 180; break;
                case 154: base = 0; break;
                case 155: base = 56; break;
                case 156: base = 160; break;
                case 157: base = 27; break;
                case 158: base = 244; break;
                case 159: base = 143; break;
                case 160: base = 156; break;
                case 161: base = 220; break;
                case 162: base = 242; break;
                case 163: base = 93; break;
                case 164: base = 10; break;
                case 165: base = 173; break;
                case 166: base = 71; break;
                case 167: base = 74; break;
                case 168: base = 224; break;
                case 169: base = 1; break;
                case 170: base = 182; break;
                case 171: base = 31; break;
                case 172: base = 21; break;
                case 173: base = 248; break;
                case 174: base = 66; break;
                case 175: base = 86; break;
                case 176: base = 161; break;
                case 177: base = 241; break;
                case 178: base = 253; break;
                case 179: base = 99; break;
                case 180: base = 28; break;
                case 181: base = 65; break;
                case 182: base = 59; break;
                case 183: base = 131; break;
                case 184: base = 102; break;
                case 185: base = 215; break;
                case 186: base = 217; break;
                case 187: base = 205; break;
                case 188: base = 7; break;
                case 189: base = 13; break;
                case 190: base = 147; break;
                case 191: base = 207; break;
                case 192: base = 142; break;
                case 193: base = 162; break;
                case 194: base = 232; break;
                case 195: base = 81; break;
                case 196: base = 139; break;
                case 197: base = 130; break;
                case 198: base = 76; break;
                case 199: base = 97; break;
                case 200: base = 92; break;
                case 201: base = 63; break;
                case 202: base = 36; break;
                case 203: base = 94; break;
                case 204: base = 141; break;
                case 205: base = 174; break;
                case 206: base = 124; break;
                case 207: base = 29; break;
                case 208: base = 222; break;
                case 209: base = 209; break;
                case 210: base = 121; break;
                case 211: base = 218; break;
                case 212: base = 164; break;
                case 213: base = 41; break;
                case 214: base = 89; break;
                case 215: base = 206; break;
                case 216: base = 33; break;
                case 217: base = 176; break;
                case 218: base = 158; break;
                case 219: base = 112; break;
                case 220: base = 70; break;
                case 221: base = 132; break;
                case 222: base = 107; break;
                case 223: base = 64; break;
                case 224: base = 50; break;
                case 225: base = 117; break;
                case 226: base = 223; break;
                case 227: base = 238; break;
                case 228: base = 95; break;
                case 229: base = 167; break;
                case 230: base = 189; break;
                case 231: base = 240; break;
                case 232: base = 91; break;
                case 233: base = 14; break;
                case 234: base = 51; break;
                case 235: base = 3; break;
                case 236: base = 194; break;
                case 237: base = 185; break;
                case 238: base = 75; break;
                case 239: base = 203; break;
                case 240: base = 128; break;
                case 241: base = 137; break;
                case 242: base = 212; break;
                case 243: base = 239; break;
                case 244: base = 19; break;
                case 245: base = 148; break;
                case 246: base = 199; break;
                case 247: base = 251; break;
                case 248: base = 163; break;
                case 249: base = 22; break;
                case 250: base = 108; break;
                case 251: base = 120; break;
                case 252: base = 20; break;
                case 253: base = 254; break;
                case 254: base = 172; break;
                default: base = 83; break;
            }
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                char c = chars[i];
                if (parity == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[index] = new String(chars);
        }
        return stringCache[index];
    }

    public static void clears() {
        instance = null;
        frameImage = null;
        panelImage = null;
        unitImages = null;
        effectImages = null;
        slotTable = null;
        stringTable = null;
        stringCache = null;
    }

	public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
