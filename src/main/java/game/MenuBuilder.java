package game;

import java.util.Vector;

/** Builds the tab entries of the game screen and shows them as its tab menu. */
public final class MenuBuilder {
	private static MenuBuilder instance;

	public static MenuBuilder getInstance() {
		if (instance == null) {
			instance = new MenuBuilder();
		}
		return instance;
	}

	public final Widget2 createItem(String label, Screen2 action, int id) {
		Widget2 item = new Widget2(label, action);
		// The id is narrowed to a short, so only values in the short range come through unchanged.
		item.slot = (short) id;
		return item;
	}

	public final void showMenu(int titleId, Vector tabs, short style, int selected) {
		PopupList popup = PopupList.getInstance();
		popup.showPopup(tabs, style);
		// Set after showPopup has taken the tabs, then centred so the chosen tab is in view.
		popup.selectedIndex = selected;
		popup.centerSelection();
	}
}
