package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen: shared size metrics set by init, and the three soft-key commands each
 * screen binds.
 */
public abstract class Scale {

	// Key of Widget2.dispatch, the same value MenuRenderer.handleTouchTargets uses.
	private static final long KEY_DISPATCH = 0x258e4b6a0580L ^ 0x52c262abb19cL;

	/**
	 * These codes index Display2.keyStates, which update clears by the same code.
	 */
	public static final int KEY_SOFT_LEFT = 12;
	public static final int KEY_SOFT_RIGHT = 13;
	public static final int KEY_FIRE = 5;

	public static int factor = 1;
	public static int fontHeight;
	public static int lineHeight;
	public static int boldFontHeight;
	public static int smallFontHeight;
	public static int largeFontHeight;
	public static int digitHeight;
	public static int textHeight;
	public static int labelHeight;
	public static int gridTextHeight;
	public static int rowHeight;
	public static int gap;
	public static int margin;
	public static int border;
	public static int padding;
	public static int bottomInset;
	public static int topPadding;
	public static int titleOffset;
	public static int offset;
	public static boolean keypadInput;
	public static int instanceCount;

	public Widget2 leftCommand;
	public Widget2 rightCommand;
	public Widget2 centerCommand;

	/**
	 * Sets the size metrics from the screen size and the canvas fonts. The canvas calls it once
	 * its screen size is known and its fonts exist, and again when the size changes.
	 */
	public static void init(int width, int height) {
		// Spacing doubles only when the shorter side is at least 320 px; e.g. 240x320 gives factor
		// 1 and 360x640 gives factor 2.
		factor = (width < height ? width : height) >= 320 ? 2 : 1;
		fontHeight = Display2.font.getHeight();
		boldFontHeight = Display2.boldFont.getHeight();
		smallFontHeight = Display2.smallFont.getHeight();
		largeFontHeight = Display2.largeFont.getHeight();
		digitHeight = Display2.valueFont.getHeight();
		textHeight = Display2.normalFont.getHeight();
		labelHeight = Display2.labelFont.getHeight();
		gridTextHeight = Display2.gridFont.getHeight();
		gap = 3 * factor;
		// margin is the one spacing that stays 5 at every factor.
		margin = 5;
		border = 3 * factor;
		padding = 4 * factor;
		bottomInset = 4 * factor;
		topPadding = 2 * factor;
		// These derived heights need the font heights read above; e.g. fontHeight 14 at factor 2
		// gives lineHeight 18 and rowHeight 30.
		lineHeight = fontHeight + 2 * factor;
		rowHeight = fontHeight + 8 * factor;
		titleOffset = boldFontHeight / 2 + 2 * factor;
		// Screen and Colors metrics are set only here, so they stay 0 until init first runs.
		Screen.headerHeight = boldFontHeight + 4 * factor;
		Screen.rowSpacing = lineHeight + 4 * factor;
		Screen.topMargin = Screen.headerHeight + lineHeight;
		Colors.headerHeight = boldFontHeight + 6 * factor;
		Colors.padding = padding;
	}

	/**
	 * Reads the soft keys: left and right soft key and fire run the matching command.
	 */
	public void update(int keyHigh, short keyMid, short keyLow) {
		Widget2 command = null;
		int code = -1;
		// Only one key is handled per update, checked in the order left, right, fire.
		if (Display2.isKeyPressed(KEY_SOFT_LEFT)) {
			code = KEY_SOFT_LEFT;
			command = this.leftCommand;
		} else if (Display2.isKeyPressed(KEY_SOFT_RIGHT)) {
			code = KEY_SOFT_RIGHT;
			command = this.rightCommand;
		} else if (Display2.isKeyPressed(KEY_FIRE)) {
			code = KEY_FIRE;
			command = this.centerCommand;
		}
		// A key pressed with no command bound stays set in keyStates.
		if (command == null) {
			return;
		}
		// Clearing the key state keeps the next update from running the same command again for
		// this press.
		Display2.keyStates[code] = false;
		// a box's confirmation runs once: the box closes before its action runs (the actions do
		// not close it, and one may open the next box)
		if (this == Display2.activeDialog && command == this.rightCommand && command.owner != null) {
			Display2.activeDialog = null;
		}
		// KEY_DISPATCH splits into a short from bits 63-48, an int from bits 47-16 and a char from
		// bits 15-0.
		command.dispatch((short) (int) (KEY_DISPATCH >>> 48), (int) (KEY_DISPATCH << 16 >>> 32), (char) (int) (KEY_DISPATCH << 48 >>> 48));
	}

	public void tick(int keyHigh, short keyMid, short keyLow) {
	}

	/**
	 * Draws the labels of the soft key commands on the bottom bar.
	 */
	public void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		Display2.resetClip(g);
		// Centres the bold labels vertically in the soft-key bar at the bottom of the screen.
		int y = Display2.screenHeight - Display2.softKeyHeight / 2 - boldFontHeight / 2;
		// A null command, or one with null text, leaves its side of the bar blank.
		if (this.leftCommand != null && this.leftCommand.text != null) {
			Display2.boldFont.drawString(g, this.leftCommand.text, 4, y, 0);
		}
		if (this.centerCommand != null && this.centerCommand.text != null) {
			Display2.boldFont.drawString(g, this.centerCommand.text, Display2.screenWidth / 2, y, 2);
		}
		if (this.rightCommand != null && this.rightCommand.text != null) {
			Display2.boldFont.drawString(g, this.rightCommand.text, Display2.screenWidth - 4, y, 1);
		}
	}

	public void handleAction(int action, char keyHigh, int value, int keyMid, int keyLow) {
	}

	public void onAction(int action, char keyHigh, int keyMid, short keyLow) {
	}

	public void keyPressed(int keyCode, long keyHigh, int keyLow) {
	}
}
