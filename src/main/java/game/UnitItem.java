/*
 * List row for one unit. paint draws the unit centred in the tile, using the GameDataStore
 * definition for unitId when the unit's category is -1; update, for the selected row while
 * GameState.visible is set, makes that unit the party member and writes its name, position or
 * pivot lines, the player line and an owner line into the GameState text area. The level field
 * serves as the row's position and is compared with selectedIndex.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class UnitItem extends Widget2
{
    private Drop unit;
    private short unitId;
    private int level;
    private int cost;

    public UnitItem(final GameScreen gameScreen, final String label, final PendingAction pendingAction, final Drop unit, final short unitId, final int level, final int cost)
    {
        super(label, pendingAction);
        this.unit = unit;
        this.unitId = unitId;
        this.level = level;
        this.cost = cost;
    }

    public final void update(final int factionIndex, final char slotIndex, final char colorIndex)
    {
        // Same packing as TurnItem.update; two XOR keys yield two sets of fields, one for the
        // error text in the owner line and one for formatPosition.
        final long packed = (long) factionIndex << 32 | (long) slotIndex << 48 >>> 32 | (long) colorIndex << 48 >>> 48;
        final long errorKey = packed ^ 0x5be18db1dfedL;
        final int factionId = (int) (errorKey >>> 56);
        final int typeIndex = (int) (errorKey << 8 >>> 32);
        final int unitIndex = (int) (errorKey << 40 >>> 40);
        final long decoded = packed ^ 0x5f905508aea1L;
        final int slot = (int) (decoded >>> 32);
        final int column = (int) (decoded << 32 >>> 48);
        final int variant = (int) (decoded << 48 >>> 48);
        if (GameState.visible) {
            UnitItem item = this;
            // slotIndex is a char and never negative, so this check always runs and rows other
            // than the selected one leave at once.
            if (slotIndex >= '\0') {
                if (item.level != GameState.selectedIndex) {
                    return;
                }
                item = this;
            }
            Drop u = item.unit;
            int type = this.unit.category;
            int missing = -1;
            if (colorIndex >= '\0') {
                // Category -1 marks a unit without data of its own, so the definition from
                // GameDataStore.getSpriteDef(unitId) is used; with slotIndex nonzero, if that is
                // also -1 nothing is written.
                if (type == missing) {
                    u = GameDataStore.getSpriteDef(unitId);
                }
                type = u.category;
                missing = -1;
            }
            if (slotIndex > '\0') {
                if (type == missing) {
                    return;
                }
                GameScreen.setPartyMember(u);
                GameState.clear();
                GameState.addLine(u.name);
                type = this.cost;
                missing = -1;
            }
            String result;
            shown:
            {
                ownerLine:
                {
                    // cost -1 adds the position line; then the unit, which must be an
                    // AnimatedSprite, adds a title line when its pivotX is -1.
                    if (colorIndex >= '\0') {
                        if (type == missing) {
                            GameState.addLine(Display2.formatPosition(u.values[0], u.values[1], false, slot, (char) column, variant));
                        }
                        type = ((AnimatedSprite) u).pivotX;
                        if (slotIndex < '\0') {
                            break ownerLine;
                        }
                        missing = -1;
                    }
                    if (type == missing) {
                        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.titleParts[0])).append(((AnimatedSprite) u).pivotX).toString());
                    }
                    result = new StringBuffer(String.valueOf(StringTable2.playerPrefix)).append(GameMidlet.player.playerName).toString();
                    // With colorIndex zero only the player line follows; otherwise the owner line
                    // with the error text is also added when GameScreen.active3 is set.
                    if (colorIndex <= '\0') {
                        break shown;
                    }
                    GameState.addLine(result);
                    type = GameScreen.active3 ? 1 : 0;
                }
                if (type == 0) {
                    return;
                }
                result = new StringBuffer(String.valueOf(StringTable2.ownerLabel)).append(GameMidlet.player.playerNames[3]).append(" ")
                        .append(StringTable2.getErrorText((byte) factionId, typeIndex, unitIndex)).toString();
            }
            GameState.addLine(result);
        }
    }

    public final void paint(final int cmd, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        Drop u = this.unit;
        short slotCount = this.unit.category;
        int missing = -1;
        Drop shown;
        // cmd above zero swaps in the fallback definition for category -1; a category still -1
        // draws nothing, and with cmd zero or below the unit's own category of -1 also skips
        // drawing.
        if (cmd > 0) {
            if (slotCount == missing) {
                u = GameDataStore.getSpriteDef(unitId);
            }
            shown = u;
            if (cmd <= 0) {
                shown.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
                return;
            }
            slotCount = shown.category;
            missing = -1;
        }
        if (slotCount == missing) {
            return;
        }
        shown = u;
        shown.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
    }
}
