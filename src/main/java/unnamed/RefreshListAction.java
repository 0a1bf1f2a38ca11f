/*
 * Finds enemy slots that match the actor's data record and selects them. A slot passes on kind,
 * and also needs level 5 when keyInt is positive. One with a positive score clears the actor's
 * waiting flag and is selected. If none is selected, the missing text is shown and command 8 runs.
 */
package unnamed;

public final class RefreshListAction implements GameView {
    RefreshListAction(BattleScene battleScene, ActorState actorState) {
        this.screen = battleScene;
        this.region = actorState;
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        // Each XOR mask gives a separate triple for one later call: scene instance, fallback
        // command, item selection, message and per-slot command.
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        long instanceKey = key ^ 0x7676347532ecL;
        int instanceInt = (int) (instanceKey >>> 32);
        int instanceShort = (int) (instanceKey << 32 >>> 48);
        int instanceChar = (int) (instanceKey << 48 >>> 48);
        long fallbackKey = key ^ 0x7ca1e96a091fL;
        int fallbackChar = (int) (fallbackKey >>> 48);
        int fallbackInt = (int) (fallbackKey << 16 >>> 32);
        int fallbackLow = (int) (fallbackKey << 48 >>> 48);
        long selectKey = key ^ 0x639c3e70a65fL;
        int selectFirst = (int) (selectKey >>> 48);
        int selectSecond = (int) (selectKey << 16 >>> 48);
        int selectInt = (int) (selectKey << 32 >>> 32);
        long messageKey = key ^ 0x3a0a2a57a9c1L;
        int messageInt = (int) (messageKey >>> 32);
        long messageLong = messageKey << 32 >>> 32;
        long commandKey = key ^ 0x6dddaada94b9L;
        int commandShort = (int) (commandKey >>> 48);
        int commandInt = (int) (commandKey << 16 >>> 32);
        int commandChar = (int) (commandKey << 48 >>> 48);
        boolean found = false;
        Item3 unit = GameDataLoader.findRecord(this.region.id);
        for (int index = 0; index < BattleScene.enemyList.size(); index++) {
            Slot slot = (Slot) BattleScene.enemyList.elementAt(index);
            Enemy entry = BattleScene.findEntry(slot.key);
            int value = entry.kind;
            byte expected = unit.kind;
            // Example: keyInt 1 with equal kinds and level 5 passes and moves on to the slot
            // score; level 4 skips the slot. When keyInt is 0 or less, only the kinds are
            // compared.
            check: {
                if (keyInt > 0) {
                    if (value != expected) {
                        continue;
                    }
                    value = entry.level;
                    if (keyInt <= 0) {
                        break check;
                    }
                    expected = 5;
                }
                if (value != expected) {
                    continue;
                }
                value = slot.score;
            }
            // When keyShort is negative nothing is selected and found stays false, so the fallback
            // also runs after matching slots.
            if (keyShort >= 0) {
                if (value <= 0) {
                    continue;
                }
                // The loop does not stop at a match, so every passing slot with a positive score
                // is selected in turn.
                found = true;
                this.region.waiting = false;
                BattleScene.getInstance(instanceInt, (short) instanceShort, (char) instanceChar);
                BattleScene.trySelectItem(entry.slot, (char) selectFirst, (char) selectSecond, this.region.selection, selectInt);
            }
            // Runs for each slot that passed the filter, except a slot with a score of zero or
            // less while keyShort is non-negative.
            this.screen.command(10, -1, (short) commandShort, commandInt, (char) commandChar);
        }
        if (!found) {
            Display2.showMessage(StringConstants.missingText, messageInt, messageLong);
            this.screen.handleCommand(8, (char) fallbackChar, -1, fallbackInt, fallbackLow);
        }
    }

    private BattleScene screen;
    private final ActorState region;
}
