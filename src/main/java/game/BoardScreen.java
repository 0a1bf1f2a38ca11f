package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The meld board: four players hold up to ten cards, draw from the deck or take the card the
 * player before them threw, group their cards into melds, lay the melds down and throw one card
 * a turn. MessageDispatcher feeds the table; the moves go out through PacketWriter3.
 */
public final class BoardScreen extends GameScreen2 {

	// Key of the GameScreen2 constructor, the one HandScreen passes too.
	static final long KEY_SCREEN = 0x2e5916b8bb0aL;
	// XOR from the key of paintOverlay to the key of paintPlayers (as in HandScreen).
	static final long KEY_OVERLAY_PLAYERS = 0x1be19f84b74bL;

	static final int HAND_SLOTS = 10;
	static final int SEATS = 4;

	// lastAction values of command 21
	static final byte ACTION_THROW = 0;
	static final byte ACTION_DRAW = 1;
	static final byte ACTION_TAKE = 2;

	static final int COMMAND_DRAW = 30;
	static final int COMMAND_TAKE = 31;
	static final int COMMAND_THROW = 32;
	static final int COMMAND_GROUP = 33;
	static final int COMMAND_LAY = 34;
	static final int COMMAND_ADD = 35;
	static final int COMMAND_ACTIONS = 36;
	static final int COMMAND_CONTINUE = 37;

	public static BoardScreen instance3;
	// per screen seat: where the seat's thrown cards lie, where its hand is, where its label goes
	public static Position[] slotPositions;
	public static Position[] handPositions;
	public static Position[] cellImages;
	// distance between two cards of the local hand
	public static int cellWidth;

	public Position cursor;
	public Position handOrigin;
	public Piece[] handPieces;
	// the card taken out of the hand, or the card asked for, until it finds its slot
	public Piece heldPiece;
	public int pickedIndex;
	// -2: nothing asked; -1: the held card waits for its slot; 0 and up: the group asked for
	public int pendingState;
	public boolean awaitingResult;
	// per player index: the cards known of the hand (-1 unknown), the local hand mirrored
	public int[][] hands;
	// per player index: the card thrown to that player, which it may take
	public byte[] lastCards;
	public int[] turnCounts;
	public byte lastAction;
	public int lastActorId;
	public int nextPlayerId;
	public int masterId;
	public int resultPlayer;
	public boolean gameOver;
	public boolean hasWinner;
	public boolean turnUpdated;

	private Vector[] piles;
	private Vector[] laid;
	private boolean[] burned;
	private boolean busy;
	private boolean layTurn;
	// the local player drew or took a card this turn and has to throw one
	private boolean mustThrow;
	private int nextGroup;
	private int turnSeconds;
	private Widget2 actionsCommand;
	private Widget2 continueCommand;

	public static BoardScreen getInstance() {
		if (instance3 == null) {
			instance3 = new BoardScreen((char) (int) (KEY_SCREEN >>> 48), (char) (int) (KEY_SCREEN << 16 >>> 48), (int) (KEY_SCREEN << 32 >>> 32));
		}
		return instance3;
	}

	public BoardScreen(char keyHigh, char keyMid, int keyLow) {
		super(keyHigh, keyMid, keyLow);
		this.cursor = new Position();
		this.handOrigin = new Position();
		this.handPieces = new Piece[HAND_SLOTS];
		// Each row has one entry more than the ten hand slots; for the local row layoutHand always
		// writes -1 into the last entry.
		this.hands = new int[SEATS][11];
		this.lastCards = new byte[SEATS];
		this.turnCounts = new int[SEATS];
		this.piles = new Vector[SEATS];
		this.laid = new Vector[SEATS];
		this.burned = new boolean[SEATS];
		this.actionsCommand = new Widget2(StringTable2.actionLabel, COMMAND_ACTIONS);
		this.continueCommand = new Widget2(StringTable2.okLabel, COMMAND_CONTINUE);
		// Every slot must hold a Piece, never null, because the hand loops read handPieces[i].code
		// directly; an empty slot is a Piece with code -1.
		this.clearTable();
	}

	public final void layoutSeats(int keyHigh, int keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0L;
		// handPieces is null until this constructor's body runs, so a call that comes earlier only
		// lays out the seats.
		super.layoutSeats((int) (key >>> 32), (int) (key << 32 >>> 32));
		Display2.painter.buildButtonRects();
		if (this.handPieces != null) {
			this.layoutHand();
		}
	}

	public final void refreshLayout() {
		this.clearTable();
		super.refreshLayout();
	}

	/**
	 * Command 20: a new round. The local hand gets the dealt cards; firstPlayerId moves first.
	 */
	public final void startRound(byte turnTime, Vector dealt, int firstPlayerId, int ownIndex) {
		Screen.clearState();
		this.clearTable();
		GameScreen2.paused = true;
		if (ownIndex >= 0 && ownIndex < GameScreen2.playerCount) {
			GameScreen2.currentPlayerIndex = (byte) ownIndex;
		}
		// A turn time of zero or less falls back to 30 seconds.
		this.turnSeconds = turnTime > 0 ? turnTime : 30;
		GameScreen2.turnTimer = this.turnSeconds;
		// Cards beyond the ten slots are ignored; undealt slots stay empty from clearTable.
		for (int i = 0; i < dealt.size() && i < HAND_SLOTS; i++) {
			Piece piece = (Piece) dealt.elementAt(i);
			piece.curX = Display2.centerX;
			piece.curY = Display2.centerY;
			this.handPieces[i] = piece;
		}
		this.masterId = firstPlayerId;
		this.nextPlayerId = firstPlayerId;
		// the first player starts with the extra card and throws first
		this.mustThrow = firstPlayerId == GameMidlet.player.id;
		this.selectedIndex = 0;
		// Sorting comes before layoutHand so that the mirrored row in hands follows the sorted
		// order.
		this.sortHand();
		this.layoutHand();
		this.refreshTurn();
		GameScreen2.animOffset = Display2.seconds();
		this.rightCommand = GameScreen2.noMenu;
	}

	/**
	 * Command 51: what the round pays each player, as the other table games' 51 pays theirs, and
	 * the hands as they stand at the end of the round, -1 where a hand has no more cards.
	 */
	public final void dealHands(int[] coins, int[] playerIds, int[][] cards) {
		// coins must be at least as long as the shorter of playerIds and cards, or the loop runs
		// past its end.
		for (int i = 0; i < playerIds.length && i < cards.length; i++) {
			int index = GameScreen2.indexOfPlayer(playerIds[i]);
			if (index < 0) {
				continue;
			}
			Unit player = (Unit) GameScreen2.players.elementAt(index);
			player.setCoins(player.getCoins() + coins[i]);
			GameScreen2.highlightSeat(player.id, coins[i]);
			if (player.id == GameMidlet.player.id) {
				GameMidlet.player.setCoins(player.getCoins());
			}
			// The local row is left alone because layoutHand rewrites it from handPieces; other
			// rows take the received array itself, whatever its length.
			if (index != GameScreen2.currentPlayerIndex) {
				this.hands[index] = cards[i];
			}
		}
	}

	/**
	 * Command 62: the table of a running round, sent to a player who comes back: four thrown
	 * cards and three taken cards per seat.
	 */
	public final void showSettlement(byte dealerSeat, int playerId, int lastId, int[][] thrown, int[][] taken, int action) {
		GameScreen2.paused = true;
		for (int seat = 0; seat < SEATS; seat++) {
			// Both lists are rebuilt from scratch, and entries below zero mean no card.
			this.piles[seat].removeAllElements();
			this.laid[seat].removeAllElements();
			for (int i = 0; i < thrown[seat].length; i++) {
				if (thrown[seat][i] >= 0) {
					this.piles[seat].addElement(new Piece((byte) thrown[seat][i]));
				}
			}
			for (int i = 0; i < taken[seat].length; i++) {
				if (taken[seat][i] >= 0) {
					this.laid[seat].addElement(new Piece((byte) taken[seat][i]));
				}
			}
			// turnCounts is the number of cards the seat has thrown.
			this.turnCounts[seat] = this.piles[seat].size();
		}
		// An out-of-range dealer seat keeps the previous masterId.
		if (dealerSeat >= 0 && dealerSeat < GameScreen2.playerCount) {
			this.masterId = ((Unit) GameScreen2.players.elementAt(dealerSeat)).id;
		}
		this.nextPlayerId = playerId;
		this.lastActorId = lastId;
		this.lastAction = (byte) action;
		this.layoutPiles();
		this.refreshTurn();
		GameScreen2.animOffset = Display2.seconds();
	}

	/**
	 * Command 63: the player at index seat has to lay down its melds now.
	 */
	public final void handleRequest(byte seat) {
		if (seat < 0 || seat >= GameScreen2.playerCount) {
			return;
		}
		Unit player = (Unit) GameScreen2.players.elementAt(seat);
		this.nextPlayerId = player.id;
		this.layTurn = player.id == GameMidlet.player.id;
		GameScreen2.showBubble(StringTable2.turnText, 30, player.id);
		GameScreen2.animOffset = Display2.seconds();
		this.refreshTurn();
	}

	/**
	 * Command 64: what playerId (at index seat) laid down: accepted tells that it had melds,
	 * count how many.
	 */
	public final void handleRequestResult(boolean accepted, byte seat, int playerId, byte count) {
		int index = seat;
		// A seat byte outside 0 to 3 falls back to looking the player up by id.
		if (index < 0 || index >= SEATS) {
			index = GameScreen2.indexOfPlayer(playerId);
		}
		if (index < 0) {
			return;
		}
		this.burned[index] = !accepted;
		if (playerId == GameMidlet.player.id) {
			this.layTurn = false;
			this.setBusy(false);
		}
		if (count > 0) {
			GameScreen2.highlightSeat(playerId, count);
		}
	}

	/**
	 * Command 65: the melds playerId laid down (-1 after the last card); hasMelds is false when it
	 * had none. The laid cards leave the local hand.
	 */
	public final void showRanking(boolean hasMelds, int[] codes, boolean done, int playerId) {
		int index = GameScreen2.indexOfPlayer(playerId);
		if (index < 0) {
			return;
		}
		this.burned[index] = !hasMelds;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] < 0) {
				continue;
			}
			this.laid[index].addElement(new Piece((byte) codes[i]));
			// Only the local player's laid cards leave handPieces. removeCode drops the first
			// matching slot only, so each laid code removes one card.
			if (index == GameScreen2.currentPlayerIndex) {
				this.removeCode(codes[i]);
			}
		}
		if (done && playerId == GameMidlet.player.id) {
			this.layTurn = false;
		}
		// compactHand closes the gaps the removals left before the hand is laid out again.
		this.compactHand();
		this.layoutPiles();
		this.setBusy(false);
	}

	/**
	 * Command 67: the answer to the raised cards the local player added to a laid meld; the seat
	 * byte tells whose meld took them.
	 */
	public final void handleChoice(boolean accepted, byte seat) {
		if (accepted) {
			for (int i = 0; i < HAND_SLOTS; i++) {
				Piece piece = this.handPieces[i];
				if (piece.code != -1 && piece.moving) {
					// A seat outside 0 to 3 still takes the cards out of the hand, but they appear
					// on no laid list.
					if (seat >= 0 && seat < SEATS) {
						this.laid[seat].addElement(new Piece(piece.code));
					}
					// The emptied slot gets code -1, so the loop skips it.
					this.removePiece(i);
				}
			}
			this.compactHand();
			this.layoutPiles();
		}
		// A refusal also lowers the raised cards, and the cursor stays inside the hand.
		this.resetSelection();
		this.setBusy(false);
	}

	/**
	 * The round is over: nothing more can be sent.
	 */
	public final void finishRound() {
		this.centerCommand = this.continueCommand;
		// The held card is reset to an empty Piece, not null, because tick and paintHand read
		// heldPiece.code every frame.
		this.heldPiece = new Piece((byte) -1, true);
		this.pickedIndex = -1;
		this.pendingState = -2;
		this.awaitingResult = false;
		this.layTurn = false;
		this.busy = false;
		this.resetSelection();
		GameScreen2.lastTickTime = 0;
		this.closePopup();
		Screen.invalidate();
	}

	/**
	 * Command 21 with action -1: the server refused the local move.
	 */
	public final void cancelMove() {
		this.heldPiece = new Piece((byte) -1, true);
		this.pickedIndex = -1;
		this.pendingState = -2;
		this.awaitingResult = false;
		this.setBusy(false);
		this.layoutHand();
	}

	/**
	 * Lowers every raised card of the local hand and keeps the cursor on a card.
	 */
	public final void resetSelection() {
		for (int i = 0; i < HAND_SLOTS; i++) {
			this.handPieces[i].moving = false;
		}
		int count = countOf(this.hands[GameScreen2.currentPlayerIndex]);
		// This clamps the cursor to 0 through count-1; an empty hand leaves it at 0.
		if (this.selectedIndex >= count) {
			this.selectedIndex = count - 1;
		}
		if (this.selectedIndex < 0) {
			this.selectedIndex = 0;
		}
		this.layoutHand();
	}

	/**
	 * Sets the commands for the player whose turn it is now.
	 */
	public final void refreshTurn() {
		if (this.gameOver) {
			this.centerCommand = this.continueCommand;
		} else if (this.nextPlayerId == GameMidlet.player.id || this.layTurn) {
			this.centerCommand = this.actionsCommand;
		} else {
			this.centerCommand = null;
		}
		Screen.invalidate();
	}

	public final void closePopup() {
		if (Display2.activePopup != null) {
			Display2.activePopup = null;
			Display2.refresh();
		}
	}

	/**
	 * While busy the local player waits for the server's answer and cannot move.
	 */
	public final void setBusy(boolean busy) {
		this.busy = busy;
		if (!busy) {
			this.layoutHand();
		}
	}

	/**
	 * The number of cards in a hand row (-1 marks no card).
	 */
	public static int countOf(int[] codes) {
		int count = 0;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] != -1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Empties a slot of the local hand.
	 */
	public final void removePiece(int index) {
		if (index >= 0 && index < HAND_SLOTS) {
			this.handPieces[index] = new Piece((byte) -1, true);
		}
	}

	/**
	 * Moves the cards of the local hand to the front, in their order, and lays the hand out.
	 */
	public final void compactHand() {
		int to = 0;
		// to never passes from, so each card is swapped forward into the first free slot and the
		// cards keep their order.
		for (int from = 0; from < HAND_SLOTS; from++) {
			if (this.handPieces[from].code != -1) {
				Piece piece = this.handPieces[from];
				this.handPieces[from] = this.handPieces[to];
				this.handPieces[to++] = piece;
			}
		}
		this.layoutHand();
	}

	/**
	 * Sorts the local hand: the grouped cards first, group by group, then the others by rank and
	 * suit; the empty slots last.
	 */
	public final void sortHand() {
		// This is an insertion sort, which is stable: cards with equal keys keep their current
		// order. With ten slots the quadratic cost does not matter.
		for (int i = 1; i < HAND_SLOTS; i++) {
			Piece piece = this.handPieces[i];
			int j = i - 1;
			while (j >= 0 && sortKey(this.handPieces[j]) > sortKey(piece)) {
				this.handPieces[j + 1] = this.handPieces[j];
				j--;
			}
			this.handPieces[j + 1] = piece;
		}
	}

	private static int sortKey(Piece piece) {
		if (piece.code == -1) {
			// 10000 sorts empty slots after every card.
			return 10000;
		}
		// Group numbers start at 1, so state 0 means ungrouped and sorts as group 99. For example,
		// group 2 at row 3, col 1 gives 2*100+3*4+1 = 213. Groups stay apart only while row*4+col
		// stays below 100, and they stay ahead of ungrouped cards only while the group number is
		// below 99.
		int group = piece.state > 0 ? piece.state : 99;
		return group * 100 + piece.row * 4 + piece.col;
	}

	/**
	 * Places the cards of the local hand in a row centred on the hand anchor, the raised ones a
	 * little higher, and mirrors the hand into hands.
	 */
	public final void layoutHand() {
		int[] codes = this.hands[GameScreen2.currentPlayerIndex];
		int count = 0;
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code != -1) {
				count++;
			}
		}
		// Here a card's width is panelHeight and its height is panelWidth, matching the pointer
		// hit box in update.
		int cardWidth = GameScreen2.panelHeight;
		int cardHeight = GameScreen2.panelWidth;
		cellWidth = cardWidth * 2 / 3;
		// The spacing shrinks so the row fits within 4 pixels of the screen width. For example,
		// with a card width of 30, ten cards and a 176-pixel screen: 9*20+30 = 210 is more than
		// 172, so the spacing becomes (172-30)/9 = 15.
		if (count > 1 && (count - 1) * cellWidth + cardWidth > Display2.screenWidth - 4) {
			cellWidth = (Display2.screenWidth - 4 - cardWidth) / (count - 1);
		}
		// The row sits on the anchor of screen seat 2 once the seats are laid out; before that it
		// sits half a card above the soft keys.
		int y = handPositions != null ? handPositions[2].posY : Display2.screenHeight - Display2.softKeyHeight - cardHeight / 2;
		this.handOrigin.posX = Display2.centerX - ((count - 1) * cellWidth) / 2;
		this.handOrigin.posY = y;
		for (int i = 0; i < codes.length; i++) {
			// This mirrors the local hand into its row of hands, padding the entries past the ten
			// slots with -1.
			codes[i] = i < HAND_SLOTS ? this.handPieces[i].code : -1;
		}
		for (int i = 0; i < HAND_SLOTS; i++) {
			Piece piece = this.handPieces[i];
			piece.targetX = this.handOrigin.posX + i * cellWidth;
			piece.targetY = y - (piece.moving ? cardHeight / 4 : 0);
			piece.speed = MathUtil.distance(piece.curX, piece.curY, piece.targetX, piece.targetY);
			// Empty slots jump straight to their target, so they never animate.
			if (piece.code == -1) {
				piece.curX = piece.targetX;
				piece.curY = piece.targetY;
			}
		}
	}

	private void layoutPiles() {
		if (slotPositions == null) {
			return;
		}
		int step = GameScreen2.panelHeight / 3;
		for (int index = 0; index < GameScreen2.playerCount && index < SEATS; index++) {
			int seat = GameScreen2.seatOrder[index];
			Position anchor = slotPositions[seat];
			Position label = cellImages[seat];
			for (int i = 0; i < this.piles[index].size(); i++) {
				Piece piece = (Piece) this.piles[index].elementAt(i);
				// Even seats spread their pile sideways around the anchor, and odd seats stack it
				// downwards by half a step. For example, with a step of 10 and three cards, the
				// offsets are -10, 0 and 10.
				piece.targetX = anchor.posX + (seat % 2 == 0 ? (i * step - (this.piles[index].size() - 1) * step / 2) : 0);
				piece.targetY = anchor.posY + (seat % 2 == 1 ? i * step / 2 : 0);
				if (seat == 2) {
					piece.targetY -= GameScreen2.panelWidth;
				}
			}
			for (int i = 0; i < this.laid[index].size(); i++) {
				Piece piece = (Piece) this.laid[index].elementAt(i);
				// posZ is the label's alignment: with 1 the laid cards grow to the left, with 0 to
				// the right, and otherwise they are centred. For example, with 4 cards the offsets
				// are -28, -14, 0 and 14.
				piece.targetX = label.posX + (label.posZ == 1 ? -i * 14 : label.posZ == 0 ? i * 14 : i * 14 - this.laid[index].size() * 7);
				piece.targetY = label.posY + Scale.lineHeight + 16;
				if (seat == 2) {
					piece.targetY = label.posY - 20;
				}
			}
		}
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
		super.update((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
		// Hand input is taken only while a round runs (startRound and showSettlement set paused)
		// and no answer or popup is pending.
		if (!GameScreen2.paused || this.gameOver || this.busy || this.awaitingResult || Display2.activePopup != null) {
			return;
		}
		int count = countOf(this.hands[GameScreen2.currentPlayerIndex]);
		// A non-empty hand is needed for the modulo in the key handling below.
		if (count == 0) {
			return;
		}
		if (Display2.pointerReleased && cellWidth > 0
				&& Display2.isPointerIn(this.handOrigin.posX - GameScreen2.panelHeight / 2, this.handOrigin.posY - GameScreen2.panelWidth / 2, (count - 1) * cellWidth + GameScreen2.panelHeight, GameScreen2.panelWidth)) {
			Display2.pointerReleased = false;
			// The column is counted from the left edge of the first card. The last card is wider
			// than one step, so a tap on its right part is clamped to count-1.
			int index = (Display2.pointerX - (this.handOrigin.posX - GameScreen2.panelHeight / 2)) / cellWidth;
			if (index >= count) {
				index = count - 1;
			}
			// A tap on the card under the cursor raises or lowers it; a tap on any other card only
			// moves the cursor there.
			if (index == this.selectedIndex) {
				this.toggleRaised();
			} else {
				this.selectedIndex = index;
			}
			return;
		}
		if (Display2.isKeyPressed(4)) {
			// Left and right wrap around the hand.
			this.selectedIndex = (this.selectedIndex + count - 1) % count;
		} else if (Display2.isKeyPressed(6)) {
			this.selectedIndex = (this.selectedIndex + 1) % count;
		} else if (Display2.isKeyPressed(2)) {
			this.toggleRaised();
		} else if (Display2.isKeyPressed(8)) {
			this.moveHeld();
		}
	}

	private void toggleRaised() {
		Piece piece = this.handPieces[this.selectedIndex];
		piece.moving = !piece.moving;
		this.layoutHand();
	}

	/**
	 * Down picks the selected card up; down on another card puts it there and that card where the
	 * picked one was.
	 */
	private void moveHeld() {
		if (this.heldPiece.code == -1) {
			// The held card is the same object as its slot, so it stays in the hand; paintHand
			// skips it by reference and draws it on top.
			this.heldPiece = this.handPieces[this.selectedIndex];
			this.pickedIndex = this.selectedIndex;
			return;
		}
		// This swaps the held card with the selected one; choosing the picked slot again leaves
		// the hand unchanged.
		this.handPieces[this.pickedIndex] = this.handPieces[this.selectedIndex];
		this.handPieces[this.selectedIndex] = this.heldPiece;
		this.heldPiece = new Piece((byte) -1, true);
		this.pickedIndex = -1;
		this.layoutHand();
	}

	/**
	 * The entries of the actions menu, which the menu hands to the current screen's
	 * dispatchAction (PopupList).
	 */
	public final void dispatchAction(int command, int value, short keyHigh, int keyMid, char keyLow) {
		switch (command) {
			case COMMAND_DRAW:
				this.awaitingResult = true;
				this.setBusy(true);
				// A draw sends only a signal. The card arrives with command 21, whose draw branch
				// in applyTurn clears awaitingResult and busy.
				PacketWriter3.getInstance().sendSignal();
				return;
			case COMMAND_TAKE:
				this.takeThrown();
				return;
			case COMMAND_THROW: {
				// The throw uses the card under the cursor, and busy stays set until applyTurn
				// plays out the local throw.
				Piece piece = this.handPieces[this.selectedIndex];
				if (piece.code == -1) {
					return;
				}
				this.setBusy(true);
				PacketWriter3.getInstance().sendByteValue(piece.code);
				return;
			}
			case COMMAND_GROUP:
				this.groupRaised();
				return;
			case COMMAND_LAY:
				this.setBusy(true);
				PacketWriter3.getInstance().writeSlotList(this.handPieces);
				return;
			case COMMAND_ADD: {
				// At most six raised cards are sent, with the rest padded with -1; any raised
				// cards beyond six are left out.
				int[] codes = new int[6];
				int count = 0;
				for (int i = 0; i < HAND_SLOTS; i++) {
					if (this.handPieces[i].code != -1 && this.handPieces[i].moving && count < codes.length) {
						codes[count++] = this.handPieces[i].code;
					}
				}
				while (count < codes.length) {
					codes[count++] = -1;
				}
				this.setBusy(true);
				PacketWriter3.getInstance().writeNonNegativeInts(codes);
				return;
			}
			default:
				super.dispatchAction(command, value, keyHigh, keyMid, keyLow);
		}
	}

	public final void handleAction(int command, char keyHigh, int arg, int keyMid, int keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0L;
		switch (command) {
			case COMMAND_ACTIONS:
				this.showActions();
				return;
			case COMMAND_CONTINUE:
				this.gameOver = false;
				this.centerCommand = null;
				// back in the room the right soft key is the room's again (updateMenu)
				this.rightCommand = null;
				command = 50;
				break;
			default:
				break;
		}
		super.handleAction(command, (char) (int) (key >>> 48), arg, (int) (key << 16 >>> 32), (int) (key << 48 >>> 48));
	}

	/**
	 * Asks for the card thrown to the local player, to be grouped with the raised cards.
	 */
	private void takeThrown() {
		int index = GameScreen2.currentPlayerIndex;
		// Up to five raised cards are sent, padded with -1, together with the real number of
		// raised cards.
		int[] codes = new int[5];
		int count = 0;
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code != -1 && this.handPieces[i].moving && count < codes.length) {
				codes[count++] = this.handPieces[i].code;
			}
		}
		int raised = count;
		while (count < codes.length) {
			codes[count++] = -1;
		}
		// The taken card goes to the first free slot. This relies on the hand being compacted,
		// with its cards at the front; a full hand sends nothing.
		int slot = countOf(this.hands[index]);
		if (slot >= HAND_SLOTS) {
			return;
		}
		this.heldPiece = new Piece(this.lastCards[index]);
		this.heldPiece.curX = Display2.centerX;
		this.heldPiece.curY = Display2.centerY;
		this.pickedIndex = slot;
		this.selectedIndex = slot;
		// pendingState -1 marks the held card as waiting for its slot.
		this.pendingState = -1;
		this.awaitingResult = true;
		this.setBusy(true);
		PacketWriter3.getInstance().writeIntArrayWithCount(codes, raised);
	}

	/**
	 * Marks the raised cards as one group, which the lay command sends together.
	 */
	private void groupRaised() {
		// Each call starts a new group number, so earlier groups keep theirs. The number is reset
		// only by clearTable.
		this.nextGroup++;
		for (int i = 0; i < HAND_SLOTS; i++) {
			Piece piece = this.handPieces[i];
			if (piece.code != -1 && piece.moving) {
				piece.state = (byte) this.nextGroup;
				piece.moving = false;
			}
		}
		this.sortHand();
		this.layoutHand();
	}

	private void showActions() {
		int index = GameScreen2.currentPlayerIndex;
		int count = countOf(this.hands[index]);
		int raised = 0;
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code != -1 && this.handPieces[i].moving) {
				raised++;
			}
		}
		Vector entries = new Vector();
		// Draw, take and throw belong to the player whose turn it is, and only outside a lay turn.
		// After drawing or taking, throwing is the only choice.
		if (this.nextPlayerId == GameMidlet.player.id && !this.layTurn) {
			if (this.mustThrow) {
				entries.addElement(new Widget2(StringTable2.meldLabels[2], COMMAND_THROW));
			} else {
				entries.addElement(new Widget2(StringTable2.meldLabels[0], COMMAND_DRAW));
				// Taking needs a card thrown to this player and at least two raised cards to meld
				// it with.
				if (this.lastCards[index] != -1 && raised >= 2) {
					entries.addElement(new Widget2(StringTable2.meldLabels[1], COMMAND_TAKE));
				}
			}
		}
		// A group needs at least three raised cards; adding needs some meld already laid on the
		// table.
		if (raised >= 3) {
			entries.addElement(new Widget2(StringTable2.meldLabels[3], COMMAND_GROUP));
		}
		if (this.layTurn) {
			entries.addElement(new Widget2(StringTable2.meldLabels[4], COMMAND_LAY));
		}
		if (raised > 0 && !this.layTurn && this.laidCount() > 0) {
			entries.addElement(new Widget2(StringTable2.meldLabels[5], COMMAND_ADD));
		}
		if (entries.size() > 0) {
			PopupList.getInstance().showPopup(entries, 0);
		}
	}

	private int laidCount() {
		int count = 0;
		for (int i = 0; i < SEATS; i++) {
			count += this.laid[i].size();
		}
		return count;
	}

	private void removeCode(int code) {
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code == code) {
				this.removePiece(i);
				return;
			}
		}
	}

	private boolean holds(byte code) {
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code == code) {
				return true;
			}
		}
		return false;
	}

	private void insertCode(byte code) {
		for (int i = 0; i < HAND_SLOTS; i++) {
			if (this.handPieces[i].code == -1) {
				Piece piece = new Piece(code);
				piece.curX = Display2.centerX;
				piece.curY = Display2.centerY;
				this.handPieces[i] = piece;
				return;
			}
		}
	}

	public final void tick(int keyHigh, short keyMid, short keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
		super.tick((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
		if (!GameScreen2.paused) {
			// between rounds the right soft key is the owner's start or another player's ready
			if (!GameScreen2.roundOver) {
				this.updateMenu();
			}
			return;
		}
		// applyTurn runs from tick, once each time turnUpdated is set, so the move is played out
		// on the screen's own update.
		if (this.turnUpdated) {
			this.turnUpdated = false;
			this.applyTurn();
		}
		for (int i = 0; i < HAND_SLOTS; i++) {
			this.handPieces[i].advance();
		}
		this.heldPiece.advance();
		for (int seat = 0; seat < SEATS; seat++) {
			for (int i = 0; i < this.piles[seat].size(); i++) {
				((Piece) this.piles[seat].elementAt(i)).advance();
			}
			for (int i = 0; i < this.laid[seat].size(); i++) {
				((Piece) this.laid[seat].elementAt(i)).advance();
			}
		}
		if (this.heldPiece.code != -1) {
			// The held card hovers half a card above the slot under the cursor.
			this.heldPiece.targetX = this.handOrigin.posX + this.selectedIndex * cellWidth;
			this.heldPiece.targetY = this.handOrigin.posY - GameScreen2.panelWidth / 2;
		}
	}

	/**
	 * Plays out the move command 21 announced: a thrown card joins the thrower's pile and is
	 * offered to the next player; a drawn or taken card joins the local hand when the mover is
	 * the local player; a taken card leaves the pile it lay on.
	 */
	private void applyTurn() {
		int actor = GameScreen2.indexOfPlayer(this.lastActorId);
		int next = GameScreen2.indexOfPlayer(this.nextPlayerId);
		if (actor < 0 || next < 0) {
			return;
		}
		// The moved card is read before the draw and take branches clear lastCards[next].
		byte code = this.lastCards[next];
		boolean local = this.lastActorId == GameMidlet.player.id;
		switch (this.lastAction) {
			case ACTION_THROW: {
				Piece piece = new Piece(code);
				// The thrown card starts from the thrower's hand anchor and slides to its pile.
				Position from = handPositions[GameScreen2.seatOrder[actor]];
				piece.curX = from.posX;
				piece.curY = from.posY;
				this.piles[actor].addElement(piece);
				if (local) {
					this.mustThrow = false;
					this.removeCode(code);
					this.compactHand();
					this.setBusy(false);
				}
				break;
			}
			case ACTION_DRAW:
				this.lastCards[next] = -1;
				if (local) {
					this.mustThrow = true;
					this.insertCode(code);
					this.awaitingResult = false;
					this.setBusy(false);
				}
				break;
			case ACTION_TAKE: {
				this.lastCards[next] = -1;
				// This is the player before the actor, wrapping around. For example, with four
				// players and actor 0 it gives 3.
				int before = (actor + GameScreen2.playerCount - 1) % GameScreen2.playerCount;
				Vector pile = this.piles[before];
				if (pile.size() > 0) {
					Piece piece = (Piece) pile.elementAt(pile.size() - 1);
					pile.removeElementAt(pile.size() - 1);
					this.laid[actor].addElement(piece);
				}
				if (local) {
					this.mustThrow = true;
					// the answer 68 may have put the card in its slot already
					if (this.heldPiece.code != code && !this.holds(code)) {
						this.insertCode(code);
					}
				}
				break;
			}
			default:
				break;
		}
		this.sortHand();
		this.layoutHand();
		// The piles are laid out again so that a card just added or removed moves to its place.
		this.layoutPiles();
		// the move's answer set the commands before the next player was known
		this.refreshTurn();
	}

	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long overlayKey = key ^ Screen.KEY_OVERLAY_PAINT;
		this.paintOverlay((char) (int) (overlayKey >>> 48), (char) (int) (overlayKey << 16 >>> 48), (int) (overlayKey << 32 >>> 32), g);
		super.paint(g, (int) (key >>> 32), (short) (int) (key << 32 >>> 48), (int) (key << 48 >>> 48));
	}

	public final void paintOverlay(char keyHigh, char keyMid, int keyLow, Graphics g) {
		long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long playersKey = key ^ KEY_OVERLAY_PLAYERS;
		super.paintOverlay((char) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), (int) (key << 32 >>> 32), g);
		this.paintPlayers((byte) (int) (playersKey >>> 56), g, (int) (playersKey << 8 >>> 32), (int) (playersKey << 40 >>> 40));
		if (GameScreen2.paused && slotPositions != null) {
			this.paintTable(g);
		}
		GameScreen2.paintBadges(g);
	}

	private void paintTable(Graphics g) {
		Display2.resetClip(g);
		// the deck
		Piece deck = new Piece((byte) -1, true);
		deck.curX = Display2.centerX;
		deck.curY = Display2.centerY;
		paintCard(g, deck, true);
		for (int index = 0; index < GameScreen2.playerCount && index < SEATS; index++) {
			Unit player = (Unit) GameScreen2.players.elementAt(index);
			// A seat whose player has id -1 is skipped entirely.
			if (player.id == -1) {
				continue;
			}
			int seat = GameScreen2.seatOrder[index];
			if (index != GameScreen2.currentPlayerIndex) {
				this.paintOtherHand(g, index, seat);
			}
			for (int i = 0; i < this.piles[index].size(); i++) {
				paintCard(g, (Piece) this.piles[index].elementAt(i), i == this.piles[index].size() - 1);
			}
			for (int i = 0; i < this.laid[index].size(); i++) {
				((Piece) this.laid[index].elementAt(i)).paintHighlight(g, false);
			}
			Position label = cellImages[seat];
			GameFont font = player.id == this.nextPlayerId ? Display2.boldFont : Display2.smallFont;
			font.drawString(g, String.valueOf(this.turnCounts[index]), label.posX, label.posY, label.posZ);
			if (this.burned[index]) {
				// a player without melds gets a red cross by its label
				g.setColor(0xe02020);
				g.drawLine(label.posX - 4, label.posY + 10, label.posX + 4, label.posY + 18);
				g.drawLine(label.posX + 4, label.posY + 10, label.posX - 4, label.posY + 18);
			}
			if (player.id == this.masterId) {
				g.setColor(0xffcc00);
				g.fillArc(label.posX - 3, label.posY - 8, 6, 6, 0, 360);
			}
			if (this.hasWinner && player.id == this.resultPlayer) {
				g.setColor(0xff4040);
				g.drawRect(player.x - 20, player.y - 20, 40, 40);
			}
		}
		this.paintHand(g);
		// The cursor blinks, showing in six frames out of ten.
		if (!this.gameOver && Display2.frameCounter % 10 > 3) {
			g.setColor(0xffff00);
			g.fillTriangle(this.cursor.posX - 5, this.cursor.posY - 8, this.cursor.posX + 5, this.cursor.posY - 8, this.cursor.posX, this.cursor.posY - 2);
		}
		if (!this.gameOver) {
			// The seconds left count down from animOffset and never go below zero.
			int left = this.turnSeconds - (int) (Display2.seconds() - GameScreen2.animOffset);
			if (left < 0) {
				left = 0;
			}
			Display2.labelFont.drawString(g, String.valueOf(left), Display2.centerX, Display2.centerY + GameScreen2.panelWidth / 2 + 2, 2);
		}
	}

	private void paintOtherHand(Graphics g, int index, int seat) {
		Position anchor = handPositions[seat];
		int known = countOf(this.hands[index]);
		if (known == 0) {
			Piece back = new Piece((byte) -1, true);
			back.curX = anchor.posX;
			back.curY = anchor.posY;
			paintCard(g, back, false);
			return;
		}
		// The known cards are spread 14 pixels apart and centred on the anchor. For example, five
		// cards start 28 pixels left of it.
		int x = anchor.posX - (known - 1) * 7;
		for (int i = 0; i < this.hands[index].length; i++) {
			if (this.hands[index][i] == -1) {
				continue;
			}
			Piece piece = new Piece((byte) this.hands[index][i]);
			piece.curX = x;
			piece.curY = seat == 0 ? anchor.posY + GameScreen2.panelWidth / 2 : anchor.posY;
			piece.paintHighlight(g, false);
			x += 14;
		}
	}

	private void paintHand(Graphics g) {
		int count = 0;
		for (int i = 0; i < HAND_SLOTS; i++) {
			Piece piece = this.handPieces[i];
			// The held card is drawn last, below, so that it lies on top of the hand.
			if (piece.code == -1 || piece == this.heldPiece) {
				continue;
			}
			paintCard(g, piece, true);
			if (piece.state > 0) {
				g.setColor(0x20c020);
				g.fillRect(piece.curX - GameScreen2.panelHeight / 2 + 2, piece.curY + GameScreen2.panelWidth / 2 - 4, cellWidth - 2, 3);
			}
			count++;
		}
		if (count > 0 && this.selectedIndex >= 0 && this.selectedIndex < HAND_SLOTS) {
			Piece selected = this.handPieces[this.selectedIndex];
			// Over an empty slot the caret uses the slot's place in the row.
			int x = selected.code != -1 ? selected.curX : this.handOrigin.posX + this.selectedIndex * cellWidth;
			int y = (selected.code != -1 ? selected.curY : this.handOrigin.posY) - GameScreen2.panelWidth / 2 - 2 + (Display2.frameCounter % 10 > 4 ? 2 : 0);
			g.setColor(0xff8000);
			g.fillTriangle(x - 5, y - 6, x + 5, y - 6, x, y);
		}
		if (this.heldPiece.code != -1) {
			paintCard(g, this.heldPiece, true);
		}
	}

	private static void paintCard(Graphics g, Piece piece, boolean front) {
		// On screens narrower than 150 pixels every card is drawn with paintHighlight.
		if (Display2.screenWidth < 150) {
			piece.paintHighlight(g, false);
		} else if (front) {
			piece.paintFront(g);
		} else {
			piece.paint(g);
		}
	}

	private void clearTable() {
		for (int i = 0; i < HAND_SLOTS; i++) {
			this.handPieces[i] = new Piece((byte) -1, true);
		}
		for (int seat = 0; seat < SEATS; seat++) {
			for (int i = 0; i < this.hands[seat].length; i++) {
				this.hands[seat][i] = -1;
			}
			this.lastCards[seat] = -1;
			this.turnCounts[seat] = 0;
			this.burned[seat] = false;
			// The vectors are made once, on the constructor's call, and are reused and emptied
			// after that.
			if (this.piles[seat] == null) {
				this.piles[seat] = new Vector();
				this.laid[seat] = new Vector();
			}
			this.piles[seat].removeAllElements();
			this.laid[seat].removeAllElements();
		}
		this.heldPiece = new Piece((byte) -1, true);
		this.pickedIndex = -1;
		this.pendingState = -2;
		this.awaitingResult = false;
		this.busy = false;
		this.layTurn = false;
		this.mustThrow = false;
		this.nextGroup = 0;
		this.gameOver = false;
		this.hasWinner = false;
		this.turnUpdated = false;
		this.resultPlayer = -1;
		this.lastActorId = -1;
		this.nextPlayerId = -1;
		this.masterId = -1;
		this.lastAction = -1;
		this.selectedIndex = 0;
	}
}
