package game;

import javax.microedition.lcdui.Graphics;

/**
 * The theme and the framed panel the menus and lists are drawn in: a title bar with one tab per
 * page above a filled body.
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
	public static SpriteSheet panelFrame;

	public int borderColor;
	public int fillColor;
	public int titleColor;
	public int textColor;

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

	public static Colors getInstance() {
		if (instance == null) {
			instance = new Colors();
		}
		return instance;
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
		this.x = (Display2.screenWidth - width) / 2;
		top = (Display2.screenHeight - height) / 2;
		this.offsetX = this.x;
		this.offsetY = 0;
		this.contentY = top + headerHeight;
		this.selectedTab = 0;
		this.setTabCount(tabs);
	}

	public final void select(String title, int tab) {
		this.title = title;
		this.selectedTab = tab;
	}

	public final void setTabCount(int count) {
		int[] icons = new int[count];
		int[] timers = new int[count];
		for (int i = 0; i < count && i < this.tabIcons.length; i++) {
			icons[i] = this.tabIcons[i];
			timers[i] = this.blinkTimers[i];
		}
		this.tabIcons = icons;
		this.blinkTimers = timers;
		this.tabCount = count;
		if (this.selectedTab >= count) {
			this.selectedTab = count > 0 ? count - 1 : 0;
		}
	}

	public final void setTabIcon(int icon, int tab) {
		if (tab >= 0 && tab < this.tabCount) {
			this.tabIcons[tab] = icon;
		}
	}

	/**
	 * A press on the title bar left or right of the middle asks for the neighbouring page:
	 * -1 or 1; anything else gives 0.
	 */
	public final int consumeDirection() {
		if (!Display2.pointerPressed || this.tabCount < 2) {
			return 0;
		}
		if (Display2.pointerY < top || Display2.pointerY >= top + headerHeight) {
			return 0;
		}
		if (Display2.pointerX >= this.x && Display2.pointerX < this.x + this.width / 3) {
			return -1;
		}
		if (Display2.pointerX >= this.x + this.width * 2 / 3 && Display2.pointerX < this.x + this.width) {
			return 1;
		}
		return 0;
	}

	public final void paint(Graphics g) {
		Display2.resetClip(g);
		fillRect(this.x, top, this.width, this.height, this.fillColor, g);
		g.setColor(this.borderColor);
		g.drawRect(this.x, top, this.width - 1, this.height - 1);
		fillRect(this.x + 1, top + 1, this.width - 2, headerHeight - 1, this.titleColor, g);
		if (this.tabCount > 1) {
			int tabWidth = (this.width - 2) / this.tabCount;
			for (int i = 0; i < this.tabCount; i++) {
				if (this.blinkTimers[i] > 0) {
					this.blinkTimers[i]--;
				}
				if (i != this.selectedTab) {
					g.setColor(this.borderColor);
					g.drawRect(this.x + 1 + i * tabWidth, top + 1, tabWidth - 1, headerHeight - 2);
				}
				if (icons != null && this.tabIcons[i] != 0) {
					icons.drawFrame(this.tabIcons[i], this.x + 1 + i * tabWidth + 2, top + 2, 0, g);
				}
			}
		}
		if (this.title != null) {
			Display2.boldFont.drawString(g, this.title, this.x + this.width / 2, top + (headerHeight - Scale.boldFontHeight) / 2, 2);
		}
	}
}
