/*
 * Holds a unit, slot and value for a combat command. execute packs its char, short and int into
 * one 64-bit value, XORs it with a fixed mask and passes the regrouped parts, with the stored
 * fields, to CombatManager.handleCommand.
 */
package unnamed;

public final class CommandSender implements GameView {

    private final int unitId;
    private final int slot;
    private final int value;

    CommandSender(int unitId, int slot, int value) {
        this.unitId = unitId;
        this.slot = slot;
        this.value = value;
    }

    public final void execute(char c, short s, int n) {
        // the three arguments carry one keyed value
        long key = ((long) c) << 48 | (((long) s << 48) >>> 16) | (((long) n << 32) >>> 32);
        long mask = 0x6f86d1746f17L;
        long decoded = key ^ mask;
        // The split differs from the packing: top 16 bits to the short, middle 32 to the int, low
        // 16 to the char.
        short s2 = (short) (decoded >>> 48);
        int n2 = (int) ((decoded << 16) >>> 32);
        char c2 = (char) ((decoded << 48) >>> 48);
        CombatManager.getInstance().handleCommand(unitId, slot, s2, n2, c2, value);
    }
}
