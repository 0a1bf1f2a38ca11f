package unnamed;

import java.util.Vector;

public final class MenuBuilderAction
implements GameView
{
	MenuBuilderAction(ItemLoader itemLoader, String name, String[] entries, int baseIndex, byte flags, byte[] data) {
		this.loader = itemLoader;
		this.name = name;
		this.entries = entries;
		this.baseIndex = baseIndex;
		this.flags = flags;
		this.data = data;
	}
	public final void execute(char flag, short i, int itemsCount) {
		Vector menuItems = new Vector();
		int index = ItemLoader.isPendingLoad(this.loader) ? 1 : 0;
		if (flag >= '\u0000') {
			if (index == 0) {
				index = this.name.equals(ItemLoader.cacheKey) ? 1 : 0;
				if (i >= 0) {
					if (index != 0) {
						menuItems.addElement(new Item2(StringConstants.defaultLabel, 50));
					}
					index = 0;
				}
			} else {
				index = 0;
			}
		}
		boolean checkBounds = flag >= '\u0000';
		while (true) {
			if (checkBounds) {
				if (index >= this.entries.length) {
					MenuList.getInstance().showList(menuItems, 0);
					return;
				}
				checkBounds = false;
				continue;
			}
			Item2 listItem = new Item2(this.entries[index], new ItemAction(this, this.baseIndex, this.flags, this.data, index));
			menuItems.addElement(listItem);
			++index;
			checkBounds = true;
		}
	}
	final ItemLoader loader;
	private final String name;
	private final String[] entries;
	private final int baseIndex;
	private final byte flags;
	private final byte[] data;
}
