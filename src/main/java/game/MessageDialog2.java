/*
 * Shows a message panel above the soft keys. prepare sizes the panel to the text, wraps the text
 * into lines and builds a disabled TextField2 under them; showMessage or showWithCallback then
 * sets the right command and makes this the active dialog. While it is active, update routes
 * pointer events into the field and then to the touch targets or the base update. paint draws the
 * panel, the centred lines, an optional icon and the field. handleAction closes the dialog on
 * command 120 and forwards every other command to the current screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageDialog2 extends AbstractEntity {

	private Screen2 callback;

	public TextField2 layout = new TextField2();

	private String[] lines;

	/**
	 * Starts at the screen width minus 40, shrinks to the text width plus 20, but never goes below
	 * half the screen.
	 */
	private int width;

	/**
	 * Set to 70 times the scale factor by prepare, plus the icon's height when setIcon is called.
	 */
	private int height;

	private Image icon;

	public MessageDialog2() {
		this.layout.enabled = false;
	}

	public final void handleAction(int command, char pos, int tracked, int vector, int useNonUIThread) {
		long key = ((long) pos << 48 | (long) vector << 32 >>> 16 | (long) useNonUIThread << 48 >>> 48) ^ 0L;
		int keyHigh = (int) (key >>> 48);
		int keyMiddle = (int) (key << 16 >>> 32);
		int keyLow = (int) (key << 48 >>> 48);
		switch(command) {
			case 120:
				// Command 120 closes the dialog.
				Display2.activeDialog = null;
				return;
			default:
				Display2.currentScreen.handleAction(command, (char) keyHigh, tracked, keyMiddle, keyLow);
				return;
		}
	}

	/**
	 * Call after prepare, since prepare clears the icon and resets the height.
	 */
	public final void setIcon(Image image) {
		this.icon = image;
		this.height += image.getHeight();
		this.layoutContent();
	}

	public final String getText() {
		return this.layout.text;
	}

	/**
	 * Centres the field and puts its bottom 8 pixels above the panel's bottom edge, which sits 5
	 * pixels above the first soft key's y.
	 */
	public final void layoutContent() {
		this.layout.left = Display2.centerX - this.layout.width / 2;
		this.layout.top = Display2.screenHeight - (Display2.screenHeight - Display2.softKeyPositions[0].posY + 5) - this.layout.height - 8;
	}

	/**
	 * The right command carries the given command id, and the field takes focus.
	 */
	public final void showMessage(String text, int command, int mode) {
		this.prepare(text, mode);
		rightCommand = new Widget2(StringTable2.confirmLabel, command);
		Display2.activeDialog = this;
		this.layout.setFocused(true);
	}

	/**
	 * Example on a 240-wide screen with text 60 wide: the width starts at 200, drops to 80 (text
	 * plus 20), then rises to 120 (half the screen); lines wrap at 100.
	 */
	private void prepare(String text, int mode) {
		this.icon = null;
		this.width = Display2.screenWidth - 40;
		this.height = 70 * Scale.factor;
		if (Display2.font.stringWidth(text) + 20 < this.width) {
			this.width = Display2.font.stringWidth(text) + 20;
		}
		if (this.width < Display2.screenWidth / 2) {
			this.width = Display2.screenWidth / 2;
		}

		this.lines = Display2.font.wrapText(text, this.width - 20);
		// A new field replaces the old one, so earlier text and focus are dropped.
		this.layout = new TextField2();
		this.layout.enabled = false;
		this.layout.width = this.width - 10;
		this.layoutContent();
		this.layout.setText("");
		this.layout.mode = mode;
		leftCommand = new Widget2(StringTable2.closeLabel, 120);
		Display2.activeDialog = this;
	}

	/**
	 * The right command carries the listener instead of a command id; the field is not focused
	 * here.
	 */
	public final void showWithCallback(String text, Screen2 listener, int mode) {
		this.prepare(text, mode);
		this.callback = listener;
		rightCommand = new Widget2(StringTable2.confirmLabel, this.callback);
		Display2.activeDialog = this;
	}

	public final void paint(Graphics g, int keyA, short tickCount, int keyC) {
		long key = ((long) keyA << 32 | (long) tickCount << 48 >>> 32 | (long) keyC << 48 >>> 48) ^ 0L;
		int keyHigh = (int) (key >>> 32);
		int keyMiddle = (int) (key << 32 >>> 48);
		int keyLow = (int) (key << 48 >>> 48);
		Display2.resetClip(g);
		Display2.painter.drawPanelIndexed(g, Display2.centerX - this.width / 2, Display2.screenHeight - this.height - (Display2.screenHeight - Display2.softKeyPositions[0].posY + 5), this.width, this.height, 0);
		// Starts at the panel top, moves down by half the space above the field, then moves up by
		// half the lines so the block sits centred.
		int y = Display2.screenHeight - this.height - (Display2.screenHeight - Display2.softKeyPositions[0].posY + 5) + (this.height - this.layout.height - 8) / 2 - (this.lines.length >> 1) * Scale.lineHeight - Scale.lineHeight / 2;
		if (this.icon != null) {
			// The icon is centred just above the field, and the text moves up by half the icon's
			// height.
			g.drawImage(this.icon, Display2.centerX, this.layout.top - this.icon.getHeight() / 2 - 5 * Scale.factor, 3);
			y -= this.icon.getHeight() / 2;
		}

		// A negative key draws the first line before the bounds check.
		boolean checkLine = keyC >= 0;
		int line = 0;

		while (!checkLine || line < this.lines.length) {
			Display2.font.drawString(g, this.lines[line], Display2.centerX, y, 2);
			++line;
			y += Scale.lineHeight;
			checkLine = true;
		}

		this.layout.paint(g);
		// A key that is not positive stops once the field is drawn.
		if (keyC <= 0) {
			return;
		}

		// While a redraw is flagged, the bottom bar and name tags are drawn in place of the base
		// paint.
		if (GridMenuScreen.needsRedraw) {
			Display2.resetClip(g);
			Display2.painter.drawBottomBar(g);
			Display2.painter.drawNameTags(g, leftCommand, rightCommand, this.centerCommand);
			return;
		}

		super.paint(g, keyHigh, (short) keyMiddle, keyLow);
	}

	/**
	 * Every key goes to the field; the other two arguments are not used.
	 */
	public final void keyPressed(int value, long key, int extra) {
		this.layout.handleKey(value);
	}

	public final void update(int keyA, short keyB, short keyC) {
		long packed = (long) keyA << 32 | (long) keyB << 48 >>> 32 | (long) keyC << 48 >>> 48;
		long fieldKey = packed ^ 0xbffe60c7ee5L;
		int fieldHigh = (int) (fieldKey >>> 32);
		int fieldMiddle = (int) (fieldKey << 32 >>> 48);
		int fieldLow = (int) (fieldKey << 48 >>> 48);
		long superKey = packed ^ 0L;
		int superHigh = (int) (superKey >>> 32);
		int superMiddle = (int) (superKey << 32 >>> 48);
		int superLow = (int) (superKey << 48 >>> 48);
		this.layout.processPointerEvent(fieldHigh, fieldMiddle, (char) fieldLow);
		// A focused field supplies the centre command.
		if (this.layout.focused) {
			this.centerCommand = this.layout.getController();
		}

		// With a non-negative keyB, no redraw flag means the base update runs; otherwise the touch
		// screen decides. With a negative keyB, the redraw flag decides alone.
		boolean useRenderer = GridMenuScreen.needsRedraw;
		if (keyB >= 0) {
			if (useRenderer == false) {
				super.update(superHigh, (short) superMiddle, (short) superLow);
				return;
			}

			useRenderer = Display2.touchScreen;
		}

		if (useRenderer) {
			Display2.painter.handleTouchTargets(leftCommand, rightCommand, this.centerCommand);
		} else {
			super.update(superHigh, (short) superMiddle, (short) superLow);
		}
	}
}
