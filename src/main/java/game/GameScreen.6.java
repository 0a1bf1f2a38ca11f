package game;

import game.main.GameMidlet;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Builds the game's item, exchange and info dialogs and draws status bars. The unused parameters
 * ending in seedHigh, seedMid and seedLow form a key that is XORed into argument values for the
 * called methods.
 */
public final class GameScreen extends Screen implements Listener {
    /**
     * These are shared state for the game screen. paused is rewritten by updateCardState.
     */
    public static byte mode;
    public static Image barImage;
    public static boolean paused;
    public static int count;
    /**
     * This is set elsewhere and consumed by applyCardUpdate, which clears it when it builds the
     * dialog.
     */
    public static boolean dirty;

    // 为单位装备或替换物品，并在需要时刷新界面
    public static void updateCardState(int seedHigh, char seedMid, int unitId, short itemId, short seedLow) {
        // The seed packs three parts into one long: seedHigh in the top 32 bits, seedMid's 16 bits
        // below it, and seedLow's low 16 bits at the bottom. For example, 1, 2 and -1 give
        // 0x00000001_0002FFFF. The sign-extended bits of seedLow are shifted out.
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long sendKey = seed ^ 0x15a1926f433bL;
        // The top 48 bits go out as the long and the low 16 bits as the short of the packet.
        long sendLong = sendKey >>> 16;
        int sendShort = (int) (sendKey << 48 >>> 48);
        long refreshKey = seed ^ 0x4d65980db2e2L;
        // This splits the key into the high 32 bits and two 16-bit pieces for the refresh call.
        int refreshA = (int) (refreshKey >>> 32);
        int refreshB = (int) (refreshKey << 32 >>> 48);
        int refreshC = (int) (refreshKey << 48 >>> 48);
        Unit unit;
        if ((unit = Board.findUnit(unitId)) != null) {
            short current = GameDataStore.getSpriteDef(itemId).type;
            short expected = -1;
            int targetId;
            resolved: {
                itemsDone: {
                    equipDone: {
                        Unit target;
                        equip: {
                            if (seedHigh >= 0) {
                                if (current != expected) {
                                    break equipDone;
                                }
                                target = unit;
                                if (seedHigh <= 0) {
                                    break equip;
                                }
                                current = target.equipId;
                                expected = itemId;
                            }
                            if (current == expected) {
                                targetId = unit.id;
                                if (seedHigh < 0) {
                                    break resolved;
                                }
                                Wanderer wanderer;
                                // If the unit has no wanderer, equipId is left as it is and only
                                // the id handling below runs.
                                if ((wanderer = Board.findWanderer(targetId)) == null) {
                                    break itemsDone;
                                }
                                // This unequips an item that is already equipped: the wanderer is
                                // removed and the slot is cleared to -1.
                                Board.wanderers.removeElement(wanderer);
                                unit.equipId = -1;
                                if (seedMid >= '\0') {
                                    break itemsDone;
                                }
                            }
                            target = unit;
                        }
                        // This equips the item, then reports the unit id to the server.
                        target.setIdAndRefresh(itemId);
                        PacketWriter2.getInstance().sendIntLongShort(unit.id, sendLong, (short) sendShort);
                        if (seedHigh >= 0) {
                            break itemsDone;
                        }
                    }
                    ItemInfo2 oldItem;
                    // Any copy with the same id is removed first. With a negative seedLow it is
                    // not added again, so the item toggles off.
                    if ((oldItem = GameDataStore.findById(unit.items, itemId)) != null) {
                        unit.items.removeElement(oldItem);
                        if (seedLow < 0) {
                            break itemsDone;
                        }
                    }
                    ItemInfo2 newItem = new ItemInfo2(itemId);
                    Unit owner = unit;
                    Drop def = GameDataStore.getSpriteDef(newItem.id);
                    Drop defCopy = def;
                    addDone: {
                        if (seedHigh > 0) {
                            if (def == null) {
                                break addDone;
                            }
                            def = defCopy;
                        }
                        short group = def.group;
                        if (seedHigh >= 0) {
                            // Items whose group is -2 are removed but never re-added.
                            if (group == -2) {
                                break addDone;
                            }
                            group = defCopy.type;
                        }
                        // 同类物品只保留一个
                        ItemInfo2 sameGroupItem;
                        // Only one item per group is kept: the one already held is dropped before
                        // the new one is added.
                        if ((sameGroupItem = GameDataStore.findByType(group, owner.items)) != null) {
                            owner.items.removeElement(sameGroupItem);
                        }
                        owner.items.addElement(newItem);
                    }
                    // Lists are re-sorted after every change.
                    unit.sortItems();
                }
                targetId = unitId;
            }
            // Only a change to the player's own unit refreshes the open screen, drops the
            // selection and repaints.
            if (seedMid > '\0') {
                if (targetId == GameMidlet.player.id) {
                    if (Display2.currentScreen == GameState.getInstance()) {
                        GameState.getInstance().refresh(refreshA, (short) refreshB, refreshC);
                    }
                    GameMidlet.selectedItems = null;
                    Display2.invalidate();
                }
                targetId = 0;
            }
            // Only the low bit of targetId is used. When seedMid is positive, targetId was zeroed
            // above, so paused ends false.
            paused = (targetId & 1) != 0;
        }
    }

    /**
     * With wrap set, the select action is nested under an options entry.
     */
    public final Widget2 buildMenuAction(Vector items, int listType, int option, boolean wrap) {
        Widget2 action = new Widget2(Texts.selectLabel, new FilterTask(this, items, listType, option));
        if (wrap) {
            return new Widget2(Texts.optionsLabel, new ListBuilder(action));
        }
        return action;
    }

    /**
     * Opens a two-tab dialog, offer and inventory, with an action for each list. It does nothing
     * while the lock screen is shown.
     */
    protected final void showConfirmDialog(int seedHigh, short seedMid, short seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long openKey = seed ^ 0x51065b6dbea4L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long entryKey = seed ^ 0x78eab61f4b2eL;
        int entryA = (int) (entryKey >>> 48);
        int entryB = (int) (entryKey << 16 >>> 32);
        int entryC = (int) (entryKey << 48 >>> 48);
        long cloneKey = seed ^ 0x231fb24c775eL;
        int cloneA = (int) (cloneKey >>> 32);
        int cloneB = (int) (cloneKey << 32 >>> 48);
        int cloneC = (int) (cloneKey << 48 >>> 48);
        long tabKey = seed ^ 0x5423c1106d48L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Unit player = GameMidlet.player;
        if (Display2.currentScreen != Cipher.lockScreen) {
            GameState.getInstance().visible = true;
            GameState.getInstance().showTabs(new String[]{Texts.offerTab, Texts.inventoryTab}, (short) tabA,
                    new Vector[]{buildEntryList(GameMidlet.selectedItems, player.id, 1, (char) entryA, entryB, entryC),
                            cloneCardItems(player, cloneA, (char) cloneB, (short) cloneC)}, tabB,
                    (short) tabC, null);
            GameState state = GameState.getInstance();
            Widget2 action = buildMenuAction(player.items, 0, 0, false);
            int slot = 1;
            Widget2 actionCopy = action;
            GameState stateCopy = state;
            // Slot 1 holds the inventory action and slot 0 holds the offer action.
            state.actions[slot] = actionCopy;
            GameState offerState = GameState.getInstance();
            Widget2 offerAction = buildMenuAction(GameMidlet.selectedItems, 1, 0, true);
            int offerSlot = 0;
            Widget2 offerActionCopy = offerAction;
            GameState offerStateCopy = offerState;
            if (seedLow <= 0) {
                offerState.actions[offerSlot] = offerActionCopy;
                // If the dialog is already the current screen, the tabs are simply replaced and
                // not opened again.
                if (Display2.currentScreen == GameState.getInstance()) {
                    return;
                }
                offerState = GameState.getInstance();
            }
            offerState.open((char) openA, (short) openB, openC);
        }
    }

    /**
     * Returns the entry list for a filtered copy of a unit's items. The source unit is not
     * modified.
     */
    public final Vector cloneCardItems(Unit source, int seedHigh, char seedMid, short seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long labelKey = seed ^ 0xcfa8e2185cfL;
        long labelLong = labelKey >>> 16;
        int labelChar = (int) (labelKey << 48 >>> 48);
        long sizeKey = seed ^ 0x4079acf95034L;
        int sizeA = (int) (sizeKey >>> 32);
        int sizeB = (int) (sizeKey << 32 >>> 32);
        long entryKey = seed ^ 0x5bf504533c70L;
        int entryA = (int) (entryKey >>> 48);
        int entryB = (int) (entryKey << 16 >>> 32);
        int entryC = (int) (entryKey << 48 >>> 48);
        Unit copy;
        (copy = new Unit(sizeA, sizeB)).appearance = source.appearance;
        Unit original = source;
        copy.updateLabel(labelLong, (char) labelChar, source.values[0]);
        copy.id = source.id;
        copy.equipId = source.equipId;
        copy.equipUsage = source.equipUsage;
        int index = 0;
        while (true) {
            Object element;
            if (index >= source.items.size()) {
                element = copy;
                // After the last item, the equipped item is added as an extra entry with kind =
                // 100 - equipUsage. For example, usage 30 gives kind 70.
                if (seedMid >= '\0') {
                    if (((Unit) element).equipId != -1) {
                        ItemInfo2 equipped;
                        (equipped = new ItemInfo2(copy.equipId)).kind = (byte) (100 - copy.equipUsage);
                        copy.items.addElement(equipped);
                    }
                    new Vector<>();
                    return buildEntryList(copy.items, copy.id, 0, (char) entryA, entryB, entryC);
                }
            } else {
                element = source.items.elementAt(index);
            }
            ItemInfo2 item;
            Drop def = GameDataStore.getSpriteDef((item = (ItemInfo2) element).id);
            Drop defCopy = def;
            check: {
                if (seedHigh >= 0) {
                    if (def == null) {
                        break check;
                    }
                    def = defCopy;
                }
                byte type = def.type;
                int skippedType = 30;
                // With a non-negative seedLow, only type 30 is skipped. With a negative seedLow,
                // both 30 and 40 are left out of the copy.
                if (seedLow < 0) {
                    if (type == skippedType) {
                        break check;
                    }
                    type = defCopy.type;
                    skippedType = 40;
                }
                if (type != skippedType) {
                    copy.addItem(item);
                }
            }
            index++;
        }
    }

    /**
     * Wraps each item in a labelled entry and command bound to its owner and list type.
     */
    public final Vector buildEntryList(Vector items, int ownerId, int listType, char seedHigh, int seedMid, int seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        Vector entries = new Vector<>();
        int index = 0;
        while (true) {
            Object element;
            if (index >= items.size()) {
                element = entries;
                if (seedMid >= 0) {
                    return (Vector) element;
                }
            } else {
                element = items.elementAt(index);
            }
            ItemInfo2 item;
            Drop def = GameDataStore.getSpriteDef((item = (ItemInfo2) element).id);
            String label = null;
            int state = ownerId;
            pick: {
                // Items owned by anyone other than the player keep a null label.
                if (seedHigh >= '\0') {
                    if (state != GameMidlet.player.id) {
                        break pick;
                    }
                    // For the player's own items, the label depends on whether the item type
                    // passes isValidLevel and on listType.
                    state = GameDataStore.isValidLevel(def.type) ? 1 : 0;
                }
                if (seedLow >= 0) {
                    if (state != 0) {
                        state = listType;
                        if (seedMid >= 0) {
                            if (state == 0) {
                                break pick;
                            }
                            state = listType;
                        }
                    } else {
                        state = listType;
                    }
                }
                int expected = 1;
                if (seedHigh >= '\0') {
                    if (state == expected) {
                        label = Texts.equippedLabel;
                        break pick;
                    }
                    state = listType;
                    expected = 4;
                }
                if (seedHigh >= '\0') {
                    if (state != expected) {
                        label = Texts.itemLabel;
                    } else {
                        state = 1148173200 + 16350;
                        expected = -1148173200 - -3420;
                        label = decodeString(state, expected, (int) seed);
                    }
                } else {
                    label = decodeString(state, expected, (int) seed);
                }
            }
            // The index is the item's position in the source vector, so commands refer back to the
            // original list.
            entries.addElement(new ItemEntry(label, new ItemCommand(item, ownerId, listType, index), item, index, listType));
            index++;
        }
    }

    private Widget2 makeUnitAction(Source stats) {
        return new StatsPanel(stats);
    }

    /**
     * Shows a single info tab whose only content is a stats panel. It opens the dialog only if it
     * is not already on screen.
     */
    public final void showUnitMessage(int seedHigh, Source stats, short seedMid, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long openKey = seed ^ 0x1339ead08ddeL;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long tabKey = seed ^ 0x161c70ad5e32L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Vector extras;
        (extras = new Vector<>()).addElement(makeUnitAction(stats));
        GameState.getInstance().visible = true;
        GameState.getInstance().showTabs(new String[]{Texts.infoTab}, (short) tabA, new Vector[1], tabB, (short) tabC, extras);
        if (Display2.currentScreen != GameState.getInstance()) {
            GameState.getInstance().open((char) openA, (short) openB, openC);
        }
    }

    public static void drawProgressBar(short seedHigh, int seedMid, Graphics g, String label, int x, int y, int percent, short seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        // Anchor 17 is HCENTER | TOP. The frame image sits 2 px below y.
        g.drawImage(barImage, x, y + 2, 17);
        int maxWidth = barImage.getWidth() - 4 * Scale.factor;
        int width;
        // Width scales percent onto the bar and is capped at its full length. For example, with
        // maxWidth 60, 50% gives 30 and 150% gives 60.
        if ((width = percent * maxWidth / 100) > maxWidth) {
            width = maxWidth;
        }
        int flag = width;
        GameFont font;
        Graphics target;
        String text;
        int textX;
        int textY;
        int anchor;
        if (seedMid >= 0) {
            // A negative percent draws an empty bar instead of a negative width.
            if (flag < 0) {
                width = 0;
            }
            font = Display2.font;
            target = g;
            text = label;
            textX = x - 32 * Scale.factor;
            textY = y + 4 * Scale.factor - Scale.lineHeight / 2;
            anchor = 1;
            if (seedLow > 0) {
                font.drawString(target, text, textX, textY, anchor);
                return;
            }
            font.drawString(target, text, textX, textY, anchor);
            int barX;
            // The bar is drawn in three layers: the fill, a one-unit highlight line, and a 1 px
            // end marker where the fill stops.
            Colors.fillRect(barX = x - 27 * Scale.factor, y + 4 * Scale.factor - 1, width, 4 * Scale.factor, 47084, g);
            Colors.fillRect(barX, y + 5 * Scale.factor - 1, width, 1 * Scale.factor, 8575990, g);
            Colors.fillRect(barX + width, y + 4 * Scale.factor - 1, 1, 4 * Scale.factor, 13379, g);
            // The percentage text after the bar is drawn only when the label is non-empty.
            flag = label.equals("") ? 1 : 0;
        }
        if (flag != 0) {
            return;
        }
        font = Display2.font;
        target = g;
        text = String.valueOf(percent);
        textX = x + 29 * Scale.factor + Display2.font.stringWidth(decodeString(1960151850 + 28232, 1960151850 + 8007, (int) seed));
        textY = y + 4 * Scale.factor - Scale.lineHeight / 2;
        anchor = 1;
        font.drawString(target, text, textX, textY, anchor);
    }

    /**
     * The title is the prefix, a fixed text, the player's first value formatted with the key, and
     * the suffix.
     */
    public static String buildTitle(int seedHigh, char seedMid, int seedLow) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
        long formatKey = seed ^ 0x6884850901dL;
        return new StringBuffer(String.valueOf(Texts.titlePrefix)).append(decodeString(-791007450 - -18059, 791007450 - 17092, (int) seed))
                .append(Display2.formatValue((short) (int) (formatKey >>> 48), GameMidlet.player.values[0], formatKey << 16 >>> 16)).append(Texts.titleSuffix).toString();
    }

    /**
     * Floats the change above the player, 40 px up. For example, 10 to 15 shows "+5", and a drop
     * shows its own minus sign. Nothing is shown when the values are equal.
     */
    private static void showValueDelta(int before, int after) {
        if (before != after) {
            Display2.showFloatingText((after - before > 0 ? "+" : "") + (after - before), GameMidlet.player.x, GameMidlet.player.y - 40, 0, -1);
        }
    }

    // 应用属性变化并显示单位信息对话框
    public final void applyCardUpdate(int unitId, long seed, Source stats, Unit partner, byte seedLow, String caption, short amount,
            byte category, byte entryFlag, String detail, short actionId, String actionLabel) {
        // Shifting by 8 drops the top byte of seed and keeps only the low byte of seedLow. For
        // example, seed 0x1234 with seedLow -1 gives 0x1234FF.
        long packed = seed << 8 | (long) seedLow << 56 >>> 56;
        long titleKey = packed ^ 0x70d62ca79cbL;
        int titleA = (int) (titleKey >>> 48);
        int titleB = (int) (titleKey << 16 >>> 32);
        int titleC = (int) (titleKey << 48 >>> 48);
        long openKey = packed ^ 0x50b97aa31205L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long cloneKey = packed ^ 0x22a09382dbffL;
        int cloneA = (int) (cloneKey >>> 32);
        int cloneB = (int) (cloneKey << 32 >>> 48);
        int cloneC = (int) (cloneKey << 48 >>> 48);
        long tabKey = packed ^ 0x559ce0dec1e9L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        if (unitId == GameMidlet.player.id) {
            // Deltas must be shown before GameMidlet.stats is replaced, because they compare the
            // old values with the new ones.
            showValueDelta(GameMidlet.stats.hp, stats.hp);
            showValueDelta(GameMidlet.stats.mp, stats.mp);
            showValueDelta(GameMidlet.stats.attack, stats.attack);
            showValueDelta(GameMidlet.stats.defense, stats.defense);
            showValueDelta(GameMidlet.stats.gold, stats.gold);
            showValueDelta(GameMidlet.stats.exp, stats.exp);
            GameMidlet.stats = stats;
        }
        Display2.invalidate();
        Unit unit;
        if ((unit = Board.findUnit(unitId)) != null) {
            int pending = dirty ? 1 : 0;
            // When seed is non-negative, the dialog is built only once per set dirty flag. The
            // flag is cleared here, and entryFlag becomes the exchange entry state.
            if (seed >= 0L) {
                if (pending == 0) {
                    return;
                }
                dirty = false;
                pending = entryFlag;
            }
            int entryState = pending;
            byte entryCategory = category;
            short entryAmount = amount;
            String entryCaption = caption;
            Unit other = partner;
            Source newStats = stats;
            Vector partnerItems = new Vector<>();
            // Only other units get a copied item list. For the player it stays empty.
            if (unit.id != GameMidlet.player.id) {
                partnerItems = cloneCardItems(unit, cloneA, (char) cloneB, (short) cloneC);
            }
            Vector entries = new Vector<>();
            String title = new StringBuffer(String.valueOf(Texts.titlePrefix)).append(decodeString(-742511550 - 3959, -742511550 - 1353, (int) packed))
                    .append(Display2.formatValues(GameMidlet.player.values[0], GameMidlet.player.values[2], (char) titleA, titleB, (char) titleC, GameMidlet.player.shownValue))
                    .toString();
            CounterItem counter = new CounterItem(title, Display2.font.stringWidth(title));
            Wanderer wanderer = Board.findWanderer(unit.id);
            UnitHeader header = new UnitHeader(unit, wanderer, counter);
            // The selection is reset so the new list starts at its first entry.
            unit.selectedIndex = 0;
            entries.addElement(header);
            Entity viewer = other;
            if (seed > 0L) {
                if (viewer != null) {
                    // The partner takes the unit's bottom icon so both sides of the exchange look
                    // alike.
                    other.bottomIconId = unit.bottomIconId;
                    entries.addElement(new ExchangeEntry("", entryCaption, unit, other, entryAmount, entryCategory, (byte) entryState, detail));
                }
                viewer = GameMidlet.player;
            }
            // The stats panel is added only when the viewer is someone other than the unit itself.
            if (viewer.id != unit.id) {
                entries.addElement(makeUnitAction(newStats));
            }
            // No dialog is built while the lock screen is shown, but stats and items are already
            // updated.
            if (Display2.currentScreen != Cipher.lockScreen) {
                GameState.getInstance().visible = true;
                Entity owner = GameMidlet.player;
                Screen shown;
                layout: {
                    if (seed >= 0L) {
                        if (owner.id == unit.id) {
                            if (other != null) {
                                shown = GameState.getInstance();
                                if (seed > 0L) {
                                    ((GameState) shown).showTabs(new String[]{Texts.infoTab, Texts.exchangeTab}, (short) tabA, new Vector[2], tabB, (short) tabC,
                                            entries);
                                    if (actionId != -1) {
                                        GameState state = GameState.getInstance();
                                        Widget2 action = new Widget2(actionLabel, new EventForwarder2(actionId));
                                        int slot = 1;
                                        Widget2 actionCopy = action;
                                        GameState stateCopy = state;
                                        state.actions[slot] = actionCopy;
                                    }
                                    shown = Display2.currentScreen;
                                }
                                break layout;
                            }
                            GameState.getInstance().showTabs(new String[]{Texts.infoTab}, (short) tabA, new Vector[1], tabB, (short) tabC, entries);
                            if (seed > 0L) {
                                shown = Display2.currentScreen;
                                break layout;
                            }
                        }
                        owner = other;
                    }
                    if (owner != null) {
                        shown = GameState.getInstance();
                        if (seedLow > 0) {
                            // For another unit, the copied items go in the last tab and the other
                            // lists stay null.
                            String[] titles = {Texts.infoTab, Texts.exchangeTab, Texts.itemsTab, Texts.infoTab};
                            Vector[] lists = new Vector[4];
                            lists[3] = partnerItems;
                            ((GameState) shown).showTabs(titles, (short) tabA, lists, tabB, (short) tabC, entries);
                            if (actionId != -1) {
                                GameState state = GameState.getInstance();
                                Widget2 action = new Widget2(actionLabel, new KeyForwarder(actionId));
                                int slot = 1;
                                Widget2 actionCopy = action;
                                GameState stateCopy = state;
                                state.actions[slot] = actionCopy;
                            }
                            shown = Display2.currentScreen;
                        }
                    } else {
                        GameState state = GameState.getInstance();
                        String[] titles = {Texts.infoTab, Texts.itemsTab, Texts.infoTab};
                        Vector[] lists = new Vector[3];
                        lists[2] = partnerItems;
                        state.showTabs(titles, (short) tabA, lists, tabB, (short) tabC, entries);
                        shown = Display2.currentScreen;
                    }
                }
                // The dialog is opened only if a tab set did not leave it as the current screen.
                if (shown != GameState.getInstance()) {
                    GameState.getInstance().open((char) openA, (short) openB, openC);
                }
            }
        }
    }

    /**
     * Lists every item record of the given kind in one titled tab. Entry indexes count matches
     * only, not positions in itemRecords.
     */
    public final void collectMatchingItems(int seedHigh, byte seedMid, int seedLow, String title, int kind) {
        long seed = (long) seedHigh << 32 | (long) seedMid << 56 >>> 32 | (long) seedLow << 40 >>> 40;
        long openKey = seed ^ 0x13828dc51778L;
        int openA = (int) (openKey >>> 48);
        int openB = (int) (openKey << 16 >>> 48);
        int openC = (int) (openKey << 32 >>> 32);
        long tabKey = seed ^ 0x16a717b8c494L;
        int tabA = (int) (tabKey >>> 48);
        int tabB = (int) (tabKey << 16 >>> 32);
        int tabC = (int) (tabKey << 48 >>> 48);
        Vector matches = new Vector<>();
        int index = 0;
        while (true) {
            Object element;
            if (index >= GameDataStore.itemRecords.size()) {
                element = new Vector<>();
                if (seedLow > 0) {
                    Object entries = element;
                    int entryIndex = 0;
                    int pending;
                    if (seedHigh <= 0) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        Object next;
                        if (pending != 0) {
                            if (entryIndex < matches.size()) {
                                pending = 0;
                                continue;
                            }
                            // The dialog is opened before its tabs are filled.
                            GameState.getInstance().open((char) openA, (short) openB, openC);
                            next = GameState.getInstance();
                            if (seedHigh >= 0) {
                                ((GameState) next).showTabs(new String[]{title}, (short) tabA, new Vector[]{(Vector) entries}, tabB, (short) tabC, null);
                                return;
                            }
                        } else {
                            next = matches.elementAt(entryIndex);
                        }
                        ItemRecord record = (ItemRecord) next;
                        ((Vector) entries).addElement(new RecordEntry(Texts.recordLabel, new MenuAction(this, record), record, entryIndex));
                        entryIndex++;
                        pending = 1;
                    }
                }
            } else {
                element = GameDataStore.itemRecords.elementAt(index);
            }
            ItemRecord record;
            if ((record = (ItemRecord) element).kind == kind) {
                matches.addElement(record);
            }
            index++;
        }
    }

    /**
     * Always marks the screen for repaint and refresh. The server is told only for records of kind
     * 5, while the label updates for any record that is found.
     */
    public static void selectCard(short recordId, int value) {
        long seed = 106941614132886L;
        long sendKey = seed ^ 0x48b42661ac5aL;
        long sendLong = sendKey >>> 16;
        int sendShort = (int) (sendKey << 48 >>> 48);
        long labelKey = seed ^ 0x42c986f168c9L;
        long labelLong = labelKey >>> 16;
        int labelChar = (int) (labelKey << 48 >>> 48);
        Display2.invalidate();
        GameState.needsRefresh = true;
        ItemRecord record;
        if ((record = ItemRecord.findById(GameDataStore.itemRecords, recordId)) != null) {
            if (record.kind == 5) {
                PacketWriter2.getInstance().sendIntLongShort(GameMidlet.player.id, sendLong, (short) sendShort);
            }
            GameMidlet.player.updateLabel(labelLong, (char) labelChar, value);
        }
    }
}
