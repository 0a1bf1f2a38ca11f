/*
 * One grid cell of an item list. paint draws the item's sprite definition centred in a tileSize
 * cell. update acts only while GameState is visible and this entry's index is the selected one.
 */
package game;

import javax.microedition.lcdui.Graphics;

/** Cell of an item list in the item dialog (GameState): the item's icon; selected, its name. */
public final class InventoryEntry extends Widget2 {
	private final ItemInfo2 item;
	private final int index;

	InventoryEntry(String label, Screen2 action, ItemInfo2 item, int index, int listType) {
		super(label, action);
		this.item = item;
		this.index = index;
	}

	public final void paint(int latency, Graphics g, int cellX, char gridY, int cellY, char gridW) {
		Drop def = GameDataStore.getSpriteDef(this.item.id);
		if (def != null) {
			def.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
		}
	}

	public final void update(int latency, char hovered, char focused) {
		if (!GameState.visible || this.index != GameState.selectedIndex) {
			return;
		}
		// Empties the info lines before adding, so they show only this entry's sprite name, or its
		// label when no definition is found.
		GameState.clear();
		Drop def = GameDataStore.getSpriteDef(this.item.id);
		GameState.addLine(def != null ? def.name : this.text);
	}
}
