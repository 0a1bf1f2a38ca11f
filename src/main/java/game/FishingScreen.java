package game;

import game.main.GameMidlet;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fishing over the world screen: the player's line (a Snake in GameScreen.effects, one per
 * fishing unit), its float image and bite animation, and the soft keys to cast, pull and stop.
 * PacketHandler2 drives it from the server's answers (82, 84 to 88, 91); ConnectionWaiter keeps
 * casting while initialized is set. It opens where the player sits down at the water's edge
 * (Unit.enterTile), as ConnectionWaiter and the recast (86) open it at the player's place.
 */
public final class FishingScreen extends Screen {

	// key of EventLogger.writeShortAndByte for the cast request (448): the key ConnectionWaiter
	// hands the same request (89815638220585 ^ 0x13333293170c), and the handlers' key
	// (0x762e1c39ac54) gives it PacketHandler2's recast (86) under its 0x34b2fb9ca471; its
	// resetStream takes an id byte >= 0 and a positive seed, its close a positive high half
	static final long KEY_CAST = 0x429ce7a50825L;
	// key of EventLogger.writeIntBytes for the pull request (9): the one the handlers' key gives
	// PacketHandler2's own pull on a bite (84) under its 0x74c47d0a4ff; its resetStream and close
	// take the same keys as the cast's
	static final long KEY_PULL = 0x71625be908abL;

	private static final int CMD_CAST = 2;
	private static final int CMD_PULL = 3;
	private static final int CMD_STOP = 4;

	private static FishingScreen instance;
	/** Set while the automatic casting of ConnectionWaiter runs. */
	public static boolean initialized;
	/** Which cast request the automatic casting repeats. */
	public static int modeIndex;
	/** Time of the last cast request; a new one waits 3 seconds. */
	public static long startTime;
	/** Pulls by itself when a fish bites the player's line. */
	public static boolean autoPlay;

	public Snake actor;
	public Image image;
	public SpriteSheet spriteSheet;
	public Widget2 firstItem;
	public Widget2 resultItem;
	public Widget2 cancelItem;
	/** The command on the left soft key. */
	public Widget2 activeItem;
	/** The command on the middle soft key. */
	public Widget2 frameIndex;

	/**
	 * One shared screen, created on first use and returned on every later call.
	 */
	public static FishingScreen getInstance(long keyHigh, short keyLow) {
		if (instance == null) {
			instance = new FishingScreen();
		}
		return instance;
	}

	public FishingScreen() {
		this.firstItem = new Widget2(StringTable2.selectLabel, CMD_CAST, this);
		this.resultItem = new Widget2(StringTable2.selectLabel, CMD_PULL, this);
		this.cancelItem = new Widget2(StringTable2.cancelLabel, CMD_STOP, this);
		this.activeItem = this.firstItem;
	}

	/** The line of the unit with the given id, if one is out. */
	public static Snake findActor(int unitId) {
		Vector effects = GameScreen.effects;
		for (int i = 0; i < effects.size(); i++) {
			Object effect = effects.elementAt(i);
			// Lines without an owner are passed over. A match is by the owner's unit id.
			if (effect instanceof Snake && ((Snake) effect).owner != null && ((Snake) effect).owner.id == unitId) {
				return (Snake) effect;
			}
		}
		return null;
	}

	/** A unit of the given kind started fishing: its line is put out. */
	public final void spawnActor(int unitId, byte kind) {
		Unit unit = Board.findUnit(unitId);
		// An unknown unit gets no line.
		if (unit == null) {
			return;
		}
		Snake line = findActor(unitId);
		// An existing line is reused, so a unit never has more than one Snake in effects. attach
		// binds it to the unit again.
		if (line == null) {
			line = new Snake();
			GameScreen.effects.addElement(line);
		}
		line.attach(unit);
	}

	/** Bite state of another unit's line: the item on it and whether it is pulled in. */
	public final void notifyPeers(int unitId, short keyHigh, byte pulling, long keyLow, byte biting, int value, short itemId) {
		Snake line = findActor(unitId);
		// Bite state for a unit whose line is not out is dropped.
		if (line == null) {
			return;
		}
		line.hits = itemId;
		line.retreating = pulling != 0;
		line.charging = biting != 0;
	}

	/** The float image and the bite frames, sent as image data. */
	public final void matchFrames(int ownerId, int keyHigh, byte keyMid, short frameWidth, short frameHeight, byte[][] frames, int keyLow) {
		// frames[0] is the float image and frames[1] the bite sheet. With fewer entries the
		// earlier image or sheet stays.
		if (frames.length > 0) {
			this.image = MathUtil.createImage(frames[0]);
		}
		if (frames.length > 1) {
			this.spriteSheet = new SpriteSheet(MathUtil.createImage(frames[1]), frameWidth, frameHeight);
		}
	}

	/** Fishing at the given place: the player walks there and the screen opens. */
	public final void layoutMenu(int x, byte keyHigh, int y, int keyMid, int keyLow) {
		// The player is moved only when not already there, and the screen is set only when not
		// current, so repeated calls neither walk again nor set the screen twice.
		if (GameMidlet.player.x != x || GameMidlet.player.y != y) {
			GameMidlet.player.moveTo(x, y);
		}
		if (Display2.currentScreen != this) {
			Display2.setScreen(this);
		}
	}

	public final void enter(char keyHigh, short keyMid, int keyLow) {
		super.enter(keyHigh, keyMid, keyLow);
		// Opening makes this the active actor, puts stop on the right key and shows state 0,
		// waiting for a bite.
		Display2.activeActor = this;
		this.rightCommand = this.cancelItem;
		this.handleAction(0, keyHigh, -1, keyMid, keyLow);
	}

	/** Shows the soft keys of the state: 0 waiting for a bite, 1 a fish on the line. */
	public final void handleAction(int action, char keyHigh, int value, int keyMid, int keyLow) {
		this.leftCommand = this.activeItem;
		// The middle key is offered only while a fish is on the line.
		this.centerCommand = action == 1 ? this.frameIndex : null;
		Display2.refresh();
	}

	public final void onAction(int action, char keyHigh, int keyMid, short keyLow) {
		switch (action) {
			case CMD_CAST:
				// The 3000 ms spacing is measured from the static startTime, so presses within 3
				// seconds of the last cast send nothing.
				if (System.currentTimeMillis() - startTime > 3000L) {
					startTime = System.currentTimeMillis();
					// KEY_CAST splits into a short from bits 63..48 (0), an int from bits 47..16
					// (0x429ce7a5) and a char from bits 15..0 (0x0825).
					EventLogger.getInstance().writeShortAndByte(448, (short) (int) (KEY_CAST >>> 48), (int) (KEY_CAST << 16 >>> 32), (char) (int) (KEY_CAST << 48 >>> 48), 1);
				}
				break;
			case CMD_PULL:
				// KEY_PULL splits into a byte from bits 63..56 (0), an int from bits 55..24
				// (0x0071625b) and the low 24 bits (0xe908ab).
				EventLogger.getInstance().writeIntBytes((byte) (int) (KEY_PULL >>> 56), 9, (int) (KEY_PULL << 8 >>> 32), (int) (KEY_PULL << 40 >>> 40), (byte) 0, 1);
				break;
			case CMD_STOP:
				// Stopping also ends the automatic casting, releases the active actor and takes
				// this screen's line off the world before leaving.
				initialized = false;
				Display2.activeActor = null;
				if (this.actor != null) {
					GameScreen.effects.removeElement(this.actor);
					this.actor = null;
				}
				Display2.popScreen();
				break;
			default:
				break;
		}
	}

	public final void tick(int keyHigh, short keyMid, short keyLow) {
		// The screen below keeps running and is drawn first. The check against this stops the
		// screen from calling itself.
		if (Display2.previousScreen != null && Display2.previousScreen != this) {
			Display2.previousScreen.tick(keyHigh, keyMid, keyLow);
		}
	}

	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		if (Display2.previousScreen != null && Display2.previousScreen != this) {
			Display2.previousScreen.paint(g, keyHigh, keyMid, keyLow);
		}
		// The soft keys are drawn over the world.
		super.paint(g, keyHigh, keyMid, keyLow);
	}
}
