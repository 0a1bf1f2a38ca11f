/*
 * A record list row that paints the sprite ResourceLoader finds for its record's id, centred in a
 * tile-sized cell; it draws no label itself.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** Row of a record list in the game screen's tabbed dialog. */
public final class RecordEntry extends Widget2 {
	private final ItemRecord record;

	RecordEntry(String label, Screen2 action, ItemRecord record, int index) {
		super(label, action);
		this.record = record;
	}

	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		FrameSprite sprite = ResourceLoader.findSprite((int) this.record.id);
		// A record with no sprite leaves its cell empty.
		if (sprite != null) {
			sprite.draw(g, 7, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
		}
	}
}
