/*
 * Applies skills from BattleField.availableBuildings to a target actor for its owner, then sends
 * action 8 to a BattleField instance. With a positive keyShort only entries with id 121 are used.
 * A zero keyShort stops after the first applied entry, and a negative one applies every entry.
 */
package game;

public final class SceneUpdater implements Screen2 {
    private final Actor target;
    private BattleField owner;

    SceneUpdater(BattleField owner, Actor target) {
        this.owner = owner;
        this.target = target;
    }

    public final void execute(char keyChar, short keyShort, int keyInt) {
        // Tách các khóa phụ từ tham số
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        // keyChar fills the top 16 bits, keyShort the next 16 and keyInt the low 32. Keys XORed
        // with three constants are sliced to the argument widths of getInstance, handleAction and
        // showMessage.
        long instanceKey = key ^ 0x7676347532ecL;
        int instanceInt = (int) (instanceKey >>> 32);
        int instanceShort = (int) (instanceKey << 32 >>> 48);
        int instanceChar = (int) (instanceKey << 48 >>> 48);
        long commandKey = key ^ 0x7ca1e96a091fL;
        int commandChar = (int) (commandKey >>> 48);
        int commandMid = (int) (commandKey << 16 >>> 32);
        int commandLow = (int) (commandKey << 48 >>> 48);
        long notifyKey = key ^ 0x3a0a2a57a9c1L;
        int notifyInt = (int) (notifyKey >>> 32);
        long notifyLong = notifyKey << 32 >>> 32;
        boolean found = false;
        for (int i = 0; i < BattleField.availableBuildings.size(); ++i) {
            ItemRecord item = (ItemRecord) BattleField.availableBuildings.elementAt(i);
            short skillId = item.id;
            if (keyShort > 0) {
                if (skillId != 121) continue;
                skillId = item.id;
            }
            SpriteEntry ms = BattleField.findTaskById(skillId);
            BattleField.applySkill(owner, ms, item.id, target);
            found = true;
            if (keyShort >= 0) break;
        }
        // With a positive keyInt, the method ends here once any entry was applied. When none was,
        // the join message is shown and the instance id comes from instanceKey rather than the
        // found flag (1 or 0).
        int instanceId = found ? 1 : 0;
        if (keyInt > 0) {
            if (found) return;
            Display2.showMessage(StringTable2.joinText, notifyInt, notifyLong);
            instanceId = instanceInt;
        }
        BattleField.getInstance(instanceId, (short) instanceShort, (char) instanceChar)
                .handleAction(8, (char) commandChar, -1, commandMid, commandLow);
    }
}
