/*
 * Paints a slot-list row as the sprite found for its record's id, centred in the cell. When no
 * sprite is found it falls back to the inherited label painting.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** Row of the cached slot list. */
public final class SlotRow extends Widget2 {
	private final ItemRecord record;

	SlotRow(String label, Screen2 action, int index, ItemRecord record) {
		super(label, action);
		this.record = record;
	}

	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		FrameSprite sprite = ResourceLoader.findSprite((int) this.record.id);
		if (sprite != null) {
			// Centre of a tileSize cell: with tileSize 16 and cellX 40, the sprite is drawn at x
			// 48.
			sprite.draw(g, 7, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
		} else {
			super.paint(latency, g, cellX, gridY, cellY, gridW);
		}
	}
}
