/*
 * Walks a command's slots in order, resolving an item and a display label for each one. The walk
 * stops at the first slot whose item is missing or whose score falls below the matching flags
 * entry, and then shows a hint built from that slot's label. If every slot passes, it sends the
 * command code over Network and opens a menu instead. Each group of outgoing fields is unmasked
 * from the packed arguments with its own key.
 */
package unnamed;

public final class MenuRenderer implements GameView {
    private final ItemRecord commands;

    MenuRenderer(ItemRecord commands) {
        this.commands = commands;
    }

    @Override
    public final void execute(char tag, short cookie, int position) {
        // The three arguments form one 48-bit value; each call unmasks its fields with its own key
        long packed = ((long) tag << 48) | ((long) cookie << 48) >>> 16 | ((long) position << 32) >>> 32;
        // Here the split is 32, 16 and 16 bits: the upper 32 bits carry tag and cookie, and the
        // position supplies the two lower halves.
        int menuId = (int) ((packed ^ 0x420710273153L) >>> 32);
        int menuArg = (int) ((packed ^ 0x420710273153L) << 32 >>> 48);
        int menuExtra = (int) ((packed ^ 0x420710273153L) << 48 >>> 48);
        int hintArg = (int) ((packed ^ 0x3a0a2a57a9c1L) >>> 32);
        long hintValue = (packed ^ 0x3a0a2a57a9c1L) << 32 >>> 32;
        int sendArg = (int) ((packed ^ 0x62e8d40029a5L) >>> 32);
        int sendKey = (int) ((packed ^ 0x62e8d40029a5L) << 32 >>> 48);
        int sendExtra = (int) ((packed ^ 0x62e8d40029a5L) << 48 >>> 48);
        int index = 0;
        String label;

        while (true) {
            // Reaching the end means every slot passed its check. Only then are the send and the
            // menu open done, and the hint is skipped.
            if (index >= this.commands.slots.length) {
                Network.getInstance().send(this.commands.code, sendArg, (char) sendKey, (short) sendExtra);
                Bootstrap.getInstance().openMenu(menuId, (short) menuArg, menuExtra);
                return;
            }

            label = "";
            short slotValue = this.commands.slots[index];
            Slot item;
            // Slot values below 100 get a label from game data. Values under 50 use the sprite
            // name, so slot 30 is labelled with sprite 30's name. Otherwise the record's kind
            // picks the label: kind 1 prefixes the error text and kind 2 prefixes the bullet. Slot
            // values of 100 or more use the collected item and its entry label.
            resolved: {
                if (cookie >= 0) {
                    if (slotValue < 100) {
                        item = BattleScene.findDroppedItem(this.commands.slots[index]);
                        short kind = this.commands.slots[index];
                        int threshold = 50;
                        if (position >= 0) {
                            if (kind < threshold) {
                                label = GameDataLoader.findSprite((int) this.commands.slots[index]).name;
                                if (cookie >= 0) {
                                    break resolved;
                                }
                            }

                            kind = GameDataLoader.findRecord(this.commands.slots[index]).kind;
                            threshold = 1;
                        }

                        if (cookie >= 0) {
                            if (kind == threshold) {
                                label = "" + StringConstants.errorText + " " + GameDataLoader.findRecord(this.commands.slots[index]).name;
                                if (tag >= 0) {
                                    break resolved;
                                }
                            }

                            kind = GameDataLoader.findRecord(this.commands.slots[index]).kind;
                            threshold = 2;
                        }

                        if (kind == threshold) {
                            label = "" + StringConstants.bulletPrefix + " " + GameDataLoader.findRecord(this.commands.slots[index]).name;
                            if (tag < 0) {
                                slotValue = this.commands.slots[index];
                                item = BattleScene.findCollectedItem(slotValue);
                                label = BattleScene.findEntry(this.commands.slots[index]).label;
                            }
                        }
                    } else {
                        slotValue = this.commands.slots[index];
                        item = BattleScene.findCollectedItem(slotValue);
                        label = BattleScene.findEntry(this.commands.slots[index]).label;
                    }
                } else {
                    item = BattleScene.findCollectedItem(slotValue);
                    label = BattleScene.findEntry(this.commands.slots[index]).label;
                }
            }

            Slot checked = item;
            // A missing item ends the walk before its score is read, and the hint names that slot.
            if (tag >= 0) {
                if (checked == null) {
                    break;
                }

                checked = item;
            }

            // The flags entry at the same index is the minimum score, so flags must be at least as
            // long as slots.
            if (checked.score < this.commands.flags[index]) {
                break;
            }

            ++index;
        }

        Display2.show("" + StringConstants.hintPrefix + label, hintArg, hintValue);
    }
}
