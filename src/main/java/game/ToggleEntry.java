package game;

import javax.microedition.lcdui.Graphics;

/** Tile menu row for an entry of availableBuildings; kind 6 applies entry cmd to the tile. */
public final class ToggleEntry extends Widget2 {
	private final SpriteEntry entry;

	/**
	 * Action kind 6 is fixed; cmd is passed to Widget2 along with the label.
	 */
	ToggleEntry(String label, int cmd, SpriteEntry entry) {
		super(label, 6, cmd);
		this.entry = entry;
	}

	/**
	 * Centred in the cell by half a tileSize on each axis.
	 */
	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		this.entry.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2);
	}
}
