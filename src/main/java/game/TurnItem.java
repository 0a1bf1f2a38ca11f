/*
 * List row for one turn record. paint draws the record's task sprite in the cell and, for the
 * selected row only, lays the record's slots across the screen with each required amount beneath
 * and, depending on owner, a plus sign between slots. update fills the GameState text area with
 * the record's label, points and rate lines. paint changes the Graphics translation and clip for
 * the slot area and puts them back before returning.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class TurnItem extends Widget2
{
    private final ItemRecord2 record;
    private final int index;

    TurnItem(final String label, final Screen2 owner, final ItemRecord2 record, final int id)
    {
        super(label, owner);
        this.record = record;
        index = id;
    }

    public final void paint(final int owner, final Graphics g, int cellX, final char gridX, final int cellY, final char gridY)
    {
        ResourceLoader.drawSprite(g, BattleField.findTaskById(record.flags).imageId, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
        // Moves drawing into scrolled coordinates and limits it to five tiles wide; the default
        // case undoes both, and every exit from the loop passes through it.
        g.translate(0, ScrollController.scrollY);
        g.setClip(0, 0, 5 * GameState.tileSize, GameState.screenHeight);
        // gridY is a char and never negative, so this always holds; rows other than the selected
        // one start in state 2 and only restore the Graphics.
        if (gridY >= '\0') {
            int state;
            if (index == GameState.selectedIndex) {
                // cellX is reused as the slot index from here on
                cellX = 0;
                if (gridY < '\0') {
                    state = 0;
                } else {
                    state = 1;
                }
            } else {
                state = 2;
            }
            // State machine over the slots: state 1 checks cellX against slots.length and moves to
            // state 0 to draw that slot or to state 2 to finish; each pass ends with ++cellX and
            // state 1.
            while (true) {
                ItemRecord stock;
                drawn:
                {
                    short slotId;
                    fallback:
                    {
                        int limit;
                        special:
                        {
                            // Each slot picks its picture by id: below 50 a ResourceLoader sprite,
                            // 50 to 99 with owner above zero a GameDataStore sprite from the
                            // object's duration, otherwise the task image; the matching lookup
                            // sets stock for the amount text.
                            switch (state) {
                                case 0:
                                    slotId = record.slots[cellX];
                                    limit = 50;
                                    if (gridY >= '\0') {
                                        if (slotId < limit) {
                                            stock = BattleField.findEquipped(record.slots[cellX]);
                                            // Slots are 30 units apart and centred on the screen,
                                            // e.g. width 240, three slots and factor 1 give x 75,
                                            // 105 and 135.
                                            ResourceLoader.findSprite((int) record.slots[cellX])
                                                    .draw(g, 7,
                                                    GameState.screenWidth / 2 - record.slots.length * 30 * Scale.factor / 2 + cellX * 30 * Scale.factor
                                                    + 15 * (Scale.factor - 1),
                                                    (GameState.tileSize << 1) + 25 * Scale.factor + (Scale.gap << 2) + 10 * (Scale.factor - 1), 3);
                                            // With owner negative the slot also falls through to
                                            // the task-image branch, so both pictures are drawn.
                                            if (owner < 0) {
                                                break;
                                            }
                                            break drawn;
                                        }
                                        break;
                                    }
                                    break special;
                                case 1:
                                    if (cellX >= record.slots.length) {
                                        state = 2;
                                        continue;
                                    }
                                    state = 0;
                                    continue;
                                default:
                                    g.setClip(0, 0, 5 * GameState.tileSize, GameState.rowCount * GameState.tileSize - GameState.bottomOffset);
                                    g.translate(0, -ScrollController.scrollY);
                                    if (gridX >= '\0') {
                                        return;
                                    }
                                    break;
                            }
                            slotId = record.slots[cellX];
                            // Ids of 50 and above with owner zero or below go straight to the task
                            // image.
                            if (owner <= 0) {
                                break fallback;
                            }
                            limit = 100;
                        }
                        if (slotId < limit) {
                            stock = BattleField.findEquipped(record.slots[cellX]);
                            GameDataStore.drawSpriteAt(g, ResourceLoader.findObject(record.slots[cellX]).duration,
                                    GameState.screenWidth / 2 - record.slots.length * 30 * Scale.factor / 2 + cellX * 30 * Scale.factor + 15 * (Scale.factor - 1),
                                    (GameState.tileSize << 1) + 25 * Scale.factor + (Scale.gap << 2) + 10 * (Scale.factor - 1), 3);
                            // gridX is a char, so zero sends a 50 to 99 slot on to the task image
                            // as well, replacing stock with the findItem result.
                            if (gridX > '\0') {
                                break drawn;
                            }
                        }
                        slotId = record.slots[cellX];
                    }
                    stock = BattleField.findItem(slotId);
                    ResourceLoader.drawSprite(g, BattleField.findTaskById(record.slots[cellX]).imageId,
                            GameState.screenWidth / 2 - record.slots.length * 30 * Scale.factor / 2 + cellX * 30 * Scale.factor + 15 * (Scale.factor - 1),
                            (GameState.tileSize << 1) + 25 * Scale.factor + (Scale.gap << 2) + 10 * (Scale.factor - 1), 3);
                }
                // The amount under each slot is record.extras[cellX]; it uses altPainter when no
                // stock record was found or, with gridY nonzero, its value is below the amount,
                // e.g. value 3 against 5.
                GameFont painter = Display2.textPainter;
                ItemRecord checked = stock;
                counted:
                {
                    int have;
                    int need;
                    GameFont target;
                    Graphics gfx;
                    String text;
                    int textX;
                    int textY;
                    int anchor;
                    compare:
                    {
                        missing:
                        {
                            if (gridX >= '\0') {
                                if (checked == null) {
                                    painter = Display2.altPainter;
                                    break missing;
                                }
                                checked = stock;
                            }
                            have = checked.value;
                            need = record.extras[cellX];
                            // With gridY zero the amount is not drawn, and the plus-sign test then
                            // compares the stock value with the amount instead of the slot
                            // position.
                            if (gridY <= '\0') {
                                break compare;
                            }
                            if (have < need) {
                                painter = Display2.altPainter;
                            }
                        }
                        target = painter;
                        gfx = g;
                        text = new StringBuffer(String.valueOf(record.extras[cellX])).toString();
                        textX = GameState.screenWidth / 2 - record.slots.length * 30 * Scale.factor / 2 + cellX * 30 * Scale.factor - 1 + 15 * (Scale.factor - 1);
                        textY = (GameState.tileSize << 1) + 25 * Scale.factor + (Scale.gap << 2) + 8 * Scale.factor + 10 * (Scale.factor - 1);
                        anchor = 2;
                        // owner zero or below draws the amount only; above zero it also sets up
                        // the plus test so every slot but the last gets one.
                        if (owner <= 0) {
                            target.drawString(gfx, text, textX, textY, anchor);
                            break counted;
                        }
                        target.drawString(gfx, text, textX, textY, anchor);
                        have = cellX;
                        need = record.slots.length - 1;
                    }
                    if (have != need) {
                        target = Display2.textPainter;
                        gfx = g;
                        text = "+";
                        // The plus sign sits 15 units right of the slot centre, halfway to the
                        // next slot.
                        textX = GameState.screenWidth / 2 - record.slots.length * 30 * Scale.factor / 2 + cellX * 30 * Scale.factor + 15 * Scale.factor + 15 * (Scale.factor - 1);
                        textY = (GameState.tileSize << 1) + 25 * Scale.factor + (Scale.gap << 2) + 10 * (Scale.factor - 1);
                        anchor = 2;
                        target.drawString(gfx, text, textX, textY, anchor);
                    }
                }
                ++cellX;
                state = 1;
            }
        }
    }

    public final void update(final int factionIndex, final char slotIndex, final char colorIndex)
    {
        // factionIndex fills bits 32-63, slotIndex bits 16-31 and colorIndex bits 0-15; after the
        // XOR the top 16 bits and the low 48 bits go to Display2.formatAmount.
        final long packed = (long) factionIndex << 32 | (long) slotIndex << 48 >>> 32 | (long) colorIndex << 48 >>> 48;
        final long decoded = packed ^ 0x12c0a1754a55L;
        final short highWord = (short) (decoded >>> 48);
        final long lowWord = decoded << 16 >>> 16;
        // Only the selected row writes text: it clears the area, then adds the label, the points
        // line ending in p, the rate lines and hintText.
        if (this.index == GameState.selectedIndex) {
            GameState.clear();
            GameState.addLine(this.record.label);
            GameState.addLine(new StringBuffer(String.valueOf(StringTable2.pointsPrefix)).append(this.record.kind).append("p").toString());
            final SpriteEntry rec = BattleField.findTaskById(this.record.flags);
            int amount = rec.x;
            shown:
            {
                // colorIndex is a char: nonzero with rec.x above zero prints the x rate and, for
                // nonnegative factionIndex, stops there; otherwise rec.y is printed if above zero.
                // With colorIndex zero the test uses rec.x but prints rec.y.
                if (colorIndex > '\0') {
                    if (amount > 0) {
                        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.ratePrefix)).append(Display2.formatAmount(highWord, rec.x, lowWord)).append(StringTable2.rateSuffix).toString());
                        if (factionIndex >= 0) {
                            break shown;
                        }
                    }
                    amount = rec.y;
                }
                if (amount > 0) {
                    GameState.addLine(new StringBuffer(String.valueOf(StringTable2.ratePrefix)).append(Display2.formatAmount(highWord, rec.y, lowWord)).append(StringTable2.rateSuffix).toString());
                }
            }
            GameState.addLine(StringTable2.hintText);
        }
    }
}
