package game;

import game.main.GameMidlet;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The player's area: a grid of 24-pixel tiles with the objects placed on it, the units in it and
 * its resource counters, as PacketHandler3 receives them. A cursor picks the tile the next
 * object goes to; the left soft key opens the area's menu.
 */
public final class Menu extends Screen {

	// key of TileSprite.draw(Graphics, long, short): the short -1 draws each tile by its own
	// region (its variant), the long 0 from the tile sheet
	static final long KEY_TILE_DRAW = 0xffffL;
	// key of PacketWriter2.sendShortArray (the leave, -46): positive, so its values end with one
	// terminator
	static final long KEY_LEAVE = 1L;

	/**
	 * Side of one tile in pixels. Tile coordinates times this give pixel positions, e.g. tile 3
	 * starts at x 72.
	 */
	public static final int TILE = 24;
	private static final int CMD_MENU = 0;
	private static final int CMD_LEAVE = 1;
	private static final int BACKGROUND_COLOR = 0;
	private static final int CURSOR_COLOR = 0xffffff;

	/**
	 * The one current area. create always replaces it, while getInstance makes one only when none
	 * exists.
	 */
	public static Menu instance;
	/** Version of the area image last received. */
	public static short pendingId;

	public ImageRegion frame = new ImageRegion();
	public Vector tiles = new Vector();
	public Vector entries;
	public Label[] items = new Label[0];
	/** Where the player stood in the world when the area was opened. */
	public Point2 pos = new Point2();
	public Widget2 target;
	/** View mode of the area; the camera takes 70 + offset when the area is left. */
	public int offset;
	public byte selection = -1;
	/** The place's values, as its set-up gave them; the leave sends them back. */
	private short[] values = new short[0];
	private Vector menuItems = new Vector();
	private String message;
	private int cursorX;
	private int cursorY;
	private int index;
	private int savedIndex;
	private int page;
	private int savedPage;
	private int selected = -1;
	/**
	 * Index into tiles of the object under the cursor, or -1 when the cursor's tile is empty.
	 */
	private int hover = -1;

	public static Menu getInstance(int keyHigh, byte keyMid, int keyLow) {
		if (instance == null) {
			instance = new Menu();
		}
		return instance;
	}

	/** A new, empty area in place of the previous one. */
	public static Menu create(int keyHigh, byte keyMid, int keyLow) {
		instance = new Menu();
		return instance;
	}

	/** Shows the area, remembering the player's place in the world. */
	public final void open(short keyHigh, long keyLow) {
		// The casts keep only the low 16 bits of the player's position.
		this.pos.x = (short) GameMidlet.player.x;
		this.pos.y = (short) GameMidlet.player.y;
		// Keeps the screen from being set again while it is already shown.
		if (Display2.currentScreen != this) {
			Display2.setScreen(this);
		}
	}

	/** Shows a newly created area with the cursor at its origin. */
	public final void apply(byte keyHigh, int keyMid, int keyLow) {
		// A new area always starts with the cursor on tile (0, 0) and nothing picked.
		this.cursorX = 0;
		this.cursorY = 0;
		this.selected = -1;
		this.hover = -1;
		this.open((short) 0, 0L);
	}

	public final void enter(char keyHigh, short keyMid, int keyLow) {
		super.enter(keyHigh, keyMid, keyLow);
		this.leftCommand = new Widget2(StringTable2.menuLabel, CMD_MENU, this);
		this.rightCommand = new Widget2(StringTable2.backLabel, CMD_LEAVE, this);
	}

	/** Units of the area changed state: those among its characters take their new status. */
	public final void applyUpdate(byte type, long keyHigh, short keyLow, byte state, short value, Vector units) {
		// Nothing matches when either list is null. Every entry with the changed id takes the
		// status, so duplicate ids all change.
		for (int i = 0; units != null && this.entries != null && i < units.size(); i++) {
			Unit changed = (Unit) units.elementAt(i);
			for (int j = 0; j < this.entries.size(); j++) {
				Unit unit = (Unit) this.entries.elementAt(j);
				if (unit.id == changed.id) {
					unit.status = changed.status;
				}
			}
		}
		Display2.refresh();
	}

	/** The whole area: owner, values, view mode, tiles and the objects on them. */
	public final void applyUpdate(byte type, int owner, short[] values, int keyHigh, int keyMid, char keyLow, byte viewMode, Vector tiles, Vector sprites) {
		// The vectors are stored by reference, not copied.
		this.offset = viewMode;
		this.values = values;
		this.tiles = tiles;
		this.entries = sprites;
		// A full update also opens the area when it is not shown yet.
		if (Display2.currentScreen != this) {
			this.open((short) 0, 0L);
		}
		Display2.refresh();
	}

	/**
	 * A tile placed on the area; the server sends its place in tiles. A tile holds one object (the
	 * one the cursor picks there): one already on it takes the region sent and keeps its turn.
	 */
	public final void addTile(TileSprite tile) {
		// Turns the server's tile place into pixels in the object passed in, e.g. tile (2, 3)
		// becomes (48, 72).
		tile.x *= TILE;
		tile.y *= TILE;
		// Tiles are compared in pixels, so a match on both x and y means the same tile.
		for (int i = 0; i < this.tiles.size(); i++) {
			TileSprite placed = (TileSprite) this.tiles.elementAt(i);
			if (placed.x == tile.x && placed.y == tile.y) {
				placed.variant = tile.variant;
				Display2.refresh();
				return;
			}
		}
		this.tiles.addElement(tile);
		Display2.refresh();
	}

	/**
	 * The area's menu: its resource counters, the object under the cursor (sent back,
	 * InputForwarder), the objects that can be placed at the cursor, which are the regions of the
	 * session's resources (a placed tile's variant is its region), each placed as the tile type
	 * its kind names (SpawnCommand type 1, PlaceTileAction type 2), then cancel and close.
	 */
	public final void buildMainMenu(int keyHigh, short keyMid, char keyLow) {
		// Rebuilt on every open, so the counters and the hover entry match the current state.
		this.menuItems = new Vector();
		for (int i = 0; i < this.items.length; i++) {
			this.menuItems.addElement(new Widget2(this.items[i].text, -1));
		}
		// hover is valid here because update recomputes it against tiles each frame.
		if (this.hover != -1) {
			this.menuItems.addElement(new Widget2(StringTable2.moveLabel, new InputForwarder((TileSprite) this.tiles.elementAt(this.hover))));
		}
		for (int i = 0; i < GameDataStore.regionList.size(); i++) {
			MapTrigger region = (MapTrigger) GameDataStore.regionList.elementAt(i);
			// Kind 2 places a tile. Every other kind spawns.
			this.menuItems.addElement(new Widget2(region.name, region.kind == 2 ? (Screen2) new PlaceTileAction(this, region, region.name) : new SpawnCommand(this, region, region.name)));
		}
		this.menuItems.addElement(new Widget2(StringTable2.cancelLabel, new ResetTask(this)));
		this.menuItems.addElement(new Widget2(StringTable2.closeLabel, new ActionRelay(this)));
	}

	public final void onAction(int action, char keyHigh, int keyMid, short keyLow) {
		if (action == CMD_MENU) {
			this.buildMainMenu(0, (short) 0, '\0');
			PopupList.getInstance().showPopup(this.menuItems, 0);
		} else if (action == CMD_LEAVE) {
			// its answer (-46) is read by the place's handler, which puts the player back where he
			// stood and hands the area's messages to PacketHandler2 again
			PacketHandler3.register();
			PacketWriter2.getInstance().sendShortArray(this.values, this.offset, KEY_LEAVE);
			Display2.popScreen();
		}
	}

	public final void update(int keyHigh, short keyMid, short keyLow) {
		// Only one direction moves per frame, checked left, right, up, down. x and y stop at 0,
		// while right and down are not bounded here.
		if (Display2.isKeyPressed(4) && this.cursorX > 0) {
			this.cursorX--;
		} else if (Display2.isKeyPressed(6)) {
			this.cursorX++;
		} else if (Display2.isKeyPressed(2) && this.cursorY > 0) {
			this.cursorY--;
		} else if (Display2.isKeyPressed(8)) {
			this.cursorY++;
		}
		// Clearing the four direction states makes one press move the cursor by one tile.
		Display2.keyStates[2] = false;
		Display2.keyStates[4] = false;
		Display2.keyStates[6] = false;
		Display2.keyStates[8] = false;
		// Pixel positions divided by TILE give the tile. If several objects share the cursor's
		// tile, the last one in the list wins.
		this.hover = -1;
		for (int i = 0; i < this.tiles.size(); i++) {
			TileSprite tile = (TileSprite) this.tiles.elementAt(i);
			if (tile.x / TILE == this.cursorX && tile.y / TILE == this.cursorY) {
				this.hover = i;
			}
		}
		super.update(keyHigh, keyMid, keyLow);
	}

	public final void paint(Graphics g, int keyHigh, short keyMid, int keyLow) {
		Display2.resetClip(g);
		Colors.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight, BACKGROUND_COLOR, g);
		// Centres the cursor tile on screen. With a width of 240 and cursorX 2, originX is 120 -
		// 48 - 12 = 60.
		int originX = Display2.screenWidth / 2 - this.cursorX * TILE - TILE / 2;
		int originY = Display2.screenHeight / 2 - this.cursorY * TILE - TILE / 2;
		g.translate(originX, originY);
		if (this.frame.image != null) {
			g.drawImage(this.frame.image, 0, 0, 0);
		}
		for (int i = 0; i < this.tiles.size(); i++) {
			((TileSprite) this.tiles.elementAt(i)).draw(g, KEY_TILE_DRAW >>> 16, (short) (int) (KEY_TILE_DRAW << 48 >>> 48));
		}
		g.setColor(CURSOR_COLOR);
		g.drawRect(this.cursorX * TILE, this.cursorY * TILE, TILE - 1, TILE - 1);
		// Undoes the translation, so the counters and the message draw in screen coordinates.
		g.translate(-originX, -originY);
		int y = Scale.gap;
		for (int i = 0; i < this.items.length; i++) {
			Display2.font.drawString(g, this.items[i].text, Scale.margin, y, 0);
			Display2.font.drawString(g, String.valueOf(this.items[i].start), Display2.screenWidth - Scale.margin, y, 1);
			y += Scale.lineHeight;
		}
		if (this.message != null) {
			Display2.font.drawString(g, this.message, Display2.screenWidth / 2, y, 2);
		}
		super.paint(g, keyHigh, keyMid, keyLow);
	}

	public static void clearItems(Menu menu) {
		menu.menuItems.removeAllElements();
		menu.message = null;
	}

	public static void setSelected(Menu menu, int value) {
		menu.selected = value;
	}

	public static void setHover(Menu menu, int value) {
		menu.hover = value;
	}

	public static void dismiss(Menu menu) {
		menu.message = null;
		Display2.flush();
	}

	public static void setIndex(Menu menu, int value) {
		menu.index = value;
	}

	public static int getSavedIndex(Menu menu) {
		return menu.savedIndex;
	}

	public static void setPage(Menu menu, int value) {
		menu.page = value;
	}

	public static int getSavedPage(Menu menu) {
		return menu.savedPage;
	}

	/** Takes the entry in the given slot as the selection and shows its name. */
	public static void selectItem(Menu menu, int slot, String name, long keyHigh, short keyLow) {
		// The index and page at the moment of selection are kept for getSavedIndex and
		// getSavedPage.
		menu.savedIndex = menu.index;
		menu.savedPage = menu.page;
		menu.selected = slot;
		menu.message = name;
		Display2.refresh();
	}

	public static int tileX(Menu menu) {
		return menu.cursorX;
	}

	public static int tileY(Menu menu) {
		return menu.cursorY;
	}

	public static void showMessage(Menu menu, String text) {
		menu.message = text;
		Display2.refresh();
	}
}
