package game;

import game.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Battle screen whose state lives mostly in static fields, so the static helpers and every
 * instance share one set of units, buildings, lanes and cursor.
 */
public final class BattleField extends Screen {
    public static int activeSide;
    public static Vector units;
    private static Vector buildingRefs;
    // 可用建筑
    public static Vector availableBuildings;
    public static Vector buildings;
    public static Vector[] lanes;
    public Position[] ownedMenus;
    public static Position cursor;
    public static byte mode;
    public static byte frameIndex;
    /**
     * 选择目标位置
     */
    private Position selectedTile;
    private static int lineHeight;
    private static int columns;
    public static int currentMode;
    public static int selectedIndex;
    private static Widget2 panel;
    private long lastTick;
    private boolean busy = false;
    private boolean dirty = false;
    public static int gameSpeed;
    public static boolean paused;
    private boolean locked = false;

    // The request arguments are unpacked from the three key parameters.
    public final void runTrainingQueue(int keyHigh, short keyMid, Actor actor, short keyLow, int itemId) {
        // Packs the three parts into one 64-bit key: keyHigh fills bits 32-63, keyMid bits 16-31
        // and keyLow bits 0-15. Shifting left then unsigned right drops sign extension, e.g.
        // keyHigh 1, keyMid -1, keyLow 2 gives 0x1FFFF0002.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long progressKey = key ^ 0x3b11a426ea90L;
        // The top 56 bits become the progress time and the low 8 bits the progress style.
        long progressTime = progressKey >>> 8;
        int progressStyle = (int) (progressKey << 56 >>> 56);
        long trainKey = key ^ 0x120966ce7638L;
        // Each derived key is split as bits 32-63, bits 16-31 and bits 0-15.
        int trainA = (int) (trainKey >>> 32);
        int trainB = (int) (trainKey << 32 >>> 48);
        int trainC = (int) (trainKey << 48 >>> 48);
        long recruitKey = key ^ 0x7aeaedabaecL;
        int recruitA = (int) (recruitKey >>> 32);
        int recruitB = (int) (recruitKey << 32 >>> 48);
        int recruitC = (int) (recruitKey << 48 >>> 48);
        long messageKey = key ^ 0x9d8727e3133L;
        int messageTime = (int) (messageKey >>> 32);
        // Low 32 bits, zero-extended, so the flags are never negative.
        long messageFlags = messageKey << 32 >>> 32;
        while (true) {
            short trained = 0;
            int index = 0;
            int checkBounds;
            // With keyMid <= 0, element 0 is read before any size check, so availableBuildings
            // must not be empty on that path.
            if (keyMid <= 0) {
                checkBounds = 0;
            } else {
                checkBounds = 1;
            }
            scan: while (true) {
                if (checkBounds == 0) {
                    ItemRecord record;
                    findTaskById((record = (ItemRecord) availableBuildings.elementAt(index)).itemId);
                    short status = record.itemId;
                    next: {
                        if (keyMid >= 0) {
                            // Only the entry whose itemId equals itemId is trained. flagC is
                            // raised before the request, and the wait below polls until it drops
                            // back to false.
                            if (status != itemId) {
                                break next;
                            }
                            BitmapEncoder.flagC = true;
                            Hud.showProgress(progressTime, parseStr(-752997150 - -1595, 752997150 - 1801, (int) key), (byte) progressStyle);
                            ActionQueue.getInstance().sendTrain(trainA, trainB, (char) trainC, activeSide, actor.side, record.itemId);
                            status = 1;
                        }
                        trained = status;
                        long start = System.currentTimeMillis();
                        int waiting;
                        if (keyHigh <= 0) {
                            waiting = 0;
                        } else {
                            waiting = 1;
                        }
                        // Wait for the training reply, giving up after 20 seconds.
                        while (true) {
                            int delay;
                            if (waiting != 0) {
                                if (BitmapEncoder.flagC) {
                                    waiting = 0;
                                    continue;
                                }
                                pause(550);
                                if (keyLow <= 0) {
                                    if (keyMid <= 0) {
                                        break;
                                    }
                                    break scan;
                                }
                                delay = 10;
                            } else {
                                long elapsed = System.currentTimeMillis() - start;
                                // A three-way compare: -1 under the limit, 0 at exactly 20000 ms
                                // and 1 beyond it. Only 1 ends the wait, so the timeout fires
                                // strictly after 20 s.
                                delay = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
                                if (keyLow <= 0) {
                                    if (delay > 0) {
                                        // On timeout the flag is cleared here so a later call does
                                        // not start out waiting on it.
                                        BitmapEncoder.flagC = false;
                                        pause(1000);
                                        Hud.showMessage(parseStr(-752997150 - -1592, -752997150 - -5641, (int) key), messageTime, messageFlags);
                                        return;
                                    }
                                    delay = 10;
                                }
                            }
                            pause(delay);
                            waiting = 1;
                        }
                    }
                    index++;
                    checkBounds = 1;
                    continue;
                }
                if (index >= availableBuildings.size()) {
                    break;
                }
                checkBounds = 0;
            }
            // On the keyLow <= 0 path, a pass that trained something returns here. Otherwise a
            // recruit request for itemId follows.
            short pending = trained;
            if (keyLow <= 0) {
                if (pending != 0) {
                    return;
                }
                pending = 1;
            }
            // flagL is raised only from the low bit of pending. The recruit wait below polls until
            // it drops.
            BitmapEncoder.flagL = (pending & 1) != 0;
            ActionQueue.getInstance().sendRecruit((short) itemId, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
            long start = System.currentTimeMillis();
            int waiting;
            if (keyLow > 0) {
                waiting = 0;
            } else {
                waiting = 1;
            }
            // Wait for the recruit reply, giving up after 15 seconds.
            while (true) {
                int delay;
                if (waiting != 0) {
                    if (BitmapEncoder.flagL) {
                        waiting = 0;
                        continue;
                    }
                    pause(550);
                    if (keyHigh >= 0) {
                        // After the recruit reply the outer loop starts a fresh scan. The method
                        // ends only through a return: once a pass trains something, or a wait
                        // times out.
                        break;
                    }
                    delay = 10;
                } else {
                    long elapsed = System.currentTimeMillis() - start;
                    delay = elapsed < 15000L ? -1 : elapsed == 15000L ? 0 : 1;
                    if (keyMid >= 0) {
                        if (delay > 0) {
                            BitmapEncoder.flagL = false;
                            Hud.showMessage(parseStr(-752997150 - -1592, -752997150 - -5641, (int) key), messageTime, messageFlags);
                            return;
                        }
                        delay = 10;
                    }
                }
                pause(delay);
                waiting = 1;
            }
        }
    }

    /// 进度条小人
    public final void advanceJob(short keyHigh, int side, int taskType, int keyMid, int keyLow) {
        // Key layout: keyHigh's 16 bits in bits 48-63, keyMid's 16 bits in bits 16-31, keyLow's 16
        // bits in bits 0-15.
        long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        long progressKey = key ^ 0xed5ec2c59dfL;
        long progressTime = progressKey >>> 8;
        int progressStyle = (int) (progressKey << 56 >>> 56);
        long trainKey = key ^ 0x27cd2ec4c577L;
        int trainA = (int) (trainKey >>> 32);
        int trainB = (int) (trainKey << 32 >>> 48);
        int trainC = (int) (trainKey << 48 >>> 48);
        long recruitKey = key ^ 0x326ae6d009a3L;
        int recruitA = (int) (recruitKey >>> 32);
        int recruitB = (int) (recruitKey << 32 >>> 48);
        int recruitC = (int) (recruitKey << 48 >>> 48);
        long messageKey = key ^ 0x3c1c3a74827cL;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        restart: while (true) {
            byte started = 0;
            int index = 0;
            int checkBounds;
            // With keyMid < 0, element 0 is read before the size check, so availableBuildings must
            // not be empty.
            if (keyMid < 0) {
                checkBounds = 0;
            } else {
                checkBounds = 1;
            }
            while (true) {
                int value = 0;
                int finished;
                if (checkBounds != 0) {
                    if (index < availableBuildings.size()) {
                        checkBounds = 0;
                        continue;
                    }
                    finished = 1;
                } else {
                    value = ((ItemRecord) availableBuildings.elementAt(index)).itemId;
                    finished = 0;
                }
                step: while (true) {
                    if (finished != 0) {
                        // Reached after the scan or after a training reply. started is nonzero
                        // once a task was trained, and on the keyLow > 0 path that ends the method
                        // at the next check.
                        value = started;
                        if (keyLow >= 0) {
                            long waitStart;
                            request: {
                                if (keyLow > 0) {
                                    if (value != 0) {
                                        return;
                                    }
                                    PrintStream out = System.out;
                                    parseStr(-1693162260 - -7003, 1693162260 - 13147, (int) key).concat(String.valueOf(taskType));
                                    BitmapEncoder.flagL = true;
                                    waitStart = progressTime;
                                    if (keyHigh < 0) {
                                        break request;
                                    }
                                    Hud.showProgress(waitStart, parseStr(-1693162260 - -7056, -1693162260 - -(char) -30407, (int) key), (byte) progressStyle);
                                    value = taskType;
                                }
                                sent: {
                                    fallback: {
                                        // taskType picks the recruit id: 2 sends 112 and 7 sends
                                        // 124. 3 sends 123, and on the keyHigh < 0 path 112 as
                                        // well. Any other value sends nothing, yet flagL stays
                                        // raised, so the wait below runs until its 15-second
                                        // timeout.
                                        switch (value) {
                                            case 2:
                                                break fallback;
                                            case 3:
                                                break;
                                            case 7:
                                                ActionQueue.getInstance().sendRecruit((short) 124, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                                if (keyHigh < 0) {
                                                    break;
                                                }
                                                break sent;
                                            default:
                                                break sent;
                                        }
                                        ActionQueue.getInstance().sendRecruit((short) 123, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                        if (keyHigh >= 0) {
                                            break sent;
                                        }
                                    }
                                    ActionQueue.getInstance().sendRecruit((short) 112, recruitA, (byte) 50, (short) recruitB, 1, (short) recruitC);
                                }
                                waitStart = System.currentTimeMillis();
                            }
                            long waitFrom = waitStart;
                            int waiting;
                            if (keyHigh < 0) {
                                waiting = 0;
                            } else {
                                waiting = 1;
                            }
                            // Wait for the recruit reply, giving up after 15 seconds.
                            while (true) {
                                int delay;
                                if (waiting != 0) {
                                    if (BitmapEncoder.flagL) {
                                        waiting = 0;
                                        continue;
                                    }
                                    pause(550);
                                    if (keyLow >= 0) {
                                        // After the recruit reply the whole scan restarts from
                                        // index 0.
                                        continue restart;
                                    }
                                    delay = 10;
                                } else {
                                    long elapsed = System.currentTimeMillis() - waitFrom;
                                    delay = elapsed < 15000L ? -1 : elapsed == 15000L ? 0 : 1;
                                    if (keyLow >= 0) {
                                        if (delay > 0) {
                                            BitmapEncoder.flagL = false;
                                            Hud.showMessage(parseStr(-1693162260 - -7017, -1693162260 - -(char) -29512, (int) key), messageTime, messageFlags);
                                            return;
                                        }
                                        delay = 10;
                                    }
                                }
                                pause(delay);
                                waiting = 1;
                            }
                        }
                        finished = 0;
                        continue;
                    }
                    SpriteEntry task;
                    byte kind = (task = findTaskById(value)).kind;
                    // With keyMid > 0, only tasks whose kind is 0 are candidates, and their
                    // subKind is what gets compared with taskType.
                    if (keyMid > 0) {
                        if (kind != 0) {
                            break;
                        }
                        kind = task.subKind;
                    }
                    if (keyHigh >= 0) {
                        if (kind != taskType) {
                            break;
                        }
                        BitmapEncoder.flagC = true;
                        Hud.showProgress(progressTime, parseStr(-1693162260 - -7023, -1693162260 - -(char) -26008, (int) key), (byte) progressStyle);
                        ActionQueue.getInstance().sendTrain(trainA, trainB, (char) trainC, activeSide, side, task.id);
                        PrintStream out = System.out;
                        new StringBuffer(parseStr(-1693162260 - -6996, -1693162260 - -(char) -31374, (int) key)).append(task.id)
                                .append(parseStr(-1693162260 - -7058, -1693162260 - -23035, (int) key)).append(taskType);
                        kind = 1;
                    }
                    started = kind;
                    long start = System.currentTimeMillis();
                    int waiting;
                    if (keyMid <= 0) {
                        waiting = 0;
                    } else {
                        waiting = 1;
                    }
                    // Wait for the training reply, giving up after 20 seconds.
                    while (true) {
                        int delay;
                        if (waiting != 0) {
                            if (BitmapEncoder.flagC) {
                                waiting = 0;
                                continue;
                            }
                            pause(550);
                            if (keyMid >= 0) {
                                if (keyMid < 0) {
                                    break;
                                }
                                finished = 1;
                                // After the training reply, control jumps to the recruit stage
                                // with started set, instead of scanning the rest of the list.
                                continue step;
                            }
                            delay = 10;
                        } else {
                            long elapsed = System.currentTimeMillis() - start;
                            delay = elapsed < 20000L ? -1 : elapsed == 20000L ? 0 : 1;
                            if (keyMid >= 0) {
                                if (delay > 0) {
                                    BitmapEncoder.flagC = false;
                                    pause(1000);
                                    Hud.showMessage(parseStr(-1693162260 - -7008, -1693162260 - -14565, (int) key), messageTime, messageFlags);
                                    return;
                                }
                                delay = 10;
                            }
                        }
                        pause(delay);
                        waiting = 1;
                    }
                    break;
                }
                index++;
                checkBounds = 1;
            }
        }
    }

    /**
     * Lists only buildingRefs entries that have a known unit type. A label "X" with value 3 shows
     * as "X(3)". The stored index i maps a choice back to buildingRefs.
     */
    private void refreshQueueMenu() {
        Vector entries = new Vector();

        for (int i = 0; i < buildingRefs.size(); ++i) {
            ItemRecord record;
            if (ResourceLoader.getUnitType((int) (record = (ItemRecord) buildingRefs.elementAt(i)).itemId) != null) {
                entries.addElement(new FlagItem((new StringBuffer(String.valueOf(record.label))).append("(").append(record.value).append(")").toString(), i, record));
            }
        }

        showList(entries);
    }

    /**
     * Returns false only when the reply does not come within 10 s. It returns true when enough are
     * owned, when no unit type is found, or after the reply.
     */
    public static boolean requestTroops(final short typeId, final int wanted) {
        long key = 0x775844d28480L ^ 0x7010c6e9c4d8L;
        int recruitA = (int) (key >>> 32);
        int recruitB = (int) (key << 32 >>> 48);
        int recruitC = (int) (key << 48 >>> 48);

        ItemRecord record = ItemRecord.findById(buildingRefs, typeId);
        int owned;
        if (record != null) {
            owned = record.value;
        } else {
            owned = 0;
        }

        UnitType unitType;
        if (owned < wanted && (unitType = ResourceLoader.getUnitType((int) typeId)) != null) {
            BitmapEncoder.flagL = true;
            // 招募兵
            ActionQueue.getInstance().sendRecruit(typeId, recruitA, (byte) (99 - owned), (short) recruitB, unitType.requirements[0] > 0 ? 1 : 2, (short) recruitC);
            long start = System.currentTimeMillis();

            while (BitmapEncoder.flagL) {
                if (System.currentTimeMillis() - start > 10000L) {
                    BitmapEncoder.flagL = false;
                    return false;
                }

                pause(100);
            }

            // The extra second after the reply passes before the caller carries on.
            pause(1000);
            return true;
        }

        return true;
    }

    private static void resetUnitStates(int keyHigh, short keyMid, char keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long messageKey = key ^ 0x7161486afb4cL;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        long selectKey = key ^ 0x5cffc9273793L;
        int selectType = (int) (selectKey >>> 56);
        long selectFlags = selectKey << 8 >>> 8;
        // Acts only while the player's side is the active side. Otherwise it shows a message and
        // changes nothing.
        if (GameMidlet.instance.playerSide != activeSide) {
            Hud.showMessage(parseStr(-385214730 - -(char) -7548, -385214730 - -(char) -16117, (int) key), messageTime, messageFlags);
            return;
        }
        int found = 0;
        int index = 0;
        int checkBounds;
        // keyLow is a char and never negative, so this path is taken only for keyLow 0. It reads
        // element 0 before the size check, so units must not be empty.
        if (keyLow <= '\0') {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= units.size()) {
                    return;
                }
                checkBounds = 0;
                continue;
            }
            CountdownPainter unit;
            (unit = (CountdownPainter) units.elementAt(index)).active = false;
            int marker = unit.markerId;
            // Every unit is deactivated. On the keyLow > 0 path, a select is sent for each unit
            // whose markerId is 5, and found latches to 1 at the first such unit. Until then each
            // visited unit shows the message.
            if (keyLow > '\0') {
                if (marker == 5) {
                    found = 1;
                    ActionQueue.getInstance().sendSelect((byte) selectType, activeSide, selectFlags, index);
                }
                marker = found;
            }
            if (keyMid >= 0) {
                if (marker == 0) {
                    marker = -385214730 - -(char) -7565;
                    Hud.showMessage(parseStr(marker, 385214730 - (char) -6072, (int) key), messageTime, messageFlags);
                }
            } else {
                Hud.showMessage(parseStr(marker, 385214730 - (char) -6072, (int) key), messageTime, messageFlags);
            }
            index++;
            checkBounds = 1;
        }
    }

    private void clearUnitTargets(short keyHigh, char keyMid, int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long assignKey = key ^ 0x23006dc37679L;
        int assignA = (int) (assignKey >>> 32);
        int assignB = (int) (assignKey << 32 >>> 48);
        int assignC = (int) (assignKey << 48 >>> 48);
        long messageKey = key ^ 0x21d382caf593L;
        int messageTime = (int) (messageKey >>> 32);
        long messageFlags = messageKey << 32 >>> 32;
        if (GameMidlet.instance.playerSide != activeSide) {
            Hud.showMessage(parseStr(598465620 - (char) -6987, -598465620 - -(char) -2261, (int) key), messageTime, messageFlags);
            return;
        }
        int index = 0;
        int checkBounds;
        if (keyLow > 0) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= units.size()) {
                    return;
                }
                checkBounds = 0;
                continue;
            }
            CountdownPainter unit;
            (unit = (CountdownPainter) units.elementAt(index)).active = false;
            setStateForColor(unit, 1);
            unit.markerId = 0;
            // Restores the unit's stage into its board cell. Cells are row-major, so width 20,
            // targetId 3, ownerId 4 gives index 64.
            Board.cells[unit.targetId * Board.width + unit.ownerId] = unit.stage;
            CountdownPainter current = unit;
            if (keyHigh >= 0) {
                // The unassign with slot -1 is sent only for units that had a source. The check
                // has to come before sourceId is reset below.
                if (current.sourceId != -1) {
                    ActionQueue.getInstance().sendAssign(assignA, (char) assignB, activeSide, (short) assignC, index, -1);
                }
                current = unit;
            }
            current.sourceId = -1;
            index++;
            checkBounds = 1;
        }
    }

    /**
     * Buildings of type 50, 51, 55 or 56 that still have time left are finished at once. Kinds 1
     * and 2 also report player info and drop effect -50 or -51. type is dereferenced only for
     * those type ids.
     */
    public static void tickBuildingProduction() {
        for (int i = 0; i < buildings.size(); i++) {
            Actor building;
            BuildingType type = ResourceLoader.getBuildingType((building = (Actor) buildings.elementAt(i)).typeId);
            if (building.timeLeft > 0 && (building.typeId == 50 || building.typeId == 51 || building.typeId == 55 || building.typeId == 56)) {
                building.timeLeft = 0;
                if (type.kind == 1) {
                    sendPlayerInfo(building);
                    removeEffect(-50);
                }

                if (type.kind == 2) {
                    sendPlayerInfo(building);
                    removeEffect(-51);
                }
            }
        }
    }

    private static void selectNearestBuilding(int typeId, int keyHigh, int keyLow) {
        // keyHigh fills bits 32-63 and keyLow bits 0-31. collectA takes bits 48-63, collectB bits
        // 16-47 and collectC bits 0-15.
        long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        long collectKey = key ^ 0x1cb8072d5e50L;
        int collectA = (int) (collectKey >>> 48);
        int collectB = (int) (collectKey << 16 >>> 32);
        int collectC = (int) (collectKey << 48 >>> 48);
        for (int index = 0; index < buildings.size(); index++) {
            Actor building;
            BuildingType type = ResourceLoader.getBuildingType((building = (Actor) buildings.elementAt(index)).typeId);
            int left = building.elapsedTicks;
            // Ready means elapsedTicks exceeds productionTime * 60, e.g. productionTime 5 needs
            // more than 300 ticks.
            int right = type.productionTime * 60;
            check: {
                if (keyHigh >= 0) {
                    notReady: {
                        // On the keyHigh > 0, keyLow > 0 path, ready buildings of the given type
                        // are collected, and typeId -1 collects every ready building. A building
                        // at exactly the limit is neither collected nor announced.
                        if (left > right) {
                            left = building.typeId;
                            right = typeId;
                            collect: {
                                if (keyLow > 0) {
                                    if (left == right) {
                                        break collect;
                                    }
                                    left = typeId;
                                    right = -1;
                                }
                                if (keyHigh <= 0) {
                                    break check;
                                }
                                if (left != right) {
                                    break notReady;
                                }
                            }
                            ActionQueue.getInstance().sendCollect((short) collectA, activeSide, collectB, (short) collectC, (byte) building.side);
                            if (keyLow >= 0) {
                                continue;
                            }
                        }
                    }
                    left = building.elapsedTicks;
                    right = type.productionTime * 60;
                }
            }
            Actor target;
            announce: {
                if (keyLow > 0) {
                    // Buildings still producing, of the given type or of any type when typeId is
                    // -1, show a speech text instead.
                    if (left >= right) {
                        continue;
                    }
                    target = building;
                    if (keyLow <= 0) {
                        break announce;
                    }
                    left = target.typeId;
                    right = typeId;
                }
                if (left != right && typeId != -1) {
                    continue;
                }
                target = building;
            }
            target.say(100, parseStr(-1937607810 - -11575, -1937607810 - -6381, (int) key), (byte) 0);
        }
    }

    public static void openRecordFor(final int typeId) {
        long key = 0x73faf94a0393L ^ 0x4b6680cf1ffeL;
        int infoA = (int) (key >>> 32);
        int infoB = (int) (key << 32 >>> 56);
        int infoC = (int) (key << 40 >>> 40);

        for (int i = 0; i < ResourceLoader.objects.size(); i++) {
            BuildingType type;
            if ((type = (BuildingType) ResourceLoader.objects.elementAt(i)).typeId == typeId) {
                // Only the first type with a matching typeId is sent, with 1 when requirements[0]
                // is positive, else 2. Nothing is sent if none matches.
                if (type.requirements[0] > 0) {
                    ActionQueue.getInstance().sendBuildingInfo(infoA, type, (byte) infoB, 1, infoC);
                    return;
                }

                ActionQueue.getInstance().sendBuildingInfo(infoA, type, (byte) infoB, 2, infoC);
                return;
            }
        }
    }

    private void resetWorld(final int speed) {
        selectedIndex = 0;
        menu = new Widget2(StringTable2.menuTitle, 5);
        subMenu = null;
        Camera.getInstance();
        Camera.snapping = true;
        popup = null;
        busy = true;
        gameSpeed = speed;
    }

    private void scheduleAction(final SpriteEntry task, final short amount, final Actor actor) {
        long key = 0x537078886d0aL ^ 0x5a705b0daf32L;
        // The key is split into a char from bits 48-63, an int from bits 16-47 and a char from
        // bits 0-15.
        dispatchOrQueue(new ActionCommand(this, task, amount, actor), (char) (int) (key >>> 48), (int) (key << 16 >>> 32), (char) (int) (key << 48 >>> 48));
    }

    protected final void spawnRecruits(final ItemRecord record, int lane) {
        long key = 0x114eba47b3c5L ^ 0x1870e4d87842L;
        int messageTime = (int) (key >>> 32);
        long messageFlags = key << 32 >>> 32;
        int direction;
        // Recruits drift right when the game direction is 0, otherwise left.
        if (GameMidlet.instance.direction == 0) {
            direction = 1;
        } else {
            direction = -1;
        }

        int size = lanes[lane].size();
        // Only record.value minus the recruits already in the lane may spawn, e.g. value 10 with 8
        // in the lane allows 2. With no room left, the info text is shown instead.
        if (record.value - size <= 0) {
            Hud.showMessage(StringTable2.infoText, messageTime, messageFlags);
            return;
        }

        // At most three recruits leave per call.
        for (int i = 0; i < 3 && i < record.value - size; i++) {
            GameObject recruit = new GameObject(GameMidlet.instance.originX, GameMidlet.instance.originY - 40);
            SpriteEntry task = findTaskById(record.itemId);
            recruit.health = record.itemId;
            recruit.speed = 2;
            recruit.timer = 2;
            new MathUtil();
            recruit.frameCount = -(4 + MathUtil.random(3));
            new MathUtil();
            recruit.rotation = direction * (2 + MathUtil.random(3));
            int baseY = GameMidlet.instance.originY - 20;
            new MathUtil();
            recruit.gridX = baseY + MathUtil.random(4) * 5;
            // Kind 4 recruits spawned over a cell of value 14 just below the origin get their own
            // gridX and rotation.
            if (task.kind == 4) {
                int cell = Board.indexAt(GameMidlet.instance.originX, GameMidlet.instance.originY + 23);
                if (Board.cells[cell] == 14) {
                    new MathUtil();
                    recruit.gridX = 50 + MathUtil.random(50);
                    new MathUtil();
                    recruit.rotation = direction * MathUtil.random(3);
                }
            }

            recruit.renderer = new Particle(recruit);
            // Each recruit goes into both the lane and the board effects. The lane entry is what
            // the next call counts against record.value.
            lanes[lane].addElement(recruit);
            Board.effects.addElement(recruit);
        }
    }

    public static void showDamageText(final int before, final int after, final CountdownPainter unit, final Actor actor) {
        // Nothing is shown in phase 25 or when the value did not change.
        if (Board.phase != 25 && before != after) {
            String sign = "";
            // Gains get an explicit "+" because negatives already carry "-": 10 to 13 shows "+3"
            // and 13 to 10 shows "-3".
            if (after - before > 0) {
                sign = (new StringBuffer(String.valueOf(sign))).append("+").toString();
            }

            int x;
            int y;
            if (unit != null) {
                // Centred on the unit's column, half a tile above its row. With tileSize 16,
                // ownerId 2 and targetId 3, that is (40, 40). actor must be non-null when unit is
                // null.
                x = unit.ownerId * Board.tileSize + Board.tileSize / 2;
                y = unit.targetId * Board.tileSize - Board.tileSize / 2;
            } else {
                x = actor.x;
                y = actor.y - 30;
            }

            Hud.showFloatingText((new StringBuffer(String.valueOf(sign))).append(after - before).toString(), x, y, 0, -1);
        }
    }

    private void sendTileAction(int keyHigh, final short keyMid, final short keyLow) {
        // Same 16/16/16 layout as elsewhere. The select type is the top 8 bits and the flags the
        // low 56.
        long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x2bf72f3ff33eL;
        int selectType = (int) (key >>> 56);
        long selectFlags = key << 8 >>> 8;
        if (GameMidlet.instance.playerSide == activeSide) {
            // The tile may be -1 when the cursor is on no owned slot, and it is sent as is.
            int tile = findTileIndex(cursor.posX, cursor.posY);
            ActionQueue.getInstance().sendSelect((byte) selectType, activeSide, selectFlags, tile);
        }
    }

    private static void assignBuildingRef(int refIndex, int slot) {
        long key = 0x7a96eff813b1L ^ 0x717b5e6e5bdcL;
        int assignA = (int) (key >>> 32);
        int assignB = (int) (key << 32 >>> 48);
        int assignC = (int) (key << 48 >>> 48);
        // Haptic feedback fires before the request when the HUD has it switched on.
        if (Hud.feedbackOn) {
            new Feedback();
            Feedback.trigger();
        }
        ItemRecord record = (ItemRecord) buildingRefs.elementAt(refIndex);
        ActionQueue.getInstance().sendAssign(assignA, (char) assignB, activeSide, (short) assignC, slot, record.itemId);
    }

    /**
     * Each owned menu covers lineHeight slots. The slot divided by columns shifts x and the
     * remainder shifts y, e.g. columns 3 puts slot 4 at (+1, +1). The result is menuIndex *
     * lineHeight + slot, or -1 when no slot matches. The first menu that matches wins.
     */
    private int findTileIndex(final int tileX, final int tileY) {

        for (int menuIndex = 0; menuIndex < ownedMenus.length; ++menuIndex) {
            for (int slot = 0; slot < lineHeight; ++slot) {
                int x = ownedMenus[menuIndex].posX + slot / columns;
                int y = ownedMenus[menuIndex].posY + slot % columns;
                if (tileX == x && tileY == y) {
                    return menuIndex * lineHeight + slot;
                }
            }
        }

        return -1;
    }

    private void enterMode(byte newMode, int newCurrentMode) {
        currentMode = newCurrentMode;
        mode = newMode;
        // Hover state is cleared so the new mode starts with nothing highlighted.
        GameMidlet.instance.hoverX = -1;
        GameMidlet.instance.hoverY = -1;
        GameMidlet.instance.hoverIndex = -1;
        // Mode 4 starts from the tile under the view target. Other modes start from the cursor
        // tile.
        if (mode == 4) {
            selectedTile = new Position(Board.viewTarget.x / Board.tileSize, Board.viewTarget.y / Board.tileSize);
        } else {
            selectedTile = new Position(cursor.posX, cursor.posY);
        }

        // y is the tile centre and x the tile's left edge. x moves one tile right when the
        // direction equals Speaker.defaultState.
        GameMidlet.instance.cursorY = selectedTile.posY * Board.tileSize + Board.tileSize / 2;
        GameMidlet.instance.cursorX = selectedTile.posX * Board.tileSize;
        if (GameMidlet.instance.direction == Speaker.defaultState) {
            GameMidlet.instance.cursorX += Board.tileSize;
        }
    }
}
