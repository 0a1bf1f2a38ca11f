/*
 * Draws and describes one party row built from an ItemRecord. paint always draws the sprite of the
 * entity found by group.level. When the row is selected, it also lays out one icon per entry of
 * group.slots under a temporary translate and clip, with the count from group.flags beneath each
 * icon and a "+" between neighbours. update fills the Bootstrap info panel for the selected row
 * with the label, the type and the entity's stats. Both methods decide selection by comparing
 * groupIndex with Bootstrap.selectedIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PartyRowItem extends Item2 {
    /**
     * level picks the entity; slots and flags are parallel arrays of item ids and counts compared
     * against owned scores; label and type feed the info panel.
     */
    private final ItemRecord group;
    /**
     * Row position compared with Bootstrap.selectedIndex; only the matching row draws its slot
     * icons and writes info.
     */
    private final int groupIndex;

    PartyRowItem(String str, Screen2 handler, ItemRecord group, int groupIndex) {
        super(str, handler);
        this.group = group;
        this.groupIndex = groupIndex;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        GameDataLoader.drawSprite(g, BattleScene.findEntry(this.group.level).spriteId, x + Bootstrap.cellSize / 2, y + Bootstrap.cellSize / 2, 3);
        // Every path through the loop below ends in the default case, which undoes this translate
        // and replaces the clip, so the two must stay paired if the loop changes.
        g.translate(0, Layout.offsetY);
        g.setClip(0, 0, 5 * Bootstrap.cellSize, Bootstrap.screenHeight);
        // option is a char, so this always holds. A selected row starts at slot 0 in state 1, and
        // state 1 moves to 0 while slots remain and to 2 after the last one. Any other row goes
        // straight to state 2.
        if (option >= 0) {
            int slot = x;
            // 0 draws the current slot, 1 advances to the next slot, 2 restores the clip and stops
            int state;
            if (this.groupIndex == Bootstrap.selectedIndex) {
                slot = 0;
                if (option < 0) {
                    state = 0;
                } else {
                    state = 1;
                }
            } else {
                state = 2;
            }
            while (true) {
                Slot owned;
                iconDrawn: {
                    short itemId;
                    collected: {
                        int limit;
                        upperRange: {
                            switch (state) {
                                case 0:
                                    // With mode > 0, ids below 50 draw the dropped item's sprite,
                                    // ids 50 to 99 (when flag > 0) draw its record icon, and
                                    // larger ids draw the collected item's entity sprite. The item
                                    // that was looked up becomes owned for the count below.
                                    itemId = this.group.slots[slot];
                                    limit = 50;
                                    if (option >= 0) {
                                        if (itemId < limit) {
                                            owned = BattleScene.findDroppedItem(this.group.slots[slot]);
                                            // Icons are 30 * scale apart around the screen's
                                            // middle; with width 240, scale 1 and three slots, x
                                            // is 75, 105 and 135.
                                            GameDataLoader.findSprite((int) this.group.slots[slot])
                                                    .draw(g, 7,
                                                    Bootstrap.screenWidth / 2 - this.group.slots.length * 30 * Metrics.scale / 2 + slot * 30 * Metrics.scale
                                                    + 15 * (Metrics.scale - 1),
                                                    (Bootstrap.cellSize << 1) + 25 * Metrics.scale + (Metrics.padding << 2) + 10 * (Metrics.scale - 1), 3);
                                            // With mode < 0 the flow also falls through to the
                                            // collected lookup, so both sprites are drawn and
                                            // owned ends up as the collected item.
                                            if (mode < 0) {
                                                break;
                                            }
                                            break iconDrawn;
                                        }
                                        break;
                                    }
                                    break upperRange;
                                case 1:
                                    if (slot >= this.group.slots.length) {
                                        state = 2;
                                        continue;
                                    }
                                    state = 0;
                                    continue;
                                default:
                                    // Restores the clip to the visible list rows less bottomMargin
                                    // and undoes the translate; because flag is a char, the method
                                    // always returns here.
                                    g.setClip(0, 0, 5 * Bootstrap.cellSize, Bootstrap.visibleRows * Bootstrap.cellSize - Bootstrap.bottomMargin);
                                    g.translate(0, -Layout.offsetY);
                                    if (flag >= 0) {
                                        return;
                                    }
                                    break;
                            }
                            itemId = this.group.slots[slot];
                            // With mode 0 or below, ids of 50 and up skip the dropped-item range
                            // and go straight to the collected lookup.
                            if (mode <= 0) {
                                break collected;
                            }
                            limit = 100;
                        }
                        if (itemId < limit) {
                            owned = BattleScene.findDroppedItem(this.group.slots[slot]);
                            SaveDataManager.drawIcon(g, GameDataLoader.findRecord(this.group.slots[slot]).iconId,
                                    Bootstrap.screenWidth / 2 - this.group.slots.length * 30 * Metrics.scale / 2 + slot * 30 * Metrics.scale + 15 * (Metrics.scale - 1),
                                    (Bootstrap.cellSize << 1) + 25 * Metrics.scale + (Metrics.padding << 2) + 10 * (Metrics.scale - 1), 3);
                            if (flag > 0) {
                                break iconDrawn;
                            }
                        }
                        itemId = this.group.slots[slot];
                    }
                    owned = BattleScene.findCollectedItem(itemId);
                    GameDataLoader.drawSprite(g, BattleScene.findEntry(this.group.slots[slot]).spriteId,
                            Bootstrap.screenWidth / 2 - this.group.slots.length * 30 * Metrics.scale / 2 + slot * 30 * Metrics.scale + 15 * (Metrics.scale - 1),
                            (Bootstrap.cellSize << 1) + 25 * Metrics.scale + (Metrics.padding << 2) + 10 * (Metrics.scale - 1), 3);
                }
                Screen2 font = Display2.plainFont;
                countDrawn: {
                    int have;
                    int need;
                    lastCheck: {
                        pickFont: {
                            // The count uses alertFont when nothing is owned, or, with option > 0,
                            // when the owned score is below the count. With option 0 and an owned
                            // item, no count is drawn, and the "+" test compares score with count
                            // instead.
                            if (flag >= 0) {
                                if (owned == null) {
                                    font = Display2.alertFont;
                                    break pickFont;
                                }
                            }
                            have = owned.score;
                            need = this.group.flags[slot];
                            if (option <= 0) {
                                break lastCheck;
                            }
                            if (have < need) {
                                font = Display2.alertFont;
                            }
                        }
                        font.drawString(g, new StringBuffer(String.valueOf(this.group.flags[slot])).toString(),
                                Bootstrap.screenWidth / 2 - this.group.slots.length * 30 * Metrics.scale / 2 + slot * 30 * Metrics.scale - 1 + 15 * (Metrics.scale - 1),
                                (Bootstrap.cellSize << 1) + 25 * Metrics.scale + (Metrics.padding << 2) + 8 * Metrics.scale + 10 * (Metrics.scale - 1), 2);
                        if (mode <= 0) {
                            break countDrawn;
                        }
                        // With mode > 0, a "+" follows every icon but the last, placed 15 * scale
                        // to the right, halfway to the next icon.
                        have = slot;
                        need = this.group.slots.length - 1;
                    }
                    if (have != need) {
                        Display2.plainFont.drawString(g, "+",
                                Bootstrap.screenWidth / 2 - this.group.slots.length * 30 * Metrics.scale / 2 + slot * 30 * Metrics.scale + 15 * Metrics.scale + 15 * (Metrics.scale - 1),
                                (Bootstrap.cellSize << 1) + 25 * Metrics.scale + (Metrics.padding << 2) + 10 * (Metrics.scale - 1), 2);
                    }
                }
                slot++;
                state = 1;
            }
        }
    }

    @Override // unnamed.Item2
    public final void update(int mode, char flag, char option) {
        // the arguments carry one packed, masked long
        long packed = ((long) mode << 32 | (long) flag << 48 >>> 32 | (long) option << 48 >>> 48) ^ 0x12c0a1754a55L;
        // After unmasking, the top 16 bits and the low 48 bits become the first and third
        // arguments of each Display2.formatStat call.
        int format = (int) (packed >>> 48);
        long formatArgs = packed << 16 >>> 16;
        if (this.groupIndex == Bootstrap.selectedIndex) {
            Bootstrap.clearInfo();
            Bootstrap.addInfo(this.group.label);
            Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.typeLabel)).append(this.group.type).append("p").toString());
            Entity entity = BattleScene.findEntry(this.group.level);
            int stat = entity.primaryStat;
            // With option > 0 and mode >= 0, the primary stat is shown when positive, and the
            // secondary only when the primary is not; with mode < 0, each positive stat is shown.
            // With option 0, the secondary stat's text is shown when the primary is positive.
            stats: {
                if (option > 0) {
                    if (stat > 0) {
                        Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.statPrefix)).append(Display2.formatStat((short) format, entity.primaryStat, formatArgs)).append(StringConstants.statSuffix)
                                .toString());
                        if (mode >= 0) {
                            break stats;
                        }
                    }
                    stat = entity.secondaryStat;
                }
                if (stat > 0) {
                    Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.statPrefix)).append(Display2.formatStat((short) format, entity.secondaryStat, formatArgs)).append(StringConstants.statSuffix)
                            .toString());
                }
            }
            Bootstrap.addInfo(StringConstants.footerText);
        }
    }
}
