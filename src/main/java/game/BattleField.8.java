package game;

import game.main.GameMidlet;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

//battle
public final class BattleField extends Screen {
    public static int activeSide;
    private String label;
    public static Vector units;
    private static Vector buildingRefs;
    public static Vector auxItems;
    public static Vector cachedSlots;
    public static Vector buffers;
    public static Vector entries;
    public static Vector buildings;
    public static Vector[] lanes;
    public static SoftButton cancelButton;
    public Position[] ownedMenus;
    public static int baseY;
    public static int baseX;
    private byte[] keyCodes = {33, 34, 35, 36, 37};
    private byte[] altStateFrames = {33, 120, 121, 122, 123};
    public static Position cursor;
    public static Position hoverTile;
    public static Position blockBounds;
    public static byte mode;
    private static int columns;
    public static int currentMode;
    public static int selectedIndex;
    private int idleCounter;
    private long lastTick;
    private long lastTickTime;
    private static int frameCounter;
    private static MenuItem2 panel;
    private static MenuItem2 cancelButton2;
    public static int gameSpeed;
    public static boolean paused;
    public static byte alignY;
    public static byte layer;
    public static boolean hasFocus;
    public static int coinCount;
    public static int comboCount;
    public static int attackMode;
    public static short elapsedSeconds;
    private boolean animating = true;

    public final void enterStage(short stageType, int sideId, Vector unitList, Vector buildingList, byte cursorSpeed,
            int side, short flag, byte mapId, short flag2, int difficulty) {
        // the call arguments below are derived from the packed parameters
        long key = (long) stageType << 48 | (long) side << 32 >>> 16 | (long) flag << 48 >>> 48;
        // key holds stageType in bits 48-63, the low 32 bits of side in bits 16-47 and the low 16
        // bits of flag in bits 0-15; flag overlaps the low half of side when both are set. Each
        // mix below XORs key with its own constant and then cuts the result into fields by
        // shifting.
        long cursorMix = key ^ 0x1bbe94a73f89L;
        // top 8 bits become the tag; shifting left then unsigned right by 8 clears them, leaving
        // the low 56 bits as the key.
        int cursorTag = (int) (cursorMix >>> 56);
        long cursorKey = cursorMix << 8 >>> 8;
        long stateMix = key ^ 0x58284e195ef7L;
        // three fields: bits 48-63, bits 32-47, and the low 32 bits.
        int stateArgA = (int) (stateMix >>> 48);
        int stateArgB = (int) (stateMix << 16 >>> 48);
        int stateArgC = (int) (stateMix << 32 >>> 32);
        long selectionMix = key ^ 0x1bbe94a73f89L;
        int selectionTag = (int) (selectionMix >>> 56);
        long selectionKey = selectionMix << 8 >>> 8;
        long buildMix = key ^ 0x18890518374dL;
        // key is the top 48 bits and tag the low 16.
        long buildKey = buildMix >>> 16;
        int buildTag = (int) (buildMix << 48 >>> 48);
        long actorMix = key ^ 0x1bbe94a73f89L;
        int actorTag = (int) (actorMix >>> 56);
        long actorKey = actorMix << 8 >>> 8;
        long actor2Mix = key ^ 0x1bbe94a73f89L;
        int actor2Tag = (int) (actor2Mix >>> 56);
        long actor2Key = actor2Mix << 8 >>> 8;
        long loadMix = key ^ 0x510439fa93f1L;
        // bits 32-63, bits 16-31 and bits 0-15.
        int loadArgA = (int) (loadMix >>> 32);
        int loadArgB = (int) (loadMix << 32 >>> 48);
        int loadArgC = (int) (loadMix << 48 >>> 48);
        long streamMix = key ^ 0xe612bb5876L;
        // key is the top 56 bits and tag the low 8.
        long streamKey = streamMix >>> 8;
        int streamTag = (int) (streamMix << 56 >>> 56);
        long heroMix = key ^ 0x1bbe94a73f89L;
        int heroTag = (int) (heroMix >>> 56);
        long heroKey = heroMix << 8 >>> 8;
        long nameMix = key ^ 0x5fa1b0b269a6L;
        long nameKey = nameMix >>> 16;
        int nameTag = (int) (nameMix << 48 >>> 48);
        long messageMix = key ^ 0xc7fb99bbf1aL;
        // upper and lower 32 bits.
        int messageArg = (int) (messageMix >>> 32);
        long messageKey = messageMix << 32 >>> 32;
        // these five fields are set before the early return below, so they change even when the
        // unit lookup fails.
        alignY = cursorSpeed;
        layer = mapId;
        elapsedSeconds = flag2;
        attackMode = difficulty;
        activeSide = sideId;
        // viewing another side loads that unit's name and empties both lanes; the player's own
        // side only takes the label.
        if (sideId != GameMidlet.player.id) {
            Unit def = UnitRegistry.find(sideId);
            Unit found = def;
            if (flag > 0) {
                if (def == null) {
                    Display2.showMessage(StringTable2.missingUnitMessage, messageArg, messageKey);
                    return;
                }
                def = found;
            }
            if (side >= 0) {
                // with a non-negative side the name is loaded only when missing; with a negative
                // side it is always reloaded.
                if (def.name == null) {
                    def = found;
                    def.loadName(nameKey, def.nameSlot, (char) nameTag);
                }
            } else {
                def.loadName(nameKey, def.nameSlot, (char) nameTag);
            }
            label = found.name;
            lanes[0].removeAllElements();
            lanes[1].removeAllElements();
        } else {
            label = GameMidlet.player.name;
        }
        units = unitList;
        int state = Board.stage;
        // on stages 24 and 53, or when side is positive, limits are refreshed and state takes the
        // animating flag, which decides whether the map is reloaded below. buildings is replaced
        // only when it is empty.
        if (flag > 0) {
            if (state != 24) {
                state = Board.stage;
                if (stageType >= 0) {
                    if (state != 53) {
                        state = buildings.size();
                        if (side > 0) {
                            if (state == 0) {
                                buildings = buildingList;
                            }
                            refreshUnitLimits();
                            state = animating ? 1 : 0;
                        }
                    } else {
                        refreshUnitLimits();
                        state = animating ? 1 : 0;
                    }
                }
            } else {
                refreshUnitLimits();
                state = animating ? 1 : 0;
            }
        }
        if (stageType >= 0) {
            if (state != 0) {
                // focused first holds the focus flag and then becomes the left padding width.
                int focused = hasFocus ? 1 : 0;
                int first;
                pickFirst: {
                    loadMap: {
                        if (side >= 0) {
                            if (focused == 0) {
                                first = Board.stage;
                                if (flag <= 0) {
                                    break pickFirst;
                                }
                                if (first == 24) {
                                    break loadMap;
                                }
                                first = Board.stage;
                                if (flag <= 0) {
                                    break pickFirst;
                                }
                                if (first == 53) {
                                    break loadMap;
                                }
                            }
                            // selection and menu state is reset before the board is loaded.
                            hasFocus = false;
                            cursor = new Position();
                            mode = -1;
                            idleCounter = 0;
                            Cursor.selected = -1;
                            Selection.selected = -1;
                            ownedMenus = new Position[4];
                            Display2.board.load(25, loadArgA, (char) loadArgB, loadArgC);
                            Display2.loadingStage = 0;
                            // after a reset the left padding comes from mapId; otherwise it is the
                            // focus flag, 0 or 1.
                            focused = mapId;
                        }
                        int leftColumns = focused;
                        byte rightColumns = cursorSpeed;
                        try {
                            baseX = Hero.originX + leftColumns;
                            baseY = Cursor.originY + rightColumns;
                            // tiles are 24 pixels wide, so blockBounds.x 240 gives left edge
                            // column 10 and hoverTile.x 480 gives right edge column 22.
                            int leftEdge = blockBounds.x / 24;
                            int rightEdge = hoverTile.x / 24 + 2;
                            InputStream stream;
                            // one short is kept per byte, so the array is as long as available()
                            // reports.
                            Board.tiles = new short[(stream = Board.openResource(streamKey, (byte) streamTag, 25)).available()];
                            int readCount = 0;
                            int reading;
                            if (stageType < 0) {
                                reading = 0;
                            } else {
                                reading = 1;
                            }
                            while (true) {
                                short[] buffer;
                                if (reading != 0) {
                                    if (readCount < Board.tiles.length) {
                                        reading = 0;
                                        continue;
                                    }
                                    // widen the map by the extra columns at both edges
                                    buffer = new short[Board.tiles.length + Board.height * (leftColumns + rightColumns)];
                                    if (stageType >= 0) {
                                        short[] widened = buffer;
                                        int dest = 0;
                                        int src = 0;
                                        int copying;
                                        if (flag < 0) {
                                            copying = 0;
                                        } else {
                                            copying = 1;
                                        }
                                        while (true) {
                                            if (copying != 0) {
                                                if (src < Board.tiles.length) {
                                                    copying = 0;
                                                    continue;
                                                }
                                                // width grows only after the copy, so the column
                                                // math below still uses the old width; 20 plus 2 and
                                                // 3 becomes 25.
                                                Board.width = (short) (Board.width + leftColumns + rightColumns);
                                                Board.tiles = widened;
                                                Board.objects.removeAllElements();
                                                Board board = Display2.board;
                                                // build runs after tiles and width are replaced, so
                                                // it sees the widened map.
                                                Board.build(buildKey, null, Board.stage + 1, (char) buildTag, true);
                                                Unit player = GameMidlet.player;
                                                // 3 right columns move the player 72 pixels.
                                                player.x += rightColumns * 24;
                                                // adding 12, half a tile, places the object at a
                                                // tile center.
                                                int tileX = blockBounds.x + 12;
                                                new MathUtil();
                                                int spawnX = tileX + MathUtil.random(baseX - 2) * 24;
                                                int tileY = blockBounds.y + 12;
                                                new MathUtil();
                                                Board.placeObject(849, spawnX, tileY + MathUtil.random(3) * 24);
                                                if (side > 0) {
                                                    break;
                                                }
                                            } else {
                                                widened[dest] = Board.tiles[src];
                                                dest++;
                                            }
                                            int column = src % Board.width;
                                            int edge = leftEdge;
                                            afterPadding: {
                                                rightPadding: {
                                                    if (stageType >= 0) {
                                                        // at the left edge column the current source tile is
                                                        // written leftColumns extra times, stretching that
                                                        // edge outward.
                                                        if (column == edge) {
                                                            int extra = 0;
                                                            int filling;
                                                            if (flag < 0) {
                                                                filling = 0;
                                                            } else {
                                                                filling = 1;
                                                            }
                                                            while (true) {
                                                                if (filling != 0) {
                                                                    if (extra >= leftColumns) {
                                                                        break;
                                                                    }
                                                                    filling = 0;
                                                                } else {
                                                                    widened[dest] = Board.tiles[src];
                                                                    dest++;
                                                                    extra++;
                                                                    filling = 1;
                                                                }
                                                            }
                                                        }
                                                        column = src % Board.width;
                                                        if (flag <= 0) {
                                                            break rightPadding;
                                                        }
                                                        edge = rightEdge;
                                                    }
                                                    // at the right edge the current tile is repeated
                                                    // rightColumns extra times.
                                                    if (column != edge) {
                                                        break afterPadding;
                                                    }
                                                    column = 0;
                                                }
                                                int extra = column;
                                                int filling;
                                                if (stageType < 0) {
                                                    filling = 0;
                                                } else {
                                                    filling = 1;
                                                }
                                                while (true) {
                                                    if (filling != 0) {
                                                        if (extra >= rightColumns) {
                                                            break;
                                                        }
                                                        filling = 0;
                                                    } else {
                                                        widened[dest] = Board.tiles[src];
                                                        dest++;
                                                        extra++;
                                                        filling = 1;
                                                    }
                                                }
                                            }
                                            src++;
                                            copying = 1;
                                        }
                                        break;
                                    }
                                } else {
                                    buffer = Board.tiles;
                                }
                                // read() gives 0 to 255, or -1 once the stream is exhausted.
                                buffer[readCount] = (short) stream.read();
                                readCount++;
                                reading = 1;
                            }
                        } catch (Exception mapReadError) {
                            mapReadError.printStackTrace();
                        }
                        // slot lists are rebuilt from scratch on each map load.
                        buffers = new Vector();
                        entries = new Vector();
                        collectSlots(1, Actor2.slotOrigin, (byte) 87, -8, buffers);
                        collectSlots(2, Cursor.slotOrigin, (byte) 86, -7, entries);
                        int size = buildings.size();
                        int actorIndex = 0;
                        int scanning;
                        if (flag < 0) {
                            scanning = 0;
                        } else {
                            scanning = 1;
                        }
                        while (true) {
                            if (scanning != 0) {
                                if (actorIndex >= size) {
                                    // loadingStage goes from 0 to 1 only after every building is
                                    // added to Board.actors.
                                    Display2.loadingStage = 1;
                                    Display2.refresh();
                                    break;
                                }
                                scanning = 0;
                            } else {
                                Actor p;
                                // which init runs depends on the actor's class and on the signs of
                                // side, flag and stageType; every scanned actor is added to
                                // Board.actors whichever branch runs.
                                boolean matches = (p = (Actor) buildings.elementAt(actorIndex)) instanceof Hero;
                                initActor: {
                                    if (side > 0) {
                                        if (matches) {
                                            ((Hero) p).init((byte) heroTag, heroKey);
                                            if (flag > 0) {
                                                break initActor;
                                            }
                                        }
                                        matches = p instanceof Actor2;
                                    }
                                    if (flag >= 0) {
                                        if (matches) {
                                            ((Actor2) p).init((byte) actor2Tag, actor2Key);
                                            if (stageType >= 0) {
                                                break initActor;
                                            }
                                        }
                                        matches = p instanceof Selection;
                                    }
                                    Actor target;
                                    if (side > 0) {
                                        if (matches) {
                                            ((Selection) p).init((byte) selectionTag, selectionKey);
                                            if (side >= 0) {
                                                break initActor;
                                            }
                                        }
                                        target = p;
                                        if (side <= 0) {
                                            target.init((byte) actorTag, actorKey);
                                            break initActor;
                                        }
                                        matches = target instanceof Cursor;
                                    }
                                    if (matches) {
                                        ((Cursor) p).init((byte) cursorTag, cursorKey);
                                        if (side < 0) {
                                            target = p;
                                            target.init((byte) actorTag, actorKey);
                                        }
                                    } else {
                                        target = p;
                                        target.init((byte) actorTag, actorKey);
                                    }
                                }
                                Board.actors.addElement(p);
                                actorIndex++;
                                scanning = 1;
                            }
                        }
                    }
                    first = 0;
                }
                int objectIndex = first;
                int scanningObjects;
                if (side <= 0) {
                    scanningObjects = 0;
                } else {
                    scanningObjects = 1;
                }
                while (true) {
                    Object element;
                    fetch: {
                        if (scanningObjects != 0) {
                            // once every object has been checked, units are placed, timers start
                            // and the player's position is saved as the return point.
                            if (objectIndex >= Board.objects.size()) {
                                placeUnits();
                                lastTick = System.currentTimeMillis();
                                BattleField screen = this;
                                if (flag > 0) {
                                    screen.lastTickTime = System.currentTimeMillis();
                                    element = Display2.current;
                                    if (stageType < 0) {
                                        break fetch;
                                    }
                                    // state is set only when this screen is not already the
                                    // current one.
                                    if (element != this) {
                                        screen = this;
                                        screen.setState((char) stateArgA, (short) stateArgB, stateArgC);
                                    }
                                } else {
                                    screen.setState((char) stateArgA, (short) stateArgB, stateArgC);
                                }
                                if (Display2.pendingDialog) {
                                    new MessageDialog();
                                    MessageDialog.show();
                                }
                                Unit m1 = GameMidlet.player;
                                m1.savedX = m1.x;
                                Unit m2 = GameMidlet.player;
                                m2.savedY = m2.y;
                                break;
                            }
                            scanningObjects = 0;
                            continue;
                        }
                        element = Board.objects.elementAt(objectIndex);
                    }
                    MapObject obj;
                    int type = (obj = (MapObject) element).type;
                    int limit = 800;
                    filter: {
                        if (side > 0) {
                            if (type < limit) {
                                int currentType = obj.type;
                                if (side < 0) {
                                    objectIndex--;
                                    break filter;
                                }
                                if (currentType >= 100) {
                                    // after a removal the index is stepped back so the element
                                    // shifted into this slot is not skipped.
                                    Board.objects.removeElement(obj);
                                    objectIndex--;
                                    break filter;
                                }
                            }
                            type = obj.type;
                            if (side < 0) {
                                objectIndex--;
                                break filter;
                            }
                            // with a positive side, types 100 to 799 are dropped and the limit
                            // becomes -3; otherwise it stays 800.
                            limit = -3;
                        }
                        // an object whose type equals the limit is removed, and so is a
                        // CountdownPainter when stageType is non-negative.
                        if (type != limit) {
                            boolean countdown = obj instanceof CountdownPainter;
                            if (stageType < 0) {
                                objectIndex--;
                            } else if (countdown) {
                                Board.objects.removeElement(obj);
                                objectIndex--;
                            }
                        } else {
                            Board.objects.removeElement(obj);
                            objectIndex--;
                        }
                    }
                    objectIndex++;
                    scanningObjects = 1;
                }
            }
            // animating is set back to true so the next entry reloads again unless setAutoPlay
            // clears it.
            animating = true;
            if (flag < 0) {
                return;
            }
            state = coinCount;
        }
        // coinCount and comboCount carry a pending player position; -1 means none, and they are
        // reset after one use.
        if (state != -1) {
            Unit m = GameMidlet.player;
            m.x = m.savedX = coinCount;
            Unit m1 = GameMidlet.player;
            m1.y = m1.savedY = comboCount;
            coinCount = -1;
            comboCount = -1;
        }
        // both soft commands are cleared and the cancel menu becomes active.
        activeMenu = cancelButton2;
        this.leftCommand = null;
        this.rightCommand = null;
    }

    /**
     * one slot per distinct typeId among buildings whose definition has this kind and an icon
     * other than -1. Slots run right from origin in 24-pixel steps, so the third new type at
     * origin.x 48 lands at 96.
     */
    private static void collectSlots(int type, Position origin, byte tileFlag, int objectId, Vector buildCount) {

        for (int i = 0, x = 0; i < buildings.size(); ++i) {
            Actor p = (Actor) buildings.elementAt(i);
            ObjectDef maybe = ResourceLoader.findObject(p.typeId);   //check for repeating

            if (maybe.kind == type && maybe.iconId != -1) {
                boolean listed = false;

                for (int j = 0; j < buildCount.size(); j++) {
                    Position availableBuild = (Position) buildCount.elementAt(j);
                    if (availableBuild.id == p.typeId) {
                        listed = true;
                        break;
                    }
                }

                if (!listed) {
                    int x2 = origin.x + x * 24;
                    buildCount.addElement(new Position(x2, origin.y, p.typeId));

                    int cell = Board.tileIndex(x2, origin.y);
                    Board.tileFlags[cell] = tileFlag;
                    Board.placeObject(objectId, x2, origin.y);

                    // x advances only for new types, so duplicate buildings leave no gaps.
                    ++x;
                }
            }
        }
    }

    /**
     * monsters of the same typeId share the anchorX of the first one's startX. Level is elapsed /
     * (duration * 60 / 3), capped at 2.
     */
    public static void refreshUnitLimits() {
        Vector limiters = new Vector();

        for (int i = 0; i < buildings.size(); i++) {
            Actor obj = (Actor) buildings.elementAt(i);
            ObjectDef maybe = ResourceLoader.findObject(obj.typeId);

            if (obj instanceof Monster) {
                Position match = null;

                for (int j = 0; j < limiters.size(); j++) {
                    match = (Position) limiters.elementAt(j);
                    if (match.id == obj.typeId) {
                        ((Monster) obj).anchorX = match.x;
                        break;
                    }

                    match = null;
                }

                if (match == null) {
                    ((Monster) obj).anchorX = obj.startX;
                    limiters.addElement(new Position(obj.startX, 0, obj.typeId));
                }
            }

            // duration 3 gives d = 60, and elapsed 150 gives level 2; integer division gives d 0
            // for duration 0, which leaves level unchanged.
            int d = (maybe.duration * 60 / 3);
            if (d > 0) {
                obj.level = obj.elapsed / d;
            }
            if (obj.level > 2) {
                obj.level = 2;
            }
            // level is forced to 0 when elapsed is -1 or the kind is 3.
            if (obj.elapsed != -1 && maybe.kind != 3) {} else {
                obj.level = 0;
            }
        }

    }

    /**
     * works only on stages 24 and 53 and only when the record for targetId is found; each use
     * takes one from its count, and the record goes at zero.
     */
    public final void assignUnit(int who, int targetId) {
        if (Board.stage == 24 || Board.stage == 53) {
            ItemRecord place = ItemRecord.findById(buildingRefs, targetId);
            if (place != null) {
                CountdownPainter sprite = (CountdownPainter) units.elementAt(who);

                sprite.cropId = targetId;
                // the tile is written after the state is chosen, so the map shows the new frame.
                setUnitState(sprite, 4);

                Board.tiles[sprite.row * Board.width + sprite.column] = sprite.tile;

                sprite.growth = 0;
                sprite.ready = false;
                sprite.marked = false;

                sprite.age = 0;
                sprite.lastUpdate = 0L;

                sprite.health = 100;
                sprite.progress = 0;

                if (--place.count <= 0) {
                    buildingRefs.removeElement(place);
                }
            }
        }

    }

    /**
     * a unit with no crop (-1) shows state 2; otherwise growth is age / (growTime * 60 / 5),
     * capped at 5, and state is 3 if highlighted, else 4.
     */
    public final void updateUnit(int region) {
        CountdownPainter p = (CountdownPainter) units.elementAt(region);
        if (p.cropId == -1) {
            setUnitState(p, 2);
        } else {
            FrameSprite sprite = ResourceLoader.getSprite(p.cropId);

            // growTime 10 gives d = 120, so age 300 is growth 2.
            int d = (sprite.growTime * 60 / 5);
            int temp = p.age / d;
            p.growth = temp;

            if (p.growth >= 5) {
                p.growth = 5;
            }
            // growth 6 marks a negative age, a finished crop (progress 100), a negative growth, or
            // age past growTime plus expireTime; expireTime -1 turns the expiry check off.
            if (p.age < 0 || sprite.expireTime != -1 && p.age - sprite.growTime * 60 > sprite.expireTime * 60
                    || p.progress == 100 || p.growth < 0) {
                p.growth = 6;
            }
            if (p.highlighted) {
                setUnitState(p, 3);
            } else {
                setUnitState(p, 4);
            }
        }

        Board.tiles[p.row * Board.width + p.column] = p.tile;
    }

    /**
     * stateIndex must be 0 to 4, the length of both frame tables; variant 2 uses the alternate
     * table.
     */
    public final void setUnitState(CountdownPainter sprite, int stateIndex) {
        if (sprite.variant == 2) {
            sprite.tile = altStateFrames[stateIndex];
        } else {
            sprite.tile = keyCodes[stateIndex];
        }
    }

    /**
     * a popup shows only for a positive count. Only the active player's own side has the unit
     * marked done, with growth 6 and progress 100.
     */
    public static void grantReward(int i, int count) {
        CountdownPainter place = (CountdownPainter) units.elementAt(i);

        if (count > 0) {
            FrameSprite set = ResourceLoader.getCached(place.cropId);
            if (set.isProduct) {
                Display2.showIconPopup(count, place.column * Board.tileSize + 11, place.row * Board.tileSize,
                        set.frames[place.growth]);
            } else {
                SpriteFrame2 frame = ResourceLoader.tiles[set.frames[place.growth]];
                int popupX = place.column * Board.tileSize + 11;
                int popupY = place.row * Board.tileSize;
                new MathUtil();
                Display2.showPopup(count, popupX, popupY, MathUtil.subImage(frame.x * Scale.factor,
                        frame.y * Scale.factor, frame.width * Scale.factor, frame.height * Scale.factor,
                        ResourceLoader.images[frame.imageIndex]), -1);
            }
        }

        if (activeSide == GameMidlet.player.id) {
            place.growth = 6;

            place.progress = 100;
            place.ready = false;
            place.marked = false;
        }

        FrameSprite set = ResourceLoader.getCached(place.cropId);
        // products are counted in auxItems by productId and other crops in cachedSlots by
        // sourceId; an existing record gains the count, otherwise a new one is added.
        if (set.isProduct) {
            ItemRecord exists = findItem(set.productId);
            if (exists != null) {
                exists.count += count;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = set.productId;
                attachedItem.count = count;

                attachedItem.labels[0] = set.label;
                attachedItem.price = set.price;

                auxItems.addElement(attachedItem);
            }
        } else {
            ItemRecord res = ItemRecord.findById(cachedSlots, set.sourceId);
            if (res != null) {
                res.count += count;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = set.sourceId;
                attachedItem.count = count;

                attachedItem.labels[0] = ResourceLoader.getCached((int) set.sourceId).label;
                attachedItem.price = ResourceLoader.getCached((int) set.sourceId).price;
                cachedSlots.addElement(attachedItem);
            }
        }

    }

    /**
     * does nothing when amount is not positive or no sprite matches. The item is counted before
     * the popup, and the popup shows only for kinds 1 and 2 when a slot for the type exists.
     */
    public static void dropItem(int effect, int amount) {
        Actor p = findSprite(effect);
        if (amount > 0 && p != null) {
            ObjectDef def = ResourceLoader.findObject(p.typeId);

            ItemRecord available = ItemRecord.findById(cachedSlots, def.itemId);
            if (available != null) {
                available.count += amount;
            } else {
                //no such record
                ItemRecord attachedItem = new ItemRecord();
                attachedItem.id = (short) def.itemId;
                attachedItem.count = amount;

                attachedItem.price = def.itemPrice;

                attachedItem.labels[0] = def.itemLabel;
                fillItemText(attachedItem);

                cachedSlots.addElement(attachedItem);
            }


            if (GameDataStore.find(def.iconId) != null) {
                Position e2 = null;

                if (def.kind == 1) {
                    e2 = findSlot(buffers, p.typeId);
                } else if (def.kind == 2) {
                    e2 = findSlot(entries, p.typeId);
                }

                //y -= 25
                if (e2 != null) {
                    Display2.showPopup(amount, e2.x, e2.y - 25, GameDataStore.find(def.iconId).image, -1);
                }

            }

        }

    }

    /**
     * returns the first Position with this id, or null.
     */
    private static Position findSlot(Vector posVec, int id) {

        for (int i = 0; i < posVec.size(); i++) {
            Position e = (Position) posVec.elementAt(i);

            if (e.id == id) {
                return e;
            }
        }

        return null;

    }

    /**
     * key keeps code shifted left by 8, losing its top 8 bits, with the low 8 bits of dmgType
     * below. The report is applied only when it comes from the active side.
     */
    public static void reportEvent(int senderId, long code, int damage, byte type, String data, int fid, int amount, byte dmgType, int hp) {
        // the call arguments below are derived from the packed parameters
        long key = code << 8 | (long) dmgType << 56 >>> 56;
        // fields are bits 48-63, bits 16-47 and bits 0-15.
        long updateMix = key ^ 0x30801cfb7da0L;
        int updateArgA = (int) (updateMix >>> 48);
        int updateArgB = (int) (updateMix << 16 >>> 32);
        int updateArgC = (int) (updateMix << 48 >>> 48);
        long messageMix = key ^ 0x6882c0b46933L;
        int messageArg = (int) (messageMix >>> 32);
        long messageKey = messageMix << 32 >>> 32;
        if (senderId == activeSide) {
            PrintStream out = System.out;
            new StringBuffer(decodeString(1641258540 + (char) -13094, 1641258540 + 30938, (int) key)).append(damage)
                    .append(decodeString(1641258540 + (char) -13093, 1641258540 + 30815, (int) key)).append(type);
            GameMidlet.player.applyReport((short) updateArgA, fid, amount, updateArgB, (char) updateArgC, hp);
            Display2.showMessage(data, messageArg, messageKey);
        }

    }

    /**
     * the stored flag is read by the next enterStage to decide whether to reload the map.
     */
    public final void setAutoPlay(int i, boolean answer) {
        long key = 0x51c79bd0a727L ^ 0x407a5360f971L;
        // argA and argB are the upper and lower 32 bits of the XOR.
        int argA = (int) (key >>> 32);
        int argB = (int) (key << 32 >>> 32);
        animating = answer;

        Actions.getInstance().perform(i, argA, argB);
    }

    /**
     * text is the prefix, a space, then what and a question mark; the listener gets who.
     */
    public final void showPrompt(int who, String what) {
        Display2.confirm((new StringBuffer(String.valueOf(StringTable2.confirmPrefix))).append(" ").append(what).append("?").toString(), new ConfirmListener(who));
    }

}
