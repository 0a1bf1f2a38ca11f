/*
 * Menu item for one unit. paint draws the unit half a cell in from (x, y), and update fills the
 * Bootstrap info panel while details are visible and this row is selected. In both methods, a unit
 * whose id is -1 can be replaced by the unit SaveDataManager.findUnit returns for unitId. The
 * range and cost lines take extra arguments from one packed value, unmasked with a different
 * constant for each.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class UnitItem extends Item2 {
    private ItemDef unit;
    /**
     * Fallback lookup key used when unit.id is -1.
     */
    private short unitId;
    /**
     * Row position compared with Bootstrap.selectedIndex.
     */
    private int slotIndex;
    /**
     * A value of -1 adds the range line when flag > 0.
     */
    private int turn;

    public UnitItem(GameScreen gameScreen, String label, ActionTask battlePrepScene, ItemDef unit, short unitId, int slotIndex, int turn) {
        super(label, battlePrepScene);
        this.unit = unit;
        this.unitId = unitId;
        this.slotIndex = slotIndex;
        this.turn = turn;
    }

    @Override // unnamed.Item2
    public final void update(int mode, char flag, char option) {
        // the arguments carry one packed long, unmasked differently for each call
        long packed = (long) mode << 32 | (long) flag << 48 >>> 32 | (long) option << 48 >>> 48;
        long costArgs = packed ^ 0x5be18db1dfedL;
        int costType = (int) (costArgs >>> 56);
        int costValue = (int) (costArgs << 8 >>> 32);
        int costExtra = (int) (costArgs << 40 >>> 40);
        long rangeArgs = packed ^ 0x5f905508aea1L;
        int rangeMode = (int) (rangeArgs >>> 32);
        int rangeFlag = (int) (rangeArgs << 32 >>> 48);
        int rangeExtra = (int) (rangeArgs << 48 >>> 48);
        // Nothing is added while details are hidden; because flag is a char, the selection test
        // below always runs.
        if (Bootstrap.detailsVisible) {
            UnitItem item = this;
            if (flag >= 0) {
                if (item.slotIndex != Bootstrap.selectedIndex) {
                    return;
                }
                item = this;
            }
            ItemDef unit = item.unit;
            int value = this.unit.id;
            int missing = -1;
            // option is a char, so the -1 substitution always happens here.
            if (option >= 0) {
                if (value == missing) {
                    unit = SaveDataManager.findUnit(this.unitId);
                }
                value = unit.id;
                missing = -1;
            }
            // With flag > 0, a unit still missing stops here. Otherwise the menu is rebuilt for
            // the unit, the panel is cleared and given its description, and turn decides the range
            // line.
            if (flag > 0) {
                if (value == missing) {
                    return;
                }
                GameScreen.rebuildMenu(unit);
                Bootstrap.clearInfo();
                Bootstrap.addInfo(unit.description);
                value = this.turn;
                missing = -1;
            }
            String line;
            lineReady: {
                costCheck: {
                    if (option >= 0) {
                        // The range line formats unit.range[0] and range[1]. It appears when turn
                        // is -1 (flag > 0) or when the unit id is -1 (flag 0).
                        if (value == missing) {
                            Bootstrap.addInfo(Display2.formatPair(unit.range[0], unit.range[1], false, rangeMode, (char) rangeFlag, rangeExtra));
                        }
                        value = unit.heroIndex;
                        if (flag < 0) {
                            break costCheck;
                        }
                        missing = -1;
                    }
                    // A heroIndex of -1 adds the first hero label with the unit's level, read
                    // through a Hero2 cast.
                    if (value == missing) {
                        Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.heroLabels[0])).append(((Hero2) unit).level).toString());
                    }
                    line = new StringBuffer(String.valueOf(StringConstants.headerLabel)).append(GameMidlet.instance.headerValue).toString();
                    // With option 0, only the header line is added; otherwise the header is added,
                    // and a cost line follows when GameScreen.extendedInfo is set.
                    if (option <= 0) {
                        break lineReady;
                    }
                    Bootstrap.addInfo(line);
                    value = GameScreen.extendedInfo ? 1 : 0;
                }
                if (value == 0) {
                    return;
                }
                line = new StringBuffer(String.valueOf(StringConstants.costLabel)).append(GameMidlet.instance.infoTexts[3]).append(" ")
                        .append(StringConstants.getOptionalText((byte) costType, costValue, costExtra)).toString();
            }
            Bootstrap.addInfo(line);
        }
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        ItemDef unit = this.unit;
        short id = this.unit.id;
        int missing = -1;
        ItemDef shown;
        // With mode 0 or below no substitution happens, so a unit with id -1 is simply not drawn.
        if (mode > 0) {
            // Same rule as update: an id of -1 is looked up by unitId before drawing.
            if (id == missing) {
                unit = SaveDataManager.findUnit(this.unitId);
            }
            shown = unit;
            if (mode <= 0) {
                shown.draw(g, x + Bootstrap.cellSize / 2, y + Bootstrap.cellSize / 2, 3);
                return;
            }
            id = shown.id;
            missing = -1;
        }
        // A replacement that also has id -1 is skipped as well.
        if (id == missing) {
            return;
        }
        shown = unit;
        shown.draw(g, x + Bootstrap.cellSize / 2, y + Bootstrap.cellSize / 2, 3);
    }
}
