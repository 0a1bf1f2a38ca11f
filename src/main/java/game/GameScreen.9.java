package game;

import b.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Screen state lives in static fields shared by every caller; only dirty3 belongs to an instance
 * and is reset on each arrangeEntities call.
 */
public final class GameScreen extends Screen implements Listener {
    public static byte mode;
    public static byte selection;
    public static Vector entries;
    public static boolean active;
    public static int count;
    private byte dirty3 = 0;
    public static Unit cursor;
    public static int currentStage;
    public static int focusId;
    public static int targetId;
    public static int height;

    /**
     * Builds cursor from the player's items with drop's item swapped in. Every item whose drop
     * slot equals drop.slot takes drop.replacementId, and if none matches the replacement is
     * appended. Each entry is a new ItemInfo2, so the player's own items keep their ids.
     */
    public static void setPartyMember(Drop drop) {
        long key = 0x1650173bb265L ^ 0x7959fbfe01c1L;
        // The high and low 32 bits of key are the two constructor arguments.
        Unit hero = new Unit((int) (key >>> 32), (int) (key << 32 >>> 32));
        cursor = hero;
        hero.state = 0;
        cursor.items = new Vector();
        boolean replaced = false;

        for (int slot = 0; slot < GameMidlet.player.items.size(); ++slot) {
            ItemInfo2 item;
            (item = new ItemInfo2()).itemId = ((ItemInfo2) GameMidlet.player.items.elementAt(slot)).itemId;
            if (GameDataStore.getDrop(item.itemId).slot == drop.slot) {
                item.itemId = drop.replacementId;
                replaced = true;
            }

            cursor.addItem(item);
        }

        if (!replaced) {
            ItemInfo2 item;
            (item = new ItemInfo2()).itemId = drop.replacementId;
            cursor.addItem(item);
            cursor.refresh();
        }
    }

    /**
     * slotId is cast to short, so ids outside the short range wrap before the lookup. key is
     * passed as everything above its low byte plus the low byte.
     */
    public static void activateSlot(int slotId) {
        long key = 0x2b6ef63bc9afL ^ 0x2d4fe86adfeL;
        dispatchAction(GameDataStore.getDrop((short) slotId), key >>> 8, (byte) (int) (key << 56 >>> 56));
    }

    public static void dispatchAction(Drop drop, long keyHigh, byte keyLow) {
        // The shift pair masks keyLow back to 0..255, so a negative byte cannot sign-extend over
        // the bits of keyHigh. This rebuilds the value that activateSlot split into everything
        // above the low byte and the low byte.
        long key = (keyHigh << 8 | (long) keyLow << 56 >>> 56) ^ 0x54a66b904adaL;
        // drop.texts needs at least two entries; the first and second are shown.
        Display2.showConfirm(drop.texts[0], (char) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), drop.texts[1],
                new MessageSender2(drop), new Listener2(drop), (int) (key << 32 >>> 32), null);
    }

    public static void applyEvent(short itemId, String message, int defBonus, int atkBonus, int spriteId) {
        long seed = 10975907091386L;
        long statKey = seed ^ 0x2a71491675e5L;
        long statHigh = statKey >>> 16;
        int statLow = (int) (statKey << 48 >>> 48);
        long packetKey = seed ^ 0x200ce986b176L;
        long packetHigh = packetKey >>> 16;
        int packetLow = (int) (packetKey << 48 >>> 48);
        long messageKey = seed ^ 0xc5d994d83dL;
        Display2.showMessage(message, (int) (messageKey >>> 32), messageKey << 32 >>> 32);
        GameMidlet.player.updateStat(statHigh, (char) statLow, defBonus);
        GameMidlet.player.stats[2] = atkBonus;
        GameMidlet.player.spriteId = spriteId;
        Drop drop;
        // A drop whose target is -2 changes only the message, stats and sprite, not the items.
        if ((drop = GameDataStore.getDrop(itemId)).target != -2) {
            ItemInfo2 item;
            // An item already in the drop's slot is overwritten in place. A slot of -1 with a
            // special slot set is equipped and sent as an item update; anything else is added as a
            // new item.
            if ((item = GameDataStore.findItem(drop.slot, GameMidlet.player.items)) != null) {
                item.itemId = itemId;
            } else if (drop.slot == -1 && GameMidlet.player.specialSlot != -1) {
                GameMidlet.player.equip(itemId);
                PacketWriter2.getInstance().sendItemUpdate(GameMidlet.player.id, packetHigh, (short) packetLow);
            } else {
                GameMidlet.player.addItem(new ItemInfo2(itemId));
                GameMidlet.player.refresh();
            }

            GameMidlet.player.level = (short) (11);
            // specialSlot is read again here, after the branch above has run.
            if (drop.slot == -1 && GameMidlet.player.specialSlot == -1) {
                GameMidlet.player.recalculate();
                PacketWriter2.getInstance().sendItemUpdate(GameMidlet.player.id, packetHigh, (short) packetLow);
            }
        }

        // pendingDialog is cleared whether or not any item changed.
        GameMidlet.pendingDialog = null;
    }

    public static void submitMode(int seedHigh, int seedMid, char seedLow) {
        // Parts passed as 16 bits keep only their low 16 bits through the << 48 >>> 32 or << 48
        // >>> 48 pair. A seedMid of 0x12345, for example, contributes only 0x2345, at bits 16 to
        // 31.
        long key = ((long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48) ^ 0x5d040a9941a9L;
        ActionClient.getInstance().sendAction(mode, -1, (int) (key >>> 32), (char) (int) (key << 32 >>> 48),
                (short) (int) (key << 48 >>> 48));
        // selection is reset only after the action has been sent.
        selection = -1;
    }

    public final void requestMove(int targetId, char targetPositionX, char targetPositionY) {
        long key = ((long) targetId << 32 | (long) targetPositionX << 48 >>> 32 | (long) targetPositionY << 48 >>> 48)
                ^ 0x639337689522L;
        // The result is split differently from how it was packed: the top 16 bits become the
        // short, the middle 32 bits the int and the low 16 bits the char.
        sendCommand(3, -1, (short) (int) (key >>> 48), (int) (key << 16 >>> 32), (char) (int) (key << 48 >>> 48));
    }

    public final void updateEntities(byte responseType, Vector attackerRank, int targetRank, Vector attackerName,
            int targetName, Vector turnId, char seedLow) {
        long seed = (long) targetRank << 32 | (long) targetName << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long sceneKey = seed ^ 0x4167cf6dbe43L;
        int sceneHigh = (int) (sceneKey >>> 32);
        int sceneMid = (int) (sceneKey << 32 >>> 48);
        int sceneLow = (int) (sceneKey << 48 >>> 48);
        long tableKey = seed ^ 0x17225c50615bL;
        int tableHigh = (int) (tableKey >>> 32);
        int tableMid = (int) (tableKey << 32 >>> 48);
        int tableLow = (int) (tableKey << 48 >>> 48);
        byte[] sceneIds = {59, 60, 58, 104, 105, 101, 102};
        // Pending removals and effects are handed to Board before loadScene runs. Removals are
        // applied only when a list was given.
        Board.pendingRemovals = attackerName;
        Board.pendingEffects = turnId;
        // sceneIds has seven entries, so responseType must be 0 to 6. The same entry decides below
        // whether a dialog opens.
        Display2.instance.loadScene(sceneIds[responseType], sceneHigh, (char) sceneMid, sceneLow);
        if (attackerName != null) {
            Board.applyRemovals();
        }

        int index = 0;
        int checkSize;
        if (targetRank < 0) {
            checkSize = 0;
        } else {
            checkSize = 1;
        }
        while (true) {
            if (checkSize != 0) {
                if (index >= attackerRank.size()) {
                    int settingsValue = ArenaConfig.active ? 1 : 0;
                    settingsApplied: {
                        // When targetName is not negative and the arena is inactive, applySettings
                        // is skipped and the player's y grows by one instead. Otherwise the arena
                        // mode (targetName not negative) or the 0/1 active flag is passed on.
                        if (targetName >= 0) {
                            if (settingsValue == 0) {
                                GameMidlet.player.y++;
                                refreshView();
                                break settingsApplied;
                            }
                            settingsValue = ArenaConfig.settings.mode;
                        }
                        applySettings(settingsValue, ArenaConfig.settings.option, GameMidlet.player.state,
                                GameMidlet.player.region);
                        if (seedLow < '\0') {
                            GameMidlet.player.y++;
                            refreshView();
                        }
                    }
                    setPlayerLevel(GameMidlet.player.level);
                    int sceneId = Display2.dialogEnabled ? 1 : 0;
                    if (seedLow > '\0') {
                        if (sceneId == 0) {
                            return;
                        }
                        sceneId = sceneIds[responseType];
                    }
                    // Only the entry 101, index 5, opens a MessageDialog. That happens only when
                    // seedLow is above zero and dialogs are enabled; otherwise sceneId stays 0 or
                    // 1.
                    if (sceneId == 101) {
                        MessageDialog dialog = new MessageDialog();
                        Display2.dialog = dialog;
                        MessageDialog created = dialog;
                        if (targetRank >= 0) {
                            // Pages are built only for a dialog that has none, and only when
                            // targetRank is not negative.
                            if (dialog.pages == null) {
                                created.pages = StringTable2.buildActionTable(tableHigh, (char) tableMid, tableLow);
                            }
                            dialog = Display2.dialog;
                        }
                        dialog.show(created.pages[MessageDialog.pageIndex]);
                        // pageIndex is static and only grows here, so each call shows the next
                        // page. pages must be longer than pageIndex.
                        MessageDialog.pageIndex++;
                    }
                    return;
                }
                checkSize = 0;
                continue;
            }
            // When targetRank is negative, the first pass reaches this line without the size
            // check, so attackerRank must not be empty then.
            Sprite sprite;
            byte spriteType = (sprite = (Sprite) attackerRank.elementAt(index)).type;
            handled: {
                Sprite itemSprite;
                itemFound: {
                    if (targetRank > 0) {
                        if (spriteType == 0) {
                            Unit unit = (Unit) sprite;
                            sprite = unit;
                            // The unit's target is set to its current position so it starts at
                            // rest. Its state is kept in lastState before refresh.
                            unit.targetX = unit.x;
                            ((Actor) sprite).targetY = sprite.y;
                            ((Unit) sprite).lastState = ((Actor) sprite).state;
                            ((Unit) sprite).refresh();
                            Sprite added = sprite;
                            if (targetRank >= 0) {
                                // The local player's own unit is never added to the board here.
                                if (((Actor) added).id == GameMidlet.player.id) {
                                    break handled;
                                }
                                prepareUnit((Unit) sprite);
                                added = sprite;
                            }
                            Board.addUnit((Unit) added);
                            if (seedLow >= '\0') {
                                break handled;
                            }
                        }
                        itemSprite = sprite;
                        if (targetName <= 0) {
                            break itemFound;
                        }
                        spriteType = itemSprite.type;
                    }
                    // Only sprites of type 5 reach the item path. When targetRank is not above
                    // zero, type 0 units are not added at all.
                    if (spriteType != 5) {
                        break handled;
                    }
                    itemSprite = sprite;
                }
                Item2 item = (Item2) itemSprite;
                Item2 dropped = item;
                // Like units, items start with their target at their current position.
                item.targetX = item.x;
                dropped.targetY = dropped.y;
                Board.sprites.addElement(dropped);
            }
            index++;
            checkSize = 1;
        }
    }

    public static void startStage(int stageId) {
        long key = 0x606d9c95fb35L ^ 0x1252027e50baL;
        int logHigh = (int) (key >>> 32);
        int logMid = (int) (key << 32 >>> 48);
        int logLow = (int) (key << 48 >>> 48);
        currentStage = stageId;
        height = Board.height;
        // getInstance is called only for its effect, before refreshView runs.
        getInstance();
        refreshView();
        EventLogger.getInstance().logEvent(logHigh, (short) logMid, 8, (short) logLow);
        Display2.clearScreen();
    }

    public final void arrangeEntities(int newFocusId, int keyHigh, short keyMid, short keyLow, int newTargetId) {
        long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long stateKey = seed ^ 0x38260421ea90L;
        int stateHigh = (int) (stateKey >>> 32);
        int stateMid = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);
        PrintStream out = System.out;
        new StringBuffer(decodeString(1624088370 + (char) -539, 1624219440 - (char) -5638, (int) seed))
                .append(newFocusId)
                .append(decodeString(1624088370 + (char) -521, 1624219440 - (char) -176, (int) seed))
                .append(newTargetId);
        if (Display2.currentScreen == GameState.screenId) {
            GameState.getInstance().refreshState(stateHigh, (short) stateMid, stateLow);
        }
        PrintStream log = System.out;
        // dirty3 starts at 0 and becomes 1 only when the focus or target unit is placed.
        Display2.phase = 1;
        focusId = newFocusId;
        targetId = newTargetId;
        active = true;
        dirty3 = 0;
        // Sort the positions by their order
        int outer = 0;
        int outerCheck;
        if (keyMid < 0) {
            outerCheck = 0;
        } else {
            outerCheck = 1;
        }
        while (true) {
            if (outerCheck != 0) {
                if (outer >= entries.size() - 1) {
                    // Sort the units on the board by id
                    int spriteIndex = 0;
                    int spriteCheck;
                    if (keyLow > 0) {
                        spriteCheck = 0;
                    } else {
                        spriteCheck = 1;
                    }
                    while (true) {
                        if (spriteCheck != 0) {
                            if (spriteIndex >= Board.sprites.size() - 1) {
                                // Place the focused and the targeted unit
                                int placeIndex = 0;
                                int placeCheck;
                                if (keyLow > 0) {
                                    placeCheck = 0;
                                } else {
                                    placeCheck = 1;
                                }
                                while (true) {
                                    Sprite placed;
                                    if (placeCheck != 0) {
                                        if (placeIndex < Board.sprites.size()) {
                                            placeCheck = 0;
                                            continue;
                                        }
                                        Unit focusUnit = Board.findUnit(newFocusId);
                                        placed = Board.findUnit(newTargetId);
                                        if (keyHigh > 0) {
                                            Sprite targetSprite = placed;
                                            // Focus and target are taken out before the others are
                                            // positioned, so the pass below skips them. They are
                                            // appended again afterwards, so they sit last when
                                            // Board.reorder runs.
                                            Board.sprites.removeElement(focusUnit);
                                            Board.sprites.removeElement(targetSprite);
                                            int slot = 0;
                                            int position = 0;
                                            int positionCheck;
                                            if (keyMid < 0) {
                                                positionCheck = 0;
                                            } else {
                                                positionCheck = 1;
                                            }
                                            while (true) {
                                                Object element;
                                                if (positionCheck != 0) {
                                                    if (position < Board.sprites.size()) {
                                                        positionCheck = 0;
                                                        continue;
                                                    }
                                                    Board.sprites.addElement(focusUnit);
                                                    Board.sprites.addElement(targetSprite);
                                                    Board.reorder(Board.sprites);
                                                    Display2.redraw();
                                                    PrintStream summaryOut = System.out;
                                                    element = new StringBuffer(decodeString(1624088370 + (char) -561,
                                                            -1624219440 - -(char) -14539, (int) seed)).append(active)
                                                            .append(decodeString(1624088370 + (char) -554,
                                                            -1624219440 - -(char) -2843, (int) seed)).append(dirty3);
                                                    if (keyMid > 0) {
                                                        return;
                                                    }
                                                } else {
                                                    element = Board.sprites.elementAt(position);
                                                }
                                                Sprite entry = (Sprite) element;
                                                Sprite original = entry;
                                                positioned: {
                                                    if (keyLow <= 0) {
                                                        if (entry.type != 0) {
                                                            break positioned;
                                                        }
                                                        entry = original;
                                                    }
                                                    Object anchor = (Unit) entry;
                                                    Object actor = anchor;
                                                    if (keyHigh >= 0) {
                                                        // Units with id -100 keep their place and use up no
                                                        // entry slot.
                                                        if (((Actor) anchor).id == -100) {
                                                            break positioned;
                                                        }
                                                        // Two units share each entry: slot / 2 picks the
                                                        // entry and position % 2 picks one of two spots,
                                                        // offset by tileSize - 5. With a tileSize of 16 the
                                                        // two spots lie 11 pixels apart. entries needs at
                                                        // least half as many elements as units placed,
                                                        // rounded up.
                                                        anchor = entries.elementAt(slot / 2);
                                                    }
                                                    Position spot;
                                                    // The anchor becomes a screen point centred in its
                                                    // tile for the pointer. moveTo then adds the camera
                                                    // offset back, so the unit gets board coordinates.
                                                    Display2.pointerX = Display2.anchorX = (spot = (Position) anchor).x
                                                            - Camera.getInstance().offsetX + Board.tileSize / 2;
                                                    Display2.pointerY = Display2.anchorY = spot.y
                                                            - Camera.getInstance().offsetY + Board.tileSize / 2
                                                            + position % 2 * (Board.tileSize - 5);
                                                    slot++;
                                                    ((Actor) actor).moveTo(Display2.pointerX + Camera.getInstance().offsetX,
                                                            Display2.pointerY + Camera.getInstance().offsetY);
                                                }
                                                position++;
                                                positionCheck = 1;
                                            }
                                        }
                                    } else {
                                        placed = (Sprite) Board.sprites.elementAt(placeIndex);
                                    }
                                    Sprite candidate = placed;
                                    placedDone: {
                                        if (keyHigh > 0) {
                                            if (placed.type != 0) {
                                                break placedDone;
                                            }
                                            placed = candidate;
                                        }
                                        Unit unit;
                                        (unit = (Unit) placed).pendingMoves.removeAllElements();
                                        int unitId = unit.id;
                                        int matchId = newTargetId;
                                        Unit placedUnit;
                                        if (keyMid >= 0) {
                                            if (unitId == matchId) {
                                                unit.targetX = 0;
                                                unit.x = 0;
                                                // The target goes to x 0 on row 8. With a tileSize
                                                // of 16 its y is 8 * 16 + 8 - 8 = 128.
                                                unit.y = unit.targetY = 8 * Board.tileSize + Board.tileSize / 2
                                                        - Board.tileSize / 2;
                                                unit.stance = 2;
                                                dirty3 = 1;
                                                unit.addEffect(2475, 20);
                                                unit.addEffect(2476, 10);
                                                unit.addEffect(300, 60);
                                                unit.addEffect(302, 70);
                                                unit.refresh();
                                                if (keyHigh > 0) {
                                                    break placedDone;
                                                }
                                            }
                                            placedUnit = unit;
                                            if (keyLow >= 0) {
                                                placedUnit.refresh();
                                                break placedDone;
                                            }
                                            unitId = placedUnit.id;
                                            matchId = newFocusId;
                                        }
                                        if (unitId == matchId) {
                                            unit.targetX = 0;
                                            unit.x = 0;
                                            // The focus goes to x 0, one tile below the target.
                                            // With a tileSize of 16 its y is 8 * 16 + 8 + 8 = 144.
                                            unit.y = unit.targetY = 8 * Board.tileSize + Board.tileSize / 2
                                                    + Board.tileSize / 2;
                                            unit.stance = 2;
                                            dirty3 = 1;
                                            unit.addEffect(2477, 20);
                                            unit.addEffect(2478, 10);
                                            placedUnit = unit;
                                            placedUnit.refresh();
                                        }
                                    }
                                    placeIndex++;
                                    placeCheck = 1;
                                }
                            }
                            spriteCheck = 0;
                            continue;
                        }
                        Sprite first;
                        // Only type 0 sprites take part in the id sort; others stay where they
                        // are.
                        int value = (first = (Sprite) Board.sprites.elementAt(spriteIndex)).type;
                        sorted: {
                            if (keyMid >= 0) {
                                if (value != 0) {
                                    break sorted;
                                }
                                value = spriteIndex + 1;
                            }
                            int other = value;
                            int otherCheck;
                            if (keyHigh <= 0) {
                                otherCheck = 0;
                            } else {
                                otherCheck = 1;
                            }
                            while (true) {
                                if (otherCheck != 0) {
                                    if (other >= Board.sprites.size()) {
                                        break;
                                    }
                                    otherCheck = 0;
                                } else {
                                    Sprite second;
                                    int compareValue = (second = (Sprite) Board.sprites.elementAt(other)).type;
                                    compared: {
                                        Sprite firstUnit;
                                        if (keyMid >= 0) {
                                            if (compareValue != 0) {
                                                break compared;
                                            }
                                            firstUnit = (Unit) first;
                                            if (keyHigh <= 0) {
                                                first = firstUnit;
                                                break compared;
                                            }
                                            compareValue = ((Actor) firstUnit).id;
                                        }
                                        if (compareValue > ((Unit) second).id) {
                                            Board.sprites.setElementAt(second, spriteIndex);
                                            Board.sprites.setElementAt(first, other);
                                            firstUnit = second;
                                            first = firstUnit;
                                        }
                                    }
                                    other++;
                                    otherCheck = 1;
                                }
                            }
                        }
                        spriteIndex++;
                        spriteCheck = 1;
                    }
                }
                outerCheck = 0;
                continue;
            }
            Position lower = (Position) entries.elementAt(outer);
            int inner = outer + 1;
            int innerCheck;
            if (keyLow >= 0) {
                innerCheck = 0;
            } else {
                innerCheck = 1;
            }
            while (true) {
                if (innerCheck != 0) {
                    if (inner >= entries.size()) {
                        outer++;
                        outerCheck = 1;
                        break;
                    }
                    innerCheck = 0;
                    continue;
                }
                Position higher = (Position) entries.elementAt(inner);
                Position current = lower;
                if (keyLow < 0) {
                    if (current.order > higher.order) {
                        entries.setElementAt(higher, outer);
                        entries.setElementAt(lower, inner);
                        current = higher;
                        lower = current;
                    }
                } else {
                    lower = current;
                }
                inner++;
                innerCheck = 1;
            }
        }
    }
}
