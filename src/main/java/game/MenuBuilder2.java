package game;

import java.util.Vector;

public final class MenuBuilder2
implements Screen2
{
	MenuBuilder2(ListScreen itemLoader, String name, String[] entries, int baseIndex, byte flags, byte[] data) {
		this.loader = itemLoader;
		this.name = name;
		this.entries = entries;
		this.baseIndex = baseIndex;
		this.flags = flags;
		this.data = data;
	}
	public final void execute(char flag, short i, int itemsCount) {
		Vector menuItems = new Vector();
		int index = ListScreen.isDirty(this.loader) ? 1 : 0;
		if (flag >= '\u0000') {
			if (index == 0) {
				index = this.name.equals(ListScreen.currentKey) ? 1 : 0;
				if (i >= 0) {
					if (index != 0) {
						menuItems.addElement(new Widget2(StringTable2.defaultLabel, 50));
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
					PopupList.getInstance().showPopup(menuItems, 0);
					return;
				}
				checkBounds = false;
				continue;
			}
			Widget2 listItem = new Widget2(this.entries[index], new ItemAction(this, this.baseIndex, this.flags, this.data, index));
			menuItems.addElement(listItem);
			++index;
			checkBounds = true;
		}
	}
	final ListScreen loader;
	private final String name;
	private final String[] entries;
	private final int baseIndex;
	private final byte flags;
	private final byte[] data;
}
