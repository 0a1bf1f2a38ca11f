package game;

import game.main.GameMidlet;
import java.io.PrintStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Battle screen. Most of its state is static, so it is shared by every instance and read by the
 * static helpers returnToMenu, selectItem and sendPlayerInfo.
 */
public final class BattleField extends Screen {
    public static int activeSide;
    public static Vector markers;
    private static Vector buildingRefs;
    public static Vector availableBuildings;
    public static Vector auxItems;
    public static Vector cachedSlots;
    public static Vector[] lanes;
    public static Image background;
    private Vector commands = new Vector();
    public static boolean actionReady;
    public static boolean isMuted;
    public static Position hoverTile;
    public static byte layer;
    private int frameCount;
    public static int selectedIndex;
    private long lastTick;
    private static Widget2 cancelButton2;
    private static Widget2 panel;
    public Vector items = new Vector();
    private boolean busy = false;
    private boolean dirty = false;
    public static int direction;
    public static boolean paused;
    private boolean active;
    private Vector children = new Vector();
    public static byte mode;
    private int actionCount = 0;

    public final void handleCommand(int action, char gemmaCount, short baseId) {
        // the call arguments carry packed keys for the nested calls below
        long packed = (long) action << 32 | (long) gemmaCount << 48 >>> 32 | (long) baseId << 48 >>> 48;
        // packed holds action in the top 32 bits, gemmaCount in bits 16 to 31 and baseId in bits 0
        // to 15. Each XOR below yields one key, and the shift pairs cut it into the fields each
        // nested call expects, so changing a shift changes which bits reach that call.
        long keyA = packed ^ 0x79f18cf6fa30L;
        // The slot key is split into its upper 48 bits and lower 16 bits so it can travel as a
        // long and a char; buildSlotEntries joins them back into the same value.
        long slotKeyHigh = keyA >>> 16;
        int slotKeyLow = (int) (keyA << 48 >>> 48);
        long keyB = packed ^ 0x768118def42eL;
        int dialogArg0 = (int) (keyB >>> 48);
        int dialogArg1 = (int) (keyB << 16 >>> 32);
        int dialogArg2 = (int) (keyB << 48 >>> 48);
        long keyC = packed ^ 0x3ab9717d64ffL;
        int resetArg0 = (int) (keyC >>> 48);
        int resetArg1 = (int) (keyC << 16 >>> 48);
        int resetArg2 = (int) (keyC << 32 >>> 32);
        long keyD = packed ^ 0x3f9ceb00b713L;
        int screenArg0 = (int) (keyD >>> 48);
        int screenArg1 = (int) (keyD << 16 >>> 32);
        int screenArg2 = (int) (keyD << 48 >>> 48);
        Vector entries = new Vector();
        // Icon entries go in first, so unit type entries follow the icons in the same tab.
        for (int i = 0; i < ResourceLoader.icons.length; i++) {
            entries.addElement(new IconItem2(StringTable2.count, ResourceLoader.icons[i].icon, i));
        }
        int size = ResourceLoader.unitTypes.size();
        int index = 0;
        int step;
        if (gemmaCount <= '\0') {
            step = 0;
        } else {
            step = 1;
        }
        // step is the loop phase: 1 tests the bound and 0 appends the unit type at index. A
        // positive gemmaCount starts with the bound test.
        while (true) {
            Object element;
            if (step != 0) {
                if (index < size) {
                    step = 0;
                    continue;
                }
                GameState.getInstance().reset((char) resetArg0, (short) resetArg1, resetArg2);
                element = GameState.getInstance();
                if (action > 0) {
                    ((GameState) element).showScreen(new String[]{StringTable2.unitsTab, StringTable2.shopTab, StringTable2.act},
                            (short) screenArg0,
                            new Vector[]{entries, buildShopEntries(), buildSlotEntries(slotKeyHigh, (char) slotKeyLow)},
                            screenArg1, (short) screenArg2, null);
                    // The dialog opens only when tips are enabled and no MessageDialog is pending;
                    // otherwise the screen stays open without it.
                    boolean enabled = Display2.tipsEnabled;
                    MessageDialog dialog;
                    if (action >= 0) {
                        if (!enabled) {
                            return;
                        }
                        dialog = new MessageDialog();
                        if (action <= 0) {
                            dialog.show((short) dialogArg0, dialogArg1, dialogArg2, GameState.title);
                            return;
                        }
                        enabled = MessageDialog.pending;
                    }
                    if (enabled) {
                        return;
                    }
                    dialog = Display2.activeDialog = new MessageDialog();
                    dialog.show((short) dialogArg0, dialogArg1, dialogArg2, GameState.title);
                    return;
                }
            } else {
                element = ResourceLoader.unitTypes.elementAt(index);
            }
            UnitType unitType = (UnitType) element;
            entries.addElement(new UnitTypeEntry(StringTable2.count, index, unitType, index));
            index++;
            step = 1;
        }
    }

    private Vector buildShopEntries() {
        Vector entries = new Vector();
        for (int i = 0; i < ResourceLoader.events.size(); i++) {
            SpriteEntry entry = (SpriteEntry) ResourceLoader.events.elementAt(i);
            // Only flipped events with a positive x or y are offered. Index i is kept so each
            // entry maps back to ResourceLoader.events.
            if (entry.flipped && (entry.y > 0 || entry.x > 0)) {
                entries.addElement(new ShopEntry(StringTable2.count, i, entry, i));
            }
        }
        return entries;
    }

    private Vector buildSlotEntries(long keyHigh, char keyLow) {
        // Rejoins the two halves split by the caller. For example, a key 0x12345678 passed as
        // keyHigh 0x1234 and keyLow 0x5678 comes back as 0x12345678. Shifting keyLow left by 48
        // and back keeps only its 16 bits.
        long key = keyHigh << 16 | (long) keyLow << 48 >>> 48;
        Vector entries = new Vector();
        int size = cachedSlots.size();
        for (int i = 0; i < size; i++) {
            ItemRecord record = (ItemRecord) cachedSlots.elementAt(i);
            short id = record.id;
            check: {
                // With a non-negative keyHigh, a slot with a known sprite is always listed. Any
                // other slot, and every slot when keyHigh is negative, needs an id of 50 or more.
                if (keyHigh >= 0L) {
                    if (ResourceLoader.findSprite((int) id) != null) {
                        break check;
                    }
                    id = record.id;
                }
                if (id < 50) {
                    continue;
                }
            }
            entries.addElement(new SlotEntry(StringTable2.slotLabel, new SlotCommand(i), i, record));
        }
        int index = 0;
        int step;
        // keyLow is a char and never below zero, so the bound is tested before the first read and
        // an empty auxItems adds nothing.
        if (keyLow < '\0') {
            step = 0;
        } else {
            step = 1;
        }
        while (true) {
            Object element;
            if (step != 0) {
                if (index < auxItems.size()) {
                    step = 0;
                    continue;
                }
                element = entries;
                if (keyLow >= '\0') {
                    return (Vector) element;
                }
            } else {
                element = auxItems.elementAt(index);
            }
            ItemRecord record = (ItemRecord) element;
            SpriteEntry type = findTaskById(record.id);
            PrintStream out = System.out;
            new StringBuffer(decode(-1419094890 + -(char) -10379, 1419094890 + (char) -969, (int) key)).append(type)
                    .append(decode(-1419094890 + -(char) -10387, -1419225960 - -(char) -2876, (int) key)).append(record.id);
            // Aux entries carry their index in auxItems, not their position in the combined list,
            // and follow all slot entries.
            entries.addElement(new AuxEntry("", index, type, index, record));
            index++;
            step = 1;
        }
    }

    public final void showBuildings(final char action, final long parentId) {
        // Same scheme with action in bits 48 to 63 and the low 48 bits of parentId below it; the
        // top 16 bits of parentId are dropped.
        long packed = (long) action << 48 | parentId << 16 >>> 16;
        long keyA = packed ^ 0x5955b18e475cL;
        long slotKeyHigh = keyA >>> 16;
        int slotKeyLow = (int) (keyA << 48 >>> 48);
        long keyB = packed ^ 0x1a1d4c05d993L;
        int resetArg0 = (int) (keyB >>> 48);
        int resetArg1 = (int) (keyB << 16 >>> 48);
        int resetArg2 = (int) (keyB << 32 >>> 32);
        long keyC = packed ^ 0x1f38d6780a7fL;
        int screenArg0 = (int) (keyC >>> 48);
        int screenArg1 = (int) (keyC << 16 >>> 32);
        int screenArg2 = (int) (keyC << 48 >>> 48);
        long keyD = packed ^ 0x4e4abb87387eL;
        int noticeArg0 = (int) (keyD >>> 32);
        long noticeArg1 = keyD << 32 >>> 32;
        // Only the player whose turn it is may open the buildings screen; anyone else gets a
        // notice and no list is built.
        if (GameMidlet.session.playerId != activeSide) {
            Display2.showMessage(StringTable2.notActiveNotice, noticeArg0, noticeArg1);
            return;
        }
        Vector building = new Vector();
        int refIndex = 0;
        int refStep;
        // action is a char and never negative, so each loop below tests its bound before reading.
        if (action < '\0') {
            refStep = 0;
        } else {
            refStep = 1;
        }
        while (true) {
            if (refStep != 0) {
                if (refIndex >= buildingRefs.size()) {
                    int emptyIndex = 0;
                    int emptyStep;
                    if (action < '\0') {
                        emptyStep = 0;
                    } else {
                        emptyStep = 1;
                    }
                    while (true) {
                        if (emptyStep != 0) {
                            if (emptyIndex >= availableBuildings.size()) {
                                // Both tabs are filled before reset and showScreen run, so the
                                // screen never opens on a partial list.
                                GameState.getInstance().reset((char) resetArg0, (short) resetArg1, resetArg2);
                                GameState.getInstance().showScreen(new String[]{StringTable2.act, StringTable2.act_items},
                                        (short) screenArg0,
                                        new Vector[]{buildSlotEntries(slotKeyHigh, (char) slotKeyLow), building},
                                        screenArg1, (short) screenArg2, null);
                                int slotIndex = 0;
                                int slotStep;
                                if (action < '\0') {
                                    slotStep = 0;
                                } else {
                                    slotStep = 1;
                                }
                                while (true) {
                                    if (slotStep != 0) {
                                        if (slotIndex >= cachedSlots.size()) {
                                            return;
                                        }
                                        slotStep = 0;
                                        continue;
                                    }
                                    cachedSlots.elementAt(slotIndex);
                                    slotIndex++;
                                    slotStep = 1;
                                }
                            }
                            emptyStep = 0;
                            continue;
                        }
                        // One blank placeholder is added per available building, after the listed
                        // references.
                        building.addElement(new EmptyItem2("", emptyIndex, emptyIndex));
                        emptyIndex++;
                        emptyStep = 1;
                    }
                }
                refStep = 0;
                continue;
            }
            ItemRecord item = (ItemRecord) buildingRefs.elementAt(refIndex);
            // References whose sprite cannot be found are skipped but still consume an index, so
            // refIndex always matches the position in buildingRefs.
            if (ResourceLoader.findSprite((int) item.id) != null) {
                building.addElement(new ItemEntry("", refIndex, item, refIndex));
            }
            refIndex++;
            refStep = 1;
        }
    }

    public final void showPopup(char itemIndex, int cost, int level, int playerId, short parentId) {
        // itemIndex fills bits 48 to 63, playerId bits 16 to 47 and parentId bits 0 to 15, so no
        // field overlaps another.
        long combined = (long) itemIndex << 48 | (long) playerId << 32 >>> 16 | (long) parentId << 48 >>> 48;
        long keyA = combined ^ 0x367ed5ee0423L;
        int dialogArg0 = (int) (keyA >>> 48);
        int dialogArg1 = (int) (keyA << 16 >>> 32);
        int dialogArg2 = (int) (keyA << 48 >>> 48);
        long keyB = combined ^ 0x5a33767d9013L;
        int popupArg0 = (int) (keyB >>> 48);
        int popupArg1 = (int) (keyB << 16 >>> 48);
        int popupArg2 = (int) (keyB << 32 >>> 32);
        int count;
        // Level 3 always takes the quantity from the phase. Otherwise a non-negative playerId
        // needs GameState to be ready; if it is not, GameState is prepared and a dialog is shown
        // instead of the popup.
        if (level != 3) {
            count = GameState.isReady() ? 1 : 0;
            if (playerId >= 0) {
                if (count == 0) {
                    GameState.prepare();
                    int enabled = Display2.tipsEnabled ? 1 : 0;
                    // itemIndex is a char, so this branch always runs. With tips off nothing is
                    // shown, and with a positive parentId the new dialog is stored but not shown.
                    if (itemIndex >= '\0') {
                        if (enabled == 0) {
                            return;
                        }
                        Display2.activeDialog = new MessageDialog();
                        new MessageDialog();
                        if (parentId > 0) {
                            return;
                        }
                        enabled = MessageDialog.openCount;
                    }
                    // When more than two dialogs are counted as open, the count drops by one
                    // before the dialog is shown.
                    if (enabled > 2) {
                        new MessageDialog();
                        MessageDialog.openCount--;
                    }
                    Display2.activeDialog.show((short) dialogArg0, dialogArg1, dialogArg2, GameState.title);
                    return;
                }
                count = GameState.getPhase();
            }
        } else {
            count = GameState.getPhase();
        }
        int quantity = count;
        int firstCost = 0;
        int secondCost = 0;
        int firstAmount = level;
        int secondAmount;
        // Unit costs depend on level: 0 uses the findLevel costs, 2 the findPair values and 4 the
        // x and y of the matching task sprite. Levels 2 and 4 need a positive playerId, and all
        // three need a negative parentId. Totals are unit cost times quantity, e.g. costs 30 and
        // 10 with quantity 3 give 90 and 30.
        costs: {
            if (parentId < 0) {
                if (firstAmount == 0) {
                    LevelCost levelCost = ResourceLoader.findLevel(cost);
                    firstCost = levelCost.costs[0];
                    secondCost = levelCost.costs[1];
                    firstAmount = firstCost * quantity;
                    secondAmount = secondCost * quantity;
                    break costs;
                }
                firstAmount = level;
            }
            // With a non-negative parentId no totals are computed: the popup gets the level itself
            // and 4, or 2 when playerId is not positive.
            secondAmount = 2;
            if (playerId > 0) {
                if (firstAmount == secondAmount) {
                    firstCost = ResourceLoader.findPair(cost).values[0];
                    secondCost = ResourceLoader.findPair(cost).values[1];
                    if (parentId < 0) {
                        firstAmount = firstCost * quantity;
                        secondAmount = secondCost * quantity;
                        break costs;
                    }
                }
                firstAmount = level;
                secondAmount = 4;
            }
            if (parentId < 0) {
                if (firstAmount == secondAmount) {
                    firstAmount = cost;
                    if (playerId > 0) {
                        SpriteEntry type = findTaskById(firstAmount);
                        // A cost with no matching task sprite leaves both unit costs at zero, so
                        // both totals come out zero.
                        if (type != null) {
                            firstCost = type.x;
                            secondCost = type.y;
                        }
                        firstAmount = firstCost * quantity;
                    }
                } else {
                    firstAmount = firstCost * quantity;
                }
                secondAmount = secondCost * quantity;
            }
        }
        // The two tasks receive the unit costs, not the totals.
        Display2.showPopup(firstAmount, (char) popupArg0, (char) popupArg1, secondAmount,
                new ActionTask2(cost, quantity, firstCost), new BuildingSlot(cost, quantity, secondCost), popupArg2, null);
    }

    public final void runAction(int action, char triggerId, int eventType, int index, int g2) {
        // triggerId fills bits 48 to 63, index bits 16 to 47 and g2 bits 0 to 15.
        long key = (long) triggerId << 48 | (long) index << 32 >>> 16 | (long) g2 << 48 >>> 48;
        long keyA = key ^ 0x103a4a81e5e9L;
        int requestArg0 = (int) (keyA >>> 32);
        int requestArg1 = (int) (keyA << 32 >>> 56);
        int requestArg2 = (int) (keyA << 40 >>> 40);
        long keyB = key ^ 0x9123c7fca08L;
        int menuArg0 = (int) (keyB >>> 32);
        int menuArg1 = (int) (keyB << 32 >>> 48);
        int menuArg2 = (int) (keyB << 48 >>> 48);
        long keyC = key ^ 0x621c1ef4134fL;
        int resetArg0 = (int) (keyC >>> 48);
        long resetArg1 = keyC << 16 >>> 16;
        long keyD = key ^ 0x117c43b09da6L;
        int dispatchArg0 = (int) (keyD >>> 48);
        int dispatchArg1 = (int) (keyD << 16 >>> 32);
        int dispatchArg2 = (int) (keyD << 48 >>> 48);
        switch (action) {
            case 0:
                clearPendingMove();
                return;
            case 1:
                {
                    MessageDialog dialog = Display2.activeDialog;
                    // With a non-negative index and no active dialog the item menu opens at once.
                    // Otherwise it opens only for a non-negative g2 while MessageDialog.active is
                    // set.
                    if (index >= 0) {
                        if (dialog == null) {
                            PopupList.getInstance().showMenu(items, 0);
                            return;
                        }
                        new MessageDialog();
                    }
                    if (g2 < 0) {
                        return;
                    }
                    if (!MessageDialog.active) {
                        break;
                    }
                    PopupList.getInstance().showMenu(items, 0);
                    return;
                }
            case 2:
                {
                    BattleField screen = this;
                    Vector entries = new Vector();
                    // Entries are built for the troop on the focused cell and for its unit type.
                    Troop troop = findTroop(((CellRef) Board.focused).id);
                    UnitType unitType = ResourceLoader.findUnitType(troop.typeId);
                    int assignIndex = 0;
                    int assignStep;
                    if (index < 0) {
                        assignStep = 0;
                    } else {
                        assignStep = 1;
                    }
                    while (true) {
                        if (assignStep != 0) {
                            if (assignIndex >= availableBuildings.size()) {
                                int equipIndex = 0;
                                int equipStep;
                                if (index < 0) {
                                    equipStep = 0;
                                } else {
                                    equipStep = 1;
                                }
                                while (true) {
                                    if (equipStep != 0) {
                                        if (equipIndex >= availableBuildings.size()) {
                                            // Only the active side's player gets the add entry.
                                            if (activeSide == GameMidlet.session.playerId) {
                                                entries.addElement(new AddEntry(StringTable2.slotLabel));
                                            }
                                            showEntries(entries);
                                            return;
                                        }
                                        equipStep = 0;
                                        continue;
                                    }
                                    // Equip pass: buildings in state 5 or of kind 0 are skipped.
                                    // With positive index and g2, the kind must match the unit, be
                                    // 101, or be 100 for units not of kind 4.
                                    ItemRecord record = (ItemRecord) availableBuildings.elementAt(equipIndex);
                                    SpriteEntry type = findTaskById(record.id);
                                    int value = type.state;
                                    addEquip: {
                                        if (triggerId >= '\0') {
                                            if (value == 5) {
                                                break addEquip;
                                            }
                                            value = type.kind;
                                        }
                                        if (triggerId >= '\0') {
                                            if (value == 0) {
                                                break addEquip;
                                            }
                                            value = type.kind;
                                        }
                                        byte expected = unitType.kind;
                                        if (g2 >= 0) {
                                            if (value != expected) {
                                                value = type.kind;
                                                expected = 101;
                                                if (index >= 0) {
                                                    if (value != expected) {
                                                        value = type.kind;
                                                        expected = 100;
                                                        if (triggerId >= '\0') {
                                                            if (value != expected) {
                                                                break addEquip;
                                                            }
                                                            value = unitType.kind;
                                                            expected = 4;
                                                        }
                                                        if (index > 0) {
                                                            if (value == expected) {
                                                                break addEquip;
                                                            }
                                                            value = type.state;
                                                            expected = 4;
                                                        }
                                                    } else {
                                                        value = type.state;
                                                        expected = 4;
                                                    }
                                                }
                                            } else {
                                                value = type.state;
                                                expected = 4;
                                            }
                                        }
                                        // State-4 items need at least one of the troop's two
                                        // upgrades; state-6 items need a troop level below 100.
                                        if (g2 > 0) {
                                            if (value == expected) {
                                                value = troop.upgrades[0] ? 1 : 0;
                                                if (index > 0) {
                                                    if (value == 0) {
                                                        value = troop.upgrades[1] ? 1 : 0;
                                                        if (triggerId >= '\0') {
                                                            if (value == 0) {
                                                                break addEquip;
                                                            }
                                                            value = type.state;
                                                        }
                                                    } else {
                                                        value = type.state;
                                                    }
                                                }
                                            } else {
                                                value = type.state;
                                            }
                                            expected = 6;
                                        }
                                        levelCheck: {
                                            if (g2 > 0) {
                                                if (value != expected) {
                                                    break levelCheck;
                                                }
                                                value = troop.level;
                                                expected = 100;
                                            }
                                            if (value >= expected) {
                                                break addEquip;
                                            }
                                        }
                                        entries.addElement(new EquipEntry(new StringBuffer(String.valueOf(type.label)).append("(")
                                                .append(record.label).append(")").toString(), new EquipCommand(screen, type, record), type));
                                    }
                                    equipIndex++;
                                    equipStep = 1;
                                }
                            }
                            assignStep = 0;
                            continue;
                        }
                        // With positive index and g2, a building is offered for assignment when
                        // its kind matches the unit, its state is 5 and the unit kind is 1 or 4.
                        ItemRecord record = (ItemRecord) availableBuildings.elementAt(assignIndex);
                        SpriteEntry type = findTaskById(record.id);
                        int value = type.kind;
                        byte expected = unitType.kind;
                        addAssign: {
                            if (index >= 0) {
                                if (value != expected) {
                                    break addAssign;
                                }
                                value = type.state;
                                expected = 5;
                            }
                            pickCount: {
                                if (index > 0) {
                                    if (value != expected) {
                                        break addAssign;
                                    }
                                    value = unitType.kind;
                                    if (index <= 0) {
                                        break pickCount;
                                    }
                                    expected = 4;
                                }
                                if (value != expected) {
                                    value = unitType.kind;
                                    if (triggerId >= '\0') {
                                        if (value != 1) {
                                            break addAssign;
                                        }
                                        value = record.label;
                                    }
                                } else {
                                    value = record.label;
                                }
                            }
                            // The shown count is the record label minus the size of lanes[1] for
                            // kind 4 or lanes[0] for kind 1. For example, a label of 5 with two
                            // entries in lanes[1] shows (3).
                            int shown = value;
                            int laneKind = unitType.kind;
                            int offset = 4;
                            adjust: {
                                if (g2 > 0) {
                                    if (laneKind == offset) {
                                        shown -= lanes[1].size();
                                        if (index > 0) {
                                            break adjust;
                                        }
                                    }
                                    laneKind = unitType.kind;
                                    offset = 1;
                                }
                                if (g2 > 0) {
                                    if (laneKind == offset) {
                                        laneKind = shown;
                                        offset = lanes[0].size();
                                        shown = laneKind - offset;
                                    }
                                } else {
                                    shown = laneKind - offset;
                                }
                            }
                            entries.addElement(new AssignEntry(new StringBuffer(String.valueOf(type.label)).append("(").append(shown)
                                    .append(")").toString(), new AssignCommand(screen, record, unitType), type));
                        }
                        assignIndex++;
                        assignStep = 1;
                    }
                }
            case 3:
                initTabs();
                return;
            case 4:
                buildSkillMenu();
                return;
            case 5:
                {
                    // Restores the panel command, drops the overlay, clears camera snapping and
                    // every marker's selected flag, then resets the selection indexes.
                    this.leftCommand = panel;
                    this.overlay = null;
                    busy = false;
                    Camera.getInstance();
                    Camera.snapping = false;
                    dirty = false;
                    children.removeAllElements();
                    int markerIndex = 0;
                    int markerStep;
                    if (triggerId < '\0') {
                        markerStep = 0;
                    } else {
                        markerStep = 1;
                    }
                    while (true) {
                        if (markerStep != 0) {
                            if (markerIndex < markers.size()) {
                                markerStep = 0;
                                continue;
                            }
                            selectedIndex = -1;
                            direction = -1;
                            paused = false;
                            if (g2 >= 0) {
                                return;
                            }
                        } else {
                            ((Marker) markers.elementAt(markerIndex)).selected = false;
                        }
                        markerIndex++;
                        markerStep = 1;
                    }
                }
            case 6:
                buildTargetMenu();
                return;
            case 7:
                {
                    Vector entries = new Vector();
                    menu: {
                        // A player who is not the active side gets only the entry with code 34
                        // before the shared entries; the active side gets the full list.
                        if (triggerId >= '\0') {
                            if (activeSide != GameMidlet.session.playerId) {
                                entries.addElement(new Widget2(decode(1650302370 + 1373, 1650302370 + 4590, (int) key), 34));
                                if (triggerId >= '\0') {
                                    break menu;
                                }
                            }
                            entries.addElement(new Widget2(MenuText.labels[0], 16));
                            entries.addElement(new Widget2(MenuText.labels[1], 17));
                            entries.addElement(new Widget2(MenuText.labels[2], 21));
                            entries.addElement(new Widget2(MenuText.extraLabels[0], 27));
                            entries.addElement(new Widget2(StringTable2.act, 18));
                            entries.addElement(new Widget2(MenuText.labels[4], 22, this));
                        }
                        entries.addElement(new Widget2(MenuText.labels[3], 19));
                    }
                    entries.addElement(new Widget2(decode(1650302370 + 1355, -1650302370 - 25068, (int) key),
                            new SubMenu(menuArg0, (short) menuArg1, menuArg2)));
                    String label = decode(1650302370 + 1326, -1650302370 - 20457, (int) key);
                    Preferences.get();
                    entries.addElement(new Widget2(label, 9, Preferences.get()));
                    entries.addElement(new Widget2(StringTable2.backLabel, 20));
                    PopupList.getInstance().showMenu(entries, 0);
                    return;
                }
            case 8:
                {
                    actionReady = false;
                    this.overlay = null;
                    this.nextScreen = null;
                    this.leftCommand = panel;
                    actionCount = 0;
                    Camera.getInstance();
                    Camera.snapping = false;
                    return;
                }
            case 9:
                // actionCount counts these steps since case 8 last set it to zero.
                actionCount++;
                dispatchAction(10, -1, (short) dispatchArg0, dispatchArg1, (char) dispatchArg2);
                return;
            case 34:
                {
                    PrintStream out = System.out;
                    try {
                        // An empty field with a non-negative g2 leaves idle time unchanged. Text
                        // that Short.parseShort rejects, including values outside -32768 to 32767,
                        // is ignored by the catch.
                        int value = Display2.dialog.inputField.text.equals("") ? 1 : 0;
                        if (g2 >= 0) {
                            if (value != 0) {
                                return;
                            }
                            value = Short.parseShort(Display2.dialog.inputField.text);
                        }
                        Settings.idleTime = (short) value;
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            case 51:
                Actions.getInstance().sendRequest(requestArg0, (byte) requestArg1, activeSide, 1, requestArg2);
                // lastTick records when the request went out. Codes 51 and 52 differ only in the
                // mode argument, 1 or 2.
                lastTick = System.currentTimeMillis();
                requestRefresh(activeSide, true);
                return;
            case 52:
                Actions.getInstance().sendRequest(requestArg0, (byte) requestArg1, activeSide, 2, requestArg2);
                lastTick = System.currentTimeMillis();
                requestRefresh(activeSide, true);
                return;
            case 53:
                enterMode((byte) 0, -1);
                Display2.close();
                return;
            case 54:
                // 54 is the code passed with the leave notice in returnToMenu.
                resetBattle((char) resetArg0, resetArg1);
                break;
            default:
                break;
        }
    }

    public static void returnToMenu() {
        // The leave notice is offered only in Board states 24 and 53, and the pending display is
        // cleared first.
        if (Board.state == 24 || Board.state == 53) {
            Display2.pending = null;
            Display2.showNotice(StringTable2.leaveNotice, 54, null);
        }
    }

    public static boolean selectItem(short baseId, char gold, char equipped, int amount, int item) {
        // gold fills bits 48 to 63, equipped bits 32 to 47 and item bits 0 to 31. The three
        // command arguments are read back as the top 32 bits, bits 16 to 31 and bits 0 to 15.
        long key = ((long) gold << 48 | (long) equipped << 48 >>> 16 | (long) item << 32 >>> 32) ^ 0x424700974895L;
        int commandArg0 = (int) (key >>> 32);
        int commandArg1 = (int) (key << 32 >>> 48);
        int commandArg2 = (int) (key << 48 >>> 48);
        // Sends the command only when baseId names an available building; the result is false
        // either way.
        if (ItemRecord.findById(availableBuildings, baseId) == null) {
            return false;
        }
        Actions.getInstance().sendCommand(commandArg0, commandArg1, (char) commandArg2, activeSide, amount, baseId);
        return false;
    }

    public final void showActions(byte gold) {
        Vector gems = new Vector();
        for (int i = 0; i < availableBuildings.size(); i++) {
            ItemRecord item = (ItemRecord) availableBuildings.elementAt(i);
            SpriteEntry type = findTaskById(item.id);
            // Lists buildings in state 5 whose kind equals gold or is 101.
            if ((type.kind == gold || type.kind == 101) && type.state == 5) {
                gems.addElement(new ToggleEntry(new StringBuffer(String.valueOf(type.label)).append("(").append(item.label).append(")")
                        .toString(), new SetModeCommand(gold, item), type));
            }
        }
        // Width and height are both baseSize times Scale.x.
        PopupList.getInstance().showMenu(gems, Display2.popupY, Board.baseSize * Scale.x, Board.baseSize * Scale.x);
    }

    private static void sendPlayerInfo(Troop who) {
        // Both operands are constants, so every sendAction argument except activeSide and the
        // troop id is the same on each call.
        long key = 0x1627cb032747L ^ 0x5c9f16638f65L;
        Actions.getInstance().sendAction(activeSide, (short) (int) (key >>> 48), (char) (int) (key << 16 >>> 48), who.id,
                (int) (key << 32 >>> 32));
    }
}
