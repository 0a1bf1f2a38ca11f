/*
 * Queues an action for a stored item: execute packs its three arguments into 64 bits, XORs them
 * with a fixed mask and takes a level from the top 32 bits, a byte from the next 8 and a number
 * from the low 24.
 */
package unnamed;

public final class EffectTrigger implements GameView {

    private final Item3 target;

    EffectTrigger(Item3 item) {
        this.target = item;
    }

    public final void execute(char c, short s, int n) {
        // the three arguments carry one keyed value
        long key = ((long) c) << 48 | (((long) s << 48) >>> 16) | (((long) n << 32) >>> 32);
        long mask = 0xba80d4d7e2bL;
        long decoded = key ^ mask;
        int level = (int) (decoded >>> 32);
        int b1 = (int) ((decoded << 32) >>> 56);
        int b2 = (int) ((decoded << 40) >>> 40);
        ActionQueue.getInstance().enqueue(level, target, (byte) b1, 1, b2);
    }
}
