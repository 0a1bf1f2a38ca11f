/*
 * Runs the battle screen, whose state sits in static fields shared by every instance. units is a
 * list of CountdownPainter plots laid out in blocks at ownedMenus, buildings is a list of Actor
 * objects, and buildingRefs, availableBuildings, cachedSlots and auxItems are ItemRecord stocks.
 * getInstance builds the single screen, enterStage installs the lists, widens the map and places
 * the plots, and tick and update then run each frame. Menu choices arrive as numbers at onAction,
 * dispatchAction and handleAction, which open lists or send requests through Actions. Several
 * static helpers block on BitmapEncoder flags with timeouts, and clears drops all state.
 */
package game;

import game.main.GameMidlet;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * All battle state is held in static fields, so every BattleField object shares one battle.
 * clears() resets all of it at once.
 *
 * Static battle state shared across screens, with the handlers that change it; most actions are
 * refused unless the player's side equals activeSide.
 *
 * Battle screen menus: picks entries for the tile under the cursor and runs or queues the chosen
 * actions. Most state is static, so every instance works on the same units, buildings and cursor.
 *
 * Battle screen whose state lives mostly in static fields, so the static helpers and every
 * instance share one set of units, buildings, lanes and cursor.
 *
 * Battle screen. Most state is static, so it is shared by every instance and outlives a single
 * screen.
 *
 * Battle screen state is mostly static, so every instance shares the unit, building and item
 * lists.
 *
 * Battle screen. Most of its state is static, so it is shared by every instance and read by the
 * static helpers returnToMenu, selectItem and sendPlayerInfo.
 */
public final class BattleField extends Screen {
	/**
	 * The single screen object. getInstance creates it on its first call and returns it
	 * afterwards; clears sets it back to null.
	 */
	public static BattleField instance;
	/**
	 * Id of the side whose battle is shown, set by enterStage. showBuildings, resetUnitStates,
	 * clearUnitTargets, processTurns, attackUnit and other handlers compare it with
	 * GameMidlet.player.id and refuse, or show a notice, when the two differ.
	 */
	public static int activeSide;
	/**
	 * Name that paintOverlay draws beside backMenu. enterStage sets it to the visited side's name,
	 * or to the player's own name on the player's battle.
	 */
	private String label;
	// 人物
	public static Vector units;             // Vector of CountdownPainter objects
	/**
	 * ItemRecord stock that can be assigned to empty plots. initLists installs it and names each
	 * entry from its sprite. assignUnit takes one off an entry's value and removes the entry at
	 * zero, and addItem merges new ids below 50 into it.
	 */
	private static Vector buildingRefs;
	// 可用建筑
	public static Vector availableBuildings;
	/**
	 * Stock searched by findItem. grantReward and addItemAmount add to an existing entry's value
	 * or append a new record, and releaseUnit removes entries.
	 */
	public static Vector auxItems;
	/**
	 * Stock searched by findEquipped and ItemRecord.findById. initLists fills each entry's label
	 * and first param through fillItemText, and grantReward and dropItem add amounts to it.
	 */
	public static Vector cachedSlots;
	/**
	 * One Position per distinct category-1 building type, built by collectSlots in enterStage.
	 * posZ holds the typeId, and dropItem reads posX and posY to place an amount popup over the
	 * slot.
	 */
	public static Vector buffers;
	/**
	 * Same as buffers, but for category-2 building types.
	 */
	public static Vector entries;
	/**
	 * Actor list for the current stage. findSprite searches it by id, and tickBuildingProduction,
	 * collectSlots, refreshUnitLimits and dispatchAction case 10 walk it.
	 */
	public static Vector buildings;
	/**
	 * Two recruit lanes. spawnRecruits appends to the lane it is given, so its lane argument must
	 * be 0 or 1. handleAction case 2 subtracts lane sizes from the counts it shows, and visiting
	 * another side empties both lanes.
	 */
	public static Vector[] lanes;
	/**
	 * Two frame images loaded once by loadImages.
	 */
	public static Image[] frameImages;
	public static String bannerText;
	/**
	 * Loaded once by loadImages. placeUnits passes its width to the kind -3 object it puts after
	 * the last plot.
	 */
	public static Image background;
	public static Image backgroundImage;
	public static Image cursorImage;
	/**
	 * Sheet with 16-unit cells, times Scale.factor. tick gives its frameWidth to each kind -2
	 * marker it drops beside the player.
	 */
	public static SpriteSheet imageBank;
	public static SpriteSheet pressedFrame;
	public static SpriteSheet confirmButton;
	public static SpriteSheet cancelButton;
	public static SpriteSheet rightArrow;
	public static SpriteSheet iconSheet;
	/**
	 * Top-left tiles of the plot blocks, from Board.farmPlaces. Each block holds lineHeight (12)
	 * plots, columns (4) tall and three wide. Plot slot s of block b sits at (posX + s / 4, posY +
	 * s % 4) and is unit b * 12 + s.
	 */
	public Position[] ownedMenus;
	public static int instanceId;
	public static int baseX;

	/**
	 * Stage codes for plots whose kind2 is not 2, indexed by the state number setUnitState
	 * receives: 2 for an empty plot, 3 for an armed one, 4 for another assigned plot and 1 after a
	 * release. placeUnits stops at the first leftover tile that holds entry 0.
	 */
	private byte[] keyCodes = { 33, 34, 35, 36, 37 };
	/**
	 * Same codes for plots whose kind2 is 2. clearPendingMove compares a plot's stage with entry 1
	 * of whichever table fits its kind2.
	 */
	private byte[] altStateFrames = {33, 120, 121, 122, 123};
	private Vector children = new Vector();  // Actions queued while mode != -1

	/**
	 * When true, dispatchPending hands control to dispatchAction case 10 instead of running queued
	 * children. Case 10 sets it and handleAction case 8 clears it.
	 */
	public static boolean actionReady;
	public static boolean isMuted;

	public static Position cursor;          // Current cursor/selector position
	// Where the battle tutorial (MessageDialog) points: the command menu's x and list height, the
	// command panel and the info box. No code of either rendering sets them.
	public static int menuX;
	public static int menuY;
	public static Bounds commandBox = new Bounds();
	public static Point2 base = new Point2();
	/**
	 * Anchor for the name text. paintOverlay draws label 26 units to the right of posX and 14
	 * above posY, then scales both.
	 */
	public static Position backMenu;
	/**
	 * enterStage divides posX by 24 and adds 2 to get the right-hand column where extra map
	 * columns are inserted.
	 */
	public static Position hoverTile;
	/**
	 * enterStage takes the left insertion column from posX / 24, and spawns its placed object from
	 * posX + 12 and posY + 12.
	 */
	public static Position blockBounds;

	/**
	 * enterMode sets it. tick uses it as the row into animFrames, so any value other than -1 must
	 * be 0 to 4.
	 */
	public static byte mode;                // -1 = actions run at once, otherwise they are queued

	/**
	 * Set in tick to animFrames[mode][deathMarkerSeq] while mode is not -1.
	 */
	public static byte frameIndex;

	/**
	 * 选择目标位置
	 */
	private Position selectedTile;

	private int animStep;

	/**
	 * Plots per block, 12 after cinitclone. findTileIndex, placeUnits and update's keypad
	 * arithmetic all depend on it.
	 */
	private static int lineHeight;

	/**
	 * Plots per block column, 4 after cinitclone. slot / columns gives a plot's x offset and slot
	 * % columns its y offset.
	 */
	private static int columns;

	/**
	 * Second value stored by enterMode. resolveTargets reads it back and sets it to -1 when the
	 * move is done.
	 */
	public static int currentMode;

	/**
	 * Index into units picked by the keypad or pointer in update, with -1 for none. While it is 0
	 * or more, paintOverlay draws the bobbing marker over that plot.
	 */
	public static int selectedIndex;

	/**
	 * Counts tick calls while mode is not -1. When it passes 10 it is reset and resolveTargets
	 * finishes the move.
	 */
	private int idleCounter;

	private long lastTick;

	/**
	 * Time in milliseconds of tick's last once-per-second pass. The per-second work runs again
	 * when the whole-second difference reaches 1.
	 */
	private long lastTickTime;

	/**
	 * Counts tick passes while buildings is not empty. After 250 passes a random building shows a
	 * status bubble and the count restarts at 0.
	 */
	private static int frameCounter;

	/**
	 * Five rows of ten frame numbers, one row per mode 0 to 4, read at column deathMarkerSeq.
	 */
	private static byte[][] animFrames;

	private static Widget2 panel;

	private static Widget2 cancelButton2;

	private static Widget2 attackHighlight;

	private static Widget2 effectPlayer;

	private static Widget2 mainCommand;

	private static Widget2 exitButton;

	/**
	 * Timer whose count, seconds, offsets and position are read by buildMenu, dispatchAction case
	 * 13 and addItemAmount.
	 */
	public static Timer audio;

	/**
	 * Entries for the popup opened by handleAction case 1. initTabs appends to it.
	 */
	public Vector items = new Vector();

	/**
	 * Set by resetWorld and cleared by handleAction case 5. On a pointer release in update, a
	 * touched plot is only selected while busy is set, and the right command only runs while it is
	 * clear.
	 */
	private boolean busy = false;

	/**
	 * -1 when no choice is running. resetWorld stores its speed argument and handleAction case 5
	 * puts -1 back. centerOnSelection does nothing while it is -1, and tick calls resetSelection
	 * only while it is -1.
	 */
	public static int gameSpeed;

	/**
	 * Hero whose selected flag tick clears when it starts a new cursor event.
	 */
	Actor activeHero;

	/**
	 * Start of the current cursor event in tenths of a second, or -1 when none. tick sets it and
	 * resolveTargets sets it back to -1.
	 */
	private long lastEventTime = -1;

	/**
	 * While true, tick skips its resetSelection check. handleAction case 5 clears it.
	 */
	public static boolean paused;

	private boolean locked = false;

	/**
	 * Cycles from 0 to 7. paintOverlay moves the marker by blinkFrame / 2, so the marker bobs
	 * through offsets 0 to 3.
	 */
	private int blinkFrame = 0;

	public static byte alignX;

	public static byte alignY;

	public static byte layer;

	public static boolean hasFocus;

	/**
	 * Saved x position. When it is not -1, enterStage moves the player and Board.savedX to it and
	 * then sets it back to -1.
	 */
	public static int coinCount;

	/**
	 * Saved y position, restored together with coinCount and reset to -1 at the same time.
	 */
	public static int comboCount;

	/**
	 * Set from enterStage's difficulty argument. tick lowers it by one per second while it is
	 * positive, and onAction case 2 and processTurns check whether it is zero.
	 */
	public static int attackMode;

	/**
	 * Set from enterStage's flag2 argument. queueActions adds an options tab only while it is
	 * above zero, and processTurns queues actions only while it is non-zero.
	 */
	public static short elapsedSeconds;

	/**
	 * Set by setAutoPlay. enterStage rebuilds the scene only while it is true, and sets it to true
	 * again at the end.
	 */
	private boolean animating = true;

	/**
	 * Index in buildings where dispatchAction case 10 resumes its scan. handleAction case 8 resets
	 * it to 0, and case 9 moves it past the actor just shown.
	 */
	private int actionCount = 0;

	public static int enemyCount;

	public static int cycle;

	public static int lastRow;

	public static int upgradeCount;

	/**
	 * processTurns builds its storage key from this id.
	 */
	public static int battleId;

	private static String[] stringTable;
	/**
	 * Cache of decoded strings, with one slot per stringKeys entry, filled by decodeString.
	 */
	private static String[] labelTable;

	public static int baseY;
	/**
	 * Encoded strings built by cinitclone. decodeString reads its slots.
	 */
	private static String[] stringKeys;
	/**
	 * Steps through 0, 2, 4, 6, 8 and back to 0, one step per tick, and serves as the column into
	 * animFrames.
	 */
	private int deathMarkerSeq;
	/**
	 * Time of tick's last automatic switch on stage 53.
	 */
	private long lastAutoPlayTime;
	private static Widget2 selectHighlight;
	private boolean isSkip = false;
	public static int animSpeed;
	private long lastTime;
	private static ResourceLoader resources;
	// 为 true 时，没有待处理的指令就重新定位选区
	private boolean multiSelect = false;
	/**
	 * Index of a pending action, or -1 for none. update only works on the selection queue while
	 * this is not -1, and sets it back to -1 when the queue is done.
	 */
	public static int pendingAction;
	/**
	 * True from a pointer press on a plot tile until the release; update sets and clears it.
	 */
	public static boolean unitTouched;
	/**
	 * Set when a camera move is started for a selection. update waits until no transition or
	 * scroll is pending and the camera has reached its target, then clears it and handles the
	 * move.
	 */
	private boolean waitingForCamera;
	/**
	 * Queue of Positions to visit, where posZ is the unit index. update handles the first entry
	 * each time the camera settles, and onAction case 20 empties the queue.
	 */
	Vector selection = new Vector();
	/**
	 * True from a press on a plot tile until the pointer is released.
	 */
	private boolean pointerHeld = false;
	public static int turnCount;
	private static Widget2 menuItem;
	private int frameCount;
	public static int direction;
	public static Image[] images;

	static {
		// Registers the class with Static before cinitclone fills the string table and the default
		// values the rest of the class reads.
		Static.regClass(72);
		cinitclone();
	}

	/**
	 * Builds stringKeys and sets the default static state. Each source is read in chunks: the
	 * first chunk is 15 characters long for the first source and 9 for the second, and after each
	 * chunk the next character gives the next chunk's length. Every chunk becomes one table entry,
	 * and reading stops once the second source is used up.
	 */
	public static void cinitclone() {
		String[] table = new String[49];
		int tableIndex = 0;
		String source = "";
		int sourceLength = source.length();
		// Length of the first chunk. Every later length is read from the source itself.
		char chunkLen = 0x0f;
		// Starts at -1 because the loop increments it before each chunk, which also skips the
		// length character in front of every later chunk.
		int pos = -1;
		// Stage -1 reads the first source, stage 0 the second one.
		int stage = -1;

		while (true) {
			pos++;
			String chunk = source.substring(pos, Math.min(pos + chunkLen, sourceLength));

			// Each chunk is XOR-decoded with a 7-byte repeating key.
			char[] chars = chunk.toCharArray();
			int charCount = 0;
			while (charCount < chars.length) {
				int key;
				switch (charCount % 7) {
					case 0:
						key = 35;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 82;
						break;
					case 4:
						key = 12;
						break;
					case 5:
						key = 114;
						break;
					default:
						key = 13;
						break;
				}
				chars[charCount] = (char) (chars[charCount] ^ key);
				charCount += 1;
			}

			String decoded = new String(chars);
			table[tableIndex++] = decoded;
			// pos now points at the length character after this chunk, or past the end of the
			// source.
			pos += chunkLen;
			if (pos < sourceLength) {
				chunkLen = source.charAt(pos);
				continue;
			}
			if (stage == 0) {
				break;
			}
			// Switches to the second source, whose first chunk is 9 characters long.
			source = "";
			sourceLength = source.length();
			chunkLen = 0x09;
			pos = -1;
			stage = 0;
		}

		stringKeys = table;
		// labelTable gets the same 49 slots, so decodeString can cache one result per entry.
		labelTable = new String[49];

		buildingRefs = new Vector();
		availableBuildings = new Vector();
		auxItems = new Vector();
		buildings = new Vector();
		// Only the array is made here. The constructor creates both lane vectors.
		lanes = new Vector[2];
		actionReady = false;
		isMuted = false;
		// -1 means menu actions run at once rather than being queued.
		mode = -1;
		// 12 plots per block and 4 per block column, so each block is three columns wide.
		lineHeight = 12;
		columns = 4;
		currentMode = -1;
		selectedIndex = -1;
		frameCounter = 0;
		// Row m holds 2m five times and then 2m + 1. As deathMarkerSeq steps through 0, 2, 4, 6,
		// 8, tick shows frame 2m for three ticks and 2m + 1 for two. For mode 1 the sequence is 2,
		// 2, 2, 3, 3.
		byte[][] frames = new byte[5][];
		byte[] frameA = new byte[10];
		frameA[5] = 1;
		frameA[6] = 1;
		frameA[7] = 1;
		frameA[8] = 1;
		frameA[9] = 1;
		frames[0] = frameA;
		frames[1] = new byte[] { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 };
		frames[2] = new byte[] { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 };
		frames[3] = new byte[] { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 };
		frames[4] = new byte[] { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 };
		animFrames = frames;
		gameSpeed = -1;
		paused = false;
		hasFocus = false;
		// -1 means there is no saved player position to restore.
		coinCount = -1;
		comboCount = -1;
		elapsedSeconds = 0;
	}

	/**
	 * Packs the three arguments into one long: appId in the top 32 bits, param3 in bits 16 to 31
	 * and param4 in the low 16. The long is XORed with a fixed value and split into 16, 16 and 32
	 * bits for the constructor. The arguments only matter on the first call; later calls return
	 * the existing screen.
	 */
	public static BattleField getInstance(int appId, short param3, char param4) {
		long combined = (long) appId << 32 | (long) param3 << 48 >>> 32 | (long) param4 << 48 >>> 48;
		long decoded2 = combined ^ 0x21bc7a048f11L;
		int high = (int) (decoded2 >>> 48 & 0xFFFF);
		int mid = (int) (decoded2 << 16 >>> 48 & 0xFFFF);
		int low = (int) (decoded2 << 32 >>> 32 & 0xFFFFFFFF);
		if (instance == null) {
			instance = new BattleField((char) high, (char) mid, low);
		}
		return instance;
	}

	/**
	 * XOR with zero leaves the packed value as it was, so super.enter gets the three arguments
	 * back in their original widths.
	 */
	public final void enter(char param1, short param2, int param3) {
		long combined2 = (long) param1 << 48 | (long) param2 << 48 >>> 16 | (long) param3 << 32 >>> 32;
		long decoded3 = combined2 ^ 0x0;
		int high = (int) (decoded3 >>> 48 & 0xFFFF);
		int mid = (int) (decoded3 << 16 >>> 48 & 0xFFFF);
		int low = (int) (decoded3 << 32 >>> 32 & 0xFFFFFFFF);
		super.enter((char) high, (short) mid, low);
	}

	/**
	 * Loads the shared images once; the null test on rightArrow skips the work on later calls.
	 * Sprite cells are given in base units times Scale.factor, so with a factor of 2 the arrow
	 * sheet uses 48 by 48 cells. The resource file is opened first and disposed after the last
	 * load, so every load must stay between those two calls.
	 */
	public static void loadImages(short width, int height, short maxFrame) {
		long combined1 = (long) width << 48 | (long) height << 32 >>> 16 | (long) maxFrame << 48 >>> 48;
		long decoded4 = combined1 ^ 0x49e32950bb78L;
		int widthVal = (int) (decoded4 >>> 32 & 0xFFFFFFFF);
		int heightVal = (int) (decoded4 << 32 >>> 32 & 0xFFFFFFFF);
		long combined2 = combined1 ^ 0x1c7aaaa67eebL;
		int lowBytes = (int) (combined2 >>> 32 & 0xFFFFFFFF);
		int x = (int) (combined2 << 32 >>> 48 & 0xFFFF);
		int y = (int) (combined2 << 48 >>> 48 & 0xFFFF);
		if (rightArrow == null) {
			ResourceFile.open(StringTable2.valueFive);
			background = ResourceFile.loadImage(lowBytes, (char) x, (short) y, decodeString(1470867540 + (char) - 12643, 1470867540 + 32105, (int) combined1));
			rightArrow = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12640, 1470867540 + 27736, (int) combined1), 24 * Scale.factor, 24 * Scale.factor, heightVal);
			imageBank = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12653, -1470867540 + -(char) - 30491, (int) combined1), 16 * Scale.factor, 16 * Scale.factor, heightVal);
			(frameImages = new Image[2])[0] = ResourceFile.loadImage(lowBytes, (char) x, (short) y, "");
			frameImages[1] = ResourceFile.loadImage(lowBytes, (char) x, (short) y, "");
			pressedFrame = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12648, 1470867540 + (char) - 20273, (int) combined1), 13 * Scale.factor, 9 * Scale.factor, heightVal);
			confirmButton = SpriteSheet.load(widthVal, "", 27 * Scale.factor, 17 * Scale.factor, heightVal);
			cancelButton = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12638, -1470867540 + -(char) - 29548, (int) combined1), 13 * Scale.factor, 13 * Scale.factor, heightVal);
			cursorImage = ResourceFile.loadImage(lowBytes, (char) x, (short) y, decodeString(1470867540 + (char) - 12630, 1470867540 + (char) - 31238, (int) combined1));
			ResourceFile.disposeInstance();
		}
	}

	/**
	 * Creates the four shared command widgets and makes the cancel widget the centre command. The
	 * numbers are the command ids each widget carries.
	 */
	public final void initMenus() {
		panel = new Widget2(StringTable2.panelLabel, 0);
		cancelButton2 = new Widget2(StringTable2.cancelLabel, 7);
		attackHighlight = new Widget2(null, 2);
		effectPlayer = new Widget2(null, 3);
		centerCommand = cancelButton2;
	}

	/**
	 * Builds the screen in order: both lanes, the command widgets, the background and icon sheet
	 * from the resource file, the tab list, and then the shared images. lanes must already hold
	 * the array made in cinitclone. The packed arguments are split under three XOR values into the
	 * keys for loadImages, the icon sheet and the background load.
	 */
	public BattleField(char param1, char param2, int param3) {
		super();
		long combined1 = (long) param1 << 48 | (long) param2 << 48 >>> 16 | (long) param3 << 32 >>> 32;
		long decoded1 = combined1 ^ 0xeef92ea60e2L;
		int imageKeyHigh = (int) (decoded1 >>> 48 & 0xFFFF);
		int imageKeyMid = (int) (decoded1 << 16 >>> 32 & 0xFFFFFFFF);
		int imageKeyLow = (int) (decoded1 << 48 >>> 48 & 0xFFFF);
		long combined2 = combined1 ^ 0x470cbbbadb9aL;
		int sheetKey = (int) (combined2 >>> 32 & 0xFFFFFFFF);
		int sheetSeed = (int) (combined2 << 32 >>> 32 & 0xFFFFFFFF);
		long combined3 = combined1 ^ 0x1295384c1e09L;
		int loaderKey = (int) (combined3 >>> 32 & 0xFFFFFFFF);
		int loaderHigh = (int) (combined3 << 32 >>> 48 & 0xFFFF);
		int loaderLow = (int) (combined3 << 48 >>> 48 & 0xFFFF);
        lanes[0] = new Vector();
        lanes[1] = new Vector();
        this.initMenus();
		// The file stays open only for these two loads; loadImages opens it again for its own.
		ResourceFile.open(StringTable2.valueFive);
		backgroundImage = ResourceFile.loadImage(loaderKey, (char) loaderHigh, (short) loaderLow, decodeString(-985253190 - 9343, -985253190 - 273, (int) combined1));
		String s1 = decodeString(-985253190 - 9399, -985253190 - - 6556, (int) combined1);
		int cellHeight = 13 * Scale.factor, sprite = 9 * Scale.factor;
		iconSheet = SpriteSheet.load(sheetKey, s1, sprite, cellHeight, sheetSeed);
		ResourceFile.disposeInstance();
		// initTabs needs items, which the field initialiser has already created.
		this.initTabs();
		loadImages((short) imageKeyHigh, imageKeyMid, (short) imageKeyLow);
		mainCommand = new Widget2(StringTable2.commandLabel, 8);
		exitButton = new Widget2(StringTable2.exitLabel, 9);
		new Widget2(StringTable2.exitLabel, 16, this);
		new Widget2(StringTable2.extraLabel, 18, this);
		return;
	}

	/**
	 * Searches the shop text of building type param3 for a marker built from i = 1 to 60. With
	 * param2 positive it returns the first i whose marker is found, or 0 when none of the 60 is.
	 * With param2 zero or negative it returns the indexOf result for i = 1, which is -1 when that
	 * marker is absent. Example: with markers 1 and 2 missing, 3 present and param2 1, the result
	 * is 3.
	 */
	public static int findIndex(short param1, long param2, int param3) {
		long shifted1 = (long) param1 << 48 | param2 << 16 >>> 16;
		int i = 1;
		int result;
		while (true) {
			if (i > 60) {
				result = 0;
				if (param2 >= 0)
					return result;
			} else {
				result = ResourceLoader.findObject(param3).shop
						.indexOf(new StringBuffer(decodeString(-770036250 - - 30364, 770036250 - 21918, (int) shifted1))
								.append(i)
								.append(decodeString(-770036250 - - 30375, 770036250 - (char) - 28391, (int) shifted1)).toString());
			}
			if (param2 <= 0) {
				return result;
			}
			if (result != -1) {
				break;
			}
			i++;
		}
		result = i;
		return result;
	}

    /**
     * Lists the available entries of kind 5 in category 4 or 101.
     */
    private void buildTargetMenu() {
        Vector options = new Vector();
        for (int i = 0; i < availableBuildings.size(); i++) {
            ItemRecord rec = (ItemRecord) availableBuildings.elementAt(i);
            SpriteEntry info;

            info = findTaskById(rec.id);
            // Only kind 5 entries in category 4 or 101 are listed. Other records are skipped
            // without notice, so an empty list can reach showList.
            if (info.state == 5 && (info.frame == 4 || info.frame == 101)) {
                Screen2 toggle = new ClickHandler(this, rec);
                options.addElement(new ImageItem(info.label, toggle, info));
            }
        }
        showList(options);
    }

    /**
     * Fills the item list with the timer item and one more entry.
     */
    private void initTabs() {
        // Each call appends, so calling it again through handleAction case 3 adds both entries
        // once more.
        items.addElement(GameScreen.getInstance().timerItem);

        Widget2 tab2 = new Widget2(StringTable2.tabLabel, 20);
        items.addElement(tab2);
    }

    /**
     * Lists the entries of buildingRefs whose sprite is loaded.
     */
    private void buildSkillMenu() {
        Vector options = new Vector();
        for (int i = 0; i < buildingRefs.size(); i++) {
            ItemRecord rec = (ItemRecord) buildingRefs.elementAt(i);
            if (ResourceLoader.findSprite((int) rec.id) != null) {  // only show if asset loaded
                // The label shows the stock: a record named Oak with value 3 reads Oak(3). The
                // index passed on is i in buildingRefs, so it stays correct even when earlier
                // records were skipped.
                String label = rec.label + "(" + rec.value + ")";
                options.addElement(new FlagItemAlt(label, i, rec));
            }
        }
        showList(options);
    }

    /**
     * Decodes the packed arguments, closes the open menus and logs event 8.
     */
    public final void sendCommand(int cmdParam1, short cmdParam2, int cmdParam3) {
        // cmdParam1 fills the top 32 bits, cmdParam2 bits 16 to 31 and cmdParam3 the low 16. After
        // the XOR the same three fields are read back for the log call.
        long packedValue = (((long) cmdParam1) << 32) | ((((long) cmdParam2) << 48) >>> 32) | ((((long) cmdParam3) << 48) >>> 48);
        final long obfuscationKey = 0x30cfa04f89aL;
        long xored = packedValue ^ obfuscationKey;
        int param1 = (int) (xored >>> 32);
        int param2 = (int) ((xored << 32) >>> 48);
        int param3 = (int) ((xored << 48) >>> 48);

        // All open dialogs are closed before the event is logged.
        Display2.closeAll();
        EventLogger.getInstance().logShortEvent(param1, (short) param2, 8, (short) param3);
    }

    /**
     * Handles a selection at the cursor's tile.
     */
    private void clearPendingMove() {
        // The keys for the three calls below come from this constant XORed with three others, so
        // they do not depend on any argument.
        final long key = 100400303690060L;

        // Encoded call arguments
        long moveKey = key ^ 0x5407b482252aL;
        int activeUnitId = (int) (moveKey >>> 32);
        int newX = (int) ((moveKey << 32) >>> 48);
        int newY = (int) ((moveKey << 48) >>> 48);

        long sideKey = key ^ 0x11043dbd5d17L;
        long bTop48 = sideKey >>> 16;
        int targetUnitId = (int) ((sideKey << 48) >>> 48);

        long messageKey = key ^ 0x526e1af01acbL;
        int mode = (int) (messageKey >>> 32);
        long flags = (messageKey << 32) >>> 32;

        // -1 when the cursor is on no plot. That value fails both tests below, so nothing happens.
        int tileIndex = findTileIndex(cursor.posX, cursor.posY);

        if (tileIndex - units.size() == 0) {
            // the cursor is on the slot just after the last tile
            Display2.closeAll();
            // That slot holds the kind -3 object placeUnits adds after the last plot. Choosing it
            // logs a timed event for activeSide.
            EventLogger.getInstance().logTimedEvent(bTop48, (short) targetUnitId, activeSide);
            return;
        }

        if (tileIndex >= 0 && tileIndex < units.size()) {
            CountdownPainter tile = (CountdownPainter) units.elementAt(tileIndex);

            // tick sets markerId to 5 when a plot's time is up. Such a plot goes straight to
            // sendTileAction.
            if (tile.markerId == 5) {
                sendTileAction(activeUnitId, (short) newX, (short) newY);
                return;
            }

            // An empty plot in state 1, meaning its stage equals entry 1 of the table setUnitState
            // uses for its kind2, gets the assignment list. With no stock in buildingRefs it gets
            // a message instead.
            if (tile.sourceId == -1 && (
                    (tile.kind2 == 1 && tile.stage == keyCodes[1]) ||
                    (tile.kind2 == 2 && tile.stage == altStateFrames[1])))
            {
                if (buildingRefs.size() == 0) {
                    Display2.showMessage(StringTable2.emptyListMessage, mode, flags);
                    return;
                }

                // this.mode is the static mode field; the local int mode above only carries the
                // message key. The list is built only while actions run at once.
                if (this.mode == (byte) -1) {
                    Vector menuItems = new Vector();
                    int idx = findTileIndex(cursor.posX, cursor.posY);
                    CountdownPainter current = (CountdownPainter) units.elementAt(idx);
                    CountdownPainter previous = null;
                    if (idx > 0) previous = (CountdownPainter) units.elementAt(idx - 1);

                    for (int i = 0; i < buildingRefs.size(); i++) {
                        ItemRecord rec = (ItemRecord) buildingRefs.elementAt(i);
                        if (ResourceLoader.findSprite((int) rec.id) != null) {
                            String label = rec.label + "(" + rec.value + ")";
                            menuItems.addElement(new FlagItemAlt(label, i, rec));
                        }
                    }

                    // The hint goes to the player's own plots that come first with kind2 1, or
                    // whose kind2 is lower than the previous plot's. For example, plot 4 with
                    // kind2 1 after plot 3 with kind2 2 gets it.
                    if (activeSide == GameMidlet.player.id && (
                            (current.kind2 == 1 && idx == 0) ||
                            (idx > 0 && current.kind2 < previous.kind2)))
                    {
                        String msg = StringTable2.hintLabel;
                        menuItems.addElement(new HelpItem(msg));
                    }
                    showList(menuItems);
                }
                return;
            }

            // Busy or finished plots fall through to the full tile menu.
            showTileMenu(tile);
        }
    }

    /**
     * Shows a dialog with the given message, two option buttons and the close entry.
     */
    public static void showPrompt(String message) {
        // Fixed keys for showMenu, made from two constants.
        final long decoded = 0x4cda3edbff0L ^ 0x18d962311c50L;
        int panelIndex = (int) (decoded >>> 32);
        int actionOnYes = (int) ((decoded << 32) >>> 48);
        int actionOnNo  = (int) ((decoded << 48) >>> 48);

        Vector buttons = new Vector();
        // The button numbers 51 and 52 are the same numbers as the handleAction cases that send a
        // request with option 1 or 2 and then switch on auto play.
        buttons.addElement(new Widget2(StringTable2.firstOptionLabel, 51));
        buttons.addElement(new Widget2(StringTable2.secondOptionLabel, 52));
        buttons.addElement(Display2.defaultButton);

        Display2.showMenu(panelIndex, message, buttons, actionOnYes, (char) actionOnNo);
    }

    /**
     * Runs the action at once, or queues it in `children` while mode is not -1.
     */
    private void dispatchOrQueue(Screen2 action, char delay, int commandId, char argument) {
        // delay goes into the top 16 bits, commandId into bits 16 to 47 and argument into the low
        // 16. After the XOR the value is read back as a 16-bit id, a 16-bit second part and a
        // 32-bit third part, which is not the layout it was packed in.
        long decoded = (((long) delay << 48) | ((long) commandId << 32 >>> 16) | ((long) argument << 48 >>> 48)) ^ 0x3a34574da07eL;

        int cmdId = (int) (decoded >>> 48);
        int param2 = (int) ((decoded << 16) >>> 48);
        int param3 = (int) ((decoded << 32) >>> 32);

        // Queued actions wait in children until dispatchPending runs them, one per call and oldest
        // first. handleAction case 5 drops them all.
        if (mode != (byte) -1) {
            children.addElement(action);
            return;
        }
        action.execute((char) cmdId, (short) param2, param3);
    }

    /**
     * Runs the first available entry of category 0 and the given kind for the tile.
     * Shows a message when there is none.
     */
    private boolean activateMatchingEntry(int targetIndex, int requiredEntryType) {
        // Keys for dispatchOrQueue and for the not-found message, made from this constant XORed
        // with two others.
        long g = 32400704369363L;

        // Encoded arguments for dispatchOrQueue(...)
        long h = g ^ 0x1477c3fcb0ebL;
        char delay     = (char) (h >>> 48);
        int commandId  = (int) (h << 16 >>> 32);
        char argument  = (char) (h << 48 >>> 48);

        long i = g ^ 0x1449bee6b954L;
        int errorId    = (int) (i >>> 32);
        long errorArg  = (i << 32 >>> 32);

        boolean found = false;

        for (int j = 0; j < availableBuildings.size(); j++) {
            ItemRecord rec = (ItemRecord) availableBuildings.elementAt(j);
            SpriteEntry spr = findTaskById(rec.id);

            // Only the first matching record in list order is used; later matches are never tried.
            if (spr.frame == 0 && spr.state == requiredEntryType) {
                Screen2 action = new ChatSender(this, spr, targetIndex);
                dispatchOrQueue(action, delay, commandId, argument);
                found = true;
                break;
            }
        }

        if (!found) {
            Display2.showMessage(StringTable2.notFoundMessage, errorId, errorArg);
        }
        // true when an action ran or was queued.
        return found;
    }

    /**
     * Builds the menu for the given tile.
     */
    private void showTileMenu(CountdownPainter tile) {
        // Keys for dispatchOrQueue, made from two fixed constants.
        final long fDecoded = 0x59bc0a240d93L ^ 0x50bc29a1cfabL;
        int param1 = (int) (fDecoded >>> 48);
        int param2 = (int) ((fDecoded << 16) >>> 32);
        int param3 = (int) ((fDecoded << 48) >>> 48);

        // Precondition: the cursor must be on a plot, because units.elementAt throws for -1.
        int idx = findTileIndex(cursor.posX, cursor.posY);
        CountdownPainter current = (CountdownPainter) units.elementAt(idx);
        CountdownPainter previous = null;
        if (idx > 0) previous = (CountdownPainter) units.elementAt(idx - 1);

        HelpItem orderHint = null;
        // Same order hint as in clearPendingMove: the first plot with kind2 1, or a plot whose
        // kind2 is lower than the one before it.
        if (activeSide == GameMidlet.player.id && (
                (current.kind2 == 1 && idx == 0) ||
                (idx > 0 && current.kind2 < previous.kind2)))
        {
            orderHint = new HelpItem(StringTable2.hintLabel);
        }

        // A busy plot (source set, markerId below 6) on stage 36 also gets the inspect action.
        // This does not stop the steps below.
        if (tile.sourceId != -1 && tile.markerId < 6 && tile.stage == 36) {
            Screen2 inspectAction = new SelectKeyHandler(this);
            dispatchOrQueue(inspectAction, (char) param1, param2, (char) param3);
        }

        // Empty or finished plots get the build action. With a hint it is offered in a two-entry
        // list and the method ends; without one it runs at once or is queued.
        if (tile.sourceId == -1 || tile.markerId >= 6) {
            ApplyItemCommand buildMenuAction = new ApplyItemCommand(this, tile);
            if (orderHint != null) {
                Vector items = new Vector();
                items.addElement(new ShopButton(StringTable2.actionLabel, buildMenuAction));
                items.addElement(orderHint);
                showList(items);
                return;
            }
            dispatchOrQueue(buildMenuAction, (char) param1, param2, (char) param3);
        }

        // Locked (7), flagged (3) or below level 80 (2): trigger the matching entry
        if (tile.sourceId != -1 && tile.markerId < 6 && idx < units.size() && availableBuildings.size() > 0) {
            if (tile.locked) activateMatchingEntry(idx, 7);
            else if (tile.flagged) activateMatchingEntry(idx, 3);
            else if (tile.level < 80) activateMatchingEntry(idx, 2);
        }

        // The full menu is only built while actions run at once.
        if (this.mode == (byte) -1) {
            Vector menu = new Vector();
            menu.addElement(new HeaderEntry(StringTable2.menuTitle));

            if (activeSide == GameMidlet.player.id) {
                menu.addElement(new ShopButtonAlt(StringTable2.actionLabel, new MapScaler(this, tile)));
            }
            if (orderHint != null) {
                menu.addElement(orderHint);
            }

            for (int j = 0; j < availableBuildings.size(); j++) {
                ItemRecord rec = (ItemRecord) availableBuildings.elementAt(j);
                SpriteEntry spr = findTaskById(rec.id);

                if (spr.frame != 0) continue;

                // Entries of state 3 show only on flagged plots and entries of state 7 only on
                // locked ones; all other states always show. A flagged plot that is not locked
                // shows state 3 entries but not state 7 ones.
                boolean show = (spr.state == 3 && tile.flagged) ||
                              (spr.state == 7 && tile.locked) ||
                              (spr.state != 3 && spr.state != 7);

                if (show) {
                    String label = spr.label + "(" + rec.value + ")";
                    menu.addElement(new ToggleEntry(label, j, spr));
                }
            }
            showList(menu);
            return;
        }
    }

    /**
     * Displays a popup list of the given items.
     */
    public static void showList(Vector listItems) {
        // Example: tileSize 24 and factor 2 give 48, and largeItems adds a third, giving 64. The
        // same value is passed as both item sizes.
        int itemHeight = Board.tileSize * Scale.factor;
        if (Display2.largeItems) {
            itemHeight = itemHeight + itemHeight / 3;
        }
        PopupList.getInstance().showMenu(listItems, Display2.centerX, itemHeight, itemHeight);
    }

    /**
     * Runs the command with the given number (0 to 22); other numbers do nothing.
     */
    public final void onAction(int actionId, char delayMs, int targetId, short param2) {
        // unpack the encoded call arguments
        final long packed = (long) delayMs << 48 | (long) targetId << 32 >>> 16 | (long) param2 << 48 >>> 48;

        // Each call below gets its own key: the packed value XORed with a different constant and
        // split into the widths that call takes.
        long messageKey = packed ^ 0xe86c45a7e94L;
        int messageKeyHigh = (int) (messageKey >>> 56);
        long messageKeyLow = messageKey << 8 >>> 8;

        long itemKey = packed ^ 0x6004242e9fc5L;
        int itemKeyA = (int) (itemKey >>> 48);
        int itemKeyB = (int) (itemKey << 16 >>> 32);
        int itemKeyC = (int) (itemKey << 48 >>> 48);

        long listKey = packed ^ 0x2fe4f0353e9fL;
        int listKeyA = (int) (listKey >>> 48);
        int listKeyB = (int) (listKey << 16 >>> 48);
        int listKeyC = (int) (listKey << 32 >>> 32);

        long queueKey = packed ^ 0x4df08aa0e540L;
        int queueKeyA = (int) (queueKey >>> 32);
        int queueKeyB = (int) (queueKey << 32 >>> 48);
        int queueKeyC = (int) (queueKey << 48 >>> 48);

        long instanceKey = packed ^ 0x713534092e05L;
        int instanceKeyA = (int) (instanceKey >>> 32);
        int instanceKeyB = (int) (instanceKey << 32 >>> 48);
        int instanceKeyC = (int) (instanceKey << 48 >>> 48);

        long optionKey = packed ^ 0x5f36595f5536L;
        int optionKeyA = (int) (optionKey >>> 32);
        int optionKeyB = (int) (optionKey << 32 >>> 48);
        int optionKeyC = (int) (optionKey << 48 >>> 48);

        long stateKey = packed ^ 0x4544105b2dbaL;
        int stateKeyA = (int) (stateKey >>> 32);
        int stateKeyB = (int) (stateKey << 32 >>> 48);
        int stateKeyC = (int) (stateKey << 48 >>> 48);

        long refreshKey = packed ^ 0x5020c44b3613L;
        int refreshKeyHigh = (int) (refreshKey >>> 48);
        long refreshKeyLow = refreshKey << 16 >>> 16;

        long resetKey = packed ^ 0x19fef7e206b9L;
        int resetKeyHigh = (int) (resetKey >>> 48);
        long resetKeyLow = resetKey << 16 >>> 16;

        long flagKey = packed ^ 0x54a5512aeca5L;
        int flagKeyHigh = (int) (flagKey >>> 48);
        long flagKeyLow = flagKey << 16 >>> 16;

        long toggleKey = packed ^ 0x4c75897e0ee0L;
        int toggleKeyHigh = (int) (toggleKey >>> 32);
        int toggleKeyLow = (int) (toggleKey << 32 >>> 32);

        long pageKey = packed ^ 0x6c1f9064ad61L;
        int pageKeyHigh = (int) (pageKey >>> 48);
        long pageKeyLow = pageKey << 16 >>> 16;

        long sendKey = packed ^ 0x624f08bd1c33L;
        long sendKeyHigh = sendKey >>> 32;
        int sendKeyLow = (int) (sendKey << 32 >>> 32);

        long listRequestKey = packed ^ 0x6327d35f5f75L;
        int listRequestKeyHigh = (int) (listRequestKey >>> 32);
        int listRequestKeyLow = (int) (listRequestKey << 32 >>> 32);

        long codeKey = packed ^ 0x65abd47c354cL;
        int codeKeyA = (int) (codeKey >>> 32);
        int codeKeyB = (int) (codeKey << 32 >>> 48);
        int codeKeyC = (int) (codeKey << 48 >>> 48);

        long modeKey = packed ^ 0x27b39d94c033L;
        int modeKeyA = (int) (modeKey >>> 48);
        int modeKeyB = (int) (modeKey << 16 >>> 48);
        int modeKeyC = (int) (modeKey << 32 >>> 32);

        // Numbers 0 to 22 are the command ids. The packet cases 2, 17 and 19 share the message and
        // send keys and differ only in the code byte: 92, 95 and 98.
        switch (actionId) {
            case 0:
                Display2.showQuestion(StringTable2.confirmQuestion, 1, this);
                break;

            case 1:
                Actions.getInstance().requestWithCode((short) -1, codeKeyA, (char) codeKeyB, (short) codeKeyC);
                GameState.getInstance().refresh(stateKeyA, (short) stateKeyB, stateKeyC);
                break;

            case 2:
                GameState.getInstance().refresh(stateKeyA, (short) stateKeyB, stateKeyC);
                // With a target, attackMode 0 sends packet 92. Any other attackMode sends a toggle
                // request instead.
                if (targetId >= 0) {
                    if (attackMode == 0) {
                        PacketWriter sender = Actions.getInstance();
                        sender.resetStream((byte) messageKeyHigh, messageKeyLow, (byte) 92);
                        sender.close(sendKeyHigh, sendKeyLow);
                        break;
                    }
                    Actions.getInstance().requestToggle(0, toggleKeyHigh, toggleKeyLow);
                }
                break;

            case 3:
                Actions.getInstance().requestFlag((short) flagKeyHigh, 1, 0, flagKeyLow);
                break;

            case 4:
                Actions.getInstance().requestFlag((short) flagKeyHigh, 1, 1, flagKeyLow);
                break;

            case 5:
                Actions.getInstance().requestMode((char) modeKeyA, 1, 0, (char) modeKeyB, modeKeyC);
                break;

            case 6:
                Actions.getInstance().requestMode((char) modeKeyA, 1, 1, (char) modeKeyB, modeKeyC);
                break;

            case 7:
                Actions.getInstance().requestItem(1, (short) itemKeyA, itemKeyB, (short) itemKeyC);
                break;

            case 8:
                Actions.getInstance().requestToggle(1, listRequestKeyHigh, listRequestKeyLow);
                break;

            case 9:
                Actions.getInstance().requestPage((char) pageKeyHigh, pageKeyLow, 1, 1);
                break;

            case 10:
                Actions.getInstance().requestPage((char) pageKeyHigh, pageKeyLow, 1, 2);
                break;

            case 11:
                Actions.getInstance().requestToggle(1, toggleKeyHigh, toggleKeyLow);
                break;

            case 12:
                Display2.showConfirm(StringTable2.clearQuestion, new ClearAction());
                break;

            case 13:
                Actions.getInstance().requestOption(1, 1, optionKeyA, (short) optionKeyB, optionKeyC);
                break;

            case 14:
                Actions.getInstance().requestOption(1, 2, optionKeyA, (short) optionKeyB, optionKeyC);
                break;

            case 15:
                ListScreen.getInstance().open(true, (char) listKeyA, (char) listKeyB, listKeyC);
                break;

            case 16:
                Actions.getInstance().requestRefresh((short) refreshKeyHigh, refreshKeyLow);
                break;

            case 17: {
                PacketWriter sender = Actions.getInstance();
                sender.resetStream((byte) messageKeyHigh, messageKeyLow, (byte) 95);
                sender.close(sendKeyHigh, sendKeyLow);
                break;
            }

            case 18:
                getInstance(instanceKeyA, (short) instanceKeyB, (char) instanceKeyC).resetBattle((char) resetKeyHigh, resetKeyLow);
                break;

            case 19: {
                PacketWriter sender = Actions.getInstance();
                sender.resetStream((byte) messageKeyHigh, messageKeyLow, (byte) 98);
                sender.close(sendKeyHigh, sendKeyLow);
                break;
            }

            case 20:
                selection.removeAllElements();
                break;

            case 21: {
                BotRunner br = BotRunner.getInstance();
                boolean newState = BotRunner.running;
                // delayMs is a char and so is never below zero, which means the running state is
                // always inverted here.
                if (delayMs >= '\0') newState = !newState;
                br.setRunning(newState);
                break;
            }

            case 22:
                // Opens the zone tabs through queueActions.
                queueActions(queueKeyA, (short) queueKeyB, queueKeyC);
                break;

            default:
                break;
        }
    }

	/**
	 * Runs menu command action, numbered 1 to 38. The packed key holds direction in the top 16
	 * bits, sign in bits 16 to 47 and c in the low 16, and is XORed with one constant per callee.
	 * Many loops below test the signs of direction, sign and c at their first bound check. c is a
	 * char and so is never negative, which makes every c >= '\0' test true.
	 */
	public final void dispatchAction(int action, int target, short direction, int sign, char c) {
        long key = ((long) direction << 48) | ((long) sign << 32) >>> 16 | (long) c << 48 >>> 48;
        // Unpack the call key into the keys passed on to the individual handlers
        long mK = key ^ 0x64186efcf6c4L;
        int codeKeyByte = (int)(mK >>> 56);  long codeKeyLong = mK << 8 >>> 8;
        mK = key ^ 0xa9a8e881795L;
        int startKeyA = (int)(mK >>> 48); int startKeyB = (int)(mK << 16 >>> 32); int startKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x76040247c8ebL;
        int clearKeyA = (int)(mK >>> 48); int clearKeyB = (int)(mK << 16 >>> 48); int clearKeyC = (int)(mK << 32 >>> 32);
        mK = key ^ 0x55a39ab2cde0L;
        int talkKeyA = (int)(mK >>> 32); int talkKeyB = (int)(mK << 32 >>> 48); int talkKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x2fdabafda5eaL;
        int commandKeyA = (int)(mK >>> 32); int commandKeyB = (int)(mK << 32 >>> 48); int commandKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x5dde2f010b6bL;
        int flagKeyChar = (int)(mK >>> 48); long flagKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x39390672b86aL;
        int unitsKeyA = (int)(mK >>> 32); int unitsKeyB = (int)(mK << 32 >>> 48); int unitsKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0L;
        int menuKeyA = (int)(mK >>> 48); int menuKeyB = (int)(mK << 16 >>> 32); int menuKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x199d3b0a0506L;
        int buildingsKeyChar = (int)(mK >>> 48); long buildingsKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x7490ad6f9ff0L;
        int nearestKeyA = (int)(mK >>> 32); int nearestKeyB = (int)(mK << 32 >>> 32);
        mK = key ^ 0x26b6c8e7c634L;
        int resetKeyA = (int)(mK >>> 32); int resetKeyB = (int)(mK << 32 >>> 48); int resetKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x6813ac22531L;
        int statusKeyChar = (int)(mK >>> 48); long statusKeyLong = mK << 16 >>> 16;
        mK = key ^ 0x8d1a21b9463L;
        long flushKeyLong = mK >>> 32; int flushKeyInt = (int)(mK << 32 >>> 32);
        mK = key ^ 0x9b979f9d725L;
        int continueKeyA = (int)(mK >>> 32); int continueKeyB = (int)(mK << 32 >>> 32);
        mK = key ^ 0x117c43b09da6L;
        int handleKeyA = (int)(mK >>> 48); int handleKeyB = (int)(mK << 16 >>> 32); int handleKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x4c06943d7a73L;
        int taskKeyA = (int)(mK >>> 32); int taskKeyB = (int)(mK << 32 >>> 48); int taskKeyC = (int)(mK << 48 >>> 48);
        mK = key ^ 0x57d7808d3d78L;
        int messageKeyInt = (int)(mK >>> 32); long messageKeyLong = mK << 32 >>> 32;
		switch (action) {
			case 1: {
				// Switches to mode 1 and keeps the current mode number.
				enterMode((byte) 1, currentMode);
				return;
			}
			case 2: {
				// Sends a talk request for the current board actor; without one nothing happens.
				if (Board.current  != null) {
					Display2.flush();
					Actions.getInstance().sendTalkRequest(activeSide, talkKeyA, talkKeyB, (short) talkKeyC,
							((Actor) Board.current).id);
				}
				return;
			}
			case 3: {
				Sprite sprite = Board.current;
				if (c > '\0') {
					if (sprite == null) {
						return;
					}
					sprite = Board.current;
				}
				// The building type of the current actor decides the lane. If sign is not
				// negative, a level of 1 becomes lane 0 and any other level becomes lane 1, so
				// levels 0 and 2 both go to lane 1.
				BuildingType buildingType = ResourceLoader.findObject(findSprite(((Actor) sprite).id).typeId);
				int j = 0;
				boolean check = direction >= 0;
				// Index loop over availableBuildings. Only record target is used; the check flag
				// only decides where the bound test happens.
				while (true) {
					if (check) {
						if (j >= availableBuildings.size()) {
							return;
						}
						check = false;
						continue;
					}
					if (target == j) {
						ItemRecord itemRecord = (ItemRecord) availableBuildings
								.elementAt(j);
						byte hand = buildingType.level;
						if (sign >= 0) {
							hand = (hand == 1) ? (byte) 0 : (byte) 1;
						}
						spawnRecruits(itemRecord, hand);
					}
					j++;
					check = true;
				}
			}
			case 4: {
				if (Board.current == null) {
					return;
				}
				int j = 0;
				boolean check = c >= '\0';
				while (true) {
					if (check) {
						if (j >= availableBuildings.size()) {
							return;
						}
						check = false;
						continue;
					}
					if (target == j) {
						ItemRecord itemRecord = (ItemRecord) availableBuildings
								.elementAt(j);
						// The record's SpriteEntry is scheduled for the current board actor
						// through dispatchOrQueue.
						SpriteEntry task = findTaskById(itemRecord.id);
						scheduleAction(task, itemRecord.id,
								(Actor) Board.current);
					}
					j++;
					check = true;
				}
			}
			case 5: {
				// Assigns buildingRefs[target] to the plot under the cursor. Example: target 2
				// with the cursor on plot 7 reaches assignBuildingRef(2, 7). When the cursor plot
				// is at or past units.size(), the loop ends without an assignment.
				int j = 0;
				boolean check = sign > 0;
				while (true) {
					if (check) {
						if (j >= buildingRefs.size()) {
							return;
						}
						check = false;
						continue;
					}
					int index = j;
					int tile = target;
					skip: {
						if (direction >= 0) {
							if (index != tile) {
								break skip;
							}
							index = findTileIndex(cursor.posX, cursor.posY);
							tile = index;
						}
						int picked = tile;
						int limit = units.size();
						if (sign > 0) {
							if (index >= limit) {
								return;
							}
							index = j;
							limit = picked;
						}
						assignBuildingRef(index, limit);
					}
					j++;
					check = true;
				}
			}
			case 6: {
				// Uses availableBuildings[target] on the plot under the cursor, which must be
				// below units.size(). A record with no stock shows a notice naming it instead. The
				// SpriteEntry's state picks the mode: state 7 changes no mode, state 1 switches to
				// mode 2 (and then to 1 when c is zero), and any other state becomes the mode
				// itself. The request is then sent for the cursor plot.
				int j = 0;
				boolean check = sign >= 0;
				while (true) {
					if (check) {
						if (j >= availableBuildings.size()) {
							return;
						}
						check = false;
						continue;
					}
					handled: {
						if (j == target) {
							ItemRecord itemRecord = (ItemRecord) availableBuildings.elementAt(j);
							int k = itemRecord.value;
							if (direction >= 0) {
								if (k <= 0) {
									Display2.showMessage(String.valueOf(StringTable2.prefixText)
											.concat(String.valueOf(itemRecord.label)), messageKeyInt, messageKeyLong);
									break handled;
								}
								k = findTileIndex(cursor.posX, cursor.posY);
							}
							int slot = k;
							if (c >= '\0') {
								if (k >= units.size()) {
									break handled;
								}
								k = availableBuildings
										.size();
							}
							// k now holds availableBuildings.size(). With sign positive, an empty list
							// skips the record; otherwise the task is looked up by slotNo.
							if (sign > 0) {
								if (k == 0) {
									break handled;
								}
								k = itemRecord.id;
							}
							SpriteEntry actorTask = findTaskById(k);
							byte state = actorTask.state;
							byte actorState = state;
							int expected = 7;
							mode: {
								if (direction >= 0) {
									if (state == expected) {
										break mode;
									}
									state = actorState;
									expected = 1;
								}
								if (state == expected) {
									enterMode((byte) 2, actorTask.spriteIndex);
									if (c <= '\0') {
										enterMode(actorState, (int) actorTask.spriteIndex);
									}
								} else {
									enterMode(actorState, (int) actorTask.spriteIndex);
								}
							}
							// slot holds the cursor plot index found above.
							Actions.getInstance().dispatch(taskKeyA, taskKeyB, (char) taskKeyC, activeSide, slot,
									actorTask.spriteIndex);
						}
					}
					j++;
					check = true;
				}
			}
			case 7: {
				// resetWorld stores target as gameSpeed.
				resetWorld(target);
				return;
			}
			case 8: {
				// handleAction case 5 restores the panel and clears the plot markers before the
				// list opens.
				handleAction(5, (char) handleKeyA, -1, handleKeyB, handleKeyC);
				buildSkillMenu();
				return;
			}
			case 9: {
				// multiSelect is set before the world is reset to 0.
				multiSelect = true;
				resetWorld(0);
				return;
			}
			case 10: {
				// While this is set, dispatchPending comes back here after each move instead of
				// running queued actions.
				actionReady = true;
				int index = this.actionCount;
				// Scans buildings from actionCount for the first actor needing attention and picks
				// its centre command by order of checks: flags[1] first, then flags[0], then an
				// idle actor that is neither a TimedUnit nor a Cursor, then any actor below level
				// 50. A hit returns without moving actionCount; handleAction case 9 advances it
				// and calls this case again. Past the end, handleAction case 8 ends the scan.
				boolean check = sign >= 0;
				while (true) {
					Object entry;
					if (check) {
						if (index < buildings.size()) {
							check = false;
							continue;
						}
						handleAction(8, (char) handleKeyA, -1, handleKeyB, handleKeyC);
						// With no actor left, the empty text is shown when c is above zero.
						entry = StringTable2.emptyText;
						if (c > '\0') {
							Display2.showMessage((String) entry, messageKeyInt, messageKeyLong);
							return;
						}
					} else {
						entry = buildings.elementAt(index);
					}
					Actor actor = (Actor) entry;
					// flag carries each test's result into the next check.
					int flag = actor.flags[1] ? 1 : 0;
					int found;
					selected: {
						if (c > '\0') {
							if (flag != 0) {
								// The camera snaps to the actor's tile and the centre command
								// opens the matching handler; left and right become the main and
								// exit commands.
								Board.current = actor;
								Camera.getInstance().setPosition(actor.x * Board.tileSize, actor.y * Board.tileSize);
								Camera.getInstance();
								Camera.snapping = true;
								this.centerCommand = new Widget2(
										StringTable2.enterText,
										new SlotUpdater(this, actor));
								leftCommand = mainCommand;
								this.rightCommand = exitButton;
								found = 1;
								if (c > '\0') {
									break selected;
								}
							}
							flag = actor.flags[0] ? 1 : 0;
						}
						if (c >= '\0') {
							if (flag != 0) {
								Board.current = actor;
								Camera.getInstance()
										.setPosition(actor.x * Board.tileSize, actor.y * Board.tileSize);
								Camera.getInstance();
								Camera.snapping = true;
								this.centerCommand = new Widget2(
										StringTable2.enterText,
										new SceneUpdater(this, actor));
								leftCommand = mainCommand;
								this.rightCommand = exitButton;
								found = 1;
								if (direction >= 0) {
									break selected;
								}
							}
							flag = actor.idle ? 1 : 0;
						}
						if (c >= '\0') {
							if (flag != 0) {
								flag = actor instanceof TimedUnit ? 1 : 0;
								if (direction >= 0) {
									if (flag == 0) {
										flag = actor instanceof Cursor ? 1 : 0;
										if (direction >= 0) {
											if (flag == 0) {
												Board.current = actor;
												Camera.getInstance()
														.setPosition(actor.x * Board.tileSize,
																actor.y * Board.tileSize);
												Camera.getInstance();
												Camera.snapping = true;
												this.centerCommand = new Widget2(
														StringTable2.trainText,
														new ListUpdater(this, actor));
												leftCommand = mainCommand;
												this.rightCommand = exitButton;
												found = 1;
												if (c >= '\0') {
													break selected;
												}
											}
											flag = actor.level;
										}
									} else {
										flag = actor.level;
									}
								}
							} else {
								flag = actor.level;
							}
						}
						// Example: an actor with no flags set, not idle and at level 30 gets the
						// cancel-text command, while one at level 50 or more is skipped.
						if (direction >= 0) {
							if (flag < 50) {
								Board.current = actor;
								Camera.getInstance()
										.setPosition(actor.x * Board.tileSize, actor.y * Board.tileSize);
								Camera.getInstance();
								Camera.snapping = true;
								this.centerCommand = new Widget2(
										StringTable2.cancelText,
										new CommandHandler(this, actor));
								leftCommand = mainCommand;
								this.rightCommand = exitButton;
								found = 1;
								if (c < '\0') {
									flag = 0;
									found = flag;
								}
							} else {
								flag = 0;
								found = flag;
							}
						} else {
							found = flag;
						}
					}
					if (found != 0) {
						return;
					}
					// Skipped actors advance actionCount, so the next call starts after them.
					this.actionCount++;

					index++;

					check = true;
				}
			}
			case 11: {
				Actions.getInstance().requestPage((char) statusKeyChar, statusKeyLong, 0, 0);
				return;
			}
			case 12: {
				PacketWriter connection = Actions.getInstance();
				// Packet code 85; case 14 sends code 87 with the same keys.
				connection.resetStream((byte) codeKeyByte, codeKeyLong, (byte) 85);
				connection.close(flushKeyLong, flushKeyInt);
				return;
			}
			case 13: {
				// A running timer gets a toggle request and an idle one gets an item request.
				if (audio.seconds > 0) {
					Actions.getInstance().requestToggle(0, continueKeyA, continueKeyB);
				} else {
					Actions.getInstance().requestItem(0, (short) startKeyA, startKeyB, (short) startKeyC);
				}
				return;
			}
			case 14: {
				PacketWriter connection = Actions.getInstance();
				connection.resetStream((byte) codeKeyByte, codeKeyLong, (byte) 87);
				connection.close(flushKeyLong, flushKeyInt);
				return;
			}
			case 15: {
				Vector options = new Vector();
				// The popup entries carry command numbers 10, 8 and 9 back into this method.
				options.addElement(new Widget2(
						StringTable2.recruitText, 10));
				options.addElement(new Widget2(
						StringTable2.backText, 8));
				options.addElement(new Widget2(StringTable2.okText, 9));
				PopupList.getInstance().showPopup(options,
						2);
				return;
			}
			case 16: {
				new WorkerThread(this)
						.start();
				return;
			}
			case 17: {
				Vector options = new Vector();
				// Popup with commands 22, 23 and 25.
				options.addElement(new Widget2(StringTable2.saveText, 22));
				options.addElement(new Widget2(StringTable2.backText, 23));
				options.addElement(new Widget2(StringTable2.exitText, 25));
				PopupList.getInstance().showPopup(options,
						2);
				return;
			}
			case 18: {
				showBuildings((char) buildingsKeyChar, buildingsKeyLong);
				return;
			}
			case 19: {
				handleCommand(unitsKeyA, (char) unitsKeyB, (short) unitsKeyC);
				return;
			}
			case 20: {
				sendCommand(commandKeyA, (short) commandKeyB, commandKeyC);
				return;
			}
			case 21: {
				Vector options = new Vector();
				// Popup with commands 24 and 29.
				options.addElement(new Widget2(StringTable3.groupEight[0], 24));
				options.addElement(new Widget2(StringTable3.groupEight[1], 29));
				PopupList.getInstance().showPopup(options, 2);
				return;
			}
			case 22: {
				resetUnitStates(resetKeyA, (short) resetKeyB, (char) resetKeyC);
				return;
			}
			case 23: {
				refreshQueueMenu();
				return;
			}
			case 24: {
				Vector options = new Vector();
				// Every entry pairs command 28 with a type number, and case 28 passes its target
				// on to selectNearestBuilding, where -1 matches any building. Index 8 is listed
				// before index 7, and type 54 appears twice.
				options.addElement(new Widget2(StringTable3.groupSeven[0], 28, 54));
				options.addElement(new Widget2(StringTable3.groupSeven[1], 28, 50));
				options.addElement(new Widget2(StringTable3.groupSeven[2], 28, 56));

				options.addElement(new Widget2(
						StringTable3.groupSeven[3], 28, 51));
				options.addElement(new Widget2(
						StringTable3.groupSeven[4], 28, 52));
				options.addElement(new Widget2(
						StringTable3.groupSeven[5], 28, 54));

				options.addElement(new Widget2(
						StringTable3.groupSeven[6], 28, 57));
				options.addElement(new Widget2(
						StringTable3.groupSeven[8], 28, 59));

				options.addElement(new Widget2(
						StringTable3.groupSeven[7], 28, -1));

				PopupList.getInstance().showPopup(options, 1);
				return;
			}
			case 25: {
				clearUnitTargets((short) clearKeyA, (char) clearKeyB, clearKeyC);
				return;
			}
			case 26: {
				int j = 0;
				// Starts a GameRunner thread for buildingRefs entry target only.
				boolean check = direction >= 0;
				while (true) {
					if (check) {
						if (j >= buildingRefs.size()) {
							return;
						}
						check = false;
						continue;
					}
					int index = j;
					skip: {
						if (c >= '\0') {
							if (index != target) {
								break skip;
							}
							index = j;
						}
						int runnerIndex = index;
						GameRunner timeUnit = new GameRunner(this, runnerIndex);
						timeUnit.start();
					}
					j++;
					check = true;
				}
			}
			case 27: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						(BotRunner.running) ? StringTable3.groupTwo[2] : StringTable3.groupTwo[1], 21, this));
				options.addElement(new Widget2(StringTable3.groupTwo[3], 30));
				PopupList.getInstance().showPopup(options, 2);
				return;
			}
			case 28: {
				selectNearestBuilding(target, nearestKeyA, nearestKeyB);
				return;
			}
			case 29: {
				tickBuildingProduction();
				return;
			}
			case 30: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						decodeString(569237010 - (char) -24880, -569237010 - -(char) -28692, (int) key), 31));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24938, 569237010 - 29545, (int) key))
						.append(StringTable3.lookup((char) flagKeyChar, BotRunner.dailyEnabled, flagKeyLong)).toString(),
						32));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24908, 569237010 - 28546, (int) key))
						.append(StringTable3.lookup((char) flagKeyChar, BotRunner.targetMode, flagKeyLong)).toString(),
						33));
				options.addElement(new Widget2(new StringBuffer(decodeString(569237010 - (char) -24897, 569237010 - (char) -14980, (int) key))
						.append(StringTable3.lookup((char) flagKeyChar, BotRunner.active, flagKeyLong)).toString(),
						37));
				if (c > '\0') {
					if (BotRunner.active) {
						options
								.addElement(new Widget2(
										decodeString(569237010 - (char) -24931, 569237010 - (char) -12990, (int) key),
										38));
					}
					PopupList.getInstance().showPopup(options, 1);
				}
				return;
			}
			case 31: {
				// Opens the input prefilled with timeoutMinutes; handleAction case 34 parses the
				// text back.
				Display2.input.showMessage(
						StringTable3.groupTwo[7], 34, 1);
				Display2.input.layout.setText(String.valueOf(BotRunner.timeoutMinutes));
				return;
			}
			case 32: {
				// Each toggle rebuilds menu 30 and puts the highlight back on its own row: 1, 2 or
				// 3. Case 32 always flips because c >= '\0' holds for every char; cases 33 and 37
				// flip only when c is above zero.
				boolean flag = BotRunner.dailyEnabled;
				if (c >= '\0') {
					flag = !flag;
				}
				BotRunner.dailyEnabled = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				PopupList.getInstance().selectedIndex = 1;
				PopupList.getInstance().scrolling = false;
				return;
			}
			case 33: {
				boolean flag = BotRunner.targetMode;
				if (c > '\0') {
					flag = !flag;
				}
				BotRunner.targetMode = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				PopupList.getInstance().selectedIndex = 2;
				PopupList.getInstance().scrolling = false;
				PopupList.getInstance().centerSelection();
				return;
			}
			case 34: {
				Vector options = new Vector();
				options.addElement(new Widget2(
						decodeString(569237010 - (char) -24939, -569237010 - -(char) -10317, (int) key), 35));
				options.addElement(new Widget2(decodeString(569237010 - (char) -24884, 569237010 - (char) -11966, (int) key),
						36));
				PopupList.getInstance().showPopup(options, 2);
				return;
			}
			case 35: {
				new Thread(new GameRunner(this, 1))
						.start();
				return;
			}
			case 36: {
				new Thread(new GameRunner(this, 2))
						.start();
				return;
			}
			case 37: {
				boolean flag = BotRunner.active;
				if (c > '\0') {
					flag = !flag;
				}
				BotRunner.active = flag;
				// Combat.locked follows BotRunner.active.
				Combat.locked = flag;
				dispatchAction(30, -1, (short) menuKeyA, menuKeyB, (char) menuKeyC);
				PopupList.getInstance().selectedIndex = 3;
				PopupList.getInstance().scrolling = false;
				PopupList.getInstance().centerSelection();
				return;
			}
			case 38: {
				// A MIDP form with a multiple-choice group (type 2) of three boxes, preset from
				// BotRunner.ready, Options.soundEnabled and Options.musicOn. The commands use
				// types 4 (OK) and 3 (CANCEL), and SettingsCommandListener gets the group so it
				// can read the boxes back.
				Form form = new Form(
						decodeString(569237010 - (char) -24878, 569237010 - 27915, (int) key));
				ChoiceGroup choice = new ChoiceGroup("", 2);
				choice.append(
						decodeString(569237010 - (char) -24919, -569237010 - -(char) -19773, (int) key), null);
				choice.append(
						decodeString(569237010 - (char) -24926, -569237010 - -(char) -14042, (int) key), null);
				choice.append(
						decodeString(569237010 - (char) -24933, -569237010 - -(char) -28746, (int) key), null);
				choice.setSelectedIndex(0, BotRunner.ready);
				choice.setSelectedIndex(1, Options.soundEnabled);
				choice.setSelectedIndex(2, Options.musicOn);
				form
						.append(choice);
				form.addCommand(new Command(
						decodeString(569237010 - (char) -24898, 569237010 - (char) -9981, (int) key), 4, 0));
				form.addCommand(new Command(
						decodeString(569237010 - (char) -24935, -569237010 - -(char) -29851, (int) key), 3, 0));
				form.setCommandListener(
						new SettingsCommandListener(
								this, choice));
				// The form replaces the current display, so the battle screen is hidden until the
				// listener switches back.
				Display.getDisplay(GameMidlet.instance).setCurrent(form);
				return;
			}
			default:
				break;
		}
	}

    // The request arguments are unpacked from the three key parameters.
    public final void runTrainingQueue(int keyHigh, short keyMid, Actor actor, short keyLow, int itemId) {
        // Trains itemId on actor's side if availableBuildings holds a record for it; otherwise it
        // recruits that item and scans again. Each request raises a BitmapEncoder flag and waits
        // for it to drop, polling every 10 ms, with a 20-second limit for training and 15 seconds
        // for recruiting. A timeout shows a message and ends the method. Sign tests on keyHigh,
        // keyMid and keyLow choose between these paths.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long progressKey = key ^ 0x3b11a426ea90L;
        long progressTime = progressKey >>> 8;
        int progressStyle = (int) (progressKey << 56 >>> 56);
        long trainKey = key ^ 0x120966ce7638L;
        int trainA = (int) (trainKey >>> 32);
        int trainB = (int) (trainKey << 32 >>> 48);
        int trainC = (int) (trainKey << 48 >>> 48);
        long recruitKey = key ^ 0x7aeaedabaecL;
        int recruitA = (int) (recruitKey >>> 32);
        int recruitB = (int) (recruitKey << 32 >>> 48);
        int recruitC = (int) (recruitKey << 48 >>> 48);
        long messageKey = key ^ 0x9d8727e3133L;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        while (true) {
            short trained = 0;
            int index = 0;
            int checkBounds;
            if (keyMid <= 0) {
                checkBounds = 0;
            } else {
                checkBounds = 1;
            }
            scan: while (true) {
                if (checkBounds == 0) {
                    ItemRecord record;
                    // The SpriteEntry lookup result is not kept; only the record id is compared.
                    findTaskById((record = (ItemRecord) availableBuildings.elementAt(index)).id);
                    short status = record.id;
                    next: {
                        if (keyMid >= 0) {
                            if (status != itemId) {
                                break next;
                            }
                            // flagC is raised before the request, and the wait below ends once it
                            // is false again.
                            BitmapEncoder.flagC = true;
                            Display2.showNotice(progressTime, decodeString(-752997150 - -1595, 752997150 - 1801, (int) key), (byte) progressStyle);
                            Actions.getInstance().dispatch(trainA, trainB, (char) trainC, activeSide, actor.side, record.id);
                            status = 1;
                        }
                        trained = status;
                        long start = System.currentTimeMillis();
                        int waiting;
                        if (keyHigh <= 0) {
                            waiting = 0;
                        } else {
                            waiting = 1;
                        }
                        // Wait for the training reply, giving up after 20 seconds.
                        while (true) {
                            int delay;
                            if (waiting != 0) {
                                if (BitmapEncoder.flagC) {
                                    waiting = 0;
                                    continue;
                                }
                                // After the reply a further 550 ms pass before the scan stops.
                                pause(550);
                                if (keyLow <= 0) {
                                    if (keyMid <= 0) {
                                        break;
                                    }
                                    break scan;
                                }
                                delay = 10;
                            } else {
                                long elapsed = System.currentTimeMillis() - start;
                                // Three-way comparison of the elapsed time with 20 s: -1 below, 0
                                // equal, 1 above.
                                delay = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
                                if (keyLow <= 0) {
                                    if (delay > 0) {
                                        BitmapEncoder.flagC = false;
                                        pause(1000);
                                        Display2.showMessage(decodeString(-752997150 - -1592, -752997150 - -5641, (int) key), messageTime, messageFlags);
                                        return;
                                    }
                                    delay = 10;
                                }
                            }
                            pause(delay);
                            waiting = 1;
                        }
                    }
                    index++;
                    checkBounds = 1;
                    continue;
                }
                if (index >= availableBuildings.size()) {
                    break;
                }
                checkBounds = 0;
            }
            short pending = trained;
            // When a training was made the method returns; otherwise it goes on to recruit.
            if (keyLow <= 0) {
                if (pending != 0) {
                    return;
                }
                pending = 1;
            }
            BitmapEncoder.flagL = (pending & 1) != 0;
            // Recruit request for itemId with the fixed byte 50. flagL drops when the reply
            // arrives.
            Actions.getInstance().sendRecruit((short) itemId, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
            long start = System.currentTimeMillis();
            int waiting;
            if (keyLow > 0) {
                waiting = 0;
            } else {
                waiting = 1;
            }
            // Wait for the recruit reply, giving up after 15 seconds.
            while (true) {
                int delay;
                if (waiting != 0) {
                    if (BitmapEncoder.flagL) {
                        waiting = 0;
                        continue;
                    }
                    pause(550);
                    // After a recruit reply the outer loop scans again, now expecting the record
                    // to exist.
                    if (keyHigh >= 0) {
                        break;
                    }
                    delay = 10;
                } else {
                    long elapsed = System.currentTimeMillis() - start;
                    delay = elapsed < 15000L ? -1 : elapsed == 15000L ? 0 : 1;
                    if (keyMid >= 0) {
                        if (delay > 0) {
                            BitmapEncoder.flagL = false;
                            Display2.showMessage(decodeString(-752997150 - -1592, -752997150 - -5641, (int) key), messageTime, messageFlags);
                            return;
                        }
                        delay = 10;
                    }
                }
                pause(delay);
                waiting = 1;
            }
        }
    }

    /// 进度条小人
    public final void advanceJob(short keyHigh, int side, int taskType, int keyMid, int keyLow) {
        // Trains the first SpriteEntry in availableBuildings whose frame is 0 and whose state is
        // taskType, waiting up to 20 s for flagC to drop. If none was found, it recruits a fixed
        // item chosen by taskType, waits up to 15 s for flagL and scans again. Once a training
        // reply has come it returns. A timeout shows a message and ends the method.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long progressKey = key ^ 0xed5ec2c59dfL;
        long progressTime = progressKey >>> 8;
        int progressStyle = (int) (progressKey << 56 >>> 56);
        long trainKey = key ^ 0x27cd2ec4c577L;
        int trainA = (int) (trainKey >>> 32);
        int trainB = (int) (trainKey << 32 >>> 48);
        int trainC = (int) (trainKey << 48 >>> 48);
        long recruitKey = key ^ 0x326ae6d009a3L;
        int recruitA = (int) (recruitKey >>> 32);
        int recruitB = (int) (recruitKey << 32 >>> 48);
        int recruitC = (int) (recruitKey << 48 >>> 48);
        long messageKey = key ^ 0x3c1c3a74827cL;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        restart: while (true) {
            byte started = 0;
            int index = 0;
            int checkBounds;
            if (keyMid < 0) {
                checkBounds = 0;
            } else {
                checkBounds = 1;
            }
            while (true) {
                int value = 0;
                int finished;
                if (checkBounds != 0) {
                    if (index < availableBuildings.size()) {
                        checkBounds = 0;
                        continue;
                    }
                    finished = 1;
                } else {
                    value = ((ItemRecord) availableBuildings.elementAt(index)).id;
                    finished = 0;
                }
                step: while (true) {
                    if (finished != 0) {
                        value = started;
                        if (keyLow >= 0) {
                            long waitStart;
                            request: {
                                if (keyLow > 0) {
                                    if (value != 0) {
                                        return;
                                    }
                                    PrintStream out = System.out;
                                    decodeString(-1693162260 - -7003, 1693162260 - 13147, (int) key).concat(String.valueOf(taskType));
                                    BitmapEncoder.flagL = true;
                                    waitStart = progressTime;
                                    if (keyHigh < 0) {
                                        break request;
                                    }
                                    Display2.showNotice(waitStart, decodeString(-1693162260 - -7056, -1693162260 - -(char) -30407, (int) key), (byte) progressStyle);
                                    value = taskType;
                                }
                                sent: {
                                    fallback: {
                                        // With keyHigh not negative, type 2 sends 112, 3 sends
                                        // 123, 7 sends 124 and any other type sends nothing.
                                        switch (value) {
                                            case 2:
                                                break fallback;
                                            case 3:
                                                break;
                                            case 7:
                                                Actions.getInstance().sendRecruit((short) 124, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                                if (keyHigh < 0) {
                                                    break;
                                                }
                                                break sent;
                                            default:
                                                break sent;
                                        }
                                        Actions.getInstance().sendRecruit((short) 123, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                        if (keyHigh >= 0) {
                                            break sent;
                                        }
                                    }
                                    Actions.getInstance().sendRecruit((short) 112, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                }
                                waitStart = System.currentTimeMillis();
                            }
                            long waitFrom = waitStart;
                            int waiting;
                            if (keyHigh < 0) {
                                waiting = 0;
                            } else {
                                waiting = 1;
                            }
                            // Wait for the recruit reply, giving up after 15 seconds.
                            while (true) {
                                int delay;
                                if (waiting != 0) {
                                    if (BitmapEncoder.flagL) {
                                        waiting = 0;
                                        continue;
                                    }
                                    pause(550);
                                    if (keyLow >= 0) {
                                        // After a recruit reply the whole scan restarts from the
                                        // first record.
                                        continue restart;
                                    }
                                    delay = 10;
                                } else {
                                    long elapsed = System.currentTimeMillis() - waitFrom;
                                    delay = elapsed < 15000L ? -1 : elapsed == 15000L ? 0 : 1;
                                    if (keyLow >= 0) {
                                        if (delay > 0) {
                                            BitmapEncoder.flagL = false;
                                            Display2.showMessage(decodeString(-1693162260 - -7017, -1693162260 - -(char) -29512, (int) key), messageTime, messageFlags);
                                            return;
                                        }
                                        delay = 10;
                                    }
                                }
                                pause(delay);
                                waiting = 1;
                            }
                        }
                        finished = 0;
                        continue;
                    }
                    SpriteEntry task;
                    byte kind = (task = findTaskById(value)).frame;
                    if (keyMid > 0) {
                        if (kind != 0) {
                            break;
                        }
                        kind = task.state;
                    }
                    if (keyHigh >= 0) {
                        if (kind != taskType) {
                            break;
                        }
                        // flagC is raised before the dispatch, and the wait below ends once it is
                        // false.
                        BitmapEncoder.flagC = true;
                        Display2.showNotice(progressTime, decodeString(-1693162260 - -7023, -1693162260 - -(char) -26008, (int) key), (byte) progressStyle);
                        Actions.getInstance().dispatch(trainA, trainB, (char) trainC, activeSide, side, task.spriteIndex);
                        PrintStream out = System.out;
                        new StringBuffer(decodeString(-1693162260 - -6996, -1693162260 - -(char) -31374, (int) key)).append(task.spriteIndex)
                                .append(decodeString(-1693162260 - -7058, -1693162260 - -23035, (int) key)).append(taskType);
                        kind = 1;
                    }
                    started = kind;
                    long start = System.currentTimeMillis();
                    int waiting;
                    if (keyMid <= 0) {
                        waiting = 0;
                    } else {
                        waiting = 1;
                    }
                    // Wait for the training reply, giving up after 20 seconds.
                    while (true) {
                        int delay;
                        if (waiting != 0) {
                            if (BitmapEncoder.flagC) {
                                waiting = 0;
                                continue;
                            }
                            pause(550);
                            if (keyMid >= 0) {
                                if (keyMid < 0) {
                                    break;
                                }
                                finished = 1;
                                // After the reply the list is treated as done, so started decides
                                // whether the method returns.
                                continue step;
                            }
                            delay = 10;
                        } else {
                            long elapsed = System.currentTimeMillis() - start;
                            delay = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
                            if (keyMid >= 0) {
                                if (delay > 0) {
                                    BitmapEncoder.flagC = false;
                                    pause(1000);
                                    Display2.showMessage(decodeString(-1693162260 - -7008, -1693162260 - -14565, (int) key), messageTime, messageFlags);
                                    return;
                                }
                                delay = 10;
                            }
                        }
                        pause(delay);
                        waiting = 1;
                    }
                    break;
                }
                index++;
                checkBounds = 1;
            }
        }
    }

    /**
     * Like buildSkillMenu, but keeps the records whose id names a building type (findObject) and
     * lists them as FlagItem entries.
     */
    private void refreshQueueMenu() {
        Vector entries = new Vector();

        for (int i = 0; i < buildingRefs.size(); ++i) {
            ItemRecord record;
            if (ResourceLoader.findObject((int) (record = (ItemRecord) buildingRefs.elementAt(i)).id) != null) {
                entries.addElement(new FlagItem((new StringBuffer(String.valueOf(record.label))).append("(").append(record.value).append(")").toString(), i, record));
            }
        }

        showList(entries);
    }

    /**
     * Tops up the buildingRefs stock of typeId. When the record holds fewer than wanted and the
     * type exists, it asks for 99 minus the owned count, with mode 1 when build[0] is above zero
     * and 2 otherwise. Example: 3 owned and 12 wanted asks for 96. It returns false after 10 s
     * without a reply, and true after a reply plus a 1 s pause, or at once when nothing was
     * needed. It blocks the calling thread.
     */
    public static boolean requestTroops(final short typeId, final int wanted) {
        long key = 0x775844d28480L ^ 0x7010c6e9c4d8L;
        int recruitA = (int) (key >>> 32);
        int recruitB = (int) (key << 32 >>> 48);
        int recruitC = (int) (key << 48 >>> 48);

        ItemRecord record = ItemRecord.findById(buildingRefs, typeId);
        int owned;
        if (record != null) {
            owned = record.value;
        } else {
            owned = 0;
        }

        BuildingType unitType;
        if (owned < wanted && (unitType = ResourceLoader.findObject((int) typeId)) != null) {
            BitmapEncoder.flagL = true;
            // 招募兵
            Actions.getInstance().sendRecruit(typeId, recruitA, (byte) (99 - owned), (short) recruitB, unitType.build[0] > 0 ? 1 : 2, (short) recruitC);
            // The reply clears flagL, and the 10-second limit is measured from here.
            long start = System.currentTimeMillis();

            while (BitmapEncoder.flagL) {
                if (System.currentTimeMillis() - start > 10000L) {
                    BitmapEncoder.flagL = false;
                    return false;
                }

                pause(100);
            }

            pause(1000);
            return true;
        }

        return true;
    }

    /**
     * Player's own battle only. Clears every plot's active flag and sends a select request for
     * each plot whose markerId is 5. On the path where keyLow is above zero and keyMid is not
     * negative, every plot checked before the first such plot also shows a message; plots after it
     * do not.
     */
    private static void resetUnitStates(int keyHigh, short keyMid, char keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long messageKey = key ^ 0x7161486afb4cL;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        long selectKey = key ^ 0x5cffc9273793L;
        int selectType = (int) (selectKey >>> 56);
        long selectFlags = selectKey << 8 >>> 8;
        if (GameMidlet.player.id != activeSide) {
            Display2.showMessage(decodeString(-385214730 - -(char) -7548, -385214730 - -(char) -16117, (int) key), messageTime, messageFlags);
            return;
        }
        int found = 0;
        int index = 0;
        int checkBounds;
        if (keyLow <= '\0') {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= units.size()) {
                    return;
                }
                checkBounds = 0;
                continue;
            }
            CountdownPainter unit;
            (unit = (CountdownPainter) units.elementAt(index)).active = false;
            int marker = unit.markerId;
            if (keyLow > '\0') {
                if (marker == 5) {
                    found = 1;
                    Actions.getInstance().sendSelect((byte) selectType, activeSide, selectFlags, index);
                }
                marker = found;
            }
            if (keyMid >= 0) {
                if (marker == 0) {
                    marker = -385214730 - -(char) -7565;
                    Display2.showMessage(decodeString(marker, 385214730 - (char) -6072, (int) key), messageTime, messageFlags);
                }
            } else {
                Display2.showMessage(decodeString(marker, 385214730 - (char) -6072, (int) key), messageTime, messageFlags);
            }
            index++;
            checkBounds = 1;
        }
    }

    /**
     * Player's own battle only. Returns every plot to state 1 with markerId 0, writes its stage
     * code back into Board.tiles, sends an unassign (-1) for plots that had a source, and sets
     * sourceId to -1.
     */
    private void clearUnitTargets(short keyHigh, char keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long assignKey = key ^ 0x23006dc37679L;
        int assignA = (int) (assignKey >>> 32);
        int assignB = (int) (assignKey << 32 >>> 48);
        int assignC = (int) (assignKey << 48 >>> 48);
        long messageKey = key ^ 0x21d382caf593L;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        if (GameMidlet.player.id != activeSide) {
            Display2.showMessage(decodeString(598465620 - (char) -6987, -598465620 - -(char) -2261, (int) key), messageTime, messageFlags);
            return;
        }
        int index = 0;
        int checkBounds;
        if (keyLow > 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= units.size()) {
                    return;
                }
                checkBounds = 0;
                continue;
            }
            CountdownPainter unit;
            (unit = (CountdownPainter) units.elementAt(index)).active = false;
            setUnitState(unit, 1);
            unit.markerId = 0;
            // Plots keep their column in ownerId and their row in targetId, so a plot at column 5,
            // row 3 on a 40-wide board writes index 3 * 40 + 5 = 125.
            Board.tiles[unit.targetId * Board.width + unit.ownerId] = unit.stage;
            CountdownPainter current = unit;
            if (keyHigh >= 0) {
                if (current.sourceId != -1) {
                    Actions.getInstance().sendAssign(assignA, (char) assignB, activeSide, (short) assignC, index, -1);
                }
                current = unit;
            }
            current.sourceId = -1;
            index++;
            checkBounds = 1;
        }
    }

    /**
     * Ends the timers of buildings of type 50, 51, 55 or 56: each one with time left gets timeLeft
     * 0, and its category decides the follow-up. Category 1 sends player info and removes the kind
     * -50 map effect; category 2 does the same with kind -51. resolveAttack handles charged
     * buildings the same way.
     */
    public static void tickBuildingProduction() {
        for (int i = 0; i < buildings.size(); i++) {
            Actor building;
            BuildingType type = ResourceLoader.findObject((building = (Actor) buildings.elementAt(i)).typeId);
            if (building.timeLeft > 0 && (building.typeId == 50 || building.typeId == 51 || building.typeId == 55 || building.typeId == 56)) {
                building.timeLeft = 0;
                if (type.category == 1) {
                    sendPlayerInfo(building);
                    removeEffect(-50);
                }

                if (type.category == 2) {
                    sendPlayerInfo(building);
                    removeEffect(-51);
                }
            }
        }
    }

    /**
     * A building is ready when elapsedTicks is above width * 60, for example 300 for width 5. A
     * ready building of typeId, or any ready building when typeId is -1, gets a collect request. A
     * building that is not ready but matches the same way calls say(100, ...) instead, and the
     * others are skipped. This is the path taken when keyHigh and keyLow are both above zero.
     */
    private static void selectNearestBuilding(int typeId, int keyHigh, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long collectKey = key ^ 0x1cb8072d5e50L;
        int collectA = (int) (collectKey >>> 48);
        int collectB = (int) (collectKey << 16 >>> 32);
        int collectC = (int) (collectKey << 48 >>> 48);
        for (int index = 0; index < buildings.size(); index++) {
            Actor building;
            BuildingType type = ResourceLoader.findObject((building = (Actor) buildings.elementAt(index)).typeId);
            int left = building.elapsedTicks;
            int right = type.width * 60;
            check: {
                if (keyHigh >= 0) {
                    notReady: {
                        if (left > right) {
                            left = building.typeId;
                            right = typeId;
                            collect: {
                                if (keyLow > 0) {
                                    if (left == right) {
                                        break collect;
                                    }
                                    left = typeId;
                                    right = -1;
                                }
                                if (keyHigh <= 0) {
                                    break check;
                                }
                                if (left != right) {
                                    break notReady;
                                }
                            }
                            Actions.getInstance().sendCollect((short) collectA, activeSide, collectB, (short) collectC, (byte) building.side);
                            if (keyLow >= 0) {
                                continue;
                            }
                        }
                    }
                    left = building.elapsedTicks;
                    right = type.width * 60;
                }
            }
            Actor target;
            announce: {
                if (keyLow > 0) {
                    if (left >= right) {
                        continue;
                    }
                    target = building;
                    if (keyLow <= 0) {
                        break announce;
                    }
                    left = target.typeId;
                    right = typeId;
                }
                if (left != right && typeId != -1) {
                    continue;
                }
                target = building;
            }
            target.say(100, decodeString(-1937607810 - -11575, -1937607810 - -6381, (int) key), (byte) 0);
        }
    }

    /**
     * Sends building info for the first type in ResourceLoader.objects with this id, with mode 1
     * when build[0] is above zero and 2 otherwise. An unknown id sends nothing.
     */
    public static void openRecordFor(final int typeId) {
        long key = 0x73faf94a0393L ^ 0x4b6680cf1ffeL;
        int infoA = (int) (key >>> 32);
        int infoB = (int) (key << 32 >>> 56);
        int infoC = (int) (key << 40 >>> 40);

        for (int i = 0; i < ResourceLoader.objects.size(); i++) {
            BuildingType type;
            if ((type = (BuildingType) ResourceLoader.objects.elementAt(i)).id == typeId) {
                if (type.build[0] > 0) {
                    Actions.getInstance().sendBuildingInfo(infoA, type, (byte) infoB, 1, infoC);
                    return;
                }

                Actions.getInstance().sendBuildingInfo(infoA, type, (byte) infoB, 2, infoC);
                return;
            }
        }
    }

    /**
     * Starts a choice: selection index 0, the menu on the left, no right or centre command, camera
     * snapping on and busy set. speed becomes gameSpeed, and any value other than -1 lets
     * centerOnSelection move the camera. handleAction case 5 undoes all of this.
     */
    private void resetWorld(final int speed) {
        selectedIndex = 0;
        leftCommand = new Widget2(StringTable2.menuTitle, 5);
        rightCommand = null;
        Camera.getInstance();
        Camera.snapping = true;
        centerCommand = null;
        busy = true;
        gameSpeed = speed;
    }

    /**
     * Wraps the task in an ActionCommand and runs or queues it like any other menu action.
     */
    private void scheduleAction(final SpriteEntry task, final short amount, final Actor actor) {
        long key = 0x537078886d0aL ^ 0x5a705b0daf32L;
        dispatchOrQueue(new ActionCommand(this, task, amount, actor), (char) (int) (key >>> 48), (int) (key << 16 >>> 32), (char) (int) (key << 48 >>> 48));
    }

    /**
     * Sends up to three recruits of record into lane; the number left is record.value minus the
     * lane's size. Example: value 5 with 3 already in the lane sends 2, value 10 with an empty
     * lane sends 3, and value 2 with 2 in the lane shows a notice. Each recruit starts 40 above
     * the player and is added both to the lane and to Board.effects.
     */
    protected final void spawnRecruits(final ItemRecord record, int lane) {
        long key = 0x114eba47b3c5L ^ 0x1870e4d87842L;
        int messageTime = (int) (key >>> 32);
        long messageFlags = key << 32 >>> 32;
        int direction;
        // Facing state 0 sends recruits to the right (+1); any other state sends them left (-1).
        if (GameMidlet.player.currentState == 0) {
            direction = 1;
        } else {
            direction = -1;
        }

        int size = lanes[lane].size();
        if (record.value - size <= 0) {
            Display2.showMessage(StringTable2.infoText, messageTime, messageFlags);
            return;
        }

        // At most three recruits leave per call.
        for (int i = 0; i < 3 && i < record.value - size; i++) {
            GameObject recruit = new GameObject(GameMidlet.player.x, GameMidlet.player.y - 40);
            SpriteEntry task = findTaskById(record.id);
            recruit.health = record.id;
            recruit.speed = 2;
            recruit.timer = 2;
            new MathUtil();
            recruit.frameCount = -(4 + MathUtil.random(3));
            new MathUtil();
            recruit.rotation = direction * (2 + MathUtil.random(3));
            int baseY = GameMidlet.player.y - 20;
            new MathUtil();
            recruit.gridX = baseY + MathUtil.random(4) * 5;
            // For frame-4 tasks over a tile of code 14 below the player, gridX becomes 50 plus a
            // random term and rotation loses its base of 2.
            if (task.frame == 4) {
                int cell = Board.tileIndexAt(GameMidlet.player.x, GameMidlet.player.y + 23);
                if (Board.tiles[cell] == 14) {
                    new MathUtil();
                    recruit.gridX = 50 + MathUtil.random(50);
                    new MathUtil();
                    recruit.rotation = direction * MathUtil.random(3);
                }
            }

            recruit.renderer = new Particle(recruit);
            lanes[lane].addElement(recruit);
            Board.effects.addElement(recruit);
        }
    }

    /**
     * Shows after - before as floating text, skipped on stage 25 or when nothing changed. Positive
     * changes get a plus sign and negative ones carry their own minus: 10 to 13 shows +3 and 10 to
     * 7 shows -3. A plot's text sits at its tile's centre column, half a tile above the row top;
     * an actor's sits 30 units above it.
     */
    public static void showDamageText(final int before, final int after, final CountdownPainter unit, final Actor actor) {
        if (Board.stage != 25 && before != after) {
            String sign = "";
            if (after - before > 0) {
                sign = (new StringBuffer(String.valueOf(sign))).append("+").toString();
            }

            int x;
            int y;
            if (unit != null) {
                x = unit.ownerId * Board.tileSize + Board.tileSize / 2;
                y = unit.targetId * Board.tileSize - Board.tileSize / 2;
            } else {
                x = actor.x;
                y = actor.y - 30;
            }

            Display2.showFloatingText((new StringBuffer(String.valueOf(sign))).append(after - before).toString(), x, y, 0, -1);
        }
    }

    /**
     * Player's own battle only: sends a select request for the plot under the cursor. The key
     * splits into an 8-bit type and 56-bit flags.
     */
    private void sendTileAction(int keyHigh, final short keyMid, final short keyLow) {
        long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x2bf72f3ff33eL;
        int selectType = (int) (key >>> 56);
        long selectFlags = key << 8 >>> 8;
        if (GameMidlet.player.id == activeSide) {
            int tile = findTileIndex(cursor.posX, cursor.posY);
            Actions.getInstance().sendSelect((byte) selectType, activeSide, selectFlags, tile);
        }
    }

    /**
     * Vibrates when that option is on, then sends an assign of buildingRefs[refIndex]'s id to slot
     * for activeSide. The stock count is not changed here; assignUnit does that.
     */
    private static void assignBuildingRef(int refIndex, int slot) {
        long key = 0x7a96eff813b1L ^ 0x717b5e6e5bdcL;
        int assignA = (int) (key >>> 32);
        int assignB = (int) (key << 32 >>> 48);
        int assignC = (int) (key << 48 >>> 48);
        if (Options.vibrateOn) {
            new Feedback();
            Feedback.trigger();
        }
        ItemRecord record = (ItemRecord) buildingRefs.elementAt(refIndex);
        Actions.getInstance().sendAssign(assignA, (char) assignB, activeSide, (short) assignC, slot, record.id);
    }

    /**
     * Maps a tile to its unit index, or -1. Example: block 1 at (10, 4) and tile (12, 6) match
     * slot 10, since 10 + 10 / 4 = 12 and 4 + 10 % 4 = 6, so the result is 1 * 12 + 10 = 22.
     * Blocks are tried in order, so the lower index wins if two overlap. The result can be at or
     * past units.size(), and callers check that.
     */
    private int findTileIndex(final int tileX, final int tileY) {

        for (int menuIndex = 0; menuIndex < ownedMenus.length; ++menuIndex) {
            for (int slot = 0; slot < lineHeight; ++slot) {
                int x = ownedMenus[menuIndex].posX + slot / columns;
                int y = ownedMenus[menuIndex].posY + slot % columns;
                if (tileX == x && tileY == y) {
                    return menuIndex * lineHeight + slot;
                }
            }
        }

        return -1;
    }

    /**
     * Stores both mode values, clears the player's hover, and points the player cursor at the
     * target tile: the view target in mode 4, the cursor tile otherwise. Tile (5, 3) with 24-unit
     * tiles gives cursorX 120 and cursorY 84; facing Speaker.defaultState adds one tile, making
     * cursorX 144.
     */
    private void enterMode(byte newMode, int newCurrentMode) {
        currentMode = newCurrentMode;
        mode = newMode;
        GameMidlet.player.hoverX = -1;
        GameMidlet.player.hoverY = -1;
        GameMidlet.player.hoverIndex = -1;
        if (mode == 4) {
            selectedTile = new Position(Board.viewTarget.x / Board.tileSize, Board.viewTarget.y / Board.tileSize);
        } else {
            selectedTile = new Position(cursor.posX, cursor.posY);
        }

        GameMidlet.player.cursorY = selectedTile.posY * Board.tileSize + Board.tileSize / 2;
        GameMidlet.player.cursorX = selectedTile.posX * Board.tileSize;
        if (GameMidlet.player.currentState == Speaker.defaultState) {
            GameMidlet.player.cursorX += Board.tileSize;
        }
    }

	/**
	 * Puts every unit on its plot: occupies the tile, stores index, column and row, sets its pixel
	 * position 18 below the row top, lets updateUnit set its stage, and adds it to Board.sprites.
	 * The slot right after the last unit gets a kind -3 object. Later slots only turn each block's
	 * corner tile into 4, and the walk stops at the first tile holding keyCodes[0]. Sprites are
	 * sorted before the method returns.
	 */
	private void placeUnits() {
		int i;
		for (i = 0; i < ownedMenus.length; i++) {
			for (int x = 0; x < lineHeight; x++) {
				int pointMapX = ownedMenus[i].posX + x / columns;
				int pointMapY = ownedMenus[i].posY + x % columns;

				if (i * lineHeight + x < units.size()) {

					Board.occupyTile(pointMapX, pointMapY);
					CountdownPainter actor = (CountdownPainter) units.elementAt(i * lineHeight + x);
					actor.pendingState = (short) (i * lineHeight + x);
					actor.ownerId = pointMapX;
					actor.targetId = pointMapY;
					// 像素坐标：水平方向位于格子中心
					actor.x = pointMapX * Board.tileSize + Board.tileSize / 2;
					actor.y = pointMapY * Board.tileSize + 18;
					updateUnit(i * lineHeight + x);
					Board.sprites.addElement(actor);
				} else {
					if (i * lineHeight + x == units.size()) {
						Board.sprites.addElement(new MapObject(-3, pointMapX * Board.tileSize + 20,
								pointMapY * Board.tileSize + 20, background.getWidth()));
						Board.occupyTile(pointMapX, pointMapY);
						Board.sortSprites(Board.sprites);
					}
					// A tile holding stage code keyCodes[0] ends the whole placement.
					if (Board.tiles[pointMapY * Board.width + pointMapX] == this.keyCodes[0]) {
						Board.sortSprites(Board.sprites);
						return;
					}
					if ((pointMapX == ownedMenus[i].posX) && (pointMapY == ownedMenus[i].posY)) {
						Board.tiles[pointMapY * Board.width + pointMapX] = 4;
					}
				}
			}
		}
		Board.sortSprites(Board.sprites);
	}

	/**
	 * Per-frame battle step; sign tests on priority, currentMonsterX and scoreVal route it through
	 * the labelled blocks. While a mode is set it updates frameIndex and calls resolveTargets
	 * every eleventh tick. On stages 24 and 53 it updates the scene, switching auto play on after
	 * 300 s on stage 53. With nothing ready and not paused it tracks the cursor event and the
	 * player animation. Every 250 passes a random building shows a status bubble, and once per
	 * second attackMode and the plot deadlines run down.
	 */
	public final void tick(int priority, short currentMonsterX, short scoreVal) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) priority << 32 | (long) currentMonsterX << 48 >>> 32 | (long) scoreVal << 48 >>> 48;
		long resolveKey = key ^ 0x190aa7adc3f0L;
		int resolveA = (int) (resolveKey >>> 48);
		int resolveB = (int) (resolveKey << 16 >>> 32);
		int resolveC = (int) (resolveKey << 48 >>> 48);
		long displayKey = key ^ 0x71a5de3d8505L;
		int displayA = (int) (displayKey >>> 48);
		int displayB = (int) (displayKey << 16 >>> 48);
		int displayC = (int) (displayKey << 32 >>> 32);
		// deathMarkerSeq steps by 2 and wraps at 10: 0, 2, 4, 6, 8, 0.
		deathMarkerSeq += 2;
		if (deathMarkerSeq >= 10) {
			deathMarkerSeq = 0;
		}
		int cmp = mode;
		int ref = -1;
		sceneCheck: {
			frameStep: {
				if (currentMonsterX < 0) {
					if (cmp != ref) {
						// mode must be 0 to 4 here, because it picks the row.
						frameIndex = animFrames[mode][deathMarkerSeq];
						idleCounter++;
						cmp = idleCounter;
						ref = 10;
						if (priority <= 0) {
							break frameStep;
						}
						// idleCounter above 10 means eleven ticks in the current mode; it restarts
						// and resolveTargets finishes the move.
						if (cmp > ref) {
							idleCounter = 0;
							resolveTargets((short) resolveA, resolveB, (short) resolveC);
						}
					}
					cmp = Board.stage;
					if (scoreVal <= 0) {
						break sceneCheck;
					}
					ref = 24;
				}
			}
			if (cmp == ref) {
				cmp = Board.stage;
				if (priority >= 0) {
					if (cmp == 53) {
						// 超过 300 秒后转为自动操作
						long interval = (System.currentTimeMillis() - lastAutoPlayTime) / 1000L;
						cmp = interval < 300L ? -1 : interval == 300L ? 0 : 1;
						if (currentMonsterX < 0) {
							if (cmp > 0) {
								lastAutoPlayTime = System.currentTimeMillis();
								// setAutoPlay stores the flag in animating and sends a toggle for
								// activeSide.
								setAutoPlay(activeSide, true);
							}
							Display2.scene.update((short) displayA, (char) displayB, displayC);
							cmp = actionReady ? 1 : 0;
						}
					} else {
						Display2.scene.update((short) displayA, (char) displayB, displayC);
						cmp = actionReady ? 1 : 0;
					}
				}
			} else {
				Display2.scene.update((short) displayA, (char) displayB, displayC);
				cmp = actionReady ? 1 : 0;
			}
		}
		tickCheck: {
			long elapsed;
			bubbleCheck: {
				int sceneRef;
				sceneGate: {
					afterEvent: {
						eventCheck: {
							int modeRef;
							modeCheck: {
								if (scoreVal >= 0) {
									if (cmp == 0) {
										cmp = paused ? 1 : 0;
										if (priority > 0) {
											if (cmp == 0) {
												cmp = gameSpeed;
												modeRef = -1;
												if (priority <= 0) {
													break modeCheck;
												}
												if (cmp == modeRef) {
													// With no speed chosen, the cursor follows the tile
													// in front of the player.
													resetSelection();
												}
											}
											cmp = mode;
										}
									} else {
										cmp = mode;
									}
								}
								if (priority <= 0) {
									break eventCheck;
								}
								modeRef = -1;
							}
							long eventTime;
							if (cmp != modeRef) {
								long lastEvent = this.lastEventTime;
								cmp = lastEvent < -1L ? -1 : lastEvent == -1L ? 0 : 1;
								if (currentMonsterX <= 0) {
									if (cmp == 0) {
										cmp = GameMidlet.player.action;
										if (scoreVal > 0) {
											if (cmp == 0) {
												// 以 0.1 秒为单位记录事件时间
												this.lastEventTime = System.currentTimeMillis() / 100L;
												// id is the plot under the selected tile, or 0 in
												// mode 4. -1 means no plot, which makes
												// resolveTargets end the move at once.
												int id = -1;
												if (currentMonsterX <= 0) {
													if (selectedTile != null) {
														id = this.findTileIndex(selectedTile.posX, selectedTile.posY);
													}
												} else {
													id = this.findTileIndex(selectedTile.posX, selectedTile.posY);
												}
												int facingCmp = mode;
												int facingRef = 4;
												if (currentMonsterX <= 0) {
													if (facingCmp == facingRef) {
														id = 0;
													}
													facingCmp = selectedTile.posX * Board.tileSize;
													facingRef = GameMidlet.player.x;
												}
												// The player turns toward the selected tile: a tile
												// left of the player gives Speaker.defaultState,
												// otherwise state 0, and savedDir copies the result.
												if (facingCmp < facingRef) {
													GameMidlet.player.currentState = Speaker.defaultState;
													if (priority <= 0) {
														GameMidlet.player.currentState = 0;
													}
												} else {
													GameMidlet.player.currentState = 0;
												}
												Unit hero = GameMidlet.player;
												hero.savedDir = hero.currentState;
												if (currentMonsterX < 0) {
													if (activeHero != null) {
														this.activeHero.selected = false;
														activeHero = null;
													}
												} else {
													this.activeHero.selected = false;
													activeHero = null;
												}
												if (id == -1) {
													resolveTargets((short) resolveA, resolveB, (short) resolveC);
													if (priority > 0) {
														cmp = Board.stage;
														break afterEvent;
													}
												}
												// A kind -2 marker is dropped beside the player, 10
												// units to one side (15 in mode 0, where it also
												// sits 8 units above the player instead of 5).
												// resolveTargets removes these markers.
												Sprite marker = new MapObject(-2, GameMidlet.player.x,
														GameMidlet.player.y - 5, imageBank.frameWidth);
												Board.sprites.addElement(marker);
												int y2 = 0;
												int markerCmp = mode;
												if (priority >= 0) {
													if (markerCmp == 0) {
														y2 = 5;
														marker.y = GameMidlet.player.y - 8;
													}
													markerCmp = GameMidlet.player.currentState;
												}
												if (markerCmp == 0) {
													marker.x = GameMidlet.player.x + 10 + y2;
													if (currentMonsterX >= 0) {
														marker.x = GameMidlet.player.x - 10 - y2;
													}
												} else {
													marker.x = GameMidlet.player.x - 10 - y2;
												}
											}
											eventTime = this.lastEventTime;
											cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
										}
									} else {
										eventTime = this.lastEventTime;
										cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
									}
								}
							} else {
								eventTime = this.lastEventTime;
								cmp = eventTime < -1L ? -1 : eventTime == -1L ? 0 : 1;
							}
						}
						if (priority >= 0) {
							if (cmp != 0) {
								cmp = mode;
								if (scoreVal >= 0) {
									long nowTime;
									if (cmp != 1) {
										cmp = mode;
										if (priority > 0) {
											if (cmp != 0) {
												cmp = mode;
												sceneRef = 2;
												if (priority <= 0) {
													break sceneGate;
												}
												if (cmp != sceneRef) {
													cmp = Board.stage;
													break afterEvent;
												}
											}
											// Elapsed tenths of a second since the event. Above 2,
											// that is more than 0.2 s, the event time restarts and
											// the player action alternates between 6 and 0.
											nowTime = System.currentTimeMillis() / 100L - this.lastEventTime;
											cmp = nowTime < 2L ? -1 : nowTime == 2L ? 0 : 1;
										}
									} else {
										nowTime = System.currentTimeMillis() / 100L - this.lastEventTime;
										cmp = nowTime < 2L ? -1 : nowTime == 2L ? 0 : 1;
									}
								}
								if (scoreVal >= 0) {
									if (cmp > 0) {
										this.lastEventTime = System.currentTimeMillis() / 100L;
										Unit player = GameMidlet.player;
										if (currentMonsterX <= 0) {
											if (player.action == 6) {
												GameMidlet.player.action = 0;
												if (priority > 0) {
													cmp = Board.stage;
													break afterEvent;
												}
											}
											player = GameMidlet.player;
										}
										player.action = 6;
										cmp = Board.stage;
									} else {
										cmp = Board.stage;
									}
								}
							} else {
								cmp = Board.stage;
							}
						}
					}
					if (currentMonsterX >= 0) {
						break bubbleCheck;
					}
					sceneRef = 24;
				}
				if (cmp != sceneRef) {
					cmp = Board.stage;
					if (scoreVal <= 0) {
						break tickCheck;
					}
					if (cmp != 53) {
						elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
						cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
						break tickCheck;
					}
				}
				// cmp is buildings.size() here, so an empty list skips the bubble step and
				// Dice.roll gets no zero.
				cmp = buildings.size();
			}
			if (scoreVal >= 0) {
				if (cmp > 0) {
					cmp = frameCounter + 1;
					frameCounter = cmp;
					if (priority >= 0) {
						if (cmp > 250) {
							// 随机挑一人，在头顶显示其状态
							frameCounter = 0;
							new MathUtil();
							// random(size) picks the building; buildings is not empty here because
							// its size was tested above.
							int pick = MathUtil.random(buildings.size());
							Actor fighter = (Actor) buildings.elementAt(pick);
							String status = "";
							cmp = fighter.flags[0] ? 1 : 0;
							if (scoreVal >= 0) {
								if (cmp != 0) {
									status = new StringBuffer(String.valueOf(status)).append(StringTable2.firstStatus).toString();
								}
								cmp = fighter.flags[1] ? 1 : 0;
							}
							if (priority >= 0) {
								if (cmp != 0) {
									String text = status;
									if (scoreVal >= 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decodeString(602528790 + (char) -5858, -602528790 + -(char) -6985,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(StringTable2.secondStatus).toString();
									}
									status = text;
								}
								cmp = fighter.selected ? 1 : 0;
							}
							if (priority >= 0) {
								if (cmp != 0) {
									String text = status;
									if (currentMonsterX < 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decodeString(602528790 + (char) -5878, 602528790 + (char) -15939,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(StringTable2.thirdStatus).toString();
									}
									status = text;
								}
								cmp = fighter.state;
							}
							if (scoreVal >= 0) {
								if (cmp < 20) {
									String text = status;
									if (currentMonsterX < 0) {
										if (!text.equals("")) {
											status = new StringBuffer(String.valueOf(status))
													.append(decodeString(602528790 + (char) -5878, 602528790 + (char) -15939,
															(int) key)).toString();
										}
										text = new StringBuffer(String.valueOf(status)).append(StringTable2.lowHealth).toString();
									}
									status = text;
								}
								cmp = status.equals("") ? 1 : 0;
							}
							if (scoreVal > 0) {
								if (cmp == 0) {
									// The bubble shows the joined status texts 45 units above the
									// building.
									fighter.bubble = new Bubble(25, status, (byte) 0);
									fighter.bubble.setAnchor(fighter.x, fighter.y - 45);
								}
								// Whole-second comparison since lastTickTime: -1 under a second, 0
								// at one, 1 above.
								elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
								cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
							}
						} else {
							elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
							cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
						}
					}
				} else {
					elapsed = System.currentTimeMillis() / 1000L - lastTickTime / 1000L;
					cmp = elapsed < 1L ? -1 : elapsed == 1L ? 0 : 1;
				}
			}
		}
		if (currentMonsterX <= 0) {
			if (cmp < 0) {
				// Less than a second since the last pass, so the per-second work waits.
				return;
			}
			cmp = attackMode;
		}
		if (scoreVal >= 0) {
			if (cmp > 0) {
				// attackMode counts down by one per second until it reaches zero.
				attackMode--;
			}
			lastTickTime = System.currentTimeMillis();
			cmp = 0;
		}

		// Per-second deadline pass over the plots. A busy plot (source set, markerId below 5)
		// gains one on deadline and gets markerId 5 once deadline reaches the sprite's priority *
		// 60 * 60; priority 2 gives 7200 passes. Any exception ends the pass without notice.
		try {
			int j = cmp;
			int checkBound;
			if (currentMonsterX > 0) {
				checkBound = 0;
			} else {
				checkBound = 1;
			}
			while (true) {
				if (checkBound != 0) {
					if (j >= units.size()) {
						return;
					}
					checkBound = 0;
				} else {
					CountdownPainter unit = (CountdownPainter) units.elementAt(j);
					int value = unit.sourceId;
					int limit = -1;
					expiryCheck: {
						if (priority >= 0) {
							if (value == limit) {
								break expiryCheck;
							}
							value = unit.markerId;
							limit = 5;
						}
						if (currentMonsterX <= 0) {
							if (value >= limit) {
								break expiryCheck;
							}
							unit.deadline += 1L;
							if (priority <= 0) {
								unit.markerId = 5;
								break expiryCheck;
							}
							value = ResourceLoader.findSprite(unit.sourceId).priority * 60;
							limit = 60;
						}
						if (value * limit - unit.deadline <= 0L) {
							unit.markerId = 5;
						}
					}
					j++;
					checkBound = 1;
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Finishes the current move. It first removes every kind -2 marker from Board.sprites and
	 * clears lastEventTime, then finds the plot whose column and row match selectedTile. With no
	 * such plot, mode returns to -1. Mode 0 releases the plot (state 1, markerId 0, stage written
	 * back, unassign sent if it had a source) and may open the next dialog; mode 1 makes it busy
	 * (state 4, inactive) and sends a dispatch with 100. Afterwards the selection and mode are
	 * cleared and dispatchPending runs.
	 */
	private void resolveTargets(short currentDivineX, int currentDivineY, short currentMonsterX) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) currentDivineX << 48 | (long) currentDivineY << 32 >>> 16 | (long) currentMonsterX << 48 >>> 48;
		long releaseKey = key ^ 0x52e7ca2e870dL;
		int releaseA = (int) (releaseKey >>> 32);
		int releaseB = (int) (releaseKey << 32 >>> 48);
		int releaseC = (int) (releaseKey << 48 >>> 48);
		long dispatchKey = key ^ 0x6e17e146c058L;
		int dispatchA = (int) (dispatchKey >>> 48);
		long dispatchB = dispatchKey << 16 >>> 16;
		long attackKey = key ^ 0x4be5319743ecL;
		int attackA = (int) (attackKey >>> 32);
		int attackB = (int) (attackKey << 32 >>> 48);
		int attackC = (int) (attackKey << 48 >>> 48);
		int i = 0;
		while (true) {
			Object element;
			nextElement: {
				if (i >= Board.sprites.size()) {
					lastEventTime = -1L;
					int selectedActorIndex = -1;
					if (currentDivineX >= 0) {
						i = selectedActorIndex;
						element = this.selectedTile;
						if (currentDivineY <= 0) {
							break nextElement;
						}
						if (element != null) {
							int pointMapY = this.selectedTile.posY;
							int match = this.selectedTile.posX;
							int completedT = units.size();
							int u = 0;
							do {
								if (u >= completedT) {
									match = -1;
									if (currentDivineX < 0 || currentDivineY > 0) {
										break;
									}
								}
								CountdownPainter unit = (CountdownPainter) units.elementAt(u);
								int value = unit.ownerId;
								int expected = match;
								unitCheck: {
									matchCheck: {
										if (currentMonsterX < 0) {
											if (value != expected) {
												break unitCheck;
											}
											value = unit.targetId;
											if (currentDivineX < 0) {
												break matchCheck;
											}
											expected = pointMapY;
										}
										if (value != expected) {
											break unitCheck;
										}
										value = u;
									}
									match = value;
									if (currentDivineX >= 0) {
										break;
									}
								}
								u++;
							} while (currentMonsterX < 0);
							i = match;
						}
						selectedActorIndex = i;
					}
					int none = -1;
					resolved: {
						if (currentDivineX >= 0) {
							if (selectedActorIndex == none) {
								mode = -1;
								GameMidlet.player.action = 0;
								GameMidlet.player.state2 = 0;
								this.dispatchPending((short) dispatchA, dispatchB);
								return;
							}
							selectedActorIndex = currentMode;
							if (currentMonsterX >= 0) {
								break resolved;
							}
							none = -1;
						}
						modeDone: {
							if (selectedActorIndex == none) {
								CountdownPainter unit = (CountdownPainter) units.elementAt(i);
								selectedActorIndex = mode;
								if (currentDivineY < 0) {
									break resolved;
								}
								switch (selectedActorIndex) {
								case 0:
									this.setUnitState(unit, 1);
									unit.markerId = 0;
									Board.tiles[unit.targetId * Board.width + unit.ownerId] = unit.stage;
									selectedActorIndex = unit.sourceId;
									if (currentMonsterX < 0) {
										if (selectedActorIndex != -1) {
											Actions.getInstance().sendAssign(releaseA, (char) releaseB, activeSide,
													(short) releaseC, i, -1);
										}
										unit.sourceId = -1;
										selectedActorIndex = Display2.dialogEnabled ? 1 : 0;
									}
									if (currentDivineY > 0) {
										if (selectedActorIndex != 0) {
											new MessageDialog();
											MessageDialog.openNextDialog();
											if (currentMonsterX > 0) {
												break;
											}
										}
										break modeDone;
									}
									break resolved;
								case 1:
									break;
								default:
									break modeDone;
								}
								this.setUnitState(unit, 4);
								unit.active = false;
								Board.tiles[unit.targetId * Board.width + unit.ownerId] = unit.stage;
								Actions.getInstance().dispatch(attackA, attackB, (char) attackC, activeSide, i, 100);
							}
						}
						currentMode = -1;
						this.selectedTile = null;
						selectedActorIndex = -1;
					}
					// selectedActorIndex is -1 on the normal path, so mode returns to -1 here.
					mode = (byte) selectedActorIndex;
					GameMidlet.player.state2 = 0;
					GameMidlet.player.action = 0;
					this.dispatchPending((short) dispatchA, dispatchB);
					return;
				}
				element = Board.sprites.elementAt(i);
			}
			// 移除标记物（kind == -2）
			int kind = ((MapObject) element).kind;
			removal: {
				if (currentDivineX >= 0) {
					if (kind != -2) {
						break removal;
					}
					Board.sprites.removeElementAt(i);
					kind = i;
				}
				if (kind > 0) {
					i--;
				}
			}
			i++;
		}
	}

	/**
	 * Runs at most one queued child command per call, oldest first. A ready action takes
	 * precedence over the queue. With nothing queued, the view re-centres only when multiSelect is set.
	 */
	private void dispatchPending(short currentDivineY, long currentMonsterX) {
		// 由参数拆出后续调用所需的各段值
		long key = (long) currentDivineY << 48 | currentMonsterX << 16 >>> 16;
		long commandKey = key ^ 0x429ee366d7eL;
		int commandA = (int) (commandKey >>> 48);
		int commandB = (int) (commandKey << 16 >>> 48);
		int commandC = (int) (commandKey << 32 >>> 32);
		long actionKey = key ^ 0x69f444ecf9c7L;
		int actionA = (int) (actionKey >>> 48);
		int actionB = (int) (actionKey << 16 >>> 32);
		int actionC = (int) (actionKey << 48 >>> 48);
		if (actionReady) {
			this.dispatchAction(10, -1, (short) actionA, actionB, (char) actionC);
			return;
		}

		// children only fills while mode is not -1; see dispatchOrQueue.
		int size = this.children.size();
		if (currentDivineY >= 0) {
			if (size > 0) {
				Screen2 node = (Screen2) children.elementAt(0);
				node.execute((char) commandA, (short) commandB, commandC);
				// 指令派发完毕，移除首个节点
				children.removeElement(node);
				return;
			}
			if (currentDivineY < 0) {
				this.centerOnSelection();
				return;
			}
			size = multiSelect ? 1 : 0;
		}
		if (size == 0) {
			return;
		}
		this.centerOnSelection();
	}

	/**
	 * Points the cursor at the tile 23 units in front of the player and picks the left command
	 * from it. A plot tile (code 51 in baseTiles) puts the cursor there, with no left command in
	 * modes 0 and 1 and the panel otherwise. Any other tile sets the cursor to (-1, -1). The
	 * effect command is then offered on a tile of code 100 to the right while facing state 0, or
	 * code 14 below, and during a board event the attack widget and the event hint are used.
	 * Nothing happens on stage 25.
	 */
	private void resetSelection() {
		if (Board.stage != 25) {
			int x;

			if (GameMidlet.player.currentState == Speaker.defaultState) {
				// Example: a player at x 100 facing Speaker.defaultState looks at x 77, which is
				// column 3 with 24-unit tiles.
				x = GameMidlet.player.x - 23;
			} else {
				x = GameMidlet.player.x + 23;
			}
			int newTargetCol = x / Board.tileSize;
			int newTargetRow = GameMidlet.player.y
					/ Board.tileSize;

			short value = Board.baseTiles[newTargetRow
					* Board.width + newTargetCol];

			int currentTargetTutoIndex = this.findTileIndex(newTargetCol, newTargetRow);

			if (value == 51 && currentTargetTutoIndex <= units.size()) {

				BattleField.cursor.posX = newTargetCol;
				BattleField.cursor.posY = newTargetRow;
				if ((mode == 0) || (mode == 1)) {
					this.leftCommand = null;

				} else {
					this.leftCommand = panel;
				}

			} else {
				if (this.leftCommand == panel || this.leftCommand == effectPlayer) {

					this.leftCommand = null;
				}
				BattleField.cursor.posX = -1;
				BattleField.cursor.posY = -1;

				if (Board.activeEvent == null) {
					int counterX = Board.tileIndexAt(GameMidlet.player.x + 12,
							GameMidlet.player.y);
					int counterY = Board.tileIndexAt(GameMidlet.player.x,
							GameMidlet.player.y + 12);
					boolean hasCounter = false;
					if (Board.tiles[counterX] == 100
							&& GameMidlet.player.currentState == 0
							|| Board.tiles[counterY] == 14) {
						this.leftCommand = effectPlayer;
						hasCounter = true;
					} else {
						this.leftCommand = null;
					}
					if (hasCounter) {
						return;
					}
				}

				if (Board.activeEvent != null && this.leftCommand == null) {
					if (rightCommand == null) {
						rightCommand = Board.eventHint;
					}

					this.leftCommand = attackHighlight;
				}

				if (Board.activeEvent == null) {
					rightCommand = null;
				}

				if (Board.activeEvent == null && this.leftCommand == attackHighlight) {

					this.leftCommand = null;

				}
			}

		}
	}

  public final void update(int token, short tokenHigh, short tokenLow) {
    // The three arguments form one packed token; every call below gets its own token derived from it.
    long packed = (long) token << 32 | (long) tokenHigh << 48 >>> 32 | (long) tokenLow << 48 >>> 48;
    long idleKey = packed ^ 0x646acc148ac8L;
    int idleKeyA = (int) (idleKey >>> 32);
    int idleKeyB = (int) (idleKey << 32 >>> 48);
    int idleKeyC = (int) (idleKey << 48 >>> 48);
    long taskKey = packed ^ 0x623d1f7cbc96L;
    int taskKeyA = (int) (taskKey >>> 48);
    int taskKeyB = (int) (taskKey << 16 >>> 32);
    int taskKeyC = (int) (taskKey << 48 >>> 48);
    long superKey = packed ^ 0L;
    int superKeyA = (int) (superKey >>> 32);
    int superKeyB = (int) (superKey << 32 >>> 48);
    int superKeyC = (int) (superKey << 48 >>> 48);
    long openKey = packed ^ 0x1c711538cab2L;
    int openKeyA = (int) (openKey >>> 48);
    int openKeyB = (int) (openKey << 16 >>> 32);
    int openKeyC = (int) (openKey << 48 >>> 48);
    long itemKey = packed ^ 0x79d276d6f222L;
    int itemKeyA = (int) (itemKey >>> 32);
    int itemKeyB = (int) (itemKey << 32 >>> 48);
    int itemKeyC = (int) (itemKey << 48 >>> 48);
    long messageKey = packed ^ 0x62036266b529L;
    int messageKeyA = (int) (messageKey >>> 32);
    long messageKeyB = messageKey << 32 >>> 32;
    // Per-frame input step in four parts. Once the camera has settled after a selection, it
    // handles the first queued plot. Keypad 2, 4, 6, 8 and 5 move and pick selectedIndex, and
    // pointer press and release pick plots. On stages 24 and 53, key 5 runs the left command when
    // there is no right command. Screen.update, player input and a scene refresh follow; sign
    // tests on token, tokenHigh and tokenLow route the labelled blocks, and exceptions are
    // swallowed.
    try {
      int value;
      keysPhase: {
        int limit;
        compare: {
          settled: {
            if (waitingForCamera) {
              // Nothing happens until every transition and pending scroll is over and the camera
              // scroll equals its target on both axes.
              value = Display2.transition;
              if (tokenHigh >= 0) {
                if (value == 0) {
                  value = Display2.pendingScroll;
                  if (tokenLow >= 0) {
                    if (value == 0) {
                      value = Camera.getInstance().scrollX;
                      limit = Camera.getInstance().targetX;
                      if (tokenLow < 0) {
                        break compare;
                      }
                      if (value == limit) {
                        value = Camera.getInstance().scrollY;
                        limit = Camera.getInstance().targetY;
                        if (token <= 0) {
                          break compare;
                        }
                        if (value == limit) {
                          // Clear the flag first so the queued selection is used once per settled
                          // camera. clearPendingMove runs before the mode check.
                          waitingForCamera = false;
                          // The idle count restarts once the camera has arrived.
                          Display2.idleTicks = 0;
                          clearPendingMove();
                          value = mode;
                          limit = -1;
                          if (tokenLow <= 0) {
                            break compare;
                          }
                          if (value == limit) {
                            int pending = pendingAction;
                            if (token > 0) {
                              if (pending != -1) {
                                // Only while selections remain; the first entry's plot is the one
                                // handled.
                                value = selection.size();
                                if (tokenLow > 0) {
                                  if (value > 0) {
                                    value = pendingAction;
                                    limit = -1;
                                    if (tokenLow < 0) {
                                      break compare;
                                    }
                                    if (value != limit) {
                                      Position entry = (Position) selection.elementAt(0);
                                      CountdownPainter unit;
                                      (unit = (CountdownPainter) units.elementAt(entry.posZ)).active = false;
                                      // The cursor moves onto that plot's tile.
                                      cursor.posX = unit.x / Board.tileSize;
                                      cursor.posY = unit.y / Board.tileSize;
                                      int flag = multiSelect ? 1 : 0;
                                      keepEntry: {
                                        removeEntry: {
                                          if (token > 0) {
                                            if (flag != 0) {
                                              int state = unit.markerId;
                                              if (tokenLow > 0) {
                                                if (state == 5) {
                                                  // A plot whose time is up (markerId 5) is sent at
                                                  // once and the camera moves on to the next
                                                  // selection.
                                                  sendTileAction(idleKeyA, (short) idleKeyB, (short) idleKeyC);
                                                  centerOnSelection();
                                                  if (tokenHigh >= 0) {
                                                    break removeEntry;
                                                  }
                                                }
                                                state = 0;
                                              }
                                              int handled = state;
                                              int check = unit.sourceId;
                                              int bound = -1;
                                              itemsDone: {
                                                ownerCheck: {
                                                  if (tokenHigh > 0) {
                                                    if (check != bound) {
                                                      check = unit.markerId;
                                                      bound = 6;
                                                      if (tokenLow < 0) {
                                                        break ownerCheck;
                                                      }
                                                      if (check < bound) {
                                                        check = unit.stage;
                                                        bound = 36;
                                                        if (token <= 0) {
                                                          break ownerCheck;
                                                        }
                                                        if (check == bound) {
                                                          // The same inspect action showTileMenu uses for busy
                                                          // plots on stage 36.
                                                          dispatchOrQueue(new MapScaler(this, unit), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                                          handled = 1;
                                                        }
                                                      }
                                                    }
                                                    check = unit.sourceId;
                                                    if (tokenHigh <= 0) {
                                                      break itemsDone;
                                                    }
                                                    bound = -1;
                                                  }
                                                }
                                                if (check != bound) {
                                                  check = unit.markerId;
                                                  if (tokenLow > 0) {
                                                    if (check < 6) {
                                                      value = entry.posZ;
                                                      limit = units.size();
                                                      if (tokenHigh <= 0) {
                                                        break compare;
                                                      }
                                                      if (value >= limit) {
                                                        value = selectedIndex;
                                                        break settled;
                                                      }
                                                      // Locked plots use state 7 entries and flagged plots
                                                      // state 3 entries. Plots below level 80 look for a
                                                      // state 2 entry with spriteIndex 111 or 112, and
                                                      // finding none shows noItemText.
                                                      check = unit.locked ? 1 : 0;
                                                      if (tokenLow >= 0) {
                                                        if (check != 0) {
                                                          check = activateMatchingEntry(entry.posZ, 7) ? 1 : 0;
                                                          if (tokenHigh >= 0) {
                                                            if (check != 0) {
                                                              handled = 1;
                                                            }
                                                            check = unit.flagged ? 1 : 0;
                                                          }
                                                        } else {
                                                          check = unit.flagged ? 1 : 0;
                                                        }
                                                      }
                                                      if (tokenLow >= 0) {
                                                        if (check != 0) {
                                                          check = activateMatchingEntry(entry.posZ, 3) ? 1 : 0;
                                                          if (token >= 0) {
                                                            if (check != 0) {
                                                              handled = 1;
                                                            }
                                                            check = unit.level;
                                                          }
                                                        } else {
                                                          check = unit.level;
                                                        }
                                                      }
                                                      if (token > 0) {
                                                        if (check < 80) {
                                                          short found = 0;
                                                          int itemIndex = 0;
                                                          int advance;
                                                          if (token < 0) {
                                                            advance = 0;
                                                          } else {
                                                            advance = 1;
                                                          }
                                                          itemLoop: while (true) {
                                                            int exhausted;
                                                            if (advance != 0) {
                                                              if (itemIndex < availableBuildings.size()) {
                                                                advance = 0;
                                                                continue;
                                                              }
                                                              exhausted = 1;
                                                            } else {
                                                              check = ((ItemRecord) availableBuildings.elementAt(itemIndex)).id;
                                                              exhausted = 0;
                                                            }
                                                            while (true) {
                                                              if (exhausted == 0) {
                                                                SpriteEntry def;
                                                                short category = (def = findTaskById(check)).state;
                                                                int expected = 2;
                                                                categoryDone: {
                                                                  idChecked: {
                                                                    if (tokenLow >= 0) {
                                                                      if (category != expected) {
                                                                        break categoryDone;
                                                                      }
                                                                      category = def.spriteIndex;
                                                                      if (tokenHigh < 0) {
                                                                        break idChecked;
                                                                      }
                                                                      expected = 111;
                                                                    }
                                                                    if (category != expected) {
                                                                      category = def.spriteIndex;
                                                                      if (tokenLow > 0) {
                                                                        if (category != 112) {
                                                                          break categoryDone;
                                                                        }
                                                                        category = 1;
                                                                      }
                                                                    } else {
                                                                      category = 1;
                                                                    }
                                                                  }
                                                                }
                                                                found = category;
                                                                // The item is applied for the current player to the
                                                                // unit at entry.posZ, by item definition id.
                                                                Actions.getInstance().dispatch(itemKeyA, itemKeyB, (char) itemKeyC, activeSide, entry.posZ, def.spriteIndex);
                                                                if (tokenHigh >= 0) {
                                                                  exhausted = 1;
                                                                  continue;
                                                                }
                                                              }
                                                              itemIndex++;
                                                              advance = 1;
                                                              break;
                                                            }
                                                            check = found;
                                                            if (tokenHigh > 0) {
                                                              if (token > 0) {
                                                                if (check == 0) {
                                                                  Display2.showMessage(StringTable2.noItemText, messageKeyA, messageKeyB);
                                                                }
                                                                break itemLoop;
                                                              }
                                                              break itemsDone;
                                                            }
                                                            exhausted = 0;
                                                          }
                                                          check = handled;
                                                        } else {
                                                          check = handled;
                                                        }
                                                      }
                                                    } else {
                                                      check = handled;
                                                    }
                                                  }
                                                } else {
                                                  check = handled;
                                                }
                                              }
                                              if (tokenHigh > 0) {
                                                if (check == 0) {
                                                  // If nothing was applied, the camera goes straight
                                                  // on to the next selection.
                                                  centerOnSelection();
                                                }
                                                break removeEntry;
                                              }
                                              break keepEntry;
                                            }
                                            flag = unit.markerId;
                                          }
                                          if (flag == 5) {
                                            sendTileAction(idleKeyA, (short) idleKeyB, (short) idleKeyC);
                                            centerOnSelection();
                                            if (tokenHigh >= 0) {
                                              break removeEntry;
                                            }
                                          }
                                          // Empty or finished plots get the build action and then
                                          // a PositionTask for the entry, both run or queued in
                                          // that order.
                                          dispatchOrQueue(new ApplyItemCommand(this, unit), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                          dispatchOrQueue(new PositionTask(this, entry), (char) taskKeyA, taskKeyB, (char) taskKeyC);
                                        }
                                        // The handled entry leaves the queue, so each settled
                                        // camera handles one plot.
                                        selection.removeElement(entry);
                                      }
                                      if (tokenHigh < 0) {
                                        pending = -1;
                                        pendingAction = pending;
                                        resetSelection();
                                      }
                                    }
                                    value = selectedIndex;
                                  } else {
                                    value = selectedIndex;
                                  }
                                }
                              } else {
                                pending = -1;
                                pendingAction = pending;
                                resetSelection();
                                value = selectedIndex;
                              }
                            } else {
                              pendingAction = pending;
                              resetSelection();
                              value = selectedIndex;
                            }
                          } else {
                            value = selectedIndex;
                          }
                        } else {
                          value = selectedIndex;
                        }
                      } else {
                        value = selectedIndex;
                      }
                    } else {
                      value = selectedIndex;
                    }
                  }
                } else {
                  value = selectedIndex;
                }
              }
            } else {
              value = selectedIndex;
            }
          }
          if (token < 0) {
            break keysPhase;
          }
          limit = -1;
        }
        if (value != limit) {
          // Keypad 2, 4, 6 and 8 move the selected index, 5 selects the unit at it.
          value = Display2.isKeyPressed(2) ? 1 : 0;
          keysDone: {
            keyHandled: {
              if (token > 0) {
                if (value != 0) {
                  Display2.keyStates[2] = false;
                  int index;
                  // index % 12 % 4 is the row within the block column, and row 0 cannot move up.
                  // Example: 13 gives row 1, so key 2 moves to 12; 12 gives row 0 and stays.
                  value = (index = selectedIndex) % 12 % 4;
                  if (tokenHigh >= 0) {
                    if (value != 0) {
                      index--;
                    }
                    value = index;
                  }
                  if (tokenHigh <= 0) {
                    break keysDone;
                  }
                  if (value < 0) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (token >= 0) {
                    break keyHandled;
                  }
                }
                value = Display2.isKeyPressed(4) ? 1 : 0;
              }
              if (token > 0) {
                if (value != 0) {
                  Display2.keyStates[4] = false;
                  int index = selectedIndex;
                  // Key 4 moves one column back, which is 4 plots. A negative result is refused,
                  // so 2 stays at 2.
                  index -= 4;
                  value = index;
                  if (tokenLow <= 0) {
                    break keysDone;
                  }
                  if (value < 0) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenHigh > 0) {
                    break keyHandled;
                  }
                }
                value = Display2.isKeyPressed(6) ? 1 : 0;
              }
              if (tokenHigh >= 0) {
                if (value != 0) {
                  Display2.keyStates[6] = false;
                  int index = selectedIndex;
                  // Key 6 moves one column on, refused at or past units.size().
                  index += 4;
                  value = index;
                  if (tokenHigh <= 0) {
                    break keysDone;
                  }
                  if (value >= units.size()) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenLow > 0) {
                    break keyHandled;
                  }
                }
                value = Display2.isKeyPressed(8) ? 1 : 0;
              }
              if (token > 0) {
                if (value != 0) {
                  Display2.keyStates[8] = false;
                  int index;
                  // Key 8 moves down unless on row 3: 14 is on row 2 and moves to 15, while 15
                  // stays.
                  value = (index = selectedIndex) % 12 % 4;
                  int bound = 3;
                  if (tokenHigh >= 0) {
                    if (value != bound) {
                      index++;
                    }
                    value = index;
                    if (token <= 0) {
                      break keysDone;
                    }
                    bound = units.size();
                  }
                  if (value >= bound) {
                    break keyHandled;
                  }
                  selectedIndex = index;
                  if (tokenHigh >= 0) {
                    break keyHandled;
                  }
                }
                value = Display2.isKeyPressed(5) ? 1 : 0;
              }
              if (token < 0) {
                break keysDone;
              }
              if (value != 0) {
                int tile = Board.tileSize;
                CountdownPainter unit;
                // Key 5 on a busy plot (source set, markerId below 6) is only accepted in
                // multiSelect; on an empty or finished plot it is only accepted outside
                // multiSelect. An accepted plot is queued once, since its active flag guards
                // against repeats, is marked active, and the camera starts toward the first entry.
                int check = (unit = (CountdownPainter) units.elementAt(selectedIndex)).sourceId;
                if (token >= 0) {
                  if (check != -1) {
                    check = unit.markerId;
                    if (token > 0) {
                      if (check < 6) {
                        boolean multi = multiSelect;
                        CountdownPainter target;
                        markMulti: {
                          if (tokenHigh >= 0) {
                            if (!multi) {
                              Display2.showMessage(StringTable2.selectText, messageKeyA, messageKeyB);
                              break keyHandled;
                            }
                            target = unit;
                            if (tokenHigh <= 0) {
                              break markMulti;
                            }
                            multi = target.active;
                          }
                          if (!multi) {
                            selection.addElement(new Position(unit.x / tile, unit.y / tile, selectedIndex));
                          }
                          target = unit;
                        }
                        target.active = true;
                        centerOnSelection();
                        if (token > 0) {
                          break keyHandled;
                        }
                      }
                      check = multiSelect ? 1 : 0;
                    }
                  } else {
                    check = multiSelect ? 1 : 0;
                  }
                }
                CountdownPainter target;
                markSingle: {
                  if (token >= 0) {
                    if (check != 0) {
                      Display2.showMessage(StringTable2.selectText, messageKeyA, messageKeyB);
                      break keyHandled;
                    }
                    target = unit;
                    if (tokenLow < 0) {
                      break markSingle;
                    }
                    check = target.active ? 1 : 0;
                  }
                  if (check == 0) {
                    selection.addElement(new Position(unit.x / tile, unit.y / tile, selectedIndex));
                  }
                  target = unit;
                }
                target.active = true;
                centerOnSelection();
                if (tokenHigh < 0) {
                  Display2.showMessage(StringTable2.selectText, messageKeyA, messageKeyB);
                }
              }
            }
            // dragState 0 keeps the camera on the selected plot.
            value = Display2.dragState;
          }
          if (tokenLow >= 0) {
            if (value == 0) {
              MapObject obj = (CountdownPainter) units.elementAt(selectedIndex);
              Camera.getInstance().setPosition(obj.x, obj.y);
            }
            value = Display2.pointerDown ? 1 : 0;
          }
        } else {
          value = Display2.pointerDown ? 1 : 0;
        }
      }
      if (tokenLow >= 0) {
        if (value != 0) {
          // Pointer position in world units: the screen point plus the camera scroll.
          int px = Display2.pointerX + Camera.getInstance().scrollX;
          int py = Display2.pointerY + Camera.getInstance().scrollY;
          int cell = Board.tileSize * Scale.factor;
          // Converts the point to a tile index: row times Board.width plus column, with cells of
          // tileSize * Scale.factor units. Example: cell 48 and point (100, 150) on a 40-wide
          // board give 3 * 40 + 2 = 122.
          value = py / cell * Board.width + px / cell;
          if (tokenLow >= 0) {
            if (value >= 0) {
              value = py / cell * Board.width + px / cell;
              if (token > 0) {
                if (value < Board.tiles.length) {
                  value = Board.tiles[py / cell * Board.width + px / cell];
                  if (token > 0) {
                    // A press on a plot tile moves the cursor to that plot and marks the pointer
                    // as held.
                    if (value == 51) {
                      pointerHeld = true;
                      unitTouched = true;
                      int hit = findTileIndex(px / cell, py / cell);
                      MapObject obj = (CountdownPainter) units.elementAt(hit);
                      cursor.posX = obj.x / Board.tileSize;
                      cursor.posY = obj.y / Board.tileSize;
                    }
                    value = pointerHeld ? 1 : 0;
                  }
                } else {
                  value = pointerHeld ? 1 : 0;
                }
              }
            } else {
              value = pointerHeld ? 1 : 0;
            }
          }
        } else {
          value = pointerHeld ? 1 : 0;
        }
      }
      releaseDone: {
        if (tokenLow >= 0) {
          releaseHandled: {
            if (value != 0) {
              value = Display2.pointerReleased ? 1 : 0;
              if (tokenLow <= 0) {
                break releaseDone;
              }
              if (value != 0) {
                pointerHeld = false;
                unitTouched = false;
                int px = Display2.pointerX + Camera.getInstance().scrollX;
                int py = Display2.pointerY + Camera.getInstance().scrollY;
                int cell = Board.tileSize * Scale.factor;
                value = busy ? 1 : 0;
                if (tokenHigh >= 0) {
                  int column;
                  int cursorTile;
                  // A release on the cursor tile while not busy runs the right command.
                  if (value == 0 && this.rightCommand != null && cursor != null) {
                    column = px / cell;
                    cursorTile = cursor.posX;
                    if (token > 0) {
                      if (column == cursorTile) {
                        column = py / cell;
                        cursorTile = cursor.posY;
                        if (tokenHigh > 0) {
                          if (column == cursorTile) {
                            this.rightCommand.dispatch((short) openKeyA, openKeyB, (char) openKeyC);
                            if (token > 0) {
                              break releaseHandled;
                            }
                          }
                          column = py / cell * Board.width;
                          cursorTile = px / cell;
                        }
                      } else {
                        column = py / cell * Board.width;
                        cursorTile = px / cell;
                      }
                    }
                  } else {
                    column = py / cell * Board.width;
                    cursorTile = px / cell;
                  }
                  value = column + cursorTile;
                }
                if (token < 0) {
                  break releaseDone;
                }
                if (value >= 0) {
                  value = py / cell * Board.width + px / cell;
                  if (tokenHigh < 0) {
                    break releaseDone;
                  }
                  if (value < Board.tiles.length) {
                    value = Board.tiles[py / cell * Board.width + px / cell];
                    if (tokenLow <= 0) {
                      break releaseDone;
                    }
                    if (value == 51) {
                      int hit = findTileIndex(px / cell, py / cell);
                      CountdownPainter unit = (CountdownPainter) units.elementAt(hit);
                      cursor.posX = unit.x / Board.tileSize;
                      cursor.posY = unit.y / Board.tileSize;
                      int result = busy ? 1 : 0;
                      if (tokenLow > 0) {
                        int size;
                        if (result != 0) {
                          result = hit;
                          if (tokenHigh > 0) {
                            if (result >= 0) {
                              result = hit;
                              size = units.size();
                              if (tokenLow > 0) {
                                if (result < size) {
                                  // While busy, the released plot becomes selectedIndex and is
                                  // queued: a busy plot only in multiSelect, an empty or finished
                                  // plot only outside it, and a plot with markerId 5 in either
                                  // case. Refused plots show moveText or targetText.
                                  selectedIndex = hit;
                                  int check = unit.sourceId;
                                  if (tokenHigh >= 0) {
                                    if (check != -1) {
                                      check = unit.markerId;
                                      if (token > 0) {
                                        if (check != 5) {
                                          check = unit.markerId;
                                          if (tokenHigh > 0) {
                                            if (check < 6) {
                                              Display2.pointerReleased = false;
                                              value = multiSelect ? 1 : 0;
                                              if (token > 0) {
                                                if (value != 0) {
                                                  CountdownPainter target = unit;
                                                  if (tokenLow >= 0) {
                                                    if (!target.active) {
                                                      selection.addElement(new Position(px / Board.tileSize, py / Board.tileSize, hit));
                                                    }
                                                    target = unit;
                                                  }
                                                  target.active = true;
                                                  centerOnSelection();
                                                  if (tokenHigh >= 0) {
                                                    break releaseHandled;
                                                  }
                                                }
                                                value = unit.markerId;
                                              }
                                              if (token <= 0) {
                                                break releaseDone;
                                              }
                                              if (value == 5) {
                                                break releaseHandled;
                                              }
                                              Display2.showMessage(StringTable2.moveText, messageKeyA, messageKeyB);
                                              if (tokenLow > 0) {
                                                break releaseHandled;
                                              }
                                            }
                                            Display2.pointerReleased = false;
                                            check = multiSelect ? 1 : 0;
                                          }
                                        } else {
                                          Display2.pointerReleased = false;
                                          check = multiSelect ? 1 : 0;
                                        }
                                      }
                                    } else {
                                      Display2.pointerReleased = false;
                                      check = multiSelect ? 1 : 0;
                                    }
                                  }
                                  CountdownPainter target;
                                  markTarget: {
                                    ownerChecked: {
                                      if (tokenHigh > 0) {
                                        if (check != 0) {
                                          check = unit.markerId;
                                          if (token <= 0) {
                                            break ownerChecked;
                                          }
                                          if (check != 5) {
                                            Display2.showMessage(StringTable2.targetText, messageKeyA, messageKeyB);
                                            if (token >= 0) {
                                              break releaseHandled;
                                            }
                                          }
                                        }
                                        target = unit;
                                        if (tokenHigh <= 0) {
                                          break markTarget;
                                        }
                                        check = target.active ? 1 : 0;
                                      }
                                    }
                                    if (check == 0) {
                                      selection.addElement(new Position(px / Board.tileSize, py / Board.tileSize, hit));
                                    }
                                    target = unit;
                                  }
                                  target.active = true;
                                  centerOnSelection();
                                  if (token > 0) {
                                    break releaseHandled;
                                  }
                                }
                                // When the hit index falls outside units, or outside direct-select
                                // mode, Display2.pointerX is moved one cell to the left.
                                result = Display2.pointerX - Board.tileSize * Scale.factor;
                                size = result;
                              }
                            } else {
                              result = Display2.pointerX - Board.tileSize * Scale.factor;
                              size = result;
                            }
                            Display2.pointerX = size;
                          }
                        } else {
                          result = Display2.pointerX - Board.tileSize * Scale.factor;
                          size = result;
                          Display2.pointerX = size;
                        }
                      }
                      Display2.pressX = result;
                      // Outside busy mode the release records pressX and waits for the camera; the
                      // move then runs through clearPendingMove.
                      waitingForCamera = true;
                    }
                  }
                }
              }
            }
          }
          value = Display2.keyStates[5] ? 1 : 0;
        }
      }
      int expected;
      finish: {
        if (token > 0) {
          Screen view;
          callSuper: {
            if (value != 0) {
              value = Board.levelId;
              expected = 24;
              levelMatched: {
                if (tokenHigh > 0) {
                  if (value == expected) {
                    break levelMatched;
                  }
                  value = Board.levelId;
                  expected = 53;
                }
                if (tokenLow < 0) {
                  break finish;
                }
                if (value != expected) {
                  view = this;
                  break callSuper;
                }
              }
              view = this;
              if (tokenLow > 0) {
                if (view.leftCommand != null) {
                  view = this;
                  if (tokenLow > 0) {
                    if (view.rightCommand == null) {
                      // On stages 24 and 53, key 5 runs the left command when there is one and no
                      // right command.
                      leftCommand.dispatch((short) openKeyA, openKeyB, (char) openKeyC);
                    }
                    view = this;
                  }
                } else {
                  view = this;
                }
              }
            } else {
              view = this;
            }
          }
          // Screen.update gets the packed token unchanged, because the XOR is with zero.
          super.update(superKeyA, (short) superKeyB, (short) superKeyC);
          GameMidlet.player.updateInput();
          Display2.scene.refresh();
          if (tokenHigh < 0) {
            return;
          }
          value = mode;
        }
        expected = -1;
      }
      if (value == expected) {
        Display2.refresh();
        return;
      }
    } catch (Exception e) {}
  }

    /**
     * Routes the player toward the first queued plot once a speed is chosen. Board.cursor becomes
     * tile times 24 minus 24 across and plus 12 down, so tile (5, 3) gives (96, 84).
     * waitingForCamera makes update handle that plot once the camera settles. The player's grids
     * are allocated on first use.
     */
    private void centerOnSelection() {
        if (this.selection.size() > 0 && gameSpeed != -1) {
            this.waitingForCamera = true;
            Position first = (Position) this.selection.elementAt(0);
            if (GameMidlet.player.visited == null) {
                Board.cursor = new Position();
                GameMidlet.player.allocGrids();
            }
            Board.cursor.posX = first.posX * 24 - 24;
            Board.cursor.posY = first.posY * 24 + 12;
            GameMidlet.player.state2 = -5;
            GameMidlet.player.cycle = -1;
            GameMidlet.player.targetX = GameMidlet.player.x;
            GameMidlet.player.targetY = GameMidlet.player.y;
            GameMidlet.player.target = Board.cursor;
            GameMidlet.player.computeRoute();
        }
    }

    @Override
    public final void paint(Graphics g, int clipX, short clipY, int clipW) {
        // The arguments are packed into one long and unpacked again under xor keys
        long packed = (long) clipX << 32 | (long) clipY << 48 >>> 32 | (long) clipW << 48 >>> 48;
        long keyed = packed ^ 0x7a00ac456a6L;
        int markerFlag = (int) (keyed >>> 48);
        int markerSubFlag = (int) (keyed << 16 >>> 48);
        int markerCount = (int) (keyed << 32 >>> 32);
        long plain = packed ^ 0L;
        int superX = (int) (plain >>> 32);
        int superY = (int) (plain << 32 >>> 48);
        int superW = (int) (plain << 48 >>> 48);
        // paintOverlay draws before the base screen. While a dialog is open and
        // MessageDialog.active is set, the base screen is left out.
        paintOverlay((char) markerFlag, (char) markerSubFlag, markerCount, g);
        if (Display2.dialog != null) {
            if (clipY <= 0) {
                return;
            }
            if (!MessageDialog.active) {
                super.paint(g, superX, (short) superY, superW);
            }
        } else {
            super.paint(g, superX, (short) superY, superW);
        }
        Display2.paintOverlay(g);
    }

    /**
     * Draws the scene and its overlay, then a marker over the selected plot that moves through
     * blinkFrame / 2; blinkFrame 5 puts it 2 units lower than blinkFrame 0. On stage 0 the same
     * marker sits over the cursor tile when there is one. Last come the name beside backMenu and a
     * board tile: Board.stage with 25 by default, or the keyed pair after the name.
     */
    public final void paintOverlay(char tileFlag, char flag, int blinkCount, Graphics g) {
        // The arguments are packed into one long and unpacked again under xor keys
        long packed = (long) tileFlag << 48 | (long) flag << 48 >>> 16 | (long) blinkCount << 32 >>> 32;
        long panelKeyed = packed ^ 0x3d52e314d5bcL;
        int panelFlag = (int) (panelKeyed >>> 48);
        long panelArg = panelKeyed << 16 >>> 16;
        long tileKeyed = packed ^ 0x891df490573L;
        int keyedX = (int) (tileKeyed >>> 32);
        int keyedY = (int) (tileKeyed << 32 >>> 56);
        int tileArg = (int) (tileKeyed << 40 >>> 40);
        Display2.scene.paint(g);
        Display2.scene.paintOverlay(g, (char) panelFlag, panelArg);
        int tileX;
        byte tileY;
        resolve: {
            if (selectedIndex >= 0) {
                Object target = this;
                if (blinkCount >= 0) {
                    if (this.blinkFrame >= 8) {
                        this.blinkFrame = 0;
                    }
                    target = units.elementAt(selectedIndex);
                }
                CountdownPainter unit = (CountdownPainter) target;
                GameScreen.getInstance();
                g.drawImage(GameScreen.background, unit.x * Scale.factor, (unit.y - 24 + this.blinkFrame / 2) * Scale.factor, 3);
                ++this.blinkFrame;
                if (flag > '\0') {
                    // Board.stage with 25 is the default tile pair when no other branch picks
                    // coordinates.
                    tileX = Board.stage;
                    tileY = 25;
                    break resolve;
                }
            }
            tileX = Board.stage;
            if (blinkCount <= 0) {
                tileY = 25;
            } else if (tileX == 0) {
                Position pos = cursor;
                if (flag >= '\0') {
                    if (pos == null) {
                        tileX = Board.stage;
                        tileY = 25;
                        break resolve;
                    }
                    pos = cursor;
                }
                tileX = pos.posX;
                tileY = -1;
                if (tileFlag >= '\0') {
                    if (tileX != tileY) {
                        tileX = Board.stage;
                        tileY = 25;
                        if (blinkCount >= 0) {
                            if (tileX != tileY) {
                                if (flag > '\0') {
                                    if (this.blinkFrame >= 8) {
                                        this.blinkFrame = 0;
                                    }
                                    GameScreen.getInstance();
                                    g.drawImage(GameScreen.background, (cursor.posX * Board.tileSize + Board.tileSize / 2) * Scale.factor,
                                            (cursor.posY * Board.tileSize - 4 + this.blinkFrame / 2) * Scale.factor, 3);
                                }
                                this.blinkFrame++;
                            }
                            tileX = Board.stage;
                            tileY = 25;
                        }
                    } else {
                        tileX = Board.stage;
                        tileY = 25;
                    }
                }
            } else {
                tileX = Board.stage;
                tileY = 25;
            }
        }
        if (blinkCount > 0) {
            if (tileX != tileY) {
                Display2.painter.drawText(g, this.label, (backMenu.posX + 26) * Scale.factor, (backMenu.posY - 14) * Scale.factor + (Scale.factor - 1) * 7, 2);
            }
            Display2.paintOverlay(g);
            tileX = keyedX;
            tileY = (byte) keyedY;
        }
        Board.drawTile(tileX, tileY, g, tileArg);
    }

    /**
     * Installs the four stocks and names their entries: buildingRefs entries take their sprite
     * name when the sprite exists, and cachedSlots entries go through fillItemText. The vectors
     * are stored as given, so later changes reach the caller's lists too.
     */
    public static void initLists(Vector buildings, Vector cached, Vector available, Vector aux, byte align, boolean muted) {
        buildingRefs = buildings;
        isMuted = muted;
        alignX = align;
        int i = 0;
        int n = BattleField.buildingRefs.size();
        while (i < n) {
            ItemRecord item;
            FrameSprite sp;
            if ((sp = ResourceLoader.findSprite((int) (item = (ItemRecord) BattleField.buildingRefs.elementAt(i)).id)) != null) {
                item.label = sp.name;
            }
            ++i;
        }
        BattleField.cachedSlots = cached;
        i = 0;
        while (i < BattleField.cachedSlots.size()) {
            fillItemText((ItemRecord) BattleField.cachedSlots.elementAt(i));
            ++i;
        }
        BattleField.availableBuildings = available;
        auxItems = aux;
    }

    /**
     * Ids below 50 take offsetX and name from their sprite. Ids 50 to 99 take height and a name
     * prefixed by category: errorText for category 1, levelText for id 55 in category 2, and
     * unitText for the rest of category 2. Ids of 100 and above are left as they are.
     */
    private static void fillItemText(ItemRecord item) {
        if (item.id < 50) {
            item.params[0] = ResourceLoader.findSprite((int) item.id).offsetX;
            item.label = ResourceLoader.findSprite((int) item.id).name;
            return;
        }
        if (item.id < 100) {
            item.params[0] = ResourceLoader.findObject(item.id).height;
            if (ResourceLoader.findObject(item.id).category == 1) {
                item.label = new StringBuffer(String.valueOf(StringTable2.errorText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
                return;
            }
            if (ResourceLoader.findObject(item.id).category == 2) {
                if (item.id == 55) {
                    item.label = new StringBuffer(String.valueOf(StringTable2.levelText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
                    return;
                }
                item.label = new StringBuffer(String.valueOf(StringTable2.unitText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
            }
        }
    }

    /**
     * Linear search of ResourceLoader.events by spriteIndex; null when no entry matches.
     */
    public static SpriteEntry findTaskById(int id) {
        int i = 0;
        SpriteEntry spriteEntry;
        while (i < ResourceLoader.events.size()) {
            if ((spriteEntry = (SpriteEntry) ResourceLoader.events.elementAt(i)).spriteIndex == id) {
                return spriteEntry;
            }
            ++i;
        }
        return null;
    }

    public static void addItem(byte slotType, int amount, int x, ItemRecord item, int y, int w, int h) {
        // The first three arguments are packed into one long and unpacked again under an xor key
        long packed = ((long) slotType << 56 | (long) amount << 32 >>> 8 | (long) x << 40 >>> 40) ^ 0x5c039ea5d022L;
        // The player shows the change first, and then GameState.visible is set.
        GameMidlet.player.showDelta((short) (int) (packed >>> 48), y, w, (int) (packed << 16 >>> 32), (char) (int) (packed << 48 >>> 48), h);
        GameState.visible = true;
        int key;
        if (item.id >= 50) {
            key = item.id;
            if (amount > 0) {
                if (key <= 100) {
                    units = null;
                }
                key = item.value;
            }
        } else {
            key = item.value;
        }
        if (slotType >= 0) {
            if (key <= 0) {
                return;
            }
            key = item.id;
        }
        // On the path with slotType, amount and x above zero: ids of 111 and above go to
        // availableBuildings, adding to an existing record of the same id or joining with their
        // task label. Ids below 50 go to buildingRefs the same way, with their sprite name. Ids 50
        // to 110 and records whose value is not above zero are dropped.
        int limit = 111;
        if (slotType >= 0) {
            if (key >= limit) {
                ItemRecord found = ItemRecord.findById(availableBuildings, item.id);
                ItemRecord existing = found;
                if (slotType >= 0) {
                    if (found != null) {
                        existing.value += item.value;
                        return;
                    }
                    found = item;
                }
                item.label = findTaskById(found.id).label;
                availableBuildings.addElement(item);
                return;
            }
            key = item.id;
            limit = 100;
        }
        ItemRecord found;
        lookup: {
            if (x > 0) {
                if (key > limit) {
                    return;
                }
                found = item;
                if (slotType < 0) {
                    break lookup;
                }
                key = found.id;
                limit = 50;
            }
            if (key >= limit) {
                return;
            }
            found = ItemRecord.findById(buildingRefs, item.id);
        }
        ItemRecord existing = found;
        if (amount >= 0) {
            if (found != null) {
                existing.value += item.value;
                if (slotType < 0) {
                    buildingRefs.addElement(item);
                    found = item;
                    found.label = ResourceLoader.findSprite((int) found.id).name;
                }
            } else {
                buildingRefs.addElement(item);
                found = item;
                found.label = ResourceLoader.findSprite((int) found.id).name;
            }
        } else {
            found.label = ResourceLoader.findSprite((int) found.id).name;
        }
        Vector vector = buildingRefs;
        if (x >= 0) {
            if (vector.size() != 0) {
                return;
            }
            vector = buildingRefs;
        }
        vector.addElement(item);
    }

    /**
     * Installs a stage. It stores the header values, names the visited side (or shows
     * missingUnitMessage when that side is unknown), sets units and, on stages 24 and 53,
     * refreshes unit levels. On a fresh entry it resets cursor and mode, loads the plot blocks and
     * scene 25, reads and widens the map, initialises every building actor, strips old sprites,
     * places the plots and enters the screen. Finally a saved position is restored and the
     * commands reset.
     */
    public final void enterStage(short stageType, int sideId, Vector unitList, Vector buildingList, byte cursorSpeed,
            int side, short flag, byte mapId, short flag2, int difficulty) {
        // the call arguments below are derived from the packed parameters
        long key = (long) stageType << 48 | (long) side << 32 >>> 16 | (long) flag << 48 >>> 48;
        long cursorMix = key ^ 0x1bbe94a73f89L;
        int cursorTag = (int) (cursorMix >>> 56);
        long cursorKey = cursorMix << 8 >>> 8;
        long stateMix = key ^ 0x58284e195ef7L;
        int stateArgA = (int) (stateMix >>> 48);
        int stateArgB = (int) (stateMix << 16 >>> 48);
        int stateArgC = (int) (stateMix << 32 >>> 32);
        long selectionMix = key ^ 0x1bbe94a73f89L;
        int selectionTag = (int) (selectionMix >>> 56);
        long selectionKey = selectionMix << 8 >>> 8;
        long buildMix = key ^ 0x18890518374dL;
        long buildKey = buildMix >>> 16;
        int buildTag = (int) (buildMix << 48 >>> 48);
        long actorMix = key ^ 0x1bbe94a73f89L;
        int actorTag = (int) (actorMix >>> 56);
        long actorKey = actorMix << 8 >>> 8;
        long actor2Mix = key ^ 0x1bbe94a73f89L;
        int actor2Tag = (int) (actor2Mix >>> 56);
        long actor2Key = actor2Mix << 8 >>> 8;
        long loadMix = key ^ 0x510439fa93f1L;
        int loadArgA = (int) (loadMix >>> 32);
        int loadArgB = (int) (loadMix << 32 >>> 48);
        int loadArgC = (int) (loadMix << 48 >>> 48);
        long streamMix = key ^ 0xe612bb5876L;
        long streamKey = streamMix >>> 8;
        int streamTag = (int) (streamMix << 56 >>> 56);
        long heroMix = key ^ 0x1bbe94a73f89L;
        int heroTag = (int) (heroMix >>> 56);
        long heroKey = heroMix << 8 >>> 8;
        long nameMix = key ^ 0x5fa1b0b269a6L;
        long nameKey = nameMix >>> 16;
        int nameTag = (int) (nameMix << 48 >>> 48);
        long messageMix = key ^ 0xc7fb99bbf1aL;
        int messageArg = (int) (messageMix >>> 32);
        long messageKey = messageMix << 32 >>> 32;
        alignY = cursorSpeed;
        layer = mapId;
        elapsedSeconds = flag2;
        attackMode = difficulty;
        activeSide = sideId;
        // Visiting another side: that side's unit must exist, and it gets a name when it has no
        // nickname.
        if (sideId != GameMidlet.player.id) {
            Unit def = Board.findUnit(sideId);
            Unit found = def;
            if (flag > 0) {
                if (def == null) {
                    Display2.showMessage(StringTable2.missingUnitMessage, messageArg, messageKey);
                    return;
                }
                def = found;
            }
            if (side >= 0) {
                if (def.nickname == null) {
                    def = found;
                    def.setName(nameKey, def.name, (char) nameTag);
                }
            } else {
                def.setName(nameKey, def.name, (char) nameTag);
            }
            label = found.name;
            // Visiting another side empties both recruit lanes.
            lanes[0].removeAllElements();
            lanes[1].removeAllElements();
        } else {
            label = GameMidlet.player.name;
        }
        // units is the caller's vector, kept as it is.
        units = unitList;
        int state = Board.stage;
        if (flag > 0) {
            if (state != 24) {
                state = Board.stage;
                if (stageType >= 0) {
                    if (state != 53) {
                        state = buildings.size();
                        if (side > 0) {
                            if (state == 0) {
                                // The list is only replaced while buildings is empty.
                                buildings = buildingList;
                            }
                            refreshUnitLimits();
                            state = animating ? 1 : 0;
                        }
                    } else {
                        refreshUnitLimits();
                        state = animating ? 1 : 0;
                    }
                }
            } else {
                refreshUnitLimits();
                state = animating ? 1 : 0;
            }
        }
        if (stageType >= 0) {
            if (state != 0) {
                int focused = hasFocus ? 1 : 0;
                int first;
                pickFirst: {
                    loadMap: {
                        if (side >= 0) {
                            if (focused == 0) {
                                first = Board.stage;
                                if (flag <= 0) {
                                    break pickFirst;
                                }
                                if (first == 24) {
                                    break loadMap;
                                }
                                first = Board.stage;
                                if (flag <= 0) {
                                    break pickFirst;
                                }
                                if (first == 53) {
                                    break loadMap;
                                }
                            }
                            hasFocus = false;
                            // A new cursor and no active mode.
                            cursor = new Position();
                            mode = -1;
                            idleCounter = 0;
                            Cursor.phase = -1;
                            TimedUnit.phase = -1;
                            ownedMenus = Board.farmPlaces();
                            // Scene 25 is loaded and loadingStage reset to 0 before the map is
                            // read; it becomes 1 once every actor is ready.
                            Display2.scene.load(25, loadArgA, (char) loadArgB, loadArgC);
                            Display2.loadingStage = 0;
                            focused = mapId;
                        }
                        int leftColumns = focused;
                        byte rightColumns = cursorSpeed;
                        try {
                            // baseX and baseY are shifted by the number of extra columns on each
                            // side.
                            baseX = Hero.originX + leftColumns;
                            baseY = Cursor.originY + rightColumns;
                            int leftEdge = blockBounds.posX / 24;
                            int rightEdge = hoverTile.posX / 24 + 2;
                            InputStream stream;
                            // One byte of the resource per tile: the array is sized from
                            // available() and filled with read().
                            Board.tiles = new short[(stream = Board.openResource(streamKey, (byte) streamTag, 25)).available()];
                            int readCount = 0;
                            int reading;
                            if (stageType < 0) {
                                reading = 0;
                            } else {
                                reading = 1;
                            }
                            while (true) {
                                short[] buffer;
                                if (reading != 0) {
                                    if (readCount < Board.tiles.length) {
                                        reading = 0;
                                        continue;
                                    }
                                    // widen the map by the extra columns at both edges
                                    buffer = new short[Board.tiles.length + Board.height * (leftColumns + rightColumns)];
                                    if (stageType >= 0) {
                                        short[] widened = buffer;
                                        int dest = 0;
                                        int src = 0;
                                        int copying;
                                        if (flag < 0) {
                                            copying = 0;
                                        } else {
                                            copying = 1;
                                        }
                                        while (true) {
                                            if (copying != 0) {
                                                if (src < Board.tiles.length) {
                                                    copying = 0;
                                                    continue;
                                                }
                                                // Example: a 20-wide board with 2 left and 1 right
                                                // columns becomes 23 wide. Every row copies its tile
                                                // at leftEdge twice more and its tile at rightEdge
                                                // once more.
                                                Board.width = (short) (Board.width + leftColumns + rightColumns);
                                                Board.tiles = widened;
                                                Board.sprites.removeAllElements();
                                                Board.actors.addElement(GameMidlet.player);
                                                Board board = Display2.scene;
                                                Board.build(buildKey, null, Board.stage + 1, (char) buildTag, true);
                                                Unit player = GameMidlet.player;
                                                // The player moves right by rightColumns tiles of 24
                                                // units.
                                                player.x += rightColumns * 24;
                                                int tileX = blockBounds.posX + 12;
                                                new MathUtil();
                                                // Object 849 is placed at a random column within
                                                // baseX - 2 columns and one of three rows, counted
                                                // from blockBounds plus half a tile.
                                                int spawnX = tileX + MathUtil.random(baseX - 2) * 24;
                                                int tileY = blockBounds.posY + 12;
                                                new MathUtil();
                                                Board.placeObject(849, spawnX, tileY + MathUtil.random(3) * 24);
                                                if (side > 0) {
                                                    break;
                                                }
                                            } else {
                                                widened[dest] = Board.tiles[src];
                                                dest++;
                                            }
                                            int column = src % Board.width;
                                            int edge = leftEdge;
                                            afterPadding: {
                                                rightPadding: {
                                                    if (stageType >= 0) {
                                                        if (column == edge) {
                                                            int extra = 0;
                                                            int filling;
                                                            if (flag < 0) {
                                                                filling = 0;
                                                            } else {
                                                                filling = 1;
                                                            }
                                                            while (true) {
                                                                if (filling != 0) {
                                                                    if (extra >= leftColumns) {
                                                                        break;
                                                                    }
                                                                    filling = 0;
                                                                } else {
                                                                    widened[dest] = Board.tiles[src];
                                                                    dest++;
                                                                    extra++;
                                                                    filling = 1;
                                                                }
                                                            }
                                                        }
                                                        column = src % Board.width;
                                                        if (flag <= 0) {
                                                            break rightPadding;
                                                        }
                                                        edge = rightEdge;
                                                    }
                                                    if (column != edge) {
                                                        break afterPadding;
                                                    }
                                                    column = 0;
                                                }
                                                int extra = column;
                                                int filling;
                                                if (stageType < 0) {
                                                    filling = 0;
                                                } else {
                                                    filling = 1;
                                                }
                                                while (true) {
                                                    if (filling != 0) {
                                                        if (extra >= rightColumns) {
                                                            break;
                                                        }
                                                        filling = 0;
                                                    } else {
                                                        widened[dest] = Board.tiles[src];
                                                        dest++;
                                                        extra++;
                                                        filling = 1;
                                                    }
                                                }
                                            }
                                            src++;
                                            copying = 1;
                                        }
                                        break;
                                    }
                                } else {
                                    buffer = Board.tiles;
                                }
                                buffer[readCount] = (short) stream.read();
                                readCount++;
                                reading = 1;
                            }
                        } catch (Exception mapReadError) {
                            // A failed map read is printed and the rest of the setup continues.
                            mapReadError.printStackTrace();
                        }
                        buffers = new Vector();
                        entries = new Vector();
                        // Slot rows for building categories 1 and 2, each with its own tile code
                        // and object.
                        collectSlots(1, Actor2.sharedPosition, (byte) 87, -8, buffers);
                        collectSlots(2, Cursor.slotOrigin, (byte) 86, -7, entries);
                        int size = buildings.size();
                        int actorIndex = 0;
                        int scanning;
                        if (flag < 0) {
                            scanning = 0;
                        } else {
                            scanning = 1;
                        }
                        while (true) {
                            if (scanning != 0) {
                                if (actorIndex >= size) {
                                    Display2.loadingStage = 1;
                                    Display2.refresh();
                                    break;
                                }
                                scanning = 0;
                            } else {
                                Actor p;
                                // Each actor is initialised by its class: Hero, Actor2, TimedUnit
                                // and Cursor get their own init and any other actor gets the base
                                // one. Every actor then joins Board.actors.
                                boolean matches = (p = (Actor) buildings.elementAt(actorIndex)) instanceof Hero;
                                initActor: {
                                    if (side > 0) {
                                        if (matches) {
                                            ((Hero) p).init((byte) heroTag, heroKey);
                                            if (flag > 0) {
                                                break initActor;
                                            }
                                        }
                                        matches = p instanceof Actor2;
                                    }
                                    if (flag >= 0) {
                                        if (matches) {
                                            ((Actor2) p).init((byte) actor2Tag, actor2Key);
                                            if (stageType >= 0) {
                                                break initActor;
                                            }
                                        }
                                        matches = p instanceof TimedUnit;
                                    }
                                    Actor target;
                                    if (side > 0) {
                                        if (matches) {
                                            ((TimedUnit) p).init((byte) selectionTag, selectionKey);
                                            if (side >= 0) {
                                                break initActor;
                                            }
                                        }
                                        target = p;
                                        if (side <= 0) {
                                            target.init((byte) actorTag, actorKey);
                                            break initActor;
                                        }
                                        matches = target instanceof Cursor;
                                    }
                                    if (matches) {
                                        ((Cursor) p).init((byte) cursorTag, cursorKey);
                                        if (side < 0) {
                                            target = p;
                                            target.init((byte) actorTag, actorKey);
                                        }
                                    } else {
                                        target = p;
                                        target.init((byte) actorTag, actorKey);
                                    }
                                }
                                Board.actors.addElement(p);
                                actorIndex++;
                                scanning = 1;
                            }
                        }
                    }
                    first = 0;
                }
                int objectIndex = first;
                int scanningObjects;
                if (side <= 0) {
                    scanningObjects = 0;
                } else {
                    scanningObjects = 1;
                }
                while (true) {
                    Object element;
                    fetch: {
                        if (scanningObjects != 0) {
                            if (objectIndex >= Board.sprites.size()) {
                                // Once the old sprites are stripped, the plots are placed, the
                                // screen is entered if it is not current, and the player position
                                // is saved.
                                placeUnits();
                                lastTick = System.currentTimeMillis();
                                BattleField screen = this;
                                if (flag > 0) {
                                    screen.lastTickTime = System.currentTimeMillis();
                                    element = Display2.currentScreen;
                                    if (stageType < 0) {
                                        break fetch;
                                    }
                                    if (element != this) {
                                        screen = this;
                                        screen.enter((char) stateArgA, (short) stateArgB, stateArgC);
                                    }
                                } else {
                                    screen.enter((char) stateArgA, (short) stateArgB, stateArgC);
                                }
                                if (Display2.dialogEnabled) {
                                    new MessageDialog();
                                    MessageDialog.openNextDialog();
                                }
                                Unit m1 = GameMidlet.player;
                                Board.savedX = m1.x;
                                Unit m2 = GameMidlet.player;
                                Board.savedY = m2.y;
                                break;
                            }
                            scanningObjects = 0;
                            continue;
                        }
                        element = Board.sprites.elementAt(objectIndex);
                    }
                    MapObject obj;
                    // Sprites of kind 100 to 799 are removed, then the old kind -3 slot object and
                    // leftover plots (CountdownPainter), so placeUnits starts clean.
                    int type = (obj = (MapObject) element).kind;
                    int limit = 800;
                    filter: {
                        if (side > 0) {
                            if (type < limit) {
                                int currentType = obj.kind;
                                if (side < 0) {
                                    objectIndex--;
                                    break filter;
                                }
                                if (currentType >= 100) {
                                    Board.sprites.removeElement(obj);
                                    objectIndex--;
                                    break filter;
                                }
                            }
                            type = obj.kind;
                            if (side < 0) {
                                objectIndex--;
                                break filter;
                            }
                            limit = -3;
                        }
                        if (type != limit) {
                            boolean countdown = obj instanceof CountdownPainter;
                            if (stageType < 0) {
                                objectIndex--;
                            } else if (countdown) {
                                Board.sprites.removeElement(obj);
                                objectIndex--;
                            }
                        } else {
                            Board.sprites.removeElement(obj);
                            objectIndex--;
                        }
                    }
                    objectIndex++;
                    scanningObjects = 1;
                }
            }
            animating = true;
            if (flag < 0) {
                return;
            }
            state = coinCount;
        }
        // coinCount -1 means there is nothing to restore.
        if (state != -1) {
            Unit m = GameMidlet.player;
            m.x = Board.savedX = coinCount;
            Unit m1 = GameMidlet.player;
            m1.y = Board.savedY = comboCount;
            coinCount = -1;
            comboCount = -1;
        }
        centerCommand = cancelButton2;
        this.leftCommand = null;
        this.rightCommand = null;
    }

    /**
     * One Position per distinct typeId among buildings of the given category whose duration is not
     * -1, laid out 24 units apart from origin. Each one marks its tile with tileFlag and places
     * objectId there. Example: origin (100, 200) gives x 100 for the first new type and 124 for
     * the next. posZ holds the typeId, which findSlot looks up.
     */
    private static void collectSlots(int type, Position origin, byte tileFlag, int objectId, Vector buildCount) {

        for (int i = 0, x = 0; i < buildings.size(); ++i) {
            Actor p = (Actor) buildings.elementAt(i);
            BuildingType maybe = ResourceLoader.findObject(p.typeId);   //check for repeating

            if (maybe.category == type && maybe.duration != -1) {
                boolean listed = false;

                for (int j = 0; j < buildCount.size(); j++) {
                    Position availableBuild = (Position) buildCount.elementAt(j);
                    if (availableBuild.posZ == p.typeId) {
                        listed = true;
                        break;
                    }
                }

                if (!listed) {
                    int x2 = origin.posX + x * 24;
                    buildCount.addElement(new Position(x2, origin.posY, p.typeId));

                    int cell = Board.tileIndexAt(x2, origin.posY);
                    Board.tiles[cell] = tileFlag;
                    Board.placeObject(objectId, x2, origin.posY);

                    ++x;
                }
            }
        }
    }

    /**
     * Gives every Monster of the same typeId the homeColumn of the first one found, which is that
     * monster's targetX. Each building's level becomes elapsed / (width * 60 / 3), capped at 2:
     * width 5 gives a divisor of 100, so elapsed 150 is level 1 and 250 is level 2. Level is 0
     * when elapsed is -1 or the category is 3, and a width below 1 leaves level as it was before
     * the cap.
     */
    public static void refreshUnitLimits() {
        Vector limiters = new Vector();

        for (int i = 0; i < buildings.size(); i++) {
            Actor obj = (Actor) buildings.elementAt(i);
            BuildingType maybe = ResourceLoader.findObject(obj.typeId);

            if (obj instanceof Monster) {
                Position match = null;

                for (int j = 0; j < limiters.size(); j++) {
                    match = (Position) limiters.elementAt(j);
                    if (match.posZ == obj.typeId) {
                        ((Monster) obj).homeColumn = match.posX;
                        break;
                    }

                    match = null;
                }

                if (match == null) {
                    ((Monster) obj).homeColumn = obj.targetX;
                    limiters.addElement(new Position(obj.targetX, 0, obj.typeId));
                }
            }

            int d = (maybe.width * 60 / 3);
            if (d > 0) {
                obj.level = obj.elapsed / d;
            }
            if (obj.level > 2) {
                obj.level = 2;
            }
            if (obj.elapsed != -1 && maybe.category != 3) {} else {
                obj.level = 0;
            }
        }

    }

    /**
     * Stages 24 and 53 only. Gives plot who the source targetId from buildingRefs and makes it
     * busy (state 4) with its stage written to the board. It resets marker, flags and timers, sets
     * level 100 and mode 0, and takes one from the stock, removing the record at zero. An unknown
     * id changes nothing.
     */
    public final void assignUnit(int who, int targetId) {
        if (Board.stage == 24 || Board.stage == 53) {
            ItemRecord place = ItemRecord.findById(buildingRefs, targetId);
            if (place != null) {
                CountdownPainter sprite = (CountdownPainter) units.elementAt(who);

                sprite.sourceId = targetId;
                setUnitState(sprite, 4);

                Board.tiles[sprite.targetId * Board.width + sprite.ownerId] = sprite.stage;

                sprite.markerId = 0;
                sprite.flagged = false;
                sprite.locked = false;

                sprite.elapsed = 0;
                sprite.deadline = 0L;

                sprite.level = 100;
                sprite.mode = 0;

                if (--place.value <= 0) {
                    buildingRefs.removeElement(place);
                }
            }
        }

    }

    /**
     * Sets plot region's marker and stage from its timer. An empty plot gets state 2. Otherwise
     * markerId is elapsed / (priority * 60 / 5), capped at 5: priority 10 gives 120, so elapsed
     * 250 is 2 and 700 is 5. It becomes 6 when elapsed is negative, mode is 100, or elapsed
     * exceeds priority * 60 by more than lastFrame * 60 while lastFrame is set. Armed plots get
     * state 3, others state 4, and the stage is written to Board.tiles.
     */
    public final void updateUnit(int region) {
        CountdownPainter p = (CountdownPainter) units.elementAt(region);
        if (p.sourceId == -1) {
            setUnitState(p, 2);
        } else {
            FrameSprite sprite = ResourceLoader.getSprite(p.sourceId);

            int d = (sprite.priority * 60 / 5);
            int temp = p.elapsed / d;
            p.markerId = temp;

            if (p.markerId >= 5) {
                p.markerId = 5;
            }
            if (p.elapsed < 0 || sprite.lastFrame != -1 && p.elapsed - sprite.priority * 60 > sprite.lastFrame * 60
                    || p.mode == 100 || p.markerId < 0) {
                p.markerId = 6;
            }
            if (p.armed) {
                setUnitState(p, 3);
            } else {
                setUnitState(p, 4);
            }
        }

        Board.tiles[p.targetId * Board.width + p.ownerId] = p.stage;
    }

    /**
     * Stage code for stateIndex from the table that matches kind2; stateIndex must be 0 to 4.
     */
    public final void setUnitState(CountdownPainter sprite, int stateIndex) {
        if (sprite.kind2 == 2) {
            sprite.stage = altStateFrames[stateIndex];
        } else {
            sprite.stage = keyCodes[stateIndex];
        }
    }

    /**
     * Shows count over plot i using its marker's frame, either an icon or a cropped sheet frame.
     * The player's own plots are marked finished: markerId 6, mode 100, flags cleared. count is
     * then added to the matching stock, auxItems under the sprite's flags when it uses regions and
     * cachedSlots under data[0] otherwise, creating a record when none exists.
     */
    public static void grantReward(int i, int count) {
        CountdownPainter place = (CountdownPainter) units.elementAt(i);

        if (count > 0) {
            FrameSprite set = ResourceLoader.getSprite(place.sourceId);
            if (set.useRegion) {
                Display2.showIconPopup(count, place.ownerId * Board.tileSize + 11, place.targetId * Board.tileSize,
                        set.frameIndices[place.markerId]);
            } else {
                SpriteFrame2 frame = ResourceLoader.tiles[set.frameIndices[place.markerId]];
                int popupX = place.ownerId * Board.tileSize + 11;
                int popupY = place.targetId * Board.tileSize;
                new MathUtil();
                Display2.drawAt(count, popupX, popupY, MathUtil.cropImage(frame.sx * Scale.factor,
                        frame.sy * Scale.factor, frame.w * Scale.factor, frame.h * Scale.factor,
                        ResourceLoader.images[frame.sheet]), -1);
            }
        }

        if (activeSide == GameMidlet.player.id) {
            place.markerId = 6;

            place.mode = 100;
            place.flagged = false;
            place.locked = false;
        }

        FrameSprite set = ResourceLoader.getSprite(place.sourceId);
        if (set.useRegion) {
            ItemRecord exists = findItem(set.flags);
            if (exists != null) {
                exists.value += count;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = set.flags;
                attachedItem.value = count;

                attachedItem.label = set.label;
                attachedItem.cost = set.offsetY;

                auxItems.addElement(attachedItem);
            }
        } else {
            ItemRecord res = ItemRecord.findById(cachedSlots, set.data[0]);
            if (res != null) {
                res.value += count;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = set.data[0];
                attachedItem.value = count;

                attachedItem.label = ResourceLoader.getSprite((int) set.data[0]).label;
                attachedItem.cost = ResourceLoader.getSprite((int) set.data[0]).offsetY;
                cachedSlots.addElement(attachedItem);
            }
        }

    }

    /**
     * Adds amount to the cachedSlots record for the building's type, creating a named record when
     * needed. When GameDataStore has an image for the type's duration, the amount is drawn 25
     * units above the type's slot position.
     */
    public static void dropItem(int effect, int amount) {
        Actor p = findSprite(effect);
        if (amount > 0 && p != null) {
            BuildingType def = ResourceLoader.findObject(p.typeId);

            ItemRecord available = ItemRecord.findById(cachedSlots, def.id);
            if (available != null) {
                available.value += amount;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = (short) def.id;
                attachedItem.value = amount;

                attachedItem.cost = def.price;

                attachedItem.label = def.name;
                fillItemText(attachedItem);

                cachedSlots.addElement(attachedItem);
            }


            if (GameDataStore.getEntryCopy(def.duration) != null) {
                Position e2 = null;

                if (def.category == 1) {
                    e2 = findSlot(buffers, p.typeId);
                } else if (def.category == 2) {
                    e2 = findSlot(entries, p.typeId);
                }

                //y -= 25
                if (e2 != null) {
                    Display2.drawAt(amount, e2.posX, e2.posY - 25, GameDataStore.getEntryCopy(def.duration).image, -1);
                }

            }

        }

    }

    /**
     * Linear search by posZ; null when absent.
     */
    private static Position findSlot(Vector posVec, int id) {

        for (int i = 0; i < posVec.size(); i++) {
            Position e = (Position) posVec.elementAt(i);

            if (e.posZ == id) {
                return e;
            }
        }

        return null;

    }

    /**
     * For the shown side only: updates the player's display and shows data. The key is code
     * shifted up one byte with dmgType in the low 8 bits.
     */
    public static void reportEvent(int senderId, long code, int damage, byte type, String data, int fid, int amount, byte dmgType, int hp) {
        // the call arguments below are derived from the packed parameters
        long key = code << 8 | (long) dmgType << 56 >>> 56;
        long updateMix = key ^ 0x30801cfb7da0L;
        int updateArgA = (int) (updateMix >>> 48);
        int updateArgB = (int) (updateMix << 16 >>> 32);
        int updateArgC = (int) (updateMix << 48 >>> 48);
        long messageMix = key ^ 0x6882c0b46933L;
        int messageArg = (int) (messageMix >>> 32);
        long messageKey = messageMix << 32 >>> 32;
        if (senderId == activeSide) {
            PrintStream out = System.out;
            new StringBuffer(decodeString(1641258540 + (char) -13094, 1641258540 + 30938, (int) key)).append(damage)
                    .append(decodeString(1641258540 + (char) -13093, 1641258540 + 30815, (int) key)).append(type);
            GameMidlet.player.showDelta((short) updateArgA, fid, amount, updateArgB, (char) updateArgC, hp);
            Display2.showMessage(data, messageArg, messageKey);
        }

    }

    /**
     * Stores answer in animating, which enterStage checks, and sends a toggle for side i.
     */
    public final void setAutoPlay(int i, boolean answer) {
        long key = 0x51c79bd0a727L ^ 0x407a5360f971L;
        int argA = (int) (key >>> 32);
        int argB = (int) (key << 32 >>> 32);
        animating = answer;

        Actions.getInstance().requestToggle(i, argA, argB);
    }

    /**
     * Asks "prefix what?" and hands who to ItemActionTask to act on the answer.
     */
    public final void showPrompt(int who, String what) {
        Display2.showConfirm((new StringBuffer(String.valueOf(StringTable2.confirmPrefix))).append(" ").append(what).append("?").toString(), new ItemActionTask(who));
    }

    /**
     * Opens three tabs: one IconItem per ResourceLoader sprite followed by one IconItem2 per
     * building type, the shop entries, and the slot rows. GameState is reset first. With tips
     * enabled, a MessageDialog then lists the items unless one is already active.
     */
    public final void handleCommand(int action, char gemmaCount, short baseId) {
        // the call arguments carry packed keys for the nested calls below
        long packed = (long) action << 32 | (long) gemmaCount << 48 >>> 32 | (long) baseId << 48 >>> 48;
        long keyA = packed ^ 0x79f18cf6fa30L;
        long slotKeyHigh = keyA >>> 16;
        int slotKeyLow = (int) (keyA << 48 >>> 48);
        long keyB = packed ^ 0x768118def42eL;
        int dialogArg0 = (int) (keyB >>> 48);
        int dialogArg1 = (int) (keyB << 16 >>> 32);
        int dialogArg2 = (int) (keyB << 48 >>> 48);
        long keyC = packed ^ 0x3ab9717d64ffL;
        int resetArg0 = (int) (keyC >>> 48);
        int resetArg1 = (int) (keyC << 16 >>> 48);
        int resetArg2 = (int) (keyC << 32 >>> 32);
        long keyD = packed ^ 0x3f9ceb00b713L;
        int screenArg0 = (int) (keyD >>> 48);
        int screenArg1 = (int) (keyD << 16 >>> 32);
        int screenArg2 = (int) (keyD << 48 >>> 48);
        Vector entries = new Vector();
        for (int i = 0; i < ResourceLoader.sprites.length; i++) {
            entries.addElement(new IconItem(StringTable2.count, ResourceLoader.sprites[i].flags, i));
        }
        int size = ResourceLoader.objects.size();
        int index = 0;
        int step;
        if (gemmaCount <= '\0') {
            step = 0;
        } else {
            step = 1;
        }
        while (true) {
            Object element;
            if (step != 0) {
                if (index < size) {
                    step = 0;
                    continue;
                }
                GameState.getInstance().reset((char) resetArg0, (short) resetArg1, resetArg2);
                element = GameState.getInstance();
                if (action > 0) {
                    ((GameState) element).showTabs(new String[]{StringTable2.unitsTab, StringTable2.shopTab, StringTable2.act},
                            (short) screenArg0,
                            new Vector[]{entries, buildShopEntries(), buildSlotEntries(slotKeyHigh, (char) slotKeyLow)},
                            screenArg1, (short) screenArg2, null);
                    boolean enabled = Display2.tipsEnabled;
                    MessageDialog dialog;
                    if (action >= 0) {
                        if (!enabled) {
                            return;
                        }
                        dialog = new MessageDialog();
                        if (action <= 0) {
                            dialog.showItems((short) dialogArg0, dialogArg1, dialogArg2, GameState.instance);
                            return;
                        }
                        enabled = MessageDialog.active;
                    }
                    if (enabled) {
                        return;
                    }
                    dialog = Display2.dialog = new MessageDialog();
                    dialog.showItems((short) dialogArg0, dialogArg1, dialogArg2, GameState.instance);
                    return;
                }
            } else {
                element = ResourceLoader.objects.elementAt(index);
            }
            BuildingType unitType = (BuildingType) element;
            entries.addElement(new IconItem2(StringTable2.count, index, unitType, index));
            index++;
            step = 1;
        }
    }

    /**
     * Events marked flipped that have a positive x or y, each keeping its index in events.
     */
    private Vector buildShopEntries() {
        Vector entries = new Vector();
        for (int i = 0; i < ResourceLoader.events.size(); i++) {
            SpriteEntry entry = (SpriteEntry) ResourceLoader.events.elementAt(i);
            if (entry.flipped && (entry.y > 0 || entry.x > 0)) {
                entries.addElement(new ShopEntry(StringTable2.count, i, entry, i));
            }
        }
        return entries;
    }

    /**
     * Rows for cachedSlots (ids below 50 only when they have a sprite, ids 50 and up always), then
     * one StatItem per auxItems record with its task.
     */
    private Vector buildSlotEntries(long keyHigh, char keyLow) {
        long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
        Vector entries = new Vector();
        int size = cachedSlots.size();
        for (int i = 0; i < size; i++) {
            ItemRecord record = (ItemRecord) cachedSlots.elementAt(i);
            short id = record.id;
            check: {
                if (keyHigh >= 0L) {
                    if (ResourceLoader.findSprite((int) id) != null) {
                        break check;
                    }
                    id = record.id;
                }
                if (id < 50) {
                    continue;
                }
            }
            entries.addElement(new SlotRow(StringTable2.slotLabel, new TileTask(i), i, record));
        }
        int index = 0;
        int step;
        if (keyLow < '\0') {
            step = 0;
        } else {
            step = 1;
        }
        while (true) {
            Object element;
            if (step != 0) {
                if (index < auxItems.size()) {
                    step = 0;
                    continue;
                }
                element = entries;
                if (keyLow >= '\0') {
                    return (Vector) element;
                }
            } else {
                element = auxItems.elementAt(index);
            }
            ItemRecord record = (ItemRecord) element;
            SpriteEntry type = findTaskById(record.id);
            PrintStream out = System.out;
            new StringBuffer(decodeString(-1419094890 + -(char) -10379, 1419094890 + (char) -969, (int) key)).append(type)
                    .append(decodeString(-1419094890 + -(char) -10387, -1419225960 - -(char) -2876, (int) key)).append(record.id);
            entries.addElement(new StatItem("", index, type, index, record));
            index++;
            step = 1;
        }
    }

    /**
     * Player's own battle only. Shows two tabs: the slot rows, and a list with a BadgeItem for
     * each buildingRefs record that has a sprite, followed by one ItemEntry per availableBuildings
     * record.
     */
    public final void showBuildings(final char action, final long parentId) {
        long packed = (long) action << 48 | parentId << 16 >>> 16;
        long keyA = packed ^ 0x5955b18e475cL;
        long slotKeyHigh = keyA >>> 16;
        int slotKeyLow = (int) (keyA << 48 >>> 48);
        long keyB = packed ^ 0x1a1d4c05d993L;
        int resetArg0 = (int) (keyB >>> 48);
        int resetArg1 = (int) (keyB << 16 >>> 48);
        int resetArg2 = (int) (keyB << 32 >>> 32);
        long keyC = packed ^ 0x1f38d6780a7fL;
        int screenArg0 = (int) (keyC >>> 48);
        int screenArg1 = (int) (keyC << 16 >>> 32);
        int screenArg2 = (int) (keyC << 48 >>> 48);
        long keyD = packed ^ 0x4e4abb87387eL;
        int noticeArg0 = (int) (keyD >>> 32);
        long noticeArg1 = keyD << 32 >>> 32;
        if (GameMidlet.player.id != activeSide) {
            Display2.showMessage(StringTable2.notActiveNotice, noticeArg0, noticeArg1);
            return;
        }
        Vector building = new Vector();
        int refIndex = 0;
        int refStep;
        if (action < '\0') {
            refStep = 0;
        } else {
            refStep = 1;
        }
        while (true) {
            if (refStep != 0) {
                if (refIndex >= buildingRefs.size()) {
                    int emptyIndex = 0;
                    int emptyStep;
                    if (action < '\0') {
                        emptyStep = 0;
                    } else {
                        emptyStep = 1;
                    }
                    while (true) {
                        if (emptyStep != 0) {
                            if (emptyIndex >= availableBuildings.size()) {
                                GameState.getInstance().reset((char) resetArg0, (short) resetArg1, resetArg2);
                                GameState.getInstance().showTabs(new String[]{StringTable2.act, StringTable2.act_items},
                                        (short) screenArg0,
                                        new Vector[]{buildSlotEntries(slotKeyHigh, (char) slotKeyLow), building},
                                        screenArg1, (short) screenArg2, null);
                                int slotIndex = 0;
                                int slotStep;
                                if (action < '\0') {
                                    slotStep = 0;
                                } else {
                                    slotStep = 1;
                                }
                                while (true) {
                                    if (slotStep != 0) {
                                        if (slotIndex >= cachedSlots.size()) {
                                            return;
                                        }
                                        slotStep = 0;
                                        continue;
                                    }
                                    cachedSlots.elementAt(slotIndex);
                                    slotIndex++;
                                    slotStep = 1;
                                }
                            }
                            emptyStep = 0;
                            continue;
                        }
                        building.addElement(new ItemEntry("", emptyIndex, emptyIndex));
                        emptyIndex++;
                        emptyStep = 1;
                    }
                }
                refStep = 0;
                continue;
            }
            ItemRecord item = (ItemRecord) buildingRefs.elementAt(refIndex);
            if (ResourceLoader.findSprite((int) item.id) != null) {
                building.addElement(new BadgeItem("", refIndex, item, refIndex));
            }
            refIndex++;
            refStep = 1;
        }
    }

    /**
     * Asks for a cost confirmation. If GameState is not ready and level is not 3, it prepares
     * GameState and shows a dialog instead. Otherwise quantity is GameState.getPhase() and the
     * unit prices depend on level: 0 reads the sprite pair, 2 the pair record, 4 the task's x and
     * y. Prices 5 and 2 with quantity 3 give 15 and 6, while level 3 keeps both at zero.
     */
    public final void showPopup(char itemIndex, int cost, int level, int playerId, short parentId) {
        long combined = (long) itemIndex << 48 | (long) playerId << 32 >>> 16 | (long) parentId << 48 >>> 48;
        long keyA = combined ^ 0x367ed5ee0423L;
        int dialogArg0 = (int) (keyA >>> 48);
        int dialogArg1 = (int) (keyA << 16 >>> 32);
        int dialogArg2 = (int) (keyA << 48 >>> 48);
        long keyB = combined ^ 0x5a33767d9013L;
        int popupArg0 = (int) (keyB >>> 48);
        int popupArg1 = (int) (keyB << 16 >>> 48);
        int popupArg2 = (int) (keyB << 32 >>> 32);
        int count;
        if (level != 3) {
            count = GameState.isReady() ? 1 : 0;
            if (playerId >= 0) {
                if (count == 0) {
                    GameState.prepare();
                    int enabled = Display2.tipsEnabled ? 1 : 0;
                    if (itemIndex >= '\0') {
                        if (enabled == 0) {
                            return;
                        }
                        Display2.dialog = new MessageDialog();
                        new MessageDialog();
                        if (parentId > 0) {
                            return;
                        }
                        enabled = MessageDialog.sessionCount;
                    }
                    if (enabled > 2) {
                        new MessageDialog();
                        MessageDialog.sessionCount--;
                    }
                    Display2.dialog.showItems((short) dialogArg0, dialogArg1, dialogArg2, GameState.instance);
                    return;
                }
                count = GameState.getPhase();
            }
        } else {
            count = GameState.getPhase();
        }
        int quantity = count;
        int firstCost = 0;
        int secondCost = 0;
        int firstAmount = level;
        int secondAmount;
        costs: {
            if (parentId < 0) {
                if (firstAmount == 0) {
                    FrameSprite levelCost = ResourceLoader.findSprite(cost);
                    firstCost = levelCost.pair[0];
                    secondCost = levelCost.pair[1];
                    firstAmount = firstCost * quantity;
                    secondAmount = secondCost * quantity;
                    break costs;
                }
                firstAmount = level;
            }
            secondAmount = 2;
            if (playerId > 0) {
                if (firstAmount == secondAmount) {
                    firstCost = ResourceLoader.findPair(cost).params[0];
                    secondCost = ResourceLoader.findPair(cost).params[1];
                    if (parentId < 0) {
                        firstAmount = firstCost * quantity;
                        secondAmount = secondCost * quantity;
                        break costs;
                    }
                }
                firstAmount = level;
                secondAmount = 4;
            }
            if (parentId < 0) {
                if (firstAmount == secondAmount) {
                    firstAmount = cost;
                    if (playerId > 0) {
                        SpriteEntry type = findTaskById(firstAmount);
                        if (type != null) {
                            firstCost = type.x;
                            secondCost = type.y;
                        }
                        firstAmount = firstCost * quantity;
                    }
                } else {
                    firstAmount = firstCost * quantity;
                }
                secondAmount = secondCost * quantity;
            }
        }
        Display2.showPopup(firstAmount, (char) popupArg0, (char) popupArg1, secondAmount,
                new ActionTask2(cost, quantity, firstCost), new PacketSender(cost, quantity, secondCost), popupArg2, null);
    }

    /**
     * Runs command action: 0 moves to the cursor plot, 1 opens the items popup, 2 lists assign and
     * equip entries for the focused troop, 3 and 4 rebuild the tabs or the skill list, 5 ends a
     * choice, 6 opens the target list and 7 the main menu. 8 and 9 end or advance the actor scan,
     * 34 reads the timeout, 51 and 52 answer showPrompt, 53 switches to mode 0 and 54 resets the
     * battle.
     */
    public final void handleAction(int action, char triggerId, int eventType, int index, int g2) {
        long key = (long) triggerId << 48 | (long) index << 32 >>> 16 | (long) g2 << 48 >>> 48;
        long keyA = key ^ 0x103a4a81e5e9L;
        int requestArg0 = (int) (keyA >>> 32);
        int requestArg1 = (int) (keyA << 32 >>> 56);
        int requestArg2 = (int) (keyA << 40 >>> 40);
        long keyB = key ^ 0x9123c7fca08L;
        int menuArg0 = (int) (keyB >>> 32);
        int menuArg1 = (int) (keyB << 32 >>> 48);
        int menuArg2 = (int) (keyB << 48 >>> 48);
        long keyC = key ^ 0x621c1ef4134fL;
        int resetArg0 = (int) (keyC >>> 48);
        long resetArg1 = keyC << 16 >>> 16;
        long keyD = key ^ 0x117c43b09da6L;
        int dispatchArg0 = (int) (keyD >>> 48);
        int dispatchArg1 = (int) (keyD << 16 >>> 32);
        int dispatchArg2 = (int) (keyD << 48 >>> 48);
        switch (action) {
            case 0:
                clearPendingMove();
                return;
            case 1:
                {
                    MessageDialog dialog = Display2.dialog;
                    if (index >= 0) {
                        if (dialog == null) {
                            PopupList.getInstance().showPopup(items, 0);
                            return;
                        }
                        new MessageDialog();
                    }
                    if (g2 < 0) {
                        return;
                    }
                    if (!MessageDialog.active) {
                        break;
                    }
                    PopupList.getInstance().showPopup(items, 0);
                    return;
                }
            case 2:
                {
                    BattleField screen = this;
                    Vector entries = new Vector();
                    // The troop is the building whose id matches the focused board actor.
                    Actor troop = findSprite(((Actor) Board.focused).id);
                    BuildingType unitType = ResourceLoader.findObject(troop.typeId);
                    int assignIndex = 0;
                    int assignStep;
                    if (index < 0) {
                        assignStep = 0;
                    } else {
                        assignStep = 1;
                    }
                    while (true) {
                        if (assignStep != 0) {
                            if (assignIndex >= availableBuildings.size()) {
                                int equipIndex = 0;
                                int equipStep;
                                if (index < 0) {
                                    equipStep = 0;
                                } else {
                                    equipStep = 1;
                                }
                                while (true) {
                                    if (equipStep != 0) {
                                        if (equipIndex >= availableBuildings.size()) {
                                            // The add entry is offered on the player's own battle
                                            // only.
                                            if (activeSide == GameMidlet.player.id) {
                                                entries.addElement(new AddEntry(StringTable2.slotLabel));
                                            }
                                            showList(entries);
                                            return;
                                        }
                                        equipStep = 0;
                                        continue;
                                    }
                                    // Second list: records that are neither state 5 nor frame 0,
                                    // whose frame is the troop's category, 101, or 100 for
                                    // categories other than 4. State 4 entries need the troop to
                                    // have flags[0] or flags[1], and state 6 entries need a level
                                    // below 100.
                                    ItemRecord record = (ItemRecord) availableBuildings.elementAt(equipIndex);
                                    SpriteEntry type = findTaskById(record.id);
                                    int value = type.state;
                                    addEquip: {
                                        if (triggerId >= '\0') {
                                            if (value == 5) {
                                                break addEquip;
                                            }
                                            value = type.frame;
                                        }
                                        if (triggerId >= '\0') {
                                            if (value == 0) {
                                                break addEquip;
                                            }
                                            value = type.frame;
                                        }
                                        byte expected = unitType.category;
                                        if (g2 >= 0) {
                                            if (value != expected) {
                                                value = type.frame;
                                                expected = 101;
                                                if (index >= 0) {
                                                    if (value != expected) {
                                                        value = type.frame;
                                                        expected = 100;
                                                        if (triggerId >= '\0') {
                                                            if (value != expected) {
                                                                break addEquip;
                                                            }
                                                            value = unitType.category;
                                                            expected = 4;
                                                        }
                                                        if (index > 0) {
                                                            if (value == expected) {
                                                                break addEquip;
                                                            }
                                                            value = type.state;
                                                            expected = 4;
                                                        }
                                                    } else {
                                                        value = type.state;
                                                        expected = 4;
                                                    }
                                                }
                                            } else {
                                                value = type.state;
                                                expected = 4;
                                            }
                                        }
                                        if (g2 > 0) {
                                            if (value == expected) {
                                                value = troop.flags[0] ? 1 : 0;
                                                if (index > 0) {
                                                    if (value == 0) {
                                                        value = troop.flags[1] ? 1 : 0;
                                                        if (triggerId >= '\0') {
                                                            if (value == 0) {
                                                                break addEquip;
                                                            }
                                                            value = type.state;
                                                        }
                                                    } else {
                                                        value = type.state;
                                                    }
                                                }
                                            } else {
                                                value = type.state;
                                            }
                                            expected = 6;
                                        }
                                        levelCheck: {
                                            if (g2 > 0) {
                                                if (value != expected) {
                                                    break levelCheck;
                                                }
                                                value = troop.level;
                                                expected = 100;
                                            }
                                            if (value >= expected) {
                                                break addEquip;
                                            }
                                        }
                                        entries.addElement(new ImageItem(new StringBuffer(String.valueOf(type.label)).append("(")
                                                .append(record.value).append(")").toString(), new SelectCommand(screen, type, record), type));
                                    }
                                    equipIndex++;
                                    equipStep = 1;
                                }
                            }
                            assignStep = 0;
                            continue;
                        }
                        // First list: records whose frame equals the troop's category and whose
                        // state is 5, for categories 4 and 1. The count shown subtracts that
                        // category's lane, lanes[1] for 4 and lanes[0] for 1: stock 6 with 2
                        // recruits in lane 0 shows (4).
                        ItemRecord record = (ItemRecord) availableBuildings.elementAt(assignIndex);
                        SpriteEntry type = findTaskById(record.id);
                        int value = type.frame;
                        byte expected = unitType.category;
                        addAssign: {
                            if (index >= 0) {
                                if (value != expected) {
                                    break addAssign;
                                }
                                value = type.state;
                                expected = 5;
                            }
                            pickCount: {
                                if (index > 0) {
                                    if (value != expected) {
                                        break addAssign;
                                    }
                                    value = unitType.category;
                                    if (index <= 0) {
                                        break pickCount;
                                    }
                                    expected = 4;
                                }
                                if (value != expected) {
                                    value = unitType.category;
                                    if (triggerId >= '\0') {
                                        if (value != 1) {
                                            break addAssign;
                                        }
                                        value = record.value;
                                    }
                                } else {
                                    value = record.value;
                                }
                            }
                            int shown = value;
                            int laneKind = unitType.category;
                            int offset = 4;
                            adjust: {
                                if (g2 > 0) {
                                    if (laneKind == offset) {
                                        shown -= lanes[1].size();
                                        if (index > 0) {
                                            break adjust;
                                        }
                                    }
                                    laneKind = unitType.category;
                                    offset = 1;
                                }
                                if (g2 > 0) {
                                    if (laneKind == offset) {
                                        laneKind = shown;
                                        offset = lanes[0].size();
                                        shown = laneKind - offset;
                                    }
                                } else {
                                    shown = laneKind - offset;
                                }
                            }
                            entries.addElement(new ImageItem(new StringBuffer(String.valueOf(type.label)).append("(").append(shown)
                                    .append(")").toString(), new ToggleListener(screen, record, unitType), type));
                        }
                        assignIndex++;
                        assignStep = 1;
                    }
                }
            case 3:
                initTabs();
                return;
            case 4:
                buildSkillMenu();
                return;
            case 5:
                {
                    // Restores the panel command and the farm's menu, which the choice took
                    // (resetWorld) and which enterStage gives a stage, clears camera snapping and
                    // every marker's selected flag, then resets the selection indexes.
                    this.leftCommand = panel;
                    this.centerCommand = cancelButton2;
                    busy = false;
                    Camera.getInstance();
                    Camera.snapping = false;
                    multiSelect = false;
                    children.removeAllElements();
                    int markerIndex = 0;
                    int markerStep;
                    if (triggerId < '\0') {
                        markerStep = 0;
                    } else {
                        markerStep = 1;
                    }
                    while (true) {
                        if (markerStep != 0) {
                            if (markerIndex < units.size()) {
                                markerStep = 0;
                                continue;
                            }
                            selectedIndex = -1;
                            gameSpeed = -1;
                            paused = false;
                            if (g2 >= 0) {
                                return;
                            }
                        } else {
                            ((CountdownPainter) units.elementAt(markerIndex)).active = false;
                        }
                        markerIndex++;
                        markerStep = 1;
                    }
                }
            case 6:
                buildTargetMenu();
                return;
            case 7:
                {
                    Vector entries = new Vector();
                    menu: {
                        if (triggerId >= '\0') {
                            if (activeSide != GameMidlet.player.id) {
                                // A visitor gets a single entry for command 34 instead of the
                                // owner's list.
                                entries.addElement(new Widget2(decodeString(1650302370 + 1373, 1650302370 + 4590, (int) key), 34));
                                if (triggerId >= '\0') {
                                    break menu;
                                }
                            }
                            entries.addElement(new Widget2(StringTable2.labels[0], 16));
                            entries.addElement(new Widget2(StringTable2.labels[1], 17));
                            entries.addElement(new Widget2(StringTable2.labels[2], 21));
                            entries.addElement(new Widget2(StringTable2.extraLabels[0], 27));
                            entries.addElement(new Widget2(StringTable2.act, 18));
                            entries.addElement(new Widget2(StringTable2.labels[4], 22, this));
                        }
                        entries.addElement(new Widget2(StringTable2.labels[3], 19));
                    }
                    entries.addElement(new Widget2(decodeString(1650302370 + 1355, -1650302370 - 25068, (int) key),
                            new Action(menuArg0, (short) menuArg1, menuArg2)));
                    String label = decodeString(1650302370 + 1326, -1650302370 - 20457, (int) key);
                    GameScreen.getInstance();
                    entries.addElement(new Widget2(label, 9, GameScreen.getInstance()));
                    entries.addElement(new Widget2(StringTable2.backLabel, 20));
                    PopupList.getInstance().showPopup(entries, 0);
                    return;
                }
            case 8:
                {
                    // Ends the actor scan begun by dispatchAction case 10: actionReady off, centre
                    // command and next screen cleared, panel back, scan index 0 and snapping off.
                    actionReady = false;
                    this.centerCommand = null;
                    this.nextScreen = null;
                    this.leftCommand = panel;
                    actionCount = 0;
                    Camera.getInstance();
                    Camera.snapping = false;
                    return;
                }
            case 9:
                // Moves past the actor just shown and looks for the next one.
                actionCount++;
                dispatchAction(10, -1, (short) dispatchArg0, dispatchArg1, (char) dispatchArg2);
                return;
            case 34:
                {
                    PrintStream out = System.out;
                    try {
                        // Empty input is ignored. Otherwise the text is parsed as a short, and a
                        // bad number ends the case through the catch.
                        int value = Display2.input.layout.text.equals("") ? 1 : 0;
                        if (g2 >= 0) {
                            if (value != 0) {
                                return;
                            }
                            value = Short.parseShort(Display2.input.layout.text);
                        }
                        Display2.flush();
                        BotRunner.timeoutMinutes = (short) value;
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 51:
                // Option 1 or 2 goes with the request, then lastTick is noted and auto play is
                // switched on.
                Actions.getInstance().sendRequest(requestArg0, (byte) requestArg1, activeSide, 1, requestArg2);
                lastTick = System.currentTimeMillis();
                setAutoPlay(activeSide, true);
                return;
            case 52:
                Actions.getInstance().sendRequest(requestArg0, (byte) requestArg1, activeSide, 2, requestArg2);
                lastTick = System.currentTimeMillis();
                setAutoPlay(activeSide, true);
                return;
            case 53:
                // Mode 0 with no mode number.
                enterMode((byte) 0, -1);
                Display2.flush();
                return;
            case 54:
                resetBattle((char) resetArg0, resetArg1);
                Display2.flush();
                break;
            default:
                break;
        }
    }

    /**
     * On stages 24 and 53, asks leaveNotice with answer id 54, the same number as handleAction's
     * reset case.
     */
    public static void returnToMenu() {
        if (Board.stage == 24 || Board.stage == 53) {
            Display2.activeDialog = null;
            Display2.showQuestion(StringTable2.leaveNotice, 54, null);
        }
    }

    /**
     * Dispatches item baseId for amount when availableBuildings holds it; returns false either
     * way.
     */
    public static boolean selectItem(short baseId, char gold, char equipped, int amount, int item) {
        long key = ((long) gold << 48 | (long) equipped << 48 >>> 16 | (long) item << 32 >>> 32) ^ 0x424700974895L;
        int commandArg0 = (int) (key >>> 32);
        int commandArg1 = (int) (key << 32 >>> 48);
        int commandArg2 = (int) (key << 48 >>> 48);
        if (ItemRecord.findById(availableBuildings, baseId) == null) {
            return false;
        }
        Actions.getInstance().dispatch(commandArg0, commandArg1, (char) commandArg2, activeSide, amount, baseId);
        return false;
    }

    /**
     * Entries of state 5 whose frame is gold or 101. Each label adds the record's label in
     * brackets.
     */
    public final void showActions(byte gold) {
        Vector gems = new Vector();
        for (int i = 0; i < availableBuildings.size(); i++) {
            ItemRecord item = (ItemRecord) availableBuildings.elementAt(i);
            SpriteEntry type = findTaskById(item.id);
            if ((type.frame == gold || type.frame == 101) && type.state == 5) {
                gems.addElement(new ImageItem(new StringBuffer(String.valueOf(type.label)).append("(").append(item.label).append(")")
                        .toString(), new SetModeCommand(gold, item), type));
            }
        }
        // Width and height are both baseSize times Scale.factor.
        PopupList.getInstance().showMenu(gems, Display2.centerX, Board.tileSize * Scale.factor, Board.tileSize * Scale.factor);
    }

    /**
     * Sends an action for who.id with fixed keys.
     */
    private static void sendPlayerInfo(Actor who) {
        long key = 0x1627cb032747L ^ 0x5c9f16638f65L;
        Actions.getInstance().sendAction(activeSide, (short) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), who.id,
                (int) (key << 32 >>> 32));
    }

	/**
	 * Player's own battle only. Entry index of entries names a building type in its frame field.
	 * Every building of that type with charge left is discharged, and categories 1 and 2 send
	 * player info and remove the -50 or -51 map effect, as tickBuildingProduction does. An index
	 * outside the list does nothing.
	 */
	public static void resolveAttack(int type, int index, Vector entries) {
		if (GameMidlet.player.id == activeSide && index >= 0 && index < entries.size()) {
			SpriteEntry entry = (SpriteEntry) entries.elementAt(index);
			for (int i = 0; i < buildings.size(); i++) {
				Actor actor;
				BuildingType actorType = ResourceLoader.findObject((actor = (Actor) buildings.elementAt(i)).typeId);
				if (actor.charge > 0 && entry.frame == actor.typeId) {
					actor.charge = 0;
					if (type == 1 && actorType.category == type) {
						sendPlayerInfo(actor);
						removeEffect(-50);
					}
					if (type == 2 && actorType.category == type) {
						sendPlayerInfo(actor);
						removeEffect(-51);
					}
				}
			}
			return;
		}
	}

	/**
	 * Stores time in the player's values[0], which dropSprite measures from, and shows a notice
	 * naming side. It removes itemId's record from cachedSlots, or else from auxItems, and
	 * refreshes the open GameState page: showBuildings outside stage 25, and handleCommand with
	 * page 2 on it.
	 */
	public final void releaseUnit(final int side, final long key, final char keyLow, final int time, final short itemId) {
		long seed = key << 16 | (long) keyLow << 48 >>> 48;
		long menuSeed = seed ^ 0x2b66d9d3a169L;
		int menuChar = (int) (menuSeed >>> 48);
		long menuKey = menuSeed << 16 >>> 16;
		long stateSeed = seed ^ 0x1d2158240185L;
		int stateInt = (int) (stateSeed >>> 32);
		int stateShort = (int) (stateSeed << 32 >>> 48);
		int stateLow = (int) (stateSeed << 48 >>> 48);
		long noticeSeed = seed ^ 0x652c62549917L;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		long unitsSeed = seed ^ 0xbc2e4ab1c05L;
		int unitsInt = (int) (unitsSeed >>> 32);
		int unitsChar = (int) (unitsSeed << 32 >>> 48);
		int unitsShort = (int) (unitsSeed << 48 >>> 48);
		GameMidlet.player.values[0] = time;
		GameState.needsRefresh = true;
		Display2.showMessage(new StringBuffer(String.valueOf(StringTable2.releasePrefix)).append(side).append(StringTable2.releaseSuffix).toString(), noticeInt, noticeKey);
		ItemRecord m;
		if ((m = ItemRecord.findById(cachedSlots, itemId)) == null) {
			m = ItemRecord.findById(auxItems, itemId);
			auxItems.removeElement(m);
			if (keyLow <= '\0') {
				cachedSlots.removeElement(m);
			}
		} else {
			cachedSlots.removeElement(m);
		}
		if (Display2.currentScreen == GameState.getInstance()) {
			GameState.getInstance().refresh(stateInt, (short) stateShort, stateLow);
			if (keyLow >= '\0') {
				if (Board.stage != 25) {
					showBuildings((char) menuChar, menuKey);
					Display2.refresh();
					return;
				}
				handleCommand(unitsInt, (char) unitsChar, (short) unitsShort);
				GameState.getInstance().setPage(2);
			}
			if (keyLow <= '\0') {
				showBuildings((char) menuChar, menuKey);
			}
		}
		Display2.refresh();
	}

	/**
	 * Shows the time since values[0] over the building with its cropped wall frame, removes the
	 * building from buildings and Board.actors, and stores time for the next call. An unknown id
	 * only stores the time.
	 */
	public static void dropSprite(final int id, final int time) {
		Actor sprite;
		if ((sprite = findSprite(id)) != null) {
			int elapsed = time - GameMidlet.player.values[0];
			Board.selectedObject = null;
			Image image = GameDataStore.getEntry(ResourceLoader.findObject(sprite.typeId).walls[sprite.regionIndex]).image;
			int x = sprite.x;
			int y = sprite.y - 7;
			new MathUtil();
			Display2.drawAt(elapsed, x, y,
					MathUtil.cropImage(0, sprite.frame * sprite.frameHeight, image.getWidth(), sprite.frameHeight, image), -1);
			buildings.removeElement(sprite);
			Board.actors.removeElement(sprite);
		}
		GameState.needsRefresh = true;
		GameMidlet.player.values[0] = time;
	}

	/**
	 * Asks s and hands b to EffectTask to act on the answer.
	 */
	public final void showMessage(final byte b, final String s) {
		Display2.showConfirm(s, new EffectTask(b));
	}

	/**
	 * Sets both phases to -1, clears the centre command, then queues combat event 25.
	 */
	public final void resetBattle(final char high, final long key) {
		long seed = ((long) high << 48 | key << 16 >>> 16) ^ 0x1700bd14c3afL;
		int eventInt = (int) (seed >>> 32);
		int eventChar = (int) (seed << 32 >>> 48);
		int eventShort = (int) (seed << 48 >>> 48);
		TimedUnit.phase = -1;
		Cursor.phase = -1;
		this.centerCommand = null;
		Combat.getInstance().queue(25, 0, eventInt, (char) eventChar, (short) eventShort);
	}

	/**
	 * Linear search of buildings by id; null when absent.
	 */
	public static Actor findSprite(final int n) {
		for (int i = 0; i < buildings.size(); i++) {
			Actor c;
			if ((c = (Actor) buildings.elementAt(i)).id == n) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Player's own battle only: a collect entry with the timer's count when that count is above
	 * zero, a timer entry whose text depends on whether seconds remain, and a footer.
	 */
	public final void buildMenu() {
		if (GameMidlet.player.id != activeSide) {
			return;
		}
		final Vector list = new Vector();
		if (audio.count > 0) {
			list.addElement(new TextItem(String.valueOf(StringTable2.menuCollect) + "(" + audio.count + ")"));
		}
		list.addElement(new Option(audio.seconds > 0 ? StringTable2.menuTimerActive : StringTable2.menuTimerIdle));
		list.addElement(new SeparatorItem2(StringTable2.menuFooter));
		showList(list);
	}

	/**
	 * Removes only the first map object on layer 8 with that kind.
	 */
	private static void removeEffect(final int kind) {
		for (int i = 0; i < Board.mapObjects.size(); i++) {
			final MapObject mapObject;
			if ((mapObject = (MapObject) Board.mapObjects.elementAt(i)).layer == 8 && mapObject.kind == kind) {
				Board.mapObjects.removeElement(mapObject);
				break;
			}
		}
	}

	/**
	 * Player's own battle only. The first pass copies ResourceLoader.zones into a new list,
	 * dropping repeats when flag is negative, and installs that list; the second makes a TurnItem
	 * per zone. The zones tab is shown alone, or with an options tab holding a timer label for the
	 * attack mode when elapsedSeconds is above zero.
	 */
	public final void queueActions(final int key, final short flag, final int extra) {
		long seed = (long) key << 32 | (long) flag << 48 >>> 32 | (long) extra << 48 >>> 48;
		long resetSeed = seed ^ 0x24ee5709b185L;
		int resetChar = (int) (resetSeed >>> 48);
		int resetShort = (int) (resetSeed << 16 >>> 48);
		int resetInt = (int) (resetSeed << 32 >>> 32);
		long tabsSeed = seed ^ 0x21cbcd746269L;
		int tabsShort = (int) (tabsSeed >>> 48);
		int tabsInt = (int) (tabsSeed << 16 >>> 32);
		int tabsLow = (int) (tabsSeed << 48 >>> 48);
		if (activeSide == GameMidlet.player.id) {
			Vector items = new Vector();
			Vector zones = new Vector();
			int index = 0;
			int checking;
			if (key <= 0) {
				checking = 0;
			} else {
				checking = 1;
			}
			// first pass collects the zones, the second builds the menu entries for them
			while (true) {
				if (checking != 0) {
					if (index < ResourceLoader.zones.size()) {
						checking = 0;
						continue;
					}
					ResourceLoader.zones = zones;
					index = 0;
					if (key > 0) {
						int listing;
						if (key < 0) {
							listing = 0;
						} else {
							listing = 1;
						}
						while (true) {
							Object current;
							if (listing != 0) {
								if (index < ResourceLoader.zones.size()) {
									listing = 0;
									continue;
								}
								current = new Vector();
								if (flag <= 0) {
									Vector extraItems = (Vector) current;
									short seconds = elapsedSeconds;
									GameState state;
									int single;
									if (flag < 0) {
										if (seconds > 0) {
											extraItems.addElement(null);
											extraItems.addElement(new TimerLabel(attackMode == 0 ? StringTable2.attackModeAuto : StringTable2.attackModeManual, this));
										}
										GameState.getInstance().reset((char) resetChar, (short) resetShort, resetInt);
										state = GameState.getInstance();
										single = 1;
										if (key < 0) {
											String[] titles = new String[single];
											titles[0] = StringTable2.tabZones;
											state.showTabs(titles, (short) tabsShort, new Vector[]{items}, tabsInt, (short) tabsLow, null);
											return;
										}
										state.locked = single != 0;
										seconds = elapsedSeconds;
									}
									if (seconds > 0) {
										GameState tabsState = GameState.getInstance();
										String[] titles = {StringTable2.tabZones, StringTable2.tabOptions};
										Vector[] pages = new Vector[2];
										pages[0] = items;
										tabsState.showTabs(titles, (short) tabsShort, pages, tabsInt, (short) tabsLow, extraItems);
										GameState.getInstance().actions[1] = new Widget2(StringTable2.buttonAction, 0, this);
										GameState.currentTab = 1;
										GameState.getInstance().layout();
										GameState.getInstance().rebuild();
										return;
									}
									state = GameState.getInstance();
									single = 1;
									String[] titles = new String[single];
									titles[0] = StringTable2.tabZones;
									state.showTabs(titles, (short) tabsShort, new Vector[]{items}, tabsInt, (short) tabsLow, null);
									return;
								}
							} else {
								current = ResourceLoader.zones.elementAt(index);
							}
							ItemRecord2 zone = (ItemRecord2) current;
							items.addElement(new TurnItem(StringTable2.tabZones, new MessageBuilder(zone), zone, index));
							index++;
							listing = 1;
						}
					}
				} else {
					Object zone = ResourceLoader.zones.elementAt(index);
					if (flag < 0) {
						if (!zones.contains(zone)) {
							zones.addElement(zone);
						}
					} else {
						zones.addElement(zone);
					}
				}
				index++;
				checking = 1;
			}
		}
	}

	/**
	 * Shows a zero at each timer offset, 45 units above the timer, and amount above the player,
	 * then clears the timer count. amount is added to the auxItems record for itemId, and a record
	 * without a label is created when none exists. Any exception ends the method without notice.
	 */
	public static void addItemAmount(final short itemId, final short amount) {
		ItemRecord m;
		try {
			for (int i = 0; i < BattleField.audio.offsetsX.length; ++i) {
				Display2.showFloatingNumber(0, BattleField.audio.x + BattleField.audio.offsetsX[i], BattleField.audio.y - 45 + BattleField.audio.offsetsY[i], BattleField.audio.spriteY);
			}
			Display2.showFloatingNumber(amount, GameMidlet.player.x, GameMidlet.player.y - GameMidlet.player.size, 10);
			BattleField.audio.count = 0;
			if ((m = findItem(itemId)) != null) {
				final ItemRecord itemRecord = m;
				itemRecord.value += amount;
			} else {
				final ItemRecord created = new ItemRecord();
				created.id = itemId;
				created.value = amount;
				BattleField.auxItems.addElement(created);
			}
			Display2.refresh();
		} catch (Exception ex) {
		}
	}

	/**
	 * Linear search of auxItems by id; null when absent.
	 */
	public static ItemRecord findItem(final int n) {
		for (int i = 0; i < BattleField.auxItems.size(); i++) {
			ItemRecord m;
			if ((m = (ItemRecord) BattleField.auxItems.elementAt(i)).id == n) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Linear search of cachedSlots by id; null when absent.
	 */
	public static ItemRecord findEquipped(final int n) {
		for (int i = 0; i < BattleField.cachedSlots.size(); i++) {
			ItemRecord m;
			if ((m = (ItemRecord) BattleField.cachedSlots.elementAt(i)).id == n) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Opens the list screen with fixed keys.
	 */
	public static void showSummary() {
		final long packed = 0x23ff9360d862L ^ 0x386c17e19852L;
		ListScreen.getInstance().open(true, (char) (int) (packed >>> 48), (char) (int) (packed << 16 >>> 48), (int) (packed << 32 >>> 32));
	}

	/**
	 * Lets other classes in the package call the private enterMode.
	 */
	static void runAction(final BattleField battleField, final byte b, final int n) {
		battleField.enterMode(b, n);
	}

	/**
	 * Empty or finished plots switch to mode 0 at once. A busy plot asks unitBusy with answer 53,
	 * the handleAction case that makes the same switch.
	 */
	static void checkUnitMove(final BattleField battleField, final CountdownPainter c) {
		if (c.sourceId == -1 || c.markerId >= 6) {
			battleField.enterMode((byte) 0, -1);
			Display2.refresh();
		} else {
			Display2.showQuestion(StringTable2.unitBusy, 53);
		}
	}

	/**
	 * Lets other classes in the package call the private assignBuildingRef.
	 */
	static void clearEffect(final int n, final int n2) {
		assignBuildingRef(n, n2);
	}

	static void stepBattle(final BattleField battleField) {
		battleField.centerOnSelection();
	}

	/**
	 * Returns the live buildingRefs vector, not a copy.
	 */
	static Vector getPendingItems() {
		return BattleField.buildingRefs;
	}

	/**
	 * Lets other classes in the package schedule an action through the private scheduleAction.
	 */
	static void applySkill(final BattleField battleField, final SpriteEntry spriteEntry, final short n, final Actor actor) {
		battleField.scheduleAction(spriteEntry, n, actor);
	}

	/**
	 * Decodes a stored string through StringCodec with a key derived from the packed arguments.
	 */
	public static String decodeText(final byte b, final int n, final int n2) {
		long packed = (long) b << 56 | (long) n << 32 >>> 8 | (long) n2 << 40 >>> 40;
		long key = packed ^ 0x510eba47d3b0L;
		return StringCodec.decode((short) (int) (key >>> 48), key << 16 >>> 16,
				StringCodec.unscramble(StringCodec.prepare(decodeString(-1773901380 - -(char) -15039,
						1773901380 - (char) -21723, (int) packed))));
	}

	/**
	 * Sleeps. An interrupt is printed and the sleep ends early.
	 */
	static void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Player's own battle only; it blocks with pauses. Unless the storage entry for battleId
	 * already exists, it logs, sends combat command 27 and a dispatch with 100, and dispatchAction
	 * 12 then sends packet 85. Each plot with markerId 5 and a source gets a select request, with
	 * a wait of up to 20 s, polling every 100 ms, for flagE to drop. Afterwards the zone tabs may
	 * open, the production timers end, and after 1 s a message is shown.
	 */
	static void processTurns(int key, int flag, BattleField battleField, byte mode) {
		long packed = (long) key << 32 | (long) flag << 40 >>> 32 | (long) mode << 56 >>> 56;
		long queueSeed = packed ^ 0x696a32e462c5L;
		int queueInt = (int) (queueSeed >>> 32);
		int queueShort = (int) (queueSeed << 32 >>> 48);
		int queueLow = (int) (queueSeed << 48 >>> 48);
		long logSeed = packed ^ 0x618f9719f181L;
		int logByte = (int) (logSeed >>> 56);
		int logInt = (int) (logSeed << 8 >>> 32);
		int logLow = (int) (logSeed << 40 >>> 40);
		long beginSeed = packed ^ 0x20286df75a6L;
		int beginInt = (int) (beginSeed >>> 32);
		int beginShort = (int) (beginSeed << 32 >>> 48);
		int beginChar = (int) (beginSeed << 48 >>> 48);
		long stateSeed = packed ^ 0x61dea81faa3fL;
		int stateInt = (int) (stateSeed >>> 32);
		int stateShort = (int) (stateSeed << 32 >>> 48);
		int stateLow = (int) (stateSeed << 48 >>> 48);
		long noticeSeed = packed ^ 0x19d3926f32adL;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		long commandSeed = packed ^ 0x4c5f694cf47bL;
		int commandShort = (int) (commandSeed >>> 48);
		int commandInt = (int) (commandSeed << 16 >>> 32);
		int commandChar = (int) (commandSeed << 48 >>> 48);
		long panelSeed = packed ^ 0x4e0412e20fd5L;
		int panelShort = (int) (panelSeed >>> 48);
		int panelInt = (int) (panelSeed << 16 >>> 32);
		int panelChar = (int) (panelSeed << 48 >>> 48);
		long unitSeed = packed ^ 0x344d1322fe72L;
		int unitByte = (int) (unitSeed >>> 56);
		long unitKey = unitSeed << 8 >>> 8;
		long openSeed = packed ^ 0x249ab8448785L;
		int openChar = (int) (openSeed >>> 48);
		int openInt = (int) (openSeed << 16 >>> 32);
		int openShort = (int) (openSeed << 48 >>> 48);
		if (GameMidlet.player.id != BattleField.activeSide) {
			Display2.showMessage(decodeString(856673520 - (char) -25515, 856673520 - (char) -17648, (int) packed), noticeInt, noticeKey);
			return;
		}
		// start is 1 when storage already has an entry named after battleId plus a suffix.
		int start = ListScreen.getInstance()
				.loadCached(new StringBuffer(String.valueOf(BattleField.battleId))
				.append(decodeString(856673520 - (char) -25531, -856673520 - -32301, (int) packed)).toString()) ? 1 : 0;
		if (flag >= 0) {
			if (start == 0) {
				EventLogger.getInstance().writeIntBytes((byte) logByte, BattleField.battleId, logInt, logLow, (byte) 1, 2);
				Combat.getInstance().sendCommand(27, 0, (short) commandShort, commandInt, (char) commandChar, 0);
				Actions.getInstance().dispatch(beginInt, beginShort, (char) beginChar, BattleField.activeSide, 0, 100);
			}
			battleField.dispatchAction(12, -1, (short) panelShort, panelInt, (char) panelChar);
			start = 0;
		}
		int index = start;
		int checking;
		if (key <= 0) {
			checking = 0;
		} else {
			checking = 1;
		}
		while (true) {
			if (checking != 0) {
				if (index >= BattleField.units.size()) {
					int value = elapsedSeconds;
					if (key > 0) {
						if (value != 0) {
							battleField.queueActions(queueInt, (short) queueShort, queueLow);
							// With attackMode 0 it also runs onAction case 2 and waits 500 ms.
							int delay = attackMode;
							if (key >= 0) {
								if (delay == 0) {
									battleField.onAction(2, (char) openChar, openInt, (short) openShort);
									delay = 500;
									pause(delay);
								}
							} else {
								pause(delay);
							}
							GameState.getInstance().refresh(stateInt, (short) stateShort, stateLow);
						}
						tickBuildingProduction();
						value = 856673520 - (char) -25497;
						pause(1000);
					}
					Display2.showMessage(decodeString(value, 856673520 - 28170, (int) packed), noticeInt, noticeKey);
					return;
				}
				checking = 0;
				continue;
			}
			CountdownPainter c;
			(c = (CountdownPainter) BattleField.units.elementAt(index)).active = false;
			int state = c.markerId;
			int expected = 5;
			skip: {
				send: {
					if (flag >= 0) {
						if (state != expected) {
							break skip;
						}
						state = c.sourceId;
						if (mode <= 0) {
							break send;
						}
						expected = -1;
					}
					if (state == expected) {
						break skip;
					}
					state = 1;
				}
				// flagE is raised before each request, and the wait ends once it is false.
				BitmapEncoder.flagE = (state & 1) != 0;
				Actions.getInstance().sendSelect((byte) unitByte, BattleField.activeSide, unitKey, index);
				long startTime = System.currentTimeMillis();
				int waiting;
				if (flag < 0) {
					waiting = 0;
				} else {
					waiting = 1;
				}
				// waits for the flag to clear, giving up after 20 seconds
				while (true) {
					if (waiting != 0) {
						if (!BitmapEncoder.flagE) {
							break;
						}
						waiting = 0;
					} else {
						long elapsed = System.currentTimeMillis() - startTime;
						int compare = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
						if (key >= 0) {
							if (compare > 0) {
								BitmapEncoder.flagE = false;
								Display2.showMessage(decodeString(856673520 - (char) -25492, 856673520 - (char) -29829, (int) packed), noticeInt, noticeKey);
								return;
							}
							compare = 100;
						}
						pause(compare);
						waiting = 1;
					}
				}
			}
			index++;
			checking = 1;
		}
	}

	/**
	 * Player's own battle only. requestTroops first tops up buildingRefs[refIndex] to one per
	 * plot, and failure shows a message. Then each empty or finished plot is released (state 1,
	 * markerId 0, stage written back, unassign sent if it had a source) and assigned the record's
	 * id. Busy plots, with markerId below 6, are left alone and show a message.
	 */
	static void attackUnit(final int key, final int flag, final BattleField battleField, final int refIndex, final int check) {
		long packed = (long) key << 32 | (long) flag << 48 >>> 32 | (long) check << 48 >>> 48;
		long attackSeed = packed ^ 0x454654d8fd26L;
		int attackInt = (int) (attackSeed >>> 32);
		int attackChar = (int) (attackSeed << 32 >>> 48);
		int attackShort = (int) (attackSeed << 48 >>> 48);
		long noticeSeed = packed ^ 0x4795bbd17eccL;
		int noticeInt = (int) (noticeSeed >>> 32);
		long noticeKey = noticeSeed << 32 >>> 32;
		if (GameMidlet.player.id != BattleField.activeSide) {
			Display2.showMessage(decodeString(447866190 - 26708, 447866190 - (char) -30771, (int) packed), noticeInt, noticeKey);
			return;
		}
		ItemRecord c;
		int start = requestTroops((c = (ItemRecord) BattleField.buildingRefs.elementAt(refIndex)).id, BattleField.units.size()) ? 1 : 0;
		if (check > 0) {
			if (start == 0) {
				Display2.showMessage(decodeString(447866190 - 26705, 447866190 - (char) -9886, (int) packed), noticeInt, noticeKey);
				return;
			}
			start = 0;
		}
		int index = start;
		int checking;
		if (key < 0) {
			checking = 0;
		} else {
			checking = 1;
		}
		while (true) {
			if (checking != 0) {
				if (index >= BattleField.units.size()) {
					return;
				}
				checking = 0;
				continue;
			}
			int result = 0;
			CountdownPainter c2;
			(c2 = (CountdownPainter) BattleField.units.elementAt(index)).active = false;
			int side = c2.sourceId;
			int free = -1;
			int state;
			done: {
				attack: {
					release: {
						if (flag > 0) {
							if (side != free) {
								state = c2.markerId;
								if (key < 0) {
									break done;
								}
								if (state < 6) {
									break attack;
								}
							}
							battleField.setUnitState(c2, 1);
							c2.markerId = 0;
							// Puts the stored stage back at index targetId * Board.width + ownerId.
							Board.tiles[c2.targetId * Board.width + c2.ownerId] = c2.stage;
							side = c2.sourceId;
							if (flag <= 0) {
								break release;
							}
							free = -1;
						}
						if (side != free) {
							Actions.getInstance().sendAssign(attackInt, (char) attackChar, BattleField.activeSide, (short) attackShort, index, -1);
						}
						c2.sourceId = -1;
						side = 1;
					}
					result = side;
					Actions.getInstance().sendAssign(attackInt, (char) attackChar, BattleField.activeSide, (short) attackShort, index, c.id);
				}
				state = result;
			}
			if (key >= 0) {
				if (state == 0) {
					state = 447866190 - 26761;
					Display2.showMessage(decodeString(state, 447866190 - (char) -19707, (int) packed), noticeInt, noticeKey);
				}
			} else {
				Display2.showMessage(decodeString(state, 447866190 - (char) -19707, (int) packed), noticeInt, noticeKey);
			}
			index++;
			checking = 1;
		}
	}

  
  // Decodes an encoded string from stringKeys and caches the result in labelTable.
  private static String decodeString(int index, int seed, int salt)
  {
    // slot is the low 16 bits of index ^ salt ^ a constant, and must be below 49, the table size.
    // Empty or missing entries give an empty result. Any other result is cached in labelTable, so
    // each slot is decoded only once.
    int slot = (index ^ salt ^ 0xFFFFC9A6) & 0xFFFF;
    if (stringKeys[slot] == null || stringKeys[slot].length() == 0) return "";
    if (labelTable[slot] == null)
    {
      char[] chars = stringKeys[slot].toCharArray();
      int offset;
      // The first character's low byte picks a per-string offset from this table.
      switch (chars[0] & 0xFF)
      {
      case 0: 
        offset = 126;
        break;
      case 1: 
        offset = 221;
        break;
      case 2: 
        offset = 233;
        break;
      case 3: 
        offset = 123;
        break;
      case 4: 
        offset = 45;
        break;
      case 5: 
        offset = 241;
        break;
      case 6: 
        offset = 115;
        break;
      case 7: 
        offset = 46;
        break;
      case 8: 
        offset = 188;
        break;
      case 9: 
        offset = 92;
        break;
      case 10: 
        offset = 39;
        break;
      case 11: 
        offset = 212;
        break;
      case 12: 
        offset = 253;
        break;
      case 13: 
        offset = 100;
        break;
      case 14: 
        offset = 65;
        break;
      case 15: 
        offset = 121;
        break;
      case 16: 
        offset = 113;
        break;
      case 17: 
        offset = 125;
        break;
      case 18: 
        offset = 130;
        break;
      case 19: 
        offset = 248;
        break;
      case 20: 
        offset = 47;
        break;
      case 21: 
        offset = 22;
        break;
      case 22: 
        offset = 89;
        break;
      case 23: 
        offset = 173;
        break;
      case 24: 
        offset = 62;
        break;
      case 25: 
        offset = 243;
        break;
      case 26: 
        offset = 6;
        break;
      case 27: 
        offset = 203;
        break;
      case 28: 
        offset = 111;
        break;
      case 29: 
        offset = 26;
        break;
      case 30: 
        offset = 150;
        break;
      case 31: 
        offset = 159;
        break;
      case 32: 
        offset = 133;
        break;
      case 33: 
        offset = 202;
        break;
      case 34: 
        offset = 29;
        break;
      case 35: 
        offset = 14;
        break;
      case 36: 
        offset = 211;
        break;
      case 37: 
        offset = 24;
        break;
      case 38: 
        offset = 33;
        break;
      case 39: 
        offset = 21;
        break;
      case 40: 
        offset = 114;
        break;
      case 41: 
        offset = 192;
        break;
      case 42: 
        offset = 32;
        break;
      case 43: 
        offset = 5;
        break;
      case 44: 
        offset = 171;
        break;
      case 45: 
        offset = 209;
        break;
      case 46: 
        offset = 146;
        break;
      case 47: 
        offset = 181;
        break;
      case 48: 
        offset = 214;
        break;
      case 49: 
        offset = 169;
        break;
      case 50: 
        offset = 131;
        break;
      case 51: 
        offset = 97;
        break;
      case 52: 
        offset = 224;
        break;
      case 53: 
        offset = 148;
        break;
      case 54: 
        offset = 51;
        break;
      case 55: 
        offset = 94;
        break;
      case 56: 
        offset = 138;
        break;
      case 57: 
        offset = 239;
        break;
      case 58: 
        offset = 189;
        break;
      case 59: 
        offset = 57;
        break;
      case 60: 
        offset = 216;
        break;
      case 61: 
        offset = 87;
        break;
      case 62: 
        offset = 219;
        break;
      case 63: 
        offset = 54;
        break;
      case 64: 
        offset = 136;
        break;
      case 65: 
        offset = 71;
        break;
      case 66: 
        offset = 56;
        break;
      case 67: 
        offset = 105;
        break;
      case 68: 
        offset = 200;
        break;
      case 69: 
        offset = 249;
        break;
      case 70: 
        offset = 2;
        break;
      case 71: 
        offset = 251;
        break;
      case 72: 
        offset = 12;
        break;
      case 73: 
        offset = 166;
        break;
      case 74: 
        offset = 235;
        break;
      case 75: 
        offset = 42;
        break;
      case 76: 
        offset = 250;
        break;
      case 77: 
        offset = 85;
        break;
      case 78: 
        offset = 164;
        break;
      case 79: 
        offset = 124;
        break;
      case 80: 
        offset = 154;
        break;
      case 81: 
        offset = 95;
        break;
      case 82: 
        offset = 69;
        break;
      case 83: 
        offset = 119;
        break;
      case 84: 
        offset = 83;
        break;
      case 85: 
        offset = 122;
        break;
      case 86: 
        offset = 144;
        break;
      case 87: 
        offset = 103;
        break;
      case 88: 
        offset = 132;
        break;
      case 89: 
        offset = 196;
        break;
      case 90: 
        offset = 252;
        break;
      case 91: 
        offset = 174;
        break;
      case 92: 
        offset = 44;
        break;
      case 93: 
        offset = 37;
        break;
      case 94: 
        offset = 143;
        break;
      case 95: 
        offset = 149;
        break;
      case 96: 
        offset = 1;
        break;
      case 97: 
        offset = 88;
        break;
      case 98: 
        offset = 244;
        break;
      case 99: 
        offset = 231;
        break;
      case 100: 
        offset = 255;
        break;
      case 101: 
        offset = 195;
        break;
      case 102: 
        offset = 0;
        break;
      case 103: 
        offset = 106;
        break;
      case 104: 
        offset = 183;
        break;
      case 105: 
        offset = 8;
        break;
      case 106: 
        offset = 118;
        break;
      case 107: 
        offset = 180;
        break;
      case 108: 
        offset = 176;
        break;
      case 109: 
        offset = 161;
        break;
      case 110: 
        offset = 157;
        break;
      case 111: 
        offset = 73;
        break;
      case 112: 
        offset = 48;
        break;
      case 113: 
        offset = 198;
        break;
      case 114: 
        offset = 201;
        break;
      case 115: 
        offset = 38;
        break;
      case 116: 
        offset = 20;
        break;
      case 117: 
        offset = 80;
        break;
      case 118: 
        offset = 167;
        break;
      case 119: 
        offset = 232;
        break;
      case 120: 
        offset = 64;
        break;
      case 121: 
        offset = 117;
        break;
      case 122: 
        offset = 81;
        break;
      case 123: 
        offset = 102;
        break;
      case 124: 
        offset = 236;
        break;
      case 125: 
        offset = 147;
        break;
      case 126: 
        offset = 75;
        break;
      case 127: 
        offset = 141;
        break;
      case 128: 
        offset = 184;
        break;
      case 129: 
        offset = 199;
        break;
      case 130: 
        offset = 86;
        break;
      case 131: 
        offset = 229;
        break;
      case 132: 
        offset = 227;
        break;
      case 133: 
        offset = 152;
        break;
      case 134: 
        offset = 207;
        break;
      case 135: 
        offset = 254;
        break;
      case 136: 
        offset = 35;
        break;
      case 137: 
        offset = 52;
        break;
      case 138: 
        offset = 7;
        break;
      case 139: 
        offset = 127;
        break;
      case 140: 
        offset = 11;
        break;
      case 141: 
        offset = 155;
        break;
      case 142: 
        offset = 158;
        break;
      case 143: 
        offset = 16;
        break;
      case 144: 
        offset = 223;
        break;
      case 145: 
        offset = 151;
        break;
      case 146: 
        offset = 108;
        break;
      case 147: 
        offset = 160;
        break;
      case 148: 
        offset = 162;
        break;
      case 149: 
        offset = 194;
        break;
      case 150: 
        offset = 226;
        break;
      case 151: 
        offset = 204;
        break;
      case 152: 
        offset = 238;
        break;
      case 153: 
        offset = 84;
        break;
      case 154: 
        offset = 110;
        break;
      case 155: 
        offset = 112;
        break;
      case 156: 
        offset = 128;
        break;
      case 157: 
        offset = 55;
        break;
      case 158: 
        offset = 79;
        break;
      case 159: 
        offset = 247;
        break;
      case 160: 
        offset = 23;
        break;
      case 161: 
        offset = 109;
        break;
      case 162: 
        offset = 28;
        break;
      case 163: 
        offset = 40;
        break;
      case 164: 
        offset = 76;
        break;
      case 165: 
        offset = 186;
        break;
      case 166: 
        offset = 228;
        break;
      case 167: 
        offset = 182;
        break;
      case 168: 
        offset = 96;
        break;
      case 169: 
        offset = 222;
        break;
      case 170: 
        offset = 3;
        break;
      case 171: 
        offset = 53;
        break;
      case 172: 
        offset = 156;
        break;
      case 173: 
        offset = 129;
        break;
      case 174: 
        offset = 139;
        break;
      case 175: 
        offset = 90;
        break;
      case 176: 
        offset = 74;
        break;
      case 177: 
        offset = 99;
        break;
      case 178: 
        offset = 70;
        break;
      case 179: 
        offset = 30;
        break;
      case 180: 
        offset = 208;
        break;
      case 181: 
        offset = 66;
        break;
      case 182: 
        offset = 4;
        break;
      case 183: 
        offset = 145;
        break;
      case 184: 
        offset = 78;
        break;
      case 185: 
        offset = 101;
        break;
      case 186: 
        offset = 10;
        break;
      case 187: 
        offset = 246;
        break;
      case 188: 
        offset = 50;
        break;
      case 189: 
        offset = 220;
        break;
      case 190: 
        offset = 98;
        break;
      case 191: 
        offset = 15;
        break;
      case 192: 
        offset = 72;
        break;
      case 193: 
        offset = 60;
        break;
      case 194: 
        offset = 240;
        break;
      case 195: 
        offset = 135;
        break;
      case 196: 
        offset = 41;
        break;
      case 197: 
        offset = 185;
        break;
      case 198: 
        offset = 17;
        break;
      case 199: 
        offset = 68;
        break;
      case 200: 
        offset = 82;
        break;
      case 201: 
        offset = 18;
        break;
      case 202: 
        offset = 120;
        break;
      case 203: 
        offset = 197;
        break;
      case 204: 
        offset = 217;
        break;
      case 205: 
        offset = 170;
        break;
      case 206: 
        offset = 193;
        break;
      case 207: 
        offset = 165;
        break;
      case 208: 
        offset = 134;
        break;
      case 209: 
        offset = 59;
        break;
      case 210: 
        offset = 237;
        break;
      case 211: 
        offset = 163;
        break;
      case 212: 
        offset = 67;
        break;
      case 213: 
        offset = 153;
        break;
      case 214: 
        offset = 213;
        break;
      case 215: 
        offset = 225;
        break;
      case 216: 
        offset = 43;
        break;
      case 217: 
        offset = 36;
        break;
      case 218: 
        offset = 49;
        break;
      case 219: 
        offset = 104;
        break;
      case 220: 
        offset = 107;
        break;
      case 221: 
        offset = 191;
        break;
      case 222: 
        offset = 245;
        break;
      case 223: 
        offset = 58;
        break;
      case 224: 
        offset = 168;
        break;
      case 225: 
        offset = 77;
        break;
      case 226: 
        offset = 190;
        break;
      case 227: 
        offset = 27;
        break;
      case 228: 
        offset = 91;
        break;
      case 229: 
        offset = 206;
        break;
      case 230: 
        offset = 13;
        break;
      case 231: 
        offset = 25;
        break;
      case 232: 
        offset = 230;
        break;
      case 233: 
        offset = 178;
        break;
      case 234: 
        offset = 215;
        break;
      case 235: 
        offset = 179;
        break;
      case 236: 
        offset = 93;
        break;
      case 237: 
        offset = 31;
        break;
      case 238: 
        offset = 9;
        break;
      case 239: 
        offset = 210;
        break;
      case 240: 
        offset = 242;
        break;
      case 241: 
        offset = 205;
        break;
      case 242: 
        offset = 142;
        break;
      case 243: 
        offset = 187;
        break;
      case 244: 
        offset = 140;
        break;
      case 245: 
        offset = 63;
        break;
      case 246: 
        offset = 172;
        break;
      case 247: 
        offset = 234;
        break;
      case 248: 
        offset = 61;
        break;
      case 249: 
        offset = 218;
        break;
      case 250: 
        offset = 116;
        break;
      case 251: 
        offset = 175;
        break;
      case 252: 
        offset = 19;
        break;
      case 253: 
        offset = 177;
        break;
      case 254: 
        offset = 137;
        break;
      default: 
        offset = 34;
      }
      // Two byte keys come from seed ^ salt: the low byte minus the offset for even positions and
      // the second byte minus the offset for odd positions, both wrapped into 0 to 255.
      int combined = seed ^ salt;
      int lowByte = combined & 0xFF;
      int lowWord = combined & 0xFFFF;
      int evenRaw = lowByte - offset;
      int evenKey = (evenRaw < 0 ? evenRaw + 256 : evenRaw) & 0xFF;
      int oddRaw = (lowWord >>> 8) - offset;
      int oddKey = (oddRaw < 0 ? oddRaw + 256 : oddRaw) & 0xFF;
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0)
        {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // After each character its key rotates right by 3 within a byte and is XORed with the
          // decoded character; for example, 0x0B rotates to 0x61.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
        }
        else
        {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      labelTable[slot] = new String(chars);
    }
    return labelTable[slot];
  }
  


  
  /**
   * Resets every static field to null, zero or false. cinitclone is not run again, so the defaults
   * it set, such as mode -1, 12 plots per block, the frame table and the vectors, are not restored
   * here.
   */
  public static void clears()
  {
    instance = null;
    activeSide = 0;
    units = null;
    buildingRefs = null;
    availableBuildings = null;
    auxItems = null;
    cachedSlots = null;
    buffers = null;
    entries = null;
    buildings = null;
    lanes = null;
    frameImages = null;
    bannerText = null;
    background = null;
    backgroundImage = null;
    cursorImage = null;
    iconSheet = null;
    pressedFrame = null;
    confirmButton = null;
    cancelButton = null;
    imageBank = null;
    rightArrow = null;
    baseY = 0;
    baseX = 0;
    actionReady = false;
    isMuted = false;
    cursor = null;
    backMenu = null;
    hoverTile = null;
    blockBounds = null;
    mode = 0;
    frameIndex = 0;
    lineHeight = 0;
    columns = 0;
    currentMode = 0;
    selectedIndex = 0;
    frameCounter = 0;
    animFrames = null;
    panel = null;
    cancelButton2 = null;
    attackHighlight = null;
    effectPlayer = null;
    mainCommand = null;
    exitButton = null;
    audio = null;
    gameSpeed = 0;
    paused = false;
    alignX = 0;
    alignY = 0;
    layer = 0;
    hasFocus = false;
    coinCount = 0;
    comboCount = 0;
    attackMode = 0;
    elapsedSeconds = 0;
    enemyCount = 0;
    lastRow = 0;
    battleId = 0;
    stringKeys = null;
    labelTable = null;
  }

  /**
   * Passes the three values straight to Screen.update.
   */
  private void callSuperProcess(int value, short first, short second)
  {
    super.update(value, first, second);
  }
}
