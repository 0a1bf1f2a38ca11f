/*
 * A small list overlay whose entries and selected row are static fields, so every instance shares
 * them. show selects a row and makes this object the overlay Display2 draws. close clears
 * Display2's overlay only when the shared instance is the one shown. paint centres the rows
 * vertically and frames the selected one.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * Small list overlay drawn over the current screen: it shows entries and keeps the chosen one.
 */
public final class Overlay extends Scale {
	public static Overlay instance;
	public static String[] entries;
	public static int selectedIndex;

	public static Overlay getInstance() {
		if (instance == null) {
			instance = new Overlay();
		}
		return instance;
	}

	public static String[] entriesOf(Overlay overlay) {
		return entries;
	}

	public static int selectedIndexOf(Overlay overlay) {
		return selectedIndex;
	}

	/** Opens the overlay with the given entry selected. */
	public final void show(char slot, char row, int keyLow) {
		// With no entries, or a row past their end, the old selection stays, but the overlay still
		// opens.
		if (entries != null && row < entries.length) {
			selectedIndex = row;
		}
		Display2.overlay = this;
	}

	public static void close() {
		if (Display2.overlay == instance) {
			Display2.overlay = null;
		}
	}

	public static void reset() {
		entries = null;
		selectedIndex = 0;
	}

	public void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		if (entries == null) {
			return;
		}
		int rowHeight = Scale.rowHeight;
		// Rows are centred on Display2.centerY, so 4 rows of height 20 start 40 pixels above it.
		int top = Display2.centerY - entries.length * rowHeight / 2;
		for (int i = 0; i < entries.length; i++) {
			if (i == selectedIndex) {
				g.setColor(0xffffff);
				g.drawRect(4, top + i * rowHeight, Display2.screenWidth - 8, rowHeight);
			}
			Display2.font.drawString(g, entries[i], Display2.centerX, top + i * rowHeight + 2, 17);
		}
	}
}
