package game;

import javax.microedition.lcdui.Graphics;

/**
 * The theme and the framed panel the menus and lists are drawn in: a row of tabs, one per page,
 * above a framed body, drawn by MenuRenderer.drawScrollGrid.
 */
public final class Colors {

	private static Colors instance;

	public static int[] palette;
	public static int headerHeight;
	public static int top;
	public static int padding;
	public static SpriteSheet icons;
	public static SpriteSheet arrowSheet;
	public static SpriteSheet spinnerSheet;
	// the frame of the race's list of runners (BattleScreen), which no code of either rendering
	// loads: the blank placeholder stands in, cut as the race's other panel frame is
	public static SpriteSheet panelFrame = new SpriteSheet(MathUtil.blankImage(), 20, 20);
	// Text of the theme, mixed into the client signature; hidden like the other texts.
	public static String tag = "";

	// The theme's tab metrics and the blink timers and states of a panel with a single tab; the
	// views that draw their own single-tab frame hand these to MenuRenderer.drawScrollGrid.
	public int borderColor;
	public int fillColor;
	public int[] titleColor = new int[1];
	public int[] textColor = new int[1];

	public String title;
	public int x;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int contentY;
	public int selectedTab;
	public int tabCount;
	public int[] tabIcons = new int[0];
	public int[] blinkTimers = new int[0];

	// until a view sets up its own panel, the panel covers the screen: the pages (TextPager) size
	// their view from it when they are made
	private Colors() {
		this.width = Display2.screenWidth;
		this.height = Display2.screenHeight;
	}

	public static Colors getInstance() {
		if (instance == null) {
			instance = new Colors();
		}
		return instance;
	}

	/**
	 * Sets the theme's metrics again from the current fonts and scale.
	 */
	public static void refresh(short keyHigh, int keyMid, short keyLow) {
		// Example: bold font height 12 at factor 2 gives a 24-pixel header.
		headerHeight = Scale.boldFontHeight + 6 * Scale.factor;
		padding = Scale.padding;
	}

	/**
	 * Sets the panel's colour on g and fills the rectangle with it.
	 */
	public static void fillRect(int x, int y, int width, int height, int color, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Centres a panel of the given size on the screen, with tabs tabs and the first one selected.
	 */
	public final void setup(String title, int width, int height, int tabs) {
		this.title = title;
		this.width = width;
		this.height = height;
		// Integer halving centres the panel; a 200-wide panel on a 240-wide screen gets x 20, and
		// a panel wider than the screen gets a negative x.
		this.x = (Display2.screenWidth - width) / 2;
		// top is static, so the panel set up last decides it for every instance.
		top = (Display2.screenHeight - height) / 2;
		this.offsetX = this.x;
		this.offsetY = 0;
		this.contentY = top + headerHeight;
		this.selectedTab = 0;
		this.setTabCount(tabs);
		// fillColor and borderColor both hold the tab width here: the width split among the tabs,
		// or width minus 6 for one tab, capped at 80 per scale unit. Width 240 with 2 tabs gives
		// 120, capped to 80 at factor 1.
		this.fillColor = tabs > 1 ? width / tabs : width - 6;
		if (this.fillColor > 80 * Scale.factor) {
			this.fillColor = 80 * Scale.factor;
		}
		this.borderColor = this.fillColor;
	}

	public final void select(String title, int tab) {
		this.title = title;
		this.selectedTab = tab;
	}

	public final void setTabCount(int count) {
		int[] icons = new int[count];
		int[] timers = new int[count];
		// Keeps icons and timers up to the smaller of the old and new counts; new slots start at
		// 0.
		for (int i = 0; i < count && i < this.tabIcons.length; i++) {
			icons[i] = this.tabIcons[i];
			timers[i] = this.blinkTimers[i];
		}
		this.tabIcons = icons;
		this.blinkTimers = timers;
		this.tabCount = count;
		// Keeps selectedTab in range; with zero tabs it becomes 0.
		if (this.selectedTab >= count) {
			this.selectedTab = count > 0 ? count - 1 : 0;
		}
	}

	public final void setTabIcon(int icon, int tab) {
		// A tab out of range is ignored.
		if (tab >= 0 && tab < this.tabCount) {
			this.tabIcons[tab] = icon;
		}
	}

	/**
	 * A press on the title bar left or right of the middle asks for the neighbouring page:
	 * -1 or 1; anything else gives 0.
	 */
	public final int consumeDirection() {
		// Only a current press on a panel with at least two tabs can change the page.
		if (!Display2.pointerPressed || this.tabCount < 2) {
			return 0;
		}
		if (Display2.pointerY < top || Display2.pointerY >= top + headerHeight) {
			return 0;
		}
		// Left third gives -1, right third 1, middle 0. At x 0 with width 240: below 80 goes left,
		// from 160 up goes right.
		if (Display2.pointerX >= this.x && Display2.pointerX < this.x + this.width / 3) {
			return -1;
		}
		if (Display2.pointerX >= this.x + this.width * 2 / 3 && Display2.pointerX < this.x + this.width) {
			return 1;
		}
		return 0;
	}

	/**
	 * Draws the panel: its tabs, as many as fit from the one that keeps the selected tab in view,
	 * the selected one carrying the title, above the framed body.
	 */
	public final void paint(Graphics g) {
		// With no tabs one tab is still drawn, using titleColor and textColor as its one-entry
		// timer and state arrays.
		int count = this.tabCount > 0 ? this.tabCount : 1;
		int[] timers = this.tabCount > 0 ? this.blinkTimers : this.titleColor;
		int[] states = this.tabCount > 0 ? this.tabIcons : this.textColor;
		// Number of tabs that fit: width 246 and tab width 80 give 3. A tab width of 0 shows them
		// all.
		int visible = this.borderColor > 0 ? (this.width - 6) / this.borderColor : count;
		if (visible < 1) {
			visible = 1;
		}
		// Scrolls so the selected tab is the last one shown; selected 4 with 3 visible starts at
		// 2.
		int first = this.selectedTab >= visible ? this.selectedTab - visible + 1 : 0;
		Display2.painter.drawScrollGrid(g, this.x, top, this.height, this.width, this.selectedTab, first, this.borderColor, this.fillColor, headerHeight, count, visible, timers, states, this.title != null ? this.title : "");
	}
}
