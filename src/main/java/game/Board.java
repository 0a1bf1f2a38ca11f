package game;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.GameMidlet;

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
	// the strips the race (BattleScreen) draws at both ends of its track
	public static SpriteSheet tileSheet;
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
	// the character next to the player, whom the area's soft keys act on (pickNear)
	public static Sprite currentObject;
	public static Sprite viewTarget;
	public static Object selectedObject;
	public static Object focused;
	public static Object pendingItem;
	public static Object activeEvent;
	public static Widget2 eventHint;
	public static Unit selectedCharacter;
	public static Position cursor;
	// the fire key's label while a character stands next to the player: his name (GameScreen.tick),
	// and command 0, GameScreen's menu for the selected unit (handleAction 0, buildUnitMenu)
	public static Widget2 unitNameLabel = new Widget2("", 0);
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
	// tiles taken by a unit or object placed on a grid (occupyTile), width * height of them
	public static boolean[] occupied;
	// the farm's map before the expansions that the world state adds at its edges (openResource)
	static final int FARM_WIDTH = 34;
	static final int FARM_HEIGHT = 12;
	// the farm's tiles: open floor (isPassable) and a plot's place
	static final byte FLOOR = 80;
	static final byte PLOT = 51;

	// how near to the player a character stands for the area's soft keys to act on him: three
	// tiles
	static final int REACH = 72;

	// key of Sprite.update for the sprites standing on the map: time 1, step 1, guard 1
	static final long KEY_SPRITE_UPDATE = 0x100010001L;
	// key of TimerMarker's image (TimerMarker(int, int, short, int, int, char), whose arguments are
	// the kind, x, the key's top, y, its middle and its low part): ResourceFile.loadImage, which
	// it feeds, reads no string slot and takes no branch from it, so 0 serves
	static final long KEY_MARKER = 0L;
	// key of Sprite.draw: key 1, guard -1
	static final long KEY_SPRITE_DRAW = 0x1ffffL;
	// key of EventLogger.logDelayedEvent when a map's tiles are asked for (as GameScreen.loadMapData)
	static final long KEY_MAP_REQUEST = 35433725988498L ^ 0x59d56f4be20eL;

	static {
		cinitclone();
	}

	public static void cinitclone() {
		// Tiles are 24 logical pixels wide; REACH and the farm's pixel positions are multiples of
		// it.
		tileSize = 24;
		// -1 means no map yet; load then sets stage to its argument minus one.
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
		// -1 marks an empty choice in each of these. reset puts back only selection and
		// selectedIndex.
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
		// no code of either rendering loads these images: the blank placeholder stands in
		shadowImage = MathUtil.blankImage();
		marker = MathUtil.blankImage();
		tileSheet = new SpriteSheet(MathUtil.blankImage(), tileSize, tileSize);
	}

	/** Index into tiles of the tile under pixel (x, y), or -1 off the map. */
	public static int tileIndexAt(int x, int y) {
		// Negative coordinates are rejected first because division truncates toward zero: x = -5
		// would give column 0 and land on the map.
		if (tiles == null || x < 0 || y < 0) {
			return -1;
		}
		int column = x / tileSize;
		int row = y / tileSize;
		if (column >= width || row >= height) {
			return -1;
		}
		int index = row * width + column;
		// Guards against a tiles array shorter than width * height.
		return index < tiles.length ? index : -1;
	}

	/** Tile code under pixel (x, y), or -1 off the map. */
	public static int tileAt(int x, int y) {
		int index = tileIndexAt(x, y);
		return index == -1 ? -1 : tiles[index];
	}

	/**
	 * 80 is the same code as FLOOR.
	 */
	public static boolean isPassable(int tile) {
		return tile == 80;
	}

	// a unit climbs through these tiles (Unit.stopClimbing restores them)
	public static boolean isInteractive(int tile) {
		return tile == 90;
	}

	public static boolean isBlocking(int tile) {
		// Every code other than 80 and 90 blocks, including the -1 tileAt gives off the map.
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
		// Only the tile code decides here; occupied is read by isBlocked.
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

	/**
	 * The character nearest the player within reach becomes the selected unit (GameScreen.player)
	 * and the object GameScreen.tick labels the fire key with; for an NPC (an id above
	 * 2,000,000,000) tick puts the talk on the right soft key (GameScreen.handleAction 2).
	 */
	public static void pickNear(Unit self) {
		Unit near = null;
		// best starts one past REACH, so a unit exactly 72 away still counts. The player himself
		// is skipped by id.
		int best = REACH + 1;
		for (int i = 0; i < units.size(); i++) {
			Unit unit = (Unit) units.elementAt(i);
			int distance = MathUtil.distance(self.x, self.y, unit.x, unit.y);
			if (unit.id != self.id && distance < best) {
				near = unit;
				best = distance;
			}
		}
		// Both become null when nobody is within reach.
		currentObject = near;
		GameScreen.player = near;
	}

	public static void addUnit(Unit unit) {
		// A unit whose id is already present replaces the old one, so each id appears once in
		// units and sprites.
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
			// Cleared after use, so a second call adds nothing twice.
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
		// Walks backwards so indices stay valid when list is itself sprites, actors or units,
		// which remove shrinks.
		for (int i = list.size() - 1; i >= 0; i--) {
			remove((Sprite) list.elementAt(i));
		}
		list.removeAllElements();
	}

	/** Orders sprites by layer, then by y, so that lower sprites are drawn over higher ones. */
	public static void sortSprites(Vector list) {
		// Insertion sort: it is stable, and cheap on a list that is nearly sorted, as it is from
		// one frame to the next.
		for (int i = 1; i < list.size(); i++) {
			Sprite sprite = (Sprite) list.elementAt(i);
			int j = i - 1;
			while (j >= 0) {
				Sprite other = (Sprite) list.elementAt(j);
				// The <= keeps sprites with equal layer and y in their order.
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
		// items, markers, history, the cached lists and pendingRemovals survive reset.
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

	/** Off the map, or on a tile that a placed unit or object takes. */
	public final boolean isBlocked(int x, int keyHigh, char keyMid, int y, int keyLow) {
		int index = tileIndexAt(x, y);
		if (index == -1) {
			return true;
		}
		return occupied != null && index < occupied.length && occupied[index];
	}

	/** Marks the tile at column, row as taken. */
	public static void occupyTile(int column, int row) {
		if (tiles == null || column < 0 || row < 0 || column >= width || row >= height) {
			return;
		}
		// occupied is sized to match tiles. A map with a different tile count gets a fresh, empty
		// array and loses the earlier marks.
		if (occupied == null || occupied.length != tiles.length) {
			occupied = new boolean[tiles.length];
		}
		// Same indexing as tiles: column 3, row 2 on a map 34 wide is index 71.
		occupied[row * width + column] = true;
	}

	/**
	 * Opens a map: what stood on the old map is dropped, the player stands on the new one, one of
	 * its units as processTurn adds him when the map stays (findUnit finds him by his id), and,
	 * while connected, the map's tiles are asked for; GameScreen.loadMapData brings them and opens
	 * the view. Callers pass the map's id plus one, which stage holds without it (processTurn
	 * compares stage with the id of the map it opens with load(id + 1); the farm, opened with 25,
	 * is stage 24).
	 */
	public final void load(int mapId, int keyHigh, char keyMid, int keyLow) {
		// reset comes first, so addUnit puts the player onto the emptied lists.
		reset();
		// load(25) gives stage 24 and activeMapId 25.
		stage = mapId - 1;
		activeMapId = mapId;
		// The old map's marks are dropped; build makes a new array when the tiles arrive.
		occupied = null;
		if (GameMidlet.player != null) {
			addUnit(GameMidlet.player);
		}
		if (Display2.connected) {
			// (byte) keeps the low 8 bits, so map 200 goes out as -56.
			EventLogger.getInstance().logDelayedEvent((int) (KEY_MAP_REQUEST >>> 32), (byte) mapId, (int) (KEY_MAP_REQUEST << 32 >>> 48), (short) (int) (KEY_MAP_REQUEST << 48 >>> 48));
		}
		refresh();
	}

	/** The map shown next; the battle screen tells its stages by it. */
	public final void setMap(int mapId) {
		levelId = mapId;
	}

	/** The map's tiles have arrived: the view is built on them. */
	public final void open(short keyHigh, short keyMid, int keyLow) {
		// stage + 1 gives back the id load was called with.
		build(0L, null, stage + 1, '\0', true);
		// spawnX -1 means there is no spawn point, so the player keeps his place.
		if (spawnX != -1 && GameMidlet.player != null) {
			GameMidlet.player.moveTo(spawnX, spawnY);
		}
	}

	/**
	 * Builds the view on the loaded tiles: the tiles as loaded are kept, the given objects are
	 * placed and, when asked, the camera follows the player again.
	 */
	public static void build(long key, Vector objects, int view, char keyLow, boolean follow) {
		if (tiles != null) {
			// baseTiles is a copy, so later changes to tiles leave the codes as loaded. occupied
			// starts over empty.
			baseTiles = new short[tiles.length];
			System.arraycopy(tiles, 0, baseTiles, 0, tiles.length);
			occupied = new boolean[tiles.length];
		}
		if (objects != null) {
			for (int i = 0; i < objects.size(); i++) {
				sprites.addElement(objects.elementAt(i));
			}
		}
		sortSprites(sprites);
		Camera camera = Camera.getInstance();
		if (follow && GameMidlet.player != null) {
			camera.follow = GameMidlet.player;
		}
		camera.updateView(view);
	}

	/**
	 * Each frame of the map's screens: re-sorts what stands on the map. The camera, laid out when
	 * the map loads, follows on its own (update).
	 */
	public final void refresh() {
		sortSprites(sprites);
	}

	/** One frame: everything on the map moves, the camera follows. */
	public final void update(short keyHigh, char keyMid, int keyLow) {
		// A snapshot, so an update that adds or removes sprites does not disturb this loop.
		Vector standing = new Vector();
		for (int i = 0; i < sprites.size(); i++) {
			standing.addElement(sprites.elementAt(i));
		}
		for (int i = 0; i < actors.size(); i++) {
			standing.addElement(actors.elementAt(i));
		}
		for (int i = 0; i < standing.size(); i++) {
			((Sprite) standing.elementAt(i)).update((int) (KEY_SPRITE_UPDATE >>> 32), (int) (KEY_SPRITE_UPDATE << 32 >>> 48), (short) (int) (KEY_SPRITE_UPDATE << 48 >>> 48));
		}
		updateLayer(layer0);
		updateLayer(layer1);
		updateLayer(layer2);
		updateLayer(layer3);
		// Sorted again after the moves, since y decides the draw order.
		sortSprites(sprites);
		Camera camera = Camera.getInstance();
		if (camera.follow != null) {
			camera.followTarget();
		}
	}

	private static void updateLayer(Vector layer) {
		for (int i = layer.size() - 1; i >= 0; i--) {
			// Walks backwards and checks the size, because an update may remove itself or others
			// from the layer.
			if (i < layer.size()) {
				((Sprite) layer.elementAt(i)).update((int) (KEY_SPRITE_UPDATE >>> 32), (int) (KEY_SPRITE_UPDATE << 32 >>> 48), (short) (int) (KEY_SPRITE_UPDATE << 48 >>> 48));
			}
		}
	}

	/** The map seen through the camera: background, tiles, the lower effects and what stands on it. */
	public final void paint(Graphics g) {
		Camera camera = Camera.getInstance();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		// Sets the translation absolutely: minus the current translation cancels any earlier one,
		// then the scroll applies.
		g.translate(-g.getTranslateX() - camera.scrollX, -g.getTranslateY() - camera.scrollY);
		if (tiles != null && tileImage != null && width > 0) {
			// On screen a tile is tileSize * Scale.factor pixels, so 24 at factor 2 is 48.
			int size = tileSize * Scale.factor;
			int firstColumn = camera.scrollX / size;
			int lastColumn = (camera.scrollX + Display2.screenWidth) / size;
			int firstRow = camera.scrollY / size;
			int lastRow = (camera.scrollY + Display2.screenHeight) / size;
			// A negative scroll starts at row and column 0.
			for (int row = firstRow < 0 ? 0 : firstRow; row <= lastRow && row < height; row++) {
				for (int column = firstColumn < 0 ? 0 : firstColumn; column <= lastColumn && column < width; column++) {
					paintTile(g, tiles[row * width + column], column * size, row * size, size);
				}
			}
		}
		// Drawn in this order: layer0, actors, sprites, then layer1 on top. paintOverlay adds
		// layers 2 and 3 later.
		drawAll(g, layer0);
		drawAll(g, actors);
		drawAll(g, sprites);
		drawAll(g, layer1);
	}

	/** The top of the map: the upper effects, drawn over what stands on it. */
	public final void paintOverlay(Graphics g, char keyHigh, long keyLow) {
		Camera camera = Camera.getInstance();
		g.translate(-g.getTranslateX() - camera.scrollX, -g.getTranslateY() - camera.scrollY);
		drawAll(g, layer2);
		drawAll(g, layer3);
	}

	private static void paintTile(Graphics g, int tile, int x, int y, int size) {
		int columns = tileImage.getWidth() / size;
		// Codes past the image's last full row are skipped. With an image 96 wide and size 48
		// there are 2 columns, so code 5 needs 144 pixels of height.
		if (tile < 0 || columns == 0 || (tile / columns + 1) * size > tileImage.getHeight()) {
			return;
		}
		g.drawRegion(tileImage, tile % columns * size, tile / columns * size, size, size, 0, x, y, 0);
	}

	private static void drawAll(Graphics g, Vector list) {
		for (int i = 0; i < list.size(); i++) {
			((Sprite) list.elementAt(i)).draw(g, KEY_SPRITE_DRAW >>> 16, (short) (int) (KEY_SPRITE_DRAW << 48 >>> 48));
		}
	}

	/** The pieces lying on the board (dropped items, recruits), drawn through the camera. */
	public static void paintPieces(int keyHigh, byte keyMid, Graphics g, int keyLow) {
		Camera camera = Camera.getInstance();
		g.translate(-g.getTranslateX() - camera.scrollX, -g.getTranslateY() - camera.scrollY);
		drawAll(g, effects);
		Display2.resetClip(g);
	}

	/** The selection marker on the tile at column, row. */
	public static void drawTile(int column, byte row, Graphics g, int keyLow) {
		if (marker == null || column < 0 || row < 0) {
			return;
		}
		int size = tileSize * Scale.factor;
		// Anchor 3 is HCENTER | VCENTER, so the marker is centred on the tile.
		g.drawImage(marker, column * size + size / 2, row * size + size / 2, 3);
	}

	/**
	 * The resource that holds the tiles of map mapId, one byte a tile. Only the farm (BattleField,
	 * map 25) is read so, and its data file's name is hidden: it reads as open floor of the farm's
	 * size (FLOOR, on which the farmer walks), the places of the plots that farmPlaces returns
	 * marked as plots (PLOT, the map's tile that the farmer's facing puts the farm's cursor on:
	 * BattleField.resetSelection, which reads the map as loaded, baseTiles, as the plots' tiles
	 * take their states). A block holds 3 columns of 4 plots (BattleField.placeUnits).
	 */
	public static InputStream openResource(long key, byte keyLow, int mapId) {
		// Sets width and height whatever mapId is. The stream holds 34 * 12 = 408 bytes.
		width = FARM_WIDTH;
		height = FARM_HEIGHT;
		byte[] map = new byte[FARM_WIDTH * FARM_HEIGHT];
		Position[] blocks = farmPlaces();
		for (int i = 0; i < map.length; i++) {
			map[i] = FLOOR;
		}
		for (int i = 0; i < blocks.length * 12; i++) {
			// Each block takes 12 tiles: i % 4 is the row offset 0..3 and i % 12 / 4 the column
			// offset 0..2. For i = 17, block (4, 7) gives row 8, column 5, index 8 * 34 + 5 = 277.
			map[(blocks[i / 12].posY + i % 4) * FARM_WIDTH + blocks[i / 12].posX + i % 12 / 4] = PLOT;
		}
		return new ByteArrayInputStream(map);
	}

	/**
	 * The places on the farm that its hidden data file marks stand at fixed tiles: the meadow at
	 * the top left (blockBounds, Hero.originX columns wide), the right edge (hoverTile,
	 * Cursor.originY columns), the owner's sign (backMenu), the two rows of building slots
	 * (Actor2.sharedPosition, Cursor.slotOrigin) and, returned, the four blocks of 3 by 4 plots
	 * (tiles); the animals roam the right part, as far as TimedUnit.chooseWaypoint sends them.
	 */
	public static Position[] farmPlaces() {
		// Every call writes these statics, so openResource sets them again each time.
		Hero.originX = 4;
		Cursor.originY = 4;
		// Pixel positions, as tiles times tileSize: (FARM_WIDTH - 3) * 24 = 744.
		BattleField.blockBounds = new Position(tileSize, tileSize);
		BattleField.hoverTile = new Position((FARM_WIDTH - 3) * tileSize, tileSize);
		BattleField.backMenu = new Position(tileSize, 6 * tileSize);
		Actor2.sharedPosition = new Position(tileSize, (FARM_HEIGHT - 1) * tileSize);
		Cursor.slotOrigin = new Position(7 * tileSize, (FARM_HEIGHT - 1) * tileSize);
		// Plot blocks are in tiles, not pixels: columns 1, 4, 7 and 10 at row 7, each 3 wide, so
		// they touch and fill rows 7 to 10.
		return new Position[] { new Position(1, 7), new Position(4, 7), new Position(7, 7), new Position(10, 7) };
	}

	/**
	 * An object of this kind is set on the map at x, y. MapObject draws the marks of kind 0 and
	 * below; an object of a positive kind (the farm's 849) is a TimerMarker, which draws its
	 * kind's image.
	 */
	public static void placeObject(int kind, int x, int y) {
		// Kinds 0 and below make a MapObject, positive kinds a TimerMarker. With KEY_MARKER at 0,
		// every key part is 0.
		MapObject object = kind > 0 ? new TimerMarker(kind, x, (short) (KEY_MARKER >>> 48), y, (int) (KEY_MARKER << 16 >>> 32), (char) KEY_MARKER) : new MapObject(kind, x, y, tileSize);
		mapObjects.addElement(object);
		sprites.addElement(object);
		sortSprites(sprites);
	}

	/** What was handed over for removal leaves the board. */
	public static void applyRemovals() {
		if (pendingRemovals == null) {
			return;
		}
		for (int i = 0; i < pendingRemovals.size(); i++) {
			Object removed = pendingRemovals.elementAt(i);
			sprites.removeElement(removed);
			actors.removeElement(removed);
			units.removeElement(removed);
		}
		// Cleared after use, so each batch is applied once.
		pendingRemovals = null;
	}

	/** A unit has reached the end of its walk; for the player the automatic walk ends. */
	public static void onArrived(Unit unit) {
		if (unit == GameMidlet.player) {
			autoWalkDir = -1;
		}
	}

	/** The unit's worn item changed: the pet that goes with it follows the unit, or leaves. */
	public static void refreshEquipment(Unit unit) {
		Wanderer wanderer = findWanderer(unit.id);
		// equipId -1 means nothing worn, so any pet leaves.
		if (unit.equipId == -1) {
			removeCooldown(wanderer);
			return;
		}
		// Only an AnimatedSprite definition brings a pet. A pet already following is kept as it is
		// when the item changes.
		if (wanderer == null && GameDataStore.getSpriteDef(unit.equipId) instanceof AnimatedSprite) {
			wanderer = new Wanderer(unit);
			wanderers.addElement(wanderer);
			sprites.addElement(wanderer);
		}
	}
}
