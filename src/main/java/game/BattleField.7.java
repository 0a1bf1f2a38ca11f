package game;

import game.main.GameMidlet;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Battle screen state is mostly static, so every instance shares the unit, building and item
 * lists.
 */
public final class BattleField extends Screen {

    private String label;
    public static Vector units;
    private static Vector buildingRefs;
    public static Vector availableBuildings;
    public static Vector auxItems;
    public static Vector cachedSlots;
    public static String bannerText;
    public static boolean isMuted;
    public static Position cursor;
    public static Position backMenu;
    public static int selectedIndex;
    private long lastTick;
    private static Widget2 menuItem;
    public static int gameSpeed;
    public static boolean paused;
    private boolean active;
    private Vector commands = new Vector();
    private boolean locked = false;
    private int blinkFrame = 0;
    public static byte alignX;
    public static int comboCount;

    private void centerOnSelection() {
        // A gameSpeed of -1 turns centring off, and so does an empty command list.
        if (this.commands.size() > 0 && gameSpeed != -1) {
            this.active = true;
            Position first = (Position) this.commands.elementAt(0);
            // The grids are allocated only once, the first time visited is still null.
            if (GameMidlet.player.visited == null) {
                Board.cursor = new Position();
                GameMidlet.player.allocGrids();
            }
            // Tile coordinates become pixels on a 24-pixel grid. Tile (3, 3) gives a cursor at
            // (48, 84).
            Board.cursor.posX = first.posX * 24 - 24;
            Board.cursor.posY = first.posY * 24 + 12;
            GameMidlet.player.state2 = -5;
            GameMidlet.player.cycle = -1;
            // The previous position is saved before computeRoute replaces the route.
            GameMidlet.player.prevX = GameMidlet.player.x;
            GameMidlet.player.prevY = GameMidlet.player.y;
            GameMidlet.player.target = Board.cursor;
            GameMidlet.player.computeRoute();
        }
    }

    @Override
    public final void paint(Graphics g, int clipX, short clipY, int clipW) {
        // The arguments are packed into one long and unpacked again under xor keys
        long packed = (long) clipX << 32 | (long) clipY << 48 >>> 32 | (long) clipW << 48 >>> 48;
        // Only the low 16 bits of clipY and clipW survive the packing, so superY and superW equal
        // the arguments only while both fit in 16 bits. The keyed marker values change whenever
        // the arguments or the xor constant change.
        long keyed = packed ^ 0x7a00ac456a6L;
        int markerFlag = (int) (keyed >>> 48);
        int markerSubFlag = (int) (keyed << 16 >>> 48);
        int markerCount = (int) (keyed << 32 >>> 32);
        // Xor with zero leaves the word unchanged, so the super arguments are the packed fields
        // themselves.
        long plain = packed ^ 0L;
        int superX = (int) (plain >>> 32);
        int superY = (int) (plain << 32 >>> 48);
        int superW = (int) (plain << 48 >>> 48);
        drawSelectionMarkers((char) markerFlag, (char) markerSubFlag, markerCount, g);
        if (Display2.activeScreen != null) {
            new MessageDialog();
            // A non-positive clipY returns before the frame is drawn, so nothing from this method
            // reaches the screen.
            if (clipY <= 0) {
                return;
            }
            // While a message dialog is active, only the frame is painted over it.
            if (!MessageDialog.active) {
                super.paint(g, superX, (short) superY, superW);
            }
        } else {
            super.paint(g, superX, (short) superY, superW);
        }
        Display2.drawFrame(g);
    }

    public final void drawSelectionMarkers(char tileFlag, char flag, int blinkCount, Graphics g) {
        // The arguments are packed into one long and unpacked again under xor keys
        long packed = (long) tileFlag << 48 | (long) flag << 48 >>> 16 | (long) blinkCount << 32 >>> 32;
        long panelKeyed = packed ^ 0x3d52e314d5bcL;
        int panelFlag = (int) (panelKeyed >>> 48);
        long panelArg = panelKeyed << 16 >>> 16;
        long tileKeyed = packed ^ 0x891df490573L;
        int keyedX = (int) (tileKeyed >>> 32);
        int keyedY = (int) (tileKeyed << 32 >>> 56);
        int tileArg = (int) (tileKeyed << 40 >>> 40);
        Display2.renderer.begin(g);
        Display2.renderer.drawPanel(g, (char) panelFlag, panelArg);
        int tileX;
        byte tileY;
        resolve: {
            if (selectedIndex >= 0) {
                Object target = this;
                if (blinkCount >= 0) {
                    // blinkFrame runs 0 to 7, and blinkFrame / 2 makes the marker bob by 0 to 3
                    // pixels. Anchor 3 centres the image on both axes.
                    if (this.blinkFrame >= 8) {
                        this.blinkFrame = 0;
                    }
                    target = units.elementAt(selectedIndex);
                }
                Unit unit = (Unit) target;
                GameScreen.getInstance();
                g.drawImage(GameScreen.background, unit.x * Scale.factor, (unit.y - 24 + this.blinkFrame / 2) * Scale.factor, 3);
                ++this.blinkFrame;
                if (flag > '\0') {
                    // Board.mode with 25 is the default tile pair when no other branch picks
                    // coordinates.
                    tileX = Board.mode;
                    tileY = 25;
                    break resolve;
                }
            }
            tileX = Display2.pendingMode;
            if (blinkCount <= 0) {
                tileY = 25;
            } else if (tileX == 0) {
                Position pos = cursor;
                if (flag >= '\0') {
                    if (pos == null) {
                        tileX = Board.mode;
                        tileY = 25;
                        break resolve;
                    }
                    pos = cursor;
                }
                tileX = pos.posX;
                tileY = -1;
                if (tileFlag >= '\0') {
                    if (tileX != tileY) {
                        tileX = Board.mode;
                        tileY = 25;
                        if (blinkCount >= 0) {
                            if (tileX != tileY) {
                                if (flag > '\0') {
                                    if (this.blinkFrame >= 8) {
                                        this.blinkFrame = 0;
                                    }
                                    GameScreen.getInstance();
                                    g.drawImage(GameScreen.background, (cursor.posX * Board.tileSize + Board.tileSize / 2) * Scale.factor,
                                            (cursor.posY * Board.tileSize - 4 + this.blinkFrame / 2) * Scale.factor, 3);
                                }
                                this.blinkFrame++;
                            }
                            tileX = Board.mode;
                            tileY = 25;
                        }
                    } else {
                        tileX = Board.mode;
                        tileY = 25;
                    }
                }
            } else {
                tileX = Board.mode;
                tileY = 25;
            }
        }
        if (blinkCount > 0) {
            if (tileX != tileY) {
                // With Scale.factor 2 and backMenu.posY 100, the label's y is (100 - 14) * 2 + 7 =
                // 179.
                Display2.textRenderer.drawText(g, this.label, (backMenu.posX + 26) * Scale.factor, (backMenu.posY - 14) * Scale.factor + (Scale.factor - 1) * 7, 2);
            }
            Display2.drawOverlay(g);
            // A positive blinkCount replaces any tile chosen above with the keyed coordinates.
            tileX = keyedX;
            tileY = (byte) keyedY;
        }
        Board.drawTile(tileX, tileY, g, tileArg);
    }

    /**
     * The lists are stored by reference, not copied. Building labels are refreshed only where a
     * sprite exists.
     */
    public static void initLists(Vector buildings, Vector cached, Vector available, Vector aux, byte align, boolean muted) {
        buildingRefs = buildings;
        isMuted = muted;
        alignX = align;
        int i = 0;
        int n = BattleField.buildingRefs.size();
        while (i < n) {
            ItemRecord item;
            FrameSprite sp;
            if ((sp = ResourceLoader.findSprite((int) (item = (ItemRecord) BattleField.buildingRefs.elementAt(i)).id)) != null) {
                item.label = sp.name;
            }
            ++i;
        }
        BattleField.cachedSlots = cached;
        i = 0;
        while (i < BattleField.cachedSlots.size()) {
            fillItemText((ItemRecord) BattleField.cachedSlots.elementAt(i));
            ++i;
        }
        BattleField.availableBuildings = available;
        auxItems = aux;
    }

    /**
     * Ids below 50 take text from sprites, ids 50 to 99 from objects, and ids from 100 up are left
     * as they are. Ids below 50 need findSprite to return a sprite.
     */
    private static void fillItemText(ItemRecord item) {
        if (item.id < 50) {
            item.params[0] = ResourceLoader.findSprite((int) item.id).offsetX;
            item.label = ResourceLoader.findSprite((int) item.id).name;
            return;
        }
        if (item.id < 100) {
            item.params[0] = ResourceLoader.findObject(item.id).data;
            // Speeds other than 1 and 2 set params[0] but keep the old label.
            if (ResourceLoader.findObject(item.id).speed == 1) {
                item.label = new StringBuffer(String.valueOf(StringTable2.errorText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
                return;
            }
            if (ResourceLoader.findObject(item.id).speed == 2) {
                if (item.id == 55) {
                    item.label = new StringBuffer(String.valueOf(StringTable2.levelText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
                    return;
                }
                item.label = new StringBuffer(String.valueOf(StringTable2.unitText)).append(" ").append(ResourceLoader.findObject(item.id).name).toString();
            }
        }
    }

    /**
     * Linear search that returns the first event whose spriteIndex matches, or null.
     */
    public static SpriteEntry findTaskById(int id) {
        int i = 0;
        SpriteEntry spriteEntry;
        while (i < ResourceLoader.events.size()) {
            if ((spriteEntry = (SpriteEntry) ResourceLoader.events.elementAt(i)).spriteIndex == id) {
                return spriteEntry;
            }
            ++i;
        }
        return null;
    }

    public static void addItem(byte slotType, int amount, int x, ItemRecord item, int y, int w, int h) {
        // The first three arguments are packed into one long and unpacked again under an xor key
        long packed = ((long) slotType << 56 | (long) amount << 32 >>> 8 | (long) x << 40 >>> 40) ^ 0x5c039ea5d022L;
        GameMidlet.player.showDelta((short) (int) (packed >>> 48), y, w, (int) (packed << 16 >>> 32), (char) (int) (packed << 48 >>> 48), h);
        GameState.visible = true;
        int key;
        if (item.id >= 50) {
            key = item.id;
            if (amount > 0) {
                if (key <= 100) {
                    // Positive amounts for ids 50 to 100 clear the shared unit list.
                    units = null;
                }
                key = item.value;
            }
        } else {
            key = item.value;
        }
        if (slotType >= 0) {
            // A non-negative slotType ignores items whose key is zero or negative.
            if (key <= 0) {
                return;
            }
            key = item.id;
        }
        int limit = 111;
        if (slotType >= 0) {
            // Ids from 111 up go to availableBuildings. Duplicates add their value to the stored
            // record, and a new record needs a task whose spriteIndex equals its id.
            if (key >= limit) {
                ItemRecord found = ItemRecord.findById(availableBuildings, item.id);
                ItemRecord existing = found;
                if (slotType >= 0) {
                    if (found != null) {
                        existing.value += item.value;
                        return;
                    }
                    found = item;
                }
                item.label = findTaskById(found.id).label;
                availableBuildings.addElement(item);
                return;
            }
            key = item.id;
            limit = 100;
        }
        ItemRecord found;
        lookup: {
            if (x > 0) {
                // With a positive x, keys above the limit are dropped.
                if (key > limit) {
                    return;
                }
                found = item;
                if (slotType < 0) {
                    break lookup;
                }
                key = found.id;
                limit = 50;
            }
            if (key >= limit) {
                return;
            }
            found = ItemRecord.findById(buildingRefs, item.id);
        }
        ItemRecord existing = found;
        // A non-negative amount merges into an existing record or appends the item. A negative
        // amount requires found to be non-null.
        if (amount >= 0) {
            if (found != null) {
                existing.value += item.value;
                if (slotType < 0) {
                    buildingRefs.addElement(item);
                    found = item;
                    found.label = ResourceLoader.findSprite((int) found.id).name;
                }
            } else {
                buildingRefs.addElement(item);
                found = item;
                found.label = ResourceLoader.findSprite((int) found.id).name;
            }
        } else {
            found.label = ResourceLoader.findSprite((int) found.id).name;
        }
        Vector vector = buildingRefs;
        // The item is appended a final time only when x is negative or buildingRefs is empty.
        if (x >= 0) {
            if (vector.size() != 0) {
                return;
            }
            vector = buildingRefs;
        }
        vector.addElement(item);
    }
}
