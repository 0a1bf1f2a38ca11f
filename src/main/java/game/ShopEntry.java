package game;

import javax.microedition.lcdui.Graphics;

/** Row of the event shop list; cmd is the event's index in ResourceLoader.events. */
public final class ShopEntry extends Widget2 {
	private final SpriteEntry entry;

	ShopEntry(String label, int cmd, SpriteEntry entry, int index) {
		// Passes 11 as the action as it stands; cmd picks the event in ResourceLoader.events.
		super(label, 11, cmd);
		this.entry = entry;
	}

	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		// Both coordinates are offset by half a tile, e.g. +8 each for a 16 px tile.
		this.entry.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2);
	}
}
