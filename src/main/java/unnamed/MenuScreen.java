/*
 * Runs a step-by-step dialog of prompts. Each open method loads its text table once and records
 * the owning screen in currentState. It then sets per-step marker coordinates and expected key
 * codes in static arrays, may move the camera and add a marker icon, and passes that step's lines
 * to Display2.dialog through setLines. setLines wraps the text and layoutPanel sizes the panel;
 * render draws it and update holds back action flags while pages remain. advance moves to the next
 * page or, on the last one, picks the next step from Assets.stage, while matchesKey checks a
 * pressed code against the current step. Progress lives in static counters that resetState and
 * clears set back to zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Scale {

	static int returnCode;

	// Reference to the state that launched this dialog
	private static BaseScreen currentState;

	// Screen configuration
	private int margin;
	/**
	 * Top y of the panel; layoutPanel and advance both set it to 5.
	 */
	private int cursorY;

	// Panel dimensions
	private int panelHeight;

	// Rendering state
	public byte blinkTick = 0;
	/**
	 * Index into pageLines of the page now shown; setLines and showError reset it to 0, and
	 * advance steps it forward.
	 */
	private int selectedIndex;
	/**
	 * Set by showError; while true, matchesKey accepts every key code and advance does not reopen
	 * the option menu at stage 13.
	 */
	public static boolean finished;
	/**
	 * While false, render hides the panel on blinking frames and skips the soft key label, and
	 * update neither forwards input nor clears flags.
	 */
	public static boolean active;

	/**
	 * Step counter for openMenu; matchesKey reads it at stage 9 and advance at stage 9.
	 */
	public static int buttonIndex;
	/**
	 * Step counter for openOptionMenu.
	 */
	public static int choiceIndex;
	/**
	 * Step counter for openPromptMenu; matchesKey reads it at stage 57.
	 */
	private static int slotIndex;
	/**
	 * Step counter for openSlotMenu and startNewScreen; advance reads it at stage 24.
	 */
	private static int slotCount;
	/**
	 * Number of showNextPage pages handed out so far.
	 */
	private static int pageCount;
	/**
	 * Step counter for openItemMenu; matchesKey reads it at stage 25 and advance at stage 25.
	 */
	public static int itemIndex;
	/**
	 * Step counter for openSettings; matchesKey reads it at stage 23.
	 */
	private static int secondIndex;

	/**
	 * Per-step marker x positions in unscaled units; camera moves mostly multiply them by
	 * Scale.factor. Each open method replaces the array, so it holds whichever menu was configured
	 * last.
	 */
	private static short[] buttonWidths;
	/**
	 * Per-step marker y positions, paired by index with buttonWidths.
	 */
	private static short[] buttonHeights;

	/**
	 * Expected key code per step; matchesKey indexes it with the step counter minus one, so it
	 * checks the step just opened.
	 */
	private static byte[] buttonCodes;
	/**
	 * Values assigned to the world's promptKey, one per page; showNextPage ends the sequence after
	 * keyCodes.length + 1 pages.
	 */
	private static byte[] keyCodes;

	String[][] optionLines;
	private String[][] slotLines;
	/**
	 * Wrapped text as pageLines[page][line], rebuilt by setLines for the step being shown.
	 */
	private String[][] pageLines;
	/**
	 * Text tables below are each fetched only on first use per instance, then indexed by their
	 * step counter.
	 */
	private String[][] titleLines;
	private String[][] itemLines;
	private String[][] subtitleLines;
	private String[][] pageTexts;
	private String[][] promptLines;

	private String[][] hintLines;

	static {
		// Runs Static.regClass before cinitclone sets the static defaults.
		Static.regClass(16);
		MenuScreen.cinitclone();
	}

	/**
	 * Sets the counters and flags to their start values. Unlike clears, it creates keyCodes rather
	 * than nulling it, and it leaves the per-menu arrays untouched.
	 */
	public static void cinitclone() {
		MenuScreen.returnCode = 0;

		MenuScreen.choiceIndex = 0;
		MenuScreen.slotIndex = 0;

		MenuScreen.pageCount = 0;
		MenuScreen.buttonIndex = 0;
		MenuScreen.secondIndex = 0;
		MenuScreen.itemIndex = 0;

		MenuScreen.slotCount = 0;

		MenuScreen.active = false;

		// Key codes corresponding to each instruction page
		MenuScreen.keyCodes = new byte[]{3, 7, 4, 1, 5};

		MenuScreen.finished = false;
	}

	/**
	 * Marks a fresh dialog as active and unfinished, with an unlabelled left command tied to this
	 * screen and a right command labelled with the skip text.
	 */
	public MenuScreen() {
		// Track whether the dialog has completed
		MenuScreen.finished = false;
		MenuScreen.active = true;

		this.margin = 10;
		this.selectedIndex = 0;

		this.leftCommand = new Item2("", new ScreenListener(this));
		this.rightCommand = new Item2(StringConstants.skipText, new ScreenFactory());
	}

	public final void keyReleased(int key, short keyMid, short keyLow) {}

	/**
	 * Forwards input to the parent while active. While more pages remain, it also clears the
	 * action flags so they stay unset until the last page.
	 */
	public final void update(int key, short keyMid, short keyLow) {
		// Unpack the keys forwarded to the parent
		long packed = ((long) key << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0L;
		// The XOR is with 0, so these give back key and the 16-bit patterns of keyMid and keyLow,
		// and the cast to short restores the parent's exact input.
		int parentKey = (int) (packed >>> 32);
		int parentMid = (int) (packed << 32 >>> 48);
		int parentLow = (int) (packed << 48 >>> 48);

		// Process active key input during command state
		if (MenuScreen.active) {
			super.update(parentKey, (short) parentMid, (short) parentLow);
		}

		// Acts only when the dialog's owning screen is current and no popup or overlay is open.
		if (MenuScreen.active && MenuScreen.currentState == Display2.currentScreen && Display2.activePopup == null && Display2.activeOverlay == null) {
			String[][] lines = this.pageLines;
			MenuScreen screen;
			// When keyMid is non-negative and pages exist, the four listed key states are cleared.
			// A negative key skips the null check on pageLines.
			check: {
				if (keyMid >= 0) {
					if (lines != null) {
						// Reset movement flags for dialog navigation
						Display2.keyStates[8] = false;
						Display2.keyStates[6] = false;
						Display2.keyStates[4] = false;
						Display2.keyStates[2] = false;
					}
					screen = this;
					if (key < 0) {
						break check;
					}
					lines = screen.pageLines;
				}
				if (lines == null) {
					return;
				}
				screen = this;
			}
			// Example: with three pages, the flags are cleared on pages 0 and 1 and left alone on
			// page 2, unless MainScreen is current.
			if (screen.selectedIndex < this.pageLines.length - 1 && Display2.currentScreen != MainScreen.getInstance()) {
				Display2.firePressed = false;
				Display2.actionPressed = false;
				Display2.selectPressed = false;
			}
		}
	}

	/**
	 * Height is the line count times lineHeight plus padding on both sides, with a floor of two
	 * lines. Example: one line, lineHeight 12, padding 4 gives 12 + 8 = 20, raised to 24 + 8 = 32.
	 */
	private void layoutPanel() {
		// Compute the panel height for the current page
		this.panelHeight = this.pageLines[this.selectedIndex].length * Scale.lineHeight + (Scale.padding << 1);
		// Guarantee a minimum panel height
		if (this.panelHeight < (Scale.lineHeight << 1) + (Scale.padding << 1)) {
			this.panelHeight = (Scale.lineHeight << 1) + (Scale.padding << 1);
		}

		this.cursorY = 5;
	}

	/**
	 * Draws the panel frame, the current page's lines and the blinking next label. Drawing happens
	 * only while the owning screen is current and no popup or overlay is open.
	 */
	public final void render(final Graphics g, final int key, final short keyMid, final int keyLow) {
		long packed = (long) key << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		long parentPacked = packed ^ 0L;
		int parentKey = (int) (parentPacked >>> 32);
		int parentMid = (int) (parentPacked << 32 >>> 48);
		int parentLow = (int) (parentPacked << 48 >>> 48);
		// XORing the same bits with a fixed constant gives a byte key (top 8 bits) and a 56-bit
		// seed for GameWorld.getInstance.
		long worldPacked = packed ^ 0x610166fc6201L;
		int worldKey = (int) (worldPacked >>> 56);
		long worldSeed = worldPacked << 8 >>> 8;
		// Skip while commands or confirmations are active
		if (MenuScreen.currentState == Display2.currentScreen && Display2.activePopup == null && Display2.activeOverlay == null) {
			// Reset the clip bounds
			Display2.resetClip(g);
			// Shift rendering by the message offset
			g.translate(0, Display2.offsetY);
			int state;
			content: {
				text: {
					// With keyLow positive and the dialog inactive, frames where frameCount % 20
					// is 0 to 2 skip the frame and text. They then fall to state 0 and return, so
					// the panel blinks off 3 frames in 20.
					if (keyLow > 0) {
						// Blink the panel while the dialog is inactive
						if (!MenuScreen.active) {
							state = Display2.frameCount % 20;
							if (keyLow < 0) {
								break content;
							}
							if (state <= 2) {
								break text;
							}
						}
						SpeechBubble.drawFrame(g, this.margin, this.cursorY, Display2.screenWidth - (this.margin << 1), this.panelHeight, 16777215, 1, (byte) 0);
					}
					String[][] lines = this.pageLines;
					if (keyLow > 0) {
						if (lines == null) {
							break text;
						}
						lines = this.pageLines;
					}
					if (lines[this.selectedIndex] != null) {
						int offset = 0;
						int length = this.pageLines[this.selectedIndex].length;
						if (keyLow > 0) {
							if (length == 1) {
								offset = 2;
							}
							length = 0;
						}
						int line = length;
						int drawn;
						if (keyLow < 0) {
							drawn = 0;
						} else {
							drawn = 1;
						}
						// Draw each line of the current page
						while (true) {
							if (drawn != 0) {
								if (line < this.pageLines[this.selectedIndex].length) {
									drawn = 0;
									continue;
								}
								// blinkTick counts frames and wraps to 0 at 8 while keyMid is
								// positive.
								this.blinkTick++;
								if (keyMid > 0) {
									if (keyMid >= 0) {
										if (this.blinkTick >= 8) {
											this.blinkTick = 0;
										}
									} else {
										this.blinkTick = 0;
									}
									// Shifts the origin by the negated world scroll plus the world
									// origin when the game world is current, otherwise by the
									// negated camera position.
									if (Display2.currentScreen == GameWorld.instance) {
										g.translate(-GameWorld.scrollX + GameWorld.getInstance((byte) worldKey, worldSeed).originX, -GameWorld.scrollY + GameWorld.getInstance((byte) worldKey, worldSeed).originY);
										if (keyLow > 0) {
											break;
										}
									}
									g.translate(-Camera.getInstance().x, -Camera.getInstance().y);
									break;
								}
							} else {
								// Lines are centred horizontally and stacked so the block is
								// vertically centred: y = cursorY + panelHeight/2 - n*lineHeight/2
								// + line*lineHeight - offset. Example: n 2, lineHeight 12,
								// panelHeight 32, cursorY 5 gives y 9 and 21.
								Display2.textFont.drawText(g, this.pageLines[this.selectedIndex][line], this.margin + (Display2.screenWidth - (this.margin << 1)) / 2, this.cursorY + this.panelHeight / 2 - this.pageLines[this.selectedIndex].length * Scale.lineHeight / 2 + line * Scale.lineHeight - offset, 2);
							}
							line++;
							drawn = 1;
						}
					}
				}
				// Reached after the text, or when the blink skipped it; state 1 only while active.
				state = MenuScreen.active ? 1 : 0;
			}

			// When active, the parent draws next, then frameCount % 10 sets the label blink.
			if (key >= 0) {
				if (state == 0) {
					return;
				}
				super.render(g, parentKey, (short) parentMid, parentLow);
				state = Display2.frameCount % 10;
			}
			// The label is drawn on frames 6 to 9 of every 10. On frames 0 to 5 it is drawn only
			// while softKeyTimer is positive, so a press keeps it visible.
			blinkCheck: {
				if (key >= 0) {
					if (state > 5) {
						break blinkCheck;
					}
					state = Display2.softKeyTimer;
				}
				if (state <= 0) {
					return;
				}
			}
			// Draw the soft key label, highlighted while pressed
			GameFont font = Display2.labelFont;
			if (Display2.softKeyTimer > 0) {
				font = Display2.labelFontPressed;
			}
			// Centres the label horizontally on the second soft key and vertically within its
			// height.
			font.drawText(g, StringConstants.nextText, Display2.softKeys[1].x + BaseScreen.softKeyWidth / 2, Display2.softKeys[1].y + Display2.softKeyHeight / 2 - Scale.textHeight / 2, 2);
		}
	}

	/**
	 * Hands out the next world instruction page and sets the matching promptKey. Example: with
	 * pageCount 4, promptKey becomes keyCodes[4] and page 4 shows, making pageCount 5. The next
	 * call shows page 5 without a promptKey, and the one after closes the dialog, so pageTexts
	 * needs six entries.
	 */
	public final void showNextPage(final short key, final long seed) {
		// key fills the top 16 bits and seed's low 48 bits the rest. Each XOR with a fixed
		// constant yields the arguments for StringConstants.pathTable and GameWorld.getInstance.
		long packed = (long) key << 48 | seed << 16 >>> 16;
		long tablePacked = packed ^ 0x7466b53fec35L;
		int tableKey = (int) (tablePacked >>> 48);
		long tableSeed = tablePacked << 16 >>> 16;
		long worldPacked = packed ^ 0x25ab081741d9L;
		int worldKey = (int) (worldPacked >>> 56);
		long worldSeed = worldPacked << 8 >>> 8;

		// Exit when all pages have been displayed
		if (MenuScreen.pageCount == MenuScreen.keyCodes.length + 1) {
			Display2.dialog = null;
			Display2.dialogEnabled = false;
			return;
		}

		// A positive seed loads pageTexts once; otherwise the table is fetched again on every
		// call.
		if (seed > 0L) {
			if (this.pageTexts == null) {
				this.pageTexts = StringConstants.pathTable((char) tableKey, tableSeed);
			}
		} else {
			this.pageTexts = StringConstants.pathTable((char) tableKey, tableSeed);
		}

		// Return to command state
		MenuScreen.currentState = GameWorld.instance;

		// Continue while instructions remain to be shown
		MenuScreen.active = true;

		// Show the next instruction page
		int index = MenuScreen.pageCount;
		int step = MenuScreen.keyCodes.length;
		// With a negative key no page is shown and pageCount jumps by keyCodes.length.
		if (key >= 0) {
			if (index < step) {
				GameWorld.getInstance((byte) worldKey, worldSeed).promptKey = MenuScreen.keyCodes[MenuScreen.pageCount];
			}
			Display2.dialog.setLines(this.pageTexts[MenuScreen.pageCount]);
			index = MenuScreen.pageCount;
			step = 1;
		}

		MenuScreen.pageCount = index + step;
	}

	/**
	 * Wraps each text to the panel width less room for the soft key, then shows the first page.
	 * Example: screenWidth 240, margin 10, factor 1 gives 240 - 20 - 35 = 185. The open methods
	 * call this on Display2.dialog, not necessarily on their own instance.
	 */
	void setLines(final String[] texts) {
		this.pageLines = new String[texts.length][];
		this.selectedIndex = 0;
		for (int index = 0; index < this.pageLines.length; ++index) {
			this.pageLines[index] = Display2.textFont.readLines(texts[index], Display2.screenWidth - (this.margin << 1) - 35 * Scale.factor);
		}
		this.layoutPanel();

		MenuScreen.active = true;
	}

	/**
	 * Runs the three-step menu tutorial. The first call shows titleLines[0]. Later calls move the
	 * camera and drop a marker at the step's x, show that step's text and advance buttonIndex.
	 * Example: at buttonIndex 1 the camera goes to 312*factor, the marker to (312, 50), and
	 * buttonIndex becomes 2.
	 */
	public final void openMenu(final char key, final int keyMid, final int keyLow) {
		long packed = (long) key << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long errorPacked = packed ^ 0x33f4c3eedb63L;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);
		long tablePacked = packed ^ 0x6d44fa8d932cL;
		int tableKey = (int) (tablePacked >>> 48);
		int tableMid = (int) (tablePacked << 16 >>> 32);
		int tableLow = (int) (tablePacked << 48 >>> 48);

		// Load the menu text only once
		if (this.titleLines == null) {
			this.titleLines = StringConstants.mediaTable((char) tableKey, tableMid, (short) tableLow);
		}

		MenuScreen.currentState = GameScreen.instance;

		// Configure each option slot
		MenuScreen.buttonWidths = new short[3];
		MenuScreen.buttonWidths[0] = 180;
		MenuScreen.buttonWidths[1] = 312;
		MenuScreen.buttonWidths[2] = 720;

		MenuScreen.buttonCodes = new byte[]{108, 100, 107};

		int index = MenuScreen.buttonIndex;
		// Once buttonIndex reaches the three entries, showError replaces the step. With keyLow
		// zero, Camera.focused follows whether buttonIndex is odd instead of moving the camera.
		if (keyLow >= 0) {
			if (index != 0) {
				int flag = MenuScreen.buttonIndex;
				if (keyLow > 0) {
					if (flag == MenuScreen.buttonWidths.length) {
						this.showError((short) errorKey, 288, errorMid, (char) errorLow, 150);
						return;
					}
					// Highlight the active screen element
					Camera.getInstance().moveTo(MenuScreen.buttonWidths[MenuScreen.buttonIndex] * Scale.factor, 20 * Scale.factor);
					flag = 1;
				}
				Camera.focused = (flag & 1) != 0;
			}
			index = MenuScreen.buttonIndex;
		}

		if (keyMid >= 0) {
			if (index != 0) {
				final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.buttonIndex], 50, 20);
				Assets.icons.addElement(icon);
				Assets.refresh(Assets.icons);
			}
			Display2.dialog.setLines(this.titleLines[MenuScreen.buttonIndex]);
			index = MenuScreen.buttonIndex + 1;
		}
		MenuScreen.buttonIndex = index;
	}

	/**
	 * Same pattern as openMenu for the settings tutorial, driven by secondIndex, with its own x
	 * positions and an error marker at (640, 150).
	 */
	public final void openSettings(final char key, final short keyMid, final int keyLow) {
		long packed = (long) key << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long errorPacked = packed ^ 0x1a10347e7128L;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);
		long tablePacked = packed ^ 0x17e13dc5f98eL;
		int tableKey = (int) (tablePacked >>> 48);
		long tableSeed = tablePacked << 16 >>> 16;

		// Load the caption text once
		if (this.subtitleLines == null) {
			this.subtitleLines = StringConstants.fileTable((short) tableKey, tableSeed);
		}

		MenuScreen.currentState = GameScreen.instance;

		// Register each command for highlighting
		MenuScreen.buttonWidths = new short[3];
		MenuScreen.buttonWidths[0] = 865;
		MenuScreen.buttonWidths[1] = 445;
		MenuScreen.buttonWidths[2] = 95;

		MenuScreen.buttonCodes = new byte[]{57, 104, 58, 100, 107};

		int index = MenuScreen.secondIndex;
		if (keyMid >= 0) {
			if (index != 0) {
				int flag = MenuScreen.secondIndex;
				// A char is never negative, so only keyMid decides whether this branch runs.
				if (key >= '\0') {
					if (flag == MenuScreen.buttonWidths.length) {
						this.showError((short) errorKey, 640, errorMid, (char) errorLow, 150);
						return;
					}
					Camera.getInstance().moveTo(MenuScreen.buttonWidths[MenuScreen.secondIndex] * Scale.factor, 20 * Scale.factor);
					flag = 1;
				}
				Camera.focused = (flag & 1) != 0;
				final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.secondIndex], 50, 20);
				Assets.icons.addElement(icon);
				Assets.refresh(Assets.icons);
			}
			Display2.dialog.setLines(this.subtitleLines[MenuScreen.secondIndex]);
			index = MenuScreen.secondIndex + 1;
		}
		MenuScreen.secondIndex = index;
	}

	/**
	 * Example: at stage 23 with secondIndex 2, only code 104 (buttonCodes[1]) matches. Stages
	 * other than the four listed always return false unless finished is set.
	 */
	public static boolean matchesKey(final int keyCode) {
		// If the dialog has completed, return immediately
		if (MenuScreen.finished) {
			return true;
		}

		// Compare against the key expected by the current step
		switch (Assets.stage) {
			case 57:
				if (MenuScreen.slotIndex <= MenuScreen.buttonCodes.length && keyCode == MenuScreen.buttonCodes[MenuScreen.slotIndex - 1]) {
					return true;
				}
				break;
			case 9:
				if (MenuScreen.buttonIndex - 1 < MenuScreen.buttonCodes.length && keyCode == MenuScreen.buttonCodes[MenuScreen.buttonIndex - 1]) {
					return true;
				}
				break;
			case 23:
				if (MenuScreen.secondIndex - 1 < MenuScreen.buttonCodes.length && keyCode == MenuScreen.buttonCodes[MenuScreen.secondIndex - 1]) {
					return true;
				}
				break;
			case 25:
				if (MenuScreen.itemIndex <= MenuScreen.buttonCodes.length && keyCode == MenuScreen.buttonCodes[MenuScreen.itemIndex - 1]) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Runs the item tutorial. The first call installs four-entry coordinate and code arrays and
	 * shows itemLines[0] at marker (372, 25). Each later call removes earlier markers when
	 * itemIndex is 1, adds the step's marker, centres the camera and shows the step's text. Once
	 * itemIndex equals itemLines.length, showError takes over.
	 */
	public final void openItemMenu(final short key, final int keyMid, final int keyLow, final BaseScreen returnScreen) {
		long packed = (long) key << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long tablePacked = packed ^ 0x57fc3aed3aaL;
		int tableKey = (int) (tablePacked >>> 32);
		int tableMid = (int) (tablePacked << 32 >>> 48);
		int tableLow = (int) (tablePacked << 48 >>> 48);
		long errorPacked = packed ^ 0x4ca0ad4bd660L;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);

		// Build the items command list
		if (this.itemLines == null) {
			this.itemLines = StringConstants.actionTable(tableKey, (char) tableMid, tableLow);
		}

		// Establish the menu's return target
		MenuScreen.currentState = returnScreen;

		int index = MenuScreen.itemIndex;
		int limit;
		select: {
			if (keyLow >= 0) {
				if (index == 0) {
					MenuScreen.buttonWidths = new short[]{372, -1, -1, 220};
					MenuScreen.buttonHeights = new short[]{25, -1, -1, 25};

					MenuScreen.buttonCodes = new byte[]{52, -1, -1, 24};
					if (keyLow >= 0) {
						index = MenuScreen.itemIndex;
						limit = 1;
						break select;
					}
				}
				index = MenuScreen.itemIndex;
			}
			limit = this.itemLines.length;
			if (key >= 0) {
				if (index == limit) {
					this.showError((short) errorKey, 170, errorMid, (char) errorLow, 150);
					return;
				}
				index = MenuScreen.itemIndex;
				limit = 1;
			}
		}

		if (index == limit) {
			removePendingDialogs();
		}

		final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.itemIndex], MenuScreen.buttonHeights[MenuScreen.itemIndex], 20);
		Assets.icons.addElement(icon);
		Assets.refresh(Assets.icons);

		// Snap the camera to this option
		Camera.getInstance().moveTo(MenuScreen.buttonWidths[MenuScreen.itemIndex] * Scale.factor, 20 * Scale.factor);
		Camera.focused = true;

		Display2.dialog.setLines(this.itemLines[MenuScreen.itemIndex]);

		// Advance to the subsequent prompt item
		++MenuScreen.itemIndex;
	}

	/**
	 * Runs the battle tutorial steps. On the first call it builds five marker x positions from the
	 * battle scene layout. When key, keyMid and keyLow are positive, slotCount maps to a marker: 0
	 * to 2 give marker 0, and 3, 4, 5 and 6 give markers 1 to 4.
	 */
	private void openSlotMenu(final int key, final short keyMid, final char keyLow) {
		long packed = (long) key << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
		// tableSeed takes the high bits and tableKey the low 32 bits; the scene values feed
		// BattleScene.getInstance.
		long tablePacked = packed ^ 0x5db26bbfb810L;
		long tableSeed = tablePacked >>> 32;
		int tableKey = (int) (tablePacked << 32 >>> 32);
		long scenePacked = packed ^ 0x18877800ba3eL;
		int sceneKey = (int) (scenePacked >>> 32);
		int sceneMid = (int) (scenePacked << 32 >>> 48);
		int sceneLow = (int) (scenePacked << 48 >>> 48);

		if (this.slotLines == null) {
			this.slotLines = StringConstants.errorTable(tableSeed, tableKey);
		}

		// Return to the action display
		MenuScreen.currentState = BattleScene.instance;

		int value = MenuScreen.slotCount;
		if (keyLow >= '\0') {
			if (value == 0) {
				MenuScreen.buttonWidths = new short[]{(short) (BattleScene.getInstance(sceneKey, (short) sceneMid, (char) sceneLow).slots[0].x * Assets.cellSize + 12), (short) (BattleScene.selector.x + 12),
						(short) BattleScene.commandX, (short) BattleScene.commandBox.left, (short) (BattleScene.infoBox.x + 12)};
				MenuScreen.buttonHeights = new short[]{36, 36, (short) (BattleScene.listHeight + 15), 36, 36};
			}
			value = MenuScreen.slotCount;
		}

		// Map the slot counter to a marker index
		int slot = value;
		short limit = 3;
		pick: {
			if (key >= 0) {
				if (value < limit) {
					slot = 0;
					if (keyMid > 0) {
						value = MenuScreen.slotCount;
						limit = 3;
						break pick;
					}
				}
				value = slot;
				limit = 3;
			}
			if (key >= 0) {
				if (value == limit) {
					slot = 1;
					if (keyMid >= 0) {
						value = MenuScreen.slotCount;
						limit = 3;
						break pick;
					}
				}
				value = slot;
				limit = 4;
			}
			if (key >= 0) {
				if (value == limit) {
					slot = 2;
					if (key >= 0) {
						value = MenuScreen.slotCount;
						limit = 3;
						break pick;
					}
				}
				value = slot;
				limit = 5;
			}
			if (keyLow >= '\0') {
				if (value == limit) {
					slot = 3;
					if (keyMid >= 0) {
						value = MenuScreen.slotCount;
						limit = 3;
						break pick;
					}
				}
				value = slot;
				limit = 6;
			}
			if (key > 0) {
				if (value == limit) {
					slot = 4;
				}
				value = MenuScreen.slotCount;
				limit = 3;
			}
		}

		// A marker icon is added only for slotCount below 3, or equal to 4 or 5, when keyLow is
		// positive. Counts 3 and 6 move the camera without a marker.
		addIcon: {
			check: {
				if (key > 0) {
					if (value < limit) {
						break check;
					}
					value = MenuScreen.slotCount;
					limit = 4;
				}
				if (keyLow > '\0') {
					if (value == limit) {
						break check;
					}
					value = MenuScreen.slotCount;
					limit = 5;
				}
				if (keyMid < 0) {
					BattleScene.getInstance(value, limit, (char) sceneLow).handler = null;
					return;
				}
				if (value != limit) {
					break addIcon;
				}
			}
			final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[slot], MenuScreen.buttonHeights[slot], 20);
			Assets.icons.addElement(icon);
			Assets.refresh(Assets.icons);
		}
		Camera.getInstance().moveTo(MenuScreen.buttonWidths[slot] * Scale.factor, 36 * Scale.factor);
		Camera.focused = true;

		// Shows the text for the raw slotCount, not the marker index, then clears the battle
		// scene's handler.
		Display2.dialog.setLines(this.slotLines[MenuScreen.slotCount]);
		++MenuScreen.slotCount;
		value = sceneKey;
		limit = (short) sceneMid;
		BattleScene.getInstance(value, limit, (char) sceneLow).handler = null;
	}

	/**
	 * Runs the single-marker prompt tutorial. The first call places the marker at (204, 135),
	 * moves the camera there and shows promptLines[0]. Later calls set focus and show the next
	 * line. Example: with three lines, calls show 0, 1 and 2, and the fourth shows the error
	 * marker at (180, 240).
	 */
	public final void openPromptMenu(final short key, final BaseScreen returnScreen, final int keyMid, final int keyLow) {
		long packed = (long) key << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
		long errorPacked = packed ^ 0x522f5a829800L;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);
		long tablePacked = packed ^ 0x4f128b42c4b1L;
		int tableKey = (int) (tablePacked >>> 32);
		int tableMid = (int) (tablePacked << 32 >>> 48);
		int tableLow = (int) (tablePacked << 48 >>> 48);

		// Allocate text only on first access
		if (this.promptLines == null) {
			this.promptLines = StringConstants.timeTable(tableKey, (char) tableMid, tableLow);
		}

		// Ensure navigation resumes the source menu
		MenuScreen.currentState = returnScreen;

		int index = MenuScreen.slotIndex;
		if (keyLow >= 0) {
			if (index == 0) {
				MenuScreen.buttonWidths = new short[]{192};
				MenuScreen.buttonCodes = new byte[]{56};
				final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.slotIndex] + 12, 135, 20);
				Assets.icons.addElement(icon);
				Assets.refresh(Assets.icons);
				Camera.getInstance().moveTo(MenuScreen.buttonWidths[MenuScreen.slotIndex] + 12, 130 * Scale.factor);
				Display2.dialog.setLines(this.promptLines[MenuScreen.slotIndex]);
				++MenuScreen.slotIndex;
				return;
			}
			index = MenuScreen.slotIndex;
		}
		if (key >= 0) {
			if (index == this.promptLines.length) {
				this.showError((short) errorKey, 180, errorMid, (char) errorLow, 240);
				return;
			}
			index = 1;
		}
		Camera.focused = (index & 1) != 0;
		Display2.dialog.setLines(this.promptLines[MenuScreen.slotIndex]);
		// Move forward through the input dialog
		++MenuScreen.slotIndex;
	}

	/**
	 * Runs the option tutorial. The first call sets the expected code 56 and shows hintLines[0].
	 * Later calls with positive keyMid and choiceIndex below 4 move the camera and marker to entry
	 * choiceIndex - 1. Example: choiceIndex 2 targets (480, 110) scaled, shows hintLines[2] and
	 * sets choiceIndex to 3.
	 */
	public final void openOptionMenu(final char key, final short keyMid, final int keyLow) {
		long packed = (long) key << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		long tablePacked = packed ^ 0xe293ea1860aL;
		int tableKey = (int) (tablePacked >>> 32);
		int tableMid = (int) (tablePacked << 32 >>> 48);
		int tableLow = (int) (tablePacked << 48 >>> 48);
		long errorPacked = packed ^ 0x3c9094ab7ce7L;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);

		// Load the menu text exactly once
		if (this.hintLines == null) {
			this.hintLines = StringConstants.menuTable(tableKey, tableMid, (char) tableLow);
		}

		MenuScreen.currentState = GameScreen.instance;

		int index = MenuScreen.choiceIndex;
		if (key >= '\0') {
			if (index == 0) {
				MenuScreen.buttonCodes = new byte[]{56};
				if (key >= '\0') {
					Display2.dialog.setLines(this.hintLines[MenuScreen.choiceIndex]);
					++MenuScreen.choiceIndex;
					return;
				}
			}
			index = MenuScreen.choiceIndex;
		}

		int limit = this.hintLines.length;
		if (key >= '\0') {
			if (index == limit) {
				this.showError((short) errorKey, 170, errorMid, (char) errorLow, 170);
				return;
			}
			index = MenuScreen.choiceIndex;
			// A non-positive keyMid skips the camera move; focus then follows whether choiceIndex
			// is odd.
			if (keyMid <= 0) {
				Camera.focused = (index & 1) != 0;
				Display2.dialog.setLines(this.hintLines[MenuScreen.choiceIndex]);
				++MenuScreen.choiceIndex;
				return;
			}
			limit = 4;
		}

		if (index < limit) {
			MenuScreen.buttonWidths = new short[]{12, 480, 230};
			MenuScreen.buttonHeights = new short[]{110, 110, 12};

			Camera.getInstance().moveTo(MenuScreen.buttonWidths[MenuScreen.choiceIndex - 1] * Scale.factor, MenuScreen.buttonHeights[MenuScreen.choiceIndex - 1] * Scale.factor);
			Camera.focused = true;
			final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.choiceIndex - 1], MenuScreen.buttonHeights[MenuScreen.choiceIndex - 1], 20);
			Assets.icons.addElement(icon);
			Assets.refresh(Assets.icons);
			if (key < '\0') {
				index = 0;
				Camera.focused = (index & 1) != 0;
			}
		} else {
			index = 0;
			Camera.focused = (index & 1) != 0;
		}

		Display2.dialog.setLines(this.hintLines[MenuScreen.choiceIndex]);

		// Move to the following screen entry
		++MenuScreen.choiceIndex;
	}

	/**
	 * Removes layer-1 MapIcons of type -9, the value the open methods pass when adding markers.
	 */
	private static void removePendingDialogs() {
		// Remove every dialog marker icon
		int index = 0;
		while (index < Assets.icons.size()) {
			final Drawable item;
			if ((item = (Drawable) Assets.icons.elementAt(index)).layer == 1 && ((MapIcon) item).type == -9) {
				Assets.icons.removeElement(item);
				// Removal shifts later elements left, so the index steps back to avoid skipping
				// the next icon.
				--index;
			}
			++index;
		}
	}

	/**
	 * Ends the current tutorial with a hint at (iconX, iconY). Setting finished makes matchesKey
	 * accept every key and stops advance reopening the option menu. The hint lines come from
	 * StringConstants.hintTable with arguments XOR-unpacked like the others.
	 */
	private void showError(final short key, final int iconX, final int keyMid, final char keyLow, final int iconY) {
		long packed = ((long) key << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x40cb94a117d9L;
		int tableKey = (int) (packed >>> 48);
		int tableMid = (int) (packed << 16 >>> 48);
		int tableLow = (int) (packed << 32 >>> 32);

		this.selectedIndex = 0;
		MenuScreen.finished = true;

		// Clear any previous dialog UI element already on screen
		removePendingDialogs();

		final MapIcon icon = new MapIcon(-9, iconX, iconY, 20);
		Assets.icons.addElement(icon);
		Assets.refresh(Assets.icons);

		Camera.getInstance().moveTo(iconX * Scale.factor, iconY * Scale.factor);
		Camera.focused = true;
		final String[] lines = StringConstants.hintTable((short) tableKey, (char) tableMid, tableLow);

		Display2.dialog.setLines(lines);
	}

	/**
	 * Starts a fresh dialog for the next battle step. slotCount below 3 maps to 0, 3 to 1 and 4 to
	 * 2; larger counts are used as is. With the five entries openSlotMenu builds, counts 0 to 4
	 * open a step and 5 or more do not.
	 */
	public static void startNewScreen() {
		long packed = 0x21d41a9deee2L ^ 0x7c1122200476L;
		int slotKey = (int) (packed >>> 32);
		int slotMid = (int) (packed << 32 >>> 48);
		int slotLow = (int) (packed << 48 >>> 48);
		int index;
		if ((index = MenuScreen.slotCount) < 3) {
			index = 0;
		} else if (index == 3) {
			index = 1;
		} else if (index == 4) {
			index = 2;
		}

		if (index < MenuScreen.buttonWidths.length) {
			final MenuScreen screen = new MenuScreen();
			Display2.dialog = screen;
			Display2.dialog.openSlotMenu(slotKey, (short) slotMid, (char) slotLow);
		}
	}

	/**
	 * Zeroes every step counter and re-enables the dialog. It keeps currentState, the coordinate
	 * arrays and keyCodes, unlike clears.
	 */
	public static void resetState() {
		MenuScreen.slotCount = 0;
		MenuScreen.itemIndex = 0;
		MenuScreen.buttonIndex = 0;
		MenuScreen.choiceIndex = 0;
		MenuScreen.pageCount = 0;

		Display2.dialogEnabled = true;
		MenuScreen.slotIndex = 0;

		MenuScreen.finished = false;
		MenuScreen.active = false;
	}

	/**
	 * Moves the screen's dialog one page forward. At stages 9 and 23, reaching the last page
	 * triggers the next menu step or places the first marker. Past the last page, Assets.stage
	 * picks what follows: closing, further world pages, another battle step, an error hint or the
	 * option menu. Otherwise the panel goes inactive.
	 */
	static void advance(final MenuScreen screen) {
		// Each XOR with a fixed constant yields the argument fields for one of the five calls
		// below.
		long packed = 64293343641348L;
		long pagePacked = packed ^ 0x24421974bffdL;
		int pageKey = (int) (pagePacked >>> 48);
		long pageSeed = pagePacked << 16 >>> 16;
		long errorPacked = packed ^ 0x6788181dd3dfL;
		int errorKey = (int) (errorPacked >>> 48);
		int errorMid = (int) (errorPacked << 16 >>> 32);
		int errorLow = (int) (errorPacked << 48 >>> 48);
		long menuPacked = packed ^ 0x547cdbf308bcL;
		int menuKey = (int) (menuPacked >>> 48);
		int menuMid = (int) (menuPacked << 16 >>> 32);
		int menuLow = (int) (menuPacked << 48 >>> 48);
		long optionPacked = packed ^ 0x5b188cb6af38L;
		int optionKey = (int) (optionPacked >>> 48);
		int optionMid = (int) (optionPacked << 16 >>> 48);
		int optionLow = (int) (optionPacked << 32 >>> 32);
		long slotPacked = packed ^ 0x67bc4d555590L;
		int slotKey = (int) (slotPacked >>> 32);
		int slotMid = (int) (slotPacked << 32 >>> 48);
		int slotLow = (int) (slotPacked << 48 >>> 48);

		if (screen.selectedIndex < screen.pageLines.length - 1) {
			++screen.selectedIndex;
			MenuScreen.active = true;
			screen.layoutPanel();

			if (Assets.stage == 23) {
				if (MenuScreen.secondIndex == 1 && screen.selectedIndex == screen.pageLines.length - 1) {
					// This camera move uses the unscaled x and y.
					Camera.getInstance().moveTo(MenuScreen.buttonWidths[0], 20);
					Camera.focused = true;

					// Add the focus box over the chosen option
					final MapIcon icon = new MapIcon(-9, MenuScreen.buttonWidths[MenuScreen.secondIndex - 1], 50, 20);
					Assets.icons.addElement(icon);
					Assets.refresh(Assets.icons);
					return;
				}
			} else if (Assets.stage == 9 && MenuScreen.buttonIndex == 1 && screen.selectedIndex == screen.pageLines.length - 1) {
				screen.openMenu((char) menuKey, menuMid, menuLow);
				return;
			}
		} else if (screen.selectedIndex == screen.pageLines.length - 1) {
			Camera.focused = false;
			if (100 == Assets.stage) {
				Display2.dialog = null;
				return;
			}
			if (Display2.currentScreen == GameWorld.instance && screen.pageTexts != null && MenuScreen.pageCount == screen.pageTexts.length) {
				screen.showNextPage((short) pageKey, pageSeed);
				return;
			}
			if (Assets.stage == 24) {
				// Battle counts 3 to 6 clear old markers and start the next battle step on a new
				// MenuScreen.
				if (MenuScreen.slotCount == 3 || MenuScreen.slotCount == 4 || MenuScreen.slotCount == 5 || MenuScreen.slotCount == 6) {
					removePendingDialogs();
					(Display2.dialog = new MenuScreen()).openSlotMenu(slotKey, (short) slotMid, (char) slotLow);
					MenuScreen.active = true;
					return;
				}
				if (MenuScreen.slotCount == 7 && MenuScreen.active && !MenuScreen.finished) {
					screen.showError((short) errorKey, 470, errorMid, (char) errorLow, 168);
					return;
				}
			} else if (Assets.stage == 25) {
				// Closes the dialog at the next-to-last item, then still falls through to
				// deactivation below.
				if (MenuScreen.itemIndex == screen.itemLines.length - 1) {
					Display2.dialog = null;
				}
			} else if (Assets.stage == 13) {
				screen.selectedIndex = 0;
				if (!MenuScreen.finished) {
					screen.openOptionMenu((char) optionKey, (short) optionMid, optionLow);
					return;
				}
			}

			// Deactivating makes render blink the panel and stops update from forwarding input.
			screen.cursorY = 5;
			MenuScreen.active = false;
		}
	}

	/**
	 * Returns all static state to empty, including nulling the arrays and currentState. render and
	 * update then do nothing until an open method sets currentState, and showNextPage needs
	 * keyCodes set again, as cinitclone does.
	 */
	public static void clears() {
		MenuScreen.currentState = null;
		MenuScreen.choiceIndex = 0;
		MenuScreen.slotIndex = 0;
		MenuScreen.active = false;
		MenuScreen.pageCount = 0;
		MenuScreen.buttonIndex = 0;
		MenuScreen.buttonWidths = null;
		MenuScreen.buttonHeights = null;
		MenuScreen.secondIndex = 0;
		MenuScreen.itemIndex = 0;
		MenuScreen.returnCode = 0;
		MenuScreen.buttonCodes = null;
		MenuScreen.slotCount = 0;
		MenuScreen.finished = false;
		MenuScreen.keyCodes = null;
	}
}
