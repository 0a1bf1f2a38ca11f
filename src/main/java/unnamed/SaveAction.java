/*
 * Restores the owner battle's state and index from their stored values, then submits this action's
 * id and name with a key and flag unpacked from the execute arguments.
 */
package unnamed;

public final class SaveAction implements GameView {
    private BattleOwner owner;
    private final int id;
    private final String name;

    SaveAction(BattleOwner owner, int id, String name) {
        this.owner = owner;
        this.id = id;
        this.name = name;
    }

    public final void execute(char ch, short s, int x) {
        // saveKey is bits 16–63 of the masked value and saveFlag bits 0–15.
        long packed = (((long) ch << 48) | ((long) s << 48 >>> 16) | ((long) x << 32 >>> 32)) ^ 0x43683d4032abL;
        long saveKey = packed >>> 16;
        int saveFlag = (int) ((packed << 48) >>> 48);
        // State and index are restored before submit runs, so submit sees the stored values.
        Battle.setState(this.owner.battle, Battle.getStoredState(this.owner.battle));
        Battle.setIndex(this.owner.battle, Battle.getStoredIndex(this.owner.battle));
        Battle.submit(this.owner.battle, this.id, this.name, saveKey, (short) saveFlag);
    }
}
