/*
 * Background thread that runs an item command count times, sleeping 1300 ms after each round. run
 * XORs one constant key with two masks to get two fixed argument sets, passing the first to
 * BattleScene.getInstance and the second to a new ItemCommand's execute on every round. A count of
 * zero or less runs nothing, and an interrupt ends the loop quietly.
 */
package unnamed;

public final class RepeatingTask extends Thread {

    private final int count;
    private final Item3 target;

    RepeatingTask(TaskOwner ref, int count, Item3 item) {
        this.count = count;
        this.target = item;
    }

    public final void run() {
        long key = 89799446075823L;
        long mask1 = 0x14ee50a8c905L;
        long dec1 = key ^ mask1;
        int i_count = (int) (dec1 >>> 32);
        short s1 = (short) ((dec1 << 32) >>> 48);
        char thread_char = (char) ((dec1 << 48) >>> 48);
        long mask2 = 0x629864ddfbe9L;
        long dec2 = key ^ mask2;
        char y_char = (char) (dec2 >>> 48);
        short y_short = (short) ((dec2 << 16) >>> 48);
        int y_int = (int) ((dec2 << 32) >>> 32);
        try {
            for (int i = 0; i < count; i++) {
                BattleScene.getInstance(i_count, s1, thread_char);
                new ItemCommand(target).execute(y_char, y_short, y_int);
                Thread.sleep(1300L);
            }
        } catch (InterruptedException e) {}
    }
}
