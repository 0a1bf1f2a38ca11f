/*
 * Draws the values as sprites in a grid centred on the screen, and open installs it as Display2's
 * overlay. getInstance works out cell size, columns and rows again from the current screen before
 * each return.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** Grid of sprite ids sent by the server, shown over the game screen. */
public final class GridDialog extends Scale {
	private static GridDialog instance;

	public int[] values = new int[0];
	public int cellSize;
	public int columns;
	public int rows;

	public static GridDialog getInstance() {
		if (instance == null) {
			instance = new GridDialog();
		}
		instance.layout();
		return instance;
	}

	private void layout() {
		this.cellSize = 24 * Scale.factor;
		// The columns that fit the screen width less 20 pixels, at least one; e.g. width 240 at
		// factor 1 gives 24-pixel cells and (240 - 20) / 24 = 9 columns.
		this.columns = (Display2.screenWidth - 20) / this.cellSize;
		if (this.columns < 1) {
			this.columns = 1;
		}
		this.rows = (Display2.screenHeight - 2 * Screen.headerHeight) / this.cellSize;
		if (this.rows < 1) {
			this.rows = 1;
		}
	}

	public final void open(short keyHigh, int keyMid, Screen owner, short keyLow) {
		Display2.overlay = this;
	}

	public void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		int left = Display2.centerX - this.cellSize * this.columns / 2;
		int top = Display2.centerY - this.cellSize * this.rows / 2;
		for (int i = 0; i < this.values.length; i++) {
			int x = left + (i % this.columns) * this.cellSize + this.cellSize / 2;
			int y = top + (i / this.columns) * this.cellSize + this.cellSize / 2;
			GameDataStore.drawSpriteAt(g, this.values[i], x, y, 3);
		}
	}
}
