package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Tabbed item dialog. Each tab shows its entries as a grid of tileSize cells (or, in list mode,
 * as rows); a tab without a list shows the extra rows instead. The entry under the selection
 * writes its description into the info lines below the grid (clear, addLine), and the tab's
 * action, or in a tab without one the selected entry's own, is the left soft key.
 */
public final class GameState extends Screen {

	// Key of Widget2.update(int, char, char), the entries' per-frame call: a non-negative int and
	// positive chars, so the selected entry writes its lines (UnitItem its name and prices,
	// ScoreBadge and StatItem all of theirs), and its low 16 bits keep the string slot of
	// GameScreen.buildTitle (IconItem2, StatItem) inside its table
	static final long KEY_ENTRY_UPDATE = 0x000000018b50L;
	// Key of Widget2.paint(int, Graphics, int, char, int, char): a positive first int, so UnitItem
	// draws through its fallback definition; the other entries draw with any key
	static final long KEY_ENTRY_PAINT = 0x000100000000L;
	// Key of Widget2.dispatch, the same value Scale uses for the soft keys.
	private static final long KEY_DISPATCH = 0x258e4b6a0580L ^ 0x52c262abb19cL;

	private static final int COLUMNS = 5;
	private static final int CMD_CLOSE = 1;
	private static final int INFO_LINES = 3;
	private static final int SELECTION_COLOR = 0xffffff;

	public static GameState instance;
	public static int tileSize;
	public static int screenWidth;
	public static int screenHeight;
	public static int rowCount;
	public static int bottomOffset;
	public static int selectedIndex;
	public static int currentTab;
	public static boolean visible;
	public static boolean listMode;
	public static boolean tabbed;
	public static boolean busy;
	public static boolean needsRefresh;
	public static int category;
	public static String hintText = "";
	private static Vector lines = new Vector();
	private static int phase;

	public String[] titles;
	public Vector[] tabs;
	public Vector extras;
	public Widget2[] actions;
	public boolean locked;
	private int left;
	private int top;

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * Sets the cell size and the panel size from the screen size, and forgets any purchase that
	 * was pending.
	 */
	public static void prepare(char keyHigh, int keyMid, int keyLow) {
		measure();
		// Clearing phase makes isReady false until prepare() is called again.
		busy = false;
		phase = 0;
	}

	private static void measure() {
		// Cells are square and fill the screen width less a margin of 20 * Scale.factor. For
		// example, a width of 240 at factor 1 gives (240 - 20) / 5 = 44 and a panel 220 wide; a
		// remainder of the division is dropped.
		tileSize = (Display2.screenWidth - 20 * Scale.factor) / COLUMNS;
		screenWidth = COLUMNS * tileSize;
		// The panel height leaves room for the soft key bar, the header and 20 more pixels.
		screenHeight = Display2.screenHeight - Display2.softKeyHeight - Colors.headerHeight - 20;
	}

	/** True once a quantity is set up for the next purchase. */
	public static boolean isReady() {
		return phase > 0;
	}

	/** Sets up the purchase quantity at one unit. */
	public static void prepare() {
		phase = 1;
	}

	/** The quantity of the next purchase. */
	public static int getPhase() {
		return phase;
	}

	public static void clear() {
		lines.removeAllElements();
	}

	public static void addLine(String line) {
		lines.addElement(line);
	}

	public final void enter(char keyHigh, short keyMid, int keyLow) {
		super.enter(keyHigh, keyMid, keyLow);
		visible = true;
		this.rightCommand = new Widget2(StringTable2.backLabel, CMD_CLOSE, this);
		this.layout();
	}

	/**
	 * Forgets the tabs of the previous dialog before new ones are set.
	 */
	public final void reset(char keyHigh, short keyMid, int keyLow) {
		this.titles = null;
		this.tabs = null;
		this.extras = null;
		this.actions = null;
		this.locked = false;
		currentTab = 0;
		selectedIndex = 0;
		tabbed = false;
		listMode = false;
		clear();
	}

	/**
	 * Shows the given tabs; a null list shows the extra rows. Each tab starts without an action.
	 */
	public final void showTabs(String[] titles, short keyHigh, Vector[] lists, int keyMid, short keyLow, Vector extras) {
		this.titles = titles;
		this.tabs = lists;
		this.extras = extras;
		// A fresh array holds only nulls, so each tab starts with command() falling back to the
		// selected entry's own action.
		this.actions = new Widget2[titles.length];
		// The tab of the previous dialog is kept while the new one still has it; otherwise it
		// drops to the first tab.
		if (currentTab >= titles.length) {
			currentTab = 0;
		}
		selectedIndex = 0;
		clear();
		this.layout();
	}

	/** The entries of the shown tab. */
	private Vector entries() {
		if (this.tabs == null || currentTab >= this.tabs.length || this.tabs[currentTab] == null) {
			// Extras may be null too, and callers treat that as no entries.
			return this.extras;
		}
		return this.tabs[currentTab];
	}

	/** The shown tab's action; in a tab without one, the selected entry's own action. */
	private Widget2 command() {
		if (this.actions != null && currentTab < this.actions.length && this.actions[currentTab] != null) {
			return this.actions[currentTab];
		}
		Vector entries = this.entries();
		Widget2 entry = entries == null || selectedIndex >= entries.size() ? null : (Widget2) entries.elementAt(selectedIndex);
		// An entry whose owner is null gives no left soft key.
		return entry == null || entry.owner == null ? null : entry;
	}

	private boolean isGrid() {
		return !listMode && this.tabs != null && currentTab < this.tabs.length && this.tabs[currentTab] != null;
	}

	/**
	 * Places the panel and the grid of the shown tab and hands the grid to the scroller.
	 */
	public final void layout() {
		measure();
		int count = this.titles == null ? 0 : this.titles.length;
		// The header gets the real tab count when tabbed or with more than one title, and 1
		// otherwise.
		Colors.getInstance().setup(this.titles == null || currentTab >= count ? "" : this.titles[currentTab], screenWidth + 10 * Scale.factor,
				screenHeight, tabbed || count > 1 ? count : 1);
		Colors.getInstance().selectedTab = currentTab;
		this.left = Colors.getInstance().x + 5 * Scale.factor;
		this.top = Colors.top + Colors.headerHeight + Scale.gap;
		int infoHeight = INFO_LINES * Scale.lineHeight + Scale.gap;
		int gridHeight = screenHeight - Colors.headerHeight - Scale.gap - infoHeight;
		int rowSize = this.isGrid() ? tileSize : Scale.rowHeight;
		// The row count rounds up and bottomOffset is how far the last row overhangs. For example,
		// gridHeight 200 with rows of 44 gives 5 rows and an overhang of 20.
		rowCount = (gridHeight + rowSize - 1) / rowSize;
		bottomOffset = rowCount * rowSize - gridHeight;
		Vector entries = this.entries();
		int size = entries == null ? 0 : entries.size();
		int columns = this.isGrid() ? COLUMNS : 1;
		// Rows round up: 12 entries in 5 columns make 3 rows.
		int rows = (size + columns - 1) / columns;
		Display2.scroller.setup(this.left, this.top, screenWidth / columns, rowSize, screenWidth, rows * rowSize, screenWidth, gridHeight, size);
		Display2.scroller.setSelection(selectedIndex);
		// The soft key depends on the tab and selection just set, so it is looked up again here.
		this.leftCommand = this.command();
		this.dirty = true;
	}

	/** Applies currentTab after it was changed. */
	public final void rebuild() {
		clear();
		this.layout();
	}

	public final void setPage(int page) {
		currentTab = page;
		selectedIndex = 0;
		this.rebuild();
	}

	/**
	 * Keeps the selection inside the shown tab after it changed and lets the entry under it
	 * write the info lines again.
	 */
	public final void refresh() {
		Vector entries = this.entries();
		int size = entries == null ? 0 : entries.size();
		// Keeps the selection on the last entry, or at 0 when the tab is empty.
		if (selectedIndex >= size) {
			selectedIndex = size > 0 ? size - 1 : 0;
		}
		clear();
		// The flag is cleared before Display2.refresh, so update() does not run this again next
		// frame.
		needsRefresh = false;
		Display2.refresh();
	}

	/**
	 * The shown lists changed: lays the tab out again for the new entry count.
	 */
	public final void refresh(int keyHigh, short keyMid, int keyLow) {
		this.layout();
		this.refresh();
	}

	public final void select(int index, boolean tapped) {
		Vector entries = this.entries();
		if (entries == null || index < 0 || index >= entries.size()) {
			return;
		}
		// Tapping the cell that is already selected runs the left soft key; any other tap only
		// moves the selection.
		if (tapped && index == selectedIndex && this.leftCommand != null) {
			// KEY_DISPATCH is split into its top 16, middle 32 and low 16 bits.
			this.leftCommand.dispatch((short) (int) (KEY_DISPATCH >>> 48), (int) (KEY_DISPATCH << 16 >>> 32), (char) (int) (KEY_DISPATCH << 48 >>> 48));
			return;
		}
		selectedIndex = index;
		this.refresh();
	}

	public final void onAction(int action, char keyHigh, int keyMid, short keyLow) {
		if (action == CMD_CLOSE) {
			visible = false;
			listMode = false;
			tabbed = false;
			this.locked = false;
			clear();
			// The scroller is marked uninitialized before the dialog leaves the screen stack.
			Display2.scroller.initialized = false;
			Display2.popScreen();
		}
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		int count = this.titles == null ? 0 : this.titles.length;
		int direction = Colors.getInstance().consumeDirection();
		if (Display2.isKeyPressed(10)) {
			// Clearing the key state makes one press move only one tab.
			Display2.keyStates[10] = false;
			direction = -1;
		} else if (Display2.isKeyPressed(11)) {
			Display2.keyStates[11] = false;
			direction = 1;
		}
		// Tabs wrap around: from tab 0 of 3, a step of -1 gives (0 - 1 + 3) % 3 = 2. A locked
		// dialog or a single tab never switches.
		if (direction != 0 && count > 1 && !this.locked) {
			Display2.pointerPressed = false;
			this.setPage((currentTab + direction + count) % count);
		}
		if (needsRefresh) {
			this.refresh();
		}
		// Recomputed every frame because the selection or the entries may have changed since the
		// last layout.
		this.leftCommand = this.command();
		Vector entries = this.entries();
		if (entries != null) {
			// Every entry gets the call; the entries themselves check whether they are the
			// selected one before writing the info lines.
			for (int i = 0; i < entries.size(); i++) {
				Widget2 entry = (Widget2) entries.elementAt(i);
				if (entry != null) {
					entry.update((int) (KEY_ENTRY_UPDATE >>> 32), (char) (int) (KEY_ENTRY_UPDATE << 32 >>> 48), (char) (int) (KEY_ENTRY_UPDATE << 48 >>> 48));
				}
			}
		}
		super.update(keyHigh, keyMid, keyLow);
	}

	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		// The screen below is drawn first so the dialog appears over it.
		if (Display2.previousScreen != null && Display2.previousScreen != this) {
			Display2.previousScreen.paint(g, keyHigh, keyMid, keyLow);
		}
		Colors.getInstance().paint(g);
		Vector entries = this.entries();
		// The info lines fill the bottom of the panel, under the grid.
		int infoTop = Colors.top + screenHeight - INFO_LINES * Scale.lineHeight - Scale.gap;
		if (entries != null) {
			boolean grid = this.isGrid();
			int columns = grid ? COLUMNS : 1;
			int cellWidth = screenWidth / columns;
			int cellHeight = grid ? tileSize : Scale.rowHeight;
			g.translate(this.left, this.top);
			// rowCount * cellHeight - bottomOffset equals the gridHeight used in layout, so cells
			// scrolled past the grid are cut off.
			g.setClip(0, 0, screenWidth, rowCount * cellHeight - bottomOffset);
			for (int i = 0; i < entries.size(); i++) {
				// Cells are placed in grid coordinates and moved by the scroller's offset.
				int cellX = i % columns * cellWidth - ScrollController.scrollX;
				int cellY = i / columns * cellHeight - ScrollController.scrollY;
				if (i == selectedIndex) {
					g.setColor(SELECTION_COLOR);
					g.drawRect(cellX, cellY, cellWidth - 1, cellHeight - 1);
				}
				Widget2 entry = (Widget2) entries.elementAt(i);
				if (entry != null) {
					// In list mode the text is inset by the margin and centred in the row by
					// (rowHeight - fontHeight) / 2.
					entry.paint((int) (KEY_ENTRY_PAINT >>> 32), g, grid ? cellX : cellX + Scale.margin, (char) (int) (KEY_ENTRY_PAINT << 32 >>> 48),
							grid ? cellY : cellY + (cellHeight - Scale.fontHeight) / 2, (char) (int) (KEY_ENTRY_PAINT << 48 >>> 48));
				}
			}
			// The translation is undone and the clip reset so the info lines below are drawn
			// outside the grid clip.
			g.translate(-this.left, -this.top);
			Display2.resetClip(g);
		}
		// No more than INFO_LINES lines are drawn, however many were added.
		for (int i = 0; i < lines.size() && i < INFO_LINES; i++) {
			Display2.font.drawString(g, (String) lines.elementAt(i), this.left, infoTop + i * Scale.lineHeight, 0);
		}
		super.paint(g, keyHigh, keyMid, keyLow);
	}
}
