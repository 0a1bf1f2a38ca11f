/*
 * Runs the screen of a multi-player table room. It keeps a static list of Unit seats, a map from
 * each seat index to one of four screen anchors, and Widget2 soft-key commands whose codes select
 * branches of dispatchAction and handleAction. onPacket parses server replies: it installs a whole
 * table through loadState and applySeatLayout, or changes one seat's chat bubble, presence or
 * ready flag, or the round value. Each frame, tick and updateMenu advance the units and choose the
 * soft keys, while paint, paintPlayers and paintOverlay draw them. Almost all state is static and
 * shared by every instance, and clears resets all of it.
 */
package game;

import game.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Also acts as the listener for its own questions: the private dispatchAction passes itself to
 * Display2.showQuestion, so the answer comes back to onAction.
 */
abstract public class GameScreen2 extends Screen implements Listener {

	/* ================= Static fields ================= */
	public static GameScreen2 instance;
	/**
	 * Read by most methods. While set, turn markers are hidden and the leave command asks for
	 * confirmation. The result page also replaces the table text, and tick skips seat 0 when its
	 * currentY is negative. resetState and handleAction code 50 clear it.
	 */
	public static boolean paused;
	/**
	 * Lets the leave command go on without the question. It stops updateMenu from changing the
	 * soft keys of a player who is not the owner, and it makes layoutSeats and removePlayer place
	 * the units again.
	 */
	public static boolean roundOver;
	/**
	 * Read only by the private dispatchAction. There, with a non-negative cursorX, it also lets a
	 * paused screen leave without the question.
	 */
	public static boolean pendingFlag;

	/**
	 * Vector of Unit, one per seat, indexed by seat number; a unit whose id is -1 is an empty
	 * seat. Most loops run to playerCount rather than size(), so the vector must hold at least
	 * playerCount units.
	 */
	public static Vector players;
	public int pageIndex;
	public int pageCount;
	/**
	 * Room byte of the table the player sits at, set by loadState from packet 7. matchesTarget
	 * compares it with the room byte of later packets, and the overlay prints it.
	 */
	public static byte localSeatId;
	/**
	 * Table byte, paired with localSeatId in the same way.
	 */
	public static byte localColor;
	/**
	 * Id of the table owner, set through setActivePlayer from packets 7 and 11. A local player
	 * with this id gets the start command in updateMenu and extra items in handleAction's main
	 * menu. drawTurnMarker gives this seat icons[1].
	 */
	public static int activePlayerId;

	/**
	 * Holds the value that packets 7 and 19 carry. When GameScreen.active3 is set, advanceTurn and
	 * processTurnEnd refuse to go on if it exceeds GameMidlet.player.values[3]. The overlay prints
	 * it with a round suffix.
	 */
	private static int roundNumber;
	/**
	 * Seat index of the local player, set by loadState. recomputeSeats starts its walk here, so
	 * the local unit lands at the bottom anchor.
	 */
	public static byte currentPlayerIndex;

	public static long lastTickTime;
	public static long animOffset;

	public static int turnTimer;

	/** Countdown in ticks before the ready command is offered again. */
	public static int pendingScore;

	/** Indexes point to screen position. */
	public static int[] seatOrder;

	/**
	 * Panel size chosen by layoutSeats from the screen width and Scale.factor.
	 */
	public static int panelHeight;
	public static int panelWidth;
	/**
	 * -1 means nothing is selected; handleAction code 50 sets it back to -1.
	 */
	public int selectedIndex;

	public int defaultRows;
	/**
	 * Soft-key commands built once in the constructor. The number passed to each Widget2 is a
	 * command code, and codes 0 to 6 are the numbers handleAction switches on.
	 */
	private static Widget2 playerMenu;
	private static Widget2 actionMenu;
	public static Widget2 emptyMenu;
	public static Widget2 cancelMenu;
	private static Widget2 targetMenu;
	/**
	 * Right command installed by resetMenu. updateMenu does not replace it with actionMenu while
	 * it is in place.
	 */
	public static Widget2 noMenu;

	/**
	 * Two turn icons, loaded once by loadState: [0] marks a ready player, [1] the owner.
	 */
	private static Image[] icons;

	/**
	 * Four screen anchors chosen in layoutSeats: index 0 is top centre, 1 left, 2 bottom centre, 3
	 * right. seatOrder maps a seat index to one of them.
	 */
	public static Position[] seatLayouts;
	/**
	 * Created by initStringTables and emptied by clearPlayers.
	 */
	private static Vector pendingActions;

	public static Image background;

	/** Number players in a game (room). */
	public static int playerCount;

	public static Vector historyLog;

	public static Vector eventQueue;

	/**
	 * Bubble not tied to any seat, used by showBubble for id -1. tick drops it once its own tick
	 * returns true, and paint draws it before everything else.
	 */
	private static Bubble popupBubble;

	/*--------------------------------------------------*/

	public void enter(final char wavFilePath, short volume, final int oggFilePath)
	{
		// instance is set after super.enter, so resetMenu and the instance calls in handleAction
		// reach the screen entered last.
		Display2.flushInput();
		super.enter(wavFilePath, volume, oggFilePath);
		instance = this;
	}

	/**
	 * Chooses seat anchors and panel sizes, then builds the soft-key commands. The three arguments
	 * are packed and XORed into the two values layoutSeats reads, and only the signs of those
	 * values matter there.
	 */
	public GameScreen2(final char playerId, final char x, final int y)
	{
		selectedIndex = -1;
		defaultRows = 10;

		// Unpack the layout keys from the arguments.
		final long key = ((long) playerId << 48 | (long) x << 48 >>> 16 | (long) y << 32 >>> 32) ^ 0x21f6a9729a1L;
		final int layoutKey = (int) (key >>> 32);
		final int offsetKey = (int) (key << 32 >>> 32);

		layoutSeats(layoutKey, offsetKey);

		// Initialize command menus.
		playerMenu = new Widget2(StringTable2.menuLabel, 0);
		new Widget2(StringTable2.socialLabel, 1);
		actionMenu = new Widget2(StringTable2.readyLabel, 2);
		cancelMenu = new Widget2(StringTable2.targetLabel, 3);
		emptyMenu = new Widget2(StringTable2.pagesLabel, 4);
		targetMenu = new Widget2(StringTable2.waitingLabel, 5);
		noMenu = new Widget2(StringTable2.emptyLabel, 6);
	}

	/**
	 * Picks the four seat anchors and the panel size from the screen, then places the units again
	 * if relayout ends up true. Only the signs of i and offset are read.
	 */
	public void layoutSeats(final int i, final int offset) {

		// Default anchors: the bottom seat sits 28 pixels above the screen's bottom edge.
		seatLayouts = new Position[] {
				new Position(Display2.centerX, 30 + 23 * Scale.factor, 2),
				new Position(13 * Scale.factor, Display2.centerY - 20, 0),

				new Position(Display2.centerX, Display2.screenHeight - 28, 2),

				new Position(Display2.screenWidth - 13 * Scale.factor,
						Display2.centerY - 20,
						1),
		};

		final int width = Display2.screenWidth;

		// With non-negative i, screens narrower than 200 pixels get a 26x32 panel and a bottom
		// seat raised above the soft keys, or a 54x72 panel when offset is negative; wider screens
		// get 54x72. A negative i makes the panel as wide as the screen. Example: width 176 with
		// offset -1 gives the raised seat and 54x72.
		if (i >= 0) {
			if (width < 200)
			{
				panelHeight = 26;
				panelWidth = 32;
				seatLayouts = new Position[] {
						new Position(Display2.centerX, 30 + 23 * Scale.factor, 2),
						new Position(13 * Scale.factor, Display2.centerY - 20, 0),

						new Position(Display2.centerX, Display2.screenHeight - Display2.softKeyHeight - 5, 2),

						new Position(Display2.screenWidth - 13 * Scale.factor,
								Display2.centerY - 20,
								1),
				};

				if (offset < 0) {
					panelHeight = 54;
					panelWidth = 72;
				}
			}
			else {
				panelHeight = 54;
				panelWidth = 72;
			}
		}
		else {
			panelWidth = width;
		}

		// relayout starts as Scale.factor != 0. With non-negative i it is replaced by paused,
		// after a factor of 2 has forced a 144x194 panel. A positive offset then lets roundOver
		// turn it on. applySeatLayout walks players and seatOrder, so both must already be set
		// when a relayout happens here.
		boolean relayout = Scale.factor != 0;

		if (i >= 0) {
			if (Scale.factor == 2) {
				panelHeight = 144;
				panelWidth = 194;
			}
			relayout = paused;
		}

		if (offset > 0 && !relayout) {
			relayout = roundOver;
		}

		if (relayout) {
			applySeatLayout();
		}

		Screen.nextScreen = null;
	}

	/**
	 * Empties the pending action list and the board's effects, and puts the camera back at the
	 * board centre. handleAction codes 1 and 50 use it.
	 */
	private static void clearPlayers() {

		pendingActions.removeAllElements();
		centerCamera();
		Board.effects.removeAllElements();
	}

	/**
	 * Clears both soft keys. It then either asks msg as a question under code 50, or, when
	 * TileMatcher.locked is set, runs handleAction code 50 at once without showing msg. The
	 * numeric arguments are packed and XORed into the char, int and short that handleAction takes.
	 */
	public final void showMessage(final String msg, final int length, final int moveIndex)
	{
		final long key = ((long) length << 32 | (long) moveIndex << 32 >>> 32) ^ 0x424e5a921269L;
		final int commandChar = (int) (key >>> 48);
		final int commandInt = (int) (key << 16 >>> 32);
		final int commandShort = (int) (key << 48 >>> 48);

		leftCommand = null;
		rightCommand = null;

		if (!TileMatcher.locked) {
			Display2.showQuestion(msg, 50, null);
		}
		else {
			handleAction(50, (char) commandChar, -1, commandInt, commandShort);
		}
	}

	/**
	 * Sends the local player's answer to a ready toggle. Nothing happens while the local seat's
	 * state is 1. With a positive tempX and active3 set, a round value above values[3] shows the
	 * limit dialog instead.
	 */
	protected void advanceTurn(final int currentX, final int tempX, final byte currentY) {

		final long key = ((long) currentX << 32 | (long) tempX << 40 >>> 32 | (long) currentY << 56 >>> 56) ^ 0x6dbf2b8f2527L;
		final int promptInt = (int) (key >>> 32);
		final int promptChar = (int) (key << 32 >>> 48);
		final int promptShort = (int) (key << 48 >>> 48);

		if (findPlayer(GameMidlet.player.id).state != 1) {
			GameScreen.getInstance();

			boolean passTurn = GameScreen.active3;

			if (tempX > 0) {
				if (passTurn && roundNumber > GameMidlet.player.values[3]) {
					Config.getInstance().showLimitExceeded(promptInt, (char) promptChar, (short) promptShort);
					return;
				}
				// passTurn becomes the local seat's current ready flag, and a non-negative
				// currentX inverts it, so the value sent is the new flag. Example: tempX 5,
				// currentX 3 and a seat that is not ready give true, pendingScore 100 and
				// writeBoolean(true).
				passTurn = ((Unit) players.elementAt(currentPlayerIndex)).ready;
			}

			if (currentX >= 0) {
				passTurn = passTurn ? false : true;
			}

			// A true answer with non-negative tempX starts the 100-tick countdown that keeps the
			// ready command hidden in updateMenu. A negative tempX sets it to 1 or 0 instead.
			if (tempX >= 0) {
				if (passTurn) {
					pendingScore = 100;
				}
			}
			else {
				pendingScore = passTurn ? 1 : 0;
			}

			// noMenu is installed before the answer is written.
			resetMenu();
			Display2.refresh();
			PacketWriter3.getInstance().writeBoolean(passTurn);
		}
	}

	/**
	 * Works on the static instance, so enter must have run first.
	 */
	public static void resetMenu() {
		instance.rightCommand = noMenu;
		instance.centerCommand = null;
	}

	/**
	 * Hook called by handleAction code 4; it does nothing here and subclasses can override it.
	 */
	protected void onUpdate(final int validRecords, final int totalSlots) {
	}

	/**
	 * Checks that the other players are ready before acknowledging the round start, and does
	 * nothing while paused. The sign of each argument chooses how seats are counted and which
	 * checks apply.
	 */
	private static void processTurnEnd(final byte c, final int width, final int height) {

		final long packed = (long) c << 56 | (long) width << 32 >>> 8 | (long) height << 40 >>> 40;
		final long promptKey = packed ^ 0x13b734b2e854L;
		final int promptInt = (int) (promptKey >>> 32);
		final int promptChar = (int) (promptKey << 32 >>> 48);
		final int promptShort = (int) (promptKey << 48 >>> 48);
		final long noticeKey = packed ^ 0x62d8b3bde1cL;
		final int noticeInt = (int) (noticeKey >>> 32);
		final long noticeLong = noticeKey << 32 >>> 32;

		if (paused) {
			return;
		}

		GameScreen.getInstance();

		// handledRecords starts at 1 when GameScreen.active3 is set. A positive width first runs
		// the values[3] limit check and then resets the count to 0.
		int handledRecords = GameScreen.active3 ? 1 : 0;

		if (width > 0) {
			if (handledRecords != 0 && roundNumber > GameMidlet.player.values[3]) {
				Config.getInstance().showLimitExceeded(promptInt, (char) promptChar, (short) promptShort);
				return;
			}
			handledRecords = 0;
		}

		int skipped = 0;

		// Count the other seated players by their ready flag.
		for (int i = 0; i < playerCount; i++) {

			final Unit player = (Unit) players.elementAt(i);

			if (player.id == GameMidlet.player.id) {
				continue;
			}

			boolean counted;

			// With non-negative height and width <= 0, any seat whose id is non-zero is counted,
			// empty seats included. With positive width, empty seats are skipped and ready flags
			// counted; negative height also counts ready flags. An uncounted seat always adds to
			// skipped, and a negative width adds counted seats there too.
			if (height >= 0) {
				if (width <= 0) {
					counted = player.id != 0;
				}
				else {
					if (player.id == -1) {
						continue;
					}
					counted = player.ready;
				}
			}
			else {
				counted = player.ready;
			}

			if (counted) {
				handledRecords++;

				if (width < 0) {
					skipped++;
				}
			}
			else {
				skipped++;
			}
		}

		// With non-negative c, the not-ready notice appears if no seat was counted or any seat was
		// skipped; with negative c, it appears if any seat was counted. Example: c 1, width 1,
		// height 1 and three ready opponents give handledRecords 3 and skipped 0, so the ack is
		// sent.
		if (c >= 0 && handledRecords == 0) {
			Display2.showMessage(StringTable2.notReadyMessage, noticeInt, noticeLong);
			return;
		}

		if ((c >= 0 ? skipped : handledRecords) > 0) {
			Display2.showMessage(StringTable2.notReadyMessage, noticeInt, noticeLong);
			return;
		}

		// When this screen is not BoardScreen.instance3, the ack goes out at once and the soft
		// keys are left as they are.
		if (c >= 0) {
			if (instance != BoardScreen.instance3) {
				Display2.refresh();
				Screen.invalidate();
				PacketWriter3.getInstance().sendAck();
				return;
			}
			instance.rightCommand = noMenu;
		}

		instance.centerCommand = null;

		// Only a non-positive height refreshes the display before the ack.
		if (height <= 0) {
			Display2.refresh();
		}

		Screen.invalidate();
		PacketWriter3.getInstance().sendAck();
	}

	/**
	 * Runs the command whose code is moveIndex: codes 1 to 5 and 10 to 15, the same codes given to
	 * the Widget2 items built in this class. x is the index such an item carries, such as a seat
	 * or phrase number. y, z and drawY are packed and XORed into four argument sets, one for each
	 * callee.
	 */
	public void dispatchAction(final int moveIndex, final int x, final short y,
			final int z, final char drawY)
	{
		final long packed = (long) y << 48 | (long) z << 32 >>> 16 | (long) drawY << 48 >>> 48;
		final long pageKey = packed ^ 0x4037dbfc3057L;
		final int pageInt = (int) (pageKey >>> 32);
		final int pageMid = (int) (pageKey << 32 >>> 48);
		final int pageLow = (int) (pageKey << 48 >>> 48);
		final long targetKey = packed ^ 0x67e2ca07b66dL;
		final long targetLong = targetKey >>> 32;
		final int targetInt = (int) (targetKey << 32 >>> 32);
		final long menuKey = packed ^ 0x29a5f7d342e3L;
		final int menuShort = (int) (menuKey >>> 48);
		final int menuInt = (int) (menuKey << 16 >>> 32);
		final int menuChar = (int) (menuKey << 48 >>> 48);
		final long actionKey = packed ^ 0x466d5dd3f432L;
		final long actionLong = actionKey >>> 16;
		final int actionShort = (int) (actionKey << 48 >>> 48);

		switch(moveIndex) {
		// Code 1 builds the amount, phrases and text items. The popup appears only for a positive
		// drawY, and phrases joins it only when Board.stage is 61.
		case 1:
		{
			Vector menuItems = new Vector();

			Widget2 widget = new Widget2(
					StringTable2.amountLabel,
						10);
			Widget2 widget2 = new Widget2(
					StringTable2.phrasesLabel,
						11);
			Widget2 widget3 = new Widget2(
					StringTable2.textLabel,
						12);

			menuItems.addElement(widget);

			if (drawY > 0) {
				if (Board.stage == 61) {
					menuItems.addElement(widget2);
				}
				menuItems.addElement(widget3);
				PopupList.getInstance().showPopup(menuItems, 0);
			}
		}
			break;
		case 3:
			showSingleTargetMenu();
			break;
		case 2:
			showTargetMenu();
			break;
		case 11:
			showPlayerMenu();
			break;
		// Codes 10 and 12 open the input box under codes 100 and 101, which handleAction reads
		// back.
		case 10:
			Display2.input.showMessage(
					StringTable2.amountPrompt,
					100, 1);
			break;
		case 12:
			Display2.input.showMessage(
					StringTable2.textLabel,
					101, 3);
			break;
		case 5:
			dispatchAction(actionLong, (short) actionShort);
			break;
		case 4:
			PageStack.getInstance().show(pageInt, pageMid, pageLow, instance);
			break;
		// Code 13: x is a seat index from showSingleTargetMenu. The centre command is dispatched
		// first, then the request for that seat's unit goes out; an index past the list falls
		// through to the break.
		case 13:
		{
			if (x < players.size()) {

				final Unit player =
						((Unit)players.elementAt(x));

				this.centerCommand.dispatch(
						(short) menuShort,
						menuInt,
						(char) menuChar);

				GameScreen.getInstance();

				GameScreen.sendUnitRequest(
						targetLong, player, targetInt);

				return;
			}
		}
			break;
		// Code 14 writes the id of the seat picked in showTargetMenu. A negative index with a
		// positive drawY sends nothing.
		case 14:
		{
			final int index = x;

			if (drawY > '\0' && index < 0) {
				break;
			}

			if (index < players.size()) {
				final Unit player =
						((Unit)players.elementAt(x));

				PacketWriter3.getInstance().writeCountedInt(
						player.id);
				return;
			}
		}
			break;
		// Code 15 sends the phrase index plus 2, so the three phrases of showPlayerMenu send bytes
		// 2, 3 and 4.
		case 15:
		{
			PacketWriter3.getInstance().sendByte(x + 2);
		}
			break;
		}

		return;
	}

	/**
	 * Zeroes the animation counters and the three flags; onAction calls it before the close notice
	 * is sent.
	 */
	protected void resetState() {

		animOffset = 0;

		lastTickTime = 0;
		paused = false;
		roundOver = false;
		pendingFlag = false;
	}

	/**
	 * Scroll and target are both set, so there is no glide from the old position. Example: a board
	 * 10 tiles wide, 16-pixel tiles, factor 1 and a 176-pixel screen give (160 - 176) / 2 = -8.
	 */
	private static void centerCamera() {

		// Update camera.
		Camera.getInstance().scrollY =
		Camera.getInstance().targetY = (Board.height * Board.tileSize * Scale.factor
				- Display2.screenHeight) / 2;
		Camera.getInstance().scrollX =
		Camera.getInstance().targetX = (Board.width * Board.tileSize * Scale.factor
				- Display2.screenWidth) / 2;
	}

	/**
	 * Used by handleAction codes 3 and 50.
	 */
	public void refreshLayout() {
	    centerCamera();
		Screen.invalidate();
	}

	public void update(final int currentX, final short currentY, final short oldY)
	{
		// Any non-zero input mode hands the three soft commands to the painter's touch targets
		// instead of running the base update.
		if (Display2.inputMode != 0) {
			Display2.painter.handleTouchTargets(
					leftCommand, rightCommand, this.centerCommand);
			return;
		}

		super.update(currentX,
				currentY, oldY);
	}

	/**
	 * Per-frame step: counts pendingScore down to zero, updates the units and expires the free
	 * bubble. The arguments are packed and XORed into the long and char that Unit.update takes.
	 */
	public void tick(final int pointerType, final short elapsedTicks,
			final short currentY)
	{
		final long key = ((long) pointerType << 32 | (long) elapsedTicks << 48 >>> 32 | (long) currentY << 48 >>> 48) ^ 0x10a8bc651a62L;
		final long tickLong = key >>> 16;
		final int tickChar = (int) (key << 48 >>> 48);

		if (pendingScore > 0) {
			--pendingScore;
		}

		// Seat 0 is skipped only when paused and currentY is negative. A non-negative currentY
		// restores the left menu command and moves the camera, unless paused.
		int idx = paused ? 1 : 0;

		if (currentY >= 0) {
			if (!paused) {
				leftCommand = playerMenu;
				Camera.getInstance().smoothMove();
			}
			idx = 0;
		}

		while (idx < playerCount) {

			final Unit player = (Unit)players.elementAt(idx);

			// A positive pointerType skips empty seats.
			if (pointerType <= 0 || player.id != -1) {
				player.update(tickLong, (char) tickChar);
			}

			idx++;
		}

		if (popupBubble != null && popupBubble.tick()) {
			popupBubble = null;
		}
	}

	/**
	 * Chooses the right soft key each frame. The constant is XORed into the arguments of
	 * tickThrottle and processTurnEnd.
	 */
	public final void updateMenu() {

		final long packed = 8679041701265L;
		final long autoKey = packed ^ 0x113d76ebb37fL;
		final int autoChar = (int) (autoKey >>> 48);
		final int autoInt = (int) (autoKey << 16 >>> 32);
		final int autoShort = (int) (autoKey << 48 >>> 48);
		final long turnKey = packed ^ 0x8f76a96800aL;
		final int turnByte = (int) (turnKey >>> 56);
		final int turnInt = (int) (turnKey << 8 >>> 32);
		final int turnLow = (int) (turnKey << 40 >>> 40);

		if (activePlayerId == GameMidlet.player.id) {

			// The owner is shown the start command, unless resetMenu has put noMenu there.
			if (rightCommand != noMenu) {
				rightCommand = actionMenu;
				actionMenu.text = StringTable2.readyLabel;
			}

			boolean playersReady = true;

			int idx = 0;

			// Everyone counts as ready only if no seat is empty and every other player has its
			// flag set, so a table with a free seat never starts from here.
			while (idx < playerCount) {
				final Unit player =
						(Unit)players.elementAt(idx);

				if (player.id == -1) {
					playersReady = false;
				}
				else if (player.id != GameMidlet.player.id) {
					if (!player.ready) {
						playersReady = false;
					}
				}

				idx++;
			}

			if (playersReady) {
				// Frames whose counter ends in 8 or 9 blank the label, so it blinks for two frames
				// in every ten.
				if (Display2.frameCounter % 10 > 7) {
					actionMenu.text = "";
				}
			}

			// With TileMatcher.locked set, the round start runs by itself as soon as all are
			// ready.
			if (playersReady) {
				if (TileMatcher.locked)
				{
					processTurnEnd((byte) turnByte, turnInt, turnLow);
				}
			}
			return;
		}

		if (roundOver) {
			return;
		}

		// Players other than the owner see the waiting command; the local seat decides its text
		// below.
		rightCommand = targetMenu;
		targetMenu.text =
				StringTable2.waitingLabel;

		int idx = 0;

		while (idx < playerCount) {
			final Unit player =
					(Unit)players.elementAt(idx);

			if (player.id == GameMidlet.player.id) {

				// A local player who is not yet ready gets the blinking label and, when locked, a
				// tickThrottle call each frame.
				if (!player.ready) {
					if (Display2.frameCounter % 10 > 7) {
						targetMenu.text = "";
					}

					if (TileMatcher.locked) {
						TileMatcher.tickThrottle(
								(char) autoChar,
										autoInt, (short) autoShort);
					}
				}
				else {
					targetMenu.text =
							StringTable2.readyDoneLabel;

					// After a ready answer, the command stays hidden until tick has run
					// pendingScore down to 0.
					if (pendingScore == 0)
					{
						rightCommand = targetMenu;
					}
					else {
						rightCommand = null;
					}
				}
			}

			idx++;
		}
	}

	/**
	 * The menu screen sees the key first, with level and extra repacked and XORed. The base screen
	 * then gets level's low 32 bits and extra unchanged.
	 */
	public final void keyPressed(final int payload, final long level, final int extra)
	{
		final long packed = level << 32 | (long) extra << 32 >>> 32;
		final long high = packed >>> 32;
		final int low = (int) (packed << 32 >>> 32);
		final long dispatchKey = packed ^ 0x250f6c41adacL;

		MainScreen.getInstance().handleInput(
				payload, (int) (dispatchKey >>> 32), dispatchKey << 32 >>> 32, this);
		super.keyPressed(payload, high, low);
	}

	/**
	 * Draw order: the free bubble, then the grid cursor or the base screen, then the board pieces,
	 * then the overlay. x2 and y2 equal matrixXIndex and bgImageId; vol is the low 16 bits of
	 * board.
	 */
	public void paint(final Graphics g, final int matrixXIndex,
			final short bgImageId, final int board)
	{
		final long packed = (long) matrixXIndex << 32 | (long) bgImageId << 48 >>> 32 | (long) board << 48 >>> 48;
		final int x2 = (int) (packed >>> 32);
		final int y2 = (int) (packed << 32 >>> 48);
		final int vol = (int) (packed << 48 >>> 48);
		final long piecesKey = packed ^ 0xf31d58d53d5L;
		final int piecesInt = (int) (piecesKey >>> 32);
		final int piecesByte = (int) (piecesKey << 32 >>> 56);
		final int piecesLow = (int) (piecesKey << 40 >>> 40);

		if (popupBubble != null)
		{
			popupBubble.paint(g);
		}

		// While the grid menu needs redrawing, the base screen is painted only for a negative
		// matrixXIndex.
		if (GridMenuScreen.needsRedraw) {
			GridMenuScreen.paintCursor(g, leftCommand, rightCommand, centerCommand);
			if (matrixXIndex < 0) {
				super.paint(g, x2,
						(short) y2, vol);
			}
		}
		else {
			super.paint(g, x2, (short) y2, vol);
		}

		Board.paintPieces(piecesInt, (byte) piecesByte, g, piecesLow);

		Display2.paintOverlay(g);
	}

	/**
	 * Draws each unit twice, first plainly and then with status arguments. The turn marker is
	 * drawn between the two, 50 pixels above the unit.
	 */
	public void paintPlayers(final byte currentY, final Graphics g,
			final int c, final int moveIndex)
	{
		final long key = ((long) currentY << 56 | (long) c << 32 >>> 8 | (long) moveIndex << 40 >>> 40) ^ 0x2aed71615b3dL;
		final int statusInt = (int) (key >>> 32);
		final int statusChar = (int) (key << 32 >>> 48);
		final int statusShort = (int) (key << 48 >>> 48);

		Display2.resetClip(g);

		int idx = 0;

		while (idx < playerCount) {
			final Unit player = (Unit)players.elementAt(idx);

			// A non-negative currentY skips empty seats.
			if (currentY >= 0 && player.id == -1) {
				idx++;
				continue;
			}

			player.paint(g, player.x,
					player.y);

			final int width = player.x;
			final int indicatorY = player.y - 50;

			// Raise the marker while nothing is selected on the board.
			int lift;
			// The lift is 0 when c is non-negative and paused. Otherwise, with non-negative
			// currentY, the marker rises 10 * Scale.factor while the selection is -1, and with
			// negative currentY it moves by minus the selection. Example: c 0, currentY 0, not
			// paused, selection -1 and factor 2 put the marker 70 pixels above the unit.
			if (c >= 0 && paused) {
				lift = 0;
			}
			else {
				final int selection = (c >= 0) ? Board.selection : (paused ? 1 : 0);

				if (currentY >= 0) {
					lift = (selection == -1) ? 10 * Scale.factor : 0;
				}
				else {
					lift = selection * -1;
				}
			}

			drawTurnMarker(g, width, indicatorY - lift,
					player);

			player.paint(g,
					player.x, player.y,
					statusInt, (char) statusChar, (short) statusShort, false);

			idx++;
		}

		return;
	}

	/**
	 * Walks players.size() rather than playerCount, so every occupied seat that has a bubble gets
	 * it drawn.
	 */
	public static void paintBadges(final Graphics g) {
	    for (int i = 0; i < players.size(); i++) {
            final Unit player = (Unit)players.elementAt(i);

            if (player.id == -1 ||
                    player.bubble == null) {
                continue;
            }

            player.bubble.paint(g);
        }
	}

	/**
	 * Draws either the table scene or the result page. While not paused, a set roundOver leads to
	 * the result page. With non-negative b, a non-positive drawY does too, and otherwise
	 * GridMenuScreen.needsRedraw decides. The scene is drawn only when none of these picks the
	 * result page, and a paused screen always gets the result page.
	 */
	public void paintOverlay(final char d, final char drawY,
			final int b, final Graphics g)
	{
		final long packed = (long) d << 48 | (long) drawY << 48 >>> 16 | (long) b << 32 >>> 32;
		final long suffixKey = packed ^ 0x6a67bcfd210fL;
		final int suffixByte = (int) (suffixKey >>> 56);
		final int suffixInt = (int) (suffixKey << 8 >>> 32);
		final int suffixLow = (int) (suffixKey << 40 >>> 40);
		final long mapKey = packed ^ 0x2225cf304a78L;
		final long mapLong = mapKey >>> 16;
		final int mapShort = (int) (mapKey << 48 >>> 48);
		final long resultKey = packed ^ 0x2f0284b66e6eL;
		final int resultInt = (int) (resultKey >>> 32);
		final int resultByte = (int) (resultKey << 32 >>> 56);
		final int resultLow = (int) (resultKey << 40 >>> 40);

		Display2.resetClip(g);

		// The clip covers the soft-key strip as well as the screen.
		g.setClip(0, 0, Display2.screenWidth,
				Display2.screenHeight + Display2.softKeyHeight);

		if (paused == false) {

			boolean touchMode = roundOver;

			if (b >= 0) {
				if (touchMode) {
					paintResultText(g, resultInt, (byte) resultByte, resultLow);
					return;
				}

				if (drawY <= '\0') {
					paintResultText(g, resultInt, (byte) resultByte, resultLow);
					return;
				}

				Display2.resetClip(g);
				touchMode = GridMenuScreen.needsRedraw;
			}

			if (!touchMode) {
				g.setClip(0, 0, Display2.screenWidth,
						Display2.screenHeight + Display2.softKeyHeight);

				g.setColor(0);

				// Black fill, then the graphics origin moves by the camera scroll so the scene
				// paints in board coordinates.
				g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight + Display2.softKeyHeight);

				g.translate(-Camera.getInstance().scrollX,
					-Camera.getInstance().scrollY);

				Display2.scene.paint(
							g);

				// Text positions add the scroll back, so the lines stay centred on the screen
				// despite the translation. Screens 150 pixels wide or less get no text or badges.
				if (drawY >= '\0')
				{
					if (Display2.screenWidth <= 150) {
						return;
					}

					Display2.font.drawString(g, ItemMenu.title,
							Camera.getInstance().scrollX + Display2.centerX,
							Camera.getInstance().scrollY + Display2.centerY - Scale.lineHeight - Scale.lineHeight / 2 - 5,
									2);

					// The room and table numbers are joined with two entries of the string table.
					Display2.font.drawString(g,
							decodeString(-146011980 - -(char) -29707, 146011980 - (char) -26105, (int) packed) + localSeatId +
							decodeString(-146011980 - -(char) -29703, -146011980 - -(char) -7888, (int) packed) + localColor,
							Camera.getInstance().scrollX + Display2.centerX,
							Camera.getInstance().scrollY + Display2.centerY - Scale.lineHeight / 2 - 5,
									2);

					Display2.smallFont.drawString(g, String.valueOf(roundNumber) +
							StringTable2.roundSuffix((byte) suffixByte, suffixInt, suffixLow),
								Camera.getInstance().scrollX + Display2.centerX, Camera.getInstance().scrollY +
										Display2.centerY - 5 + Scale.lineHeight / 2,
											2);

					paintBadges(g);
				}
				return;
			}
		}

		paintResultText(g, resultInt, (byte) resultByte, resultLow);

		return;
	}

	/**
	 * Result page: a tiled background, then the room, table and round lines when not paused. When
	 * paused, BoardScreen2's result is drawn instead, if that screen is current.
	 */
	private static void paintResultText(final Graphics gc, final int role,
			final byte currentX, final int currentY)
	{
		final long packed = (long) role << 32 | (long) currentX << 56 >>> 32 | (long) currentY << 40 >>> 40;
		final long suffixKey = packed ^ 0x4565384b4f61L;
		final int suffixByte = (int) (suffixKey >>> 56);
		final int suffixInt = (int) (suffixKey << 8 >>> 32);
		final int suffixLow = (int) (suffixKey << 40 >>> 40);

		Display2.painter.drawTiledBackground(gc);

		if (!paused) {
			Display2.font.drawString(gc,
					decodeString(1945865220 - (char) -28354, 1945734150 + (char) -1837, (int) packed) + localSeatId +
					decodeString(1945865220 - (char) -28349, -1945734150 + -(char) -1889, (int) packed) + localColor,
					Display2.centerX, Display2.screenHeight / 2 - 10 * Scale.factor, 2);

			Display2.smallFont.drawString(gc,
					String.valueOf(roundNumber) +
							StringTable2.roundSuffix((byte) suffixByte,
									suffixInt, suffixLow),
										Display2.centerX,
											Display2.screenHeight / 2 + 10 * Scale.factor, 2);
			return;
		}

		if (Display2.currentScreen ==
				BoardScreen2.instance4)
		{
		    BoardScreen2.instance4.paintResult(gc);
		}
	}

	/**
	 * Draws nothing while paused. The owner gets icons[1]; other players get icons[0] only when
	 * ready. Anchor 3 is HCENTER | VCENTER, so the icon is centred on the point.
	 */
	public static void drawTurnMarker(final Graphics g, final int x,
			final int y, final Unit labelType)
	{
		if (!paused) {

			if (labelType.id !=
					activePlayerId)
			{
				if (labelType.ready) {
					g.drawImage(icons[0], x, y, 3);
				}
			}
			else {
				g.drawImage(icons[1], x, y, 3);

				return;
			}
		}

		return;
	}

	/**
	 * Repacks the three parts into the long and short that the private dispatchAction takes.
	 */
	public final void requestAction(final int keyInt, final short keyShort, final int keyLow)
	{
		final long key = ((long) keyInt << 32 | (long) keyShort << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x69b7e72e51d8L;
		dispatchAction(key >>> 16, (short) (int) (key << 48 >>> 48));
	}

	/**
	 * Leave command. On a paused screen, the leave question appears under code 0 with this screen
	 * as listener, unless roundOver is set or a non-negative cursorX meets a set pendingFlag.
	 * Otherwise onAction code 0 runs at once.
	 */
	private void dispatchAction(final long previousX, final short cursorX)
	{
		final long key = (previousX << 16 | (long) cursorX << 48 >>> 48) ^ 0x2cf3f7757c62L;
		final int moveIndex = (int) (key >>> 48);
		final int commandKey = (int) (key << 16 >>> 32);
		final int commandShort = (int) (key << 48 >>> 48);

		if (paused) {
			boolean confirmed = roundOver;

			if (cursorX >= 0 && !confirmed) {
				confirmed = pendingFlag;
			}

			if (!confirmed) {
				Display2.showQuestion(StringTable2.leaveQuestion,
						0, this);
				return;
			}
		}

		onAction(0, (char) moveIndex, commandKey,
				(short) commandShort);
	}

	/**
	 * Answer handler; code 0 is the only code acted on, and it leaves the table.
	 */
	public final void onAction(final int c,
			final char d, final int e,
				final short f)
	{
		final long packed = (long) d << 48 | (long) e << 32 >>> 16 | (long) f << 48 >>> 48;
		final long joinKey = packed ^ 0x268b79dd41e7L;
		final int joinInt = (int) (joinKey >>> 32);
		final int joinShort = (int) (joinKey << 32 >>> 48);
		final int joinChar = (int) (joinKey << 48 >>> 48);
		final long messageKey = packed ^ 0x39acb384079fL;
		final int messageInt = (int) (messageKey >>> 32);
		final int messageLow = (int) (messageKey << 32 >>> 32);

		switch (c) {
		case 0:
		{
			// State is reset before the close notice and header go out. With positive f, the
			// camera is centred, and a two-seat table also runs showMessage.
			Display2.scrollOffset = 0;
			resetState();

			PacketWriter3.getInstance().sendCloseNotice();
			PacketWriter3.getInstance().writeMixedHeader(joinInt,
					localSeatId, (short) joinShort, (char) joinChar);

			if (f > 0) {
				if (playerCount == 2) {
					showMessage("", messageInt, messageLow);
				}

				centerCamera();
			}

			Display2.refresh();
		}
			break;
		}
	}

	/**
	 * Runs the soft-key and popup codes 0 to 6 and the input codes 50, 100 and 101. The packed
	 * arguments give one argument set for each callee.
	 */
	public void handleAction(final int c, final char d, final int e, final int f,
			final int g)
	{
		final long packed = (long) d << 48 | (long) f << 32 >>> 16 | (long) g << 48 >>> 48;
		final long promptKey = packed ^ 0x53317cb49696L;
		final int promptInt = (int) (promptKey >>> 32);
		final int promptChar = (int) (promptKey << 32 >>> 48);
		final int promptShort = (int) (promptKey << 48 >>> 48);
		final long advanceKey = packed ^ 0x3e8e573bb3b1L;
		final int advanceInt = (int) (advanceKey >>> 32);
		final int advanceMid = (int) (advanceKey << 32 >>> 40);
		final int advanceByte = (int) (advanceKey << 56 >>> 56);
		final long turnKey = packed ^ 0x408648067ec2L;
		final int turnByte = (int) (turnKey >>> 56);
		final int turnInt = (int) (turnKey << 8 >>> 32);
		final int turnLow = (int) (turnKey << 40 >>> 40);
		final long updateKey = packed ^ 0x4fbf1a0c3e81L;
		final int updateHigh = (int) (updateKey >>> 32);
		final int updateLow = (int) (updateKey << 32 >>> 32);
		final long noticeKey = packed ^ 0x46abc33da0deL;
		final int noticeInt = (int) (noticeKey >>> 32);
		final long noticeLong = noticeKey << 32 >>> 32;

		switch (c) {
		case 0:
		{
			final Widget2 widget = new Widget2(
					StringTable2.clearLabel,
						1);
			final Widget2 widget2 = new Widget2(
					StringTable2.startLabel,
						2);

			// Counts occupied seats. When not paused, the owner gets the clear item, plus the
			// start item if more than one player is seated. More than one seated also adds
			// refresh, and options and next always follow. Example: a local owner with three
			// seated gets five items.
			int canRequestTurn = 0;

			int idx = 0;

			while (idx < playerCount) {
				if (((Unit)players.elementAt(idx)).id != -1) {
					canRequestTurn++;
				}

				idx++;
			}

			final Vector menuItems =
					new Vector();

			if (activePlayerId == GameMidlet.player.id && !paused) {
				menuItems.addElement(widget);

				if (canRequestTurn > 1) {
					menuItems.addElement(widget2);
				}
			}

			if (canRequestTurn > 1) {
				menuItems.addElement(new Widget2(StringTable2.refreshLabel, 3));
			}

			menuItems.addElement(new Widget2(StringTable2.optionsLabel, 4));
			menuItems.addElement(new Widget2(StringTable2.nextLabel, 5));

			PopupList.getInstance().showPopup(menuItems, 0);
			return;
		}
		case 1:
			clearPlayers();
			return;
		case 2:
			processTurnEnd((byte) turnByte, turnInt, turnLow);
			return;
		case 3:
			instance.refreshLayout();
			return;
		case 4:
			instance.onUpdate(updateHigh, updateLow);
			return;
		case 5:
			instance.advanceTurn(advanceInt, advanceMid, (byte) advanceByte);
			return;
		case 6:
			return;
		// Code 50 comes from showMessage. It recentres, clears effects and actions, unpauses and
		// drops any selection.
		case 50:
		{
			refreshLayout();
			clearPlayers();

			paused = false;
			selectedIndex = -1;
			turnTimer = 0;
		}
			return;
		case 100:
		{
			// Amount entry; text that does not parse as an int ends the case silently. limited
			// starts as amount != 0. With non-negative f, a negative amount is ignored and limited
			// becomes GameScreen.active3. Example: f -1 with amount 0 is not limited, so 0 is
			// written.
			try {
				final int amount =
						Integer.parseInt(Display2.input.getText());

				boolean limited = amount != 0;

				if (f >= 0) {
					if (amount < 0) {
						return;
					}

					Display2.flush();
					GameScreen.getInstance();

					limited = GameScreen.active3;
				}

				if (!limited || amount <= GameMidlet.player.values[3]) {
					PacketWriter3.getInstance().writeInt2(amount);
					return;
				}

				Config.getInstance().showLimitExceeded(promptInt, (char) promptChar, (short) promptShort);
				return;
			}
			catch (final Exception exc) {
				return;
			}
		}
		case 101:
			// Code 101 sends the typed text and confirms with the sent notice.
			PacketWriter3.getInstance().writeUTF(
					Display2.input.getText());

			Display2.showMessage(
					StringTable2.sentMessage, noticeInt, noticeLong);
			break;
		default:
			break;
		}

		return;
	}

	/**
	 * Three phrase items, each with code 15 and its index, which dispatchAction turns into bytes 2
	 * to 4.
	 */
	private static void showPlayerMenu() {

		final Vector menuItems = new Vector();

		for (int arrayWalker = 0; arrayWalker < 3; arrayWalker++) {
			final Widget2 widget = new Widget2(
					StringTable2.phrases[arrayWalker],
							15,
								arrayWalker);
			menuItems.addElement(widget);
		}

		PopupList.getInstance().showPopup(menuItems, 0);
	}

	/**
	 * One item per occupied opponent seat, labelled by nickname and carrying code 14 and the seat
	 * index.
	 */
	private static void showTargetMenu() {

		final Vector menuItems = new Vector();

		for (int i = 0; i < playerCount; i++) {
			final Unit player = (Unit)players.elementAt(i);

			if (player.id != GameMidlet.player.id && player.id != -1) {
				final Widget2 widget = new Widget2(
						player.nickname, 14, i);
				menuItems.addElement(widget);
			}
		}

		PopupList.getInstance().showPopup(menuItems, 0);
	}

	/**
	 * Like showTargetMenu but labelled by name with code 13. With exactly one candidate, its
	 * dispatch runs before the popup is shown.
	 */
	private static void showSingleTargetMenu() {
		final long key = 0x3af18b0e957dL ^ 0x4dbda2cf2161L;
		final int selectShort = (int) (key >>> 48);
		final int selectInt = (int) (key << 16 >>> 32);
		final int selectChar = (int) (key << 48 >>> 48);

		final Vector menuItems = new Vector();

		for (int i = 0; i < playerCount; i++) {
			final Unit player = (Unit)players.elementAt(i);

			if (player.id != GameMidlet.player.id && player.id != -1) {
				final Widget2 widget = new Widget2(
					player.name, 13, i);
				menuItems.addElement(widget);
			}
		}

		// A single candidate is picked right away.
		if (menuItems.size() == 1) {
		    ((Widget2)menuItems.elementAt(0)).dispatch(
		    		(short) selectShort, selectInt, (char) selectChar);
		}

		PopupList.getInstance().showPopup(menuItems, 0);
	}

	/**
	 * Marks the seat of roleId empty after showing a bubble with its name. The bubble must come
	 * first because showBubble finds the seat by id, which becomes -1 right after.
	 */
	public final void removePlayer(final int roleId, final short b, final int d,
			final int e)
	{
		final long key = ((long) b << 48 | (long) d << 32 >>> 16 | (long) e << 48 >>> 48) ^ 0x384f73598750L;
		final long nameLong = key >>> 16;
		final int nameChar = (int) (key << 48 >>> 48);

		final Unit player = findPlayer(roleId);
		if (player != null) {
			showBubble(player.name + StringTable2.leftMessage,
					30, player.id);

			player.id = -1;
			player.setName(nameLong, "", (char) nameChar);
			player.setLevel(0);
			player.ready = false;
		}

		// A positive d recomputes the seat order, and places the units only while paused or after
		// the round. A non-positive d places them using the old order.
		if (d > 0) {
			recomputeSeats();

			if (!paused
					&& !roundOver)
			{
				return;
			}
		}

		applySeatLayout();
	}

	/**
	 * An unknown id still becomes activePlayerId, but no seat's flag changes.
	 */
	public static void setActivePlayer(final int activePlayerId2) {
		activePlayerId = activePlayerId2;

		final Unit player = findPlayer(activePlayerId2);

		if (player != null) {
			player.ready = true;
		}
	}

	/**
	 * Installs a table read from packet 7. It loads the two turn icons on first use, stores the
	 * room, table and round value, swaps in the new seat vector and finds the local seat.
	 */
	public void loadState(final short i, final byte currentX, final byte currentY,
			final int tempX, final int tempY, final Vector players2,
			final int numPlayers, final char c)
	{
		final long packed = (long) i << 48 | (long) numPlayers << 32 >>> 16 | (long) c << 48 >>> 48;
		final long dialogKey = packed ^ 0x65440e0d5d1bL;
		final int dialogShort = (int) (dialogKey >>> 48);
		final int dialogChar = (int) (dialogKey << 16 >>> 48);
		final int dialogInt = (int) (dialogKey << 32 >>> 32);

		if (icons == null) {
			icons = new Image[2];

			// If an image cannot be read, the trace is printed and that icon stays null.
			try {
				icons[0] = MathUtil.createImage(
						StringTable2.getTagDefault() +
						decodeString(-2096464650 + -(char) -19364, 2096464650 + (char) -4524, (int) packed));

				icons[1] = MathUtil.createImage(
						StringTable2.getTagDefault() +
						decodeString(-2096464650 + -(char) -19362, -2096464650 + -(char) -25802, (int) packed));
			}
			catch (final IOException ioe) {
				ioe.printStackTrace();
			}
		}

		localSeatId = currentX;
		GameScreen2.localColor = currentY;
		GameScreen2.roundNumber = tempY;

		Vector players3 = GameScreen2.players;

		// A non-negative i empties the old vector and uses players2; otherwise the old list stays.
		if (i >= 0) {
			if (players3 != null) {
				GameScreen2.players.removeAllElements();
			}

			players3 = players2;
		}

		GameScreen2.players = players3;

		// setActivePlayer must follow the swap, since it looks the owner up in the new list.
		setActivePlayer(tempX);

		// Each seat visited gets state 2. With positive c, only the local seat sets
		// currentPlayerIndex, and a non-negative i ends the loop there. With c zero, the seat's id
		// is stored instead, and a non-negative i ends the loop after seat 0.
		for (int idx = 0; idx < playerCount; idx++) {

			final Unit player = (Unit)players.elementAt(idx);

			player.currentState = 0;
			player.state = 2;
			player.setState(player.state);

			if (c > '\0') {
				if (player.id != GameMidlet.player.id) {
					continue;
				}
				currentPlayerIndex = (byte) idx;
			}
			else {
				currentPlayerIndex = (byte) player.id;
			}

			if (i >= 0) {
				break;
			}
		}

		// A positive c recomputes seatOrder; tables of more than two seats also load the painter's
		// images.
		if (c > '\0') {
			recomputeSeats();

			if (playerCount > 2) {
				Display2.painter.loadImages(
						(short) dialogShort, (char) dialogChar, dialogInt);
			}
		}
	}

	public static void clearTurnFlags() {
		int i = 0;
		while (i < playerCount) {
			final Unit player = (Unit)players.elementAt(i);

			player.ready = false;

			i++;
		}
	}

	/**
	 * A new round value clears every seat's ready flag, the owner's included.
	 */
	public static void setRound(final int n) {
		roundNumber = n;
		clearTurnFlags();
	}

	/**
	 * Unknown ids are ignored.
	 */
	public static void setPlayerFlag(final int i, final boolean flag) {
		final Unit player = findPlayer(i);
		if (player != null) {
			player.ready = flag;
		}
	}

	/**
	 * Chat entry. With messageType <= 0, blank text is dropped, and other text is sent and shown
	 * over the local player's seat. A positive messageType sends nothing and shows the text over
	 * the seat with id 1 when blank, else id 0.
	 */
	public final void onSubmit(final String chatText, final int playerId, final short messageType,
			final char extra)
	{
		final boolean isBlank = chatText.trim().equals("") ? true : false;

		int targetPlayerId = isBlank ? 1 : 0;

		if (messageType <= 0) {
			if (isBlank) {
				return;
			}

			PacketWriter3.getInstance().writeString2(chatText);

			targetPlayerId = GameMidlet.player.id;
		}

		replacePlayer(targetPlayerId, chatText);
	}

	/**
	 * Shows a chat line in a bubble over the seat with id anim. Unknown ids and empty seats show
	 * nothing.
	 */
	public static void replacePlayer(final int anim, final String swap) {

		final long key = 0x50782d77bf8aL ^ 0x3f71c1b20c2eL;
		final int unitHigh = (int) (key >>> 32);
		final int unitLow = (int) (key << 32 >>> 32);

		final Unit player = findPlayer(anim);

		final Unit player2 = new Unit(unitHigh,
				unitLow);

		if (player != null) {

			player2.x = player.x;
			player2.y = player
					.y;

			player2.id = player.id;

			if (player2.id != -1) {
				if (paused && Config.state == 0) {
					player2.x = Display2.centerX;

					if (player2.id != GameMidlet.player.id) {
						player2.y = 30;
					}
					else {
						player2.y = Display2.screenHeight - 40;
					}
				}

				showBubble(swap, 50,
						player2.id);
			}
		}

		return;
	}

	/**
	 * Shows a floating number at a seat unless index is 0. The number appears at the seat's screen
	 * anchor when not paused, and at the unit's own position when paused.
	 */
	public static void highlightSeat(final int userId, final int index) {

		if (index != 0) {
			if (!paused) {
				final int seatIndex =
						indexOfPlayer(userId);

				Display2.showFloatingNumber(
						index, seatLayouts[seatOrder[seatIndex]].posX,
							seatLayouts[seatOrder[seatIndex]].posY, -1);
				return;
			}

			final Sprite sprite = findPlayer(userId);

			Display2.showFloatingNumber(
					index, sprite.x, sprite.y, -1);
		}

		return;
	}

	/**
	 * True only when both bytes match the table the player sits at; onPacket uses it to drop
	 * packets for other tables.
	 */
	public static boolean matchesTarget(final byte currentX, final byte currentY) {
		boolean result = false;

		if (localSeatId == currentX)
		{
			if (GameScreen2.localColor == currentY)
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * id -1 uses the shared bubble, centred 20 pixels above the screen centre. Any other id gives
	 * each matching seat its own bubble, 45 pixels above the unit. An existing bubble only gets
	 * new text and keeps the anchor it was made with.
	 */
	public static void showBubble(final String msg, final int fld,
			final int id)
	{
		final String bubbleText = msg;
		final int dx = fld;
		final int bubbleUserId = id;

		if (bubbleUserId == -1) {
			if (popupBubble == null) {
				popupBubble = new Bubble(dx, bubbleText, (byte)0);
				popupBubble.setAnchor(Display2.centerX, Display2.centerY - 20);
			}
			else {
				popupBubble.layout(dx, bubbleText);
			}
		}
		else {
			int v = 0;

			while (v < players.size()) {

				final Unit b = (Unit)players.elementAt(v);

				if (b.id == bubbleUserId) {

					if (b.bubble == null) {
						b.bubble = new Bubble(dx, bubbleText, (byte)0);
						b.bubble.setAnchor(b.x, b.y - 45);
					}
					else {
						b.bubble.layout(dx, bubbleText);
					}
				}

				v++;
			}
		}
	}

	/**
	 * Builds seatOrder from currentPlayerIndex and resets every seat's state to 0. With exactly
	 * two seated, the local seat goes to the bottom, the last other seated player to the top, and
	 * all other seats to 0.
	 */
	public void recomputeSeats() {

		int idx = 0;
		int otherIndex = 0;

		for (int i = 0; i < playerCount; i++) {

			final Unit player = (Unit)players.elementAt(i);

			player.state = (byte) 0;

			if (player.id != -1) {
				idx++;

				if (player.id != GameMidlet.player.id) {
					otherIndex = i;
				}
			}
		}

		final int[] seatOrder2 = new int[playerCount];

		int seat = 2;

		if (idx != 2) {
			// Assign screen positions clockwise starting at the local player.
			for (int i = currentPlayerIndex; i < currentPlayerIndex + playerCount; i++) {
				int i2 = i;
				if (i > playerCount - 1) {
					i2 = i - playerCount;
				}

				seatOrder2[i2] = seat++;

				if (seat >= playerCount) {
					seat = 0;
				}
			}
	    }
		else {
			seatOrder2[currentPlayerIndex] = 2;
			seatOrder2[otherIndex] = 0;
		}

		seatOrder = seatOrder2;
	}

	/**
	 * Returns the first seat with that id, or null; null elements are skipped.
	 */
	public static Unit findPlayer(final int i) {

		for (int idx = 0; idx < playerCount; idx++) {

			final Unit player = ((Unit)players.elementAt(idx));

			if (player != null && player.id == i) {
				return player;
			}
		}

		return null;
	}

	/**
	 * Seat index of that id, or -1.
	 */
	public static int indexOfPlayer(final int i) {

		int idx = 0;
		while (idx < playerCount) {
			if (((Unit)players.elementAt(idx)).id == i) {
				return idx;
			}

			idx++;
		}

		return -1;
	}

	/**
	 * Resets the camera, then puts each occupied unit at its anchor. Target and position are set
	 * together so the unit does not walk there. Top and left seats face direction 0; bottom and
	 * right seats get Speaker.defaultState.
	 */
	public void applySeatLayout() {

		Camera.getInstance().reset();

		// Move each seated player to its screen position.
		int i = 0;
		while (i < playerCount) {
			final Unit player =
					(Unit)players.elementAt(i);

			if (player.id != -1) {
				player.frame = 0;

				player.state = (byte) 0;

				player.setState(player.state);
				player.targetX = player.x =
						seatLayouts[seatOrder[i]].posX;

				player.targetY = player.y =
						seatLayouts[seatOrder[i]].posY;

				if (seatOrder[i] != 2 && seatOrder[i] != 3) {
					player.savedDir = 0;
					player.currentState = 0;
				}
				else {
					player.currentState = player.savedDir = Speaker.defaultState;
				}
			}

			i++;
		}

		return;
	}

	/*--------------------------------------------------*/
	static {
		// The string tables are built here, before the encodedStrings and decodedStrings
		// declarations below. Those declarations have no initializers, so the values set here
		// remain; giving them one would overwrite the tables.
		Static.regClass(109);
		initStringTables();
	}
	/**
	 * Slots of the two arrays share indexes; decodedStrings fills in as strings are first used.
	 */
	private static String[] encodedStrings;
	private static String[] decodedStrings;
	/**
	 * Builds six string slots, XORing each block char by char with a mask chosen by position in a
	 * seven-mask cycle. The first data starts with a 12-char block, and each later block in it
	 * begins with a length char; the second data uses 3-char blocks. It also creates the shared
	 * vectors and seatOrder and sets playerCount to 4.
	 */
	public static void initStringTables() {
		String[] strings = new String[6];
		int ptr = 0;
		String data = "";
		int dataLength = "".length();
		int blockLength = 12;
		int blockIndex = -1;
		boolean secondBlock = false;
		while (true) {
			blockIndex++;
			String block = data.substring(blockIndex, Math.min(blockIndex + blockLength, dataLength));
			char chars[] = block.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// do xor
				char charD = chars[i];
				switch (i % 7) {
				case 0: {
					charD = (char) (charD ^ 0x1d);
					break;
				}
				case 1: {
					charD = (char) (charD ^ 0x79);
					break;
				}
				case 2: {
					charD = (char) (charD ^ 0xf);
					break;
				}
				case 3: {
					charD = (char) (charD ^ 0x63);
					break;
				}
				case 4: {
					charD = (char) (charD ^ 0x1f);
					break;
				}
				case 5: {
					charD = (char) (charD ^ 0x2d);
					break;
				}
				default: {
					charD = (char) (charD ^ 0x23);
					break;
				}
				}
				chars[i] = charD;
			}
			strings[ptr++] = new String(chars);

			// Each following block starts with its length.
			blockIndex += blockLength;
			if (blockIndex < dataLength) {
				blockLength = data.charAt(blockIndex);
				continue;
			}
			// The loop stops after the second data has been read.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			blockLength = 3;
			blockIndex = -1;
			secondBlock = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[encodedStrings.length];

		// Seat state created with the class: four seat slots and empty lists.
		seatOrder = new int[4];
		pendingActions = new Vector();
		playerCount = 4;
		historyLog = new Vector();

		eventQueue = new Vector();
	}

	/**
	 * Returns the table string whose slot is the low 16 bits of i ^ k ^ a fixed mask. It decodes
	 * the string on first use and caches it; an empty or null slot gives an empty string.
	 */
	private static String decodeString(final int i, final int j, final int k) {
		final int index = (i ^ k ^ 0xffffe12b) & 0xffff;
		if (encodedStrings[index] == null || encodedStrings[index].length() == 0) return "";
		final String s = encodedStrings[index];
		if (decodedStrings[index] == null) {
			final char chars[];
			chars = s.toCharArray();
			int key;

			// The low byte of the first char picks a value from a 256-entry table.
			switch (chars[0] & 0xff) {
			case 0:
				key = 237;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 208;
				break;
			case 4:
				key = 51;
				break;
			case 5:
				key = 239;
				break;
			case 6:
				key = 7;
				break;
			case 7:
				key = 53;
				break;
			case 8:
				key = 169;
				break;
			case 9:
				key = 96;
				break;
			case 10:
				key = 71;
				break;
			case 11:
				key = 129;
				break;
			case 12:
				key = 216;
				break;
			case 13:
				key = 9;
				break;
			case 14:
				key = 41;
				break;
			case 15:
				key = 197;
				break;
			case 16:
				key = 205;
				break;
			case 17:
				key = 157;
				break;
			case 18:
				key = 232;
				break;
			case 19:
				key = 104;
				break;
			case 20:
				key = 221;
				break;
			case 21:
				key = 28;
				break;
			case 22:
				key = 50;
				break;
			case 23:
				key = 56;
				break;
			case 24:
				key = 156;
				break;
			case 25:
				key = 150;
				break;
			case 26:
				key = 222;
				break;
			case 27:
				key = 195;
				break;
			case 28:
				key = 31;
				break;
			case 29:
				key = 39;
				break;
			case 30:
				key = 54;
				break;
			case 31:
				key = 37;
				break;
			case 32:
				key = 0;
				break;
			case 33:
				key = 245;
				break;
			case 34:
				key = 81;
				break;
			case 35:
				key = 62;
				break;
			case 36:
				key = 60;
				break;
			case 37:
				key = 86;
				break;
			case 38:
				key = 139;
				break;
			case 39:
				key = 3;
				break;
			case 40:
				key = 57;
				break;
			case 41:
				key = 119;
				break;
			case 42:
				key = 148;
				break;
			case 43:
				key = 38;
				break;
			case 44:
				key = 94;
				break;
			case 45:
				key = 126;
				break;
			case 46:
				key = 168;
				break;
			case 47:
				key = 227;
				break;
			case 48:
				key = 93;
				break;
			case 49:
				key = 220;
				break;
			case 50:
				key = 187;
				break;
			case 51:
				key = 204;
				break;
			case 52:
				key = 158;
				break;
			case 53:
				key = 183;
				break;
			case 54:
				key = 77;
				break;
			case 55:
				key = 173;
				break;
			case 56:
				key = 26;
				break;
			case 57:
				key = 165;
				break;
			case 58:
				key = 249;
				break;
			case 59:
				key = 91;
				break;
			case 60:
				key = 40;
				break;
			case 61:
				key = 100;
				break;
			case 62:
				key = 160;
				break;
			case 63:
				key = 193;
				break;
			case 64:
				key = 149;
				break;
			case 65:
				key = 73;
				break;
			case 66:
				key = 44;
				break;
			case 67:
				key = 143;
				break;
			case 68:
				key = 162;
				break;
			case 69:
				key = 74;
				break;
			case 70:
				key = 82;
				break;
			case 71:
				key = 110;
				break;
			case 72:
				key = 106;
				break;
			case 73:
				key = 212;
				break;
			case 74:
				key = 155;
				break;
			case 75:
				key = 21;
				break;
			case 76:
				key = 147;
				break;
			case 77:
				key = 135;
				break;
			case 78:
				key = 79;
				break;
			case 79:
				key = 248;
				break;
			case 80:
				key = 130;
				break;
			case 81:
				key = 138;
				break;
			case 82:
				key = 142;
				break;
			case 83:
				key = 5;
				break;
			case 84:
				key = 121;
				break;
			case 85:
				key = 236;
				break;
			case 86:
				key = 19;
				break;
			case 87:
				key = 159;
				break;
			case 88:
				key = 209;
				break;
			case 89:
				key = 97;
				break;
			case 90:
				key = 225;
				break;
			case 91:
				key = 185;
				break;
			case 92:
				key = 122;
				break;
			case 93:
				key = 210;
				break;
			case 94:
				key = 171;
				break;
			case 95:
				key = 102;
				break;
			case 96:
				key = 238;
				break;
			case 97:
				key = 136;
				break;
			case 98:
				key = 166;
				break;
			case 99:
				key = 199;
				break;
			case 100:
				key = 202;
				break;
			case 101:
				key = 17;
				break;
			case 102:
				key = 211;
				break;
			case 103:
				key = 203;
				break;
			case 104:
				key = 27;
				break;
			case 105:
				key = 70;
				break;
			case 106:
				key = 123;
				break;
			case 107:
				key = 252;
				break;
			case 108:
				key = 244;
				break;
			case 109:
				key = 184;
				break;
			case 110:
				key = 141;
				break;
			case 111:
				key = 105;
				break;
			case 112:
				key = 163;
				break;
			case 113:
				key = 235;
				break;
			case 114:
				key = 161;
				break;
			case 115:
				key = 242;
				break;
			case 116:
				key = 58;
				break;
			case 117:
				key = 186;
				break;
			case 118:
				key = 87;
				break;
			case 119:
				key = 95;
				break;
			case 120:
				key = 35;
				break;
			case 121:
				key = 190;
				break;
			case 122:
				key = 103;
				break;
			case 123:
				key = 151;
				break;
			case 124:
				key = 177;
				break;
			case 125:
				key = 92;
				break;
			case 126:
				key = 80;
				break;
			case 127:
				key = 188;
				break;
			case 128:
				key = 127;
				break;
			case 129:
				key = 11;
				break;
			case 130:
				key = 83;
				break;
			case 131:
				key = 111;
				break;
			case 132:
				key = 47;
				break;
			case 133:
				key = 109;
				break;
			case 134:
				key = 89;
				break;
			case 135:
				key = 200;
				break;
			case 136:
				key = 30;
				break;
			case 137:
				key = 43;
				break;
			case 138:
				key = 217;
				break;
			case 139:
				key = 6;
				break;
			case 140:
				key = 16;
				break;
			case 141:
				key = 194;
				break;
			case 142:
				key = 233;
				break;
			case 143:
				key = 32;
				break;
			case 144:
				key = 59;
				break;
			case 145:
				key = 179;
				break;
			case 146:
				key = 78;
				break;
			case 147:
				key = 176;
				break;
			case 148:
				key = 29;
				break;
			case 149:
				key = 75;
				break;
			case 150:
				key = 254;
				break;
			case 151:
				key = 198;
				break;
			case 152:
				key = 1;
				break;
			case 153:
				key = 67;
				break;
			case 154:
				key = 140;
				break;
			case 155:
				key = 170;
				break;
			case 156:
				key = 15;
				break;
			case 157:
				key = 131;
				break;
			case 158:
				key = 33;
				break;
			case 159:
				key = 10;
				break;
			case 160:
				key = 90;
				break;
			case 161:
				key = 196;
				break;
			case 162:
				key = 230;
				break;
			case 163:
				key = 113;
				break;
			case 164:
				key = 219;
				break;
			case 165:
				key = 13;
				break;
			case 166:
				key = 234;
				break;
			case 167:
				key = 66;
				break;
			case 168:
				key = 125;
				break;
			case 169:
				key = 214;
				break;
			case 170:
				key = 72;
				break;
			case 171:
				key = 153;
				break;
			case 172:
				key = 8;
				break;
			case 173:
				key = 24;
				break;
			case 174:
				key = 49;
				break;
			case 175:
				key = 36;
				break;
			case 176:
				key = 55;
				break;
			case 177:
				key = 107;
				break;
			case 178:
				key = 175;
				break;
			case 179:
				key = 120;
				break;
			case 180:
				key = 117;
				break;
			case 181:
				key = 181;
				break;
			case 182:
				key = 85;
				break;
			case 183:
				key = 228;
				break;
			case 184:
				key = 22;
				break;
			case 185:
				key = 2;
				break;
			case 186:
				key = 46;
				break;
			case 187:
				key = 174;
				break;
			case 188:
				key = 213;
				break;
			case 189:
				key = 84;
				break;
			case 190:
				key = 223;
				break;
			case 191:
				key = 45;
				break;
			case 192:
				key = 182;
				break;
			case 193:
				key = 101;
				break;
			case 194:
				key = 144;
				break;
			case 195:
				key = 4;
				break;
			case 196:
				key = 206;
				break;
			case 197:
				key = 191;
				break;
			case 198:
				key = 118;
				break;
			case 199:
				key = 207;
				break;
			case 200:
				key = 167;
				break;
			case 201:
				key = 25;
				break;
			case 202:
				key = 224;
				break;
			case 203:
				key = 68;
				break;
			case 204:
				key = 164;
				break;
			case 205:
				key = 218;
				break;
			case 206:
				key = 65;
				break;
			case 207:
				key = 112;
				break;
			case 208:
				key = 52;
				break;
			case 209:
				key = 192;
				break;
			case 210:
				key = 253;
				break;
			case 211:
				key = 48;
				break;
			case 212:
				key = 246;
				break;
			case 213:
				key = 64;
				break;
			case 214:
				key = 124;
				break;
			case 215:
				key = 243;
				break;
			case 216:
				key = 137;
				break;
			case 217:
				key = 88;
				break;
			case 218:
				key = 226;
				break;
			case 219:
				key = 231;
				break;
			case 220:
				key = 201;
				break;
			case 221:
				key = 99;
				break;
			case 222:
				key = 154;
				break;
			case 223:
				key = 20;
				break;
			case 224:
				key = 172;
				break;
			case 225:
				key = 180;
				break;
			case 226:
				key = 108;
				break;
			case 227:
				key = 250;
				break;
			case 228:
				key = 69;
				break;
			case 229:
				key = 63;
				break;
			case 230:
				key = 12;
				break;
			case 231:
				key = 215;
				break;
			case 232:
				key = 115;
				break;
			case 233:
				key = 178;
				break;
			case 234:
				key = 14;
				break;
			case 235:
				key = 116;
				break;
			case 236:
				key = 132;
				break;
			case 237:
				key = 34;
				break;
			case 238:
				key = 240;
				break;
			case 239:
				key = 98;
				break;
			case 240:
				key = 128;
				break;
			case 241:
				key = 23;
				break;
			case 242:
				key = 251;
				break;
			case 243:
				key = 247;
				break;
			case 244:
				key = 255;
				break;
			case 245:
				key = 76;
				break;
			case 246:
				key = 133;
				break;
			case 247:
				key = 229;
				break;
			case 248:
				key = 146;
				break;
			case 249:
				key = 134;
				break;
			case 250:
				key = 61;
				break;
			case 251:
				key = 189;
				break;
			case 252:
				key = 152;
				break;
			case 253:
				key = 114;
				break;
			case 254:
				key = 145;
				break;
			default:
				key = 241;
				break;
			}
			// Two running values come from the low and second bytes of j ^ k, each minus that
			// table value and wrapped into 0-255. Even chars use one value and odd chars the
			// other. After each char, its value is rotated right by three bits within a byte and
			// XORed with the char just produced.
			final int d = j ^ k;
			int r3 = (d & 0xff) - key;
			if (r3 < 0) {
				r3 += 256;
			}
			int r2 = ((d & 0xffff) >>> 8) - key;
			if (r2 < 0) {
				r2 += 256;
			}

			for (int h = 0; h < chars.length; h++) {
				if ((h % 2) == 0) {
					chars[h] = (char) (chars[h] ^ r3);
					r3 = ((r3 >>> 3) | (r3 << 5)) ^ ((int) chars[h]);
					r3 &= 0xff;
				} else {
					chars[h] = (char) (chars[h] ^ r2);
					r2 = ((r2 >>> 3) | (r2 << 5)) ^ ((int) chars[h]);
					r2 &= 0xff;
				}
			}
			decodedStrings[index] = new String(chars);
		}
		return decodedStrings[index];
	}

	/**
	 * Resets every static field to its default so a later session starts from scratch. The string
	 * tables are cleared too, so decodeString needs initStringTables to run again.
	 */
	public static void clears() {
		instance = null;

		paused = false;
		roundOver = false;
		pendingFlag = false;

		players = null;

		localSeatId = 0;
		localColor = 0;
		activePlayerId = 0;
		roundNumber = 0;

		currentPlayerIndex = 0;
		lastTickTime = 0L;
		animOffset = 0L;
		turnTimer = 0;
		pendingScore = 0;

		seatOrder = null;

		panelHeight = 0;
		panelWidth = 0;

		playerMenu = null;
		actionMenu = null;
		cancelMenu = null;
		emptyMenu = null;
		targetMenu = null;
		noMenu = null;

		icons = null;

		seatLayouts = null;
		pendingActions = null;

		background = null;

		playerCount = 0;

		historyLog = null;
		eventQueue = null;

		popupBubble = null;

		encodedStrings = null;
		decodedStrings = null;
	}

	// Keys of the keyed calls made from onPacket. loadState(short, ..., int, char): a positive
	// first part puts the seats read in place, and the low 16 bits (0x29b0-0x29b3) put its image
	// names and those of MenuRenderer.loadImages inside their tables.
	static final long KEY_LOAD_STATE = 0x29b0L;
	// new Unit(int, int), the key replacePlayer builds its seat with
	static final long KEY_SEAT = 0x50782d77bf8aL ^ 0x3f71c1b20c2eL;
	// Unit.setName(long, String, char): a char of 0x1d39-0x1d3f puts the shortened name's suffix
	// inside Unit's table
	static final long KEY_SEAT_NAME = 0x1d39L;
	// removePlayer(int, short, int, int): a positive middle part sets the seats again
	static final long KEY_REMOVE_PLAYER = 0x10000L;

	/**
	 * The replies of the table rooms (DataLoader hands them on while the rooms are open): the
	 * list of rooms (6); then, each after the room and table bytes, the table the player sits at
	 * (7), a chat line (9), a player who left or was sent away with the table's owner (11), a
	 * player's ready flag (16) and the bet (19).
	 */
	public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
		// in reads the packet's payload. An IOException prints its trace and leaves in place
		// whatever the earlier reads already changed.
		final DataInputStream in = packet.dataIn;
		try {
			if (packet.type == 6) {
				final Vector rooms = new Vector();
				// Each room is three bytes after a signed count byte; a count of zero or less
				// gives an empty list.
				for (int n = in.readByte(); n > 0; n--) {
					final ByteRecord room = new ByteRecord(in.readByte(), (byte) 0);
					room.second = in.readByte();
					room.third = in.readByte();
					rooms.addElement(room);
				}
				Display2.dismissWaiting();
				// the list takes the game menu's place once the menu's paints are done, on the
				// thread that paints: ItemMenu.enter lets the menu's images go
				Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
					public void run() {
						ItemMenu.getInstance().setItems(rooms);
						ItemMenu.getInstance().enter((char) (Display2.KEY_ENTER >>> 48), (short) (int) (Display2.KEY_ENTER << 16 >>> 48), (int) (Display2.KEY_ENTER << 32 >>> 32));
					}
				});
				return;
			}
			// Every other type starts with the room and table bytes.
			final byte room = in.readByte();
			final byte table = in.readByte();
			if (packet.type == 7) {
				// Packet 7 holds the owner id, the bet and a count byte, then each seat's id,
				// name, ready flag and coins, all read here before the deferred install.
				final int owner = in.readInt();
				final int bet = in.readInt();
				final Vector seats = new Vector();
				for (int n = in.readByte(); n > 0; n--) {
					final Unit seat = new Unit((int) (KEY_SEAT >>> 32), (int) KEY_SEAT);
					seat.id = in.readInt();
					seat.setName(KEY_SEAT_NAME >>> 16, in.readUTF(), (char) KEY_SEAT_NAME);
					seat.ready = in.readBoolean();
					seat.setCoins(in.readInt());
					seats.addElement(seat);
				}
				// the seats change on the thread that paints, which reads them
				Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
					public void run() {
						// room and table arrive as loadState's currentX and currentY, owner as
						// tempX and bet as tempY. The positive char makes loadState recompute
						// seatOrder before applySeatLayout places the units.
						loadState((short) (KEY_LOAD_STATE >>> 48), room, table, owner, bet, seats, (int) (KEY_LOAD_STATE << 16 >>> 32), (char) KEY_LOAD_STATE);
						applySeatLayout();
						Display2.dismissWaiting();
						// The screen is entered only if it is not already current.
						if (Display2.currentScreen != GameScreen2.this) {
							enter((char) (Display2.KEY_ENTER >>> 48), (short) (int) (Display2.KEY_ENTER << 16 >>> 48), (int) (Display2.KEY_ENTER << 32 >>> 32));
						}
					}
				});
				return;
			}
			if (!matchesTarget(room, table)) {
				return;
			}
			// Types 9, 11, 16 and 19 act at once on the thread that calls onPacket.
			switch (packet.type) {
			case 9:
				replacePlayer(in.readInt(), in.readUTF());
				return;
			case 11:
				// Packet 11 holds the leaving id, then the new owner id, read in that order.
				removePlayer(in.readInt(), (short) (KEY_REMOVE_PLAYER >>> 48), (int) (KEY_REMOVE_PLAYER << 16 >>> 32), (int) (KEY_REMOVE_PLAYER << 48 >>> 48));
				setActivePlayer(in.readInt());
				return;
			case 16:
				setPlayerFlag(in.readInt(), in.readBoolean());
				return;
			case 19:
				// Type 19 carries the value kept as roundNumber, and setRound also clears all
				// ready flags.
				setRound(in.readInt());
				return;
			default:
				return;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both failure handlers repack their parts, XOR them with a Screen constant and hand the
	 * result to connectionLost.
	 */
	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		Screen.connectionLost(((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ Screen.KEY_DISCONNECT_RESET);
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		Screen.connectionLost(((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ Screen.KEY_CONNECT_RESET);
	}
}
