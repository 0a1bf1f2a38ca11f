/*
 * Walks the table's slots in order, resolving each to an ItemRecord and a display name through
 * BattleField and ResourceLoader. Each record's value is compared with the extras entry at the
 * same index, so extras must be at least as long as slots. If every slot passes, a request for the
 * table's item is queued and the game state is refreshed. Otherwise the walk stops at the first
 * missing or short slot and shows a lacking message naming that slot.
 */
package game;

public final class MessageBuilder implements Screen2 {
    private final ItemRecord2 table;
    MessageBuilder(ItemRecord2 t) {
        this.table = t;
    }
    public final void execute(char c0, short v1, int v2) {
        // The three arguments pack a 48-bit key; each call below gets its arguments unmixed from it.
        long packed = (long) c0 << 48 | (long) v1 << 48 >>> 16 | (long) v2 << 32 >>> 32;
        long stateKey = packed ^ 0x420710273153L;
        int stateInt = (int) (stateKey >>> 32);
        int stateShort = (int) (stateKey << 32 >>> 48);
        int stateLow = (int) (stateKey << 48 >>> 48);
        long messageKey = packed ^ 0x3a0a2a57a9c1L;
        int messageInt = (int) (messageKey >>> 32);
        long messageLow = messageKey << 32 >>> 32;
        long queueKey = packed ^ 0x62e8d40029a5L;
        int queueInt = (int) (queueKey >>> 32);
        int queueChar = (int) (queueKey << 32 >>> 48);
        int queueShort = (int) (queueKey << 48 >>> 48);
        int idx = 0;
        String name;
        // Check every required slot; stop at the first one that is missing or short.
        while (true) {
            // Running past the last slot means every requirement held, so the request is sent
            // before the refresh and the method returns without a message.
            if (idx >= table.slots.length) {
                Actions.getInstance().requestWithCode(table.itemId, queueInt, (char) queueChar, (short) queueShort);
                GameState.getInstance().refresh(stateInt, (short) stateShort, stateLow);
                return;
            }
            // Reset for each slot so the final message names only the slot that stopped the walk.
            name = "";
            short slot = table.slots[idx]; //which slot are we on
            ItemRecord entry;
            // The labeled block lets a branch that has found a name jump straight to the value
            // check below.
            resolve: {
                if (v1 >= 0) {
                    // With non-negative v1 and v2, slot 30 takes its sprite's name, while slot 70
                    // is named through its object category (1 or 2). Slot 120 is resolved as an
                    // item labeled by its task.
                    if (slot < 100) {
                        entry = BattleField.findEquipped(table.slots[idx]);
                        short value = table.slots[idx];
                        int limit = 50;
                        if (v2 >= 0) {
                            if (value < limit) {
                                name = ResourceLoader.findSprite((int) table.slots[idx]).name;
                                if (v1 >= 0) {
                                    break resolve;
                                }
                            }
                            value = ResourceLoader.findObject(table.slots[idx]).category;
                            limit = 1;
                        }
                        if (v1 >= 0) {
                            if (value == limit) {
                                // The name is built as the category prefix, a space, then the
                                // object's own name.
                                name = new StringBuffer(String.valueOf(StringTable2.typeOnePrefix)).append(" ").append(ResourceLoader.findObject(table.slots[idx]).name)
                                        .toString();
                                if (c0 >= '\0') {
                                    break resolve;
                                }
                            }
                            value = ResourceLoader.findObject(table.slots[idx]).category;
                            limit = 2;
                        }
                        if (value == limit) {
                            name = new StringBuffer(String.valueOf(StringTable2.typeTwoPrefix)).append(" ").append(ResourceLoader.findObject(table.slots[idx]).name).toString();
                            if (c0 < '\0') {
                                slot = table.slots[idx];
                                entry = BattleField.findItem(slot);
                                name = BattleField.findTaskById(table.slots[idx]).label;
                            }
                        }
                    } else {
                        slot = table.slots[idx];
                        entry = BattleField.findItem(slot);
                        name = BattleField.findTaskById(table.slots[idx]).label;
                    }
                } else {
                    entry = BattleField.findItem(slot);
                    name = BattleField.findTaskById(table.slots[idx]).label;
                }
            }
            ItemRecord checked = entry;
            if (c0 >= '\0') {
                if (checked == null) {
                    break;
                }
                checked = entry;
            }
            // A slot passes only when its record's value reaches extras at the same index; value 3
            // against extras 5 breaks out with this slot's name.
            if (checked.value < table.extras[idx]) {
                break;
            }
            idx++;
        }
        // Reached only through a break, so name belongs to the slot that was missing or short.
        Display2.showMessage(new StringBuffer(String.valueOf(StringTable2.lackingPrefix)).append(name).toString(), messageInt, messageLow);
    }
}
