/*
 * Draws one item's sprite centred in a grid cell and, when its target test matches, logs the
 * item's name; with a positive key it logs the item's description followed by one of two status
 * texts chosen by the item's flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends Item2 {

	public IconItem(String s, Animation g, int target, ItemData d, int offset) {
		super(s, g);
		this.target = target;
		data = d;
		this.offset = offset;
	}

	public final void update(int i, char key, char flag) {
		int j = Bootstrap.active ? 1 : 0;
		if(flag > 0) {
			if(j == 0) {
				return;
			}
			// With a positive flag the match uses the current slot shifted by offset (currentSlot
			// 5, offset 2 matches target 3); otherwise it compares target with 1 or 0 for the
			// active state.
			j = Bootstrap.currentSlot - offset;
		}
		if(j == target) {
			Bootstrap.refresh();
			StringBuffer stringbuffer = new StringBuffer(String.valueOf(StringConstants.header));
			String s = data.name;
			if(key > 0) {
				Bootstrap.log(stringbuffer.append(s).toString());
				stringbuffer = new StringBuffer(String.valueOf(StringConstants.prefix)).append(data.description);
				s = data.flag != 0 ? StringConstants.alternate : StringConstants.defaultText;
			}
			Bootstrap.log(stringbuffer.append(s).toString());
		}
	}

	public final void paint(int i, Graphics g, int i1, char c, int j1, char c1) {
		SaveDataManager.draw(g, data.sprite, i1 + Bootstrap.cellSize / 2, j1 + Bootstrap.cellSize / 2, 3);
	}

	private int target;
	private int offset;
	private ItemData data;
}
