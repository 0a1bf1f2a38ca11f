package game;

import javax.microedition.lcdui.Graphics;

/** Row of a tab in the game screen's selection dialog: a drop with its action. */
public final class TabEntry extends Widget2 {
	private final Drop drop;

	TabEntry(GameScreen screen, String label, Screen2 action, Drop drop, byte index) {
		super(label, action);
		this.drop = drop;
	}

	/**
	 * Centres the drop in its cell by adding half a tileSize to each corner. With tileSize 24, the
	 * cell at (48, 72) draws at (60, 84).
	 */
	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		this.drop.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
	}
}
