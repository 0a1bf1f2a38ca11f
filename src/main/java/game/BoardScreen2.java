package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The 8x8 grid duel of two players. The one whose turn it is swaps two neighbouring tiles; tiles
 * lined up three or more in a row or column are cleared, the mover's client reports the cleared
 * cells and the server answers with the tiles that fill them and the players' new values.
 * PacketDispatcher feeds the board; the moves go out through PacketWriter3.
 */
public final class BoardScreen2 extends GameScreen2 {

	// Key of the GameScreen2 constructor, the one HandScreen passes too.
	static final long KEY_SCREEN = 0x2e5916b8bb0aL;
	// XOR from the key getInstance gets to KEY_SCREEN.
	static final long KEY_INSTANCE_SCREEN = 0x60bb95c2ae23L ^ KEY_SCREEN;

	// Key of GameScreen2.showMessage: under auto play it hands action 50 (which reads no key) the
	// zero key.
	static final long KEY_RESULT = 0x424e5a921269L;
	// the answer to the closing message, which takes the table back to its room
	static final int COMMAND_ROOM = 50;

	static final int SIZE = 8;
	static final int COMMAND_MOVE = 40;
	static final int COMMAND_HINT = 41;

	private static final int[] TILE_COLORS = { 0xe02828, 0x28b028, 0x2868e0, 0xe8c820, 0xa848c8, 0xe87820, 0xd8d8d8 };

	public static BoardScreen2 instance4;
	// Set while a swap sent by this client waits for the server's answer.
	public static boolean debugFlag;

	/**
	 * Set only by layoutSeats and zero until then. The drop-in and swap offsets are multiples of
	 * it.
	 */
	private static int cellSize;
	private static int boardX;
	private static int boardY;

	public int activeUnitId;
	public boolean hasSpecial;

	private GameObject[][] cells;
	private int turnPlayerId;
	private int turnSeconds;
	private int cursorRow;
	private int cursorCol;
	private int selectedCell;
	// The client that made the move reports the cleared cells; the others only clear them.
	private boolean moverIsLocal;
	private boolean clearPending;
	// cleared cells wait for the tiles the server sends
	private boolean awaitingRefill;
	private int idleTicks;
	private int hintCell;
	private int specialTicks;
	private int lastAttack;
	private int attackTicks;
	private Widget2 moveCommand;
	private Widget2 hintCommand;

	public static BoardScreen2 getInstance(short keyHigh, char keyMid, int keyLow) {
		// The three parts are packed into one 48-bit key: keyHigh in bits 32 to 47, keyMid in bits
		// 16 to 31 and keyLow in bits 0 to 31. The shifts drop sign extension, so each part fills
		// only its own bits before the XOR.
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_INSTANCE_SCREEN;
		// Only the first call builds the screen. Later calls return the same instance whatever key
		// they pass.
		if (instance4 == null) {
			instance4 = new BoardScreen2((char) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), (int) (key << 32 >>> 32));
		}
		return instance4;
	}

	public BoardScreen2(char keyHigh, char keyMid, int keyLow) {
		super(keyHigh, keyMid, keyLow);
		this.cells = new GameObject[SIZE][SIZE];
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				this.cells[row][col] = new GameObject(col, row, -1);
			}
		}
		this.moveCommand = new Widget2(StringTable2.moveLabel, COMMAND_MOVE);
		this.hintCommand = new Widget2(StringTable2.hintLabel, COMMAND_HINT);
		this.selectedCell = -1;
		this.hintCell = -1;
		this.activeUnitId = -1;
	}

	public final void layoutSeats(int keyHigh, int keyLow) {
		// The XOR with 0L changes nothing, so the parts reach the base class as they came.
		long key = ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0L;
		super.layoutSeats((int) (key >>> 32), (int) (key << 32 >>> 32));
		int top = 2 * Scale.lineHeight + 12;
		int height = Display2.screenHeight - Display2.softKeyHeight - top - Scale.lineHeight - 4;
		int width = Display2.screenWidth - 8;
		// The cell size is the smaller free side divided by 8, and never less than 6. For example,
		// a 176 wide screen gives width 168; with a height of 150, cellSize is 18, the board is
		// 144 wide and boardX is 16.
		cellSize = (width < height ? width : height) / SIZE;
		if (cellSize < 6) {
			cellSize = 6;
		}
		boardX = (Display2.screenWidth - cellSize * SIZE) / 2;
		boardY = top + (height - cellSize * SIZE) / 2;
	}

	public final void resetState() {
		this.turnPlayerId = -1;
		this.selectedCell = -1;
		this.hintCell = -1;
		this.clearPending = false;
		this.hasSpecial = false;
		this.activeUnitId = -1;
		this.attackTicks = 0;
		debugFlag = false;
		super.resetState();
	}

	/**
	 * Command 20: a new game; the first player moves first, each turn lasts turnTime seconds.
	 */
	public final void startGame(int firstPlayerId, int keyHigh, char keyMid, short keyLow, byte turnTime, byte[][] grid) {
		Screen.clearState();
		Display2.dismissWaiting();
		GameScreen2.paused = true;
		GameScreen2.roundOver = false;
		// A turn time of zero or less means 30 seconds.
		this.turnSeconds = turnTime > 0 ? turnTime : 30;
		GameScreen2.turnTimer = this.turnSeconds;
		this.resetBoard();
		this.fillCells(grid, true);
		this.cursorRow = SIZE / 2;
		this.cursorCol = SIZE / 2;
		this.leftCommand = null;
		this.rightCommand = GameScreen2.noMenu;
		this.beginTurn(firstPlayerId);
	}

	/**
	 * Command 21: playerId swapped the tiles of cells from and to.
	 */
	public final void updateCell(int playerId, byte from, byte to) {
		// Cell indexes are row * 8 + col, from 0 to 63. A swap with an index outside that range is
		// ignored.
		if (from < 0 || from >= SIZE * SIZE || to < 0 || to >= SIZE * SIZE) {
			return;
		}
		if (playerId == GameMidlet.player.id) {
			// The server's echo of our own swap ends the wait that sendSwap began.
			debugFlag = false;
		}
		this.moverIsLocal = playerId == GameMidlet.player.id;
		this.selectedCell = -1;
		this.hintCell = -1;
		this.swapCells(from, to);
		if (this.markMatches() == 0) {
			// nothing lines up: the tiles slide back
			this.swapCells(from, to);
			return;
		}
		this.clearPending = true;
	}

	/**
	 * Command 24: the board as it stands, sent to a player who comes back to a running game.
	 */
	public final void loadGrid(int playerId, byte[][] grid) {
		GameScreen2.paused = true;
		// Keeps the turn time of the running game, or 30 if none was set yet.
		if (this.turnSeconds == 0) {
			this.turnSeconds = 30;
		}
		this.resetBoard();
		this.fillCells(grid, false);
		this.beginTurn(playerId);
	}

	/**
	 * Command 49: the turn passes to playerId.
	 */
	public final void setValue(int playerId) {
		this.beginTurn(playerId);
	}

	/**
	 * Command 51: the game is over. The lines telling what each player won or lost are shown as
	 * the two-player table's closing message (as leaving a two-player game shows one), whose
	 * answer takes the table back to its room (action 50).
	 */
	public final void showMessages(Vector lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			text.append((String) lines.elementAt(i));
		}
		this.turnPlayerId = -1;
		this.showMessage(text.toString(), (int) (KEY_RESULT >>> 32), (int) KEY_RESULT);
	}

	/**
	 * Command 64: the tiles that fill the cleared cells (kinds[i] goes to the cell cellsAt[i].posZ,
	 * cellsAt[i].state is its bonus mark), the damage of the move and the names of its combos.
	 */
	public final void startRound(byte[] kinds, Position[] cellsAt, short keyHigh, int keyMid, byte attack, char keyLow, Vector names) {
		this.clearPending = false;
		this.awaitingRefill = false;
		for (int i = 0; i < kinds.length; i++) {
			// cellsAt must hold at least kinds.length entries. Indexes outside the board are
			// skipped.
			int index = cellsAt[i].posZ;
			if (index < 0 || index >= SIZE * SIZE) {
				continue;
			}
			GameObject cell = this.cells[index / SIZE][index % SIZE];
			cell.health = kinds[i];
			cell.layer3 = (byte) cellsAt[i].state;
			cell.active = false;
			cell.timer = 0;
			// the new tile drops in from above its cell
			cell.y = -(index / SIZE + 1) * cellSize;
			cell.x = 0;
		}
		if (attack != 0) {
			this.lastAttack = attack;
			this.attackTicks = 20;
		}
		for (int i = 0; i < names.size(); i++) {
			GameScreen2.showBubble((String) names.elementAt(i), 30, -1);
		}
		if (this.hasSpecial) {
			this.specialTicks = 20;
			this.hasSpecial = false;
		}
		// the refill may line up new rows
		if (this.markMatches() > 0) {
			this.clearPending = true;
		}
	}

	/**
	 * Command 71: the board is dealt anew, for instance when no move is left.
	 */
	public final void setGrid(byte[][] grid) {
		this.fillCells(grid, true);
		this.selectedCell = -1;
		this.hintCell = -1;
		this.clearPending = false;
		this.awaitingRefill = false;
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
		super.update((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
		if (!GameScreen2.paused || !this.canMove()) {
			return;
		}
		if (Display2.pointerReleased && Display2.isPointerIn(boardX, boardY, cellSize * SIZE, cellSize * SIZE)) {
			Display2.pointerReleased = false;
			this.cursorCol = (Display2.pointerX - boardX) / cellSize;
			this.cursorRow = (Display2.pointerY - boardY) / cellSize;
			this.pick(this.cursorRow * SIZE + this.cursorCol);
			return;
		}
		if (Display2.isKeyPressed(2)) {
			this.moveCursor(-1, 0);
		} else if (Display2.isKeyPressed(8)) {
			this.moveCursor(1, 0);
		} else if (Display2.isKeyPressed(4)) {
			this.moveCursor(0, -1);
		} else if (Display2.isKeyPressed(6)) {
			this.moveCursor(0, 1);
		}
	}

	public final void handleAction(int command, char keyHigh, int arg, int keyMid, int keyLow) {
		// keyMid fills bits 16 to 47, and only the low 16 bits of keyLow are kept. The base class
		// therefore gets keyLow cut to 16 bits.
		long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0L;
		switch (command) {
			case COMMAND_MOVE:
				if (this.canMove()) {
					this.pick(this.cursorRow * SIZE + this.cursorCol);
				}
				return;
			case COMMAND_HINT:
				if (this.canMove()) {
					this.hintCell = new TileMatcher(this.cells).getMatchStart();
				}
				return;
			case COMMAND_ROOM:
				Display2.flush();
				// the room's own action 50 follows
			default:
				super.handleAction(command, (char) (int) (key >>> 48), arg, (int) (key << 16 >>> 32), (int) (key << 48 >>> 48));
		}
	}

	public final void tick(int keyHigh, short keyMid, short keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
		super.tick((int) (key >>> 32), (short) (int) (key << 32 >>> 48), (short) (int) (key << 48 >>> 48));
		// The board runs only while paused is set, which startGame and loadGrid do.
		if (!GameScreen2.paused) {
			// between rounds the right soft key is the owner's start or another player's ready
			if (!GameScreen2.roundOver) {
				this.updateMenu();
			}
			return;
		}
		boolean settled = true;
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				GameObject cell = this.cells[row][col];
				if (cell.x != 0 || cell.y != 0) {
					// Integer halving reaches zero in a few ticks: for example -50, -25, -12, -6,
					// -3, -1, 0.
					cell.x = cell.x / 2;
					cell.y = cell.y / 2;
					settled = false;
				}
				if (cell.active && cell.timer > 0) {
					cell.timer--;
					settled = false;
				}
			}
		}
		// Only the first two players have panels and values.
		for (int i = 0; i < GameScreen2.players.size() && i < 2; i++) {
			Unit player = (Unit) GameScreen2.players.elementAt(i);
			// life and power move towards the values of the last move, a quarter at a time
			int step = player.bonusHp / 4 != 0 ? player.bonusHp / 4 : player.bonusHp;
			player.mana += step;
			player.bonusHp -= step;
			step = player.shieldValue / 4 != 0 ? player.shieldValue / 4 : player.shieldValue;
			player.stamina += step;
			player.shieldValue -= step;
		}
		if (this.specialTicks > 0) {
			this.specialTicks--;
		}
		if (this.attackTicks > 0) {
			this.attackTicks--;
		}
		// Cells are cleared only once every tile has stopped sliding and blinking.
		if (settled && this.clearPending) {
			this.clearMatched();
		}
		if (this.canMove()) {
			this.idleTicks++;
			// Auto play moves after 15 idle ticks. Without it, the hint appears once, at exactly
			// 150 idle ticks.
			if (TileMatcher.locked && this.idleTicks > 15) {
				// auto play makes the move the hint finder offers
				TileMatcher matcher = new TileMatcher(this.cells);
				if (matcher.getMatchEnd() != -1) {
					this.sendSwap(matcher.getMatchStart(), matcher.getMatchEnd());
				}
			} else if (this.idleTicks == 150) {
				this.hintCell = new TileMatcher(this.cells).getMatchStart();
			}
		}
	}

	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long overlayKey = key ^ Screen.KEY_OVERLAY_PAINT;
		this.paintOverlay((char) (int) (overlayKey >>> 48), (char) (int) (overlayKey << 16 >>> 48), (int) (overlayKey << 32 >>> 32), g);
		// The base paint gets the low 16 bits of keyLow as a non-negative int. Only the overlay
		// call uses the XORed key.
		super.paint(g, (int) (key >>> 32), (short) (int) (key << 32 >>> 48), (int) (key << 48 >>> 48));
	}

	/**
	 * Draws the running game: the two players' panels, the board, the cursor and the turn clock.
	 */
	public final void paintResult(Graphics g) {
		Display2.resetClip(g);
		for (int i = 0; i < GameScreen2.players.size() && i < 2; i++) {
			this.paintPanel(g, (Unit) GameScreen2.players.elementAt(i), i);
		}
		g.setColor(0x202838);
		g.fillRect(boardX - 2, boardY - 2, cellSize * SIZE + 4, cellSize * SIZE + 4);
		g.setClip(boardX, boardY, cellSize * SIZE, cellSize * SIZE);
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				GameObject cell = this.cells[row][col];
				int x = boardX + col * cellSize;
				int y = boardY + row * cellSize;
				if ((row + col) % 2 == 0) {
					g.setColor(0x303a50);
					g.fillRect(x, y, cellSize, cellSize);
				}
				// A flagged tile is hidden on odd timer values, so it blinks. At 0 it stays drawn
				// until it is cleared.
				if (cell.active && cell.timer % 2 == 1) {
					continue;
				}
				this.paintTile(g, cell, x + cell.x, y + cell.y);
			}
		}
		Display2.resetClip(g);
		// Shown in 5 of every 10 frames.
		if (this.hintCell >= 0 && Display2.frameCounter % 10 > 4) {
			g.setColor(0xffffff);
			g.drawArc(boardX + this.hintCell % SIZE * cellSize, boardY + this.hintCell / SIZE * cellSize, cellSize - 1, cellSize - 1, 0, 360);
		}
		if (this.selectedCell >= 0) {
			g.setColor(0xffff00);
			g.drawRect(boardX + this.selectedCell % SIZE * cellSize, boardY + this.selectedCell / SIZE * cellSize, cellSize - 1, cellSize - 1);
		}
		if (this.turnPlayerId == GameMidlet.player.id) {
			g.setColor(Display2.frameCounter % 10 > 4 ? 0xffffff : 0xff8000);
			g.drawRect(boardX + this.cursorCol * cellSize + 1, boardY + this.cursorRow * cellSize + 1, cellSize - 3, cellSize - 3);
		}
		if (this.specialTicks > 0 && this.specialTicks % 4 < 2) {
			g.setColor(0xffffff);
			g.drawRect(boardX - 2, boardY - 2, cellSize * SIZE + 3, cellSize * SIZE + 3);
		}
		if (this.attackTicks > 0) {
			Display2.bigFont.drawString(g, String.valueOf(this.lastAttack), Display2.centerX, boardY + cellSize * SIZE / 2 - this.attackTicks, 2);
		}
		// Counts down to the deadline beginTurn set. It stops at zero.
		int seconds = (int) ((GameScreen2.lastTickTime - System.currentTimeMillis()) / 1000L);
		if (seconds < 0) {
			seconds = 0;
		}
		Display2.labelFont.drawString(g, String.valueOf(seconds), Display2.centerX, boardY + cellSize * SIZE + 4, 2);
		GameScreen2.paintBadges(g);
	}

	private void paintPanel(Graphics g, Unit player, int side) {
		// An id of -1 marks an empty seat.
		if (player.id == -1) {
			return;
		}
		int width = Display2.screenWidth / 2 - 6;
		int x = side == 0 ? 4 : Display2.screenWidth / 2 + 2;
		int y = 4;
		int height = 2 * Scale.lineHeight + 4;
		int frame = player.id == this.turnPlayerId ? 0xffcc00 : 0x808080;
		if (player.id == this.activeUnitId && Display2.frameCounter % 10 > 4) {
			frame = 0xffffff;
		}
		Colors.fillRect(x, y, width, height, 0x182030, g);
		g.setColor(frame);
		g.drawRect(x, y, width - 1, height - 1);
		Display2.font.drawString(g, player.name, x + 3, y + 2, 0);
		Display2.font.drawString(g, String.valueOf(player.getCoins()), x + width - 3, y + 2, 1);
		int barWidth = width - 6;
		int barY = y + Scale.lineHeight + 4;
		paintBar(g, x + 3, barY, barWidth, player.mana, player.maxMana, 0xd02020);
		paintBar(g, x + 3, barY + 6, barWidth, player.stamina, player.auxStat, player.special ? 0xffff00 : 0x2080ff);
		Display2.smallFont.drawString(g, String.valueOf(player.power), x + width - 3, barY - Scale.lineHeight + 2, 1);
	}

	private static void paintBar(Graphics g, int x, int y, int width, int value, int full, int color) {
		// A full value of zero or less is read as 1, which keeps the division defined. Clamping
		// keeps the fill inside the bar: for example, width 80 at 30 of 120 fills 20 pixels.
		if (full <= 0) {
			full = 1;
		}
		if (value < 0) {
			value = 0;
		}
		if (value > full) {
			value = full;
		}
		g.setColor(0x181818);
		g.fillRect(x, y, width, 4);
		g.setColor(color);
		g.fillRect(x, y, width * value / full, 4);
	}

	private void paintTile(Graphics g, GameObject cell, int x, int y) {
		if (cell.health < 0) {
			return;
		}
		int inset = cellSize / 8 + 1;
		int size = cellSize - inset * 2;
		// The kind picks one of 7 colours. Even kinds are drawn as circles and odd kinds as
		// rounded squares.
		g.setColor(TILE_COLORS[cell.health % TILE_COLORS.length]);
		if (cell.health % 2 == 0) {
			g.fillArc(x + inset, y + inset, size, size, 0, 360);
		} else {
			g.fillRoundRect(x + inset, y + inset, size, size, size / 2, size / 2);
		}
		g.setColor(0xffffff);
		g.fillRect(x + inset + size / 4, y + inset + size / 4, size / 6 + 1, size / 6 + 1);
		if (cell.layer3 != 0) {
			g.setColor(0xffffff);
			g.drawRect(x + inset - 1, y + inset - 1, size + 1, size + 1);
		}
	}

	private boolean canMove() {
		return this.turnPlayerId == GameMidlet.player.id && !debugFlag && !this.clearPending && !this.awaitingRefill && !Display2.busy;
	}

	private void beginTurn(int playerId) {
		this.turnPlayerId = playerId;
		this.activeUnitId = -1;
		this.idleTicks = 0;
		this.hintCell = -1;
		this.selectedCell = -1;
		GameScreen2.lastTickTime = System.currentTimeMillis() + this.turnSeconds * 1000L;
		if (playerId == GameMidlet.player.id) {
			this.centerCommand = this.moveCommand;
			this.rightCommand = this.hintCommand;
		} else {
			this.centerCommand = null;
			this.rightCommand = GameScreen2.noMenu;
		}
		Screen.invalidate();
	}

	private void moveCursor(int rows, int cols) {
		// Adding SIZE keeps the sum non-negative before the remainder, so moving up from row 0
		// wraps to row 7.
		this.cursorRow = (this.cursorRow + rows + SIZE) % SIZE;
		this.cursorCol = (this.cursorCol + cols + SIZE) % SIZE;
		this.idleTicks = 0;
	}

	/**
	 * The first pick selects a cell, a pick next to it swaps the two, any other pick selects anew.
	 */
	private void pick(int index) {
		this.idleTicks = 0;
		this.hintCell = -1;
		// Picking the selected cell again clears the selection.
		if (this.selectedCell == -1 || this.selectedCell == index) {
			this.selectedCell = this.selectedCell == index ? -1 : index;
			return;
		}
		int rows = MathUtil.abs(this.selectedCell / SIZE - index / SIZE);
		int cols = MathUtil.abs(this.selectedCell % SIZE - index % SIZE);
		// Only cells at distance 1 are neighbours. Index 7 and index 8 differ by one but sit 1 row
		// and 7 columns apart, so they are not.
		if (rows + cols != 1) {
			this.selectedCell = index;
			return;
		}
		this.sendSwap(this.selectedCell, index);
	}

	private void sendSwap(int from, int to) {
		this.selectedCell = -1;
		this.idleTicks = 0;
		// Blocks canMove, so neither picks nor auto play send again until command 21 arrives for
		// this player.
		debugFlag = true;
		PacketWriter3.getInstance().writeTwoBytes(from, to);
	}

	private void swapCells(int from, int to) {
		GameObject first = this.cells[from / SIZE][from % SIZE];
		GameObject second = this.cells[to / SIZE][to % SIZE];
		short kind = first.health;
		byte mark = first.layer3;
		first.health = second.health;
		first.layer3 = second.layer3;
		second.health = kind;
		second.layer3 = mark;
		// each tile starts where the other one stood
		first.x = (to % SIZE - from % SIZE) * cellSize;
		first.y = (to / SIZE - from / SIZE) * cellSize;
		second.x = -first.x;
		second.y = -first.y;
	}

	/**
	 * Flags every tile that stands in a row or column of three or more equal tiles and returns
	 * how many there are.
	 */
	private int markMatches() {
		int count = 0;
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				short kind = this.cells[row][col].health;
				// Empty cells (-1) never start a run, and they never equal a real kind.
				if (kind < 0) {
					continue;
				}
				int run = 1;
				// A run is counted from every cell, so a row of four is seen from col 0 (run 4)
				// and again from col 1 (run 3). flag returns 0 for tiles already flagged, so each
				// tile counts once.
				while (col + run < SIZE && this.cells[row][col + run].health == kind) {
					run++;
				}
				if (run >= 3) {
					for (int i = 0; i < run; i++) {
						count += this.flag(this.cells[row][col + i]);
					}
				}
				run = 1;
				while (row + run < SIZE && this.cells[row + run][col].health == kind) {
					run++;
				}
				if (run >= 3) {
					for (int i = 0; i < run; i++) {
						count += this.flag(this.cells[row + i][col]);
					}
				}
			}
		}
		return count;
	}

	private int flag(GameObject cell) {
		if (cell.active) {
			return 0;
		}
		cell.active = true;
		cell.timer = 8;
		return 1;
	}

	/**
	 * The flagged tiles have blinked out: the mover reports them (which clears the flags), and the
	 * cells stay empty until the server fills them.
	 */
	private void clearMatched() {
		this.clearPending = false;
		this.awaitingRefill = true;
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				GameObject cell = this.cells[row][col];
				// The mover's cells stay flagged so the report can find them. On other clients the
				// flags go at once.
				if (cell.active) {
					cell.timer = 0;
					cell.health = -1;
					if (!this.moverIsLocal) {
						cell.active = false;
					}
				}
			}
		}
		if (this.moverIsLocal) {
			PacketWriter3.getInstance().writeFlaggedCells(this.cells);
		}
	}

	private void resetBoard() {
		this.awaitingRefill = false;
		this.selectedCell = -1;
		this.hintCell = -1;
		this.clearPending = false;
		this.hasSpecial = false;
		this.specialTicks = 0;
		this.attackTicks = 0;
		debugFlag = false;
	}

	private void fillCells(byte[][] grid, boolean dropIn) {
		for (int row = 0; row < SIZE; row++) {
			for (int col = 0; col < SIZE; col++) {
				GameObject cell = this.cells[row][col];
				cell.health = grid[row][col];
				cell.layer3 = 0;
				cell.active = false;
				cell.timer = 0;
				cell.x = 0;
				// With dropIn, row 0 starts eight cells up and row 7 one cell up, so the whole
				// board falls into place.
				cell.y = dropIn ? -(SIZE - row) * cellSize : 0;
			}
		}
	}
}
