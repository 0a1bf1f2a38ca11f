package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static state of the current map: its tiles, size and id, the sprites drawn on it and the units,
 * wanderers and buildings standing on it. Coordinates passed in pixels are logical pixels; a tile
 * is tileSize of them wide.
 */
public final class Board {

	public static int tileSize;
	// map id of the current scene (24, 25, 53 ... are compared by the screens)
	public static int stage;
	public static int activeMapId;
	public static int nextMode;
	public static int levelId;
	public static short width;
	public static short height;
	// current tile codes, width * height of them; 80 is open floor
	public static short[] tiles;
	// tile codes as the map was loaded, for tiles that change while units climb
	public static short[] baseTiles;
	public static Image tileImage;
	public static int backgroundColor;
	public static Image shadowImage;
	public static Image marker;
	public static int highlightColor;
	public static Vector primaryList;
	public static Vector secondaryList;

	public static Vector sprites;
	public static Vector actors;
	public static Vector units;
	public static Vector wanderers;
	public static Vector effects;
	public static Vector mapObjects;
	public static Vector layer0;
	public static Vector layer1;
	public static Vector layer2;
	public static Vector layer3;
	public static Vector history;
	public static Vector queue;
	public static Vector items;
	public static Vector markers;
	public static Vector cachedUnits;
	public static Vector cachedItems;
	public static Vector savedEntries;
	public static Vector pendingRemovals;
	public static Vector pendingEffects;

	public static Sprite current;
	public static Sprite currentObject;
	public static Sprite viewTarget;
	public static Object selectedObject;
	public static Object focused;
	public static Object pendingItem;
	public static Object activeEvent;
	public static String eventHint;
	public static Unit selectedCharacter;
	public static Position cursor;
	public static Bounds bounds;
	public static Widget2 unitNameLabel;
	public static short selected;
	public static int selection;
	public static int previousSelection;
	public static int selectedIndex;
	public static int selectedSlot;
	public static int[] slots;
	public static int activeIndex;
	public static int dialogId;
	public static int targetId;
	public static int pendingCode;
	public static int autoWalkDir;
	public static int tradeState;
	public static int countdown;
	public static int interval;
	public static int loadDelay;
	public static int tickDelay;
	public static int loadingId;
	public static int savedX;
	public static int savedY;
	public static int spawnX;
	public static int spawnY;
	public static int warpX;
	public static int warpY;

	static {
		cinitclone();
	}

	public static void cinitclone() {
		tileSize = 24;
		stage = -1;
		activeMapId = -1;
		sprites = new Vector();
		actors = new Vector();
		units = new Vector();
		wanderers = new Vector();
		effects = new Vector();
		mapObjects = new Vector();
		layer0 = new Vector();
		layer1 = new Vector();
		layer2 = new Vector();
		layer3 = new Vector();
		history = new Vector();
		items = new Vector();
		markers = new Vector();
		selection = -1;
		selectedIndex = -1;
		selectedSlot = -1;
		selected = -1;
		dialogId = -1;
		targetId = -1;
		pendingCode = -1;
		autoWalkDir = -1;
		tradeState = -1;
		spawnX = -1;
		spawnY = -1;
		warpX = -1;
		warpY = -1;
	}

	/** Index into tiles of the tile under pixel (x, y), or -1 off the map. */
	public static int tileIndexAt(int x, int y) {
		if (tiles == null || x < 0 || y < 0) {
			return -1;
		}
		int column = x / tileSize;
		int row = y / tileSize;
		if (column >= width || row >= height) {
			return -1;
		}
		int index = row * width + column;
		return index < tiles.length ? index : -1;
	}

	/** Tile code under pixel (x, y), or -1 off the map. */
	public static int tileAt(int x, int y) {
		int index = tileIndexAt(x, y);
		return index == -1 ? -1 : tiles[index];
	}

	public static boolean isPassable(int tile) {
		return tile == 80;
	}

	// a unit climbs through these tiles (Unit.stopClimbing restores them)
	public static boolean isInteractive(int tile) {
		return tile == 90;
	}

	public static boolean isBlocking(int tile) {
		return !isPassable(tile) && !isInteractive(tile);
	}

	public static boolean isWalkable(int x, int y) {
		return isPassable(tileAt(x, y));
	}

	/** True while (x, y) lies on the map. */
	public static boolean isOpen(int x, int y) {
		return tileIndexAt(x, y) != -1;
	}

	/** True for a free floor cell on the map. */
	public static boolean isValid(int x, int y) {
		return isWalkable(x, y);
	}

	public static Unit findUnit(int id) {
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.elementAt(i);
			if (unit.id == id) {
				return unit;
			}
		}
		return null;
	}

	public static void addUnit(Unit unit) {
		Unit old = findUnit(unit.id);
		if (old != null) {
			units.removeElement(old);
			sprites.removeElement(old);
		}
		units.addElement(unit);
		sprites.addElement(unit);
		sortSprites(sprites);
	}

	/** The wanderer that follows the unit with this id. */
	public static Wanderer findWanderer(int id) {
		for (int i = 0; i < wanderers.size(); i++) {
			Wanderer wanderer = (Wanderer) wanderers.elementAt(i);
			if (wanderer.target != null && wanderer.target.id == id) {
				return wanderer;
			}
		}
		return null;
	}

	public static void removeCooldown(Wanderer wanderer) {
		if (wanderer != null) {
			wanderers.removeElement(wanderer);
			sprites.removeElement(wanderer);
		}
	}

	/** Puts back the units and items that were kept while the map was reloaded. */
	public static void restoreCache() {
		if (cachedUnits != null) {
			for (int i = 0; i < cachedUnits.size(); i++) {
				addUnit((Unit) cachedUnits.elementAt(i));
			}
			cachedUnits = null;
		}
		if (cachedItems != null) {
			for (int i = 0; i < cachedItems.size(); i++) {
				Object item = cachedItems.elementAt(i);
				items.addElement(item);
				sprites.addElement(item);
			}
			cachedItems = null;
			sortSprites(sprites);
		}
	}

	/** A dropped item has been picked up: it leaves the board. */
	public static void collect(Item2 item) {
		sprites.removeElement(item);
		effects.removeElement(item);
	}

	public static void remove(Sprite sprite) {
		sprites.removeElement(sprite);
		actors.removeElement(sprite);
		units.removeElement(sprite);
	}

	public static void removeAll(Vector list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			remove((Sprite) list.elementAt(i));
		}
		list.removeAllElements();
	}

	/** Orders sprites by layer, then by y, so that lower sprites are drawn over higher ones. */
	public static void sortSprites(Vector list) {
		for (int i = 1; i < list.size(); i++) {
			Sprite sprite = (Sprite) list.elementAt(i);
			int j = i - 1;
			while (j >= 0) {
				Sprite other = (Sprite) list.elementAt(j);
				if (other.layer < sprite.layer || (other.layer == sprite.layer && other.y <= sprite.y)) {
					break;
				}
				list.setElementAt(other, j + 1);
				j--;
			}
			list.setElementAt(sprite, j + 1);
		}
	}

	/** Leaves the current map: everything standing on it is dropped. */
	public static void reset() {
		sprites.removeAllElements();
		actors.removeAllElements();
		units.removeAllElements();
		wanderers.removeAllElements();
		effects.removeAllElements();
		mapObjects.removeAllElements();
		layer0.removeAllElements();
		layer1.removeAllElements();
		layer2.removeAllElements();
		layer3.removeAllElements();
		current = null;
		selectedObject = null;
		focused = null;
		selectedCharacter = null;
		selection = -1;
		selectedIndex = -1;
	}

	public static void clears() {
		tiles = null;
		baseTiles = null;
		tileImage = null;
		shadowImage = null;
		marker = null;
		sprites = null;
		actors = null;
		units = null;
		wanderers = null;
		effects = null;
		mapObjects = null;
		layer0 = null;
		layer1 = null;
		layer2 = null;
		layer3 = null;
		history = null;
		queue = null;
		items = null;
		markers = null;
		current = null;
		currentObject = null;
		selectedObject = null;
		focused = null;
		selectedCharacter = null;
		cursor = null;
		bounds = null;
		cachedUnits = null;
		cachedItems = null;
	}
}
