package game;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class BattleField extends Screen {
	public static BattleField instance;
	public static int activeSide;
	private String label;
	public static Vector units;
	private static Vector buildingRefs;
	public static Vector availableBuildings;
	public static Vector auxItems;
	public static Vector cachedSlots;
	public static Vector buffers;
	public static Vector entries;
	public static Vector buildings;
	public static Vector[] lanes;
	public static Image[] frameImages;
	public static String bannerText;
	public static Image background;
	public static Image backgroundImage;
	public static Image cursorImage;
	public static SpriteSheet imageBank;
	public static SpriteSheet pressedFrame;
	public static SpriteSheet confirmButton;
	public static SpriteSheet cancelButton;
	public static SpriteSheet rightArrow;
	public static SpriteSheet iconSheet;
	public Bullet[] ownedMenus;
	public static int instanceId;
	public static int baseX;

	private byte[] keyCodes = { 33, 34, 35, 36, 37 };
	private byte[] altStateFrames = {};
	private Vector children = new Vector();

	public static boolean actionReady;
	public static boolean isMuted;

	public static Bullet cursor;
	public static Bullet backMenu;
	public static Bullet hoverTile;
	public static Bullet blockBounds;

	public static byte mode;

	public static byte frameIndex;

	private Bullet selectedTile;

	private int animStep;

	private static int lineHeight;

	private static int columns;

	public static int currentMode;

	public static int selectedIndex;

	private int idleCounter;

	private long lastTick;

	private long lastTickTime;

	private static int frameCounter;

	private static byte[][] animFrames;

	private static MenuItem2 panel;

	private static MenuItem2 cancelButton2;

	private static MenuItem2 attackHighlight;

	private static MenuItem2 effectPlayer;

	private static MenuItem2 mainCommand;

	private static MenuItem2 exitButton;

	public static Hero audio;

	public Vector items = new Vector();

	private boolean busy = false;

	private boolean dirty = false;

	public static int gameSpeed;

	Sprite2 activeHero;

	private long lastEventTime = -1;

	public static boolean paused;

	private boolean active;

	private Vector commands = new Vector();

	private boolean locked = false;

	private int blinkFrame = 0;

	public static byte alignX;

	public static byte alignY;

	public static byte layer;

	public static boolean hasFocus;

	public static int coinCount;

	public static int comboCount;

	public static int attackMode;

	public static short elapsedSeconds;

	private boolean animating = true;

	private int actionCount = 0;

	public static int enemyCount;

	public static int lastRow;

	public static int battleId;

	private static String[] stringTable;
	private static String[] labelTable;

	static {
		Static.regClass(72);
		cinitclone();
	}

	public static void cinitclone() {
		String[] table = new String[49];
		int tableIndex = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkLen = 0x0f;
		int pos = -1;
		// Stage -1 reads the first source, stage 0 the second one.
		int stage = -1;

		while (true) {
			pos++;
			String chunk = source.substring(pos, pos + chunkLen);

			// Each chunk is XOR-decoded with a 7-byte repeating key.
			char[] chars = chunk.toCharArray();
			int charCount = 0;
			do {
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
			} while (charCount < chars.length);

			String decoded = new String(chars);
			table[tableIndex++] = decoded;
			pos += chunkLen;
			if (pos < sourceLength) {
				chunkLen = source.charAt(pos);
				continue;
			}
			if (stage == 0) {
				break;
			}
			source = "";
			sourceLength = source.length();
			chunkLen = 0x09;
			pos = -1;
			stage = 0;
		}

		stringTable = table;
		labelTable = new String[49];

		buildingRefs = new Vector();
		availableBuildings = new Vector();
		auxItems = new Vector();
		buildings = new Vector();
		lanes = new Vector[2];
		actionReady = false;
		isMuted = false;
		mode = -1;
		lineHeight = 12;
		columns = 4;
		currentMode = -1;
		selectedIndex = -1;
		frameCounter = 0;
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
		coinCount = -1;
		comboCount = -1;
		elapsedSeconds = 0;
	}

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

	public final void setState(char param1, short param2, int param3) {
		long combined2 = (long) param1 << 48 | (long) param2 << 48 >>> 16 | (long) param3 << 32 >>> 32;
		long decoded3 = combined2 ^ 0x0;
		int high = (int) (decoded3 >>> 48 & 0xFFFF);
		int mid = (int) (decoded3 << 16 >>> 48 & 0xFFFF);
		int low = (int) (decoded3 << 32 >>> 32 & 0xFFFFFFFF);
		super.setState((char) high, (short) mid, low);
	}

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
			ResourceLoader.open(Strings.valueFive);
			background = ResourceLoader.loadImage(lowBytes, (char) x, (short) y, decodeString(1470867540 + (char) - 12643, 1470867540 + 32105, (int) combined1));
			rightArrow = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12640, 1470867540 + 27736, (int) combined1), 24 * Scale.factor, 24 * Scale.factor, heightVal);
			imageBank = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12653, -1470867540 + -(char) - 30491, (int) combined1), 16 * Scale.factor, 16 * Scale.factor, heightVal);
			(frameImages = new Image[2])[0] = ResourceLoader.loadImage(lowBytes, (char) x, (short) y, "");
			frameImages[1] = ResourceLoader.loadImage(lowBytes, (char) x, (short) y, "");
			pressedFrame = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12648, 1470867540 + (char) - 20273, (int) combined1), 13 * Scale.factor, 9 * Scale.factor, heightVal);
			confirmButton = SpriteSheet.load(widthVal, "", 27 * Scale.factor, 17 * Scale.factor, heightVal);
			cancelButton = SpriteSheet.load(widthVal, decodeString(1470867540 + (char) - 12638, -1470867540 + -(char) - 29548, (int) combined1), 13 * Scale.factor, 13 * Scale.factor, heightVal);
			cursorImage = ResourceLoader.loadImage(lowBytes, (char) x, (short) y, decodeString(1470867540 + (char) - 12630, 1470867540 + (char) - 31238, (int) combined1));
			ResourceLoader.disposeInstance();
		}
	}

	public final void initMenus() {
		panel = new MenuItem2(Strings.panelLabel, 0);
		cancelButton2 = new MenuItem2(Strings.cancelLabel, 7);
		attackHighlight = new MenuItem2(null, 2);
		effectPlayer = new MenuItem2(null, 3);
		activeMenu = cancelButton2;
	}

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
		ResourceLoader.open(Strings.valueFive);
		backgroundImage = ResourceLoader.loadImage(loaderKey, (char) loaderHigh, (short) loaderLow, decodeString(-985253190 - 9343, -985253190 - 273, (int) combined1));
		String s1 = decodeString(-985253190 - 9399, -985253190 - - 6556, (int) combined1);
		int cellHeight = 13 * Scale.factor, sprite = 9 * Scale.factor;
		iconSheet = SpriteSheet.load(sheetKey, s1, sprite, cellHeight, sheetSeed);
		ResourceLoader.disposeInstance();
		this.initTabs();
		loadImages((short) imageKeyHigh, imageKeyMid, (short) imageKeyLow);
		mainCommand = new MenuItem2(Strings.commandLabel, 8);
		exitButton = new MenuItem2(Strings.exitLabel, 9);
		new MenuItem2(Strings.exitLabel, 16, this);
		new MenuItem2(Strings.extraLabel, 18, this);
		return;
	}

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
				result = TileMap.findObject(param3).content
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
}
