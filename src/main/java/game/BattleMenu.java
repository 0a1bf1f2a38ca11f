/*
 * Runs a battle-setup screen as a singleton. On enter it fills three card pools from the sprite
 * definitions for the current side and gives the player one random card from each pool plus two
 * fixed items. moveSelection then either flips the side and rebuilds the pools, or swaps the
 * player's cards for the pool entries at scrollIndex. tick counts down delay and counter and, once
 * a count passes 50, may re-roll the player's state. Both entries of the options menu end in
 * sendPlayerAction, and finishRequest loads a level or shows a failure message.
 */
package game;

import game.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleMenu extends Screen {

	/**
	 * Position used by refreshCards in each pool; moveSelection wraps it so it only takes the
	 * values 0 and 1.
	 */
	private int scrollIndex;

	/**
	 * Kept in 0..1 by setSelection; a value of 0 makes moveSelection flip sides, and any other
	 * value makes it swap cards.
	 */
	public int selection = 0;

	public int delay;

	public int counter;

	/**
	 * Side whose cards are pooled, alternating between 1 and 2; shuffleCards copies it to
	 * player.side, and sprites with pivotY 0 join the pools of both sides.
	 */
	private byte turnSide = 1;

	/**
	 * Counts the ticks whose middle key is not positive; it is reset to 0 once it passes 50.
	 */
	private int timer = 0;

	/**
	 * Pools filled by shuffleCards: cardsA holds category 50, cardsB category 20 and cardsC
	 * category 10 sprites.
	 */
	private Vector cardsA;
	private Vector cardsB;
	private Vector cardsC;

	/**
	 * Appended to the battle text in the busy notice that sendPlayerAction shows.
	 */
	private static String title;

	private static BattleMenu instance;

	public static BattleMenu getInstance() {
		if (instance == null) {
			instance = new BattleMenu();
		}

		return instance;
	}

	/**
	 * Only value 0 acts: it shows an options menu of two Widget2 entries bound to this screen with
	 * commands 0 and 1; every other value returns.
	 */
	public final void handleAction(int value, char cost, int rarity, int note, int vector) {
		// Puts cost in bits 48–63, note in bits 16–47 and the low 16 bits of vector in bits 0–15,
		// then splits the XORed result into 32-, 16- and 16-bit parts for showMenu.
		long key = ((long) cost << 48 | (long) note << 32 >>> 16 | (long) vector << 48 >>> 48) ^ 0x53815c7ec8f9L;
		int keyHigh = (int) (key >>> 32);
		int keyMiddle = (int) (key << 32 >>> 48);
		int keyLow = (int) (key << 48 >>> 48);
		switch(value) {
			case 0:
				Vector options;
				(options = new Vector()).addElement(new Widget2(StringTable2.firstOptionLabel, 0, this));
				options.addElement(new Widget2(StringTable2.secondOptionLabel, 1, this));
				Display2.showMenu(keyHigh, StringTable2.optionsTitle, options, keyMiddle, (char) keyLow);
				return;
			default:
				return;
		}
	}

	/**
	 * Options 0 and 1 both forward the same two key halves to sendPlayerAction; any other option
	 * does nothing.
	 */
	public final void onAction(int option, char keyHigh, int keyMiddle, short keyLow) {
		long key = ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x75b991c0f78eL;
		// The high 32 bits of the key become the action key and the low 32 bits become the value.
		int actionKey = (int) (key >>> 32);
		long actionValue = key << 32 >>> 32;
		switch(option) {
			case 0:
				sendPlayerAction(actionKey, actionValue);
				return;
			case 1:
				sendPlayerAction(actionKey, actionValue);
				break;
			default:
				break;
		}
	}

	public final void enter(char actionCode, short param, int unused) {
		// XOR with 0 changes nothing, so super.enter gets back the same three arguments.
		final long key = ((long) actionCode << 48 | (long) param << 48 >>> 16 | (long) unused << 32 >>> 32) ^ 0L;
		final int posX = (int) (key >>> 48);
		final int keyMiddle = (int) (key << 16 >>> 48);
		final int keyLow = (int) (key << 32 >>> 32);
		GameMidlet.player.selectedIndex = 0;
		// The item list is replaced before the pools are rebuilt, so refreshCards inside
		// shuffleCards has no items to change yet.
		GameMidlet.player.items = new Vector();
		shuffleCards();
		rightCommand = new Widget2(StringTable2.menuLabel, 0);
		ItemInfo2 item;
		(item = new ItemInfo2()).id = ((AnimatedSprite) this.cardsC.elementAt(MathUtil.random.nextInt(this.cardsC.size()))).id;
		GameMidlet.player.addItem(item);
		(item = new ItemInfo2()).id = ((AnimatedSprite) this.cardsB.elementAt(MathUtil.random.nextInt(this.cardsB.size()))).id;
		GameMidlet.player.addItem(item);
		(item = new ItemInfo2()).id = 4;
		GameMidlet.player.addItem(item);
		(item = new ItemInfo2()).id = ((AnimatedSprite) this.cardsA.elementAt(MathUtil.random.nextInt(this.cardsA.size()))).id;
		GameMidlet.player.addItem(item);
		GameMidlet.player.addItem(new ItemInfo2((short) 0));
		GameMidlet.player.refresh();
		// The text is placed 150 times the scale factor across; it is 170 down, or 290 when the
		// factor is 2.
		Colors.getInstance().setup(StringTable2.battleText, 150 * Scale.factor, 170 + (Scale.factor == 2 ? 120 : 0), 1);
		super.enter((char) posX, (short) keyMiddle, keyLow);
	}

	/**
	 * Rebuilds the pools from GameDataStore.spriteDefs, keeping only AnimatedSprites of kind 0
	 * whose pivotY equals turnSide or 0; sprites of other categories are skipped.
	 */
	private void shuffleCards() {
		GameMidlet.player.side = turnSide;
		if (this.cardsA != null) {
			this.cardsA.removeAllElements();
			this.cardsB.removeAllElements();
			this.cardsC.removeAllElements();
		}

		this.cardsA = new Vector();
		this.cardsB = new Vector();
		this.cardsC = new Vector();

		AnimatedSprite sprite;
		for(int index = 0; index < GameDataStore.spriteDefs.length; ++index) {
			if (GameDataStore.spriteDefs[index] instanceof AnimatedSprite && (sprite = (AnimatedSprite) GameDataStore.spriteDefs[index]) != null && (sprite.pivotY == this.turnSide || sprite.pivotY == 0) && sprite.kind == 0) {
				if (sprite.category == 50) {
					this.cardsA.addElement(sprite);
				} else if (sprite.category == 20) {
					this.cardsB.addElement(sprite);
				} else if (sprite.category == 10) {
					this.cardsC.addElement(sprite);
				}
			}
		}

		// Resetting the scroll position makes refreshCards take the first card of each pool.
		this.scrollIndex = 0;
		this.refreshCards();
		// State 10 is left as it is; any other state is set to 1.
		if (GameMidlet.player.state != 10) {
			GameMidlet.player.state = 1;
		}

		GameMidlet.player.refresh();
	}

	/**
	 * Joins value as the high 32 bits with the low 32 bits of key, then XORs the result with two
	 * constants to get separate keys for the notice and for the log write.
	 */
	private static void sendPlayerAction(int value, long key) {
		long packed = (long) value << 32 | key << 32 >>> 32;
		long logKey = packed ^ 0x160e6738e47eL;
		int logHigh = (int) (logKey >>> 32);
		int logLow = (int) (logKey << 32 >>> 32);
		long loadKey = packed ^ 0x7a396db39905L;
		// The notice key splits into its upper 56 bits and a low byte.
		long loadValue = loadKey >>> 8;
		int loadLow = (int) (loadKey << 56 >>> 56);
		// The display is marked busy before the notice is shown.
		Display2.busy = true;
		Display2.showNotice(loadValue, new StringBuffer(String.valueOf(StringTable2.battleText)).append(title).toString(), (byte) loadLow);
		EventLogger.getInstance().writeItemList(logHigh, logLow);
	}

	/**
	 * When keyMiddle is not positive, the timer drives the roll: the 51st such call sees 51,
	 * resets the timer and, if keyHigh is positive and the state is not 10, sets state 1 with
	 * chance 1 in 3 and state 0 otherwise. When keyMiddle is positive, the current counter is
	 * compared with 50 instead.
	 */
	public final void tick(int keyHigh, short keyMiddle, short keyLow) {
		long key = ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x10a8bc651a62L;
		// The upper 48 bits become the update offset and the low 16 bits become a char.
		long offset = key >>> 16;
		int updateLow = (int) (key << 48 >>> 48);
		if (this.delay > 0) {
			--this.delay;
		}

		int value = this.counter;
		if (keyMiddle <= 0) {
			if (value > 0) {
				--this.counter;
			}

			++this.timer;
			value = this.timer;
		}

		Unit unit;
		if (value > 50) {
			this.timer = 0;
			int roll = MathUtil.random.nextInt(3);
			unit = GameMidlet.player;
			if (keyHigh > 0) {
				if (unit.state != 10) {
					if (roll == 0) {
						GameMidlet.player.state = 1;
					} else {
						GameMidlet.player.state = 0;
					}
				}

				unit = GameMidlet.player;
			}
		} else {
			unit = GameMidlet.player;
		}

		// The player is updated on every tick, whether or not a roll happened.
		unit.update(offset, (char) updateLow);
	}

	/**
	 * Wraps out-of-range values: -1 becomes 1 and 2 becomes 0.
	 */
	public final void setSelection(int value) {
		this.selection = value;
		if (this.selection < 0) {
			this.selection = 1;
		}

		if (this.selection > 1) {
			this.selection = 0;
		}
	}

	/**
	 * An offset of +1 from 1 gives 2, which wraps to 0, and -1 from 0 wraps to 1, so only the
	 * first two cards of each pool can be reached.
	 */
	public final void moveSelection(int offset) {
		this.scrollIndex += offset;
		if (this.scrollIndex < 0) {
			this.scrollIndex = 1;
		}

		if (this.scrollIndex > 1) {
			this.scrollIndex = 0;
		}

		if (this.selection == 0) {
			if (this.turnSide == 1) {
				this.turnSide = 2;
			} else {
				this.turnSide = 1;
			}

			this.shuffleCards();
		} else {
			this.refreshCards();
		}
	}

	/**
	 * The zero XOR passes the arguments on unchanged; the painter handles input before the base
	 * update runs.
	 */
	public final void update(int paramA, short paramB, short paramC) {
		long key = ((long) paramA << 32 | (long) paramB << 48 >>> 32 | (long) paramC << 48 >>> 48) ^ 0L;
		int keyHigh = (int) (key >>> 32);
		int keyMiddle = (int) (key << 32 >>> 48);
		int keyLow = (int) (key << 48 >>> 48);
		Display2.painter.handleInput();
		super.update(keyHigh, (short) keyMiddle, (short) keyLow);
	}

	/**
	 * For each player item, looks up the category of its sprite definition and replaces its id
	 * with the matching pool's card at scrollIndex. Items with no matching category, or whose pool
	 * has no entry at scrollIndex, keep their id.
	 */
	private void refreshCards() {
		for(int index = 0; index < GameMidlet.player.items.size(); ++index) {
			ItemInfo2 item;
			Drop def = (AnimatedSprite) GameDataStore.getSpriteDef((item = (ItemInfo2) GameMidlet.player.items.elementAt(index)).id);
			if (def.category == 50 && this.cardsA.size() != 0 && this.scrollIndex < this.cardsA.size()) {
				item.id = ((AnimatedSprite) this.cardsA.elementAt(this.scrollIndex)).id;
			}

			if (def.category == 20 && this.cardsB.size() != 0 && this.scrollIndex < this.cardsB.size()) {
				item.id = ((AnimatedSprite) this.cardsB.elementAt(this.scrollIndex)).id;
			}

			if (def.category == 10 && this.cardsC.size() != 0 && this.scrollIndex < this.cardsC.size()) {
				item.id = ((AnimatedSprite) this.cardsC.elementAt(this.scrollIndex)).id;
			}
		}

		GameMidlet.player.refresh();
	}

	/**
	 * Draws the scene, its overlay and the battle text, then translates by the text offset so the
	 * score box and the base paint draw relative to it.
	 */
	public final void paint(Graphics g, int tickCount, short keyMiddle, int keyLow) {
		long packed = (long) tickCount << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long superKey = packed ^ 0L;
		int superHigh = (int) (superKey >>> 32);
		int superMiddle = (int) (superKey << 32 >>> 48);
		int superLow = (int) (superKey << 48 >>> 48);
		// The layer key gives a 16-bit position and a 48-bit rest; the menu key gives a top byte
		// and a 56-bit rest.
		long layerKey = packed ^ 0x3af2e9d0831aL;
		int posX = (int) (layerKey >>> 48);
		long layerLow = layerKey << 16 >>> 16;
		long menuKey = packed ^ 0x41f1d0d3d78bL;
		int menuHigh = (int) (menuKey >>> 56);
		long menuLow = menuKey << 8 >>> 8;
		Display2.scene.paint(g);
		Display2.scene.paintOverlay(g, (char) posX, layerLow);
		Display2.resetClip(g);
		Colors.getInstance().paint(g);
		g.translate(Colors.getInstance().offsetX, Colors.getInstance().offsetY);
		Display2.painter.drawScoreBox(g, this.selection, this.turnSide, this.delay, (byte) menuHigh, menuLow, this.counter);
		super.paint(g, superHigh, (short) superMiddle, superLow);
	}

	/**
	 * Flushes the display first, then loads a level when the request was accepted and shows the
	 * failure text when it was not.
	 */
	public static void finishRequest(int keyA, int keyB, short keyC, boolean accepted) {
		long packed = (long) keyA << 32 | (long) keyB << 48 >>> 32 | (long) keyC << 48 >>> 48;
		long resumeKey = packed ^ 0x7e720a31ebc4L;
		int resumeHigh = (int) (resumeKey >>> 32);
		int resumeMiddle = (int) (resumeKey << 32 >>> 48);
		int resumeLow = (int) (resumeKey << 48 >>> 48);
		long messageKey = packed ^ 0x56f2f376a73eL;
		int messageHigh = (int) (messageKey >>> 32);
		long messageLow = messageKey << 32 >>> 32;
		Display2.flush();
		if (accepted) {
			GameScreen.getInstance().loadLevel(resumeHigh, resumeMiddle, (short) resumeLow);
		} else {
			Display2.showMessage(StringTable2.failureText, messageHigh, messageLow);
		}
	}

	/**
	 * Drops the singleton and the title, so the next getInstance builds a fresh screen.
	 */
	public static void clears() {
		instance = null;
		title = null;
	}

	static {
		Static.regClass(95);
		cinitclone();
	}

	// XOR-decodes the stored string into title; a one-character string gets
	// its character decoded before the length check.
	public static void cinitclone() {
		final char[] charArray = "".toCharArray();
		final int length = charArray.length;
		int i = 0;
		boolean checkLength = length != 1;
		while (true) {
			if (checkLength && length <= i) {
				title = new String(charArray);
				return;
			}
			int mask;
			switch (i % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 60;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ mask);
			i++;
			checkLength = true;
		}
	}
}
